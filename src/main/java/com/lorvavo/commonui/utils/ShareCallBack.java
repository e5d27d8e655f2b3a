/*
 * Three callbacks, each given the SHARE_MEDIA platform; onError also receives the Throwable.
 */
package com.lorvavo.commonui.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareCallBack {
    void onResult(SHARE_MEDIA platform);
    void onCancel(SHARE_MEDIA platform);
    void onError(SHARE_MEDIA platform, Throwable throwable);
}
