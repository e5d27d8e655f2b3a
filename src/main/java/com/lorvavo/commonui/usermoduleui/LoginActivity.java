/*
 * Runs the login screen: a phone-number and password form plus WeChat, QQ and Weibo sign-in
 * buttons, all feeding one server response handler. Edits to either field call setBtnState, which
 * attaches or removes the login button's click listener. A click then passes the fast-double-click
 * guard, a network check and checkRegular before UserModel.login is sent. Each social button
 * records bind_account_type and asks UMShareAPI for the platform profile; the matching listener
 * builds a social_type/connect_id map, keeps its JSON in bind_account_value and calls otherlogin.
 * LoginPageResponseHandler then saves the session and posts a LoginEvent, or opens
 * MsgCheckedAcitivity with pageSign 2 for an account that has no mobile yet.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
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
import com.lorvavo.httplibrary.network.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * initEvents uses views that initViews assigns, such as ll_clear_username and cb_eye_pwd, so
 * initViews must run before initEvents.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * container is watched for layout changes, and view_content gets bottom padding equal to the
     * keyboard height so that sv_content can scroll the form above it.
     */
    private View container;
    private ScrollView sv_content;
    private LinearLayout view_content;

    //views
    EditText et_user_name;
    EditText et_user_pwd;
    LinearLayout ll_clear_username;
    LinearLayout ll_clear_password;
    CheckBox cb_eye_pwd;
    TextView btn_login;
    TextView tv_register;
    TextView tv_forget_pwd;

    LinearLayout ll_weixin;
    LinearLayout ll_qq;
    LinearLayout ll_weibo;

    //models
    UserModel userModel;

    //other
    String reg = "1[0-9]{10}$";

    /**
     * Holds the last positive gap between the root view height and the bottom of the visible
     * frame, written by the listener on et_user_name. It stays 0 until a gap is seen and is saved
     * as the soft input height after a successful login.
     */
    int heightDifference;

    /**
     * Created in initViews and used to start the three platform requests, to clear each
     * authorization in onComplete and to receive forwarded activity results.
     */
    UMShareAPI mShareAPI;

    /**
     * Both fields start empty. bind_account_type is set before a platform request and
     * bind_account_value in that platform's onComplete. onSuccess needs both non-empty, plus an
     * empty mobile in the response, before it opens MsgCheckedAcitivity with pageSign 2, so a
     * password login takes the normal path unless a social attempt ran earlier in this activity.
     */
    String bind_account_type = "";
    String bind_account_value = "";
    /**
     * Request code that onRequestPermissionsResult handles itself; any other code goes to the
     * superclass.
     */
    int MY_READ_PHONE_STATE = 1;

    /**
     * Receives the WeChat profile asked for by getWeixinPlatformInfo.
     */
    public UMAuthListener umAuthDataListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String screen_name;
            String profile_image_url;
            String country;
            String expiresIn;
            String city;
            String prvinice;
            String openid = data.get("openid");
            String unionid = data.get("unionid");
            String accessToken=data.get("access_token");
            String refreshToken=data.get("refresh_token");
            expiresIn = data.get("expires_in");
            String gender;
            screen_name=data.get("screen_name");
            city=data.get("city");
            prvinice=data.get("prvinice");
            country = data.get("country");
            gender = data.get("gender");;
            profile_image_url=data.get("profile_image_url");

            // Request body for social login. All three listeners use the same five keys and differ
            // only in the values: here openid becomes connect_id and unionid becomes connect2_id.
            Map<String, String> map = new HashMap<>();
            map.put("social_type", "wechat");
            map.put("connect_id", openid);
            map.put("connect2_id", unionid);
            map.put("social_name", screen_name);
            map.put("social_avatar", profile_image_url);

            String data1 = JSON.toJSONString(map);
            Log.d("wechat===", data1);
            // Stored before otherlogin starts the request, so the value is already set when
            // onSuccess checks it.
            bind_account_value = data1;
            otherlogin(map);
            // Clears the WeChat authorization through mShareAPI after the login request has been
            // started.
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.WEIXIN, null);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An error only shows a toast. No request is sent, and bind_account_value keeps
            // whatever an earlier attempt stored.
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Receives the QQ profile for getQQPlatformInfo. uid becomes connect_id and connect2_id is
     * sent as an empty string.
     */
    public UMAuthListener qqAuthDataListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String screen_name;
            String profile_image_url;
            String city;
            String prvinice;
            String expiresIn;
            String yellowVipLevel;
            String isYellowYearVip;
            String gender;
            String uid = data.get("uid");
            screen_name=data.get("screen_name");
            String accessToken=data.get("access_token");
            expiresIn = data.get("expires_in");
            gender = data.get("gender");
            profile_image_url=data.get("profile_image_url");
            isYellowYearVip = data.get("is_yellow_year_vip");
            yellowVipLevel = data.get("yellow_vip_level");
            city=data.get("city");
            prvinice=data.get("prvinice");

            Map<String, String> map = new HashMap<>();
            map.put("social_type", "qq");
            map.put("connect_id", uid);
            map.put("connect2_id", "");
            map.put("social_name", screen_name);
            map.put("social_avatar", profile_image_url);

            String data1 = JSON.toJSONString(map);
            Log.d("qq===",data1);
            bind_account_value = data1;
            otherlogin(map);
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.QQ, null);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Receives the profile for getWeiBoPlatformInfo, which asks for SHARE_MEDIA.SINA. uid becomes
     * connect_id and connect2_id is empty, as for QQ.
     */
    public UMAuthListener weiboAuthDataListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String screen_name;
            String profile_image_url;
            String location ;
            String followersCount;
            String uid;
            String friendsCount;
            String gender;
            String refreshToken;
            uid = data.get("uid");
            String accessToken = data.get("access_token");
            refreshToken = data.get("refresh_token");
            String expiresIn = data.get("expires_in");
            screen_name = data.get("screen_name");
            location = data.get("location");
            profile_image_url = data.get("profile_image_url");
            gender = data.get("gender");
            followersCount = data.get("followers_count");
            friendsCount = data.get("friends_count");

            Map<String, String> map = new HashMap<>();
            map.put("social_type", "weibo");
            map.put("connect_id", uid);
            map.put("connect2_id", "");
            map.put("social_name", screen_name);
            map.put("social_avatar", profile_image_url);

            String data1 = JSON.toJSONString(map);
            Log.d("qq===",data1);
            bind_account_value = data1;
            otherlogin(map);
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.SINA, null);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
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
        return R.mipmap.icon_close;
    }

    @Override
    public String getTitleString() {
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
    public boolean isLoginPage() {
        return true;
    }

    @Override
    public boolean isHasExitingControl() {
        return false;
    }

    /**
     * The top-bar left button only closes the page, without saving anything or posting an event.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        };
    }


    /**
     * The flag is written after super.initConfigs, so the false set here replaces whatever the
     * superclass set.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        isRegisterAutoFinished = false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        BaseUtils.hideInputMethod(mContext); //默认隐藏键盘
        // userModel and mShareAPI are created before any listener is attached, because login,
        // otherlogin and the platform requests all use them.
        userModel = new UserModel(mContext);
        mShareAPI = UMShareAPI.get(this);

        //content view
        container = findViewById(R.id.container);
        sv_content = findViewById(R.id.sv_content);
        view_content = findViewById(R.id.view_content);

        //content
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_pwd = (EditText) findViewById(R.id.et_user_pwd);
        ll_clear_username = (LinearLayout) findViewById(R.id.ll_clear_username);
        ll_clear_password = (LinearLayout) findViewById(R.id.ll_clear_password);
        cb_eye_pwd = (CheckBox) findViewById(R.id.cb_eye_pwd);
        btn_login = (TextView) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);

        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_weibo = (LinearLayout) findViewById(R.id.ll_weibo);

        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);

        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Installs the container listener that pads view_content while the keyboard is open.
        setListener();

        // A second layout listener only measures the keyboard. A gap of 0 or less is ignored, so
        // closing the keyboard keeps the last height seen. Example: root height 2000 and visible
        // bottom 1300 store 700 in heightDifference.
        et_user_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if (heightDiff > 0) {
                    heightDifference = heightDiff;
                }
                Log.d("Keyboard Size", "Size: " + heightDifference);
            }
        });

    }

    /**
     * Every event goes to the superclass first. This page closes only for a FinishEvent whose
     * isNeedFinish is true.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof FinishEvent) {
            FinishEvent bEvent = (FinishEvent) mEvent;
            if (bEvent.isNeedFinish) {
                finish();
            }
        }
    }

    /**
     * btn_login is not wired here. setBtnState attaches its listener only when both fields hold
     * text, so the button does nothing until then.
     */
    @Override
    protected void initEvents() {
        super.initEvents();

        ll_clear_username.setOnClickListener(this);
        ll_clear_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        findViewById(R.id.tv_fast_login).setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);
        ll_qq.setOnClickListener(this);

        // Checked shows the password as plain text and unchecked masks it again. Both the
        // transformation method and the input type change, so the field stays consistent.
        cb_eye_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_user_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    et_user_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_user_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type change.
                et_user_pwd.setSelection(et_user_pwd.getText().toString().length());
            }
        });

        //输入监听
        et_user_name.clearFocus();
        // A change in either field reruns setBtnState, and setClearAction is also given that
        // field's clear button.
        BaseUtils.setClearAction(et_user_name, ll_clear_username, new ValueChangedListener() {
            @Override
            public void onValueChanged(String content) {
                setBtnState();
            }
        });

        BaseUtils.setClearAction(et_user_pwd, ll_clear_password, new ValueChangedListener() {
            @Override
            public void onValueChanged(String content) {
                setBtnState();
            }
        });

        // Prefills the mobile from the saved login info when there is one. The password field
        // stays empty, so the button stays inactive until a password is typed.
        LoginRes loginRes = UserUtils.getLoginInfo(mContext);
        if (loginRes != null) {
            et_user_name.setText(loginRes.getData().getMobile());
            et_user_name.setSelection(et_user_name.getText().toString().length());
        }
    }

    /**
     * Enables login only when both fields are non-empty. For example, a filled name with an empty
     * password gets btn_forbidden and a null listener, so taps do nothing. The text color is the
     * same in both states; only the background and the listener change.
     */
    private void setBtnState() {
        boolean canClick = true;
        if (TextUtils.isEmpty(et_user_name.getText().toString())) {
            canClick = false;
        }

        if (TextUtils.isEmpty(et_user_pwd.getText().toString())) {
            canClick = false;
        }

        if (!canClick) {
            btn_login.setBackgroundResource(R.drawable.btn_forbidden);
            btn_login.setTextColor(getResources().getColor(R.color.text_normal));
            btn_login.setOnClickListener(null);
        } else {
            btn_login.setBackgroundResource(R.drawable.btn_normal);
            btn_login.setTextColor(getResources().getColor(R.color.text_normal));
            btn_login.setOnClickListener(this);
        }
    }

    /**
     * Treats a gap above 15% of the root height as an open keyboard. With root height 2000, a gap
     * of 800 exceeds 300, so view_content gets 800 bottom padding and sv_content scrolls 50 ms
     * later. A gap of 100 removes the padding.
     */
    protected void setListener() {

        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                container.getWindowVisibleDisplayFrame(r);
                int screenHeight = container.getRootView().getHeight();
                // This local is separate from the field heightDifference; only the listener in
                // initViews writes the field.
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > (screenHeight * 0.15)) {
                    // keyboard is opened
                    view_content.setPadding(0, 0, 0, heightDifference);
                    // The scroll is posted 50 ms later rather than run at once, so the new padding
                    // can be laid out first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sv_content.scrollBy(AutoUtils.getDisplayHeightValue(120), AutoUtils.getDisplayHeightValue(120));
                        }
                    }, 50);
                } else {
                    // keyboard is closed
                    view_content.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * checkRegular runs first, so an invalid form only shows a toast and sends nothing. It rejects
     * spaces, so trim here can only remove other whitespace such as tabs. The pending call is kept
     * in requestHandle.
     */
    private void login() {
        if (checkRegular()) {
            dialog.show("登录中...");
            String uname = et_user_name.getText().toString().trim();
            String passwd = et_user_pwd.getText().toString().trim();
            requestHandle = userModel.login(uname, passwd, new ResponseHandler(new LoginPageResponseHandler(mContext), LoginRes.class));
        }
    }

    private void otherlogin(String platformInfo, String logininfo) {
        dialog.show("登录中...");
        requestHandle = userModel.otherlogin(platformInfo, logininfo, new ResponseHandler(new LoginPageResponseHandler(mContext), LoginRes.class));
    }

    /**
     * Sends the map built by a platform listener. The reply goes through the same
     * LoginPageResponseHandler as a password login.
     */
    private void otherlogin(Map<String, String> datainfo) {
        dialog.show("登录中...");
        requestHandle = userModel.otherlogin(datainfo, new ResponseHandler(new LoginPageResponseHandler(mContext), LoginRes.class));
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: empty name,
     * space in name, pattern, empty password, space in password, then length.
     */
    private boolean checkRegular() {
        String userName = et_user_name.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.str_please_input_mobile));
            return false;
        }

        if (userName.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
            return false;
        }

        // matches needs the whole string to fit reg, which is a 1 followed by exactly ten digits.
        // "13812345678" passes, while "2381234567" or a 12-digit value fails.
        if (!userName.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
            return false;
        }

        String password = et_user_pwd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.str_please_input_pwd));
            return false;
        }

        if (password.contains(" ")) {
            showToast(getString(R.string.str_pwd_notallow_blank));
            return false;
        }
        // Length is counted on the untrimmed text: "abc12" fails with 5 characters and "abc123"
        // passes.
        if (password.length() < 6) {
            showToast(getString(R.string.str_pwd_lastest6));
            return false;
        }

        return true;
    }

    /**
     * Every click is dropped while BaseUtils.isFastDoubleClick reports a repeat. That covers
     * login, navigation, clearing and the platform buttons.
     */
    @Override
    public void onClick(View v) {
        if (!BaseUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.btn_login) {

                // A network check guards only the password login; the three platform buttons start
                // without one.
                if (NetUtils.isNetworkAvailable(mContext) == 0) {
                    showToast(getString(R.string.net_error));
                    return;
                }
                login();
            } else if (v.getId() == R.id.tv_register) {
                Intent mIntent = new Intent(mContext, MsgCheckedAcitivity.class);
                Bundle mBundle = new Bundle();
                // pageSign selects the MsgCheckedAcitivity flow: 0 from register here, 1 from
                // forgot password, and 2 from onSuccess for a social account without a mobile.
                mBundle.putInt("pageSign", 0);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else if (v.getId() == R.id.tv_forget_pwd) {
                Intent mIntent = new Intent(mContext, MsgCheckedAcitivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("pageSign", 1);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else if (v.getId() == R.id.tv_fast_login) {
                startActivity(new Intent(mContext, FastLoginAcitivity.class));
            } else if (v.getId() == R.id.ll_clear_username) {
                et_user_name.setText("");
            } else if (v.getId() == R.id.ll_clear_password) {
                et_user_pwd.setText("");
            } else if (v.getId() == R.id.ll_weixin) {
                getWeixinPlatformInfo();
            } else if (v.getId() == R.id.ll_qq) {
                getQQPlatformInfo();
            } else if (v.getId() == R.id.ll_weibo) {
                getWeiBoPlatformInfo();
            }
        }
    }

    /**
     * Only MY_READ_PHONE_STATE is handled here. A denied first result shows a toast, and an empty
     * result array shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 获取微信第三方登录信息
     */
    public void getWeixinPlatformInfo() {
        // The type is set before the request starts, because the listener stores only the value
        // and onSuccess checks both.
        bind_account_type = "wechat";
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthDataListener);
    }

    /**
     * 获取QQ第三方登录信息
     */
    public void getQQPlatformInfo() {
        bind_account_type = "qq";
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, qqAuthDataListener);
    }

    /**
     * 获取微博第三方登录信息
     */
    public void getWeiBoPlatformInfo() {
        bind_account_type = "weibo";
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, weiboAuthDataListener);
    }

    /**
     * Forwards each activity result to mShareAPI after the superclass has handled it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by password and social login. As an inner class it reads the activity's fields, such
     * as bind_account_type and the text in both fields, when the response arrives.
     */
    class LoginPageResponseHandler extends ANetworkResult {
        public LoginPageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof LoginRes) {
                final LoginRes res = (LoginRes) entity;
                // Saves the measured keyboard height only if a positive gap was seen.
                if(heightDifference>0) {
                    UserUtils.setSoftInputHeight(mContext,heightDifference);
                }
                // A social account with no mobile: the token is saved as empty and the whole
                // response as login info, then MsgCheckedAcitivity opens with pageSign 2 while
                // this page stays open.
                if((TextUtils.isEmpty(res.getData().getMobile())) && (!TextUtils.isEmpty(bind_account_type)) && (!TextUtils.isEmpty(bind_account_value))){
                    dialog.dismiss();
                    UserUtils.saveToken(mContext, "");
                    UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(entity).toString());
                    Intent mIntent = new Intent(mContext, MsgCheckedAcitivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("pageSign", 2);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }else {
                    dialog.onSuccessed(getString(R.string.str_login_suss));
                    //登陆成功处理
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserUtils.saveToken(mContext, res.getData().getToken());
                            UserUtils.saveAccid(mContext, res.getData().getYunxin().getInfo().getAccid());
                            UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(entity).toString());

                            LoginEvent loginEvent = new LoginEvent();
                            loginEvent.isOnline = true;
                            EventBus.getDefault().post(loginEvent);

                            finish();
                        }
                    }, 800);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof LoginRes) {
                // Code "1010" passes the typed mobile and password to LoginConfirmAcitivity and
                // closes this page. Any other failure shows entity.msg in the dialog, and entities
                // that are not LoginRes are ignored.
                if (TextUtils.equals(entity.code, "1010")) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, LoginConfirmAcitivity.class);
                    intent.putExtra("mobile", et_user_name.getText().toString());
                    intent.putExtra("password", et_user_pwd.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    dialog.onDealFailed(entity.msg);
                }
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Calls the superclass, then onNetError, then shows a toast. The toast carries NetError's
         * own message, or the generic net_error string for any other entity.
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

        /**
         * A timeout is treated like a lost network: onNetError, then the generic net_error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    protected void loginIM() {
    }
}
