package com.netease.nim.uikit.common.activity;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * Base of the IM screens. Where the layout has the title bar's back button (ll_back), it closes
 * the screen unless displayHomeAsUpEnabled says otherwise.
 */
public abstract class UI extends AppCompatActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.ll_back);
        if (back != null && displayHomeAsUpEnabled()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Adds the fragment to its container, unless the container already holds one (after a
     * recreation), which is then returned instead.
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        TFragment existing = (TFragment) fm.findFragmentById(fragment.getContainerId());
        if (existing != null) {
            return existing;
        }
        fm.beginTransaction().add(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        return fragment;
    }
}
