/*
 * Holds three Strings for one category entry, each behind a plain getter and setter and null until
 * set.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

/**
 * 促销活动一级类别列表实体类
 */
public class PromotionFirstLevelEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String typeName;
	private String typeImgPath;
	/**
	 * advId is a String, so ids must be compared with equals rather than ==.
	 */
	private String advId;

	public String getAdvId() {
		return advId;
	}

	public String getTypeImgPath() {
		return typeImgPath;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public void setTypeImgPath(String typeImgPath) {
		this.typeImgPath = typeImgPath;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
