/*
 * Serializable bean for one leaderboard row, holding a driver's id, name, head path and an int
 * total, with three int constants 1–3 naming ranking kinds.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

public class JRankingEntity implements Serializable{

	private int driverId,total;
	private String driverName,driverhead;
	
	
	/**
	 * The constants are plain ints, and nothing in this class rejects a kind value outside 1–3.
	 */
	public static final int RANKINGTYPE_TAODOU = 1;
	public static final int RANKINGTYPE_ONLINE = 2;
	public static final int RANKINGTYPE_STARLEVEL = 3;
	
	public int getDriverId() {
		return driverId;
	}
	public String getDriverName() {
		return driverName;
	}
	public String getDriverhead() {
		return driverhead;
	}
	public int getTotal() {
		return total;
	}
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public void setDriverhead(String driverhead) {
		this.driverhead = driverhead;
	}
	public void setTotal(int total) {
		this.total = total;
	}

	private static final long serialVersionUID = 1L;
	
}
