/*
 * TextView whose constructors set the system serif typeface after the usual attribute handling, so
 * it replaces any typeface given in XML.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用衬线字体显示的 TextView（话题标题等处）
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SERIF);
    }
}
