/*
 * Reads the limit, mode, camera flag and preselected paths from its intent and hands them to a
 * MultiImageSelectorFragment when first created. It keeps its own resultList in step through the
 * fragment's Callback. In multi mode a done button shows the count against the limit; pressing it
 * returns the list, or RESULT_CANCELED if the list is empty. In single mode the button is hidden
 * and the first choice ends the activity.
 */
package com.lorvavo.imagepickerlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.basereslibrary.R;

import java.util.ArrayList;

/**
 * Hosts MultiImageSelectorFragment. Single mode returns as soon as a picture is tapped; multi mode
 * returns the chosen list when the done button is pressed.
 */
public class MultiImageSelectorActivity extends FragmentActivity implements MultiImageSelectorFragment.Callback {
    public static final int DEFAULT_IMAGE_SIZE = 9;
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Mirrors the fragment's selection; in multi mode it is replaced by the intent's preselected
     * list.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private TextView mSubmitButton;
    /**
     * The selection limit, shown in the done button text.
     */
    private int mDefaultCount = DEFAULT_IMAGE_SIZE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_default);

        Intent intent = getIntent();
        mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_IMAGE_SIZE);
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }

        mSubmitButton = (TextView) findViewById(R.id.commit);
        if (mode == MODE_MULTI) {
            updateDoneText();
            mSubmitButton.setVisibility(View.VISIBLE);
            mSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resultList != null && resultList.size() > 0) {
                        Intent data = new Intent();
                        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            });
        } else {
            mSubmitButton.setVisibility(View.GONE);
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second grid.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_SELECT_COUNT, mDefaultCount);
            bundle.putInt(EXTRA_SELECT_MODE, mode);
            bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
            bundle.putStringArrayList(EXTRA_DEFAULT_SELECTED_LIST, resultList);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_grid, MultiImageSelectorFragment.newInstance(bundle))
                    .commit();
        }
    }

    private void updateDoneText() {
        // With 2 of 9 chosen, the string resource receives the done label, 2 and 9. With none
        // chosen the button is disabled.
        int size = resultList == null ? 0 : resultList.size();
        mSubmitButton.setEnabled(size > 0);
        mSubmitButton.setText(getString(R.string.mis_action_button_string,
                getString(R.string.mis_action_done), size, mDefaultCount));
    }

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        // In single mode resultList starts empty, because preselected paths are only read in multi
        // mode, so the result holds just this path.
        resultList.add(path);
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // Keeps a path from appearing twice in the returned list.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        updateDoneText();
    }

    @Override
    public void onImageUnselected(String path) {
        // Removes the first equal entry; a path that is not in the list leaves it unchanged.
        resultList.remove(path);
        updateDoneText();
    }
}
