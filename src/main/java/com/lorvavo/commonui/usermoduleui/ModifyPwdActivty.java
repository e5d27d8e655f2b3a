/*
 * Activity for changing the password, which hosts a FragmentModifyPassword in its content frame.
 * The overrides supply the base activity's top bar: colors, a title, and a left back button that
 * closes the screen. The right button is reported as absent. initViews adds the fragment once, and
 * onEventReceive closes the activity when the received event is a FragmentModifyPassword.
 */
package com.lorvavo.commonui.usermoduleui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.fragment.FragmentModifyPassword;

public class ModifyPwdActivty extends BaseActivity
{
    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_modifypwd;
    }

    @Override
    public int getSystemStatusColor()
    {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight()
    {
        return true;
    }

    @Override
    public int getTopBarBgColorID()
    {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString()
    {
        // A blank string leaves the left button's text empty, so only the icon from getLeftResID
        // shows.
        return "   ";
    }

    @Override
    public int getLeftResID()
    {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID()
    {
        return R.color.color_333333;
    }

    @Override
    public String getRightString()
    {
        return "保存";
    }

    @Override
    public int getRightTitleColorID()
    {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString()
    {
        return "修改密码";
    }

    @Override
    public boolean isHasLeftButton()
    {
        return true;
    }

    @Override
    public boolean isHasRightButton()
    {
        // Because this returns false, the "保存" text and the empty listener below belong to a
        // button the activity reports it does not have.
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            }
        };
    }

    @Override
    protected void initViews()
    {
        // The base activity's setup runs before the AutoUtils adjustment and before the fragment
        // is added.
        super.initViews();

        AutoUtils.auto(this);

        // Adds the fragment tagged "modifypwd" unless one was already restored.
        if (getSupportFragmentManager().findFragmentByTag("modifypwd") != null)
        {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        FragmentModifyPassword fragmentModifyPassword = new FragmentModifyPassword();

        // commitAllowingStateLoss lets the add go through after state has been saved, but an add
        // made then can be lost if the activity is later restored.
        ft.add(R.id.fl_content, fragmentModifyPassword, "modifypwd").commitAllowingStateLoss();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The event object itself must be a FragmentModifyPassword, so the fragment ends the
        // screen by posting itself; any other event goes only to the base handler.
        if(mEvent instanceof FragmentModifyPassword){
            finish();
        }
   }
}
