/*
 * Shows a top-right menu for a user profile with three visible rows; the third row switches
 * between adding to and removing from the blacklist. The constructor positions the window and
 * stores the blacklist flag. onCreate runs on the first show, inflates dialog_notemore_menu and
 * applies that flag once. A row tap closes the dialog and hands the tapped row to the OnClickMenu
 * listener. There are no setters, so the blacklist label set in onCreate cannot be changed on this
 * instance.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

/**
 * 个人中心更多菜单
 * 自定义Dialog
 *注意事项，非许特殊状态。必须是在初始化的时候赋值，因为是关联Dialog创建
 */
public class MenuPersonCenterMoreDialog extends AlertDialog implements View.OnClickListener {

    private  TextView tv_menu1;
    private  TextView tv_menu2;
    private  TextView tv_menu3;
    private  TextView tv_menu4;

    private  ImageView img_menu1;
    private  ImageView img_menu2;
    private  ImageView img_menu3;

    private LinearLayout ll_menu1_group;
    private LinearLayout ll_menu2_group;
    private LinearLayout ll_menu3_group;
    private LinearLayout ll_menu4_group;

    private  Context mContext;


    /**
     * Must be set before any tap, because onClick calls it without a check.
     */
    private  OnClickMenu onClickMenu;

    /**
     * Read only in onCreate: true labels row three remove from blacklist and false labels it add
     * to blacklist.
     */
    private boolean isInblacklist;


    /**
     * Gravity TOP|RIGHT and a y offset of 80 dp through DensityUtil place the menu under the
     * top-right corner; taps outside dismiss it.
     */
    public MenuPersonCenterMoreDialog(Context context,boolean isInblacklist) {
        super(context, R.style.MenuDialogStyle);
        this.mContext = context;
        Window win = this.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.y = DensityUtil.dip2px(80);
        win.setAttributes(params);
        setCanceledOnTouchOutside(true);
        this.isInblacklist =  isInblacklist;


    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notemore_menu,null);
        AutoUtils.auto(view);
        setContentView(view);

        tv_menu1  = (TextView) findViewById(R.id.tv_menu1);
        tv_menu2  = (TextView) findViewById(R.id.tv_menu2);
        tv_menu3  = (TextView) findViewById(R.id.tv_menu3);
        tv_menu4  = (TextView) findViewById(R.id.tv_menu4);

        img_menu1 = (ImageView) findViewById(R.id.img_menu1);
        img_menu2 = (ImageView) view.findViewById(R.id.img_menu2);
        img_menu3 = (ImageView) findViewById(R.id.img_menu3);


        ll_menu1_group = (LinearLayout) findViewById(R.id.ll_menu1_group);
        ll_menu2_group = (LinearLayout) findViewById(R.id.ll_menu2_group);
        ll_menu3_group = (LinearLayout) findViewById(R.id.ll_menu3_group);
        ll_menu4_group = (LinearLayout) findViewById(R.id.ll_menu4_group);

        // Row four is wired too, but it is hidden just below, so it cannot fire.
        findViewById(R.id.ll_menu1_group).setOnClickListener(this);
        findViewById(R.id.ll_menu2_group).setOnClickListener(this);
        findViewById(R.id.ll_menu3_group).setOnClickListener(this);
        findViewById(R.id.ll_menu4_group).setOnClickListener(this);


        // Whatever the flag, row two becomes report and row four is removed.
        ll_menu4_group.setVisibility(View.GONE);
        img_menu2.setImageResource(R.drawable.popup_report);
        tv_menu2.setText("举报");

        if(isInblacklist){
            //在黑名单
            img_menu3.setImageResource(R.drawable.popup_add_blacklist);
            tv_menu3.setText("移出黑名单");
        }else{
           //不在黑名单
            img_menu3.setImageResource(R.drawable.popup_add_blacklist);
            tv_menu3.setText("加入黑名单");
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses before calling the listener.
        dismiss();
        onClickMenu.onClickMenu(view);
    }

    public void  setOnClickMenu(OnClickMenu onClickMenu){
        this.onClickMenu = onClickMenu;

    }

    /**
     * Receives the tapped row container, which is told apart by its id.
     */
    public  interface OnClickMenu{
        public  void onClickMenu(View v);
    }

}
