/*
 * Hosts the main screen, which has a SlidingMenu inside main_top_parent, a bottom Panel drawer and
 * four tab buttons. The static index chooses which activity views fill the menu's center and left
 * areas. Tab clicks, or setActivityTag followed by startActivityByIndex, set it, and
 * startActivityByIndex rebuilds the menu from getActivityToView. isOpenPanel mirrors the drawer
 * state through the Panel listener callbacks, and handle.performClick toggles the drawer whenever
 * a page needs it open or closed. Key events go to the current child activity.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.soldanor.activity.panel.BounceInterpolator;
import com.soldanor.activity.panel.EasingType;
import com.soldanor.activity.panel.Panel;
import com.soldanor.slidingmenu.SlidingMenu;

public class MainActivity extends BaseActivityGroup implements Panel.OnPanelListener {
	/**
	 * startActivityByIndex expects the sliding menu at child position 0 and puts it back there.
	 */
	public static RelativeLayout main_top_parent = null;
	private static ImageView handle;
	/**
	 * Values 1–4 are tabs, 5–16 other center pages and 20–23 left-side pages, as listed above
	 * setActivityTag. Because index is static, a value set before onCreate picks the first page.
	 */
	public static int index = 1;
	
	public static MainActivity instance = null;
	
	private Panel bottomPanel;
	private ImageView img_driver;
	private ImageView img_mywdd;
	private ImageView img_share;
	private ImageView img_more;
	
	LinearLayout layout_bottom = null;

	public LinearLayout wdd_driver = null;
	public LinearLayout wdd_mywdd = null;
	public LinearLayout wdd_share = null;
	public LinearLayout wdd_more = null;
	public static SlidingMenu mSlidingMenu;
	/**
	 * Changed only by onPanelOpened and onPanelClosed, and reset in onCreate because a new panel
	 * starts closed.
	 */
	private static boolean isOpenPanel = false;
	public LinearLayout sliding_content = null;
	public static boolean isFirst = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mian_view);
        instance = this;
        isFirst = true;
        // The views must be found before startActivityByIndex, which uses handle, mSlidingMenu and
        // main_top_parent.
        ShareSDK.initSDK(this);
        initSlidingMenu();
		initSlidingDrawer();
		initWidget();
		
		// 打开 setActivityTag 指定的页面；新建的面板是收起的
		isOpenPanel = false;
		// For the default index 1 this fills the center page and opens the drawer via a handle
		// click.
		startActivityByIndex();
		showButton(index);
	}
	public void initSlidingDrawer() {
		bottomPanel = (Panel) findViewById(R.id.mySlidingDrawer);
		bottomPanel.setOnPanelListener(this);
		
		bottomPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		
		handle = (ImageView)findViewById(R.id.handle);
	}
	public void initWidget() {
		
		img_driver=(ImageView)findViewById(R.id.main_img_01);
		img_mywdd=(ImageView)findViewById(R.id.main_img_02);
		img_share=(ImageView)findViewById(R.id.main_img_03);
		img_more=(ImageView)findViewById(R.id.main_img_04);
		
		main_top_parent= ((RelativeLayout) findViewById(R.id.main_top_parent));
		layout_bottom= ((LinearLayout) findViewById(R.id.linearlayout_to_gone_click));
		wdd_driver = (LinearLayout) findViewById(R.id.wdd_driver);
		wdd_mywdd = (LinearLayout) findViewById(R.id.wdd_mywdd);
		wdd_share = (LinearLayout) findViewById(R.id.wdd_share);
		wdd_more = (LinearLayout) findViewById(R.id.wdd_more);
		sliding_content = (LinearLayout) findViewById(R.id.content);
		
		MyclickListener listener = new MyclickListener();
		wdd_driver.setOnClickListener(listener);
		wdd_mywdd.setOnClickListener(listener);
		wdd_share.setOnClickListener(listener);
		wdd_more.setOnClickListener(listener);
	}
    public void initSlidingMenu() {
    	mSlidingMenu  = (SlidingMenu) findViewById(R.id.main_top);
    }
    /**
     * After asking the menu to show its left view, it reads back whether the view is open. When
     * open, it enables clicks in RecommendWDDActivity.instance, closes the drawer if open, and
     * hides the handle and bottom bar; otherwise it shows them. The returned value is that open
     * state.
     */
    public boolean showLeft(){
    	mSlidingMenu.showLeftView();
    	if(mSlidingMenu.isOpenLeftView())
    	{
    		RecommendWDDActivity.instance.setEnableOnclick(true);
    		if(isOpenPanel)handle.performClick();
    		handle.setVisibility(View.GONE);
    		layout_bottom.setVisibility(View.GONE);
    	}else
    	{
    		handle.setVisibility(View.VISIBLE);
    		layout_bottom.setVisibility(View.VISIBLE);
    	}
    	return mSlidingMenu.isOpenLeftView();
    }
    /**
     * Syncs handle and bottom-bar visibility to the menu's current state without opening or
     * closing it.
     */
    public boolean isShowing(){

    	boolean isShow = mSlidingMenu.isOpenLeftView();
        if(isShow)
        {
        	handle.setVisibility(View.GONE);
        	layout_bottom.setVisibility(View.GONE);
        }else
        {
        	handle.setVisibility(View.VISIBLE);
        	layout_bottom.setVisibility(View.VISIBLE);
        }
    	return mSlidingMenu.isOpenLeftView();
    }
	
	/******************************
	 * SETTING
	 ***************************************/
	public void showButton(int position)
	{
		switch (position) {
		case 1:		// 1代驾
			img_driver.setSelected(true);
			img_mywdd.setSelected(false);
			img_share.setSelected(false);
			img_more.setSelected(false);
			break;
		case 2:		// 2我的微代代
			img_driver.setSelected(false);
			img_mywdd.setSelected(true);
			img_share.setSelected(false);
			img_more.setSelected(false);
			break;
		case 3:		// 3分享
			img_driver.setSelected(false);
			img_mywdd.setSelected(false);
			img_share.setSelected(true);
			img_more.setSelected(false);
			break;
		case 4:    // 4设置
			img_driver.setSelected(false);
			img_mywdd.setSelected(false);
			img_share.setSelected(false);
			img_more.setSelected(true);
			break;
		default:
			break;
		}
		
	}
		
	public	class MyclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wdd_driver:	// 快速代驾
				index = 1;
				startActivityByIndex();
				showButton(1);
				break;
			case R.id.wdd_mywdd:	// 我的微代代
				index = 2;
				startActivityByIndex();
				showButton(2);
				break;
			case R.id.wdd_share:	// 分享
				index = 3;
				startActivityByIndex();
				showButton(3);
				break;
			case R.id.wdd_more:		// 设置
				index = 4;
				startActivityByIndex();
				showButton(4);
				break;
			default:
				break;
			}
			Log.e("WashDesignatedDriver","PANEL CONTENT VISIBILTY" + sliding_content.getVisibility());
			sliding_content.getVisibility();
		}
		
	}
	/*****
		右侧:1=>代驾确定 2=>我的微代代 3 =>分享 4=>更多
		左侧:20=> 微代代推荐 21=>微代代推荐(去填写) 22=>推荐4S店(去填写) 23=>修改 
	*****/
	public static void setActivityTag(int tag)
	{
		// Only stores the value; nothing changes on screen until startActivityByIndex runs.
		index = tag;
	}
	/**
	 * Picks the center and left pages from index, with RecommendWDDActivity as the default left
	 * page. Tabs 1–4 open the drawer if closed, pages 5–16 leave it as is, and 20–23 close it. An
	 * unlisted value such as 17 leaves centerClass null, so the screen is not rebuilt.
	 */
	public void startActivityByIndex()
	{
		Class<?> centerClass = null;
		Class<?> leftClass = RecommendWDDActivity.class;
		if(index>0)
		{
			switch (index) {
			case 1:		// 1代驾
				centerClass = DriverTreaSureActivity.class;
				if(!isOpenPanel)handle.performClick();
				
				break;
			case 2:		// 2我的微代代
				centerClass = MyCustomerEvaluateActivity.class;
	    		if(!isOpenPanel)handle.performClick();
				break;
			case 3:		// 3分享
				centerClass = ShareActivity.class;
	    		if(!isOpenPanel)handle.performClick();
				break;
			case 4:     // 设置
				centerClass = MoreActivity.class;
	    		if(!isOpenPanel)handle.performClick();
				break;
				
			case 5:		// 用户协议
				centerClass = UserProtocolActivity.class;
				break;
			case 6:		// 关于微代代
				centerClass = AboutWDDActivity.class;
				break;
			case 7:		// 联系我们
				centerClass = ContactUsActivity.class;
				break;
			case 8:		// 意见反馈
				centerClass = FeedBackActivity.class;
				break;
			case 9:		// 申请代驾员
				centerClass = ApplyForDeiverActivity.class;
				break;
			case 10:		// 修改微代代状态
				centerClass = ChangeDriverStateActivity.class;
				break;
			case 11:		// 我要叫车
				centerClass = IWantCallCarActivity.class;
				break;
			case 12:		// 设置微代代价格表
				centerClass = SettingPriceTableActivity.class;
				break;
			case 13:	// 申请成为VIP微代代
				centerClass = ApplyForVipDriverActivity.class;
				break;
			case 14:	// HTML 展示
				centerClass = HtmlActivity.class;
				break;
			case 15:	// 叫车->代驾详情
				centerClass = MapToDriverDetailActivity.class;
				break;
			case 16:	// 叫车->评价代驾
				centerClass = MapToEvaluateActivity.class;
				break;
		    ///////////////////////左侧////////////////////////////////// 
		    //　推荐微代代
			case 20:
				centerClass = DriverTreaSureActivity.class;
				leftClass = RecommendWDDActivity.class;
				
				if(isOpenPanel)handle.performClick();
				break;
		    //　推荐微代店　＊＊＊　去填表
			case 21:
				centerClass = DriverTreaSureActivity.class;
				leftClass = RecommendInfoActivity.class;
				if(isOpenPanel)handle.performClick();
				break;
		    //   推荐4S店   ＊＊＊　去填表
			case 22:
				centerClass = DriverTreaSureActivity.class;
				leftClass = Recommend4SActivity.class;
				if(isOpenPanel)handle.performClick();
				break;
			case 23:   // ＊＊＊　修改
				centerClass = DriverTreaSureActivity.class;
				leftClass = DriverManageInfoActivity.class;
				if(isOpenPanel)handle.performClick();
				
				break;
			default:
				break;
			}
			
			if(centerClass!=null)
			{
				// Removing the old menu first lets it be re-added at position 0 once its children
				// are replaced.
				main_top_parent.removeViewAt(0);
				mSlidingMenu.removeAllViews();
				
				// A view may have only one parent, and adding one that is still attached throws
				// IllegalStateException, so each page view is detached first.
				if(getActivityToView(centerClass).getParent()!=null)
				((ViewGroup)getActivityToView(centerClass).getParent()).removeView(getActivityToView(centerClass));
				if(getActivityToView(leftClass).getParent()!=null)
				((ViewGroup)getActivityToView(leftClass).getParent()).removeView(getActivityToView(leftClass));
				
				mSlidingMenu.setLeftView(getActivityToView(leftClass));
				mSlidingMenu.setCenterView(getActivityToView(centerClass));
				main_top_parent.addView(mSlidingMenu, 0);
				// Left-side pages open the sliding menu once the views are attached
				if(index>=20) { 
					new Handler().postDelayed(new Runnable(){    
					public void run() {    
						 showLeft();    
					} 
					}, 10);
				}
			}
			
		}
	}
	
	/**
	 * Turns a platform action code into a readable name for logging. Codes not listed return
	 * "UNKNOWN".
	 */
	public static String actionToString(int action) {
		String s = "UNKNOWN";
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			s = "ACTION_AUTHORIZING";
			break;
		case 2:
			s = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 6:
			s = "ACTION_FOLLOWING_USER";
			break;
		case 5:
			s = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 7:
			s = "ACTION_TIMELINE";
			break;
		case 8:
			s = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			s = "ACTION_SHARE";
			break;
		}
		return s;
	}
	
	public void checkEnable()
	{
		// After one second, disables clicks in RecommendWDDActivity while the sliding menu is
		// shown and enables them otherwise.
		new Handler().postDelayed(new Runnable(){    
		    public void run() {    
		    	System.out.println("@@@@@@@@@@_-------------->>"+mSlidingMenu.isShown()); 
		    	
				if(mSlidingMenu.isShown())
				{
		    		RecommendWDDActivity.instance.setEnableOnclick(false);
				}else
				{
		    		RecommendWDDActivity.instance.setEnableOnclick(true);
				}
		    	
		    }    
		}, 1000);

		
	}
	@Override
	public void onPanelClosed(Panel panel) {
		Log.e("---------->Panel", "111111");
		isOpenPanel=false; 
		
		// Assumes layout_bottom has at least three children. A closed drawer shows the first and
		// third and hides the second.
		layout_bottom.getChildAt(0).setVisibility(View.VISIBLE);
		layout_bottom.getChildAt(1).setVisibility(View.INVISIBLE);
		layout_bottom.getChildAt(2).setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onPanelOpened(Panel panel) {
		Log.e("---------->Panel", "22222222");
		isOpenPanel=true;
		
		// An open drawer hides all three children.
		layout_bottom.getChildAt(0).setVisibility(View.INVISIBLE);
		layout_bottom.getChildAt(1).setVisibility(View.INVISIBLE);
		layout_bottom.getChildAt(2).setVisibility(View.INVISIBLE);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and other keys are handled entirely by the child activity, and its result is
		// returned as-is.
		return getCurrentActivity().onKeyDown(keyCode, event);
	}
	
	
}
