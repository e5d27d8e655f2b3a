package com.lorvavo.commonui.evententity;

/**
 * 收藏event
 */
public class CollectEvent {
/**
 * Both fields start null; senders must fill them before posting.
 */
public String  content;//收藏类型
public String  chart_uid;//需要收藏的用户id
}
