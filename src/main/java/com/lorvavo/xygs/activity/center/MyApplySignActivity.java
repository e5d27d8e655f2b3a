/*
 * A placeholder screen with a white top bar and a back button that never fetches anything. On
 * start it shows either the no-network view or an empty view with a fixed message and icon, chosen
 * by a connectivity check. The BaseActivity hooks supply the layout, bar colors, title and button
 * setup, and initViews runs the single data step.
 */
package com.lorvavo.xygs.activity.center;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.xygs.R;

public class MyApplySignActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_apply_sign;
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
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "申请签约";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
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
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    /**
     * Never shown, because isHasRightButton returns false, and its listener does nothing.
     */
    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * ButterKnife binding and AutoUtils scaling follow super.initViews, and loadDatas is passed
     * false so the base class is not asked for a loading dialog.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        loadDatas(false);
    }

    /**
     * No request is sent. When NetUtils.isNetworkAvailable returns 0 the no-network view is shown,
     * and for any other value the empty view with the sign-apply icon and the fixed message takes
     * the place of real content.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        if (NetUtils.isNetworkAvailable(mContext) == 0) {
            onDataArrivedWithNoNet();
        } else {
            onDataArrivedEmpty("敬请期待", R.mipmap.icon_sign_apply);
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }
}
