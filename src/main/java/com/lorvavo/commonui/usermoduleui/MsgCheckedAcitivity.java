/*
 * Screen for entering a mobile number and an SMS verification code, then checking that code on the
 * server before opening RegisterAcitivity. The int extra pageSign, read in initConfigs, picks the
 * title, whether the agreement line is shown, the action string sent with both requests, and what
 * is forwarded on success. Tapping tv_vertifycode validates the number and calls
 * sendMsgVertifycode; btn_next gets a listener only once both fields have text, and then validates
 * the code and calls submit. Both requests report to PageResponseHandler, which starts the resend
 * countdown or opens the next screen. A global layout listener records the soft keyboard height,
 * which is saved whenever a request succeeds.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.event.FinishEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ChecksmsverifycodeRes;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.utils.NoLineClickableSpan;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MsgCheckedAcitivity extends BaseActivity implements View.OnClickListener {

    TextView btn_next;

    LinearLayout ll_clear_vertifycode, ll_clear_mobile;

    EditText et_mobile, et_vertifycode;

    TextView tv_vertifycode;

    TextView tv_user_agreement, tv_audio_vertify;

    LinearLayout ll_agreement;

    String title;

    /**
     * Expected 0 to 3; it stays 0 when no extras arrive, so the screen then behaves as case 0
     * (except that title stays null).
     */
    int pageSign;

    /**
     * Last positive keyboard height seen by the layout listener; zero readings never overwrite it,
     * so it keeps the open-keyboard height after the keyboard closes.
     */
    int heightDifference;

    /**
     * Static, so it is shared by every instance; onResume clears the code field when it is true
     * and resets it, so the clear happens once per setting.
     */
    public static boolean isNeedFresh = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register_msgvertify;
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
        this.isRegisterAutoFinished = false;
        if (getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent, which selects the case 0 title; a value
            // outside 0 to 3 leaves title null.
            pageSign = getIntent().getExtras().getInt("pageSign");
            if (pageSign == 0) {
                title = getString(R.string.title_reg_imagevertify);
            } else if (pageSign == 1) {
                title = getString(R.string.title_forgetpwd);
            } else if (pageSign == 2) {
                title = "绑定手机号";
            } else if (pageSign == 3){
                title = "修改手机号";
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        et_mobile = findViewById(R.id.et_mobile);
        tv_vertifycode = findViewById(R.id.tv_vertifycode);
        et_vertifycode = findViewById(R.id.et_vertifycode);
        btn_next = findViewById(R.id.btn_next);
        ll_clear_mobile = findViewById(R.id.ll_clear_mobile);
        ll_clear_vertifycode = findViewById(R.id.ll_clear_vertifycode);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_audio_vertify = findViewById(R.id.tv_audio_vertify);
        ll_agreement = findViewById(R.id.ll_agreement);

        if (getIntent().getExtras() != null) {
            getIntent().getExtras();
        }

        setClearAction();
        // The agreement line is shown only for cases 0 and 2, matching the two branches below that
        // fill tv_user_agreement.
        if (pageSign == 0 || pageSign == 2) {
            ll_agreement.setVisibility(View.VISIBLE);
        } else {
            ll_agreement.setVisibility(View.GONE);
        }

        // A run of trailing spaces that gets its own clickable span below, so taps on the empty
        // area after the two links land on that span and not on a link.
        String extraValue = "                                             ";

        if (pageSign == 0) {
            String preValue = "点击「下一步」代表你已阅读并同意";
            String endValue = "《用户协议》和《隐私条款》";
            SpannableString spannableString = new SpannableString(preValue + endValue + extraValue);
            // endValue is 13 characters: the first bracketed title occupies offsets 0 to 5, one
            // joining character sits at 6, and the second bracketed title occupies 7 to 12. So the
            // spans cover [pre, pre+6) and [pre+7, pre+13), and the trailing span starts at pre+13
            // where extraValue begins.
            spannableString.setSpan(noLineClickableSpan_user, preValue.length(), preValue.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(noLineClickableSpan_yinsi, preValue.length() + 7, preValue.length() + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoLineClickableSpan(), preValue.length() + 13, preValue.length() + 13 + extraValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3baeff)), preValue.length(), preValue.length() + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3baeff)), preValue.length() + 7, preValue.length() + 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_user_agreement.setText(spannableString);
            tv_user_agreement.getPaint().setUnderlineText(false);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
            // TextView would draw the colored text but ignore clicks on it.
            tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (pageSign == 2){
            // Same layout as the case 0 branch with a longer prefix; the offsets are all relative
            // to preValue.length(), so changing either prefix keeps the spans aligned as long as
            // endValue stays 13 characters.
            String preValue = "为了保障你的账号安全请先绑定手机号，点击「下一步」代表你已阅读并同意";
            String endValue = "《用户协议》和《隐私条款》";
            SpannableString spannableString = new SpannableString(preValue + endValue + extraValue);
            spannableString.setSpan(noLineClickableSpan_user, preValue.length(), preValue.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(noLineClickableSpan_yinsi, preValue.length() + 7, preValue.length() + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoLineClickableSpan(), preValue.length() + 13, preValue.length() + 13 + extraValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3baeff)), preValue.length(), preValue.length() + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3baeff)), preValue.length() + 7, preValue.length() + 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_user_agreement.setText(spannableString);
            tv_user_agreement.getPaint().setUnderlineText(false);
            tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        String value = getString(R.string.str_audio_vertify);
        ll_clear_vertifycode.setOnClickListener(this);
        ll_clear_mobile.setOnClickListener(this);
        tv_vertifycode.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(value);
        // Colors and makes clickable characters 10 to 14 of the str_audio_vertify resource; the
        // string must be at least 15 characters long or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3baeff)), 10, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The span's onClick does nothing, so tapping that part of the text only consumes the
        // touch.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, 10, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_audio_vertify.setText(spannableString);
        tv_audio_vertify.getPaint().setUnderlineText(false);
        tv_audio_vertify.setMovementMethod(LinkMovementMethod.getInstance());

        EventBus eventBus = EventBus.getDefault();
        // Registration is needed for onEventMainThread to receive FinishEvent posts.
        eventBus.register(this);

        et_mobile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of the still visible area of the window.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // The root view height minus the bottom of the visible frame is the height covered
                // by the soft keyboard. Example: root 1920, visible bottom 1100 gives 820; with
                // the keyboard hidden the bottom is 1920 and the difference 0, which is not
                // stored.
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if (heightDiff > 0) {
                    heightDifference = heightDiff;
                }
                Log.d("Keyboard Size", "Size: " + heightDifference);
            }
        });
    }

    /**
     * Any FinishEvent posted on the default EventBus closes this screen.
     */
    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    /**
     * BaseUtils.setClearAction wires each text field to its clear button and reports edits through
     * the listener, which re-evaluates btn_next on every change to either field.
     */
    private void setClearAction() {
        BaseUtils.setClearAction(et_vertifycode, ll_clear_vertifycode, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_mobile, ll_clear_mobile, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
    }

    /**
     * Enabled state is expressed by the background and by whether a click listener is attached;
     * with the listener removed, taps on btn_next do nothing, so submit can only run when both
     * fields are non-empty.
     */
    protected void setBtnState() {
        if (!TextUtils.isEmpty(et_mobile.getText().toString())
                && !TextUtils.isEmpty(et_vertifycode.getText().toString())) {
            btn_next.setBackgroundResource(R.drawable.btn_normal);
            btn_next.setTextColor(getResources().getColor(R.color.text_normal));
            btn_next.setOnClickListener(MsgCheckedAcitivity.this);
        } else {
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.text_normal));
            btn_next.setOnClickListener(null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedFresh) {
            et_vertifycode.setText("");
            isNeedFresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown runnable from showSendingState so it cannot touch the views
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever BaseUtils.isFastDoubleClick returns true, which keeps
        // repeated taps from firing duplicate requests.
        if (!BaseUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.tv_vertifycode) {
                // A request is sent only after the number passes checkMobile; otherwise a toast
                // explains the problem and nothing is sent.
                if (checkMobile()) {
                    sendMsgVertifycode();
                }
            } else if (v.getId() == R.id.btn_next) {
                if (checkRegular()) {
                    submit();
                }
            } else if (v.getId() == R.id.ll_clear_vertifycode) {
                et_vertifycode.setText("");
            } else if (v.getId() == R.id.ll_clear_mobile) {
                et_mobile.setText("");
            } else if (v.getId() == R.id.tv_user_agreement) {
            }
        }
    }

    private void updateAlert() {
    }

    /**
     * Checks in order: empty, contains a space, then the pattern in reg; the first failure shows
     * its toast and returns false.
     */
    protected boolean checkMobile() {
        boolean result = false;
        String mobile = et_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.str_please_input_mobile));
        } else if (mobile.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
        } else if (!mobile.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
        } else {
            result = true;
        }
        return result;

    }

    /**
     * Only rejects an empty code or one containing a space; length and characters are left to the
     * server check.
     */
    private boolean checkRegular() {
        boolean result = false;
        String vertifycode = et_vertifycode.getText().toString();
        if (TextUtils.isEmpty(vertifycode)) {
            showToast(getString(R.string.str_please_input_code));
        } else if (vertifycode.contains(" ")) {
            showToast(getString(R.string.str_notallow_blank));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Used with String.matches, so the whole input must match: a 1 followed by exactly ten digits.
     * Example: "13800000000" (11 digits) passes; "1380000000" (10 digits) and "23800000000" fail.
     */
    String reg = "1[0-9]{10}$";

    private void sendMsgVertifycode() {
        showDialog();
        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action = "register";
        // Action string sent with the request: register, reset, bind, or the literal for case 3;
        // any other pageSign keeps the default "register".
        if (pageSign == 0) {
            action = "register";
        } else if (pageSign == 1) {
            action = "reset";
        } else if (pageSign == 2) {
            action = "bind";
        } else if (pageSign == 3) {
            action = "xxxx";
        }
        // The returned handle is stored in requestHandle, which submit also overwrites, so only
        // the most recent request is held.
        requestHandle = model.sendsmsverifycode(et_mobile.getText().toString(), "", "", action, new ResponseHandler(responseHandler, SendsmsverifycodeRes.class));
    }

    private void submit() {
        showDialog();
        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action = "register";
        if (pageSign == 0) {
            action = "register";
        } else if (pageSign == 1) {
            action = "reset";
        } else if (pageSign == 2) {
            action = "bind";
        } else if (pageSign == 3) {
            action = "xxxx";
        }
        // The code is trimmed for the request, while onSuccess forwards the untrimmed field text
        // to the next screen.
        requestHandle = model.checksmsverifycode(et_mobile.getText().toString(), et_vertifycode.getText().toString().trim(), action, new ResponseHandler(responseHandler, ChecksmsverifycodeRes.class));
    }

    /**
     * Inner class, so its callbacks read and update the activity's fields and views directly; the
     * response type passed to ResponseHandler decides which instanceof branch handles the result.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Runs before the type check, so any successful response saves the recorded keyboard
            // height.
            if (heightDifference > 0) {
                UserUtils.setSoftInputHeight(mContext, heightDifference);
            }
            if (entity instanceof SendsmsverifycodeRes) {
                dismissDialog();
                updateAlert();
                // Starts the countdown at 59; the label shows 59 down to 0, one step per second,
                // and the button is restored on the call with -1, about 60 seconds later.
                showSendingState(59);
                showToast("发送成功");
            } else if (entity instanceof ChecksmsverifycodeRes) {
                dismissDialog();
                Bundle bundle = new Bundle();
                // Each of the four cases starts RegisterAcitivity with the same three extras; a
                // pageSign outside 0 to 3 starts nothing after the dialog is dismissed.
                if (pageSign == 1) {
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign", pageSign);
                    bundle.putString("mobile", et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode", et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (pageSign == 0) {
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign", pageSign);
                    bundle.putString("mobile", et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode", et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (pageSign == 2) {
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign", pageSign);
                    bundle.putString("mobile", et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode", et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (pageSign == 3) {
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign", pageSign);
                    bundle.putString("mobile", et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode", et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // For a failed send the button is relabelled and its listener reattached so the user
            // can request again at once; no countdown was started in this case.
            if (entity instanceof SendsmsverifycodeRes) {
                dialog.onDealFailed(entity.msg);
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(MsgCheckedAcitivity.this);
            } else if (entity instanceof ChecksmsverifycodeRes) {
                dialog.onDealFailed(entity.msg);
            } else {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // The superclass behaviour runs first, then onNetError, then a toast that depends on
            // the response type.
            super.notNetwork(entity);
            onNetError();
            // Same recovery as a failed send: the button is relabelled and made clickable again.
            if (entity instanceof SendsmsverifycodeRes) {
                showToast(getString(R.string.net_error));
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(MsgCheckedAcitivity.this);
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * Timeouts get the generic network error toast whatever the response type; the resend
         * button is not changed here.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            showToast(getString(R.string.net_error));

        }
    }

    /**
     * Created on the thread that constructs the activity, so the countdown runnables run on the
     * main thread and may update views.
     */
    Handler handler = new Handler();

    /**
     * Counts down recursively: each call with time >= 0 shows the number, removes the click
     * listener so no second send can start, and posts the next call one second later. The call
     * with a negative time restores the label, color and listener.
     */
    private void showSendingState(final int time) {
        if (time < 0) {
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(MsgCheckedAcitivity.this);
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

    /**
     * Opens the user agreement through the implicit action "com.lorvavo.xygs.h5"; an activity must
     * handle that action or startActivity throws ActivityNotFoundException.
     */
    NoLineClickableSpan noLineClickableSpan_user = new NoLineClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.h5");
            intent.putExtra("url", "http://m.app.example/state/services.html");
            intent.putExtra("title", "");
            intent.putExtra("tag", 1);
            startActivity(intent);
        }
    };

    /**
     * Works like noLineClickableSpan_user, but opens the second linked page through the same
     * implicit action.
     */
    NoLineClickableSpan noLineClickableSpan_yinsi = new NoLineClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.h5");
            intent.putExtra("url", "http://m.app.example/state/conceal.html");
            intent.putExtra("title", "");
            intent.putExtra("tag", 1);
            startActivity(intent);
        }
    };

}
