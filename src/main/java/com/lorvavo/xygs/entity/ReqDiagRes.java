/*
 * Adds nothing to BaseEntity; an instance holds only inherited state.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class ReqDiagRes extends BaseEntity {
}
