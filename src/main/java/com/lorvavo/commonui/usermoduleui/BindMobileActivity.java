/*
 * Lets a user bind a mobile number and password to the account given by the uid extra, in three
 * network steps through UserModel. Tapping the code button checks the number and requests an SMS
 * code, and success starts a per-second countdown on that button. Tapping next checks the code
 * with the server, and it only has a listener while all three fields are non-empty. A successful
 * check calls submit, whose LoginRes reply is saved as the login and announced with FinishEvent
 * and LoginEvent before the screen closes. One inner handler receives every response and routes it
 * by entity type, and requestHandle holds only the latest request.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorvavo.commonui.entity.ChecksmsverifycodeRes;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_alert;
    LinearLayout ll_clear_mobile;
    EditText et_mobile;
    LinearLayout ll_clear_pwd;
    EditText et_pwd;
    TextView tv_vertifycode;
    LinearLayout ll_clear_vertifycode;
    EditText et_vertifycode;
    TextView btn_next;
    TextView tv_xieyi;
    TextView tv_xieyi1;
    /**
     * These three are filled from the intent in initConfigs; submit sends uid as the "uid"
     * parameter.
     */
    String bind_account_type;
    String bind_account_value;
    String uid;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bindmobile;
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
        return R.mipmap.icon_back;
    }

    @Override
    public int getRightBtnResID() {
        return 0;
    }

    @Override
    public int getTitleColorID() {
        return R.color.text_attr_color;
    }

    @Override
    public String getTitleString() {
        return "绑定手机号";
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
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // With no extras bundle all three fields stay null, and submit then puts a null uid into
        // its map.
        if (getIntent().getExtras() != null) {
            bind_account_type = getIntent().getStringExtra("bind_account_type");
            bind_account_value = getIntent().getStringExtra("bind_account_value");
            uid = getIntent().getStringExtra("uid");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        tv_alert = (TextView) findViewById(R.id.tv_alert);
        ll_clear_mobile = (LinearLayout) findViewById(R.id.ll_clear_mobile);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        ll_clear_pwd = (LinearLayout) findViewById(R.id.ll_clear_pwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_vertifycode = (TextView) findViewById(R.id.tv_vertifycode);
        ll_clear_vertifycode = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);
        et_vertifycode = (EditText) findViewById(R.id.et_vertifycode);
        btn_next = (TextView) findViewById(R.id.btn_next);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi1 = (TextView) findViewById(R.id.tv_xieyi1);
        // Sets the starting state of the next button: with empty fields it gets the forbidden
        // background and no click listener.
        setBtnState();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        tv_vertifycode.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_xieyi1.setOnClickListener(this);
        // Each text change in any of the three fields re-runs setBtnState through this callback,
        // so the next button turns on or off as soon as a field becomes filled or empty.
        BaseUtils.setClearAction(et_mobile, ll_clear_mobile, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        BaseUtils.setClearAction(et_pwd, ll_clear_pwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        BaseUtils.setClearAction(et_vertifycode, ll_clear_vertifycode, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
    }


    /**
     * Enables next only while mobile, password and code are all non-empty. Enabling swaps the
     * background and attaches this activity as the listener, so onClick never sees btn_next while
     * a field is empty. Example: mobile and code filled but password empty gives isValid false and
     * a null listener.
     */
    private void setBtnState() {
        boolean isValid;
        if (TextUtils.isEmpty(et_mobile.getText().toString()) || TextUtils.isEmpty(et_pwd.getText().toString()) || TextUtils.isEmpty(et_vertifycode.getText().toString())) {
            isValid = false;
        } else {
            isValid = true;
        }
        if (!isValid) {
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.black));
            btn_next.setOnClickListener(null);
        } else {
            btn_next.setBackgroundResource(R.drawable.btn_normal);
            btn_next.setTextColor(getResources().getColor(R.color.black));
            btn_next.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The code button sends an SMS code after checkMobile passes, and
        // next runs checkRegular and then the server check. The two text links open H5Activity
        // with a url and a title extra.
        if (v.getId() == R.id.tv_vertifycode) {
            if (checkMobile()) {
                sendMsgVertifycode();
            }
        } else if (v.getId() == R.id.btn_next) {
            if (checkRegular()) {
                vertify();
            }
        } else if (v.getId() == R.id.tv_xieyi) {
            Intent intent = new Intent(mContext, H5Activity.class);
            intent.putExtra("url", "http://m.app.example/state/services.html");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_xieyi1) {
            Intent intent = new Intent(mContext, H5Activity.class);
            intent.putExtra("url", "http://m.app.example/state/conceal.html");
            intent.putExtra("title", "隐私条款");
            startActivity(intent);
        }
    }

    /**
     * Returns true only for a non-empty number with no spaces that matches reg, and each failure
     * shows its own toast. String.matches needs the whole string to match, so "12345678901" (11
     * digits starting with 1) passes and "1234567890" (10 digits) fails.
     */
    private boolean checkMobile() {
        boolean isValid = false;
        String mobile = et_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.str_please_input_mobile));
        } else if (mobile.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
        } else if (!mobile.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Applies the same mobile rules as checkMobile, then requires the code to be non-empty and
     * free of spaces. The password gets no check here beyond the non-empty rule that setBtnState
     * enforces before next can be tapped.
     */
    private boolean checkRegular() {
        boolean isValid = false;
        String mobile = et_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.str_please_input_mobile));
        } else if (mobile.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
        } else if (!mobile.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
        } else {
            String vertifyCode = et_vertifycode.getText().toString();
            if (TextUtils.isEmpty(vertifyCode)) {
                showToast(getString(R.string.str_please_input_code));
            } else if (vertifyCode.contains(" "))
                showToast(getString(R.string.str_notallow_blank));
            else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Requests an SMS code for the bind action, passing the current code field text as the second
     * argument. The reply comes back to PageResponseHandler as a SendsmsverifycodeRes.
     */
    private void sendMsgVertifycode() {
        showDialog();
        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action = "bind";
        requestHandle = model.sendsmsverifycode(et_mobile.getText().toString(), et_vertifycode.getText().toString(), "", action, new ResponseHandler(responseHandler, SendsmsverifycodeRes.class));
    }

    /**
     * Asks the server to check the entered code for the bind action. A ChecksmsverifycodeRes
     * success goes on to submit, and a failure shows its message in the dialog.
     */
    private void vertify() {
        showDialog();
        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        requestHandle = model.checksmsverifycode(et_mobile.getText().toString(), et_vertifycode.getText().toString(), "bind", new ResponseHandler(responseHandler, ChecksmsverifycodeRes.class));
    }

    /**
     * The final bind request, sent only after the code check has succeeded. Its LoginRes reply is
     * handled in onSuccess as a new login.
     */
    private void submit() {
        showDialog();
        UserModel model = new UserModel(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("bind_type", "mobile");
        map.put("mobile", et_mobile.getText().toString());
        map.put("bind_type", "mobile");
        map.put("password", et_pwd.getText().toString());
        requestHandle = model.bindThird(map, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
    }

    /**
     * Handles all three requests and tells them apart only by the runtime class of the entity, so
     * a new request type needs its own branch here.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final BaseEntity o) {
            if (o instanceof SendsmsverifycodeRes) {
                dismissDialog();
                // Starting at 59, the button shows 59 down to 0, one step per second. It becomes
                // tappable again when the count reaches -1, sixty seconds after the send.
                showSendingState(59);
                showToast("验证码已发送,请注意查收");
            } else if (o instanceof LoginRes) {
                dismissDialog();
                // After 1200 ms this stores the token and the entity as JSON, posts FinishEvent
                // and then LoginEvent, and closes the screen. It uses a new Handler rather than
                // the handler field, so onDestroy does not remove this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginRes res = (LoginRes) o;
                        UserUtils.saveToken(mContext, res.getData().getToken());
                        UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(o).toString());
                        FinishEvent finishEvent = new FinishEvent();
                        finishEvent.isNeedFinish = true;
                        EventBus.getDefault().post(finishEvent);
                        LoginEvent event = new LoginEvent();
                        event.isOnline = true;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }, 1200);
            } else if (o instanceof ChecksmsverifycodeRes) {
                submit();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed send restores the re-get label and the listener so the user can request a
            // code again.
            if (o instanceof SendsmsverifycodeRes) {
                dialog.onDealFailed(o.msg);
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(BindMobileActivity.this);
            } else if (o instanceof LoginRes) {
                dialog.onDealFailed(o.msg);
            } else if (o instanceof ChecksmsverifycodeRes) {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Runs onNetError for every entity and then picks the toast. A failed SMS send also
         * re-enables the code button, a NetError shows its own msg, and anything else shows the
         * generic network error.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof SendsmsverifycodeRes) {
                showToast(getString(R.string.net_error));
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(BindMobileActivity.this);
            } else if (o instanceof NetError) {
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
     * Drives the countdown; onDestroy clears its pending callbacks so the countdown stops posting
     * once the activity is destroyed.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each call shows time with no listener, so repeated taps cannot start a second send, and
     * schedules itself with time - 1 one second later. When time is below 0 the get-code label and
     * the listener come back. Example: starting at 1 the label shows 1, then 0, then the get-code
     * text one second later.
     */
    private void showSendingState(final int time) {
        //60秒倒数
        if (time < 0) {
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(BindMobileActivity.this);
        } else {
            tv_vertifycode.setOnClickListener(null);
            tv_vertifycode.setText(time + "");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendingState(time - 1);
                }
            }, 1000);
        }

    }

    /**
     * Used only with String.matches, which already anchors both ends of the string, so the
     * trailing $ adds nothing.
     */
    String reg = "1[0-9]{10}$";
}
