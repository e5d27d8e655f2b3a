/*
 * Names a BaseEntity subtype that adds no fields of its own.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class UpdateStoryRes extends BaseEntity {
}
