/*
 * Renders one row of a multi-select list. inflate looks up the text and image views once, and
 * refresh fills them from a Pair of label and selected flag, showing the selection through the
 * image view's pressed state.
 */
package com.netease.nim.demo.avchat.widgets;

import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.lorvavo.xygs.R;

public class MultiSelectDialogViewHolder extends TViewHolder{
    private TextView textView;
    private ImageView imageView;

    @Override
    protected int getResId() {
        return R.layout.multi_select_dialog_list_item;
    }

    @Override
    protected void inflate() {
        textView = (TextView)view.findViewById(R.id.select_dialog_text_view);
        imageView = (ImageView)view.findViewById(R.id.select_dialog_image_view);
    }

    @Override
    protected void refresh(Object item) {
        // Items that are not a Pair are ignored and the row keeps what it last showed. The cast
        // assumes a String label and a Boolean flag.
        if(item instanceof Pair<?, ?>){
            Pair<String, Boolean> p = (Pair<String, Boolean>)item;
            textView.setText(p.first);
            imageView.setPressed(p.second);
        }
    }
}
