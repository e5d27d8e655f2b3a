/*
 * Runs a screen where the user types a password and taps a next button, and it checks the password
 * before submitting. The clear-action listener turns the button on or off as the field's text
 * changes. A tap on the enabled button is debounced, then checked by checkRegular(), and only a
 * password that passes goes on to submit(). The inner PageResponseHandler picks its reaction by
 * the type of the network result entity. Any event the base class delivers closes the screen.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ChecksmsverifycodeRes;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;

public class PasswrodCheckedAcitivity extends BaseActivity implements View.OnClickListener {

    TextView tv_alert;
    EditText et_password;
    /**
     * This is bound to the view id ll_clear_vertifycode, not to an id named after the field.
     */
    LinearLayout ll_clear_password;
    TextView btn_next;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_password_vertify;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getTitleString() {
        return "修改手机号";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }


    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getRightString() {
        return "";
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
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        tv_alert = ((TextView) findViewById(R.id.tv_alert));
        et_password = ((EditText) findViewById(R.id.et_password));
        btn_next = ((TextView) findViewById(R.id.btn_next));
        ll_clear_password = ((LinearLayout) findViewById(R.id.ll_clear_vertifycode));
        // This must run after the findViewById calls, because the listener it installs uses
        // et_password, ll_clear_password and btn_next.
        setClearAction();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    /**
     * The event is not inspected, so every event that reaches this method finishes the activity.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        finish();
    }

    private void setClearAction(){
        // The button is disabled by removing its click listener, so taps do nothing while the
        // field is empty. The listener ignores the value it is given and reads the field's text
        // again.
        BaseUtils.setClearAction(et_password, ll_clear_password, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                if (TextUtils.isEmpty(et_password.getText().toString())){
                    btn_next.setBackgroundResource(R.drawable.btn_forbidden);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setOnClickListener(null);
                }
                else{
                    btn_next.setBackgroundResource(R.drawable.btn_normal);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setOnClickListener(PasswrodCheckedAcitivity.this);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Debounces rapid repeated taps before any validation or submit happens.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        // The id check keeps submit() tied to btn_next, the only view this class registers as the
        // listener.
        if (v.getId() == R.id.btn_next && checkRegular()) {
            submit();
        }
    }

    /**
     * The rules are checked in order and the first one that fails shows its toast and returns
     * false. For example, "ab c" fails the space rule before the length rule, and "abc12" (5
     * characters) fails the minimum of 6. Only the plain space character is rejected.
     */
    private boolean checkRegular() {
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        }else if (password.contains(" ")){
            showToast("密码不允许包含空格");
        }
        else if (password.length()<6){
            showToast("密码至少6位");
        }else {
            return true;
        }
        return false;
    }

    private void submit() {

    }
    /**
     * Reacts to request outcomes by the concrete entity type, so results of other types fall
     * through with no action on success or failure.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof ChecksmsverifycodeRes) {
                dismissDialog();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, ImageVertifyActivity.class);
                // The next screen reads this pageSign value of 3 from its extras.
                bundle.putInt("pageSign", 3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof ChecksmsverifycodeRes) {
                // On failure, the message carried by the entity is passed to the dialog.
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Runs the base handling and onNetError() first. A NetError shows its own msg, and every
         * other type shows the generic net_error string.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof SendsmsverifycodeRes) {
                showToast(getString(R.string.net_error));
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
}
