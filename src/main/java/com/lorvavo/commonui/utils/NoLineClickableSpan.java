/*
 * Clickable text span with no underline; a click does nothing unless a subclass overrides onClick.
 */
package com.lorvavo.commonui.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 不带下划线、不改文字颜色的可点击文字；默认点击不做事，需要时重写 onClick
 */
public class NoLineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, the link color is never applied and the text keeps its own
        // color.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
