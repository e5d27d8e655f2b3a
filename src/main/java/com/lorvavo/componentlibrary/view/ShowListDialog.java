/*
 * Presents a list of strings as a vertical list and reports which row was chosen. Every
 * constructor stores the context and the list, then runs init. init inflates dialog_list, attaches
 * it at wrap-content size, and sets a vertical LinearLayoutManager and a DialogListAdapter over
 * the list. It passes each item click on to onTextClickListener, then closes the dialog. show
 * resizes the window to 80 percent of the display width once it is showing.
 */
package com.lorvavo.componentlibrary.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorvavo.componentlibrary.R;

import java.util.List;

public class ShowListDialog extends Dialog {
    private RecyclerView rv;
    /**
     * The caller's list is kept by reference, not copied here, and passed straight to the adapter.
     */
    private List<String> data;
    private onTextClickListener clickListener;
    private Context mContext;

    public void setonTextClickListener(onTextClickListener listener){
        this.clickListener = listener;
    }

    public ShowListDialog(Context context, List<String> dataList) {
        super(context);
        this.mContext = context;
        data = dataList;
        init();

    }

    public ShowListDialog(Context context, int themeResId, List<String> dataList) {
        super(context, themeResId);
        this.mContext = context;
        data = dataList;
        init();
    }

    public ShowListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, List<String> dataList) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        data = dataList;
        init();
    }

    /**
     * The lint suppression covers inflating with a null parent. With no parent, the layout root's
     * own layout params are dropped, which is why addContentView is given explicit WRAP_CONTENT
     * params.
     */
    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_list,
                null);
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rv = (RecyclerView)view.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        DialogListAdapter adapter = new DialogListAdapter(mContext,data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new DialogListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p) {
                // A click with no listener set is ignored and the dialog stays open.
                if(clickListener!=null){
                    clickListener.onItemClick(p);
                    dismiss();
                }
            }
        });

    }

    @Override
    public void show() {
        // Here the attributes are changed after super.show() and written back with setAttributes,
        // so the window that is already showing takes the new width.
        super.show();
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The cast truncates: a 1080-pixel display gives exactly 864, and a 1081-pixel one gives
        // 864.8, which becomes 864.
        int width = (int)(display.getWidth() *0.8);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    public interface onTextClickListener{
        public void onItemClick(int p);
    }
}
