/*
 * Holds app-wide state: the logged-in driver, the auth and work status, the city, the position,
 * the map manager and shared caches. City data has three layers: the cur values from login or
 * location, the selected values from the city picker, and cityId and cityName as the current city.
 * cityChosen decides whether a new cur value also moves the current city.
 */
package com.soldanor.activity;

import com.baidu.mapapi.BMapManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;
import com.soldanor.activity.driver.DriverActivity.AuthStatus;
import com.soldanor.activity.driver.TaoDouRuleEntity;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.entitys.PromotionFirstLevelEntity;
import com.soldanor.activity.entitys.TopAdEntity;
import com.soldanor.activity.entitys.VIPRuleEntity;
import com.soldanor.activity.view.MultiDirectionSlidingDrawer;
import com.soldanor.logic.MyApplication;

import java.util.ArrayList;

/**
 * 程序B的应用：登录司机、城市、位置与各页共用的数据，每个值只存一处，
 * 调用方的不同叫法（如getCityName与getCity、saveCarLocation与setLocation）读写同一字段。
 * 登录与定位记下所在城市（getCurCityId），它也是当前城市（getCityId），选城后当前城市为所选城市。
 * DriverSession按会话的叫法读写这里的司机、认证状态与工作状态。
 */
public class DriverToolApplication extends MyApplication {

	private JDriver driver;
	/**
	 * Defaults before login are no auth status and resting.
	 */
	private AuthStatus authStatus = AuthStatus.AUTH_STATUS_NULL;
	private DriverStatus workingStatus = DriverStatus.REST;
	/** 当前城市：登录返回或定位所得，选城后为所选城市，直到再次选城或重新登录 */
	private int cityId;
	private String cityName;
	/**
	 * Set by setCityId and cleared by clearChosenCity; while it is true, saveCurCityId and
	 * setCurCityName leave the current city alone.
	 */
	private boolean cityChosen;
	/** 登录返回或定位所得的城市 */
	private int curCityId;
	private String curCityName;
	/** 选城页中选中的城市 */
	private int selectedCityId;
	private String selectedCityName;
	/** 司机所在位置（度） */
	private double latitude, longitude;
	private boolean carPool;
	private BMapManager mapManager;

	/** 随城市变化的缓存，换城市时清空 */
	public Object cityDataCache, cityConfigCache, cityInfoCache;
	/** 抽屉里的顶部广告 */
	public ArrayList<TopAdEntity> topAdList;
	/** 侧滑菜单中的推广分类 */
	public ArrayList<PromotionFirstLevelEntity> promotionList;
	/** 淘豆规则与VIP兑换规则 */
	public ArrayList<TaoDouRuleEntity> taoDouRuleList;
	public ArrayList<VIPRuleEntity> vipRuleList;
	public SlidingMenu slidingMenu;
	public MultiDirectionSlidingDrawer drawer;
	public boolean isReady;

	public JDriver getDriver() {
		return driver;
	}

	public void setDriver(JDriver driver) {
		this.driver = driver;
	}

	public AuthStatus getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(AuthStatus authStatus) {
		this.authStatus = authStatus;
	}

	public DriverStatus getWorkingStatus() {
		return workingStatus;
	}

	public void setWorkingStatus(DriverStatus workingStatus) {
		this.workingStatus = workingStatus;
	}

	public int getCityId() {
		return cityId;
	}

	/** 确定选城页中选中的城市 */
	public void setCityId(int cityId) {
		// The name is taken from selectedCityName, so setSelectedCityName must be called first, or
		// the name of the previous selection is kept.
		this.cityId = cityId;
		cityName = selectedCityName;
		cityChosen = true;
	}

	/** 重新登录：当前城市回到登录返回或定位所得的城市 */
	public void clearChosenCity() {
		cityChosen = false;
		// Restores the last saved cur values; for example, with cur city 2 and chosen city 5, this
		// puts cityId back to 2.
		cityId = curCityId;
		cityName = curCityName;
	}

	public int getCurCityId() {
		return curCityId;
	}

	public void saveCurCityId(int cityId) {
		curCityId = cityId;
		// Example: cur city 2 and chosen city 5; a new location in city 3 sets curCityId to 3, but
		// getCityId still returns 5.
		if (!cityChosen) {
			this.cityId = cityId;
		}
	}

	public String getCityName() {
		return cityName;
	}

	public String getCurCityName() {
		return curCityName;
	}

	/**
	 * Reads the same field as getCityName.
	 */
	public String getCity() {
		return cityName;
	}

	public void setCurCityName(String cityName) {
		curCityName = cityName;
		if (!cityChosen) {
			this.cityName = cityName;
		}
	}

	public int getSelectedCityId() {
		return selectedCityId;
	}

	public void setSelectedCityId(int selectedCityId) {
		this.selectedCityId = selectedCityId;
	}

	public void setSelectedCityName(String selectedCityName) {
		this.selectedCityName = selectedCityName;
	}

	public void saveCarLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Same as saveCarLocation.
	 */
	public void setLocation(double latitude, double longitude) {
		saveCarLocation(latitude, longitude);
	}

	public void setCarPool(boolean carPool) {
		this.carPool = carPool;
	}

	public BMapManager getMapManager() {
		// Built on first use and kept afterwards, so every caller shares this one instance.
		if (mapManager == null) {
			mapManager = new BMapManager(this);
		}
		return mapManager;
	}
}
