/*
 * Declares nothing of its own; the response carries only BaseEntity's fields.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class SendsmsverifycodeRes extends BaseEntity {
}
