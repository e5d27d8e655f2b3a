/*
 * Share-message attachment of type 7, carrying image, title, description, msg_type, tid, corpus,
 * target url, yunxin_id and uid. It holds private copies of these fields beside the inherited ones
 * ending in 1. The full constructor fills the inherited set from its arguments, then load fills
 * the private set from the JSON object. As a result, getTitle and getDes return what data held,
 * while getMsg_type1 returns the msg_type argument. toJson overrides the base version, builds the
 * payload itself only when send is false, and passes the private fields to
 * CustomAttachParser.packData.
 */
package com.netease.nim.demo.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ShareAttachment extends CustomAttachment2 {

    public static final String Corpus = "corpus";
    public static final String Target_url = "target_url";
    public static final String Yunxin_id = "yunxin_id";
    public static final String Uid = "uid";

    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";
    private static final String KEY_PATH = "path";
    private static final String Share_img = "img";
    private static final String Share_title = "title";
    private static final String Share_des = "des";
    private static final String Share_type = "msg_type";//消息类型
    private static final String Share_tid = "tid";

    private String img;
    private String title;
    private String des;
    private String msg_type;
    private String tid;
    private String corpusJson;
    private String target_url;
    private String yunxin_id;
    private String uid;
    /**
     * This field hides the base class's private type. No code here sets it, so it stays 0, while
     * getType returns the base value, which is 7 after the full constructor.
     */
    protected int type;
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



    public static String getKeySize() {
        return KEY_SIZE;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCorpusJson() {
        return corpusJson;
    }

    public void setCorpusJson(String corpusJson) {
        this.corpusJson = corpusJson;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public ShareAttachment() {
    }
    public ShareAttachment(JSONObject data, String msg_type,String title,String img,String dec,String corpusJson,String tid,String target_url,String yunxin_id,String uid) {
        // 7: 分享消息类型
        super(7, msg_type, title, img,dec,corpusJson,tid,target_url,yunxin_id,uid);
        // yunxin_id and uid go into both field sets here, because load does not read them from
        // data.
        this.yunxin_id=yunxin_id;
        this.yunxin_id1=yunxin_id;
        this.uid=uid;
        this.uid1=uid;
        // data must be non-null, since load calls getString on it directly; a key missing from
        // data leaves that field null.
        load(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // With send true, the payload object stays empty and only the separate arguments below
            // carry the values. With send false, every share key is written, except that yunxin_id
            // and uid are added only when non-empty.
            if (!send) {
                // The checked names are non-empty constants, so this put and the six after it
                // always run, even when the value is null.
                if (!TextUtils.isEmpty(Share_img)) {
                    data.put(Share_img, img);
                }
                if (!TextUtils.isEmpty(Share_title)) {
                    data.put(Share_title, title);
                }
                if (!TextUtils.isEmpty(Share_des)) {
                    data.put(Share_des, des);
                }
                if (!TextUtils.isEmpty(Share_type)) {
                    data.put(Share_type, msg_type);
                }
                if (!TextUtils.isEmpty(Share_tid)) {
                    data.put(Share_tid, tid);
                }
                if (!TextUtils.isEmpty(Corpus)) {
                    data.put(Corpus, corpusJson);
                }
                if (!TextUtils.isEmpty(Target_url)) {
                    data.put(Target_url, target_url);
                }
                // Unlike the keys above, these two checks test the stored value, so an empty
                // yunxin_id or uid is left out.
                if (!TextUtils.isEmpty(yunxin_id)) {
                    data.put(Yunxin_id, yunxin_id);
                }

                if (!TextUtils.isEmpty(uid)) {
                    data.put(Uid, uid);
                }
            }
        } catch (Exception e) {
            // An exception while filling data is only printed, and packing continues with whatever
            // was already put.
            e.printStackTrace();
        }

        // The literal 7 is passed in place of a type field, matching the value the constructor
        // gives the base class.
        return CustomAttachParser.packData(7, msg_type,title,
                data,img,des,corpusJson,tid,target_url,yunxin_id,uid);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (!TextUtils.isEmpty(Share_img)) {
            data.put(Share_img, img);
        }
        if (!TextUtils.isEmpty(Share_title)) {
            data.put(Share_title, title);
        }
        if (!TextUtils.isEmpty(Share_des)) {
            data.put(Share_des, des);
        }
        if (!TextUtils.isEmpty(Share_type)) {
            data.put(Share_type, msg_type);
        }
        if (!TextUtils.isEmpty(Share_tid)) {
            data.put(Share_tid, tid);
        }
        if (TextUtils.isEmpty(Corpus)) {
            data.put(Corpus, corpusJson);
        }
        if (!TextUtils.isEmpty(Target_url)) {
            data.put(Target_url, target_url);
        }
        if (!TextUtils.isEmpty(yunxin_id)) {
            data.put(Yunxin_id, yunxin_id);
        }
        if (!TextUtils.isEmpty(uid)) {
            data.put(Uid, uid);
        }

    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (!TextUtils.isEmpty(Share_img)) {
            data.put(Share_img, img);
        }
        if (!TextUtils.isEmpty(Share_title)) {
            data.put(Share_title, title);
        }
        if (!TextUtils.isEmpty(Share_des)) {
            data.put(Share_des, des);
        }
        if (!TextUtils.isEmpty(Share_type)) {
            data.put(Share_type, msg_type);
        }
        if (!TextUtils.isEmpty(Share_tid)) {
            data.put(Share_tid, tid);
        }
        if (TextUtils.isEmpty(Corpus)) {
            data.put(Corpus, corpusJson);
        }
        if (!TextUtils.isEmpty(Target_url)) {
            data.put(Target_url, target_url);
        }
        if (!TextUtils.isEmpty(yunxin_id)) {
            data.put(Yunxin_id, yunxin_id);
        }
        if (!TextUtils.isEmpty(uid)) {
            data.put(Uid, uid);
        }

        return data;
    }

    public String getMsg_type() {
        return msg_type;
    }

    /**
     * Updates both the private and the inherited copy, so the list digest, which reads
     * getMsg_type1, sees the change.
     */
    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
        this.msg_type1 = msg_type;
    }

    public static String getKeyPath() {
        return KEY_PATH;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Reads seven share keys from data. yunxin_id, uid and type are left untouched here.
     */
    private void load(JSONObject data) {
        img = data.getString(Share_img);
        title = data.getString(Share_title);
        des = data.getString(Share_des);
        tid = data.getString(Share_tid);
        corpusJson = data.getString(Corpus);
        target_url = data.getString(Target_url);
        msg_type = data.getString(Share_type);
    }
}
