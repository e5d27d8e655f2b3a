/*
 * Reports a share event to the server. fetchShareTimes builds a form map from the signed-in user
 * and the share bean and sends it through CommonModel.share. Only the latest request handle is
 * kept in a static field, and each call cancels the previous request before sending. The response
 * handler ignores every outcome, so callers get no result back.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.model.CommonModel;

import java.util.HashMap;
import java.util.Map;

public class ShareReportUtils {
    private static RequestHandle requestShareHandle;
    public static void fetchShareTimes(Context mContext, ShareBean shareBean) {
        if (requestShareHandle != null) {
            requestShareHandle.cancel(true);
        }
        // Without a token, uid stays empty, so shares by signed-out users are still sent, just
        // with an empty uid.
        String uid="";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))){
             uid=UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid",String.valueOf(uid));
        // The whole bean is sent as JSON in share_data, and tid, pid and platform are also sent as
        // separate fields.
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());
        map.put("to_platform", shareBean.getPlatform());
        final CommonModel model = new CommonModel(mContext);
        requestShareHandle = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), ShareRes.class));
    }

    static class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity response) {
        }

        @Override
        public void onFail(BaseEntity response) {
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void notNetwork(BaseEntity response) {
        }

        @Override
        public void connectionTimeOut(BaseEntity response) {
        }

    }
}
