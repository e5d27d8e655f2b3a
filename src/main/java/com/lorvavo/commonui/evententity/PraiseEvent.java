/*
 * Event carrying only a list position, which defaults to 0 when left unset.
 */
package com.lorvavo.commonui.evententity;

/**
 * 个人中心赞过列表点赞/取消点赞刷新后台数据
 */

public class PraiseEvent {
    public int position;//列表中对应的位置
}
