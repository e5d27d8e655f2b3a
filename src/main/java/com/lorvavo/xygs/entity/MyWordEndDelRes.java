/*
 * Adds no fields, so a parsed instance carries only what BaseEntity defines.
 */
package com.lorvavo.xygs.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class MyWordEndDelRes extends BaseEntity {

}
