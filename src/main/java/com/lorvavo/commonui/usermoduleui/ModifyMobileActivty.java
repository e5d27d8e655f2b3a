/*
 * Lets a logged-in user change the account's mobile number. The user types a new number, requests
 * an SMS code for it, then enters the code and the password. Confirm first checks the code and,
 * once the server accepts it, sends the change with the stored uid. All three requests report to
 * one PageResponseHandler, which tells them apart by response class. A successful send starts a
 * countdown on the code button, driven by the handler field, and the confirm button stays
 * clickable only while all three fields have text.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ChecksmsverifycodeRes;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

public class ModifyMobileActivty extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modify_mobile;
    }

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;

    @BindView(R.id.et_newmobile)
    EditText et_newmobile;

    @BindView(R.id.et_valid_code)
    EditText et_valid_code;

    @BindView(R.id.et_pwd)
    EditText et_pwd;


    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    @BindView(R.id.iv_clear_pwd)
    ImageView iv_clear_pwd;
    @BindView(R.id.iv_clear_mobile)
    ImageView iv_clear_mobile;
    @BindView(R.id.iv_clear_validcode)
    ImageView iv_clear_validcode;

    @BindView(R.id.tv_vertifycode)
    TextView tv_vertifycode;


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
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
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
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "更换手机号";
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
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected void initConfigs(Bundle saveInstanceState) {
        super.initConfigs(saveInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Stored login info must already exist, since its data supplies the current number shown
        // at the top.
        LoginRes loginRes = UserUtils.getLoginInfo(mContext);
        tv_mobile.setText("更换手机号后，下次登录可使用新手机号登录。\n当前手机号：" + loginRes.getData().getMobile());
        BaseUtils.setClearAction(et_pwd, iv_clear_pwd, null);
        BaseUtils.setClearAction(et_newmobile, iv_clear_mobile, null);
        // setClearAction() registers clear actions for all three fields with listeners that call
        // setBtnState on each change.
        setClearAction();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_clear_pwd.setOnClickListener(this);
        iv_clear_mobile.setOnClickListener(this);
        iv_clear_validcode.setOnClickListener(this);
        tv_vertifycode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    private void setClearAction() {
        BaseUtils.setClearAction(et_valid_code, iv_clear_validcode, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_newmobile, iv_clear_mobile, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd, iv_clear_pwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
    }

    /**
     * Enables confirm only when code, new number and password are all non-empty; a disabled button
     * just has no click listener, so its clicks never reach onClick.
     */
    protected void setBtnState() {
        if (TextUtils.isEmpty(et_valid_code.getText().toString()) || TextUtils.isEmpty(et_newmobile.getText().toString())
                || TextUtils.isEmpty(et_pwd.getText().toString())) {
            btn_confirm.setBackgroundResource(R.drawable.btn_forbidden);
            btn_confirm.setTextColor(getResources().getColor(R.color.text_normal));
            btn_confirm.setOnClickListener(null);
        } else {
            btn_confirm.setBackgroundResource(R.drawable.btn_normal);
            btn_confirm.setTextColor(getResources().getColor(R.color.text_normal));
            btn_confirm.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // 防快速点击
        if (BaseUtils.isFastDoubleClick())
            return;

        // Each button validates its own input first. The code button checks only the new number,
        // and confirm checks only the code, so the number and password get only the non-empty test
        // of setBtnState.
        if (v.getId() == R.id.tv_vertifycode) {
            if (checkMobile()) {
                sendMsgVertifycode();
            }
        } else if (v.getId() == R.id.ll_clear_vertifycode) {
            et_valid_code.setText("");
        } else if (v.getId() == R.id.iv_clear_mobile) {
            et_newmobile.setText("");
        } else if (v.getId() == R.id.iv_clear_pwd) {
            et_pwd.setText("");
        } else if (v.getId() == R.id.iv_clear_validcode) {
            et_valid_code.setText("");
        } else if (v.getId() == R.id.btn_confirm) {
            if (checkRegular()) {
                submit();
            }
        }
    }

    /**
     * Used with String.matches, which must cover the whole input, so it accepts exactly 11 digits
     * starting with 1: "13812345678" passes, while "1381234567" (10 digits) and "23812345678"
     * fail.
     */
    String reg = "1[0-9]{10}$";

    /**
     * Checks run in the order empty, contains a space, then pattern, and the first failure shows
     * its own toast; "138 1234 5678" is rejected by the space check before the pattern is tried.
     */
    protected boolean checkMobile() {
        String mobile = et_newmobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.str_please_input_mobile));
            return false;
        } else if (mobile.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
            return false;
        } else {
            if (!mobile.matches(reg)) {
                showToast(getString(R.string.str_please_input_valid_mobile));
                return false;
            }
        }
        return true;
    }

    private boolean checkRegular() {
        // Only the code's presence and the absence of spaces are checked here, not its length or
        // digits.
        String code = et_valid_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.str_please_input_code));
            return false;
        } else if (code.contains(" ")) {
            showToast(getString(R.string.str_notallow_blank));
            return false;
        }
        return true;
    }


    private void sendMsgVertifycode() {
        showDialog();
        UserModel userModel = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String type = "reset";
        // Sends the new number with the "reset" type and two empty arguments; the reply class
        // SendsmsverifycodeRes routes it to the countdown branch of onSuccess.
        requestHandle = userModel.sendsmsverifycode(et_newmobile.getText().toString(), "", "",type, new ResponseHandler(responseHandler, SendsmsverifycodeRes.class));
    }

    /**
     * Only checks the code. The number is changed by modifyMobile(), which runs only after the check
     * succeeds.
     */
    private void submit() {
        showDialog();
        UserModel userModel = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String type = "reset";
        // trim() strips leading and trailing tabs or line breaks; spaces were already rejected by
        // checkRegular.
        requestHandle = userModel.checksmsverifycode(et_newmobile.getText().toString(), et_valid_code.getText().toString().trim(),type, new ResponseHandler(responseHandler, ChecksmsverifycodeRes.class));
    }

    private void modifyMobile() {
        showDialog();
        // uid comes from the stored login info, and the password is sent untrimmed with the new
        // number; the LoginRes reply lands in the last branch of onSuccess.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        UserModel userModel = new UserModel(mContext);
        userModel.modifymobile(uid, et_pwd.getText().toString(), et_newmobile.getText().toString()
                , new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class)
        );
    }

    /**
     * One handler class serves all three requests. Each call site creates a fresh instance, and
     * the branches below choose by the entity class that ResponseHandler was given.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final BaseEntity o) {
            // Once the code is sent, the countdown starts at 59, so the button shows 59 down to 0
            // and becomes active again about 60 seconds later.
            if (o instanceof SendsmsverifycodeRes) {
                dismissDialog();
                updateAlert();
                showSendingState(59);
                showToast("发送成功");
            } else if (o instanceof ChecksmsverifycodeRes) {
                dismissDialog();
                modifyMobile();
            } else if (o instanceof LoginRes) {
                final LoginRes res = (LoginRes) o;
                dialog.onSuccessed("更换成功");
                // After 1200 ms with the success state shown, the stored login data is replaced by
                // the new token, the accid from the response's yunxin info and the whole response
                // as JSON.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserUtils.saveToken(mContext, res.getData().getToken());
                        UserUtils.saveAccid(mContext, res.getData().getYunxin().getInfo().getAccid());
                        UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(res).toString());
                    }
                }, 1200);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed send puts the re-get text on the code button and attaches its click
            // listener, so another code can be requested; every branch shows the entity's msg in
            // the dialog.
            if (o instanceof SendsmsverifycodeRes) {
                dialog.onDealFailed(o.msg);
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(ModifyMobileActivty.this);
            } else if (o instanceof ChecksmsverifycodeRes) {
                dialog.onDealFailed(o.msg);
            } else {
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
            // A send request that hits no network restores the code button the same way as onFail;
            // other requests show a NetError's own message or the generic one.
            if (o instanceof SendsmsverifycodeRes) {
                showToast(getString(R.string.net_error));
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(ModifyMobileActivty.this);
            } else {
                if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    private void updateAlert() {

    }

    /**
     * Drives the code-button countdown; onDestroy clears it.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Removes pending countdown steps so showSendingState does not run against the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Recursive one-second countdown. Each step with time >= 0 shows the number, disables the
     * button by removing its listener, greys the text and posts itself with time - 1. At -1 the
     * original label, listener and colour return; starting from 2 it shows 2, 1, 0 and restores
     * after three seconds.
     */
    private void showSendingState(final int time) {
        if (time < 0) {
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(this);
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            tv_vertifycode.setOnClickListener(null);
            tv_vertifycode.setText("" + time);
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_999999));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendingState(time - 1);
                }
            }, 1000);
        }
    }

}
