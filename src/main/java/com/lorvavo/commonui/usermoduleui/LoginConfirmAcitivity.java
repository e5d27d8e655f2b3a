/*
 * Shows the second login step, where the user enters a verification code after the mobile number
 * and password arrive as intent extras. initConfigs reads the extras, and initViews binds the
 * views and registers for EventBus. initEvents wires the code field so that setBtnState enables
 * the confirm button only while the field has text. A confirm click runs login(), whose reply
 * reaches LoginPageResponseHandler; on success the token and login info are stored, a LoginEvent
 * is posted and the page finishes. A FinishEvent with isNeedFinish set also closes the page.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.event.FinishEvent;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginConfirmAcitivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login_confirm;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    /**
     * 状态栏字色是否使用黑色
     */
    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getTitleString() {
        return "账号安全登录";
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
        return R.color.color_333333;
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
        return new View.OnClickListener() {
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
    protected void initConfigs(Bundle saveInstanceState) {
        super.initConfigs(saveInstanceState);
        isRegisterAutoFinished = false;
        // When the intent has no extras, mobile and password stay null and are passed as null to
        // loginConfirm.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mobile = getIntent().getStringExtra("mobile");
            password = getIntent().getStringExtra("password");
        }
    }

    /**
     * Credentials from the first login step, set once in initConfigs and read only by login().
     */
    String mobile;
    String password;

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        BaseUtils.hideInputMethod(mContext);
        AutoUtils.auto(this);
        // Registering here lets onEventMainThread receive FinishEvent posts.
        EventBus.getDefault().register(this);
    }

    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        if (event.isNeedFinish) {
            finish();
        }
    }

    @BindView(R.id.ll_clear_vertifycode)
    LinearLayout llClearVertifycode;

    @BindView(R.id.et_vertifycode)
    EditText etVertifycode;

    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    @BindView(R.id.line_password)
    View linePassword;
    @BindView(R.id.iv_clear_pwd)
    ImageView ivClearPwd;

    @Override
    protected void initEvents() {
        super.initEvents();
        llClearVertifycode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        BaseUtils.setClearAction(etVertifycode, llClearVertifycode, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        // Called after the listeners are attached, so with an empty code field setBtnState removes
        // the confirm listener that was just set.
        setBtnState();
    }

    /**
     * The button is disabled by swapping its background and clearing its click listener rather
     * than through setEnabled, so onClick never sees a confirm click while the code field is
     * empty; the text colour is the same in both states.
     */
    private void setBtnState() {
        boolean isCanClick = !TextUtils.isEmpty(etVertifycode.getText().toString());
        if (!isCanClick) {
            btnConfirm.setBackgroundResource(R.drawable.btn_forbidden);
            btnConfirm.setTextColor(getResources().getColor(R.color.text_normal));
            btnConfirm.setOnClickListener(null);
        }else {
            btnConfirm.setBackgroundResource(R.drawable.btn_normal);
            btnConfirm.setTextColor(getResources().getColor(R.color.text_normal));
            btnConfirm.setOnClickListener(this);
        }
    }

    private void login() {
        UserModel userModel = new UserModel(mContext);
        dialog.show("登录中...");
        // The code is sent untrimmed, and the class given to ResponseHandler is LoginRes, the only
        // type the handler's onSuccess and onFail act on.
        requestHandle = userModel.loginConfirm(mobile, password, etVertifycode.getText().toString(), new ResponseHandler(new LoginPageResponseHandler(mContext), LoginRes.class));
    }

    /**
     * Inner class, so its callbacks reach the activity's dialog, mContext and finish() directly.
     */
    class LoginPageResponseHandler extends ANetworkResult {

        public LoginPageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final BaseEntity o) {
            if (o instanceof LoginRes) {
                final LoginRes res = (LoginRes) o;
                dialog.onSuccessed(getString(R.string.str_login_suss));
                // For 1200 ms the dialog keeps its success state on screen. Then the token and the
                // whole response as JSON are saved, listeners learn through LoginEvent that the
                // user is online, and the page closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserUtils.saveToken(mContext, res.getData().getToken());
                        UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(o).toString());

                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.isOnline = true;
                        EventBus.getDefault().post(loginEvent);

                        finish();
                    }
                }, 1200);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // Failures of any other type leave the dialog as it is.
            if (o instanceof LoginRes) {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // A NetError carries its own message; any other entity gets the generic network-error
            // string.
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult; grant results for any other code go to
     * the superclass.
     */
    int MY_READ_PHONE_STATE = 1;


    @Override
    public void onClick(View v) {
        // 防快速点击
        if (BaseUtils.isFastDoubleClick())
            return;

        // Taps that isFastDoubleClick flags are dropped above, so repeated taps do not start a
        // second login request.
        if (v.getId() == R.id.btn_confirm) {
            login();
        } else if (v.getId() == R.id.ll_clear_password) {
            etVertifycode.setText("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_READ_PHONE_STATE) {
            // An empty grantResults array, as when the request is cancelled, shows nothing; only a
            // denial of the first permission shows the toast.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
