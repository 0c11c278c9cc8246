/*
 * Serializable bean for one order record: ocmMoney and usermobile as Strings, ocmcall and
 * ocmMoneyTime as longs, and ocmid as an int.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

public class OrderEntity  implements Serializable{
    
	private static final long serialVersionUID = 1L;
	private String ocmMoney;
	
	/**
	 * Reads the field ocmcall declared further down; Java allows fields to be declared after the
	 * methods that use them.
	 */
	public long getOcmCall() {
		return ocmcall;
	}

	public String getOcmMoney() {
		return ocmMoney;
	}

	public long getOcmMoneyTime() {
		return ocmMoneyTime;
	}

	public int getOcmid() {
		return ocmid;
	}

	public String getUsermobile() {
		return usermobile;
	}

	public void setOcmCall(long ocmcall) {
		this.ocmcall = ocmcall;
	}

	/**
	 * The amount is kept as a String, so any arithmetic needs parsing first.
	 */
	public void setOcmMoney(String ocmMoney) {
		this.ocmMoney = ocmMoney;
	}

	public void setOcmMoneyTime(long ocmMoneyTime) {
		this.ocmMoneyTime = ocmMoneyTime;
	}

	public void setOcmid(int ocmid) {
		this.ocmid = ocmid;
	}

	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}

	private long ocmcall,ocmMoneyTime;
	private int ocmid;
	private String usermobile;
	
	
	
}
