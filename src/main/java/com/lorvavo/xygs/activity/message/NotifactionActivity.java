/*
 * Everything here turns on msg_type, read from the intent. It picks the title and the pages given
 * to the ViewPager, and decides whether the tab strip, unread badges and event handling are
 * active. In the five-tab mode, the tab labels, the pages and TYPES share one order, so a position
 * means the same thing in myClick, selectTab, the pager and notify_type. Unread counts arrive
 * either from a typeMsgCount reply or as a DataBean posted on the event bus. Both paths go through
 * showCount to set the five badges.
 */
package com.lorvavo.xygs.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.lorvavo.xygs.entity.XianyuNotifyCountRes;
import com.lorvavo.xygs.evententity.NotifyChangeEvent;
import com.lorvavo.xygs.fragment.NotifationAlertFragment;
import com.lorvavo.xygs.fragment.NotifationCommentFragment;
import com.lorvavo.xygs.fragment.NotifationGiveFragment;
import com.lorvavo.xygs.fragment.NotifationOfferFragment;
import com.lorvavo.xygs.fragment.NotifationSystemFragment;
import com.lorvavo.xygs.fragment.NotifationZanFragment;
import com.lorvavo.xygs.fragment.NotifationaAttentionFragment;
import com.lorvavo.xygs.model.MessageModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知：msg_type 0 为系统、评论、关注、咸鱼、打赏五个标签页（notify_type 选中其一），
 * 1 只显示诊断邀请（REQ），2 只显示来稿提醒（REM）。
 */
public class NotifactionActivity extends BaseActivity {

    /**
     * Notify-type codes in tab order, used to choose the first page from notify_type; for example,
     * FOL gives index 2, the 关注 page.
     */
    static final List<String> TYPES = Arrays.asList("SYS", "COM", "FOL", "REC", "BAL");

    @BindView(R.id.tv_system)
    TextView tvSystem;
    @BindView(R.id.tv_count_system)
    TextView tvCountSystem;
    @BindView(R.id.fl_system)
    FrameLayout flSystem;
    @BindView(R.id.tv_pinglun)
    TextView tvPinglun;
    @BindView(R.id.tv_count_pinglun)
    TextView tvCountPinglun;
    @BindView(R.id.fl_pinglun)
    FrameLayout flPinglun;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_count_attention)
    TextView tvCountAttention;
    @BindView(R.id.fl_attention)
    FrameLayout flAttention;
    @BindView(R.id.tv_xianyu)
    TextView tvXianyu;
    @BindView(R.id.tv_count_xianyu)
    TextView tvCountXianyu;
    @BindView(R.id.fl_xianyu)
    FrameLayout flXianyu;
    @BindView(R.id.tv_dashang)
    TextView tvDashang;
    @BindView(R.id.tv_count_dashang)
    TextView tvCountDashang;
    @BindView(R.id.fl_dashang)
    FrameLayout flDashang;
    @BindView(R.id.pager_notifation)
    ViewPager pagerNotifation;
    @BindView(R.id.ll_top_layout)
    LinearLayout ll_top_layout;

    /**
     * 0, the default when the extra is missing, means the five-tab mode; 1 and 2 each show a
     * single page with ll_top_layout hidden.
     */
    private int msg_type;
    private String notify_type;
    /**
     * Label views in pager order, so selectTab can colour them by position.
     */
    private TextView[] tabs;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_notifaction;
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
        return R.color.white;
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
        // Depends on msg_type, so it gives the right title only once initConfigs has read the
        // intent.
        if (msg_type == 1) {
            return "诊断邀请";
        } else if (msg_type == 2) {
            return "来稿提醒";
        }
        return "通知";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        msg_type = getIntent().getIntExtra("msg_type", 0);
        notify_type = getIntent().getStringExtra("notify_type");
    }

    @OnClick({R.id.fl_system, R.id.fl_pinglun, R.id.fl_attention, R.id.fl_xianyu, R.id.fl_dashang})
    public void myClick(View v) {
        // Each tab frame moves the pager to the page at the same position; when the page changes,
        // the page-change listener recolours the labels.
        switch (v.getId()) {
            case R.id.fl_system:
                pagerNotifation.setCurrentItem(0);
                break;
            case R.id.fl_pinglun:
                pagerNotifation.setCurrentItem(1);
                break;
            case R.id.fl_attention:
                pagerNotifation.setCurrentItem(2);
                break;
            case R.id.fl_xianyu:
                pagerNotifation.setCurrentItem(3);
                break;
            case R.id.fl_dashang:
                pagerNotifation.setCurrentItem(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Built after ButterKnife.bind, since the bound fields are null until then.
        tabs = new TextView[]{tvSystem, tvPinglun, tvAttention, tvXianyu, tvDashang};

        final List<Fragment> pages = new ArrayList<>();
        // The single-page modes hide ll_top_layout and give the pager only one page.
        if (msg_type == 1) {
            ll_top_layout.setVisibility(View.GONE);
            pages.add(new NotifationOfferFragment());
        } else if (msg_type == 2) {
            ll_top_layout.setVisibility(View.GONE);
            pages.add(new NotifationAlertFragment());
        } else {
            pages.add(new NotifationSystemFragment());
            pages.add(new NotifationCommentFragment());
            pages.add(new NotifationaAttentionFragment());
            pages.add(new NotifationZanFragment());
            pages.add(new NotifationGiveFragment());
        }
        // Keeps every page attached off screen, so switching tabs does not rebuild their
        // fragments' views.
        pagerNotifation.setOffscreenPageLimit(pages.size());
        pagerNotifation.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Swipes and tab taps both end here, which keeps the orange label on the visible page.
        pagerNotifation.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (msg_type == 0) {
            // indexOf gives -1 for a null or unknown notify_type, which max turns into 0, the
            // system page; BAL, for example, gives 4.
            int index = Math.max(TYPES.indexOf(notify_type), 0);
            pagerNotifation.setCurrentItem(index);
            // Called directly so the labels are coloured even when setting the item fires no page
            // change, as with position 0 on a fresh pager.
            selectTab(index);
            requestCount();
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_fa460a : R.color.color_333333));
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The single-page modes ignore events, since they have no badges to update.
        if (msg_type != 0) {
            return;
        }
        if (mEvent instanceof XianyuNotifyCountRes.DataBean) {
            showCount((XianyuNotifyCountRes.DataBean) mEvent);
        } else if (mEvent instanceof NotifyChangeEvent || "刷新".equals(mEvent)) {
            requestCount();
        }
    }

    private void showCount(XianyuNotifyCountRes.DataBean count) {
        setCount(tvCountSystem, count.getSYS());
        setCount(tvCountPinglun, count.getCOM());
        setCount(tvCountAttention, count.getFOL());
        setCount(tvCountXianyu, count.getREC());
        setCount(tvCountDashang, count.getBAL());
    }

    private void setCount(TextView tv, int count) {
        // A count of zero or less hides the badge, but the number is written either way.
        tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tv.setText(String.valueOf(count));
    }

    protected void requestCount() {
        // No request is made without a stored token.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
        // The reply goes to CountResponseHandler, which passes non-empty data to showCount.
        new MessageModel(mContext).typeMsgCount(map,
                new ResponseHandler(new CountResponseHandler(mContext), XianyuNotifyCountRes.class));
    }

    class CountResponseHandler extends ANetworkResult {

        public CountResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            XianyuNotifyCountRes.DataBean count = ((XianyuNotifyCountRes) entity).getData();
            // A reply without data leaves the badges as they were.
            if (count != null) {
                showCount(count);
            }
        }

        /**
         * Failures are ignored, and the badges keep their last values.
         */
        @Override
        public void onFail(BaseEntity entity) {
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
        }
    }
}
