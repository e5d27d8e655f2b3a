/*
 * Shows the account security screen: getters set up the top bar, nine views are bound, the stored
 * mobile number is shown, and three row taps go to other screens. initViews binds the views before
 * initEvents attaches the shared click listener. The number is read from UserUtils.getLoginInfo
 * only in initViews, so it reflects the login record at that moment. The mobile and login-password
 * rows start activities in this package by class, while the pay-password row uses an implicit
 * action.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.R2;

/*****
 * 账号安全
 */
public class AccountSecurityActivty extends BaseActivity implements View.OnClickListener {
    /**
     * Each row has a container, a title and a value TextView. Only the containers take clicks, and
     * tv_mobile is the only view this class writes.
     */
    @BindView(R2.id.ll_mobile)
    LinearLayout ll_mobile;             //手机号码
    @BindView(R2.id.tv_title_mobile)
    TextView tv_title_mobile;           //手机号码
    @BindView(R2.id.tv_mobile)
    TextView tv_mobile;                 //手机号码

    @BindView(R2.id.ll_modify_pwd)
    LinearLayout ll_modify_pwd;             //登录密码修改
    @BindView(R2.id.tv_title_modify_pwd)
    TextView tv_title_modify_pwd;           //登录密码修改
    @BindView(R2.id.tv_modify_pwd)
    TextView tv_modify_pwd;                 //登录密码修改

    @BindView(R2.id.ll_modify_paypwd)
    LinearLayout ll_modify_paypwd;             //修改支付密码
    @BindView(R2.id.tv_title_modify_paypwd)
    TextView tv_title_modify_paypwd;           //修改支付密码
    @BindView(R2.id.tv_modify_paypwd)
    TextView tv_modify_paypwd;                 //修改支付密码


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_account_security;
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
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "账号安全";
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
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        ButterKnife.bind(this);

        AutoUtils.auto(this);

        // Reads the saved login record and shows its mobile number. An empty or null number leaves
        // the layout's own text in place.
        LoginRes loginRes = UserUtils.getLoginInfo(mContext);
        setText(tv_mobile, loginRes.getData().getMobile());
    }

    /**
     * The view is passed in as a parameter, so this writes whichever TextView the caller gives,
     * not necessarily the field of the same name.
     */
    private void setText(TextView tv_mobile, String mobile) {
        if (!TextUtils.isEmpty(mobile))
            tv_mobile.setText(mobile);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // All three rows share this activity as their listener, and onClick tells them apart by
        // id.
        ll_mobile.setOnClickListener(this);
        ll_modify_pwd.setOnClickListener(this);
        ll_modify_paypwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored whenever BaseUtils.isFastDoubleClick returns true.
        if (BaseUtils.isFastDoubleClick())
            return;

        int id = v.getId();
        // This is an if/else chain because R ids in a library module are not constants usable in a
        // switch. Any other id is ignored.
        if (id == R.id.ll_mobile) {
            Intent intent = new Intent(mContext, ModifyMobileActivty.class);
            startActivity(intent);
        } else if (id == R.id.ll_modify_pwd) {
            Intent intent = new Intent(mContext, ModifyPwdActivty.class);
            startActivity(intent);
        } else if (id == R.id.ll_modify_paypwd) {
            // Unlike the two explicit intents above, this one is found only by its action, so
            // startActivity throws ActivityNotFoundException when no activity handles it.
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.golf.MyBalancePwdSet");
            startActivity(intent);
        }
    }
}
