/*
 * Collects a drink choice and a gender from picker screens, then submits both with the logged-in
 * user's uid as a profile update. The drink and gender rows launch pickers for results; the
 * confirm button gets its click listener only in onActivityResult, once both text fields are
 * non-empty. A successful reply saves the returned login data, opens the main page, posts finish
 * and login events and closes this screen. Pressing back posts default finish and login events
 * instead.
 */
package com.lorvavo.xygs.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.entity.PickerValue;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.event.FinishEvent;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.event.SexEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.usermoduleui.PickerListActivty;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.GenderPickerActivity;
import com.lorvavo.xygs.entity.NoticeVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

//第二页问题收集


public class TwoProblemActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request code for PickerListActivty results, kept apart from 100 for drinks and 200 for the
     * gender picker.
     */
    private static final int MODIFY_CODE = 104;

    @BindView(R.id.ll_select_drink)
    LinearLayout ll_select_drink;
    @BindView(R.id.ll_select_nickname)
    LinearLayout ll_select_nickname;

    @BindView(R.id.tv_drink)
    TextView tv_drink;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    String male = "小哥哥";
    String female = "小姐姐";

    private List<NoticeVo> dataList;

    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_two_problem;
    }

    @Override
    public int getSystemStatusColor()
    {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight()
    {
        return true;
    }

    @Override
    public int getTopBarBgColorID()
    {
        return R.color.white;
    }

    @Override
    public String getLeftString()
    {
        return "   ";
    }

    @Override
    public int getLeftResID()
    {
        return 0;
    }

    @Override
    public int getTitleColorID()
    {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString()
    {
        return "两个问题";
    }

    @Override
    public String getRightString()
    {
        return "";
    }

    @Override
    public int getRightTitleColorID()
    {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton()
    {
        return  false;
    }

    @Override
    public boolean isHasRightButton()
    {
        return false;
    }

    /**
     * Back handling goes through onBackPressed, so it also posts the finish and login events.
     */
    @Override
    public View.OnClickListener getLeftClickListener()
    {
        return new View.OnClickListener() {
            @Override public void onClick(View view) {TwoProblemActivity.this.onBackPressed();}
        };
    }

    @Override
    public View.OnClickListener getRightClickListener()
    {
        return new View.OnClickListener() {
            @Override public void onClick(View view) { }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before any bound field is touched, or they are all still null.
        ButterKnife.bind(this);

        AutoUtils.auto(this);
        // Enabled but with no listener yet, so taps do nothing until onActivityResult attaches
        // this activity as its listener.
        btn_confirm.setEnabled(true); //是否可以点击
        btn_confirm.setText("开启咸鱼故事之旅"); //显示内容
        // btn_confirm is deliberately not registered here; its listener depends on both answers
        // being present.
        ll_select_drink.setOnClickListener(this);
        ll_select_nickname.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_confirm:
                requestmodifyResult();

                break;
            case R.id.ll_select_drink:
                Intent i = new Intent();
                // Launched by implicit action; the reply comes back under request code 100 with
                // the choice in the data extra.
                i.setAction("com.lorvavo.xygs.wineselect");
                i.putExtra("isRegister",true);
                startActivityForResult(i, 100);

                break;
            case R.id.ll_select_nickname:
                Intent intent = new Intent(mContext, GenderPickerActivity.class);
                // Hands the picker the gender text currently shown; its answer returns under
                // request code 200.
                intent.putExtra("gender", tv_sex.getText().toString());
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }

    }

    @Override
    public void onEventReceive(Object mEvent)
    {
        super.onEventReceive(mEvent);
        // A SexEvent updates the gender text directly, without rechecking the confirm button's
        // state.
        if (mEvent instanceof SexEvent)
        {
            SexEvent event = (SexEvent) mEvent;
            tv_sex.setText(event.sex);
        }

    }
    /**
     * 进入选择器列表页
     */
    private void showPickerListPage(String type, List<PickerValue> list) {
        Intent intent = new Intent(mContext, PickerListActivty.class);
        // The picker values travel as a JSON string extra rather than as a parcelable list.
        intent.putExtra("value", JSON.toJSONString(list));
        intent.putExtra("type", type);
        intent.putExtra("controlerType","gender");
        startActivityForResult(intent, MODIFY_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Drink picker result.
        if (requestCode == 100)
        {
            // Results that are cancelled or carry no data leave the fields unchanged.
            if (resultCode == RESULT_OK && data != null)
            {
                final String value = data.getExtras().getString("data");
                tv_drink.setText(value);
                // Confirm is usable only when both answers exist; with drink set to some value and
                // gender still empty, the button gets the forbidden background and loses its
                // listener.
                if (TextUtils.isEmpty(tv_drink.getText().toString()) || TextUtils.isEmpty(tv_sex.getText().toString()))
                {
                    btn_confirm.setBackgroundResource(R.drawable.btn_forbidden);
                    btn_confirm.setOnClickListener(null);
                }
                else
                {
                    btn_confirm.setBackgroundResource(R.drawable.btn_normal);
                    btn_confirm.setOnClickListener(this);
                }
            }
        }
        else if (requestCode == MODIFY_CODE)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                // Only the value extra is applied to the gender text; the confirm button state is
                // left as it was.
                Bundle bundle = data.getExtras();
                final String type = bundle.getString("type");
                final String value = bundle.getString("value");
                tv_sex.setText(value);
            }

        }
        else if(requestCode == 200){
            // Gender picker result, followed by the same two-field check as the drink branch.
            if (resultCode == RESULT_OK && data != null) {
                tv_sex.setText(data.getExtras().getString("gender"));
                if (TextUtils.isEmpty(tv_drink.getText().toString()) || TextUtils.isEmpty(tv_sex.getText().toString()))
                {
                    btn_confirm.setBackgroundResource(R.drawable.btn_forbidden);
                    btn_confirm.setOnClickListener(null);
                }
                else
                {
                    btn_confirm.setBackgroundResource(R.drawable.btn_normal);
                    btn_confirm.setOnClickListener(this);
                }
            }
        }
    }

    /**
     *  现支持两个问题
     */
    protected void requestmodifyResult() {
        // Cancels any earlier in-flight update so repeated confirms do not leave several requests
        // running.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // Requires saved login info holding a user, since the uid sent below comes from it.
        User user = UserUtils.getLoginInfo(mContext).getData();
        UserModel model = new UserModel(mContext);
        Map<String, String> map = new HashMap<String, String>();

        // The values sent are exactly the texts on screen, so whatever the pickers returned is
        // submitted unchanged.
        map.put("hobby_drinking", tv_drink.getText().toString());
        map.put("gender", tv_sex.getText().toString());
        map.put("uid",user.getUid());
        // The reply is expected as LoginRes and delivered to PageResponseHandler; the handle is
        // kept for the cancel above.
        requestHandle = model.modify(map, new ResponseHandler(new PageResponseHandler(mContext),
                LoginRes.class));
    }

    /**
     * Reacts to the update reply on behalf of the activity, closing the dialog and showing errors
     * as toasts.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }
        public Object data;

        @Override
        public void onSuccess(BaseEntity entity) {
            TwoProblemActivity.this.dialog.dismiss();

            // A successful reply of any other type only closes the dialog and leaves this screen
            // open.
            if (entity instanceof LoginRes) {
                LoginRes obj = ((LoginRes) entity);

                //发送消息更新性别和饮品
                EventBus.getDefault().post(new ModifyEvent());

                // The reply replaces the stored login info, so later reads of it see the new
                // gender and drink.
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(obj));

                //进行新手引导后，会跳回主页。
                PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.mainpage", null, null);

                FinishEvent event = new FinishEvent();
                event.isNeedFinish = true;
                // isNeedFinish is set here, unlike the plain FinishEvent posted on back.
                EventBus.getDefault().post(event);

                LoginEvent event2 = new LoginEvent();
                event2.isOnline = true;
                EventBus.getDefault().post(event2);

                TwoProblemActivity.this.finish();

            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            TwoProblemActivity.this.dialog.dismiss();
            // Shows the server's message from the failed entity.
            TwoProblemActivity.this.showToast(entity.msg);
        }

        @Override
        public void notNetwork() {
            TwoProblemActivity.this.onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            TwoProblemActivity.this.onNetError();
            // A NetError carries its own message; any other entity falls back to the generic
            // network error string.
            if (entity instanceof NetError) {
                TwoProblemActivity.this.showToast(entity.msg);
            } else {
                TwoProblemActivity.this.showToast(TwoProblemActivity.this.getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            TwoProblemActivity.this.onNetError();
            TwoProblemActivity.this.showToast(TwoProblemActivity.this.getString(R.string.net_error));
        }

    }

    @Override
    public void onBackPressed() {
        // Both events are posted with default fields, whereas the success path sets isNeedFinish
        // and isOnline to true.
        EventBus.getDefault().post(new FinishEvent());

        EventBus.getDefault().post(new LoginEvent());

        super.onBackPressed();
    }
}
