/*
 * Main screen that hosts four tabs, each an embedded activity, plus a left sliding menu and a
 * sliding drawer holding an ad pager. The slidingMenu and drawer are handed to the application
 * object and read directly by SlidingMenuAndDrawerBroadCastReceiver, which toggles the menu or
 * closes the drawer on broadcast. Hiding the ad banner requests the ad list when app.topAdList is
 * empty; onResponse parses it with Gson, sets the pager adapter and builds one dot per ad, and
 * onPageSelected redraws those dots. Opening the sliding menu requests the promotion list once,
 * and grid taps open the promotion at that position.
 */
package com.soldanor.activity.startup;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.Response;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.AdDrawerAdapter;
import com.soldanor.activity.driver.DriverActivity;
import com.soldanor.activity.more.MoreActivity;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.order.OrderActivity;
import com.soldanor.activity.promotion.PromotionSecActivity;
import com.soldanor.activity.promotion.SJBMessageActivity;
import com.soldanor.activity.promotion.StarRuleActivity;
import com.soldanor.activity.view.DrawerStateListener;
import com.soldanor.activity.view.MultiDirectionSlidingDrawer;
import com.soldanor.activity.view.SlidingDrawerListener;
import com.soldanor.activity.vip.VIPDriverActivity;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabActivity extends TabActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, Response.Listener,
		SlidingDrawerListener, DrawerStateListener,
		SlidingMenu.OnOpenListener {
	private SlidingMenuAndDrawerBroadCastReceiver broadcastReceiver;
	/**
	 * loadingLayout, slidingMenu, drawer and menuGrid are package-private so other classes in this
	 * package can reach them; the receiver reads slidingMenu and drawer.
	 */
	RelativeLayout loadingLayout;
	private TabWidget tabWidget;
	SlidingMenu slidingMenu;
	TabHost tabHost;
	MultiDirectionSlidingDrawer drawer;
	private ViewPager adPager;
	private ImageView adBanner;
	private LinearLayout dotsLayout;
	GridView menuGrid;
	private LinearLayout drawerToggleLayout;
	/**
	 * Created once by the first ad response; onPageSelected reuses the same ImageViews.
	 */
	private ArrayList<ImageView> dotViews;

	DriverToolApplication app;

	/**
	 * Inflates with tabWidget as parent but without attaching, so the layout parameters of
	 * tab_view_layout apply while TabHost adds the view itself as the tab indicator.
	 */
	private View createTabView(int titleRes, int imgRes) {
		RelativeLayout containView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab_view_layout, tabWidget, false);
		ImageView imageView = (ImageView) containView
				.findViewById(R.id.tab_view_image);
		TextView txtView = (TextView) containView
				.findViewById(R.id.tab_view_desc);
		txtView.setText(titleRes);
		imageView.setBackgroundResource(imgRes);
		return containView;
	}

	/**
	 * Colors each tab's label by whether it is the current tab; with current tab 2, label 2 gets
	 * tab_text_selected and labels 0, 1 and 3 get tab_text_normal.
	 */
	public void updateTabColors(TabHost tabHost) {
		// This local shadows the field and is taken from the given tabHost.
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View v = tabWidget.getChildAt(i);
			TextView tv = (TextView) v
					.findViewById(R.id.tab_view_desc);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColor(
						R.color.tab_text_selected));
			} else {
				tv.setTextColor(this.getResources().getColor(
						R.color.tab_text_normal));
			}
		}
	}

	@Override
	public final void hideAdBanner() {
		// Collapses the banner to zero height and returns the pager to its first ad.
		ViewGroup.LayoutParams params = adBanner.getLayoutParams();
		params.height = 0;
		adBanner.setLayoutParams(params);
		adPager.setCurrentItem(0);
		// Requests ads only while the list is null or empty, so the download happens once per
		// loaded list; the reply arrives in onResponse because this activity is the listener.
		if (app.topAdList == null || app.topAdList.size() == 0) {
			NetworkManager.addRequest(new AdRequest(
					this, "http://www.driverservice.example:8080/amoyDriver/mbtgetAd.do",
					this, new NetworkErrorListener(this, false)));
		}
	}

	@Override
	public final void onResponse(Object result) {
		// The cast assumes AdRequest delivers its body as a String.
		String response = (String) result;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A reply without a list key leaves the current ads and dots unchanged.
			if (jsonObject.has("list")) {
				Gson gson = new Gson();
				// AdListTypeToken supplies the generic list type Gson needs to build the elements.
				app.topAdList = gson.fromJson(jsonObject.getString("list"),
						new AdListTypeToken(this).getType());
				if (app.topAdList != null) {
					AdDrawerAdapter adapter = new AdDrawerAdapter(this,
							app.topAdList);
					adPager.setAdapter(adapter);
					// 添加滚动点
					if (dotViews == null) {
						dotViews = new ArrayList<ImageView>();
						for (int i = 0; i < app.topAdList.size(); i++) {
							ImageView imageView = new ImageView(this);
							// Dot 0 starts highlighted to match the pager's first page.
							if (i == 0) {
								imageView.setImageResource(R.drawable.dot_shape);
							} else {
								imageView
										.setImageResource(R.drawable.dot_default);
							}
							imageView.setPadding(0, 0, 10, 0);
							dotViews.add(imageView);
							dotsLayout.addView(imageView);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void showAdBanner() {
		ViewGroup.LayoutParams params = adBanner.getLayoutParams();
		// Restores the banner to its content height, undoing hideAdBanner.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		adBanner.setLayoutParams(params);
		adPager.setCurrentItem(0);
	}

	// 侧滑菜单回调：推广列表为空时加载
	@Override
	public final void onOpen() {
		// Only a null list triggers the request; an empty list counts as already loaded. Results
		// go to PromotionListListener, and errors are reported through loadingLayout.
		if (this.app.promotionList == null) {
			NetworkManager.addRequest(new AdListRequest(this,
					"http://www.driverservice.example:8080/amoyDriver/mbtgetAd.do",
					new PromotionListListener(this),
					new NetworkErrorListener(this, loadingLayout)));
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two menu rows leave intent null, so nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.menu_star_rule_layout:// 星级规则
			intent = new Intent(getBaseContext(), StarRuleActivity.class);
			break;
		case R.id.menu_message_layout:// 消息
			intent = new Intent(getBaseContext(), SJBMessageActivity.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);

		app = (DriverToolApplication) this.getApplication();
		tabHost = getTabHost();
		tabWidget = getTabWidget();

		// Tabs are added in this order, which fixes their indices 0 to 3 as read by
		// updateTabColors.
		TabHost.TabSpec driverSpec = tabHost.newTabSpec("tab0");
		Intent driverIntent = new Intent()
				.setClass(this, DriverActivity.class);
		driverSpec.setIndicator(createTabView(R.string.daijia_tab_title,
				R.drawable.title_daijia));
		driverSpec.setContent(driverIntent);
		tabHost.addTab(driverSpec);

		TabHost.TabSpec vipSpec = tabHost.newTabSpec("tab1");
		Intent vipIntent = new Intent().setClass(this, VIPDriverActivity.class);
		vipSpec.setIndicator(createTabView(R.string.vip_driver_tab,
				R.drawable.title_vip));
		vipSpec.setContent(vipIntent);
		tabHost.addTab(vipSpec);

		TabHost.TabSpec ordersSpec = tabHost.newTabSpec("tab2");
		Intent orderIntent = new Intent()
				.setClass(this, OrderActivity.class);
		ordersSpec.setIndicator(createTabView(R.string.order_tab_title,
				R.drawable.title_order));
		ordersSpec.setContent(orderIntent);
		tabHost.addTab(ordersSpec);

		TabHost.TabSpec settingSpec = tabHost.newTabSpec("tab3");
		Intent moreIntent = new Intent().setClass(this, MoreActivity.class);
		settingSpec.setIndicator(createTabView(R.string.more_tab_title,
				R.drawable.title_setting));
		settingSpec.setContent(moreIntent);
		tabHost.addTab(settingSpec);

		// Colors are set for the initial tab before the change listener is installed;
		// TabChangeListener handles later switches.
		updateTabColors(tabHost);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// TOUCHMODE_MARGIN lets the menu be dragged open only from the screen edge, leaving swipes
		// inside the tab content to the tabs.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// SLIDING_CONTENT moves only the content area, not the title bar, when the menu opens.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_layout);

		// These lookups must follow setMenu, which inflates the menu layout into the activity's
		// views.
		menuGrid = (GridView) findViewById(R.id.menu_grid_view);

		((LinearLayout) findViewById(R.id.menu_message_layout)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.menu_star_rule_layout)).setOnClickListener(this);

		// Publishing the menu and drawer on the application object lets other screens reach them.
		app.slidingMenu = slidingMenu;
		this.slidingMenu.setOnOpenListener(this);
		drawer = (MultiDirectionSlidingDrawer) this
				.findViewById(R.id.drawer_layout_0);
		adPager = (ViewPager) findViewById(R.id.drawer_ad_pager);
		adBanner = (ImageView) findViewById(R.id.drawer_ad_banner);
		dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);

		drawerToggleLayout = (LinearLayout) findViewById(R.id.drawer_toggle_layout);
		drawerToggleLayout
				.setOnClickListener(new DrawerToggleListener(this));
		drawer.setOnDrawerStateListener(this);
		drawer.setOnSlidingDrawerListener(this);
		adPager.setOnPageChangeListener(this);
		app.drawer = drawer;
		// 注册receiver
		broadcastReceiver = new SlidingMenuAndDrawerBroadCastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("showslidingmenu_action");
		intentFilter.addAction("dismissaddrawer_action");// 关闭广告
		// Registered here and unregistered in onDestroy; only these two actions reach the
		// receiver.
		registerReceiver(broadcastReceiver, intentFilter);

		loadingLayout = (RelativeLayout) this.findViewById(R.id.loading_layout);
		// The drawer opens at start, so the ad area is shown first.
		this.drawer.open();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		Log.d("DriverTool", "======================");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, PromotionSecActivity.class);
		// The grid position indexes app.promotionList directly, so the grid must list promotions
		// in that list's order and the list must already be loaded.
		intent.putExtra("intent_key_adid", app.promotionList.get(position));
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// All dots are removed and added back in order, the one at position highlighted; dotViews
		// must already exist, so this relies on ads having loaded.
		dotsLayout.removeAllViews();
		// 添加滚动点
		for (int j = 0; j < dotViews.size(); j++) {
			if (j == position) {
				dotViews.get(j).setImageResource(R.drawable.dot_shape);
			} else {
				dotViews.get(j).setImageResource(R.drawable.dot_default);
			}
			dotViews.get(j).setPadding(5, 0, 0, 0);
			dotsLayout.addView(dotViews.get(j));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The zoom exit transition plays only once app.isReady is set.
		if (app.isReady)
			overridePendingTransition(R.anim.zoom_exit_short, R.anim.no_anim);
	}

}
