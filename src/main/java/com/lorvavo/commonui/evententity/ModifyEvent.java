package com.lorvavo.commonui.evententity;

/**
 * 支付后事件 更改数据
 */

public class ModifyEvent {
    /** 积分 **/
    public int integral;
}
