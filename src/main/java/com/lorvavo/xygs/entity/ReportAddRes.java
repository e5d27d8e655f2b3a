/*
 * Declares no members of its own; it carries only what BaseEntity defines.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class ReportAddRes extends BaseEntity {
}
