/*
 * Popup menu dialog placed at the top right of the window with four tappable rows whose labels and
 * icons the caller fills in. onCreate inflates the layout and routes all four rows to one handler.
 * That handler closes the dialog and passes the tapped row view to an optional OnClickMenu.
 * showOtherCorpus relabels the first three rows, picks the second row's icon from the given text
 * and hides the fourth row.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.DensityUtil;

public class MenuCorpusMoreDialog extends AlertDialog implements View.OnClickListener {
    private LinearLayout ll_menu1_group;
    private LinearLayout ll_menu2_group;
    private LinearLayout ll_menu3_group;
    private LinearLayout ll_menu4_group;
    private TextView tv_menu1;
    private TextView tv_menu2;
    private TextView tv_menu3;
    private ImageView img_menu1;
    private ImageView img_menu2;
    private ImageView img_menu3;
    private OnClickMenu onClickMenu;
    private Context mContext;
    public boolean isMyCorpus;

    public MenuCorpusMoreDialog(Context context) {
        super(context, R.style.MenuDialogStyle);
        mContext = context;
        Window win = getWindow();
        // A fresh LayoutParams replaces the window's attributes as a whole, with top-right gravity
        // and a y offset from DensityUtil.dip2px(80).
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.y = DensityUtil.dip2px(80);
        win.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields exist only after onCreate, which the dialog runs on its first show() or
        // create(). Calling showOtherCorpus before that finds them null.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_corpusmore_menu, null);
        AutoUtils.auto(view);
        setContentView(view);
        tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) findViewById(R.id.tv_menu3);
        img_menu1 = (ImageView) findViewById(R.id.img_menu1);
        img_menu2 = (ImageView) view.findViewById(R.id.img_menu2);
        img_menu3 = (ImageView) findViewById(R.id.img_menu3);
        ll_menu1_group = (LinearLayout) findViewById(R.id.ll_menu1_group);
        ll_menu2_group = (LinearLayout) findViewById(R.id.ll_menu2_group);
        ll_menu3_group = (LinearLayout) findViewById(R.id.ll_menu3_group);
        ll_menu4_group = (LinearLayout) findViewById(R.id.ll_menu4_group);

        // All four rows share this dialog's onClick, and the receiver tells them apart by the view
        // it is given.
        findViewById(R.id.ll_menu1_group).setOnClickListener(this);
        findViewById(R.id.ll_menu2_group).setOnClickListener(this);
        findViewById(R.id.ll_menu3_group).setOnClickListener(this);
        findViewById(R.id.ll_menu4_group).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes before forwarding, even when no OnClickMenu is set.
        dismiss();
        if (onClickMenu != null) {
            onClickMenu.onClickMenu(v);
        }
    }


    public void setOnClickMenu(OnClickMenu onClickMenu) {
        this.onClickMenu = onClickMenu;
    }


    /**
     * 展示他人文集的菜单
     */
    public void showOtherCorpus(String collect_state) {
        tv_menu1.setText("分享");
        tv_menu2.setText(collect_state);
        // Only this exact string selects the collected icon; any other value, including null, gets
        // the uncollected one.
        if(TextUtils.equals("取消收藏",collect_state)){
            img_menu2.setImageResource(R.drawable.pupop_collected);
        }else {
            img_menu2.setImageResource(R.drawable.popup_collect);
        }
        tv_menu3.setText("举报");
        img_menu3.setImageResource(R.drawable.popup_report);
        // Row 4 is hidden, and nothing in this class shows it again.
        ll_menu4_group.setVisibility(View.GONE);
    }

    public interface OnClickMenu {
        void onClickMenu(View view);
    }
}
