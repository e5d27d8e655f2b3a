/*
 * Has the same shape as the recommend list reply, except the StoryRecommendBean array is read from
 * the key "list". A reply carrying it under "data" leaves list null, because Gson matches keys to
 * field names.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class StoryRecommendZhenduanListRes extends BaseEntity {

	@SerializedName("code")
	private int codeX;
	private int time;
	private List<StoryRecommendBean> list;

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

	public List<StoryRecommendBean> getList() {
		return list;
	}

	public void setList(List<StoryRecommendBean> list) {
		this.list = list;
	}


}
