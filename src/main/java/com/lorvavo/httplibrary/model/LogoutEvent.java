/*
 * Marker event posted on EventBus when the server reports code 6007.
 */
package com.lorvavo.httplibrary.model;

public class LogoutEvent {
}
