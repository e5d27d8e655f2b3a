/*
 * Shows the page for signed-out users: four fixed feature blurbs and buttons to register or log
 * in. ButterKnife binds the views in initViews, and onClick routes the register button to
 * MsgCheckedAcitivity with pageSign 0. Both login views start the activity for the action
 * "com.lorvavo.xygs.login". Each handled click then finishes this page.
 */
package com.lorvavo.xygs.activity.world;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.usermoduleui.MsgCheckedAcitivity;
import com.lorvavo.xygs.R;

public class WorldEndUnloginPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields stay null until ButterKnife.bind runs in initViews.
     */
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.ll_goto_login)
    LinearLayout ll_goto_login;
    @BindView(R.id.tv_goto_login)
    TextView tv_goto_login;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.tv_three)
    TextView tv_three;
    @BindView(R.id.tv_four)
    TextView tv_four;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_unlogin_page;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.nav_cancle;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        // Keeps the base colour; the right button is hidden anyway because isHasRightButton
        // returns false.
        return super.getRightTitleColorID();
    }


    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        // Must run before the setOnClickListener calls below, because the fields are null until
        // they are bound.
        ButterKnife.bind(this);
        tv_register.setOnClickListener(this);
        tv_goto_login.setOnClickListener(this);
        ll_goto_login.setOnClickListener(this);
        // Each blurb has two lines split by \n.
        tv_one.setText("分享语音故事\n倾听灵魂回响");
        tv_two.setText("发布原创文章\n让世界看见你的才华");
        tv_three.setText("咸鱼诊断书\n复活文艺评论传统");
        tv_four.setText("万千兴趣群\n轻轻松松找组织");
        // rl_finish is not among the bound fields, so it is looked up directly.
        findViewById(R.id.rl_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each handled case finishes this page, so Back on the next screen does not return here.
        switch (view.getId()) {
            case R.id.tv_register:
                Intent intent = new Intent(mContext, MsgCheckedAcitivity.class);
                // pageSign 0 is the value MsgCheckedAcitivity receives when it is opened from this
                // page.
                intent.putExtra("pageSign", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_finish:
                finish();
                break;
            // The login row and its text both lead to the same login action.
            case R.id.ll_goto_login:
                PageUtils.startActivityByAction( mContext,"com.lorvavo.xygs.login", null);
                finish();
                break;
            case R.id.tv_goto_login:
                PageUtils.startActivityByAction( mContext,"com.lorvavo.xygs.login", null);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called again after the base handling.
        super.onBackPressed();
        finish();
    }
}
