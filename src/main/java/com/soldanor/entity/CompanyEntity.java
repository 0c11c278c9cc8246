/*
 * Mutable data holder for one company in a recommended list; fields start at Java defaults (null
 * strings, 0, false) until a caller fills them through the setters, and nothing here validates or
 * derives values.
 */
package com.soldanor.entity;

/**
 * 推荐公司（餐饮、4S 店、救援等列表的一项）
 */
public class CompanyEntity {

	private String id;
	private String name;
	private String adress;
	private String photoUrl;
	/**
	 * Held as an int, separate from the photoUrl string; nothing in this class relates the two.
	 */
	private int headPortrait;
	/**
	 * Both flags stay false until set explicitly.
	 */
	private boolean hasGps;
	private boolean hasFee;
	private String phone_number;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(int headPortrait) {
		this.headPortrait = headPortrait;
	}

	public boolean isHasGps() {
		return hasGps;
	}

	public void setHasGps(boolean hasGps) {
		this.hasGps = hasGps;
	}

	public boolean isHasFee() {
		return hasFee;
	}

	public void setHasFee(boolean hasFee) {
		this.hasFee = hasFee;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
}
