/*
 * Wraps a reply: the JSON key "code" lands in codeX, "time" lands in time, and the "data" object
 * becomes one UserInfo, or null when it is missing.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

public class UserInfoRes extends BaseEntity {
	@SerializedName("code")
	private int codeX;
	private int time;
	private UserInfo data;

	public int getCodeX() {
		return codeX;
	}

	public void setCodeX(int codeX) {
		this.codeX = codeX;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
