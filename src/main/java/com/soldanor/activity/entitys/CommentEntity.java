/*
 * Serializable bean for one comment: String fields, int rank, number and ids, a float ocmTalk and
 * an untyped tag, all reached through getters and setters. It also defines three String constants
 * named for order states.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

public class CommentEntity implements Serializable{

	private String ocmContent,ocmState,ocmTime,user,ocmCall,mapType;
	/**
	 * These ints read as 0 until their setters run, so 0 can't tell an unset id from a real one.
	 */
	private int ocmRank,ocmNumber,ocmId,otherid;
	private float ocmTalk;
	/**
	 * tag must be null or hold a Serializable object when the entity is serialized, or
	 * NotSerializableException is thrown.
	 */
	private Object tag;
	
	
	
	
	public String getMapType() {
		return mapType;
	}
	public String getOcmCall() {
		return ocmCall;
	}
	public String getOcmContent() {
		return ocmContent;
	}
	public int getOcmId() {
		return ocmId;
	}
	public int getOcmNumber() {
		return ocmNumber;
	}
	public int getOcmRank() {
		return ocmRank;
	}
	public String getOcmState() {
		return ocmState;
	}
	public float getOcmTalk() {
		return ocmTalk;
	}
	public String getOcmTime() {
		return ocmTime;
	}
	public int getOtherid() {
		return otherid;
	}
	public Object getTag() {
		return tag;
	}
	public String getUser() {
		return user;
	}
	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
	public void setOcmCall(String ocmCall) {
		this.ocmCall = ocmCall;
	}
	public void setOcmContent(String ocmContent) {
		this.ocmContent = ocmContent;
	}
	public void setOcmId(int ocmId) {
		this.ocmId = ocmId;
	}
	public void setOcmNumber(int ocmNumber) {
		this.ocmNumber = ocmNumber;
	}
	public void setOcmRank(int ocmRank) {
		this.ocmRank = ocmRank;
	}
	public void setOcmState(String ocmState) {
		this.ocmState = ocmState;
	}
	public void setOcmTalk(float ocmTalk) {
		this.ocmTalk = ocmTalk;
	}
	public void setOcmTime(String ocmTime) {
		this.ocmTime = ocmTime;
	}
	public void setOtherid(int otherid) {
		this.otherid = otherid;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public void setUser(String user) {
		this.user = user;
	}
	
	
	/**
	 * Where this field is declared has no effect; the fixed value is what keeps serialized forms
	 * compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;
	
	//申诉中
	public final static String ORDERSTATE_APPEALING = "ORDER_REPERSENTATIONS";
	//申诉失败
	public final static String ORDERSTATE_REJUECT = "ORDER_REJECT";
	//申诉成功
	public final static String ORDERSTATE_SUCCESS = "ORDER_SUCCESS";
	
}
