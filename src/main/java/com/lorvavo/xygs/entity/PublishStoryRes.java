/*
 * Adds no members; an instance holds only what BaseEntity defines.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class PublishStoryRes extends BaseEntity {
}
