package com.lorvavo.commonui.evententity;

/**
 * 支付返回跳转
 */

public class EventPay {
}
