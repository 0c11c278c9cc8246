/*
 * Shows one driver's profile together with the customer evaluations of that driver, and lets the
 * user filter the evaluations by grade. onCreate reads a DriverEntity from the "DriverEntity"
 * intent extra. initWidget binds the views and requests fresh driver details, while
 * getEvaluateList requests the evaluations into a new list that the adapter built right after it
 * wraps. Two asynchronous callbacks then fill the screen: ajaxCallBack_driver replaces
 * deiverEntity with an entity parsed from the response and calls initWidgetData, and ajaxCallBack
 * appends evaluations to the shared list, sets the per-grade counts and refreshes the adapter. The
 * grade buttons rebuild the adapter over a filtered copy of that list.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soldanor.adapter.CustomerEvaluateAdpater;
import com.soldanor.entity.CustomerEvaluateEntity;
import com.soldanor.entity.DriverEntity;
import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户评价
 */
public class MapToEvaluateActivity extends BaseActivityGroup {
	private TitleBar titleBar;
	private LinearLayout layout_star;
	private ImageView driver_head_portrait = null;
	private TextView driver_name = null;
	private ImageView driver_is_good = null;
	private RatingBar driver_rating = null;
	private TextView driver_information = null;
	private Button driver_service_state = null;
	private Button driver_evaluate_state = null;
	private LinearLayout driver_service_state_bg = null;
	private LinearLayout return_back = null;
	/**
	 * Starts as the intent extra; once driver details arrive it is replaced by a new entity built
	 * from the response, which keeps only the id from driverid.
	 */
	private DriverEntity deiverEntity = null;
	private ListView listView = null;
	private CustomerEvaluateAdpater customerEvaluateAdpater = null;
	/**
	 * ajaxCallBack appends to this list and sortByGradeEvaluateList filters it. The first adapter
	 * wraps this same object, which is how the appended items become visible.
	 */
	private ArrayList<CustomerEvaluateEntity> customerEvaluateEntityList = null;

	private Button btn_rg_wdd_evaluate_all = null;
	private TextView btn_rg_wdd_evaluate_all_count = null;
	private Button btn_rg_wdd_evaluate_1 = null;
	private TextView btn_rg_wdd_evaluate_1_count = null;
	private Button btn_rg_wdd_evaluate_2 = null;
	private TextView btn_rg_wdd_evaluate_2_count = null;
	private Button btn_rg_wdd_evaluate_3 = null;
	private TextView btn_rg_wdd_evaluate_3_count = null;

	int goodpj = 0;
	int normalpj = 0;
	int badpj = 0;
	/**
	 * Holds the id apart from deiverEntity so that the entity rebuilt in ajaxCallBack_driver can
	 * get its id back, because the response fields read there do not include it.
	 */
	private String driverid = "";
	/**
	 * Driving years are taken from the intent extra at creation; initWidgetData shows this value,
	 * not the driveyear read from the detail response.
	 */
	private String years;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_evaluate_view_layout);
		deiverEntity = (DriverEntity) getIntent().getSerializableExtra(
				"DriverEntity");
		years = deiverEntity.getDriving_years();

		initWidget();
		// Must run before the adapter is built. It creates customerEvaluateEntityList, and the
		// adapter wraps that same object, so evaluations added later by ajaxCallBack show up after
		// notifyDataSetChanged.
		getEvaluateList();
		customerEvaluateAdpater = new CustomerEvaluateAdpater(mContext,
				customerEvaluateEntityList);
		listView.setAdapter(customerEvaluateAdpater);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化控件
	 */
	public void initWidget() {
		titleBar = (TitleBar) findViewById(R.id.cusomer_evaluate_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		layout_star = (LinearLayout) findViewById(R.id.evaluate_layout_star);
		listView = (ListView) findViewById(R.id.customer_evaluate_listview);

		driver_service_state_bg = (LinearLayout) findViewById(R.id.driver_service_state_bg);
		driver_head_portrait = (ImageView) findViewById(R.id.driver_head_portrait);
		driver_name = (TextView) findViewById(R.id.driver_name);
		driver_is_good = (ImageView) findViewById(R.id.driver_is_good);
		driver_rating = (RatingBar) findViewById(R.id.customer_rating_bar);
		driver_information = (TextView) findViewById(R.id.driver_information);
		driver_service_state = (Button) findViewById(R.id.driver_service_state);
		driver_evaluate_state = (Button) findViewById(R.id.driver_evaluate_state);

		btn_rg_wdd_evaluate_all = (Button) findViewById(R.id.btn_rg_wdd_evaluate_all);
		btn_rg_wdd_evaluate_1 = (Button) findViewById(R.id.btn_rg_wdd_evaluate_1);
		btn_rg_wdd_evaluate_2 = (Button) findViewById(R.id.btn_rg_wdd_evaluate_2);
		btn_rg_wdd_evaluate_3 = (Button) findViewById(R.id.btn_rg_wdd_evaluate_3);

		btn_rg_wdd_evaluate_all_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_all_count);
		btn_rg_wdd_evaluate_1_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_1_count);
		btn_rg_wdd_evaluate_2_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_2_count);
		btn_rg_wdd_evaluate_3_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_3_count);

		// One listener serves the four grade buttons and the call button, dispatching on the view
		// id.
		MyclickListener listener = new MyclickListener();

		btn_rg_wdd_evaluate_all.setOnClickListener(listener);
		btn_rg_wdd_evaluate_1.setOnClickListener(listener);
		btn_rg_wdd_evaluate_2.setOnClickListener(listener);
		btn_rg_wdd_evaluate_3.setOnClickListener(listener);
		driver_service_state.setOnClickListener(listener);

		// Details are only requested when the passed entity has an id. Otherwise the header keeps
		// its layout defaults, because initWidgetData is only called from the detail callback.
		if (deiverEntity.getId() != null) {
			driverid = deiverEntity.getId();
			OperationRemote.getInstance().getDriverDetail(
					deiverEntity.getId(), ajaxCallBack_driver);
		}

		driver_evaluate_state.setText("￥  收费标准");

		// This button shows the fee label, but its click only closes the screen.
		driver_evaluate_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Maps each grade button to its grade code for sortByGradeEvaluateList ("4" for all, then "1"
	 * to "3"), and makes the call button dial the driver's number.
	 */
	public class MyclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_rg_wdd_evaluate_all:
				sortByGradeEvaluateList("4");
				break;
			case R.id.btn_rg_wdd_evaluate_1:
				sortByGradeEvaluateList("1");
				break;
			case R.id.btn_rg_wdd_evaluate_2:
				sortByGradeEvaluateList("2");
				break;
			case R.id.btn_rg_wdd_evaluate_3:
				sortByGradeEvaluateList("3");
				break;
			case R.id.driver_service_state:
				// Uses the CALL action, which places the call directly rather than opening the
				// dialer with the number filled in.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + deiverEntity.getTelephonenumber()));
				startActivity(phoneIntent);
				break;
			}

		}
	}

	/**
	 * 初始化控件数据
	 */
	public void initWidgetData() {
		// Rebuilds the header from deiverEntity; it is called after ajaxCallBack_driver has
		// replaced the entity.
		if (deiverEntity != null) {
			if (deiverEntity.getHeade() != null
					&& !deiverEntity.getHeade().equals("")) {
				// Clears the placeholder background before the image loader draws the 96x96 head
				// image.
				driver_head_portrait.setBackgroundDrawable(null);
				finalBitmap.display(driver_head_portrait,
						deiverEntity.getHeade(), 96, 96);
			}
			// Cleared first so that repeated calls do not stack star icons.
			layout_star.removeAllViews();
			float star = deiverEntity.getRating();
			// The rating falls into one of three tiers, each drawn with its own icon and counted
			// within the tier. For example, 3 gives three style01 icons, 7 gives 7-5=2 style02
			// icons, and 12 gives 12-10=2 style03 icons. A rating of 0 or less, or above 15, draws
			// no icons. A fractional value rounds up because the loop runs while i < star, so 2.5
			// draws 3 icons.
			if (star > 0 && star <= 5) {
				for (int i = 0; i < star; i++) {
					ImageView img = new ImageView(this);
					img.setImageResource(R.drawable.ic_starbar_style01);
					layout_star.addView(img);
				}
			} else if (star > 5 && star <= 10) {
				for (int i = 0; i < star - 5; i++) {
					ImageView img = new ImageView(this);
					img.setImageResource(R.drawable.ic_starbar_style02);
					layout_star.addView(img);
				}
			} else if (star > 10 && star <= 15) {
				for (int i = 0; i < star - 10; i++) {
					ImageView img = new ImageView(this);
					img.setImageResource(R.drawable.ic_starbar_style03);
					layout_star.addView(img);
				}
			}

			driver_name.setText(deiverEntity.getName());
			driver_rating.setRating(deiverEntity.getRating());
			driver_information.setText(
					"驾照："+deiverEntity.getDriverlic()+"  驾龄: "+years+"年\n起价："+deiverEntity.getStarting_price()+"元　距离： "+deiverEntity.getDistance()+"公里　 籍贯："+deiverEntity.getNative_place());
			// State 2 gets the first background and a click listener that dials the driver. Any
			// other state keeps the MyclickListener set in initWidget, which dials the same
			// number, and gets the second background.
			if (deiverEntity.getServiceState() == 2) {
				driver_service_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent phoneIntent = new Intent(
								"android.intent.action.CALL", Uri
										.parse("tel:"
												+ deiverEntity
														.getTelephonenumber()));
						startActivity(phoneIntent);
					}
				});
				driver_service_state_bg
						.setBackgroundResource(R.drawable.driver_service_bg_1);
			} else {
				driver_service_state_bg
						.setBackgroundResource(R.drawable.driver_service_bg_2);
			}

			// The recommendation badge is shown only when isGood is 1.
			if (deiverEntity.getIsGood() == 1) {
				driver_is_good.setVisibility(View.VISIBLE);
			} else {
				driver_is_good.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 添加到代驾司机的回调
	 */
	AjaxCallBack<String> ajaxCallBack_addMyDriver = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext,
					getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);

			Log.e("WXS-----添加到代驾司机----->", "" + t.toString());
			// The response is logged and parsed, but the parsed object is not kept; a parse
			// failure only prints the stack trace.
			if (MyUtil.isNotEmpty(t)) {
				try {
					new JSONObject(t);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * 客户评价列表的回调，解析评价及各等级数量
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext,
					getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);

			Log.e("WXS---客户评价------->", "" + t.toString());
			if (MyUtil.isNotEmpty(t)) {
				try {
					// Expects an object whose commentInfo holds the grade counts hp, zp and cp as
					// numeric strings, and whose commentList holds the evaluations.
					JSONObject jsonResult = new JSONObject(t);

					JSONObject commentInfo = jsonResult
							.getJSONObject("commentInfo");

					// 客户评价
					JSONArray arrayJson_plan = new JSONArray(
							jsonResult.getString("commentList"));

					// An empty commentList adds nothing, but the counts below are still set.
					if (arrayJson_plan.length() >= 1) {

						for (int i = 0; i < arrayJson_plan.length(); i++) {
							JSONObject tempJson = arrayJson_plan
									.optJSONObject(i);
							CustomerEvaluateEntity cee = new CustomerEvaluateEntity();
							// Each entry maps pjtel, type, pjtime and txt; type is the grade
							// string that sortByGradeEvaluateList compares. The opt getters do not
							// throw on missing keys.
							cee.setTelephonenumber(tempJson.optString("pjtel"));
							cee.setGrade(tempJson.optString("type"));
							cee.setTime(tempJson.optString("pjtime"));
							cee.setContent(tempJson.optString("txt"));
							customerEvaluateEntityList.add(cee);
						}
					}
					Log.e("WXS---------->", + arrayJson_plan.length() + "");

					// hp, zp and cp fill the counts for grades 1, 2 and 3, and the all count is
					// their sum: hp 5, zp 2 and cp 1 show 8. The totals come from commentInfo, not
					// from the number of entries loaded.
					int hp = Integer.valueOf(commentInfo.getString("hp"));
					int zp = Integer.valueOf(commentInfo.getString("zp"));
					int cp = Integer.valueOf(commentInfo.getString("cp"));
					btn_rg_wdd_evaluate_1_count.setText(hp + "");
					btn_rg_wdd_evaluate_2_count.setText(zp + "");
					btn_rg_wdd_evaluate_3_count.setText(cp + "");
					int all = hp + zp + cp;
					btn_rg_wdd_evaluate_all_count.setText(all + "");
					// Refreshes whichever adapter the field holds at this moment; before any
					// filter button is pressed, that is the adapter over the full list.
					customerEvaluateAdpater.notifyDataSetChanged();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * Callback for the driver-detail request made in initWidget.
	 */
	AjaxCallBack<String> ajaxCallBack_driver = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext,
					getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			
			Log.e("WXS---司机信息------->", "" + t.toString());
			if (MyUtil.isNotEmpty(t)) {
				try {

					JSONObject tempJson = new JSONObject(t);

					// A new entity is built rather than the passed one being updated, so any field
					// not read from this response is lost; the id is restored from driverid.
					deiverEntity = new DriverEntity();
					deiverEntity.setId(driverid);
					deiverEntity.setName(tempJson
							.optString("drivername"));
					deiverEntity.setServiceState(tempJson
							.optInt("drivestate"));// 服务状态
					deiverEntity.setHeade(tempJson.optString("heade"));
					deiverEntity
							.setDistance(tempJson.optString("distance"));
					deiverEntity
							.setRating(tempJson.optInt("evaluation"));// 星级

					deiverEntity.setDriverlic(tempJson
							.optString("driverlic")); // 驾照
					deiverEntity.setNative_place(tempJson
							.optString("native"));// 籍贯
					deiverEntity.setStarting_price(tempJson
							.optString("start"));// 起价
					deiverEntity.setTelephonenumber(tempJson.optString("tel"));
					deiverEntity.setDriving_years(tempJson.optString("driveyear")); // 驾龄
					deiverEntity.setIsGood(tempJson.optInt("ishp"));// 推荐

					initWidgetData();

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * 客户评价
	 */
	public void getEvaluateList() {
		String account = UserInfo.getTagString(this, "account");
		// Created before the request so that the adapter built in onCreate and the callback share
		// this list.
		customerEvaluateEntityList = new ArrayList<CustomerEvaluateEntity>();
		// Requests grade "4" (all) for the saved "account" tag and this driver.
		OperationRemote.getInstance().getCurrentDriverAllEvaluate(account, deiverEntity.getId(),"4",
				"1", "10", ajaxCallBack);
	}

	/**
	 * 按评价等级筛选：1 好评，2 中评，3 差评，4 全部
	 */
	public void sortByGradeEvaluateList(String grade) {
		Log.e("WashDesignatedDriver", "SELECTED" + grade);
		ArrayList<CustomerEvaluateEntity> tempCustomerEvaluateEntityList = new ArrayList<CustomerEvaluateEntity>();

		// Grade "4" shows the full list. Any other code keeps only the entries whose grade string
		// equals it, in loaded order.
		if (!grade.equals("4")) {
			for (int i = 0; i < customerEvaluateEntityList.size(); i++) {
				if (customerEvaluateEntityList.get(i).getGrade().equals(grade)) {
					tempCustomerEvaluateEntityList
							.add(customerEvaluateEntityList.get(i));
				}
			}
			// A new adapter over the filtered copy is set each time, so filtering never changes
			// the full list itself.
			customerEvaluateAdpater = new CustomerEvaluateAdpater(mContext,
					tempCustomerEvaluateEntityList);
		} else {
			customerEvaluateAdpater = new CustomerEvaluateAdpater(mContext,
					customerEvaluateEntityList);
		}
		customerEvaluateAdpater.notifyDataSetChanged();
		listView.setAdapter(customerEvaluateAdpater);
	}
}
