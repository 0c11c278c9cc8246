/*
 * Shows the driver's four minimum-price inputs alongside a WebView that renders an HTML rules
 * page. The template and its default fill-in text are read from gb2312 assets. A MyAsyncThread job
 * with DataThread then asks the server for the driver's current prices and rules text, writes the
 * prices into the fields, fills the template's "%@" marker and loads the page. On confirm,
 * JavaScript passes the page body back through the "handler" interface into replace. submitThread
 * then checks the prices and sends prices plus HTML through OperationRemote, and ajaxCallBack
 * stores them locally on a "1" state.
 */
package com.soldanor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.soldanor.core.ActivityManager;
import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.thread.DataInterface;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.util.MyUtil;
import com.soldanor.util.Util_File;
import com.soldanor.view.TitleBar;

import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPriceTableActivity extends BaseActivityGroup{
	
	private TitleBar titleBar;
	private WebView webView;
	private Button btn_set_price_ok=null;
	private Button btn_set_price_cancle=null;
	private EditText wdd_driver_charge_startgo1=null;
	private EditText wdd_driver_charge_startgo2=null;
	private EditText wdd_driver_charge_startgo3=null;
	private EditText wdd_driver_charge_startgo4=null;
	/**
	 * Starts as the replace.txt asset text. Handlers.show overwrites it with the page's current
	 * body HTML, and that value is what gets submitted and saved under "regulation".
	 */
	public String replace;
	/**
	 * The HTML template. getData swaps every "%@" in it for either the server's rules text or
	 * replace before loading it into the WebView.
	 */
	public String content;
	/**
	 * Bound to the thread that creates the activity, which is the main thread, so runnables posted
	 * from the JavaScript bridge can touch the views and dialogs.
	 */
	public Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_price_table_view);
		// init must run before the fetch, because getData reads content and replace. initWidget
		// must also run first, because getData writes into the EditText fields it looks up.
		init();
		initWidget();
		new MyAsyncThread(this, new DataThread()).execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public void init(){
		try {
			// If either read throws, the remaining field stays null. Later code uses content in
			// getData and replace in submitThread.
			content = Util_File.InputStreamTOString(this.getResources().getAssets().open("html.html"), "gb2312");
			replace = Util_File.InputStreamTOString(this.getResources().getAssets().open("replace.txt"), "gb2312");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化各控件
	 */
	public void initWidget(){
		titleBar=(TitleBar)findViewById(R.id.set_price_titleBar);
		titleBar.setLeftBtnOnClickListener("",
				new TitleBar.OnButtomClickListener() {
					@Override
					public void onClick() {
						SettingPriceTableActivity.this.finish();
					}
				});
		btn_set_price_ok=(Button)findViewById(R.id.btn_set_price_ok);
		btn_set_price_cancle=(Button)findViewById(R.id.btn_set_price_cancle);
		wdd_driver_charge_startgo1= (EditText)findViewById(R.id.wdd_driver_charge_startgo1);
		wdd_driver_charge_startgo2= (EditText)findViewById(R.id.wdd_driver_charge_startgo2);
		wdd_driver_charge_startgo3= (EditText)findViewById(R.id.wdd_driver_charge_startgo3);
		wdd_driver_charge_startgo4= (EditText)findViewById(R.id.wdd_driver_charge_startgo4);
		// Restricts all four price fields to the numeric keyboard, so input is plain digits for
		// MyUtil.StringToInt later.
		wdd_driver_charge_startgo1.setInputType(InputType.TYPE_CLASS_NUMBER);
		wdd_driver_charge_startgo2.setInputType(InputType.TYPE_CLASS_NUMBER);
		wdd_driver_charge_startgo3.setInputType(InputType.TYPE_CLASS_NUMBER);
		wdd_driver_charge_startgo4.setInputType(InputType.TYPE_CLASS_NUMBER);
		MyclickListener listener=new MyclickListener();
		btn_set_price_ok.setOnClickListener(listener);
		btn_set_price_cancle.setOnClickListener(listener);
		webView = (WebView) findViewById(R.id.setup_webView);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);     
		// Registers Handlers as window.handler in the page. The confirm button's javascript: URL
		// calls its show method.
		webView.addJavascriptInterface(new Handlers(), "handler");
		
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loads every followed link inside this WebView instead of handing the URL to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
            {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }
            
            @Override
        	// 当前页面的缩放级别已更改
            public void onScaleChanged(WebView view,float oldScale,float newScale){
                super.onScaleChanged(view, oldScale, newScale);  
                //使webView得到焦点
                webView.requestFocus();
                webView.requestFocusFromTouch();
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {  
            
            public boolean onTouch(View v, MotionEvent event) {  
                switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:  
                    System.out.println("#########");
                    if (!v.hasFocus()) {  
                    	System.out.println("@@@@@@@@@@@");
                    }
                    break;  
                }  
                //如果想截取webView控件的onTouch向上抛，截取返回“true”
                return false;  
            }  
        });  
		
		// Prefills the fields from locally saved values. If the server fetch succeeds, getData
		// overwrites them with the server's figures.
		String price_01 = UserInfo.getTagString(this, "price_01");
		String price_02 = UserInfo.getTagString(this, "price_02");
		String price_03 = UserInfo.getTagString(this, "price_03");
		String price_04 = UserInfo.getTagString(this, "price_04");
		// A null result leaves that field blank.
		if(price_01!=null){
			wdd_driver_charge_startgo1.setText(price_01);
		}
		if(price_02!=null){
			wdd_driver_charge_startgo2.setText(price_02);
		}
		if(price_03!=null){
			wdd_driver_charge_startgo3.setText(price_03);
		}
		if(price_04!=null){
			wdd_driver_charge_startgo4.setText(price_04);
		}
	}
	
	public class MyclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_set_price_ok: // 设定
				// Confirm does not submit directly. It runs script that hands
				// document.body.innerHTML to Handlers.show, which then posts submitThread.
				// Submission therefore needs the page loaded with JavaScript enabled.
				webView.requestFocusFromTouch();
				webView.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
				break;
				
			case R.id.btn_set_price_cancle: // 取消
				ActivityManager.getScreenManager().exitActivity(mActivity);
				break;
			}
		}
	}
	
	public void submitThread(){
		final String price1=wdd_driver_charge_startgo1.getText().toString();
		final String price2=wdd_driver_charge_startgo2.getText().toString();
		final String price3=wdd_driver_charge_startgo3.getText().toString();
		final String price4=wdd_driver_charge_startgo4.getText().toString();
		// All four fields must be non-empty before any is parsed, and each must then be at least
		// 19. For example, "18","20","25","30" fails on the first value and shows the
		// minimum-price alert without any network call.
		if(!price1.equals("")&&!price2.equals("")&&!price3.equals("")&&!price4.equals("")){
			if(MyUtil.StringToInt(price1) >= 19 && MyUtil.StringToInt(price2) >= 19 && MyUtil.StringToInt(price3) >= 19 && MyUtil.StringToInt(price4) >= 19){
				showLoadingDialog("正在设置价格，请稍等");
				// Sends the four raw strings and the HTML captured in replace. The loading dialog
				// shown above is dismissed in both ajaxCallBack branches.
				OperationRemote.getInstance().setDriverMoney(DriverID, price1, price2, price3, price4, replace, ajaxCallBack);
			}else{
				alertMessage("起步价不能低于19元！");
			}
		}else{
			alertMessage("输入价格不能为空");
		}
	}
	
	class Handlers{
		public void show(String data){
			// Set before posting so submitThread, and later onSuccess, see this page HTML rather
			// than the asset text.
			replace=data;
			System.out.println("#_#####_------------>>"+replace);
			// The page calls this on its own thread; the form and the dialog are the UI thread's.
			mHandler.post(new Runnable() {
				public void run() {
					submitThread();
				}
			});
		}
	}
	
	class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {}
		
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:showContent()");
				}
			});
		}
	}
	
	/**
	 * Receives the result of setDriverMoney. A response counts as success only when it parses as
	 * JSON and its "state" string equals "1". Any other state shows the failure alert, and
	 * unparsable JSON shows the connection warning.
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			dismisssLoadingDialog();
			MyUtil.alertMessage(mContext,
					getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			dismisssLoadingDialog();
			Log.e("WXS----登录------>", "" + t.toString());
			// An empty response only dismisses the dialog and shows no message.
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String state = jsonObject.getString("state");
					if (state.equals("1")){
						alertMessage("提交成功！");
						finish();
						// These saved values are what initWidget reads to prefill the fields the
						// next time the screen opens.
						UserInfo.saveTagString(SettingPriceTableActivity.this, "price_01", wdd_driver_charge_startgo1.getText().toString());
						UserInfo.saveTagString(SettingPriceTableActivity.this, "price_02", wdd_driver_charge_startgo2.getText().toString());
						UserInfo.saveTagString(SettingPriceTableActivity.this, "price_03", wdd_driver_charge_startgo3.getText().toString());
						UserInfo.saveTagString(SettingPriceTableActivity.this, "price_04", wdd_driver_charge_startgo4.getText().toString());
						UserInfo.saveTagString(SettingPriceTableActivity.this, "regulation", replace);
					}else
						alertMessage("提交失败！");
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.alertMessage(mContext,
							getResources().getString(R.string.connect_server_warn));
				}
			}
		}
	};
	
	// 拉取价格配置
	class DataThread implements DataInterface{

		@Override
		public void setData() {
			// Builds the request from the stored userId, lng and lat. The response reaches getData
			// only through the static MyAsyncThread.RESPONDING.
			String userId=UserInfo.getTagString(SettingPriceTableActivity.this, "userId");
			String lng=UserInfo.getTagString(SettingPriceTableActivity.this, "lng");
			String lat=UserInfo.getTagString(SettingPriceTableActivity.this, "lat");
			AjaxParams params=new AjaxParams();
			params.put("driverid", userId);
			params.put("longitude", lng);
			params.put("latitude", lat);
			MyAsyncThread.RESPONDING=new MyFinalHttp().getResult("http://www.driverapp.example/service/phone/user/driverdetails.php",params);
		}

		@Override
		public void getData() {
			try {
				// If RESPONDING is not JSON or a key is missing, the exception is caught. Fields
				// set before the failing key keep their new text, and content may still hold its
				// "%@" marker.
				JSONObject jsonObject=new JSONObject(MyAsyncThread.RESPONDING);
				wdd_driver_charge_startgo1.setText(jsonObject.getString("timeone"));
				wdd_driver_charge_startgo2.setText(jsonObject.getString("timetwo"));
				wdd_driver_charge_startgo3.setText(jsonObject.getString("timethree"));
				wdd_driver_charge_startgo4.setText(jsonObject.getString("timefour"));
				String s = jsonObject.getString("renewal");
				// A JSON null comes back from getString as the text "null". So both that and an
				// empty value fall back to replace, while any other text fills the template.
				if(s.equals("null")||s.equals("")) 
					content=content.replace("%@", replace);
				else
					content=content.replace("%@", s);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a parse failure, so the page always loads, using whatever content
			// holds at that point.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}

		@Override
		public void interrupted() {
		}
		
	}
	
	class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
        	//注意：一定要调用它的confirm方法，否则页面不会返回js执行后的结果并且一定要返回true
            result.confirm();
            return true;
        }
	}
}
