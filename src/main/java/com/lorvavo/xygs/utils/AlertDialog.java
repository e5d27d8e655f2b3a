/*
 * Shows a one-button dialog built from the dialog_alert layout, with a title and a confirm button
 * whose texts come from setInfo. Each constructor stores the context and then runs init, which
 * loads the views and wires the button. A caller sets the texts with setInfo and a listener with
 * setonConfirmClickListener, then calls show.
 */
package com.lorvavo.xygs.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

public class AlertDialog extends Dialog {

	private TextView tv_title;
	private TextView btn_confirm;
	private Context mContext;

	private onConfirmClickListener clickListener;

	public interface onConfirmClickListener {
		void onOkClick();
	}

	public void setonConfirmClickListener(onConfirmClickListener listener) {
		clickListener = listener;
	}

	public AlertDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AlertDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		this.setContentView(R.layout.dialog_alert);
		AutoUtils.auto(findViewById(R.id.ll_root));
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes on a tap only when a listener is set; with no listener the tap
				// does nothing and the dialog stays open.
				if (clickListener != null) {
					clickListener.onOkClick();
					dismiss();
				}
			}
		});
	}

	/**
	 * Relies on init having already found both views, which every constructor ensures before
	 * returning.
	 */
	public void setInfo(String title, String btn_name) {

		tv_title.setText(title);
		btn_confirm.setText(btn_name);
	}

	@Override
	public void show() {
		super.show();
		
	}

}
