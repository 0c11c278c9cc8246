/*
 * Shows the recommendation home screen. It has three tiles, which open the driver tab in
 * MainActivity, NewsActivity and RegulationActivity, and a list of RecommendInfo rows loaded over
 * HTTP. The rows are kept in the static arrayList, so they are fetched once and reused by later
 * instances. onStart runs DataLoadThread through MyAsyncThread while that list is empty, and
 * otherwise calls getData directly to bind the cached rows. The static instance field supplies the
 * Context used by the loader and the click handlers.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soldanor.adapter.RecommendAdapter;
import com.soldanor.core.ActivityManager;
import com.soldanor.info.RecommendInfo;
import com.soldanor.info.UserInfo;
import com.soldanor.json.JsonListResolver;
import com.soldanor.json.JsonParse_RecommendInfo;
import com.soldanor.thread.DataInterface;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.util.Utility;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class RecommendWDDActivity extends BaseActivityGroup {

	private ListView listView;
	private RecommendAdapter adapter;
	private MyAsyncThread asyncThread;
	/**
	 * Static cache: once it holds rows, onStart and setData skip the network request for every
	 * later instance.
	 */
	private static ArrayList<RecommendInfo> arrayList;
	public RelativeLayout layout_main;
	/**
	 * Assigned in onCreate and used as the Context in DataLoadThread and MyclickListener, so it
	 * points at the most recently created instance.
	 */
	public static RecommendWDDActivity instance;
	public static boolean isShowing;// 该页面是否显示
	private int screenWidth;
	private int screenHeight;
	public RelativeLayout wdd_recommend_1 = null;
	public RelativeLayout wdd_recommend_2 = null;
	public RelativeLayout wdd_recommend_3 = null;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_wdd_view);
		instance = this;
		init();
		initWidget();
		asyncThread = new MyAsyncThread(RecommendWDDActivity.this,
				new DataLoadThread());

		asyncThread.setCancelable(false);

	}

	@Override
	protected void onStart() {
		// With an empty cache the load goes through asyncThread; with rows cached, getData binds
		// them at once without a request.
		if (arrayList == null || arrayList.size() <= 0)
			asyncThread.execute();
		else
			new DataLoadThread().getData();

		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/*
	 * 获取屏幕宽高
	 */
	@SuppressWarnings("deprecation")
	public void init() {
		// Must run before initWidget, which sizes layout_main from screenWidth.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	
	/*
	 * 初始化控件
	 */
	public void initWidget() {
		listView = (ListView) findViewById(R.id.recommend_wdd_listView);
		layout_main = (RelativeLayout) findViewById(R.id.recommend_layout_main);
		wdd_recommend_1 = (RelativeLayout) findViewById(R.id.wdd_recommend_1);
		wdd_recommend_2 = (RelativeLayout) findViewById(R.id.wdd_recommend_2);
		wdd_recommend_3 = (RelativeLayout) findViewById(R.id.wdd_recommend_3);

		MyclickListener listener = new MyclickListener();
		wdd_recommend_1.setOnClickListener(listener);
		wdd_recommend_2.setOnClickListener(listener);
		wdd_recommend_3.setOnClickListener(listener);

		ViewGroup.LayoutParams lp = layout_main.getLayoutParams();
		// Makes the main layout 80 pixels narrower than the screen; for example, a 1080-pixel-wide
		// display gives a width of 1000.
		lp.width = screenWidth - 80;
		layout_main.setLayoutParams(lp);

	}

	/**
	 * Pairs the load step (setData) with the binding step (getData) for MyAsyncThread; onStart
	 * also calls getData directly when the cache is filled.
	 */
	public class DataLoadThread implements DataInterface {

		public void setData() {

			// Fetches only when the cache is empty. The request sends the stored "city" tag as
			// "area" and "2" as "source". The raw reply is kept in the static
			// MyAsyncThread.RESPONDING and then parsed into arrayList.
			if (arrayList == null || arrayList.size() <= 0) {
				AjaxParams params = new AjaxParams();
				params.put("area", UserInfo.getTagString(
						RecommendWDDActivity.instance, "city"));
				params.put("source", "2");
				MyFinalHttp finalHttp = new MyFinalHttp();
				final String url = "http://service.example/app/phone/user/tuijian.php";
				MyAsyncThread.RESPONDING = finalHttp.getResult(url, params);
				// 解析
				JsonListResolver listResolver = new JsonListResolver(
						new JsonParse_RecommendInfo(MyAsyncThread.RESPONDING));
				arrayList = (ArrayList) listResolver.getLists();
			}

		}

		public void getData() {

			// Builds a new adapter over the static list on each call.
			adapter = new RecommendAdapter(RecommendWDDActivity.instance,
					arrayList, listView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(RecommendWDDActivity.instance,
							MessageActivity.class);
					// The clicked RecommendInfo is passed to MessageActivity as the
					// "RecommendInfo" extra.
					intent.putExtra("RecommendInfo", adapter.getItem(position));
					RecommendWDDActivity.this.startActivity(intent);
				}

			});

			// Called after setAdapter so that it works on the newly bound rows.
			Utility.setListViewHeightBasedOnChildren(listView);

		}

		public void interrupted() {

		}
	}

	/**
	 * 返回键弹出对话框
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key down shows the dialog from the base class and consumes the key; other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			showDialog(mActivity);
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * Enables or disables the three tiles and the list together.
	 */
	public void setEnableOnclick(boolean tag) {
		if (tag) {
			wdd_recommend_1.setEnabled(true);
			wdd_recommend_2.setEnabled(true);
			wdd_recommend_3.setEnabled(true);
			listView.setEnabled(true);
		} else {
			wdd_recommend_1.setEnabled(false);
			wdd_recommend_2.setEnabled(false);
			wdd_recommend_3.setEnabled(false);
			listView.setEnabled(false);
		}
	}

	/**
	 * 单击事件监听器
	 * 
	 */
	public class MyclickListener implements View.OnClickListener {

		public void onClick(View v) {

			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.recommend_to_sliding:
				MainActivity.setActivityTag(1);
				startNewActivty(MainActivity.class);
				ActivityManager.getScreenManager().exitAllActivity();
				break;

			// Only acts while MainActivity.instance exists, by clicking its wdd_driver view;
			// otherwise the tap does nothing.
			case R.id.wdd_recommend_1:
				if (MainActivity.instance != null)
					MainActivity.instance.wdd_driver.performClick();
				break;
			case R.id.wdd_recommend_2:
				intent.setClass(RecommendWDDActivity.instance,
						NewsActivity.class);
				RecommendWDDActivity.this.startActivity(intent);
				break;

			case R.id.wdd_recommend_3:
				intent.setClass(RecommendWDDActivity.instance,
						RegulationActivity.class);
				RecommendWDDActivity.this.startActivity(intent);
				break;
			}
		}
	}
}
