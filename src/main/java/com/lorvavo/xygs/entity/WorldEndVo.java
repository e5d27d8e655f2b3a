/*
 * Holds one audio record parsed from a reply, plus three booleans the client sets itself to track
 * playback and download. The server fields map to same-named JSON keys, with missing keys left at
 * 0 or null. The booleans start false on every new instance, including those Gson builds through
 * the implicit no-arg constructor. The getters and setters only read and write fields, so nothing
 * here keeps the three flags consistent with one another; callers must do that.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class WorldEndVo extends BaseEntity {

	private int audio_id;
	private int author_id;
	/**
	 * Stored as text, so "0.50" stays exactly "0.50". Any numeric comparison requires the caller
	 * to parse it first.
	 */
	private String price;
	private int listen_times;
	private int view_times;
	private int display;
	private int status;
	/**
	 * A separate int from status, mapped from its own "state" key. Setting one never changes the
	 * other.
	 */
	private int state;
	private String audio_path;
	private int length;
	private String create_timestamp;
	private String username;
	private String username_remark;
	private String hobby_drinking;
	private String profile_image_url;
	private int role;

	/**
	 * Three independent ints from keys of the same names. Each is 0 when the reply omits it.
	 */
	private int timer_main;
	private int timer_other;
	private int timer_replay;

	/**
	 * Gson writes fields directly, so a reply that happens to contain "is_play", "is_stop" or
	 * "is_loading" would overwrite these initial false values.
	 */
	private boolean is_play = false;//判断 是否正在播放
	private boolean is_stop = false;//判断 是否已停止
	private boolean is_loading = false;//判断 是否正在下载文件

	private String gender;

	/**
	 * These flag accessors do not use the getX/isX form. Gson ignores accessors, so parsing is
	 * unaffected, but bean-based tools will not find these properties.
	 */
	public boolean is_loading() {
		return is_loading;
	}

	public void set_loading(boolean is_loading) {
		this.is_loading = is_loading;
	}

	public boolean is_play() {
		return is_play;
	}

	public void setIs_play(boolean is_play) {
		this.is_play = is_play;
	}

	public boolean is_stop() {
		return is_stop;
	}

	public void setIs_stop(boolean is_stop) {
		this.is_stop = is_stop;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUsername_remark() {
		return username_remark;
	}

	public void setUsername_remark(String username_remark) {
		this.username_remark = username_remark;
	}

	public int getTimer_main() {
		return timer_main;
	}

	public void setTimer_main(int timer_main) {
		this.timer_main = timer_main;
	}

	public int getTimer_other() {
		return timer_other;
	}

	public void setTimer_other(int timer_other) {
		this.timer_other = timer_other;
	}

	public int getTimer_replay() {
		return timer_replay;
	}

	public void setTimer_replay(int timer_replay) {
		this.timer_replay = timer_replay;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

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
}
