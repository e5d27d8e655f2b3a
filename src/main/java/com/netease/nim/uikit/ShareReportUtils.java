/*
 * Reports a share event to the server while awaiting at most one report at a time. fetchShareTimes
 * cancels the previous request held in the static handle, builds a map from the logged-in uid and
 * the ShareBean, and sends it through ImModel.share. The nested handler ignores every outcome, so
 * callers get no result back.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class ShareReportUtils {
    /**
     * Shared by all callers, so a new report cancels one still pending and only the latest is
     * awaited.
     */
    private static RequestHandle requestShareHandle;

    public static void fetchShareTimes(Context mContext, ShareBean shareBean) {
        if (requestShareHandle != null) {
            requestShareHandle.cancel(true);
        }

        // Without a token, getLoginInfo is never called and uid stays empty.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        // The whole bean is sent as JSON, and its tid, pid and platform are also copied into
        // separate fields.
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());
        map.put("to_platform", shareBean.getPlatform());

        ImModel model = new ImModel(mContext);
        requestShareHandle = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));
    }

    /**
     * Every callback body is empty, so success, failure, timeout and no-network results are all
     * discarded.
     */
    static class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {

        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {

        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
        }
    }
}
