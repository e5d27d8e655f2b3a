package com.lorvavo.baseuilibrary.ui;

import android.content.Context;

/**
 * The waiting, success and failure dialog of every screen: DialogCustomer, whose message can
 * also change while it waits.
 */
public class DialogMedical extends DialogCustomer {

    public DialogMedical(Context context) {
        super(context);
    }

    public DialogMedical(Context context, int theme) {
        super(context, theme);
    }

    public void update(String msg) {
        tv_desc.setText(msg);
    }
}
