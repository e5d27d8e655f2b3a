/*
 * Shows the About screen: overridden getters configure the base activity's top bar, ButterKnife
 * binds four views, and the version line is filled in. Three rows then open web pages. initViews
 * binds the views that initEvents wires to this activity's onClick, so initViews must run first or
 * the row fields are still null. Each row tap builds an implicit Intent from an action string plus
 * url and title extras, so the screen that handles it is found by action and is not named here.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.R2;

/*****
 * 关于
 */
public class AboutActivty extends BaseActivity implements View.OnClickListener {

    /**
     * These annotations use R2 ids because ButterKnife needs compile-time constants in a library
     * module. The fields stay null until ButterKnife.bind runs in initViews.
     */
    @BindView(R2.id.tv_version)
    TextView tv_version;          //版本

    @BindView(R2.id.ll_yinsi)
    LinearLayout ll_yinsi;          //隐私条款

    @BindView(R2.id.ll_xukexieyi)
    LinearLayout ll_xukexieyi;          //许可协议

    @BindView(R2.id.ll_fuwutiaokuan)
    LinearLayout ll_fuwutiaokuan;          //服务条款

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getRightString() {
        return "使用帮助";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_2677e2;
    }

    @Override
    public String getTitleString() {
        return "关于";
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
        // The back action only closes the screen; this activity has no web history to step back
        // through.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.lorvavo.electronic.h5");
                intent.putExtra("url", "http://www.baidu.com");
                intent.putExtra("title", "使用帮助");
                startActivity(intent);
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

        // Binding must come before the setText below; until then tv_version is null.
        ButterKnife.bind(this);

        AutoUtils.auto(this);

        // The text is the app name, a "v" and whatever BaseUtils.getVersion returns for this
        // context, so version 1.2.0 ends the line with "v1.2.0".
        tv_version.setText("星河笔记 v" + BaseUtils.getVersion(mContext));

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // One listener serves all three rows, and onClick tells them apart by view id.
        ll_yinsi.setOnClickListener(this);
        ll_xukexieyi.setOnClickListener(this);
        ll_fuwutiaokuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tap is dropped whenever BaseUtils.isFastDoubleClick returns true, so no page opens
        // for it.
        if (BaseUtils.isFastDoubleClick())
            return;
        int id = v.getId();
        // This is an if/else chain rather than a switch because R ids in a library module are not
        // constant expressions. An id matching none of the three rows does nothing.
        if (id == R.id.ll_yinsi) {
            // This is an implicit intent, so startActivity throws ActivityNotFoundException if no
            // activity handles the action. The privacy row sends an empty title and tag 1, the
            // same as the services row.
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.h5");
            intent.putExtra("url", "http://m.storyapp.example/state/conceal.html");
            intent.putExtra("title", "");
            intent.putExtra("tag", 1);
            startActivity(intent);
        } else if (id == R.id.ll_xukexieyi) {
            // This row sends a fixed title and no tag extra, so a receiver reading tag gets its
            // own default.
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.h5");
            intent.putExtra("url", "http://m.storyapp.example/state/contactUs.html");
            intent.putExtra("title", "联系我们");
            startActivity(intent);
        } else if (id == R.id.ll_fuwutiaokuan) {
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.h5");
            intent.putExtra("url", "http://m.storyapp.example/state/services.html");
            intent.putExtra("title", "");
            intent.putExtra("tag", 1);
            startActivity(intent);
        }
    }
}
