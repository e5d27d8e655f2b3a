/*
 * The request goes out as soon as initViews runs, carrying only the signed-in user's uid, and
 * PageResponseHandler fills tv_rule when it returns. Nothing here shows a progress dialog or
 * retries. A server failure shows its message as a toast, and a network failure only calls
 * onNetError.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.model.CashModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.CashRuleRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现规则：显示 cash/rule 返回的规则文字
 */
public class MyWMWithdrawalsRoleActivity extends BaseActivity {

    TextView tv_rule;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_wm_withdrawals_role;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "提现规则";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // tv_rule must be bound before the request starts, since the reply handler writes to it.
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
        requestHandle = new CashModel(mContext).rule(map,
                new ResponseHandler(new PageResponseHandler(mContext), CashRuleRes.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            CashRuleRes res = (CashRuleRes) o;
            // A reply without data leaves the text view as the layout set it.
            if (res.getData() != null) {
                tv_rule.setText(res.getData().getContent());
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            showToast(o.msg);
        }

        @Override
        public void notNetwork() {
            // Only onNetError runs here, with no toast, unlike onFail.
            onNetError();
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
        }
    }
}
