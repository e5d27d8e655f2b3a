/*
 * A full-screen PopupWindow version of the share grid. The constructor stores the context and the
 * parallel icon and title arrays, then calls init. init inflates dialog_sharelist, builds one
 * ShareItem per icon, binds a four-column ShareAdapter, and passes each click on to
 * onTextClickListener before dismissing. The popup fills the screen with a see-through background.
 * A touch listener on the root view closes it when a touch ends above the pop_layout panel.
 */
package com.lorvavo.componentlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShowShareListDialog1 extends PopupWindow {
    private RecyclerView rv;
    private onTextClickListener clickListener;
    private Context mContext;
    private int[] icons;
    private String[] titles;
    private TextView tv_cancel;
    private List<ShareItem> data = new ArrayList<>();

    /**
     * titles must have at least as many entries as icons, because init reads titles[i] for each
     * icon index.
     */
    public ShowShareListDialog1(Context context, int[] icons, String[] titles) {
        super(context);
        mContext = context;
        this.icons = icons;
        this.titles = titles;


        init();
    }

    public void setonTextClickListener(onTextClickListener listener) {
        this.clickListener = listener;
    }

    @SuppressLint("InflateParams")
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, hence the InflateParams suppression; the popup takes its size
        // from setWidth and setHeight instead of the layout root.
        View view = inflater.inflate(R.layout.dialog_sharelist,null);
        AutoUtils.auto(view);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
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
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rv.setLayoutManager(manager);
        rv.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p) {
                // A click without a listener is ignored and the popup stays open.
                if (clickListener != null) {
                    clickListener.onItemClick(p);
                    dismiss();
                }
            }
        });

        // 设置PopupWindow的View
        this.setContentView(view);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可获得焦点
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // This translucent drawable covers the whole MATCH_PARENT popup, so it shows around the
        // panel.
        this.setBackgroundDrawable(dw);
        // The popup fills the screen, so a tap next to the panel lands inside it; the touch
        // listener below is what closes the popup for such taps.
        this.setOutsideTouchable(true);
        // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on every touch, so it follows any layout change. It is in the root view's
                // coordinates, the same ones event.getY() reports.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release above the panel dismisses: with the panel top at 1200,
                    // lifting at y 500 closes the popup, while lifting at y 1500 leaves it open.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including
                // presses and moves, so none of them passes through.
                return true;
            }
        });


    }

    public interface onTextClickListener {
        public void onItemClick(int p);
    }
}
