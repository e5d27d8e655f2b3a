/*
 * Shows a three-option filter menu near the top-left of the screen and marks one option as
 * selected with a highlight colour and a visible check icon. The constructor positions the window
 * and stores the starting index. onCreate inflates dialog_menu, looks up the labels and icons, and
 * applies that index through setSelectedState. Taps on the three option rows go to the OnClickMenu
 * listener without closing the dialog, so the caller decides whether to dismiss it or to call
 * setSelectedState with the new index.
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
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.DensityUtil;

/**
 * 选择菜单
 * 自定义Dialog
 */
public class MenuSelectDialog extends AlertDialog implements View.OnClickListener {

    private  TextView tv_menu1;
    private  TextView tv_menu2;
    private  TextView tv_menu3;

    private  ImageView img_all_selected;
    private  ImageView img_brother_selected;
    private  ImageView img_sister_selected;


    private  Context mContext;
    /**
     * Must be set before any tap, because onClick passes the tapped row straight to it.
     */
    private  OnClickMenu onClickMenu;

    /**
     * Index of the option to mark when the dialog is first created. Only 0, 1 and 2 change
     * anything; other values leave the colours and icon visibility the layout gives.
     */
    int initialSelection;



    /**
     * Gravity LEFT|TOP with a y of -40 dp, converted by DensityUtil, places the menu at the
     * top-left shifted upward; a tap outside closes it.
     */
    public MenuSelectDialog(Context context,int flag) {
        super(context, R.style.MyDialogStyle);
        this.mContext = context;
        Window win = this.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.y = DensityUtil.dip2px(-40);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        win.setAttributes(params);
        setCanceledOnTouchOutside(true);
        initialSelection = flag;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_menu, null);
        AutoUtils.auto(view);
        setContentView(view);

        tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) findViewById(R.id.tv_menu3);


        img_all_selected = (ImageView) findViewById(R.id.img_all_selected);
        img_brother_selected = (ImageView) findViewById(R.id.img_brother_selected);
        img_sister_selected = (ImageView) findViewById(R.id.img_sister_selected);

        // The three option rows report taps here, and the listener tells them apart by id.
        findViewById(R.id.ll_screen_all).setOnClickListener(this);
        findViewById(R.id.ll_screen_brother).setOnClickListener(this);
        findViewById(R.id.ll_screen_sister).setOnClickListener(this);


        // Runs after the views are found, since setSelectedState uses them.
        setSelectedState( initialSelection) ;

    }

    @Override
    public void onClick(View view) {
        // There is no dismiss here, unlike the other menus, so the dialog stays open after a tap.
        onClickMenu.onClickMenu(view);
    }

    public void  setOnClickMenu(OnClickMenu onClickMenu){
        this.onClickMenu = onClickMenu;

    }


    /**
     * Highlights one label and shows its check icon while the other two labels get the normal
     * colour and their icons become INVISIBLE. For example, 1 gives row two the highlight colour
     * and shows only the middle check. Colours are read from mContext resources. The views are
     * found in onCreate, so this works only after the first show.
     */
    public void setSelectedState(int selected){
        switch (selected){
            case 0: // 全部
                tv_menu1.setTextColor(mContext.getResources().getColor(R.color.color_3baeff));

                tv_menu2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_menu3.setTextColor(mContext.getResources().getColor(R.color.color_333333));


                img_all_selected.setVisibility(View.VISIBLE);
                img_brother_selected.setVisibility(View.INVISIBLE);
                img_sister_selected.setVisibility(View.INVISIBLE);
                break;
            case 1: // 哥哥
                tv_menu2.setTextColor(mContext.getResources().getColor(R.color.color_3baeff));
                tv_menu1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_menu3.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                img_all_selected.setVisibility(View.INVISIBLE);
                img_brother_selected.setVisibility(View.VISIBLE);
                img_sister_selected.setVisibility(View.INVISIBLE);
                break;
            case 2: // 姐姐
                tv_menu2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_menu3.setTextColor(mContext.getResources().getColor(R.color.color_3baeff));
                tv_menu1.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                img_all_selected.setVisibility(View.INVISIBLE);
                img_brother_selected.setVisibility(View.INVISIBLE);
                img_sister_selected.setVisibility(View.VISIBLE);
                break;
            // Values outside 0 to 2, such as 3 or -1, change nothing.
            default:

                break;
        }


    }

    /**
     * Receives the tapped option row.
     */
    public  interface OnClickMenu{
        public  void onClickMenu(View v);
    }

}
