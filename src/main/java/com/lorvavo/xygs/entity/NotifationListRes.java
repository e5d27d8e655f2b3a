/*
 * Holds a decoded response with a status code, an int time, a list of NotifationBean and a count
 * object, each behind an unchecked get and set pair.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class NotifationListRes extends BaseEntity {
	@SerializedName("code")
	private int codeX;
	private int time;
	private List<NotifationBean> data;
	/**
	 * Typed as the nested DataBean of XianyuNotifyCountRes, so any change to that class's shape
	 * changes what this field holds.
	 */
	private XianyuNotifyCountRes.DataBean count;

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

	public List<NotifationBean> getData() {
		return data;
	}

	public void setData(List<NotifationBean> data) {
		this.data = data;
	}

	public XianyuNotifyCountRes.DataBean getCount() {
		return count;
	}

	public void setCount(XianyuNotifyCountRes.DataBean count) {
		this.count = count;
	}
}
