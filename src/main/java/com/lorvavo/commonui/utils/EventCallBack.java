/*
 * Single-method callback that hands back an untyped result object.
 */
package com.lorvavo.commonui.utils;

public interface EventCallBack
{
	public void onEventFinish(Object data);
}
