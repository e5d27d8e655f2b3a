/*
 * Declares no members of its own, so everything it holds comes from BaseEntity.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class CorpusEditNameRes extends BaseEntity {
}
