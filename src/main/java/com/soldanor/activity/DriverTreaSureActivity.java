/*
 * Hosts the driver hub screen: a sliding-menu toggle, a drop-down poster popup, and three buttons
 * for applying, changing state and calling a shared car. onCreate binds the toggle, builds the
 * buttons through initWidget from the current isAudit, and creates the popup. On each onResume,
 * after half a second, it syncs RecommendWDDActivity's click enabling with the side menu and runs
 * DataLoadThread through MyAsyncThread. setData posts the stored account and password to the login
 * service. getData parses the reply into DriverID, isVip and isAudit, then reruns initWidget so
 * the buttons match. The back key opens a dialog instead of leaving.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldanor.info.UserInfo;
import com.soldanor.thread.DataInterface;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.view.PosterView;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机宝页面
 */
public class DriverTreaSureActivity extends BaseActivityGroup {
	
	private ImageView recommend_to_sliding = null;
	private Button driver_treasure_apply_for = null;
	private Button driver_treasure_change_state = null;
	private Button driver_treasure_sharing_car = null;
	private TextView apply_for_driver_checkdoing = null;//审核中
	//下拉列表
	public ImageView btn_pull;
	public PosterView posterView;
	public PopupWindow popup;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_trea_sure_view);
		
		recommend_to_sliding = (ImageView)findViewById(R.id.recommend_to_sliding);
		recommend_to_sliding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The boolean from showLeft picks both the icon and RecommendWDDActivity's click
				// state. true gives sliding_icon2 with clicks enabled, and false gives
				// sliding_icon with clicks disabled.
				if(MainActivity.instance.showLeft()){
					RecommendWDDActivity.instance.setEnableOnclick(true);
					recommend_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon2));
				} else {
					RecommendWDDActivity.instance.setEnableOnclick(false);
					recommend_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon));
				}
			}
		});
		initWidget();
		initPopup();
	}
	
	@Override
	protected void onResume() {
		// Because of the 500 ms delay, the login refresh starts half a second after the screen
		// resumes. Until then the buttons reflect whatever isAudit held when initWidget last ran.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (MainActivity.instance.isShowing()) {
					RecommendWDDActivity.instance.setEnableOnclick(true);
				} else {
					RecommendWDDActivity.instance.setEnableOnclick(false);
				}
				// A new DataLoadThread and MyAsyncThread are built on every resume. Returning from
				// ApplyForDeiverActivity or ChangeDriverStateActivity therefore fetches the audit
				// status again.
				DataLoadThread dataLoadThread = new DataLoadThread();
				new MyAsyncThread(DriverTreaSureActivity.this, dataLoadThread).execute();
			}
		}, 500);
		super.onResume();
	}
	/**
	 * 下拉列表
	 */
	public void initPopup() {
		posterView = new PosterView(this);
	
		popup = new PopupWindow(posterView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		posterView.setPopupAndType(popup, "1");// 加载popupwindow和设置类型

		btn_pull = (ImageView) findViewById(R.id.driver_btn_drop);
		btn_pull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.showAsDropDown(DriverTreaSureActivity.this
						.findViewById(R.id.relativelayout_1));
			}
		});
		// isFirst is static and cleared only after showAsDropDown returns. If showing throws, the
		// flag stays set and the next creation of this screen tries the automatic drop-down again.
		if (MainActivity.isFirst) {// 判断是否默认显示
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						popup.showAsDropDown(DriverTreaSureActivity.this
								.findViewById(R.id.relativelayout_1));
						MainActivity.isFirst=false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);

		}
	}

	public void initWidget(){
		driver_treasure_apply_for = (Button)findViewById(R.id.driver_treasure_apply_for);
		driver_treasure_change_state = (Button)findViewById(R.id.driver_treasure_change_state);
		driver_treasure_sharing_car = (Button)findViewById(R.id.driver_treasure_sharing_car);
		apply_for_driver_checkdoing = (TextView)findViewById(R.id.apply_for_driver_checkdoing);
		
		// isAudit decides the buttons. "1" disables all three and shows the under-review label.
		// "2" enables only the apply button. "3" enables all three. Any other value offers the
		// application and enables only the apply button.
		if (isAudit.equals("1")) {
			driver_treasure_apply_for.setText("更改我的信息");
			driver_treasure_apply_for.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state));
			apply_for_driver_checkdoing.setVisibility(View.VISIBLE);
			driver_treasure_change_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state1));
			driver_treasure_sharing_car.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_sharing_car1));
			driver_treasure_apply_for.setEnabled(false);
			driver_treasure_change_state.setEnabled(false);
			driver_treasure_sharing_car.setEnabled(false);
		} else if (isAudit.equals("2")) {
			driver_treasure_apply_for.setText("更改我的信息");
			driver_treasure_apply_for.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state));
			apply_for_driver_checkdoing.setVisibility(View.GONE);
			driver_treasure_change_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state1));
			driver_treasure_sharing_car.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_sharing_car1));
			driver_treasure_apply_for.setEnabled(true);
			driver_treasure_change_state.setEnabled(false);
			driver_treasure_sharing_car.setEnabled(false);
		} else if (isAudit.equals("3")) {
			driver_treasure_apply_for.setText("更改我的信息");
			driver_treasure_apply_for.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state));
			apply_for_driver_checkdoing.setVisibility(View.GONE);
			driver_treasure_change_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state));
			driver_treasure_sharing_car.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_sharing_car));
			driver_treasure_apply_for.setEnabled(true);
			driver_treasure_change_state.setEnabled(true);
			driver_treasure_sharing_car.setEnabled(true);
		} else {
			driver_treasure_apply_for.setText("申请成为代驾司机");
			driver_treasure_apply_for.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state));
			driver_treasure_change_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_change_state1));
			driver_treasure_sharing_car.setBackgroundDrawable(getResources().getDrawable(R.drawable.driver_treasure_sharing_car1));
			driver_treasure_apply_for.setEnabled(true);
			driver_treasure_change_state.setEnabled(false);
			driver_treasure_sharing_car.setEnabled(false);
			apply_for_driver_checkdoing.setVisibility(View.GONE);
		}
		
		// getData calls initWidget again, so each run creates a new listener. setOnClickListener
		// replaces the previous listener on each button rather than adding another.
		MyclickListener listener = new MyclickListener();
		driver_treasure_apply_for.setOnClickListener(listener);
		driver_treasure_change_state.setOnClickListener(listener);
		driver_treasure_sharing_car.setOnClickListener(listener);
	}
	
	public class MyclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent();
			// Buttons disabled by initWidget never reach this switch. For example, with isAudit
			// "2" only ApplyForDeiverActivity can be opened from here.
			switch (v.getId()) {
			case R.id.driver_treasure_apply_for:
				intent.setClass(mContext, ApplyForDeiverActivity.class);
				startActivity(intent);
				break;
			case R.id.driver_treasure_change_state:
				intent.setClass(mContext, ChangeDriverStateActivity.class);
				startActivity(intent);
				break;
			case R.id.driver_treasure_sharing_car:
				intent.setClass(mContext, IWantCallCarActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * 点击 back 事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and routed to showDialog, so this screen never finishes
		// directly from the back key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			showDialog(mActivity);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置是否申请已通过
	 */
	public static void setApplyFor(boolean isDoing){
		// isApplyFor is written through a static method, so the value is shared across all
		// instances and not held per screen.
		isApplyFor = isDoing;
	}
	
	
	/**
	 * 开启线程访问网络
	 */
	class DataLoadThread implements DataInterface
	{
		@Override
		public void interrupted() {
		}
		
		@Override
		public void setData() {
			// The stored "account" and "pwd" values are sent as the "account" and "validation"
			// parameters.
			String account = UserInfo.getTagString(DriverTreaSureActivity.this, "account");
			String code = UserInfo.getTagString(DriverTreaSureActivity.this, "pwd");
			AjaxParams params = new AjaxParams();
			params.put("account", account);
			params.put("validation", code);
			// setData passes its result to getData only through the static
			// MyAsyncThread.RESPONDING field, so getData must run after setData has stored it.
			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult("https://www.driverservice.example/service/phone/user/loginDriver.php", params);
		}

		@Override
		public void getData() {
			try {
				// If RESPONDING is not valid JSON, a catch block prints the trace and the buttons
				// keep their previous layout.
				JSONObject jsonObject = new JSONObject(MyAsyncThread.RESPONDING);
				int state = jsonObject.optInt("state");
				// optInt gives 0 when "state" is absent, so only 1 updates anything. Each
				// getString throws if its key is missing. Fields assigned before the missing key
				// keep their new values, and initWidget is skipped. For example, a missing
				// "isaudit" updates DriverID and isVip but leaves isAudit and the buttons as they
				// were.
				if (state == 1) {
					DriverID = jsonObject.getString("driverid");
					isVip = jsonObject.getString("isvip");
					isAudit = jsonObject.getString("isaudit");
					initWidget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
