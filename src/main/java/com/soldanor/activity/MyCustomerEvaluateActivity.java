/*
 * Shows a driver's customer evaluations. On alternate resumes it fetches them from the server and
 * rebuilds customerEvaluateEntityList in ajaxCallBack. It then fills four count labels from the
 * grades and draws a row of five stars from the summary value. The grade buttons swap in an
 * adapter over a filtered copy of that shared list. initWidget has to run before any fetch,
 * because the callback writes to the views, list and adapter it creates.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldanor.adapter.CustomerEvaluateAdpater;
import com.soldanor.entity.CustomerEvaluateEntity;
import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.PosterView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerEvaluateActivity extends BaseActivityGroup {
	public PopupWindow popup;
	public ImageView btn_pull;
	public PosterView posterView;

	private ListView listView = null;
	private CustomerEvaluateAdpater customerEvaluateAdpater = null;
	/**
	 * Holds every entry from the last successful response. The adapter built in initWidget wraps
	 * this same object, so the callback can clear and refill it in place.
	 */
	private ArrayList<CustomerEvaluateEntity> customerEvaluateEntityList = null;
	private ImageView recommend_to_sliding = null;
	private Button btn_rg_wdd_evaluate_all = null;
	private TextView btn_rg_wdd_evaluate_all_count = null;
	private Button btn_rg_wdd_evaluate_1 = null;
	private TextView btn_rg_wdd_evaluate_1_count = null;
	private Button btn_rg_wdd_evaluate_2 = null;
	private TextView btn_rg_wdd_evaluate_2_count = null;
	private Button btn_rg_wdd_evaluate_3 = null;
	private TextView btn_rg_wdd_evaluate_3_count = null;
	private LinearLayout layout_star;
	/**
	 * goodpj, normalpj and badpj count grades "1", "2" and "3" from the last parse, and are reset
	 * to zero before each non-empty response is parsed.
	 */
	int goodpj = 0;
	int normalpj = 0;
	int badpj = 0;
	/**
	 * Counts onResume calls and decides which of them fetch data.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_evaluate_view);
		initWidget();
		initPopup();
		// Set to 1 so the first onResume after creation sees an odd value and fetches.
		index = 1;
	}

	@Override
	protected void onResume() {
		// Only odd values fetch. Starting from 1, resume 1 fetches (index becomes 2), resume 2
		// skips (3), and resume 3 fetches again.
		if (index % 2 == 1) {
			getEvaluateList();
		}
		index++;
		// Runs on every resume, even one that skips the fetch. After 500 ms it passes
		// MainActivity.instance.isShowing() on to RecommendWDDActivity.instance.setEnableOnclick.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (MainActivity.instance.isShowing()) {
					RecommendWDDActivity.instance.setEnableOnclick(true);
				} else {
					RecommendWDDActivity.instance.setEnableOnclick(false);
				}
			}
		}, 500);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化下拉弹出窗口
	 */
	public void initPopup() {
		posterView = new PosterView(this);
		popup = new PopupWindow(posterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Hands the popup and the type "1" to the PosterView it displays.
		posterView.setPopupAndType(popup, "1");
		btn_pull = (ImageView) findViewById(R.id.evaluate_btn_drop);
		btn_pull.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The anchor view is looked up on each click, and the popup opens below it.
				popup.showAsDropDown(findViewById(R.id.relativelayout_customer_evaluate_1));
			}
		});
	}

	public void initWidget() {
		layout_star = (LinearLayout) findViewById(R.id.evaluate_layout_star);
		btn_rg_wdd_evaluate_all = (Button) findViewById(R.id.btn_rg_wdd_evaluate_all);
		btn_rg_wdd_evaluate_1 = (Button) findViewById(R.id.btn_rg_wdd_evaluate_1);
		btn_rg_wdd_evaluate_2 = (Button) findViewById(R.id.btn_rg_wdd_evaluate_2);
		btn_rg_wdd_evaluate_3 = (Button) findViewById(R.id.btn_rg_wdd_evaluate_3);
		btn_rg_wdd_evaluate_all_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_all_count);
		btn_rg_wdd_evaluate_1_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_1_count);
		btn_rg_wdd_evaluate_2_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_2_count);
		btn_rg_wdd_evaluate_3_count = (TextView) findViewById(R.id.btn_rg_wdd_evaluate_3_count);

		// One listener instance serves all four grade buttons and tells them apart by view id.
		MyclickListener listener = new MyclickListener();
		btn_rg_wdd_evaluate_all.setOnClickListener(listener);
		btn_rg_wdd_evaluate_1.setOnClickListener(listener);
		btn_rg_wdd_evaluate_2.setOnClickListener(listener);
		btn_rg_wdd_evaluate_3.setOnClickListener(listener);

		listView = (ListView) findViewById(R.id.customer_evaluate_listview);
		// Created once here and afterwards only cleared and appended to, so the adapter's
		// reference to it stays valid.
		customerEvaluateEntityList = new ArrayList<CustomerEvaluateEntity>();
		customerEvaluateAdpater = new CustomerEvaluateAdpater(mContext, customerEvaluateEntityList);
		listView.setAdapter(customerEvaluateAdpater);

		recommend_to_sliding = (ImageView) findViewById(R.id.recommend_to_sliding);
		recommend_to_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result of showLeft() sets both the enable flag and the icon: true gives
				// sliding_icon2 with clicks enabled, false gives sliding_icon with clicks
				// disabled.
				if (MainActivity.instance.showLeft()) {
					RecommendWDDActivity.instance.setEnableOnclick(true);
					recommend_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon2));
				} else {
					RecommendWDDActivity.instance.setEnableOnclick(false);
					recommend_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon));
				}
			}
		});
	}

	public void getEvaluateList() {
		// The loading dialog opened here is dismissed in both onFailure and onSuccess.
		showLoadingDialog("数据获取中");
		String account = UserInfo.getTagString(this, "account");
		// Only the account and DriverID vary between calls. The reply arrives asynchronously in
		// ajaxCallBack.
		OperationRemote.getInstance().getDriverAllEvaluateByType(account, DriverID, "4", "1", "20", ajaxCallBack);
	}

	/**
	 * On failure the current list, counts and stars are left as they were, and only a connection
	 * warning is shown.
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			dismisssLoadingDialog();
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("SJB---用户评价------->", "" + t.toString());
			dismisssLoadingDialog();
			// An empty response changes nothing, and the adapter is not notified.
			if (MyUtil.isNotEmpty(t)) {
				// Clearing and zeroing before parsing keeps a refresh from piling up old entries.
				// If parsing throws partway, the entries added so far stay in the list.
				customerEvaluateEntityList.clear();
				goodpj = 0;
				normalpj = 0;
				badpj = 0;
				try {
					JSONObject jsonObject = new JSONObject(t);
					// pj must be a numeric string. A NumberFormatException is caught by the
					// generic handler below, and the counts and stars are then skipped; the
					// adapter is still told of the cleared list.
					int star = Integer.valueOf(new JSONObject(jsonObject.getString("commentInfo")).getString("pj"));
					// 评价列表
					JSONArray arrayJson_plan = new JSONArray(jsonObject.getString("commentList"));
					if (arrayJson_plan.length() >= 1) {
						for (int i = 0; i < arrayJson_plan.length(); i++) {
							JSONObject tempJson = arrayJson_plan.optJSONObject(i);
							CustomerEvaluateEntity cee = new CustomerEvaluateEntity();
							// optString yields an empty string for a missing key, so an entry with
							// no "type" matches none of the three grade counts.
							cee.setTelephonenumber(tempJson.optString("pjtel"));
							cee.setGrade(tempJson.optString("type"));
							cee.setTime(tempJson.optString("pjtime"));
							cee.setContent(tempJson.optString("txt"));
							cee.setSjpj(tempJson.optString("sjpj"));
							customerEvaluateEntityList.add(cee);
						}
					}
					// Only the total counts grades outside "1" to "3". Example: grades 1, 1, 3 and
					// an empty one give all 4, good 2, normal 0 and bad 1.
					for (int i = 0; i < customerEvaluateEntityList.size(); i++) {
						CustomerEvaluateEntity info = customerEvaluateEntityList.get(i);
						if (info.getGrade().equals("1")) {
							goodpj++;
						}
						if (info.getGrade().equals("2")) {
							normalpj++;
						}
						if (info.getGrade().equals("3")) {
							badpj++;
						}
					}
					btn_rg_wdd_evaluate_all_count.setText("" + customerEvaluateEntityList.size());
					btn_rg_wdd_evaluate_1_count.setText("" + goodpj);
					btn_rg_wdd_evaluate_2_count.setText("" + normalpj);
					btn_rg_wdd_evaluate_3_count.setText("" + badpj);
					// The star row is rebuilt on every parse. A star value outside 1 to 15, such
					// as 0, leaves it empty.
					layout_star.removeAllViews();
					// Each band draws five icons, filling the first (star minus band start) of
					// them. Example: star 8 falls in 6 to 10, giving 3 style02 stars followed by 2
					// normal ones.
					if (star > 0 && star <= 5) {
						for (int i = 0; i < 5; i++) {
							ImageView img = new ImageView(MyCustomerEvaluateActivity.this);
							if (i < star) {
								img.setImageResource(R.drawable.ic_star_mx_select);
							} else {
								img.setImageResource(R.drawable.ic_star_mx_normal);
							}
							// Each star gets 20 px of left padding to space the row.
							img.setPadding(20, 0, 0, 0);
							layout_star.addView(img);
						}
					} else if (star > 5 && star <= 10) {
						for (int i = 0; i < 5; i++) {
							ImageView img = new ImageView(MyCustomerEvaluateActivity.this);
							if (i < (star - 5)) {
								img.setImageResource(R.drawable.ic_starbar_style02);
							} else {
								img.setImageResource(R.drawable.ic_star_mx_normal);
							}
							img.setPadding(20, 0, 0, 0);
							layout_star.addView(img);
						}
					} else if (star > 10 && star <= 15) {
						for (int i = 0; i < 5; i++) {
							ImageView img = new ImageView(MyCustomerEvaluateActivity.this);
							if (i < (star - 10)) {
								img.setImageResource(R.drawable.ic_starbar_style03);
							} else {
								img.setImageResource(R.drawable.ic_star_mx_normal);
							}
							img.setPadding(20, 0, 0, 0);
							layout_star.addView(img);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not parsing threw, so the list shows whatever was added before
				// any exception.
				customerEvaluateAdpater.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Grade "4" shows the whole list. Any other grade copies the matching entries into a new list,
	 * for example grade "2" over grades 1, 2, 2 gives two entries. Either way a new adapter is
	 * built and attached, and it replaces the field.
	 */
	public void sortByGradeEvaluateList(String grade) {
		Log.e("WashDesignatedDriver", "SELECTED" + grade);
		ArrayList<CustomerEvaluateEntity> tempCustomerEvaluateEntityList = new ArrayList<CustomerEvaluateEntity>();
		// Entries are matched by exact string equality on getGrade().
		if (!grade.equals("4")) {
			for (int i = 0; i < customerEvaluateEntityList.size(); i++) {
				if (customerEvaluateEntityList.get(i).getGrade().equals(grade)) {
					tempCustomerEvaluateEntityList.add(customerEvaluateEntityList.get(i));
				}
			}
			customerEvaluateAdpater = new CustomerEvaluateAdpater(mContext, tempCustomerEvaluateEntityList);
		} else {
			customerEvaluateAdpater = new CustomerEvaluateAdpater(mContext, customerEvaluateEntityList);
		}
		customerEvaluateAdpater.notifyDataSetChanged();
		listView.setAdapter(customerEvaluateAdpater);
	}

	public class MyclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Maps each button to a grade string. Ids not listed fall through to default and do
			// nothing.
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
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press is consumed, and showDialog(mActivity) runs instead of the default back
		// handling. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showDialog(mActivity);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
