package com.lorvavo.xygs.evententity;

import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 设置结束对字
 */
public class WordEndSetRes extends BaseEntity{
}
