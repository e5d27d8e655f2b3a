/*
 * The submit button picks the route from platform. For alipay, requestAlipayAuth checks and sends
 * the account fields. Its success reply is a plain BaseEntity rather than a WithdrawalsRes, so
 * PageResponseHandler goes on to requestSubmit. Any other platform goes straight to requestSubmit.
 * One PageResponseHandler class serves both requests and tells them apart by reply type. The
 * amount comes only from the intent and cannot be edited here.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.model.CashModel;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.WithdrawalsRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现：extra "platform"（"alipay" 或 "wechat"）和 "withdrawals_money"（元，整数）。
 * 提到支付宝先用 alipay/auth 绑定填写的支付宝账号和真实姓名，再用 cash/submit 提交；
 * 微信直接提交。提交成功后以 RESULT_OK 返回，酒钱页随之刷新余额和提现记录。
 */
public class MyWMWithdrawalsActivity extends BaseActivity {

    TextView tv_platform;
    TextView tv_money;
    EditText et_account;
    EditText et_realname;
    String platform;
    int withdrawals_money;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_wm_withdrawals;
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
        return "提现";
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
        platform = getIntent().getStringExtra("platform");
        // A missing extra gives 0, which is then shown and submitted as is.
        withdrawals_money = getIntent().getIntExtra("withdrawals_money", 0);
        tv_platform = (TextView) findViewById(R.id.tv_platform);
        tv_money = (TextView) findViewById(R.id.tv_money);
        et_account = (EditText) findViewById(R.id.et_account);
        et_realname = (EditText) findViewById(R.id.et_realname);

        // Only the exact string alipay counts; any other or missing platform is shown and handled
        // as WeChat.
        boolean isAlipay = "alipay".equals(platform);
        tv_platform.setText(isAlipay ? "提现到支付宝" : "提现到微信");
        // For example, withdrawals_money 50 shows as ￥50, with no decimals.
        tv_money.setText("￥" + withdrawals_money);
        // The account and real-name inputs are shown only for Alipay.
        findViewById(R.id.ll_alipay).setVisibility(isAlipay ? View.VISIBLE : View.GONE);
        // The real name is prefilled from the stored login info, and the user can still change it.
        et_realname.setText(UserUtils.getLoginInfo(mContext).getData().getRealname());
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("alipay".equals(platform)) {
                    requestAlipayAuth();
                } else {
                    requestSubmit();
                }
            }
        });
    }

    private void requestAlipayAuth() {
        String account = et_account.getText().toString().trim();
        String realname = et_realname.getText().toString().trim();
        // Both fields are trimmed first, so an entry of only spaces counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(realname)) {
            showToast("请填写支付宝账号和真实姓名");
            return;
        }
        dialog.show("正在提交");
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
        map.put("account", account);
        map.put("realname", realname);
        requestHandle = new UserModel(mContext).alipayauth(map,
                new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));
    }

    private void requestSubmit() {
        dialog.show("正在提交");
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
        map.put("platform", platform);
        // Sent as a whole number of yuan, for example "50".
        map.put("money", String.valueOf(withdrawals_money));
        requestHandle = new CashModel(mContext).submit(map,
                new ResponseHandler(new PageResponseHandler(mContext), WithdrawalsRes.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Only the submit reply is parsed as WithdrawalsRes; RESULT_OK tells the caller that
            // the withdrawal went through.
            if (o instanceof WithdrawalsRes) {
                dialog.dismiss();
                showToast("提现申请已提交");
                setResult(RESULT_OK);
                finish();
            } else {
                // 支付宝账号已绑定，接着提交提现
                requestSubmit();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // For either request, the progress dialog shows the server message from the failed
            // reply.
            dialog.onDealFailed(o.msg);
        }

        @Override
        public void notNetwork() {
            // Network loss and timeouts are handled the same way: onNetError, then a generic
            // network toast.
            onNetError();
            showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
}
