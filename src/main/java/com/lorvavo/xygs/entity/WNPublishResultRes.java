/*
 * Wraps a reply: "code" goes to codeX via @SerializedName, "time" goes to time, and the "data"
 * object is parsed as a WorldEndVo, so only fields that WorldEndVo declares are kept.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

public class WNPublishResultRes extends BaseEntity {

	@SerializedName("code")
	private int codeX;
	private int time;
	private WorldEndVo data;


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

	public WorldEndVo getData() {
		return data;
	}

	public void setData(WorldEndVo data) {
		this.data = data;
	}
}
