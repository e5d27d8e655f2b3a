/*
 * Shows a four-row top-right menu for a story, with rows that depend on constructor flags: edit,
 * delete and a public/private toggle for the user's own story, otherwise collect or uncollect. The
 * constructor positions the window and stores the flags. onCreate runs on the first show, inflates
 * dialog_notemore_menu and sets labels, icons and visibility from those flags once. Tapping a row
 * closes the dialog and hands the row to the OnClickMenu listener. The setters relabel rows later
 * and depend on the views found in onCreate.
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
 * 故事更多菜单
 * 自定义Dialog
 *注意事项，非许特殊状态。必须是在初始化的时候赋值，因为是关联Dialog创建
 */
public class MenuStoryMoreDialog extends AlertDialog implements View.OnClickListener {

    private  TextView tv_menu1;
    private  TextView tv_menu2;
    private  TextView tv_menu3;
    private  TextView tv_menu4;

    private  ImageView img_menu1;
    private  ImageView img_menu2;
    private  ImageView img_menu3;
    /**
     * Row four's icon is kept because this menu swaps it according to the public/private state.
     */
    private  ImageView img_menu4;

    private LinearLayout ll_menu1_group;
    private LinearLayout ll_menu2_group;
    private LinearLayout ll_menu3_group;
    private LinearLayout ll_menu4_group;

    private  Context mContext;

    /**
     * These flags are read only in onCreate, so later changes must go through the setters.
     */
    private boolean isCollect;
    private boolean isPrivateStory;

    private  boolean isMyNoteDetails;

    /**
     * Must be set before any tap, because onClick calls it directly.
     */
    private  OnClickMenu onClickMenu;


    /**
     * Gravity TOP|RIGHT plus 80 dp down through DensityUtil places the menu below the top-right
     * corner; a tap outside closes it.
     */
    public MenuStoryMoreDialog(Context context, boolean isMyNoteDetails, boolean isCollect, boolean isPrivateStory) {
        super(context, R.style.MenuDialogStyle);
        this.mContext = context;
        Window win = this.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.y = DensityUtil.dip2px(80);
        win.setAttributes(params);
        setCanceledOnTouchOutside(true);
        this.isMyNoteDetails =  isMyNoteDetails;
        this.isCollect = isCollect;
        this.isPrivateStory = isPrivateStory;

    }



    /**
     * Called once, on the first show, so the rows reflect only the constructor flags.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notemore_menu,null);
        AutoUtils.auto(view);
        setContentView(view);

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.ll_menu);
        tv_menu1  = (TextView) findViewById(R.id.tv_menu1);
        tv_menu2  = (TextView) findViewById(R.id.tv_menu2);
        tv_menu3  = (TextView) findViewById(R.id.tv_menu3);
        tv_menu4  = (TextView) findViewById(R.id.tv_menu4);

        img_menu1 = (ImageView) findViewById(R.id.img_menu1);
        img_menu2 = (ImageView) view.findViewById(R.id.img_menu2);
        img_menu3 = (ImageView) findViewById(R.id.img_menu3);
        img_menu4 = (ImageView) findViewById(R.id.img_menu4);


        ll_menu1_group = (LinearLayout) findViewById(R.id.ll_menu1_group);
        ll_menu2_group = (LinearLayout) findViewById(R.id.ll_menu2_group);
        ll_menu3_group = (LinearLayout) findViewById(R.id.ll_menu3_group);
        ll_menu4_group = (LinearLayout) findViewById(R.id.ll_menu4_group);

        // All row containers share this listener; rows set to GONE cannot be tapped.
        findViewById(R.id.ll_menu1_group).setOnClickListener(this);
        findViewById(R.id.ll_menu2_group).setOnClickListener(this);
        findViewById(R.id.ll_menu3_group).setOnClickListener(this);
        findViewById(R.id.ll_menu4_group).setOnClickListener(this);


        // For the user's own story, rows two and three become edit and delete, and row four offers
        // the opposite of the current visibility; for example, isPrivateStory true gives make
        // public with the public icon.
        if(isMyNoteDetails){//自己笔记
            //状态
            img_menu2.setImageResource(R.drawable.popup_edit);
            tv_menu2.setText("编辑");
            img_menu3.setImageResource(R.drawable.popup_del);
            tv_menu3.setText("删除");
            if(isPrivateStory){
                tv_menu4.setText("设为公开");
                img_menu4.setImageResource(R.drawable.popup_pub);
            }else{
                tv_menu4.setText("设为私密");
                img_menu4.setImageResource(R.drawable.popup_simi);
            }

            //按钮显示控制
            ll_menu4_group.setVisibility(View.VISIBLE);

        }else{ //别人笔记
            //状态
            if(isCollect){
                // For another user's story, row two shows uncollect when isCollect is true and
                // collect otherwise, and row four is removed below.
                img_menu2.setImageResource(R.drawable.pupop_collected);
                tv_menu2.setText("取消收藏");
            }else {
                img_menu2.setImageResource(R.drawable.popup_collect);
                tv_menu2.setText("收藏");
            }

            //按钮显示控制
            ll_menu4_group.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Closes first, then notifies the listener.
        dismiss();
        onClickMenu.onClickMenu(view);
    }

    public void  setOnClickMenu(OnClickMenu onClickMenu){
        this.onClickMenu = onClickMenu;

    }


    /**
     * 0 gives collect and any other value gives uncollect. Only the label changes; the icon stays
     * as onCreate set it.
     */
    public void setColletState(int isCollet) {
        if (isCollet == 0) {
            //未收藏
            tv_menu2.setText("收藏");
        } else {
            tv_menu2.setText("取消收藏");
        }
    }

    /**
     * Updates row four's label by the same rule as onCreate but leaves img_menu4 unchanged, so the
     * icon still shows the state chosen at creation.
     */
    public void  setStoryState(boolean isPrivateStory){
        if(isPrivateStory){
            tv_menu4.setText("设为公开");
        }else{
            tv_menu4.setText("设为私密");
        }
    }


    /**
     * Relabels rows one to three as share, report and block without touching the icons; onCreate
     * must have run first.
     */
    public  void  setOtherCenterText(){ //个人中心更多
        tv_menu1.setText("分享");
        tv_menu2.setText("举报");
        tv_menu3.setText("拉黑");
    }

    /**
     * Receives the tapped row container, whose id tells which action was picked.
     */
    public  interface OnClickMenu{
        public  void onClickMenu(View v);
    }

}
