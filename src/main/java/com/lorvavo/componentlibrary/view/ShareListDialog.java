/*
 * Shows a bottom sheet with a four-column grid of share entries, built from parallel icon and
 * title arrays, plus a cancel text. The constructor stores both arrays and calls init. init turns
 * each pair into a ShareItem, hands the list to ShareAdapter, and passes each item click on to
 * onTextClickListener with p before closing. show gives the window the display's full width and
 * bottom gravity.
 */
package com.lorvavo.componentlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShareListDialog extends Dialog {
    private RecyclerView rv;
    private onTextClickListener clickListener;
    private Context mContext;
    private TextView tv_cancel;
    private String[] titles;
    private int[] icons;
    /**
     * Filled once by init, one entry per icon, in array order.
     */
    private List<ShareItem> data = new ArrayList<>();

    public void setonTextClickListener(onTextClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * titles must have at least as many entries as icons, since init reads titles[i] for every
     * icon index. A shorter titles array throws ArrayIndexOutOfBoundsException, and a null icons
     * array throws NullPointerException.
     */
    public ShareListDialog(Context context, int[] icons, String[] titles) {
        super(context);
        mContext = context;
        this.icons = icons;
        this.titles = titles;
        init();

    }

    private void init() {
        setContentView(R.layout.dialog_list);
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
        // Four cells per row, so seven icons, for example, fill one row of four and a second row
        // of three.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rv.setLayoutManager(manager);
        rv.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p) {
                // Without a listener the click is dropped and the dialog stays open.
                if (clickListener != null) {
                    clickListener.onItemClick(p);
                    dismiss();
                }
            }
        });
    }

    public interface onTextClickListener {
        public void onItemClick(int p);
    }

    @Override
    public void show() {
        // mContext must be an Activity, or this cast throws ClassCastException.
        getWindow().getAttributes().width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // Set before super.show() so the first display already uses these window settings.
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }
}
