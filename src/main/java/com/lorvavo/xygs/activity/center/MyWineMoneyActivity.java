/*
 * Shows the user's balance with two switchable record panes and two withdrawal entry points.
 * setSelected puts pane fragments in fl_container, creating each one on its first selection and
 * afterwards only showing or hiding it; mFragmentMaps and mCurrentSelectedPosition hold which
 * instances exist and which one is visible. Taps on ll_one and ll_two flip their selected state
 * and call setSelected. The withdrawal buttons open a login-password dialog, and its confirm
 * callback compares the typed text with the stored password before starting
 * MyWMWithdrawalsActivity with a platform extra. requestBalanceData fetches the balance through
 * UserModel, and PageResponseHandler sends the result to buileUI or to the error hooks.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.BalanceRes;
import com.lorvavo.xygs.fragment.MyRewardFragment;
import com.lorvavo.xygs.fragment.MyWithdrawalsFragment;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.LoginPwdDialog;

import java.util.HashMap;
import java.util.Map;

public class MyWineMoneyActivity extends BaseActivity {
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_amount_income)
    TextView tv_amount_income;
    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;

    LoginPwdDialog mDialog;
    /**
     * The index in this array is the position passed to setSelected: 0 is MyRewardFragment and 1
     * is MyWithdrawalsFragment. Each class is created reflectively, so it needs an accessible
     * no-argument constructor.
     */
    private Class[] mFragments = {MyRewardFragment.class,MyWithdrawalsFragment.class};
    /**
     * -1 means no pane has been shown yet, and setSelected treats it as having no previous
     * fragment to hide.
     */
    int mCurrentSelectedPosition = -1;
    /**
     * Caches fragments by position, so choosing a tab again reuses the existing instance instead
     * of adding a second copy to the container.
     */
    Map<Integer, Fragment> mFragmentMaps = new HashMap<>();

    /**
     * Trace: initViews calls setSelected(0), which creates and adds MyRewardFragment and hides
     * nothing. setSelected(1) then adds MyWithdrawalsFragment and hides 0. A later setSelected(0)
     * only shows the cached 0 and hides 1. Calling it with the current position does nothing.
     */
    private void setSelected(int position) {
        if (mCurrentSelectedPosition != position) {
            try {
                Fragment fragment = mFragmentMaps.get(position);
                //开启事务
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (fragment == null) {
                    // If reflection fails, the catch blocks below only print the error, and the
                    // visible pane and mCurrentSelectedPosition stay as they were.
                    fragment = (Fragment) mFragments[position].newInstance();
                    transaction.add(R.id.fl_container, fragment);
                    //把fragment存入map
                    mFragmentMaps.put(position, fragment);
                } else {
                    transaction.show(fragment);
                }
                //将上一个选中的替换(使隐藏)
                if (mCurrentSelectedPosition > -1 && mCurrentSelectedPosition != position) {
                    Fragment curFragment = mFragmentMaps.get(mCurrentSelectedPosition);
                    if (curFragment != null) {
                        transaction.hide(curFragment);
                    }
                }
                // Lets the switch go through even after the activity has saved its state, though
                // the change can be lost if the activity is later restored.
                transaction.commitAllowingStateLoss();
                // Updated only after a commit, so an exception during creation leaves the old
                // position recorded.
                mCurrentSelectedPosition = position;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_winemoney;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.transparent;
    }

    @Override
    public String getLeftString() {
        return "   ";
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
        return "我的酒钱";
    }

    @Override
    public String getRightString() {
        return "提现规则";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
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
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar right button opens the withdrawal-rules screen.
                startActivity(new Intent(mContext, MyWMWithdrawalsRoleActivity.class));
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Must run after ButterKnife.bind, because ll_one and ll_two are bound there. Pane 0 and
        // ll_one are selected together so the tab look matches the shown fragment.
        setSelected(0);
        ll_one.setSelected(true);
        ll_two.setSelected(false);
    }

    @OnClick({R.id.ll_one, R.id.ll_two,R.id.tv_withdrawals_alipay, R.id.tv_withdrawals_weixin})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.ll_one:
                // Ignores taps on the tab that is already selected, so setSelected and the
                // selection flags are not redone.
                if(!ll_one.isSelected()){
                    ll_one.setSelected(true);
                    ll_two.setSelected(false);
                    setSelected(0);
                }
                break;
            case R.id.ll_two:
                if(!ll_two.isSelected()){
                    ll_one.setSelected(false);
                    ll_two.setSelected(true);
                    setSelected(1);
                }
                break;
            case R.id.tv_withdrawals_alipay:
                // Each tap replaces mDialog. isVerifyThrough reads the typed password from
                // whatever mDialog holds when OK is pressed.
                mDialog = DialogUtils.showLoginPwdDialog(mContext);
                mDialog.setonConfirmClickListener(new LoginPwdDialog.onConfirmClickListener() {
                    @Override
                    public void onOkClick() {
                        gotoAlipayWithDrawals();
                    }
                });
                break;
            case R.id.tv_withdrawals_weixin:
                mDialog = DialogUtils.showLoginPwdDialog(mContext);
                mDialog.setonConfirmClickListener(new LoginPwdDialog.onConfirmClickListener() {
                    @Override
                    public void onOkClick() {
                        gotoWechatWithDrawals();
                    }
                });
                break;
        }
    }

    private void gotoAlipayWithDrawals(){
        gotoWithdrawals("alipay");
    }

    public void gotoWechatWithDrawals(){
        gotoWithdrawals("wechat");
    }

    /**
     * Compares the stored login password with the dialog text as plain strings. If getPassword
     * returns null, the equals call throws.
     */
    private boolean isVerifyThrough(){
        String loginPwd= UserUtils.getLoginInfo(mContext).getData().getPassword();
        String inputlPwd=mDialog.getLoginPwd();
        return loginPwd.equals(inputlPwd);
    }

    /**
     * str ("alipay" or "wechat") is passed on as the "platform" extra. A wrong password only shows
     * a toast.
     */
    private void gotoWithdrawals(String str){
        boolean isVerrity=isVerifyThrough();
        if(isVerrity){
            Intent intent = new Intent(mContext, MyWMWithdrawalsActivity.class);
            intent.putExtra("platform",str);

            startActivity(intent);
        }else{
           showToast("密码错误");
        }
    }

    /**
     * Cancelling the previous requestHandle keeps only one balance request in flight. An empty uid
     * is sent as "0".
     */
    protected void requestBalanceData(String story_ids) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if(TextUtils.isEmpty(uid))uid="0";
        map.put("uid", uid);

        UserModel model = new UserModel(mContext);
        requestHandle = model.balanceSum(map,
                new ResponseHandler(new PageResponseHandler(mContext), BalanceRes.class));
    }

    /**
     * Turns network outcomes into UI updates. Only BalanceRes payloads reach buileUI or the
     * data-state hooks; other entity types only get a toast or nothing.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof BalanceRes) {
                BalanceRes balanceRes = (BalanceRes) o;
                buileUI(balanceRes);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            // The server message is shown for every failure, but onDataArrivedFailed runs only
            // when the payload is a BalanceRes.
            showToast(o.msg);
            if (o instanceof BalanceRes) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // The base class's no-network handling runs first; then the toast depends on the
            // payload type.
            super.notNetwork(o);
            onNetError();
            if (o instanceof BalanceRes) {
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof BalanceRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * The balance string is parsed as a double. For example, "12.5" is shown as is, while "0" or
     * "-3" becomes "0.00". A non-numeric string throws NumberFormatException.
     */
    private void buileUI(BalanceRes balanceRes) {
        if (Double.parseDouble(balanceRes.getData().getBalance())>0) {
            tv_balance.setText(String.valueOf(balanceRes.getData().getBalance()));
        } else {
            tv_balance.setText("0.00");
        }
        // getBalancePlus is appended unchanged after the cumulative-income label.
        tv_amount_income.setText("累计收入" + balanceRes.getData().getBalancePlus());
    }
}
