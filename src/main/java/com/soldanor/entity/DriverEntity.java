/*
 * Serializable holder for one driver's details, so a whole instance can travel as a serialized
 * extra and be rebuilt on another screen. Fields mix ints (isGood, rating, serviceState) with
 * strings; number-like values such as distance, starting_price and driving_years stay strings,
 * leaving formatting and parsing to the caller. Only plain getters and setters exist, and no field
 * is derived from another.
 */
package com.soldanor.entity;

import java.io.Serializable;

/**
 * 司机，作为 "DriverEntity" 在地图司机详情与评价之间传递
 */
public class DriverEntity implements Serializable {

	/**
	 * Kept fixed at 1: with an unchanged UID, reading data written before a field was added leaves
	 * that field at its default instead of failing.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String heade;
	private String name;
	/**
	 * The int fields read 0 until set, which a reader cannot tell apart from an explicit 0.
	 */
	private int isGood;
	private int rating;
	private String driverlic;
	private int serviceState;
	private String starting_price;
	private String telephonenumber;
	private String native_place;
	private String distance;
	/**
	 * The four time fields are independent strings; nothing here orders or combines them.
	 */
	private String timeone;
	private String timetwo;
	private String timethree;
	private String timefour;
	private String renewal;
	private String driving_years;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeade() {
		return heade;
	}

	public void setHeade(String heade) {
		this.heade = heade;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsGood() {
		return isGood;
	}

	public void setIsGood(int isGood) {
		this.isGood = isGood;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getDriverlic() {
		return driverlic;
	}

	public void setDriverlic(String driverlic) {
		this.driverlic = driverlic;
	}

	public int getServiceState() {
		return serviceState;
	}

	public void setServiceState(int serviceState) {
		this.serviceState = serviceState;
	}

	public String getStarting_price() {
		return starting_price;
	}

	public void setStarting_price(String starting_price) {
		this.starting_price = starting_price;
	}

	public String getTelephonenumber() {
		return telephonenumber;
	}

	public void setTelephonenumber(String telephonenumber) {
		this.telephonenumber = telephonenumber;
	}

	public String getNative_place() {
		return native_place;
	}

	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTimeone() {
		return timeone;
	}

	public void setTimeone(String timeone) {
		this.timeone = timeone;
	}

	public String getTimetwo() {
		return timetwo;
	}

	public void setTimetwo(String timetwo) {
		this.timetwo = timetwo;
	}

	public String getTimethree() {
		return timethree;
	}

	public void setTimethree(String timethree) {
		this.timethree = timethree;
	}

	public String getTimefour() {
		return timefour;
	}

	public void setTimefour(String timefour) {
		this.timefour = timefour;
	}

	public String getRenewal() {
		return renewal;
	}

	public void setRenewal(String renewal) {
		this.renewal = renewal;
	}

	public String getDriving_years() {
		return driving_years;
	}

	public void setDriving_years(String driving_years) {
		this.driving_years = driving_years;
	}
}
