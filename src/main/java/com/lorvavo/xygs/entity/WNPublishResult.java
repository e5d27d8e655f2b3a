/*
 * Holds one audio record as plain fields and is Serializable, but it does not extend BaseEntity.
 * It has most of WorldEndVo's fields, lacks that class's state, timer and local play flags, and
 * adds recommend. WNPublishResultRes parses its data into WorldEndVo, not into this class. With
 * Gson's default naming, each snake_case field name doubles as its JSON key.
 */
package com.lorvavo.xygs.entity;

import java.io.Serializable;

public class WNPublishResult implements Serializable {

	private int audio_id;
	private int author_id;
	/**
	 * A String, so a reply value like "9.90" keeps its exact digits with no floating-point
	 * rounding. A JSON number is also accepted and stored as its text.
	 */
	private String price;
	private int listen_times;
	private int view_times;
	private int display;
	private int status;
	private String audio_path;
	private int length;
	/**
	 * Kept as raw text, with no conversion to a date.
	 */
	private String create_timestamp;
	private String username;
	private String hobby_drinking;
	private String profile_image_url;
	private int role;
	/**
	 * A String, unlike the int flags elsewhere, so whatever text the reply sends is kept
	 * unchanged.
	 */
	private String recommend;

	public int getAudio_id() {
		return audio_id;
	}

	public void setAudio_id(int audio_id) {
		this.audio_id = audio_id;
	}

	public int getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(int author_id) {
		this.author_id = author_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getListen_times() {
		return listen_times;
	}

	public void setListen_times(int listen_times) {
		this.listen_times = listen_times;
	}

	public int getView_times() {
		return view_times;
	}

	public void setView_times(int view_times) {
		this.view_times = view_times;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAudio_path() {
		return audio_path;
	}

	public void setAudio_path(String audio_path) {
		this.audio_path = audio_path;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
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

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
