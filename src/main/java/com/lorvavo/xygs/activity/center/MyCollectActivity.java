/*
 * Shows the user's favourites as five tabs, each backed by a fragment, with a count label per tab.
 * initViews binds the views, shows tab 0 and requests the counts. Tab clicks in myClick flip the
 * selected flags of the five layouts and call setSelected, which creates each fragment once,
 * caches it by position and afterwards only shows or hides it. The count reply reaches
 * PageResponseHandler, whose onSuccess passes the data to buile to fill the labels. A
 * MyColletCountEvent received later repeats the request without a dialog, so the counts are
 * refreshed.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyCollectCountRes;
import com.lorvavo.xygs.evententity.MyColletCountEvent;
import com.lorvavo.xygs.fragment.MyCollectChatFragment;
import com.lorvavo.xygs.fragment.MyCollectDiagnosisFragment;
import com.lorvavo.xygs.fragment.MyCollectNoteFragment;
import com.lorvavo.xygs.fragment.MyColletStoryFragment;
import com.lorvavo.xygs.fragment.MyColletWenjiFragment;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

    /**
     * Tab layouts whose selected flags are kept so that exactly one is true. initViews and each
     * myClick case set them.
     */
    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;
    @BindView(R.id.ll_three)
    LinearLayout ll_three;
    @BindView(R.id.ll_four)
    LinearLayout ll_four;
    @BindView(R.id.ll_five)
    LinearLayout ll_five;
    /**
     * Count labels filled by buile. tv_count_curpus shows the THREAD_GROUP count and tv_count_note
     * shows XIAOJI. The other three show STORY, REPORT and CHAT.
     */
    @BindView(R.id.tv_count_curpus)
    TextView tv_count_curpus;
    @BindView(R.id.tv_count_story)
    TextView tv_count_story;
    @BindView(R.id.tv_count_diagnosis)
    TextView tv_count_diagnosis;
    @BindView(R.id.tv_count_note)
    TextView tv_count_note;
    @BindView(R.id.tv_count_chat)
    TextView tv_count_chat;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_collect;
    }

    /**
     * Fragment class for each tab, indexed by the position passed to setSelected: 0 for ll_one
     * through 4 for ll_five. Each is created by reflection through newInstance, so each needs an
     * accessible no-argument constructor.
     */
    private Class[] mFragments = {MyColletStoryFragment.class, MyColletWenjiFragment.class, MyCollectDiagnosisFragment.class,
            MyCollectNoteFragment.class, MyCollectChatFragment.class};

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
        return "我的收藏";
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
        // onClick is empty and isHasRightButton returns false, so this listener has no effect
        // here.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must happen before ll_one to ll_five or the count labels are used below, because
        // until then those fields are null.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Shows the first tab's fragment. The flags below give ll_one the selected look to match
        // position 0.
        setSelected(0);
        ll_one.setSelected(true);
        ll_two.setSelected(false);
        ll_three.setSelected(false);
        ll_four.setSelected(false);
        ll_five.setSelected(false);
        // true is passed on first load, while the event-driven reload in onEventReceive passes
        // false.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Every reload, first or event-driven, ends in a fresh count request.
        requestCollectCount();
    }

    @OnClick({R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five})
    public void myClick(View v) {
        // Each case marks its own layout selected, clears the other four, then shows the matching
        // fragment. The first two cases skip everything when their tab is already selected. The
        // other three rely on setSelected, which returns at once for the current position, so a
        // repeat tap there only re-applies the same flags.
        switch (v.getId()) {
            case R.id.ll_one:
                if (!ll_one.isSelected()) {
                    ll_one.setSelected(true);
                    ll_two.setSelected(false);
                    ll_three.setSelected(false);
                    ll_four.setSelected(false);
                    ll_five.setSelected(false);
                    setSelected(0);
                }
                break;
            case R.id.ll_two:
                if (!ll_two.isSelected()) {
                    ll_one.setSelected(false);
                    ll_two.setSelected(true);
                    ll_three.setSelected(false);
                    ll_four.setSelected(false);
                    ll_five.setSelected(false);
                    setSelected(1);
                }
                break;
            case R.id.ll_three:
                ll_one.setSelected(false);
                ll_two.setSelected(false);
                ll_three.setSelected(true);
                ll_four.setSelected(false);
                ll_five.setSelected(false);
                setSelected(2);
                break;
            case R.id.ll_four:
                ll_one.setSelected(false);
                ll_two.setSelected(false);
                ll_three.setSelected(false);
                ll_four.setSelected(true);
                ll_five.setSelected(false);
                setSelected(3);
                break;
            case R.id.ll_five:
                ll_one.setSelected(false);
                ll_two.setSelected(false);
                ll_three.setSelected(false);
                ll_four.setSelected(false);
                ll_five.setSelected(true);
                setSelected(4);
                break;
        }
    }

    /**
     * -1 means no tab has been shown yet, so the first setSelected call has nothing to hide.
     */
    int mCurrentSelectedPosition = -1;
    /**
     * Lazily filled cache from tab position to its fragment. Once a fragment is added to
     * fl_container it is never recreated, only shown or hidden.
     */
    Map<Integer, Fragment> mFragmentMaps = new HashMap<>();

    /**
     * 设置选中Tab
     */
    private void setSelected(int position) {
        // Example: start with -1 and an empty cache. setSelected(0) creates fragment 0, adds it,
        // hides nothing and sets the current position to 0. setSelected(2) adds fragment 2 and
        // hides 0. setSelected(0) then finds 0 in the cache, shows it and hides 2. A position
        // outside 0..4 throws ArrayIndexOutOfBoundsException, which is not caught here.
        if (mCurrentSelectedPosition != position) {
            try {
                Fragment fragment = mFragmentMaps.get(position);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (fragment == null) {
                    // If instantiation fails, the exception is caught below and the transaction is
                    // never committed. mCurrentSelectedPosition keeps its old value, so the
                    // previous tab stays visible.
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
                // commitAllowingStateLoss commits even after the activity's state has been saved,
                // accepting that this change may be lost if that state is restored.
                transaction.commitAllowingStateLoss();
                // Updated only after a successful commit.
                mCurrentSelectedPosition = position;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 我的收藏个数统计
     */
    private void requestCollectCount() {
        // The previous handle is cancelled before the new request made at the end of this method
        // replaces it.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String user_id = UserUtils.getLoginInfo(mContext).getData().getUid();
        UserModel userModel = new UserModel(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("uid", user_id);
        // Six types are requested, but buile displays five; the USER count has no label in this
        // screen.
        map.put("idtype", "XIAOJI,STORY,THREAD_GROUP,REPORT,USER,CHAT");
        // ResponseHandler is given MyCollectCountRes.class, the same type onSuccess checks for
        // before it uses the reply.
        requestHandle = userModel.favoriteCount(map, new ResponseHandler(
                new PageResponseHandler(mContext), MyCollectCountRes.class));
    }

    /**
     * Callbacks for the count request. Each one reaches the enclosing activity's dialog and toast
     * helpers through MyCollectActivity.this.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // The dialog is dismissed on every outcome. The failure, no-network and timeout
            // callbacks also show a toast.
            MyCollectActivity.this.dialog.dismiss();
            // A reply of any other type is ignored, and the labels keep their previous values.
            if (o instanceof MyCollectCountRes) {
                MyCollectCountRes countRes = (MyCollectCountRes) o;
                buile(countRes.getData());
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            MyCollectActivity.this.dialog.dismiss();
            MyCollectActivity.this.showToast(o.getMsg());
        }

        @Override
        public void notNetwork() {
            MyCollectActivity.this.dialog.dismiss();
            MyCollectActivity.this.showToast(MyCollectActivity.this.getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            MyCollectActivity.this.dialog.dismiss();
            MyCollectActivity.this.showToast(o.getMsg());
        }
    }

    /**
     * Appending "" turns each count into a String before it reaches setText.
     */
    private void buile(MyCollectCountRes.DataBean data) {
        tv_count_story.setText(data.getSTORY() + "");
        tv_count_curpus.setText(data.getTHREAD_GROUP() + "");
        tv_count_diagnosis.setText(data.getREPORT() + "");
        tv_count_note.setText(data.getXIAOJI() + "");
        tv_count_chat.setText(data.getCHAT() + "");

    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Other events are left to the base class. This one reloads the counts without a dialog.
        if (mEvent instanceof MyColletCountEvent) {
            loadDatas(false);
        }
    }
}
