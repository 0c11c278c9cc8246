/*
 * Lets a driver see and change their work state on the server. initWidget wires the title bar's
 * back button, asks getDriverState to fill the status label through ajaxCallBack, and gives the
 * three state buttons one shared listener. A click maps the button to a state code and calls
 * submitChangeState, which shows a loading dialog and sends setDriverState.
 * ajaxCallBack_setDriverState closes the dialog and, when the server reports success, sends
 * getDriverState again so the label shows the new state. Both callbacks take a reply "state" of
 * "1" to mean the request succeeded.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改司机状态
 */
public class ChangeDriverStateActivity extends BaseActivityGroup {
	
	private TitleBar titleBar = null;
	
	private Button driver_treasure_change_state_idle = null;
	
	private Button driver_treasure_change_state_busy = null;
	
	private Button driver_treasure_change_state_rest = null;
	
	private TextView driver_treasure_change_state_content = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changed_driver_state_view);
		initWidget();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initWidget(){
		
		titleBar = (TitleBar)findViewById(R.id.changed_driver_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {
			
			@Override
			public void onClick() {
				finish();
			}
		});
		
		driver_treasure_change_state_idle = (Button)findViewById(R.id.driver_treasure_change_state_idle);
		driver_treasure_change_state_busy = (Button)findViewById(R.id.driver_treasure_change_state_busy);
		driver_treasure_change_state_rest = (Button)findViewById(R.id.driver_treasure_change_state_rest);
		driver_treasure_change_state_content = (TextView)findViewById(R.id.driver_treasure_change_state_content);
		
		MyclickListener listener = new MyclickListener();
		// The first status query goes out before the button listeners are attached. The label
		// keeps its layout text until ajaxCallBack answers, and a failed request only raises an
		// alert, so the label is not changed.
		OperationRemote.getInstance().getDriverState(DriverID, ajaxCallBack);
		driver_treasure_change_state_idle.setOnClickListener(listener);
		driver_treasure_change_state_busy.setOnClickListener(listener);
		driver_treasure_change_state_rest.setOnClickListener(listener);
	}
	
	/**
	 * 提交更改状态
	 */
	public void submitChangeState(String state){
		// ajaxCallBack_setDriverState dismisses this dialog on both failure and success, so every
		// submit relies on that callback to remove it.
		showLoadingDialog("正在更改您的状态，请稍等");
		OperationRemote.getInstance().setDriverState(DriverID, state, ajaxCallBack_setDriverState);
	}
	
	public class MyclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Codes sent: idle is "2", busy is "1", rest is "3". These match the driverstate
			// values ajaxCallBack reads back: 1 is in service, 2 is free, and anything else is
			// resting.
			switch (v.getId()) {
			case R.id.driver_treasure_change_state_idle:
				submitChangeState("2");
				break;
			case R.id.driver_treasure_change_state_busy:
				submitChangeState("1");
				break;
			case R.id.driver_treasure_change_state_rest:
				submitChangeState("3");
				break;

			default:
				break;
			}
		}
		
	}
	
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>(){
		
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS----获取司机状态------>", "" + t.toString());
			// An empty body is ignored with no alert. A body that is not JSON only prints a stack
			// trace, so the user sees nothing.
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String state = jsonObject.optString("state");
					if (state.equals("1")) {
						// optInt returns 0 when driverstate is absent or not numeric, and 0 falls
						// to the final else. For example, a reply of {"state":"1"} alone shows the
						// resting text.
						int driverstate = jsonObject.optInt("driverstate");
						if (driverstate == 1) {
							driver_treasure_change_state_content.setText("您目前的状态为：服务中");
						} else if(driverstate == 2) {
							driver_treasure_change_state_content.setText("您目前的状态为：空闲");
						} else {
							driver_treasure_change_state_content.setText("您目前的状态为：休息");
						}
					} else {
						alertMessage("获取数据失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	AjaxCallBack<String> ajaxCallBack_setDriverState = new AjaxCallBack<String>() {
		
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			dismisssLoadingDialog();
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			dismisssLoadingDialog();
			Log.e("WXS----设置司机状态------>", "" + t.toString());
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String state = jsonObject.optString("state");
					// This reply does not update the label itself. The fresh getDriverState call
					// refreshes it through ajaxCallBack.
					if (state.equals("1")) {
						alertMessage("设置司机状态成功！");
						OperationRemote.getInstance().getDriverState(DriverID, ajaxCallBack);
					} else {
						alertMessage("设置司机状态失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
				}
			}
		}
	};

}
