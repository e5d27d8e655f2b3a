/*
 * Hosts a three-page story feed (hot, new, follow) in a ViewPager under a tab strip, with search
 * and post buttons above it. initViews binds the views, fills the parallel api and title lists in
 * initData, creates the three child fragments in that order and wires the adapter and tabs in
 * setPage. Visibility changes of this fragment reach the children through onHiddenChanged, based
 * on the current page. Handler messages switch pages and toggle a red dot. A go-to-top event is
 * passed on as a page-specific string on the simple EventBus.
 */
package com.lorvavo.xygs.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.StorySearchHomeActivity;
import com.lorvavo.xygs.activity.story.DeployStoryActivity;
import com.lorvavo.xygs.evententity.GotoTopStoryEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StoryFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_dot_red)
    ImageView iv_dot_red;
    @BindView(R.id.rl_story_search)
    RelativeLayout rl_story_search;
    @BindView(R.id.story_tab_layout)
    XTabLayout storyTabLayout;
    @BindView(R.id.rl_story_plus)
    RelativeLayout rl_story_plus;
    @BindView(R.id.story_pager)
    ViewPager storyPager;
    Unbinder unbinder;
    /**
     * The three child fragments are created once in initViews and kept here so onHiddenChanged and
     * onPageSelected can reach them directly; they are the same instances the adapter returns.
     */
    StoryHotFragment storyHotFragment;
    StoryBlankFragment storyNewsFragment;
    StoryFollowFragment storyFocusFragment;
    /**
     * title, list and apiList line up by index (0 hot, 1 new, 2 follow); the adapter takes its
     * count from title and its pages from list, so adding a tab means adding to both.
     */
    private List<String> title;
    private ArrayList<Fragment> list;
    private List<String> apiList;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_story;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding comes first because the click listeners and setPage below use the bound views;
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // initData has to run before the child fragments are built, since the news and follow
        // fragments take apiList entries 1 and 2 ("new" and "follow").
        initData();
        rl_story_search.setOnClickListener(this);
        rl_story_plus.setOnClickListener(this);
        storyHotFragment = new StoryHotFragment();
        storyHotFragment.isNeedCancelRequest = false;
        storyNewsFragment = StoryBlankFragment.newInstance(apiList.get(1));
        storyNewsFragment.isNeedCancelRequest = false;
        storyFocusFragment = StoryFollowFragment.newInstance(apiList.get(2));
        storyFocusFragment.isNeedCancelRequest = false;
        list = new ArrayList<>();
        list.add(storyHotFragment);
        list.add(storyNewsFragment);
        list.add(storyFocusFragment);
        setPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // While this fragment is visible, each child is told it is hidden unless it is the
            // current page; with page 1 selected, hot and follow receive true and news receives
            // false.
            storyHotFragment.onHiddenChanged(storyPager.getCurrentItem() != 0);
            storyNewsFragment.onHiddenChanged(storyPager.getCurrentItem() != 1);
            storyFocusFragment.onHiddenChanged(storyPager.getCurrentItem() == 2 ? false : true);
        } else {
            // When this fragment is hidden, all three children are hidden, whatever page is
            // current.
            storyHotFragment.onHiddenChanged(true);
            storyNewsFragment.onHiddenChanged(true);
            storyFocusFragment.onHiddenChanged(true);
        }
    }

    private void setPage() {
        // With three pages and a limit of 3, every page stays within range of the current one, so
        // paging never tears one down.
        storyPager.setOffscreenPageLimit(3);
        storyPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                // The count comes from title, not list; both hold three entries, and a mismatch
                // would make getItem or getPageTitle index out of range.
                return title.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        });

        storyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the follow page is told it became visible on selection; hot and news learn
                // of visibility only through this fragment's onHiddenChanged.
                if (storyFocusFragment != null && position == 2) {
                    storyFocusFragment.onHiddenChanged(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selected and unselected tabs get the same size, so a tab's text does not change when it
        // is selected.
        storyTabLayout.setmTabTextSize(AutoUtils.getTextSize(34.0F));
        storyTabLayout.setmTabSelectedTextSize(AutoUtils.getTextSize(34.0F));
        storyTabLayout.setxTabDisplayNum(3);
        storyTabLayout.updateTabViews(true);
        // Linking after setAdapter lets the tab layout build its three tabs from getPageTitle.
        storyTabLayout.setupWithViewPager(storyPager);
        storyPager.setCurrentItem(0);
    }

    /**
     * Reads the private mTabStrip field of the given tab layout by reflection and gives every tab
     * view zero padding, zero width with weight 1, and start and end margins of lMargin and
     * rMargin dp converted with BaseUtils.dip2px. getDeclaredField searches only the exact runtime
     * class, not its superclasses, and a missing field is printed, leaving tabStrip null. Margins
     * are set only on API 17 and above, where setMarginStart and setMarginEnd exist.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, int lMargin, int rMargin) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            LinearLayout llTab = null;
            if (tabStrip != null) {
                llTab = (LinearLayout) tabStrip.get(tabLayout);
            }
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(BaseUtils.dip2px(getActivity(),lMargin));
                    params.setMarginEnd(BaseUtils.dip2px(getActivity(),rMargin));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // 112 moves the pager to the 最新 tab. 125 carries an int in msg.obj: 0 hides the red dot,
        // nonzero shows it and sends 113 to StoryFollowFragment.
        switch (msg.what) {
            case 112:
                storyPager.setCurrentItem(1);
                break;
            case 125:
                // msg.obj must hold an Integer: the cast unboxes it, so null or any other type
                // throws.
                int sate = (int) msg.obj;
                if (sate == 0) {
                    iv_dot_red.setVisibility(View.GONE);
                } else {
                    iv_dot_red.setVisibility(View.VISIBLE);
                    MessageHandlerStore.sendMessage(StoryFollowFragment.class, 113);
                }

                break;
        }
    }

    /**
     * Fills the parallel lists used by initViews and the adapter; the api keys go to the child
     * fragments and the titles label the tabs in the same order.
     */
    private void initData() {
        apiList = new ArrayList<>();
        apiList.add("hot");
        apiList.add("new");
        apiList.add("follow");
        title = new ArrayList<>();
        title.add("热门");
        title.add("最新");
        title.add("关注");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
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
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException on a second call, so it must run once for each bind
        // done in initViews.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_story_search: {
                Intent intent = new Intent(mContext, StorySearchHomeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_story_plus: {
                // Posting needs a login token; with none stored, the login screen opens instead.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // When BApplication.is_gag is 1 the user is muted and sees a toast with the
                    // remaining days from gag_days instead of the post screen.
                    if (BApplication.is_gag==1) {
                        showToast("您已被禁言，距恢复正常服务还有"+BApplication.gag_days+"天");
                    } else {
                        Intent intent = new Intent(mContext, DeployStoryActivity.class);
                        startActivity(intent);
                    }
                }


                break;
            }
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The go-to-top request is passed on as a string for the current page on the default
        // simple EventBus: page 0 posts hotToTop, 1 storynewToTop, 2 storyfollowToTop.
        if (mEvent instanceof GotoTopStoryEvent) {
            if (storyPager.getCurrentItem() == 0)
                org.simple.eventbus.EventBus.getDefault().post("hotToTop");
            else if (storyPager.getCurrentItem() == 1) {
                org.simple.eventbus.EventBus.getDefault().post("storynewToTop");
            } else if (storyPager.getCurrentItem() == 2) {
                org.simple.eventbus.EventBus.getDefault().post("storyfollowToTop");
            }

        }
    }

}
