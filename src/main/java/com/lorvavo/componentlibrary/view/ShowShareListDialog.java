/*
 * Bottom sheet with a four-column grid of share entries, built only when asked: the constructors
 * only store the context. initData supplies parallel icon and title arrays and then runs init.
 * init sets dialog_sharelist as content, makes one ShareItem per icon, binds them to a
 * ShareAdapter, and passes each item click on to onTextClickListener before dismissing. initData
 * must be called before show, because until then no content view is set. show widens the window to
 * the full display width and anchors it to the bottom.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShowShareListDialog extends Dialog {

    private RecyclerView rv;
    private onTextClickListener clickListener;
    private Context mContext;
    private TextView tv_cancel;
    private String[] titles;
    private int[] icons;
    /**
     * init appends one ShareItem per icon to this list.
     */
    private List<ShareItem> data = new ArrayList<>();

    public void setonTextClickListener(onTextClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Only records the context; the layout is built later, in initData.
     */
    public ShowShareListDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }


    public ShowShareListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public ShowShareListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * titles must have at least as many entries as icons, because init indexes titles with every
     * icon index. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void initData(int[] icons, String[] titles) {
        this.icons = icons;
        this.titles = titles;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_sharelist);
        // Comes after setContentView because findViewById can only find views in the inflated
        // layout.
        AutoUtils.auto(findViewById(R.id.pop_layout));
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        for (int i = 0; i < icons.length; i++) {
            ShareItem shareItem = new ShareItem();
            shareItem.setIcon(icons[i]);
            shareItem.setTitle(titles[i]);
            data.add(shareItem);
        }
        ShareAdapter shareAdapter = new ShareAdapter(mContext, data);
        // Four cells per row: eight icons make exactly two full rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rv.setLayoutManager(manager);
        rv.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p) {
                // With no listener, tapping a cell neither reports the tap nor closes the dialog.
                if (clickListener != null) {
                    clickListener.onItemClick(p);
                    dismiss();
                }
            }
        });
    }


    @Override
    public void show() {
        // mContext must be an Activity, or this cast throws ClassCastException.
        getWindow().getAttributes().width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }

    public interface onTextClickListener {
        public void onItemClick(int p);
    }
}
