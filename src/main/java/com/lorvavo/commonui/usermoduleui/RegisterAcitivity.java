/*
 * Runs the password step of four account flows, picked by the int extra pageSign, using the mobile
 * number, SMS code and user id that the calling screen supplies. initConfigs reads those extras
 * and picks the title; initViews adjusts hints and texts for the flow. initEvents keeps the next
 * button enabled only while the password field is non-empty. register checks the password and
 * sends the request for the current flow, and PageResponseHandler shows the outcome in dialog.
 * After a success it waits 1200 ms, then stores the login data and navigates. A FinishEvent with
 * isNeedFinish true, arriving by EventBus, closes the screen.
 */
package com.lorvavo.commonui.usermoduleui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.event.FinishEvent;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 注册
 */
public class RegisterAcitivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initConfigs from pageSign and returned by getTitleString; stays null when there are
     * no extras or pageSign is outside 0–3.
     */
    String title;

    String mobile;

    String msgVertifyCode;

    /**
     * When non-empty, checkRegular skips every password check.
     */
    String user_id;

    TextView tv_alert;

    LinearLayout ll_password;

    EditText et_user_pwd;

    LinearLayout ll_clear_password;

    CheckBox cb_eye_pwd;

    TextView btn_register;

    TextView tv_xieyi_desc, tv_xieyi, tv_xieyi1;

    LinearLayout ll_xieyi;

    /**
     * pageSign 0为新用户注册 1为忘记密码 2为绑定手机号 3为修改手机号
     */
    int pageSign;

    /**
     * Request code checked in onRequestPermissionsResult; results with other codes go to the
     * superclass.
     */
    int MY_READ_PHONE_STATE = 1;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register;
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
    public String getTitleString() {
        // Depends on initConfigs having set title before the top bar asks for it.
        return title;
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        isRegisterAutoFinished = false;
        //获取页面参数
        if (getIntent().getExtras() != null) {
            //记录页面标志
            pageSign = getIntent().getExtras().getInt("pageSign");
            if (pageSign == 0) {
                title = getString(R.string.title_reg_imagevertify);
            } else if (pageSign == 1) {
                title = getString(R.string.title_forgetpwd);
            } else if (pageSign == 2){
                title ="绑定手机号";
            } else if (pageSign == 3){
                title ="修改手机号";
            }

            //手机号码
            mobile = getIntent().getStringExtra("mobile");

            //验证码
            msgVertifyCode = getIntent().getStringExtra("msgVertifyCode");

            //用户id
            user_id = getIntent().getStringExtra("user_id");
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        //隐藏输入法
        BaseUtils.hideInputMethod(mContext);

        AutoUtils.auto(this);

        //绑定控件
        tv_alert = (TextView) this.findViewById(com.lorvavo.commonui.R.id.tv_alert);
        et_user_pwd = (EditText) this.findViewById(com.lorvavo.commonui.R.id.et_user_pwd);
        ll_xieyi = (LinearLayout) this.findViewById(com.lorvavo.commonui.R.id.ll_xieyi);
        ll_clear_password = (LinearLayout) this.findViewById(com.lorvavo.commonui.R.id.ll_clear_password);
        ll_password = (LinearLayout) this.findViewById(com.lorvavo.commonui.R.id.ll_password);
        cb_eye_pwd = (CheckBox) this.findViewById(com.lorvavo.commonui.R.id.cb_eye_pwd);
        btn_register = (TextView) this.findViewById(com.lorvavo.commonui.R.id.btn_register);
        tv_xieyi_desc = (TextView) findViewById(com.lorvavo.commonui.R.id.tv_xieyi_desc);
        tv_xieyi = (TextView) findViewById(com.lorvavo.commonui.R.id.tv_xieyi);
        tv_xieyi1 = (TextView) findViewById(com.lorvavo.commonui.R.id.tv_xieyi1);

        // Both branches apply the same 6–16 character hint and hide the agreement row, so every
        // flow gets that setup.
        if (pageSign == 0 || pageSign == 2) {
            et_user_pwd.setHint("6~16位数字或字母");
            ll_xieyi.setVisibility(View.GONE);
        } else {
            et_user_pwd.setHint("6~16位数字或字母");
            ll_xieyi.setVisibility(View.GONE);
        }

        // Only flows 0 and 2 get an agreement description; the other flows keep the layout's text.
        if (pageSign == 0) {
            tv_xieyi_desc.setText("点击⎡下一步⎦代表你已阅读并同意");
        } else if (pageSign == 2) {
            tv_xieyi_desc.setText("为了保障你的账号安全请先绑定手机号，点击⎡下一步⎦代表你已阅读并同意");
        }

        if (pageSign == 1) {
            tv_alert.setText("请设置新的登录密码");
        }

        EventBus eventBus = EventBus.getDefault();
        // Registering subscribes onEventMainThread, so another screen posting a FinishEvent with
        // isNeedFinish true closes this one.
        eventBus.register(this);
    }


    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        if (event.isNeedFinish) {
            finish();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        tv_xieyi.setOnClickListener(this);
        tv_xieyi1.setOnClickListener(this);
        ll_clear_password.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // Checked shows the password as plain text; unchecked restores masking with a matching
        // password input type.
        cb_eye_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //显示密码
                if (b) {
                    et_user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_user_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    et_user_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_user_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

                //将光标移到最后
                et_user_pwd.setSelection(et_user_pwd.getText().toString().length());
            }
        });


        //输入框添加内容被改变的监听事件
        BaseUtils.setClearAction(et_user_pwd, ll_clear_password, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        setBtnState();

    }

    /**
     * 设置btn状态
     */
    private void setBtnState() {
        //密码不为空才允许点击下一步
        boolean isValid = false;

        // Only emptiness is tested here; spaces and length are checked when the button is pressed,
        // in checkRegular.
        if (!TextUtils.isEmpty(et_user_pwd.getText().toString())) {
            isValid = true;
        }

        if (!isValid) {
            //btn 禁用状态
            btn_register.setBackgroundResource(R.drawable.btn_forbidden);
            // Text colour is the same in both states, so the states differ only in background and
            // listener.
            btn_register.setTextColor(getResources().getColor(R.color.text_normal));
            // Removing the listener is what actually disables the button; the background only
            // shows it.
            btn_register.setOnClickListener(null);
        } else {
            //btn 可用状态
            btn_register.setBackgroundResource(R.drawable.btn_normal);
            btn_register.setTextColor(getResources().getColor(R.color.text_normal));
            btn_register.setOnClickListener(this);
        }
    }

    /**
     * 下一步
     */
    private void register() {

        if (checkRegular()) {
            // The same dialog later gets the success or failure message from PageResponseHandler.
            dialog.show("处理中...");

            UserModel userModel = new UserModel(mContext);

            if (pageSign == 0) {
                // Every flow parses its response as LoginRes and sends it to a new
                // PageResponseHandler; the handle is kept in requestHandle.
                requestHandle = userModel.register(mobile, msgVertifyCode, et_user_pwd.getText().toString(), new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            } else if (pageSign == 1) {
                requestHandle = userModel.forgetpassword(mobile, et_user_pwd.getText().toString(), new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            } else if (pageSign == 2) {
                UserModel model = new UserModel(mContext);
                Map<String, String> map = new HashMap<>();
                // Flow 2 takes the uid from the stored login info, so it needs a user who is
                // already logged in.
                map.put("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
                map.put("bind_type", "mobile");
                map.put("mobile", mobile);
                map.put("bind_type", "mobile");
                map.put("password", et_user_pwd.getText().toString());
                requestHandle = model.bindThird( map, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            } else if (pageSign == 3) {
                //修改手机号
            }

        }
    }

    /**
     * An inner class, so it reads the activity's current pageSign and dialog when the response
     * arrives.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final BaseEntity entity) {

            // Only a LoginRes entity gets a success message and navigation; any other entity type
            // leaves the dialog as it is.
            if (entity instanceof LoginRes) {
                if (pageSign == 0) {
                    dialog.onSuccessed(getString(R.string.str_reg_suss));
                } else if (pageSign == 1) {
                    dialog.onSuccessed("修改成功");
                } else if (pageSign == 2) {
                    dialog.onSuccessed("绑定成功");
                } else {
                    dialog.onSuccessed(getString(R.string.str_modify_suss));
                }
                // Navigation waits 1200 ms so the success message stays visible for a moment
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (pageSign == 0) {
                            //登录
                            LoginRes res = (LoginRes) entity;

                            //保存token
                            UserUtils.saveToken(mContext, res.getData().getToken());

                            //保存loginInfo
                            UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(entity).toString());

                            // Flow 0 stores the session and opens the next screen by its action
                            // name, without finishing this screen.
                            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.twoproblem", null, null);
                        } else if (pageSign == 1) {
                            Intent intent = new Intent(mContext, com.lorvavo.commonui.usermoduleui.LoginActivity.class);
                            mContext.startActivity(intent);
                            FinishEvent event = new FinishEvent();
                            // Receivers finish only when isNeedFinish is true, so this event does
                            // not close them; this screen then finishes itself on the next line.
                            event.isNeedFinish = false;
                            EventBus.getDefault().post(event);
                            ((Activity) mContext).finish();
                        } else if (pageSign == 2) {
                            //登录
                            LoginRes res = (LoginRes) entity;

                            //保存token
                            UserUtils.saveToken(mContext, res.getData().getToken());

                            //保存loginInfo
                            UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(entity).toString());

                            // Tells subscribers the user is now online; this screen finishes, and
                            // the next screen is then started from the same context.
                            LoginEvent loginEvent = new LoginEvent();
                            loginEvent.isOnline = true;
                            EventBus.getDefault().post(loginEvent);
                            RegisterAcitivity.this.finish();

                            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.twoproblem", null, null);
                        }
                    }
                }, 1200);

            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // Shows the server's message from the failed entity in the dialog.
            dialog.onDealFailed(entity.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Runs the base handling and onNetError, then toasts NetError's own message, or the
         * generic network error text for any other entity.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout is reported with the generic network error text.
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    /**
     * 检查注册信息是否合法
     */
    private boolean checkRegular() {
        // Checks run in order empty, contains space, shorter than 6: for "ab cd" the space check
        // fails first, so the space toast is shown rather than the length one.
        if (TextUtils.isEmpty(user_id)) {
            String pwd = et_user_pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码");
                return false;
            } else if (pwd.contains(" ")) {
                showToast("密码不允许包含空格");
                return false;
            } else if (pwd.length() < 6) {
                showToast("密码至少6位");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so one press cannot send register twice.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.btn_register) {
            //下一步
            register();
        } else if (v.getId() == R.id.ll_clear_password) {
            //清空密码
            et_user_pwd.setText("");
        } else if (v.getId() == R.id.tv_xieyi) {
            // Opens the agreement page in H5Activity, passing the page address and title as the
            // "url" and "title" extras.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_READ_PHONE_STATE) {
            //请求被中断时结果为空，按拒绝处理
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // A denial only shows a toast; a granted result needs no further action here.
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        // FinishEvent is also handled on this route, with the same rule as onEventMainThread:
        // finish only when isNeedFinish is true.
        if (mEvent instanceof FinishEvent) {
            FinishEvent event = (FinishEvent) mEvent;
            if (event.isNeedFinish) {
                finish();
            }
        }
    }
}
