/*
 * Shows two tabs that switch between two fragments inside fl_container, with two counters filled
 * from a reportCount request. initViews binds the views, shows tab 0, marks ll_one as selected and
 * fetches the counts. A DiagnosisCountEvent received from the event system fetches the counts
 * again. Each fragment is created only when its tab is first chosen and is then cached in
 * mFragmentMaps. Later switches show and hide the cached fragments instead of replacing them, so
 * their state survives tab changes.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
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
import com.lorvavo.xygs.entity.DiagnosisCountRes;
import com.lorvavo.xygs.evententity.DiagnosisCountEvent;
import com.lorvavo.xygs.fragment.DiagnosisGetFragment;
import com.lorvavo.xygs.fragment.DiagnosisPostFragment;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.Map;

public class MyDiagnosisActivity extends BaseActivity {

    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;
    @BindView(R.id.tv_diagnosis_getnum)
    TextView tv_diagnosis_getnum;
    @BindView(R.id.tv_diagnosis_postnum)
    TextView tv_diagnosis_postnum;

    /**
     * Index 0 belongs to the ll_one tab and index 1 to the ll_two tab; setSelected accepts only
     * these two positions.
     */
    private Class[] mFragments = {
            DiagnosisPostFragment.class,
            DiagnosisGetFragment.class
    };
    /**
     * -1 means no fragment is shown yet, so the first setSelected call has nothing to hide.
     */
    int mCurrentSelectedPosition = -1;
    /**
     * Caches created fragments by tab position, so each position is instantiated at most once.
     */
    Map<Integer, Fragment> mFragmentMaps = new HashMap<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_diagnosis;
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
        return "我的诊断";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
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
                onBackPressed();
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
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Runs before the tab flags are set, because myClick uses those flags only to guard later
        // clicks.
        setSelected(0);
        ll_one.setSelected(true);
        ll_two.setSelected(false);
        requestData();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Events of any other type are passed to the base class only.
        if (mEvent instanceof DiagnosisCountEvent) {
            requestData();
        }
    }

    @OnClick({R.id.ll_one, R.id.ll_two})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one:
                // A tap on the tab that is already selected does nothing. The selected flags serve
                // both as the tab's look and as this guard.
                if (!ll_one.isSelected()) {
                    ll_one.setSelected(true);
                    ll_two.setSelected(false);
                    setSelected(0);
                }
                break;
            case R.id.ll_two:
                if (!ll_two.isSelected()) {
                    ll_one.setSelected(false);
                    ll_two.setSelected(true);
                    setSelected(1);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Trace: setSelected(0) creates and adds fragment 0 and hides nothing, because the position is
     * -1. setSelected(1) then adds fragment 1 and hides 0. A later setSelected(0) shows the cached
     * fragment 0 and hides 1. Calling with the current position does nothing.
     */
    private void setSelected(int position) {
        if (mCurrentSelectedPosition != position) {
            try {
                Fragment fragment = mFragmentMaps.get(position);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (fragment == null) {
                    // Reflection needs an accessible no-argument constructor. If it fails, the
                    // exception is printed, nothing is committed and the current position stays
                    // unchanged.
                    fragment = (Fragment) mFragments[position].newInstance();
                    transaction.add(R.id.fl_container, fragment);
                    mFragmentMaps.put(position, fragment);
                } else {
                    transaction.show(fragment);
                }
                if (mCurrentSelectedPosition > -1 && mCurrentSelectedPosition != position) {
                    Fragment curFragment = mFragmentMaps.get(mCurrentSelectedPosition);
                    if (curFragment != null) {
                        transaction.hide(curFragment);
                    }
                }
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but the switch may then be lost when the activity is restored.
                transaction.commitAllowingStateLoss();
                mCurrentSelectedPosition = position;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Cancels any pending request, then sends only the uid. Nothing is sent when the uid is empty.
     */
    protected void requestData() {
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) return;
        map.put("uid", uid);
        UserModel model = new UserModel(mContext);
        // ResponseHandler parses the reply as DiagnosisCountRes and passes it to the inner
        // PageResponseHandler.
        requestHandle = model.reportCount(map, new ResponseHandler(new PageResponseHandler(mContext),
                DiagnosisCountRes.class));
    }


    /**
     * Appending "" turns each count into text, so setText gets a string; an int argument would be
     * read as a string resource id.
     */
    private void buileUI(DiagnosisCountRes.DataBean dataBean) {
        tv_diagnosis_postnum.setText(dataBean.getPostCount() + "");
        tv_diagnosis_getnum.setText(dataBean.getGetCount() + "");
    }


    /**
     * Receives the count reply. On success it fills both counters; on failure it only shows
     * messages or base-class error states.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof DiagnosisCountRes) {
                DiagnosisCountRes diagnosisCountRes = (DiagnosisCountRes) o;
                buileUI(diagnosisCountRes.getData());

            }
        }


        /**
         * Shows a toast with the entity's message for every failure; only a DiagnosisCountRes also
         * goes to onDataArrivedFailed.
         */
        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof DiagnosisCountRes) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {
            onNetError();

        }

        /**
         * A typed result shows the no-network state. Otherwise a NetError shows its own message,
         * and any other entity shows net_error.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof DiagnosisCountRes) {
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A typed timeout goes to onDataArrivedFailed; any other entity shows a net_error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof DiagnosisCountRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }
}
