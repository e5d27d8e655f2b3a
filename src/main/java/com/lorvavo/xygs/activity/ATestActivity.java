/*
 * Test screen with a progress bar preset to 20 and five buttons, each of which opens a different
 * activity. The base class builds the top bar from the getters below; only the left back button is
 * enabled, and it runs onBackPressed.
 */
package com.lorvavo.xygs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.activity.user.TwoProblemActivity;
import com.lorvavo.xygs.activity.world.PublishSuccessActivity;
import com.lorvavo.xygs.activity.world.WorldEndActivity;
import com.lorvavo.xygs.activity.world.WorldEndAddActivity;

public class ATestActivity extends BaseActivity {
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    protected int getContentViewResId() {
        return R.layout.a_activity_test;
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
        // The left text is only spaces, so just the back icon shows.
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
        // A single-space title keeps the top bar visibly untitled.
        return " ";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        // Keeps the base class's right title colour; the right button is hidden anyway.
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        // Because the right button is disabled, the empty right listener below never has a visible
        // button to serve.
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
        // bind must run before pb is used, because it fills pb and wires the @OnClick buttons.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // 20 out of the bar's maximum, which is 100 unless the layout sets another.
        pb.setProgress(20);
    }

    /**
     * One handler serves all five ids. The switch on the clicked id picks the target screen, and
     * any other id does nothing.
     */
    @OnClick({R.id.btn_word_end, R.id.btn_word_end_add,
            R.id.btn_report, R.id.btn_note, R.id.btn_remark})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_word_end:{
                Intent intent = new Intent(mContext, WorldEndActivity.class);
                startActivity(intent);
            }break;
            case R.id.btn_word_end_add:{
                Intent intent = new Intent(mContext, WorldEndAddActivity.class);
                startActivity(intent);
            }break;
            case R.id.btn_report:{
                Intent intent = new Intent(mContext, ReportActivity.class);
                startActivity(intent);
            }break;
            case R.id.btn_note:{
                Intent intent = new Intent(mContext, TwoProblemActivity.class);
                startActivity(intent);
            }break;
            case R.id.btn_remark:{
                Intent intent = new Intent(mContext, PublishSuccessActivity.class);
                startActivity(intent);
            }break;
        }
    }
}
