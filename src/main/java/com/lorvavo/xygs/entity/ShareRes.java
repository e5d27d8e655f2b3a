/*
 * No fields or methods of its own beyond those of BaseEntity.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class ShareRes extends BaseEntity {
}
