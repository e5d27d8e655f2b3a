/*
 * Logout response that adds nothing to what BaseEntity declares.
 */
package com.lorvavo.baseuilibrary.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

public class LogoutRes extends BaseEntity {
}
