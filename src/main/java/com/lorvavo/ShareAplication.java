package com.lorvavo;

import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.entity.ShareBean;

/**
 * Keeps what is being shared while the user picks where it goes (a platform, a friend, a note).
 */
public class ShareAplication extends BaseApplication {
    public static ShareAplication instance;
    private static ShareBean shareBean;
    private static boolean share;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ShareBean getShareBean() {
        return shareBean;
    }

    public static void setShareBean(ShareBean bean) {
        shareBean = bean;
    }

    public static boolean isShare() {
        return share;
    }

    public static void setShare(boolean isShare) {
        share = isShare;
    }
}
