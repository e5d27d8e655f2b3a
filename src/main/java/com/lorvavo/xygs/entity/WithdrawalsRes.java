/*
 * Names a BaseEntity subtype that declares no fields of its own.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class WithdrawalsRes extends BaseEntity {
}
