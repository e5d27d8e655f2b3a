package com.lorvavo.commonui.entity;

/**
 * 提现页面刷新历史数据
 */

public class WithDrawalsEvent {
}
