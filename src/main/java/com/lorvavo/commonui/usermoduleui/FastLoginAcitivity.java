/*
 * Runs the SMS quick-login screen, where the user enters a mobile number and a verification code
 * and then either requests a code or submits both through UserModel. Both requests report to one
 * PageResponseHandler, which tells the replies apart by entity type. A code reply starts a
 * countdown on the code button. A login reply saves the token and the login info, opens the main
 * page and posts login and finish events. Text changes in either field decide whether the submit
 * button is clickable, and onDestroy drops pending countdown ticks from the shared handler.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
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
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ChecksmsverifycodeRes;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FastLoginAcitivity extends BaseActivity implements View.OnClickListener{
    EditText et_mobile,et_vertifycode;
    TextView tv_vertifycode,btn_next;
    LinearLayout ll_clear_vertifycode,ll_clear_mobile;
    /**
     * Whole-string pattern for String.matches: a 1 followed by exactly ten digits, so 13800000000
     * passes while a 10-digit or 12-digit entry fails.
     */
    String reg="1[0-9]{10}$";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_fast_login;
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
        return "快捷登录";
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
        // Turns off the isRegisterAutoFinished flag from BaseActivity; this screen still closes on
        // any FinishEvent and after a successful login.
        isRegisterAutoFinished = false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        et_mobile= (EditText) findViewById(R.id.et_mobile);
        tv_vertifycode= (TextView) findViewById(R.id.tv_vertifycode);
        et_vertifycode= (EditText) findViewById(R.id.et_vertifycode);
        btn_next= (TextView) findViewById(R.id.btn_next);
        ll_clear_vertifycode= (LinearLayout) findViewById(R.id.ll_clear_vertifycode);
        ll_clear_mobile= (LinearLayout) findViewById(R.id.ll_clear_mobile);

        setClearAction();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_clear_vertifycode.setOnClickListener(this);
        // The submit button starts out clickable here; setBtnState later removes or restores its
        // listener as the inputs change.
        btn_next.setOnClickListener(this);
        tv_vertifycode.setOnClickListener(this);
    }


    /**
     * Finishes on every FinishEvent without reading isNeedFinish, including the one this screen
     * posts itself after a successful login.
     */
    @Subscriber
    public void onEventMainThread(FinishEvent event) {

        finish();
    }

    /**
     * 为手机号和验证码输入框绑定清除按钮，内容变化时刷新提交按钮状态
     */
    private void setClearAction() {
        BaseUtils.setClearAction(et_mobile, ll_clear_mobile, new ValueChangedListener() {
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

        //让验证码按钮获得焦点
        tv_vertifycode.setFocusable(true);
        tv_vertifycode.setFocusableInTouchMode(true);
        tv_vertifycode.requestFocus();
        tv_vertifycode.requestFocusFromTouch();

    }


    /**
     * Enables submit only when both inputs are non-empty: the button then gets the normal
     * background and this activity as listener. Otherwise it gets the forbidden background and a
     * null listener, so taps do nothing. The text colour is black in both cases.
     */
    private void setBtnState() {
        if (!TextUtils.isEmpty(et_mobile.getText().toString())
                &&!TextUtils.isEmpty(et_vertifycode.getText().toString())
                ) {
            btn_next.setBackgroundResource(R.drawable.btn_normal);
            btn_next.setTextColor(getResources().getColor(R.color.black));
            btn_next.setOnClickListener(this);
        } else {
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.black));
            btn_next.setOnClickListener(null);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        // Drops taps that BaseUtils reports as too quick a repeat, so a double tap cannot send two
        // code requests or two logins.
        if (BaseUtils.isFastDoubleClick()) return;
        if(v.getId()==R.id.tv_vertifycode){

            if(checkRegular()){
                sendMsgVertifycode();
            }
        }else if(v.getId()==R.id.btn_next){

            // Only the mobile number is validated before either request; the code is checked only
            // for emptiness in setBtnState and is trimmed in submit.
            if(checkRegular()){
                submit();
            }

        }else if(v.getId()==R.id.ll_clear_mobile){

            et_mobile.setText("");
        }else if(v.getId()==R.id.ll_clear_vertifycode){

            et_vertifycode.setText("");
        }
    }

    /**
     * Shows a toast and returns false when the mobile text does not fully match reg; an empty
     * field fails as well.
     */
    private boolean checkRegular(){
        boolean istrue=true;
        String mobile=et_mobile.getText().toString();
        if(!mobile.matches(reg)){
            showToast(getString(R.string.str_please_input_valid_mobile));
            istrue=false;
        }

        return istrue;
    }

    private void sendMsgVertifycode() {
        showDialog();

        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action = "login";
        // The reply is parsed as SendsmsverifycodeRes, which is how onSuccess and onFail recognise
        // it as a code reply rather than a login reply.
        requestHandle = model.sendsmsverifycode(et_mobile.getText().toString(), "", "", action, new ResponseHandler(responseHandler, SendsmsverifycodeRes.class));
    }

    private void submit() {
        showDialog();

        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action="login";
        // Parsed as LoginRes, which selects the login branch in onSuccess; the code is trimmed,
        // but the mobile number is not.
        requestHandle = model.quickly(et_mobile.getText().toString(), et_vertifycode.getText().toString().trim(), action, new ResponseHandler(responseHandler, LoginRes.class));

    }

    /**
     * Shared callback for both requests; because one handler serves both, each branch works out
     * what happened by checking the entity's class.
     */
    class PageResponseHandler extends ANetworkResult{

        public PageResponseHandler(Context context){
            super(context);
        }
        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof SendsmsverifycodeRes) {

                dismissDialog();
                // Starts the countdown at 59, so the button shows (59s) down to (0s) over about a
                // minute before time reaches -1 and the button is restored.
                showSendingState(59);
            }else if(o instanceof  LoginRes){
                //保存数据
                dialog.onSuccessed(getString(R.string.str_login_suss));
                // Waits 1200 ms so the success message stays visible. Then it saves the token and
                // the whole reply as JSON, and opens the main page by its action. Next it posts
                // LoginEvent with isOnline true and FinishEvent with isNeedFinish true, and
                // finally finishes this activity. This is a new Handler, not the handler field
                // that onDestroy clears.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        LoginRes res = (LoginRes)o;
                        UserUtils.saveToken(mContext,res.getData().getToken());
                        UserUtils.saveLoginInfo(mContext,JSONObject.toJSON(o).toString());
                        PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.mainpage",null);

                        LoginEvent event =  new LoginEvent();
                        event.isOnline=true;
                        EventBus.getDefault().post(event);

                        FinishEvent finishEvent=new FinishEvent();
                        finishEvent.isNeedFinish=true;
                        EventBus.getDefault().post(finishEvent);

                        FastLoginAcitivity.this.finish();
                    }
                }, 1200);



            }
        }

        @Override
        public void onFail(BaseEntity o) {

            // A failed code request sets the code button's label to the re-get text and attaches
            // this activity as its listener again so the user can retry. Every failure shows the
            // server's msg in the dialog.
            if(o instanceof  SendsmsverifycodeRes){
                dialog.onDealFailed(o.msg);
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(FastLoginAcitivity.this);
            }else if(o instanceof  ChecksmsverifycodeRes){
                dialog.onDealFailed(o.msg);

            } else{
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {

            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // Runs the base handling and onNetError first, then picks a toast. NetError shows its
            // own msg, and everything else shows the generic network text. A code reply also gets
            // its button relabelled and re-enabled for retry.
            super.notNetwork( o);
            onNetError();
            if(o instanceof  SendsmsverifycodeRes){
                showToast(getString(R.string.net_error));
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(FastLoginAcitivity.this);
            }else if(o instanceof NetError){
                showToast(o.msg);
            }else{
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
     * Carries the countdown ticks; onDestroy removes all its callbacks so no tick touches the
     * views after the activity is gone.
     */
    Handler handler=new Handler();

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Recursive countdown. Each call with time 0 or more disables the button, shows the seconds in
     * grey and posts itself again with time - 1 after one second. The call with time -1 restores
     * the label, the listener and the dark text colour. Starting from 59, this takes 60 one-second
     * steps.
     */
    private void showSendingState(final int time){

        if(time<0){
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(this);
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_333333));
        }else {

            tv_vertifycode.setOnClickListener(null);
            tv_vertifycode.setText("(" + time + "s" + ")");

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
