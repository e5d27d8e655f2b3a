/*
 * Collects a mobile number and an image verification code, then asks the server to send an SMS
 * code and opens MsgCheckedAcitivity. Each resume starts a background thread that downloads a
 * fresh code image for this instance's uuid and posts the bytes to a main-thread Handler, which
 * draws them as the background of tv_vertifycode. Text watchers on both fields and the xieyi
 * checkbox call checkBtnState, which attaches the next button's click listener only when its
 * inputs are filled. A click then runs checkRegular and submit, whose reply arrives in
 * PageResponseHandler. Any FinishEvent posted on the default EventBus closes the screen.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.baseuilibrary.event.FinishEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.BitmapUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.utils.HttpUtil;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ImageVertifyActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_vertifycode;
    ImageView iv_loading;
    String title;
    EditText et_mobile, et_vertifycode;
    TextView btn_next;

    LinearLayout ll_clear_mobile, ll_clear_vertifycode;

    /**
     * Stays 0 when the intent has no extras or lacks the key, so the screen then behaves as
     * registration.
     */
    int pageSign;//0:注册页面进入  1：忘记密码页面进入  2：绑定手机  3：修改手机号
    /**
     * Used with String.matches, which must match the whole string: a 1 followed by exactly ten
     * digits, so "13800000000" passes and the ten-character "1380000000" fails.
     */
    String reg = "1[0-9]{10}$";
    /**
     * Null until loading() first runs, which is why reset() checks it before stopping.
     */
    AnimationDrawable animationDrawable;
    /**
     * Generated once per activity instance; the same value goes with every image download, with
     * the SMS request and into the extras for the next screen.
     */
    String uuid = UUID.randomUUID().toString();

    CheckBox cb_xieyi;
    LinearLayout ll_xieyi;

    TextView tv_xieyi_desc;
    TextView tv_xieyi;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register_imagevertify;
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
    public int getTitleColorID() {
        return R.color.color_333333;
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

        isRegisterAutoFinished = false;

        // title stays null when there are no extras or pageSign is outside 0–3, and getTitleString
        // returns it as is.
        if (getIntent().getExtras() != null) {
            pageSign = getIntent().getExtras().getInt("pageSign");

            if (pageSign == 0) {
                title = getString(R.string.title_reg_imagevertify);
            } else if (pageSign == 1) {
                title = getString(R.string.title_forgetpwd);
            } else if (pageSign == 2) {
                title = "绑定手机号";
            } else if (pageSign == 3) {
                title = "修改手机号";
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_vertifycode = (TextView) findViewById(R.id.tv_vertifycode);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_vertifycode = (EditText) findViewById(R.id.et_vertifycode);
        btn_next = (TextView) findViewById(R.id.btn_next);
        ll_clear_mobile = (LinearLayout) findViewById(R.id.ll_clear_mobile);
        ll_clear_vertifycode = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);
        ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        tv_xieyi_desc = (TextView) findViewById(R.id.tv_xieyi_desc);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

        // The agreement row appears only for registration, matching checkBtnState, which demands
        // the checkbox only when pageSign is 0.
        if (pageSign == 0) {
            ll_xieyi.setVisibility(View.VISIBLE);
        } else {
            ll_xieyi.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Checking or unchecking the agreement re-evaluates whether the next button is enabled.
        cb_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBtnState();
            }
        });

        tv_xieyi.setOnClickListener(this);
        // Tapping the description toggles the checkbox in onClick, which fires onCheckedChanged
        // and so checkBtnState.
        tv_xieyi_desc.setOnClickListener(this);

        tv_vertifycode.setOnClickListener(this);
        ll_clear_mobile.setOnClickListener(this);
        ll_clear_vertifycode.setOnClickListener(this);

        // Besides the clear icons, this also moves initial focus to the next button.
        setClearAction();

        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every branch is skipped when BaseUtils.isFastDoubleClick reports a rapid repeat tap.
        if (!BaseUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.tv_vertifycode) {
                // Passing false keeps whatever code the user typed; only the resume path clears
                // it.
                getImageVertifyCode(false);
            } else if (v.getId() == R.id.btn_next) {
                // Reached only while checkBtnState has attached this listener; checkRegular still
                // checks the format, since that method only checks that the fields are non-empty.
                if (checkRegular()) {
                    submit();
                }
            } else if (v.getId() == R.id.ll_clear_mobile) {
                et_mobile.setText("");
            } else if (v.getId() == R.id.ll_clear_vertifycode) {
                et_vertifycode.setText("");
            } else if (v.getId() == R.id.tv_xieyi_desc) {
                cb_xieyi.toggle();
            } else if (v.getId() == R.id.tv_xieyi) {
                // Opens the agreement page in AppWebViewActivity, passing its address and title as
                // extras.
                Intent intent = new Intent(mContext, AppWebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("url", "http://api.license.example/mobile/license.html");
                b.putString("title", "服务协议");
                intent.putExtras(b);
                startActivity(intent);
            }
        }
    }

    /**
     * Enables the button by attaching this activity as its listener and disables it by setting
     * null; the background is only visual. Example: pageSign 1, mobile "138", code "ab" enables
     * it, while the same input with pageSign 0 and the box unchecked does not.
     */
    private void checkBtnState() {
        if (et_mobile.getText().length() > 0 && et_vertifycode.length() > 0) {
            if (pageSign == 0) {
                if (cb_xieyi.isChecked()) {
                    btn_next.setBackgroundResource(R.drawable.btn_normal);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setOnClickListener(this);
                } else {
                    btn_next.setBackgroundResource(R.drawable.btn_forbidden);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setOnClickListener(null);
                }
            } else {
                btn_next.setBackgroundResource(R.drawable.btn_normal);
                btn_next.setTextColor(getResources().getColor(R.color.white));
                btn_next.setOnClickListener(this);
            }
        } else {
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setOnClickListener(null);
        }
    }

    /**
     * Each clear icon shows only while its field has focus and holds text; INVISIBLE keeps its
     * layout space.
     */
    private void setClearAction() {
        et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                        ll_clear_mobile.setVisibility(View.INVISIBLE);
                    } else {
                        ll_clear_mobile.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_clear_mobile.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ll_clear_mobile.setVisibility(View.INVISIBLE);
                } else {
                    // A change made without focus, such as the programmatic clear in
                    // getImageVertifyCode, leaves the icon hidden.
                    if (et_mobile.hasFocus()) {
                        ll_clear_mobile.setVisibility(View.VISIBLE);
                    }
                }

                // Every edit recomputes the button state.
                checkBtnState();
            }
        });

        et_vertifycode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(et_vertifycode.getText().toString())) {
                        ll_clear_vertifycode.setVisibility(View.INVISIBLE);
                    } else {
                        ll_clear_vertifycode.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_clear_vertifycode.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_vertifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ll_clear_vertifycode.setVisibility(View.INVISIBLE);
                } else {
                    // Same rule as for the mobile field: text alone does not show the icon unless
                    // the field is focused.
                    if (et_vertifycode.hasFocus()) {
                        ll_clear_vertifycode.setVisibility(View.VISIBLE);
                    }
                }

                // Every edit recomputes the button state.
                checkBtnState();
            }
        });
        // The button takes focus so that neither edit text starts focused and both clear icons
        // start hidden.
        btn_next.setFocusable(true);
        btn_next.setFocusableInTouchMode(true);
        btn_next.requestFocus();
        btn_next.requestFocusFromTouch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from the web view or the next screen, clears the typed
        // code and fetches a new image.
        getImageVertifyCode(true);
    }

    /**
     * Checks run in order and only the first failure is toasted. Example: "138 0000 0000" reports
     * the blank-space message before the regex is tried.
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
            String vertifycode = et_vertifycode.getText().toString();
            if (TextUtils.isEmpty(vertifycode)) {
                showToast(getString(R.string.str_please_input_code));
            } else if (vertifycode.contains(" ")) {
                showToast(getString(R.string.str_notallow_blank));
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * The dialog shown here is dismissed in onSuccess; failures pass through dialog.onDealFailed
     * or onNetError instead.
     */
    private void submit() {
        showDialog(); //显示ProgressDialog... 会话框
        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext); //页面业务逻辑接口的实现(onSuccess,onFailed等回调)
        String action = "register";
        // A pageSign outside 0–3 keeps the default "register".
        if (pageSign == 0) {
            action = "register";
        } else if (pageSign == 1) {
            action = "reset";
        } else if (pageSign == 2) {
            action = "bind";
        } else if (pageSign == 3) {
            action = "xxxx";
        }
        // Fields are trimmed before sending; the response class passed alongside is the type the
        // callbacks below test entity against.
        requestHandle = model.sendsmsverifycode(et_mobile.getText().toString().trim(), et_vertifycode.getText().toString().trim(), uuid, action, new ResponseHandler(responseHandler, SendsmsverifycodeRes.class)); //这里进行网络请求
    }


    /**
     * Inner class, so it reads pageSign, uuid and the edit texts of the enclosing activity when a
     * reply arrives.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Replies of any other entity type are ignored here, and the dialog then stays up.
            if (entity instanceof SendsmsverifycodeRes) {
                dismissDialog();
                Intent intent = new Intent(mContext, MsgCheckedAcitivity.class);
                Bundle b = new Bundle();
                // The same pageSign and uuid are forwarded so the next screen continues the same
                // flow.
                b.putInt("pageSign", pageSign);
                b.putString("uuid", uuid);
                b.putString("mobile", et_mobile.getText().toString());
                b.putString("imageVertifyCode", et_vertifycode.getText().toString());
                intent.putExtras(b);
                startActivity(intent);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof SendsmsverifycodeRes) {
                // Shows the server's message through the dialog rather than a toast.
                dialog.onDealFailed(entity.msg);
            }
        }


        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * All three branches toast; only a NetError supplies its own message text.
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


    /**
     * isNeedClearText is true only from onResume.
     */
    private void getImageVertifyCode(boolean isNeedClearText) {
        if (isNeedClearText) {
            et_vertifycode.setText("");
        }
        // A result of 0 is treated as offline: no thread is started and the label switches to a
        // retry prompt.
        if (BaseUtils.isNetworkAvailable(mContext) == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            reset();
            tv_vertifycode.setText("重新获取");
        } else {
            getImgvfcode();
        }
    }


    /**
     * The spinner is the background of iv_loading and replaces the code view until reset() swaps
     * them back.
     */
    private void loading() {
        animationDrawable = (AnimationDrawable) iv_loading.getBackground();
        animationDrawable.start();
        iv_loading.setVisibility(View.VISIBLE);
        tv_vertifycode.setVisibility(View.GONE);
    }

    private void reset() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        iv_loading.setVisibility(View.GONE);
        tv_vertifycode.setVisibility(View.VISIBLE);
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there and
     * may touch views; what 0 carries image bytes, 1 signals failure.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap;
            switch (msg.what) {
                case 0: {
                    reset();
                    // The label text is cleared so it does not cover the image drawn as the
                    // background.
                    tv_vertifycode.setText("");
                    byte[] data = (byte[]) msg.obj;
                    // The bytes from the worker thread are decoded whole, from offset 0 to
                    // data.length.
                    bitmap = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                    tv_vertifycode.setBackgroundDrawable(BitmapUtils.BitmapToDrawable(bitmap));
                    break;
                }
                case 1:
                    // A failed download restores the code view with a retry label, which the user
                    // taps to call getImageVertifyCode again.
                    Toast.makeText(mContext, "加载失败，请重新获取", Toast.LENGTH_SHORT).show();
                    reset();
                    tv_vertifycode.setText("重新获取");
                    break;
            }

        }

    };

    /**
     * Guards against overlapping downloads: set before the thread starts and cleared only after
     * its message is posted.
     */
    boolean isSending = false;

    private void getImgvfcode() {
        if (!isSending) {
            // The spinner starts before the thread so the user sees progress at once.
            loading();
            isSending = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    byte[] data = null;
                    try {
                        String url = "http://api.verify.example/index/imageverifycode";
                        // Any exception is swallowed and leaves data null, which becomes a what 1
                        // failure message.
                        data = HttpUtil.getImage(mContext, url, uuid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    if (data != null) {
                        msg.what = 0;
                        msg.obj = data;
                    } else {
                        msg.what = 1;
                    }
                    // Results are posted rather than applied here because this runs off the main
                    // thread.
                    handler.sendMessage(msg);
                    // Cleared on the worker thread, after which another tap or resume may start a
                    // new download.
                    isSending = false;
                }
            }).start();
        }
    }


}
