/*
 * Balance screen that shows reward and withdrawal records in a ViewPager with an XTabLayout, loads
 * the balance on start and limits withdrawals to whole multiples of sigle. initViews binds views,
 * builds the pager through initViewPage and setPage, then loadDatas calls requestBalanceData. On
 * success PageResponseHandler calls buileUI, which sets withdrawals_money and enables both
 * withdrawal buttons, then posts "getData" on EventBus. A withdrawal tap opens a password dialog
 * whose input, with the stored salt added, is MD5-hashed and compared with the stored password. A
 * match starts MyWMWithdrawalsActivity for result 102, and a RESULT_OK reply reloads the balance.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.netease.nim.uikit.common.util.string.MD5;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.TabPagerAdapter;
import com.lorvavo.xygs.entity.BalanceRes;
import com.lorvavo.xygs.fragment.MyRewardFragment;
import com.lorvavo.xygs.fragment.MyWithdrawalsFragment;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.LoginPwdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyWineMoneyActivity2 extends BaseActivity {
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_amount_income)
    TextView tv_amount_income;
    /**
     * buileUI enables both withdrawal buttons once a balance has arrived.
     */
    @BindView(R.id.tv_withdrawals_alipay)
    TextView tv_withdrawals_alipay;
    @BindView(R.id.tv_withdrawals_weixin)
    TextView tv_withdrawals_weixin;
    LoginPwdDialog mDialog;
    /**
     * Indexed in step with mTitles. initViewPage loops over mTitles.length, so both arrays must
     * have the same length.
     */
    private Class[] mFragments = {MyRewardFragment.class, MyWithdrawalsFragment.class};
    int mCurrentSelectedPosition = -1;
    Map<Integer, Fragment> mFragmentMaps = new HashMap<>();

    private void setSelected(int position) {
        if (mCurrentSelectedPosition != position) {
            try {
                Fragment fragment = mFragmentMaps.get(position);
                //开启事务
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (fragment == null) {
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
                transaction.commitAllowingStateLoss();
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
        return R.layout.activity_my_winemoney2;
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
                // NetUtils.isNetworkAvailable returning 0 counts as offline: a toast is shown and
                // no screen opens. Otherwise an implicit intent with the "com.lorvavo.xygs.h5"
                // action carries url and title extras.
                if (NetUtils.isNetworkAvailable(mContext)==0) {
                    showToast(getString(R.string.net_error));
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.lorvavo.xygs.h5");
                intent.putExtra("url", "http://m.app.example/state/stateRule.html");
                intent.putExtra("title", "提现规则");
                startActivity(intent);
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // The pager is built before the first balance load. Both steps need the views bound in the
        // line above.
        initViewPage();
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // The base loadDatas runs first; then the balance request starts.
        super.loadDatas(isNeedDialog);
        requestBalanceData();
    }

    @OnClick({R.id.tv_withdrawals_alipay, R.id.tv_withdrawals_weixin})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrawals_alipay:
                // withdrawals_money is the balance rounded down to a multiple of sigle. A balance
                // of 99.5 gives 0, which is below 100, so an alert is shown and no password dialog
                // opens. Before any balance arrives the value is still 0, so this path is blocked.
                if(withdrawals_money<sigle){
                    DialogUtils.showAlert(mContext,"亲爱的，余额满100元才可以提现哦~","OK");
                    return;
                }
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

    private void showDisWithdrawals(){
         showToast("账户余额满100元才可以去体现");
    }

     private void gotoAlipayWithDrawals(){
             gotoWithdrawals("alipay");

    }

    public void gotoWechatWithDrawals(){
             gotoWithdrawals("wechat");
    }

    /**
     * The stored password is compared with the MD5 of the typed text followed by the stored salt.
     * For example, typing "abc" with salt "x1" hashes "abcx1". The comparison is an exact string
     * match.
     */
    private boolean isVerifyThrough(){
        String loginPwd= UserUtils.getLoginInfo(mContext).getData().getPassword();
        String salt = UserUtils.getLoginInfo(mContext).getData().getSalt();
        String pwd=mDialog.getLoginPwd()+salt;
        String inputlPwd= MD5.getStringMD5(pwd);
        mDialog.getLoginPwd();
        return loginPwd.equals(inputlPwd);
    }

    /**
     * The rounded withdrawals_money is sent, not the raw balance. Request code 102 must match the
     * check in onActivityResult.
     */
    private void gotoWithdrawals(String str){
        boolean isVerrity=isVerifyThrough();
        if(isVerrity){
            Intent intent = new Intent(mContext, MyWMWithdrawalsActivity.class);
            intent.putExtra("platform",str);
            intent.putExtra("withdrawals_money",withdrawals_money);
            startActivityForResult(intent,102);
        }else{
           showToast("密码错误");
        }
    }

    protected void requestBalanceData() {
        // Drops any balance request still in flight, so a reload after a withdrawal replaces the
        // earlier call. An empty uid is sent as "0".
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) uid = "0";
        map.put("uid", uid);

        UserModel model = new UserModel(mContext);
        requestHandle = model.balanceSum(map,
                new ResponseHandler(new PageResponseHandler(mContext), BalanceRes.class));
    }

    /**
     * 0 until buileUI runs; set only in buileUI and read by the alipay check and the withdrawal
     * intent.
     */
    private int withdrawals_money;
    private void buileUI(BalanceRes balanceRes) {
        onDataArrived();
        // A balance string that cannot be parsed throws NumberFormatException before any view is
        // updated.
        double balance=Double.parseDouble(balanceRes.getData().getBalance());
        if (balance > 0) {
            tv_balance.setText(balanceRes.getData().getBalance());
            // Worked example: 356.8 / 100 = 3.568, truncated to 3, so withdrawals_money = 300. Any
            // balance from 0 up to 99.99 gives 0.
            int c =(int)( balance/sigle);
            withdrawals_money = c*sigle;
        } else {
            withdrawals_money = 0;
            tv_balance.setText("0.00");
            // A zero balance is shown with the currency sign through getSpanable, so the sign gets
            // its own text size.
            tv_balance.setText( getSpanable("￥0.00"));
        }
       tv_amount_income.setText("累计收入" + balanceRes.getData().getBalancePlus()+"元");
      tv_withdrawals_alipay.setEnabled(true);
      tv_withdrawals_weixin.setEnabled(true);
    }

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

                // Posted after the views are updated, on every successful balance load, including
                // the reload after a withdrawal returns.
                EventBus.getDefault().post("getData");
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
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

    List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Serves as both the withdrawal minimum and the rounding step for withdrawals_money.
     */
    int sigle=100;
    /**
     * Only index 0 (the currency sign) gets the size span. The size comes from AutoUtils scaling
     * 48 and is applied in pixels, because the second argument is false.
     */
    private SpannableString getSpanable(String content){
        SpannableString ss = new SpannableString(content);
        int fontSize= (int)AutoUtils.getTextSize(48);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize,false);
        ss.setSpan(ass,0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Each record fragment gets a bundle with the current uid and is built through
     * BaseFragment.newInstance from the matching mFragments class.
     */
    private void initViewPage() {
        mFragmentList = new ArrayList<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        for (int i = 0; i < mTitles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            BaseFragment listFragment = BaseFragment.newInstance(mFragments[i], bundle);
            mFragmentList.add(listFragment);
        }
        setPage();
    }

    private void setPage() {
        // A limit of 3 is above the two pages, so both fragments stay alive once created.
        viewpager.setOffscreenPageLimit(3);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(mContext, getSupportFragmentManager(),
                mFragmentList, mTitles, true);
        viewpager.setAdapter(tabPagerAdapter);
        XTabLayout tabLayout = (XTabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewpager);
        // Each tab gets the adapter's custom view, with its title from mTitles and a count of "0".
        // Its TextViews are collected so onPageSelected can change their selected state later.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = tabPagerAdapter.getTabView(i);
            tab.setCustomView(view);
            TextView tv_tab_title = (TextView) view.findViewById(R.id.tv_tab_title);
            TextView tv_tab_count = (TextView) view.findViewById(R.id.tv_tab_count);
            tv_tab_title.setText(mTitles[i]);
            tv_tab_count.setText("0");

            tabTextView.add(tv_tab_title);
            countTextView.add(tv_tab_count);
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the count view of the page now shown is marked selected; all the others are
                // cleared.
                for (int i = 0; i < countTextView.size(); i++) {
                    View v = countTextView.get(i);
                    if (position == i) {
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setmTabTextSize(AutoUtils.getTextSize(34));
        tabLayout.setmTabSelectedTextSize(AutoUtils.getTextSize(34));
        // A display count of 2 matches the two entries in mTitles.
        tabLayout.setxTabDisplayNum(2);
        tabLayout.updateTabViews(true);
        viewpager.setCurrentItem(0);
    }

     @BindView(R.id.viewpager)
     ViewPager viewpager;
    String[] mTitles = {"打赏记录","提现记录"};
    List<TextView> tabTextView=new ArrayList<>();
    List<TextView> countTextView=new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the withdrawal screen returns RESULT_OK for request 102. A cancelled
        // withdrawal leaves the shown balance unchanged.
        if(resultCode==RESULT_OK && requestCode==102){
             requestBalanceData();
        }
    }
}
