/*
 * Rebuilds a PromotionNormAdEntity from a parcel by reading nine strings and then the latitude and
 * longitude as doubles.
 */
package com.soldanor.activity.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按PromotionNormAdEntity.writeToParcel的顺序读回
 */
public class PromotionNormAdEntityCreator implements
		Parcelable.Creator<PromotionNormAdEntity> {

	@Override
	public PromotionNormAdEntity createFromParcel(Parcel source) {
		PromotionNormAdEntity ad = new PromotionNormAdEntity();
		// Parcels carry no field names, so these reads must match writeToParcel's write order
		// exactly; reordering either side shifts every later field.
		ad.setAdImgPath(source.readString());
		ad.setAdSummary(source.readString());
		ad.setAdUrl(source.readString());
		ad.setAddress(source.readString());
		ad.setAdid(source.readString());
		ad.setAdname(source.readString());
		ad.setMainImgPath(source.readString());
		ad.setMemo(source.readString());
		ad.setPhoneNumber(source.readString());
		ad.setLat(source.readDouble());
		ad.setLng(source.readDouble());
		return ad;
	}

	@Override
	public PromotionNormAdEntity[] newArray(int size) {
		// Required for typed arrays; the slots start as null.
		return new PromotionNormAdEntity[size];
	}
}
