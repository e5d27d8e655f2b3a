/*
 * Creates and shows the group-apply and share dialogs from static methods, holding at most one of
 * each. A second call cancels the previous instance before building a new one with MyDialogStyle,
 * cancelable by back press and by an outside touch. The returned dialog is already showing, so the
 * caller configures it afterwards.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;

import com.lorvavo.commonui.R;

public class DialogUtils {

	private static GroupApplyInDialog applyInDialog = null;
	private static ShareToFriendDialog shareDialog = null;

	public static GroupApplyInDialog showApplyInDialog(Context context) {
		if (applyInDialog != null) {
			applyInDialog.cancel();
			applyInDialog = null;
		}
		applyInDialog = new GroupApplyInDialog(context, R.style.MyDialogStyle);
		applyInDialog.setCancelable(true);
		applyInDialog.setCanceledOnTouchOutside(true);
		applyInDialog.show();
		return applyInDialog;
	}

	public static ShareToFriendDialog showShareToFriendDialog(Context context) {
		if (shareDialog != null) {
			shareDialog.cancel();
			shareDialog = null;
		}
		shareDialog = new ShareToFriendDialog(context, R.style.MyDialogStyle);
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
		return shareDialog;
	}
}
