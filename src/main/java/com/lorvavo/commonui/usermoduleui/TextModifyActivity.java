/*
 * Lets the user edit one profile text field (nickname, introduction or real name), chosen by the
 * intent's "controlerType" extra, and hands the result to a PageControler from
 * PageControlerFactory. initConfigs reads the extras and creates the controller. initViews binds
 * the views and sets up either the single-line input or the multi-line intro box with its
 * remaining-character counter. initEvents wires the clear button. Tapping the right top-bar button
 * checks the visible field, then passes a Bundle with "value", "type" and "key" to
 * onRequestStarted; what happens after that is up to the controller.
 */
package com.lorvavo.commonui.usermoduleui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.R2;
import com.lorvavo.commonui.controler.PageControler;
import com.lorvavo.commonui.controler.PageControlerFactory;

public class TextModifyActivity extends BaseActivity {
    /**
     * Label taken from the "type" extra; it serves as the page title, appears in the real-name
     * hint and is sent back under "type".
     */
    String type;
    String title;
    /**
     * Starting text, written into both input fields in initViews.
     */
    String value;
    /**
     * Chooses the layout, the validation and the controller; the code compares it against "name",
     * "introduce" and "realname".
     */
    String controlerType;

    @BindView(R2.id.view_space)
    View view_space;

    @BindView(R2.id.iv_type_icon)
    ImageView iv_type_icon;
    @BindView(R2.id.et_input)
    EditText et_input;
    @BindView(R2.id.ll_clear)
    LinearLayout ll_clear;

    @BindView(R2.id.view_line)
    View view_line;
    @BindView(R2.id.et_input_intro)
    EditText et_input_intro;
    @BindView(R2.id.tv_count)
    TextView tv_count;
    @BindView(R2.id.ll_normal)
    LinearLayout ll_normal;

    /**
     * Created in initConfigs, so it exists before any click on the save button can reach
     * onRequestStarted.
     */
    PageControler pageControler;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifytextvalue;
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
        return R.color.color_ff6b6b;
    }


    @Override
    public String getTitleString() {
        return title;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }


    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                BaseUtils.hideInputMethod(mContext);
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Introduce mode edits et_input_intro and every other mode edits et_input, so only
                // the field the user can see is checked.
                if (TextUtils.equals(controlerType, "introduce")) {
                    if (TextUtils.isEmpty(et_input_intro.getText().toString())) {
                        showToast("请输入个人介绍");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(et_input.getText().toString())) {
                        if (TextUtils.equals(controlerType, "name")) {
                            showToast("请输入昵称");
                        } else if (TextUtils.equals(controlerType, "introduce")) {
                            showToast("请输入个人介绍");
                        } else if (TextUtils.equals(controlerType, "realname")) {
                            showToast("请输入真实姓名");
                        }
                        return;
                    }

                    // Only nicknames are also rejected when they are all whitespace: "   " passes
                    // the isEmpty check above but trims to empty here. The other modes accept
                    // whitespace-only text.
                    if (TextUtils.equals(controlerType, "name") && TextUtils.isEmpty(et_input.getText().toString().trim())) {
                        showToast("请输入昵称");
                        return;
                    }
                }

                // The value is sent untrimmed, taken from the same field that was validated.
                Bundle bundle = new Bundle();
                if (TextUtils.equals(controlerType, "introduce")) {
                    bundle.putString("value", et_input_intro.getText().toString());
                } else {
                    bundle.putString("value", et_input.getText().toString());
                }
                bundle.putString("type", type);
                bundle.putString("key", controlerType);
                pageControler.onRequestStarted(bundle);
            }
        };
    }


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // getExtras() is dereferenced without a null check. When "type" is absent, the page falls
        // back to nickname mode with the title "标题", and value stays null, so both inputs start
        // empty.
        if (getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
            value = getIntent().getStringExtra("value");
            controlerType = getIntent().getExtras().getString("controlerType");
        } else {
            type = "标题";
            controlerType = "name";
        }
        title = type;
        // The controller is picked once from controlerType and kept for the activity's lifetime.
        pageControler = PageControlerFactory.getPageControler(mContext, controlerType);
    }


    @Override
    protected void initViews() {
        // Binding comes first so the view fields are filled before anything below uses them.
        ButterKnife.bind(this);
        super.initViews();
        AutoUtils.auto(this);

        et_input.setText(value);
        et_input_intro.setText(value);
        // The counter shows how many of 120 characters remain: a preset value "hello" displays
        // 115, and no value displays 120.
        if (TextUtils.isEmpty(value)) {
            tv_count.setText("120");
        } else {
            tv_count.setText("" + (120 - value.length()));
        }

        if (TextUtils.equals(controlerType, "name")) {
            et_input.setHint("请输入新昵称(8字以内)");
            iv_type_icon.setVisibility(View.VISIBLE);
            iv_type_icon.setImageResource(R.mipmap.icon_user);

            et_input.setMaxLines(1);
            et_input.setSingleLine(true);
            // Caps typed nicknames at 8 characters, matching the hint. Because the filter is set
            // after setText, a longer preset value is not cut until it is edited.
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        } else if (TextUtils.equals(controlerType, "introduce")) {
            // Introduce mode hides the single-line row and its decorations, then shows the
            // multi-line box and the counter.
            ll_normal.setVisibility(View.GONE);
            ll_clear.setVisibility(View.GONE);
            view_space.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            iv_type_icon.setVisibility(View.GONE);

            et_input_intro.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);

            et_input_intro.setHint("请输入" + type);
            et_input_intro.setHint("让大家来了解一下你吧！");
            et_input_intro.setMinLines(7);
            // The 120-character cap matches the counter's baseline, so typing cannot push the
            // count below 0.
            et_input_intro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
            et_input_intro.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Recomputed on every edit; for example, 30 characters entered shows 90.
                    tv_count.setText("" + (120 - editable.toString().length()));
                }
            });

        } else if (TextUtils.equals(controlerType, "realname")) {

            et_input.setHint("请输入" + type);
            iv_type_icon.setVisibility(View.VISIBLE);
            iv_type_icon.setImageResource(R.mipmap.app_icon);

            et_input.setMaxLines(1);
            et_input.setSingleLine(true);
            // Real names are limited to 10 characters on a single line.
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The clear action is tied to et_input only, so the intro box has no clear button.
        BaseUtils.setClearAction(et_input, ll_clear, null);
    }

}
