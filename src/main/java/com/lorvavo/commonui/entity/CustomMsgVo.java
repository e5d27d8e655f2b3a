/*
 * Three private string fields with no accessors, so only reflection can read or set them.
 */
package com.lorvavo.commonui.entity;

/**
 * 自定义消息（系统消息） json
 */
public class CustomMsgVo {
    private String from_uid;
    private String group_name;
    private String to_uid;
}
