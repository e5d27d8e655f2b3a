/*
 * Hosts a MyGroupFragment under a fixed top-bar title and hands it the logged-in user's id as its
 * "uid" argument. The fragment is added in initViews only when fragment_container is still empty.
 * The other overrides set up a white top bar whose only button is back.
 */
package com.lorvavo.xygs.activity.center;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.fragment.MyGroupFragment;

public class MyGroupActivity extends BaseActivity{




    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_group;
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
        // Fixed title text; unlike MyFocusActivity, nothing is read from the intent.
        return "我建的群";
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
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this);
        AutoUtils.auto(this);


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        MyGroupFragment fragment = new MyGroupFragment();
        Bundle bundle = new Bundle();
        // Stays empty when no token is stored, so the login info is read only for a logged-in user
        // and a logged-out user's fragment gets an empty string.
        String uid = "" ;
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid=UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);

        // After the activity is recreated the fragment manager can already hold a fragment in the
        // container, so the instance built above is added only when none is there; otherwise it is
        // discarded and the transaction is never committed.
        if (manager.findFragmentById(R.id.fragment_container) == null) {
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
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
