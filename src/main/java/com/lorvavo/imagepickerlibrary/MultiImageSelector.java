/*
 * Collects picker options through chained calls; start() packs them into an Intent for
 * MultiImageSelectorActivity and launches it for a result. The defaults are the camera tile shown,
 * multi mode, and DEFAULT_IMAGE_SIZE (9) as the limit.
 */
package com.lorvavo.imagepickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens MultiImageSelectorActivity for a result. The chosen paths come back in the result intent
 * as a string array list under MultiImageSelectorActivity.EXTRA_RESULT ("select_result").
 */
public class MultiImageSelector {
    private boolean mShowCamera = true;
    private int mMaxCount = MultiImageSelectorActivity.DEFAULT_IMAGE_SIZE;
    private int mMode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> mOriginData;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    public MultiImageSelector single() {
        mMode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    /**
     * Paths shown as already chosen.
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        // Only sent when non-null, and the activity reads it only in multi mode.
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mMode);
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        // The result arrives in the activity's onActivityResult under this requestCode. It is
        // RESULT_CANCELED when the user leaves without choosing.
        activity.startActivityForResult(intent, requestCode);
    }
}
