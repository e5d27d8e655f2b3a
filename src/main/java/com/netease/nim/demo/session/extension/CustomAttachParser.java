package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * The JSON of the app's custom attachments: the message type ("type", 7 for a share card), the
 * share fields, and the attachment's own data ("data", left empty in what is sent). A share card is
 * read back from the share fields, which sit under the same keys as in its data. Other types are
 * not the app's and parse to null.
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final int TYPE_SHARE = 7;
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";
    private static final String KEY_MSG_TYPE = "msg_type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMG = "img";
    private static final String KEY_DES = "des";
    private static final String KEY_CORPUS = "corpus";
    private static final String KEY_TID = "tid";
    private static final String KEY_TARGET_URL = "target_url";
    private static final String KEY_YUNXIN_ID = "yunxin_id";
    private static final String KEY_UID = "uid";

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSON.parseObject(json);
        if (object.getIntValue(KEY_TYPE) != TYPE_SHARE) {
            return null;
        }
        return new ShareAttachment(object, object.getString(KEY_MSG_TYPE),
                object.getString(KEY_TITLE), object.getString(KEY_IMG), object.getString(KEY_DES),
                object.getString(KEY_CORPUS), object.getString(KEY_TID), object.getString(KEY_TARGET_URL),
                object.getString(KEY_YUNXIN_ID), object.getString(KEY_UID));
    }

    public static String packData(int type, String msg_type, String title, JSONObject data, String img, String des,
                                  String corpusJson, String tid, String target_url, String yunxin_id, String uid) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        object.put(KEY_MSG_TYPE, msg_type);
        object.put(KEY_TITLE, title);
        object.put(KEY_DATA, data);
        object.put(KEY_IMG, img);
        object.put(KEY_DES, des);
        object.put(KEY_CORPUS, corpusJson);
        object.put(KEY_TID, tid);
        object.put(KEY_TARGET_URL, target_url);
        object.put(KEY_YUNXIN_ID, yunxin_id);
        object.put(KEY_UID, uid);
        return object.toJSONString();
    }
}
