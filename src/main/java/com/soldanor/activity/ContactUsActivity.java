/*
 * Shows the company's contact details fetched from the server. initWidgetView binds five text
 * views and requests getMoreAboutContact through the shared OperationRemote instance. ajaxCallBack
 * fills each view with a fixed label plus one field of the JSON reply. It shows the connection
 * warning when the request fails or the reply cannot be parsed.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseActivityGroup{
	
	private TitleBar titleBar;
	
	private TextView mCompanyname;   //公司名称
	private TextView mCompanyYw;     //公司网址
	private TextView mCompanyemail;  //公司邮箱
	private TextView mBusiness1;     //公司商务
	private TextView mBusiness2;     //城市代理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_view);
		initWidgetView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initWidgetView(){
		titleBar = (TitleBar)findViewById(R.id.contact_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {
			
			@Override
			public void onClick() {
				finish();
			}
		});
		
		mCompanyname=(TextView)findViewById(R.id.wdd_contactus_companyname);
		mCompanyYw=(TextView)findViewById(R.id.wdd_contactus_companyw);
		mCompanyemail=(TextView)findViewById(R.id.wdd_contactus_companyemail);
		mBusiness1=(TextView)findViewById(R.id.wdd_contactus_business1);
		mBusiness2=(TextView)findViewById(R.id.wdd_contactus_business2);
		
		// The request is sent only after all five views are bound, because onSuccess writes to
		// each of them.
		OperationRemote.instance.getMoreAboutContact(ajaxCallBack);
	}
	
	//更多关于_联系我们
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS---------->", "" + t.toString());
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// All five getString calls run before any setText. If any key is missing,
					// getString throws, no view changes, and the connection warning is shown
					// instead.
					String gsname=jsonObject.getString("gsname");
					String gsaddress=jsonObject.getString("gsaddress");
					String khmessage=jsonObject.getString("khmessage");
					String swdl=jsonObject.getString("swdl");
					String city=jsonObject.getString("city");
					mCompanyname.setText("公司名称:"+gsname);
					mCompanyYw.setText("公司网址:"+gsaddress);
					mCompanyemail.setText("客服邮箱:"+khmessage);
					mBusiness1.setText("商务合作:"+swdl);
					mBusiness2.setText("城市代理:"+city);
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
				}
			}
		}
	};

	
}
