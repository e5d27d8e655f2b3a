/*
 * Hosts MyAlbumFragment for the user id passed as "uid" in the launch intent, under a top bar
 * titled "相册" with a back button. initConfigs reads the id, and initViews copies it into the
 * fragment's arguments, so initConfigs must run first or the fragment receives null. The fragment
 * is added to fragment_container only when the container is empty.
 */
package com.lorvavo.xygs.activity.center;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.fragment.MyAlbumFragment;

public class MyAlbumActivity extends BaseActivity {


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and that null is what the
        // fragment's "uid" argument would hold.
        uid=getIntent().getStringExtra("uid");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_album;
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
        return "相册";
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

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The uid reaches the fragment through its arguments under "uid". A new fragment is added
        // to fragment_container only when it does not already hold one.
        MyAlbumFragment fragment1 = new MyAlbumFragment();
        Bundle b1 = new Bundle();
        b1.putString("uid", uid);
        fragment1.setArguments(b1);
        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // the container. The check then skips the add, fragment1 is discarded, and no second copy
        // is stacked.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            fragmentTransaction.add(R.id.fragment_container, fragment1);
            fragmentTransaction.commit();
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

    /**
     * The album owner's id, copied once into the fragment arguments.
     */
    private String uid;
}
