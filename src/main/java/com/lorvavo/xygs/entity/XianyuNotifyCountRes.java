/*
 * Wraps a reply whose "data" object holds five int values under the keys SYS, COM, FOL, REC and
 * BAL. "code" maps to codeX through @SerializedName.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

public class XianyuNotifyCountRes extends BaseEntity {

	@SerializedName("code")
	private int codeX;
	private int time;
	private DataBean data;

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

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Gson matches these upper-case field names to JSON keys case-sensitively, so a key such as
	 * "sys" is ignored. Any value the reply omits stays 0.
	 */
	public static class DataBean {

		private int SYS;
		private int COM;
		private int FOL;
		private int REC;
		private int BAL;

		public int getSYS() {
			return SYS;
		}

		public void setSYS(int SYS) {
			this.SYS = SYS;
		}

		public int getCOM() {
			return COM;
		}

		public void setCOM(int COM) {
			this.COM = COM;
		}

		public int getFOL() {
			return FOL;
		}

		public void setFOL(int FOL) {
			this.FOL = FOL;
		}

		public int getREC() {
			return REC;
		}

		public void setREC(int REC) {
			this.REC = REC;
		}

		public int getBAL() {
			return BAL;
		}

		public void setBAL(int BAL) {
			this.BAL = BAL;
		}
	}
}
