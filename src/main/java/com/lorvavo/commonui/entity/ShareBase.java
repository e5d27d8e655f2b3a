/*
 * Serializable share payload made of string fields plus an int length. The corpus appears twice:
 * as raw text in corpusJson and as an object in corpusVo. No method links the two, so setting one
 * leaves the other as it was, and whoever fills the object must keep them consistent.
 */
package com.lorvavo.commonui.entity;

import java.io.Serializable;

/**
 * The content of a share: sent as share_data and read back by the shared-card views.
 */
public class ShareBase implements Serializable {
    /**
     * Free text; the values it may take are not checked here.
     */
    private String type;
    private String title;
    private String description;
    private String image;
    private String target_url;
    /**
     * The ids here are kept as strings, unlike the int ids in MyCorpusVo.
     */
    private String tid;
    private String pid;
    private String uid;
    private String yunxin_id;
    private String sex;
    /**
     * The only int field; it defaults to 0 when never set.
     */
    private int length;
    /**
     * Text form of a corpus; it is not parsed here.
     */
    private String corpusJson;
    /**
     * Serialized along with the share because MyCorpusVo implements Serializable; it may be null.
     */
    private MyCorpusVo corpusVo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getCorpusJson() {
        return corpusJson;
    }

    public void setCorpusJson(String corpusJson) {
        this.corpusJson = corpusJson;
    }

    public MyCorpusVo getCorpusVo() {
        return corpusVo;
    }

    public void setCorpusVo(MyCorpusVo corpusVo) {
        this.corpusVo = corpusVo;
    }
}
