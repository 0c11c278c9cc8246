/*
 * Serializable bean holding one driver's profile: int ids, counts and ratings, many String fields,
 * a boolean type flag, a rule-acceptance status and a memo, each behind a plain getter and setter.
 * No accessor checks or converts its value, so an unset int reads as 0, an unset String as null
 * and driverType as false.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

public class JDriver implements Serializable{

	/**
	 * A fixed version id keeps stored or transmitted instances compatible after the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Values such as star and driverAge are stored exactly as given, with no range check, so a
	 * negative or oversized int is kept.
	 */
	private int driverId,driverAge,companyId,driverExperience,star,sumAmoyMunber,vipDay;
	private String   driverPhone, driverName,driverHometown, driverAudit,driverLicense,
                     driverCompany,driverDJNumber,driverDJPhoto,driverhead,driverSfphotos,
                     driverSfid,driverHad,driverBeh,driverBjp,driverStatus,driverlicensep;	
	
	/**
	 * The boolean getter follows the isX naming, so it is isDriverType rather than getDriverType.
	 */
	private boolean driverType;
	private int driverRuleStatus;//司机是否同意了淘豆规则
	private String driverMemo;//个人签名
	
	
	public int getCompanyId() {
		return companyId;
	}
	public int getDriverAge() {
		return driverAge;
	}
	public String getDriverAudit() {
		return driverAudit;
	}
	public String getDriverBeh() {
		return driverBeh;
	}
	public String getDriverBjp() {
		return driverBjp;
	}
	public String getDriverCompany() {
		return driverCompany;
	}
	public String getDriverDJNumber() {
		return driverDJNumber;
	}
	public String getDriverDJPhoto() {
		return driverDJPhoto;
	}
	public int getDriverExperience() {
		return driverExperience;
	}
	public String getDriverHad() {
		return driverHad;
	}
	public String getDriverHometown() {
		return driverHometown;
	}
	public int getDriverId() {
		return driverId;
	}
	/**
	 * Returned exactly as stored; any masking for display has to happen where it is shown.
	 */
	public String getDriverLicense() {
		return driverLicense;
	}
	public String getDriverName() {
		return driverName;
	}
	public String getDriverPhone() {
		return driverPhone;
	}
	public int getDriverRuleStatus() {
		return driverRuleStatus;
	}
	/**
	 * getDriverSfId and getDriverSfid read the same field, so either returns what the last call to
	 * setDriverSfId or setDriverSfid stored.
	 */
	public String getDriverSfId() {
		return driverSfid;
	}
	public String getDriverSfid() {
		return driverSfid;
	}
	public String getDriverSfphotos() {
		return driverSfphotos;
	}
	public String getDriverStatus() {
		return driverStatus;
	}
	public String getDriverhead() {
		return driverhead;
	}
	public String getDriverlicensep() {
		return driverlicensep;
	}
	public int getStar() {
		return star;
	}
	public int getSumAmoyMunber() {
		return sumAmoyMunber;
	}
	public int getVipDay() {
		return vipDay;
	}
	public boolean isDriverType() {
		return driverType;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public void setDriverAge(int driverAge) {
		this.driverAge = driverAge;
	}
	public void setDriverAudit(String driverAudit) {
		this.driverAudit = driverAudit;
	}
	public void setDriverBeh(String driverBeh) {
		this.driverBeh = driverBeh;
	}
	public void setDriverBjp(String driverBjp) {
		this.driverBjp = driverBjp;
	}
	public void setDriverCompany(String driverCompany) {
		this.driverCompany = driverCompany;
	}
	public void setDriverDJNumber(String driverDJNumber) {
		this.driverDJNumber = driverDJNumber;
	}
	public void setDriverDJPhoto(String driverDJPhoto) {
		this.driverDJPhoto = driverDJPhoto;
	}
	public void setDriverExperience(int driverExperience) {
		this.driverExperience = driverExperience;
	}
	public void setDriverHad(String driverHad) {
		this.driverHad = driverHad;
	}
	public void setDriverHometown(String driverHometown) {
		this.driverHometown = driverHometown;
	}
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}
	public void setDriverLicense(String driverLicense) {
		this.driverLicense = driverLicense;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}
	public void setDriverRuleStatus(int driverRuleStatus) {
		this.driverRuleStatus = driverRuleStatus;
	}
	/**
	 * Both setters write driverSfid, so a later call through either name replaces the earlier
	 * value.
	 */
	public void setDriverSfId(String driverSfid) {
		this.driverSfid = driverSfid;
	}
	public void setDriverSfid(String driverSfid) {
		this.driverSfid = driverSfid;
	}
	public void setDriverSfphotos(String driverSfphotos) {
		this.driverSfphotos = driverSfphotos;
	}
	public void setDriverStatus(String driverStatus) {
		this.driverStatus = driverStatus;
	}
	public void setDriverType(boolean driverType) {
		this.driverType = driverType;
	}
	public void setDriverhead(String driverhead) {
		this.driverhead = driverhead;
	}
	public void setDriverlicensep(String driverlicensep) {
		this.driverlicensep = driverlicensep;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public void setSumAmoyMunber(int sumAmoyMunber) {
		this.sumAmoyMunber = sumAmoyMunber;
	}
	public void setVipDay(int vipDay) {
		this.vipDay = vipDay;
	}
	public String getDriverMemo() {
		return driverMemo;
	}
	public void setDriverMemo(String driverMemo) {
		this.driverMemo = driverMemo;
	}
	
	
}
