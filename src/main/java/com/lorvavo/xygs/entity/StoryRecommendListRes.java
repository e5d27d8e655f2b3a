/*
 * Holds a parsed list reply: JSON "code" fills codeX through @SerializedName, "time" fills time,
 * and the "data" array becomes a list of StoryRecommendBean, left null when that key is absent.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class StoryRecommendListRes extends BaseEntity {

	@SerializedName("code")
	private int codeX;
	private int time;
	private List<StoryRecommendBean> data;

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

	public List<StoryRecommendBean> getData() {
		return data;
	}

	public void setData(List<StoryRecommendBean> data) {
		this.data = data;
	}


}
