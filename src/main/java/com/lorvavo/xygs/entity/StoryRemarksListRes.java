/*
 * Holds a reply whose "data" array Gson turns into DataBean items, each carrying an optional
 * nested QuoteInfoBean. Parsing goes only from JSON keys to fields: with Gson's default naming
 * each snake_case field name is its own JSON key, so renaming a field silently stops it from being
 * filled. Keys without a matching field are ignored. Declared fields the reply omits keep Java
 * defaults: 0 for int, null for String and objects. The getters and setters only read and write
 * these fields and hold no logic.
 */
package com.lorvavo.xygs.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class StoryRemarksListRes extends BaseEntity {

	/**
	 * The annotation binds the JSON key "code" to codeX. Renaming the Java field is harmless, but
	 * dropping the annotation would make Gson look for a key "codeX" and leave the value at 0.
	 */
	@SerializedName("code")
	private int codeX;
	/**
	 * Declared as int, so Gson throws on a JSON number above 2147483647 or with a fraction, for
	 * example 1.5, instead of truncating it. A missing key leaves 0.
	 */
	private int time;
	/**
	 * Stays null when "data" is absent or JSON null, so callers must check for null before
	 * iterating. An empty JSON array gives an empty list.
	 */
	private List<DataBean> data;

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

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Each item is both a BaseEntity and Serializable. Java serialization of an item also
	 * serializes the quote_info object it holds, which is why QuoteInfoBean must stay
	 * Serializable. No serialVersionUID is declared, so the JVM computes one from the class shape:
	 * adding or removing a field makes older serialized copies fail to load with
	 * InvalidClassException.
	 */
	public static class DataBean extends BaseEntity implements Serializable {

		private int pid;
		private int tid;
		private int author_id;
		private int quote_pid;
		private int is_first;
		/**
		 * Stored exactly as the JSON string. No parsing or trimming happens here.
		 */
		private String content;
		private int is_diagnosis;
		private String diagnosis_attitude;
		private int is_share;
		private String share_data;
		/**
		 * Kept as a plain String. If a reply sends this, or share_data, as a JSON array or object,
		 * Gson throws and the whole reply fails to parse.
		 */
		private String tags;
		private int quote_times;
		private int post_recommend_add;
		private int status;
		/**
		 * Kept as text, not converted to a number or a date. Any parsing of this value happens
		 * outside this class.
		 */
		private String create_timestamp;
		private int favorite_times;
		/**
		 * This and the other yes/no style fields such as is_first, is_diagnosis, is_share and
		 * recommended are ints. A JSON true or false here makes Gson throw, while 0 or 1 parse as
		 * usual.
		 */
		private int favorited;
		private String username;
		private String hobby_drinking;
		private int role;
		private String profile_image_url;
		private int recommended;
		/**
		 * Null when the reply has no "quote_info" key or gives JSON null. Otherwise it holds one
		 * level of nesting, since QuoteInfoBean declares no quote_info of its own and Gson skips
		 * any deeper one.
		 */
		private QuoteInfoBean quote_info;

		/**
		 * Declared apart from the other fields but mapped the same way, from the key
		 * "username_remark".
		 */
		private String username_remark;

		public String getUsername_remark() {
			return username_remark;
		}

		public void setUsername_remark(String username_remark) {
			this.username_remark = username_remark;
		}

		public int getFavorited() {
			return favorited;
		}

		public void setFavorited(int favorited) {
			this.favorited = favorited;
		}

		public int getFavorite_times() {
			return favorite_times;
		}

		public void setFavorite_times(int favorite_times) {
			this.favorite_times = favorite_times;
		}

		public int getRecommended() {
			return recommended;
		}

		public void setRecommended(int recommended) {
			this.recommended = recommended;
		}

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getTid() {
			return tid;
		}

		public void setTid(int tid) {
			this.tid = tid;
		}

		public int getAuthor_id() {
			return author_id;
		}

		public void setAuthor_id(int author_id) {
			this.author_id = author_id;
		}

		public int getQuote_pid() {
			return quote_pid;
		}

		public void setQuote_pid(int quote_pid) {
			this.quote_pid = quote_pid;
		}

		public int getIs_first() {
			return is_first;
		}

		public void setIs_first(int is_first) {
			this.is_first = is_first;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getIs_diagnosis() {
			return is_diagnosis;
		}

		public void setIs_diagnosis(int is_diagnosis) {
			this.is_diagnosis = is_diagnosis;
		}

		public String getDiagnosis_attitude() {
			return diagnosis_attitude;
		}

		public void setDiagnosis_attitude(String diagnosis_attitude) {
			this.diagnosis_attitude = diagnosis_attitude;
		}

		public int getIs_share() {
			return is_share;
		}

		public void setIs_share(int is_share) {
			this.is_share = is_share;
		}

		public String getShare_data() {
			return share_data;
		}

		public void setShare_data(String share_data) {
			this.share_data = share_data;
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public int getQuote_times() {
			return quote_times;
		}

		public void setQuote_times(int quote_times) {
			this.quote_times = quote_times;
		}

		public int getPost_recommend_add() {
			return post_recommend_add;
		}

		public void setPost_recommend_add(int post_recommend_add) {
			this.post_recommend_add = post_recommend_add;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getCreate_timestamp() {
			return create_timestamp;
		}

		public void setCreate_timestamp(String create_timestamp) {
			this.create_timestamp = create_timestamp;
		}

		/**
		 * Returns the nested object as-is, so a change made through it is seen by every holder of
		 * this DataBean.
		 */
		public QuoteInfoBean getQuote_info() {
			return quote_info;
		}

		public void setQuote_info(QuoteInfoBean quote_info) {
			this.quote_info = quote_info;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getHobby_drinking() {
			return hobby_drinking;
		}

		public void setHobby_drinking(String hobby_drinking) {
			this.hobby_drinking = hobby_drinking;
		}

		public String getProfile_image_url() {
			return profile_image_url;
		}

		public void setProfile_image_url(String profile_image_url) {
			this.profile_image_url = profile_image_url;
		}

		public int getRole() {
			return role;
		}

		public void setRole(int role) {
			this.role = role;
		}

		/**
		 * Repeats most DataBean fields for the quoted entry and adds uid. It implements only
		 * Serializable, not BaseEntity, and carries no nested quote. It has no serialVersionUID,
		 * so changing its fields also breaks loading of previously serialized DataBean items that
		 * held a quote.
		 */
		public static class QuoteInfoBean implements Serializable {
			private int pid;
			private int tid;
			private int author_id;
			/**
			 * Present only in the quoted entry and typed as String. A numeric JSON uid such as 42
			 * is still read in, as the text "42".
			 */
			private String uid;
			private int quote_pid;
			private String create_timestamp;
			private int is_first;
			private String content;
			private int quote_times;
			private int role;
			private String username;
			private String hobby_drinking;
			private String profile_image_url;

			/**
			 * These fields come after a blank line but are mapped like the rest; their order has
			 * no effect on Gson parsing.
			 */
			private int recommended;
			private int favorited;
			private int favorite_times;
			private String username_remark;
			private int is_diagnosis;
			private String diagnosis_attitude;
			private int is_share;
			private String share_data;
			private String tags;
			private int post_recommend_add;
			private int status;

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

			public String getUsername_remark() {
				return username_remark;
			}

			public void setUsername_remark(String username_remark) {
				this.username_remark = username_remark;
			}

			public int getRecommended() {
				return recommended;
			}

			public void setRecommended(int recommended) {
				this.recommended = recommended;
			}

			public int getFavorited() {
				return favorited;
			}

			public void setFavorited(int favorited) {
				this.favorited = favorited;
			}

			public int getFavorite_times() {
				return favorite_times;
			}

			public void setFavorite_times(int favorite_times) {
				this.favorite_times = favorite_times;
			}


			public int getPid() {
				return pid;
			}

			public void setPid(int pid) {
				this.pid = pid;
			}

			public int getTid() {
				return tid;
			}

			public void setTid(int tid) {
				this.tid = tid;
			}

			public int getAuthor_id() {
				return author_id;
			}

			public void setAuthor_id(int author_id) {
				this.author_id = author_id;
			}

			public int getQuote_pid() {
				return quote_pid;
			}

			public void setQuote_pid(int quote_pid) {
				this.quote_pid = quote_pid;
			}

			public int getIs_first() {
				return is_first;
			}

			public void setIs_first(int is_first) {
				this.is_first = is_first;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public int getIs_diagnosis() {
				return is_diagnosis;
			}

			public void setIs_diagnosis(int is_diagnosis) {
				this.is_diagnosis = is_diagnosis;
			}

			public String getDiagnosis_attitude() {
				return diagnosis_attitude;
			}

			public void setDiagnosis_attitude(String diagnosis_attitude) {
				this.diagnosis_attitude = diagnosis_attitude;
			}

			public int getIs_share() {
				return is_share;
			}

			public void setIs_share(int is_share) {
				this.is_share = is_share;
			}

			public String getShare_data() {
				return share_data;
			}

			public void setShare_data(String share_data) {
				this.share_data = share_data;
			}

			public String getTags() {
				return tags;
			}

			public void setTags(String tags) {
				this.tags = tags;
			}

			public int getQuote_times() {
				return quote_times;
			}

			public void setQuote_times(int quote_times) {
				this.quote_times = quote_times;
			}

			public int getPost_recommend_add() {
				return post_recommend_add;
			}

			public void setPost_recommend_add(int post_recommend_add) {
				this.post_recommend_add = post_recommend_add;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public String getCreate_timestamp() {
				return create_timestamp;
			}

			public void setCreate_timestamp(String create_timestamp) {
				this.create_timestamp = create_timestamp;
			}


			public String getUsername() {
				return username;
			}

			public void setUsername(String username) {
				this.username = username;
			}

			public String getHobby_drinking() {
				return hobby_drinking;
			}

			public void setHobby_drinking(String hobby_drinking) {
				this.hobby_drinking = hobby_drinking;
			}

			public String getProfile_image_url() {
				return profile_image_url;
			}

			public void setProfile_image_url(String profile_image_url) {
				this.profile_image_url = profile_image_url;
			}

			public int getRole() {
				return role;
			}

			public void setRole(int role) {
				this.role = role;
			}
		}
	}
}
