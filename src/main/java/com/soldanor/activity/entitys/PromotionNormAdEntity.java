/*
 * Carries one normal promotion ad between Android components by flattening it into a Parcel. Four
 * string fields (image path, URL, id and name) are inherited from PromotionAdBase and the rest are
 * declared here. writeToParcel emits all of them in one fixed order, and the CREATOR must rebuild
 * the object by reading them back in exactly that order.
 */
package com.soldanor.activity.entitys;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionNormAdEntity extends PromotionAdBase implements Parcelable {
	
	/**
	 * adUrl
	 * adid
	 * adname
	 * adImgPath
	 * memo 订单分配广告 备注
	 * address 订单分配广告地址
	 * phoneNumber 广告电话
	 * adSummary 广告简介
	 * lat 纬度
	 * lng 经度
	 * mainImgPath
	 * 
	 */
	private String adSummary;
	private String memo;
	private String address;
	private String phoneNumber;
	private String mainImgPath;
	private double  lat;
	private double  lng;
	
	/**
	 * Android's Parcel machinery finds the rebuilding factory through this public static field
	 * named CREATOR. PromotionNormAdEntityCreator has to read nine strings and then two doubles,
	 * in the order writeToParcel uses.
	 */
	public static final Parcelable.Creator<PromotionNormAdEntity> CREATOR=
			 new PromotionNormAdEntityCreator();
   
   
	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(adImgPath);
		dest.writeString(adSummary);
		dest.writeString(adUrl);
		dest.writeString(address);
		dest.writeString(adid);
		dest.writeString(adname);
		dest.writeString(mainImgPath);
		dest.writeString(memo);
		dest.writeString(phoneNumber);
		// The coordinates come after all the strings. writeDouble keeps full precision, so
		// readDouble at the same position returns the identical value.
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		
	}

	public String getAdImgPath() {
		return adImgPath;
	}

	public void setAdImgPath(String adImgPath) {
		this.adImgPath = adImgPath;
	}
	
	
	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getAdname() {
		return adname;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public String getAdSummary() {
		return adSummary;
	}

	public void setAdSummary(String adSummary) {
		this.adSummary = adSummary;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAddress() {
		return address;
	}
	
	
	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getMainImgPath() {
		return mainImgPath;
	}

	public void setMainImgPath(String mainImgPath) {
		this.mainImgPath = mainImgPath;
	}
	
}
