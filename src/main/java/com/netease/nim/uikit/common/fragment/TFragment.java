package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment that knows the id of the container its host puts it in.
 */
public abstract class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
