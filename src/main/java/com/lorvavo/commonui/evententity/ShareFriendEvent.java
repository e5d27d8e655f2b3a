/*
 * Event wrapping one ShareBean, which stays null unless the poster sets shareBean.
 */
package com.lorvavo.commonui.evententity;

import com.lorvavo.commonui.entity.ShareBean;

/**
 * 分享名片给金融好友成功后刷新列表
 */

public class ShareFriendEvent {
    public ShareBean shareBean;
}
