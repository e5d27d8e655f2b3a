/*
 * Adds no fields or behaviour to BaseEntity; it serves only as a distinct response type.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class ChecksmsverifycodeRes extends BaseEntity {
}
