/*
 * Abstract base for custom message attachments serialized with fastjson. It keeps the share fields
 * in public fields ending in 1, plus a numeric type. Its toJson hands all of them, together with
 * the subclass's packData result, to CustomAttachParser.packData. Subclasses supply parseData,
 * which fromJson calls only for non-null input, and packData, which this toJson calls on every
 * serialization.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息基类 利用fastjson 解析
 */
public abstract class CustomAttachment2 implements MsgAttachment {
    /**
     * ShareAttachment declares the same public key constants, and those hide these.
     */
    public static final String Corpus = "corpus";
    public static final String Target_url = "target_url";
    private static final String Share_img = "img";
    private static final String Share_title = "title";
    private static final String Share_des = "des";
    private static final String Share_type = "msg_type";//消息类型
    private static final String Share_tid = "tid";
    /**
     * Only the full constructor sets this; the no-arg constructor leaves it 0.
     */
    private int type;                         // 消息类型

    public String img1;
    public String title1;
    public String des1;
    public String msg_type1;
    public String tid1;
    public String corpusJson1;
    public String target_url1;
    public String yunxin_id1;
    public String uid1;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getDes1() {
        return des1;
    }

    public void setDes1(String des1) {
        this.des1 = des1;
    }

    public String getMsg_type1() {
        return msg_type1;
    }

    public void setMsg_type1(String msg_type1) {
        this.msg_type1 = msg_type1;
    }

    public String getTid1() {
        return tid1;
    }

    public void setTid1(String tid1) {
        this.tid1 = tid1;
    }

    public String getCorpusJson1() {
        return corpusJson1;
    }

    public void setCorpusJson1(String corpusJson1) {
        this.corpusJson1 = corpusJson1;
    }

    public String getTarget_url1() {
        return target_url1;
    }

    public void setTarget_url1(String target_url1) {
        this.target_url1 = target_url1;
    }

    public String getYunxin_id1() {
        return yunxin_id1;
    }

    public void setYunxin_id1(String yunxin_id1) {
        this.yunxin_id1 = yunxin_id1;
    }

    public String getUid1() {
        return uid1;
    }

    public void setUid1(String uid1) {
        this.uid1 = uid1;
    }

    /**
     * The constructor is package-private, so only classes in this package can use it. Each
     * argument is stored straight into its matching field; dec goes into des1.
     */
    CustomAttachment2(int type, String msg_type, String title, String img,String dec,String corpusJson,String tid,String target_url,String yunxin_id,String uid) {
        this.type = type;
        this.msg_type1 = msg_type;
        this.title1 = title;
        this.img1 = img;
        this.des1 = dec;
        this.corpusJson1=corpusJson;
        this.tid1=tid;
        this.target_url1=target_url;
        this.yunxin_id1=yunxin_id;
        this.uid1=uid;
    }
    CustomAttachment2(){}
    /**
     * A null object is ignored, so parseData always receives a non-null argument.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag plays no part here. packData runs fresh on each call, so the result
        // reflects the current field values.
        return CustomAttachParser.packData(type,msg_type1,title1, packData(),img1,des1,corpusJson1,tid1,target_url1,yunxin_id1,uid1);
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
