/*
 * Describes one audio recording entry with an id string, listen count, audio id, display value,
 * path, length and creation time text. It also has an isPlay flag that starts false and is changed
 * through setPlay.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyWordendVo extends BaseEntity {

    private String yunxin_id;
    private int listen_times;
    private int audio_id;
    private int display;
    private String audio_path;
    private int length;
    private String create_timestamp;
    /**
     * Starts false on every new instance. A parser that builds objects through the no-arg
     * constructor keeps it false unless the input carries a key named isPlay.
     */
    private boolean isPlay = false;

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public int getListen_times() {
        return listen_times;
    }

    public void setListen_times(int listen_times) {
        this.listen_times = listen_times;
    }

    /**
     * The accessor pair follows boolean-property naming, isPlay/setPlay, rather than the field
     * name, so bean tools see a property named play.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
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
}
