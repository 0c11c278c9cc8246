/*
 * Serializable bean for one app entry: a model name, two int fields and three Strings including
 * localPath, all reached through plain getters and setters.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

public class PromotAppEntity  implements Serializable{
   
	private static final long serialVersionUID = 1L;

	private String modelname;
	/**
	 * Both ints start at 0, and nothing here marks an unset value apart from that.
	 */
	private int sendclent,mobileid;
	private String mobilesystem,mobileexpand,localPath;

	public String getLocalPath() {
		return localPath;
	}

	public String getMobileexpand() {
		return mobileexpand;
	}

	public int getMobileid() {
		return mobileid;
	}

	public String getMobilesystem() {
		return mobilesystem;
	}

	public String getModelname() {
		return modelname;
	}

	public int getSendclent() {
		return sendclent;
	}

	/**
	 * Stored as given; this class never checks that the path exists.
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setMobileexpand(String mobileexpand) {
		this.mobileexpand = mobileexpand;
	}

	public void setMobileid(int mobileid) {
		this.mobileid = mobileid;
	}

	public void setMobilesystem(String mobilesystem) {
		this.mobilesystem = mobilesystem;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public void setSendclent(int sendclent) {
		this.sendclent = sendclent;
	}
	
}
