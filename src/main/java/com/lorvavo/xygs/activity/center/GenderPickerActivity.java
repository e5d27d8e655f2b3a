/*
 * Lets the user pick one of two gender labels and hands the choice back to the launching screen.
 * Tapping either row finishes the activity with RESULT_OK and an Intent that holds the label under
 * "gender": "小哥哥" for ll_male and "小姐姐" for ll_female. The current value is read into gender in
 * initConfigs and is then looked at in initViews.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;

public class GenderPickerActivity extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_gender_picker;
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
        return R.color.transparent;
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
        return "性别";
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // When the activity is recreated, the saved-state Bundle is read instead of the launch
        // extras. A missing "gender" key gives an empty string.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        gender = bundle.getString("gender", "");
    }

    @BindView(R.id.ll_female)
    LinearLayout ll_female;
    @BindView(R.id.ll_male)
    LinearLayout ll_male;
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        if (TextUtils.isEmpty(gender)&&gender.equals("小哥哥")){

        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * The value handed in under "gender". It is not sent back; only the tapped row decides the
     * result.
     */
    String gender;
    /**
     * Both branches set the result before finish(), so the label is delivered with RESULT_OK. Back
     * navigation leaves no result set in this code.
     */
    @OnClick({R.id.ll_male, R.id.ll_female})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_male:
                Intent intent = new Intent();
                intent.putExtra("gender", "小哥哥");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_female:
                Intent i = new Intent();
                i.putExtra("gender", "小姐姐");
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
