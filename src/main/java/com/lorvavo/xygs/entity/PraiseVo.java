/*
 * Declares no members, so it carries only what BaseEntity defines.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class PraiseVo extends BaseEntity {
}
