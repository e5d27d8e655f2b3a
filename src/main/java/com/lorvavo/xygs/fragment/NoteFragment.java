/*
 * Shows a three-page swipeable feed of hot, followed and same-city notes, with a tab strip, a
 * filter popup and a publish button. initViews binds the views, builds the filter dialog and the
 * title lists, creates the three child fragments in page order, and then calls setPage to wire the
 * pager adapter, the page listener and the tabs. The fragment list, the title list and apiList are
 * matched by index, so their orders must agree. Visibility changes and page switches are passed to
 * the children and to NoteCityWideFragment through MessageHandlerStore, and incoming events switch
 * pages or relay go-to-top requests. The filter choice is stored under the "xugs_screen"
 * preference as 0, 1 or 2 and broadcast as message 117.
 */
package com.lorvavo.xygs.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.componentlibrary.view.MenuSelectDialog;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.evententity.GotoTopNoteEvent;
import com.lorvavo.xygs.evententity.NoteScrollTop;
import com.lorvavo.xygs.utils.SharePreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class NoteFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_screen)
    LinearLayout ll_screen;
    @BindView(R.id.story_tab_layout)
    XTabLayout storyTabLayout;
    @BindView(R.id.ll_story_plus)
    LinearLayout ll_story_plus;
    @BindView(R.id.story_iv_plus)
    ImageView storyIvPlus;
    @BindView(R.id.story_pager)
    ViewPager storyPager;
    /**
     * Returned by ButterKnife.bind in initViews and released in onDestroyView; the bound view
     * fields are only valid between those two calls.
     */
    Unbinder unbinder;

    /**
     * Filter dialog built in initMenu from the saved "xugs_screen" value; it applies the same
     * 0/1/2 mapping as the popup built in getPopupWindowContentView.
     */
    private MenuSelectDialog menuDialog;
    /**
     * Keys in page order (0 hot, 1 follow, 2 city), filled in initData.
     */
    private List<String> apiList;
    private List<String> title;

    NoteHotFragment noteHotFragment;
    NoteFocusFragment noteFocusFragment;
    NoteCityWideFragment noteCityWideFragment;
    /**
     * Pager pages by index: 0 hot, 1 focus, 2 city-wide.
     */
    private ArrayList<Fragment> list;
    /**
     * Rebuilt on every filter click in showPopupWindow; the popup's item listener dismisses
     * whichever instance is current.
     */
    PopupWindow mPopupWindow;
    /**
     * Set by the "refreshCity" event and cleared on the next page selection, so message 160 is
     * sent once per event no matter how many pages are swiped.
     */
    private boolean isNeedRefreshCity;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_note;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen before any @BindView field is touched, and initData has to run
        // before setPage because the adapter's getCount reads title.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        initMenu();
        initData();

        ll_screen.setOnClickListener(this);
        ll_story_plus.setOnClickListener(this);

        noteHotFragment = new NoteHotFragment();
        // Each child gets isNeedCancelRequest cleared before it is handed to the pager.
        noteHotFragment.isNeedCancelRequest = false;

        noteFocusFragment = new NoteFocusFragment();
        noteFocusFragment.isNeedCancelRequest = false;

        noteCityWideFragment = new NoteCityWideFragment();
        noteCityWideFragment.isNeedCancelRequest = false;

        // The insertion order here fixes the page indices that onHiddenChanged, onPageSelected and
        // onEventReceive compare against.
        list = new ArrayList<>();
        list.add(noteHotFragment);
        list.add(noteFocusFragment);
        list.add(noteCityWideFragment);

        setPage();
    }

    /**
     * 隐藏和显示时，通知所有子fragment隐藏或显示
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment is shown, only the child on the current page is told it is visible.
        // For example, if the current item is 2, hot and focus receive true and city-wide receives
        // false.
        if (!hidden) {
            MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 170);
            noteHotFragment.onHiddenChanged(storyPager.getCurrentItem() !=0);
            noteFocusFragment.onHiddenChanged(storyPager.getCurrentItem() !=1);
            noteCityWideFragment.onHiddenChanged(storyPager.getCurrentItem() ==2?false:true);
        } else {
                // When this fragment is hidden, every child is told it is hidden, whatever page is
                // current.
                noteHotFragment.onHiddenChanged(true);
            noteFocusFragment.onHiddenChanged(true);
            noteCityWideFragment.onHiddenChanged(true);

        }
    }

    private void setPage() {
        // A limit of 3 with three pages keeps every page alive, so no page is rebuilt when the
        // user swipes.
        storyPager.setOffscreenPageLimit(3);
        storyPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from title, so list must hold at least as many fragments as
                // there are titles.
                return title.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {

                return title.get(position);
            }

            // The empty body stops the adapter from detaching pages, so the child fragments keep
            // their views once they are created.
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
                // Message 170 goes to the city-wide fragment on every page change; message 160 is
                // added only while a refresh is pending.
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 170);
                //刷新同城tag
                if (isNeedRefreshCity) {
                    isNeedRefreshCity = false;
                    MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 160);
                }
                if (noteFocusFragment != null) {
                    // Only the focus page is told it is visible when it is selected; the other
                    // children get no notice here.
                    if (position==1){
                        noteFocusFragment.onHiddenChanged(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The selected and unselected text sizes are the same, so selection is not shown by a
        // change in size; three tabs are displayed across the strip.
        storyTabLayout.setmTabTextSize(AutoUtils.getTextSize(34));
        storyTabLayout.setmTabSelectedTextSize(AutoUtils.getTextSize(34));
        storyTabLayout.setxTabDisplayNum(3);
        storyTabLayout.updateTabViews(true);
        // This is called after setAdapter so that the tabs are built from getPageTitle.
        storyTabLayout.setupWithViewPager(storyPager);

        // The "p" argument picks the starting page; if the bundle lacks the key, getInt returns 0
        // and the hot page shows.
        Bundle bundle = getArguments();
        if (bundle != null) {
            storyPager.setCurrentItem(bundle.getInt("p"));
        } else {
            storyPager.setCurrentItem(0);
        }

    }

    /**
     * Reaches the private mTabStrip field of a support TabLayout by reflection and lays out each
     * tab child with zero padding and an equal-weight width. The dp margins are converted to
     * pixels and applied on both sides. If the field is not found, the NoSuchFieldException is
     * printed.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, int marginLeft, int marginRight) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            LinearLayout layout = null;
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // setMarginStart and setMarginEnd exist from API 17, so below that level the tabs
                // get only the padding and weight changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(BaseUtils.dip2px(getActivity(), marginLeft));
                    params.setMarginEnd(BaseUtils.dip2px(getActivity(), marginRight));
                }

                child.setLayoutParams(params);
                child.invalidate();
            }


        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // After a note is published, the pager jumps to the follow page (index 1) and
        // NoteScrollTop is posted so that the list can scroll up.
        if (mEvent.equals("note_publish")) {
            storyPager.setCurrentItem(1);
            EventBus.getDefault().post(new NoteScrollTop());
        } else if (mEvent instanceof GotoTopNoteEvent) {
            // The generic go-to-top event is turned into a page-specific string. For example, with
            // current item 1, "notefollowGoTop" is posted.
            if (storyPager.getCurrentItem() == 0) {
                EventBus.getDefault().post("notehotGoTop");
            } else if (storyPager.getCurrentItem() == 1) {
                EventBus.getDefault().post("notefollowGoTop");
            } else if (storyPager.getCurrentItem() == 2) {
                EventBus.getDefault().post("notecityGoTop");

            }
        } else if (mEvent.equals("refreshCity")) {
            // The refresh is only recorded here; message 160 is sent on the next page selection in
            // setPage's listener.
            isNeedRefreshCity = true;
        }
    }

    private void initData() {
        apiList = new ArrayList<>();
        apiList.add("hot");
        apiList.add("follow");
        apiList.add("city");

        // These are the tab labels for hot, following and same-city, in the same order as list.
        title = new ArrayList<>();
        title.add("热门");
        title.add("关注");
        title.add("同城");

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
        // After this call every @BindView field is null, so nothing may touch the views until
        // initViews runs again.
        unbinder.unbind();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_screen:
                showPopupWindow(ll_screen);
                break;
            case R.id.ll_story_plus:
                // With no stored token, the user is sent to login. A logged-in user with is_gag
                // equal to 1 gets a toast saying they are muted and giving gag_days remaining. Any
                // other user opens IssueNotesActivity.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (BApplication.is_gag == 1) {
                        showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");

                    } else {
                        Intent intent = new Intent(mContext, IssueNotesActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void initMenu() {
        // A missing preference defaults to 0, the "all" option.
        int flag = SharePreferenceUtils.getInt("xugs_screen", 0);
        menuDialog = new MenuSelectDialog(mContext, flag);
        menuDialog.setOnClickMenu(new MenuSelectDialog.OnClickMenu() {
            @Override
            public void onClickMenu(View view) {
                // Each option marks itself selected, saves its index, sends message 117 with its
                // label ("" for all, 小哥哥 for 1, 小姐姐 for 2) and closes the dialog.
                switch (view.getId()) {
                    case R.id.ll_screen_all:
                        menuDialog.setSelectedState(0);
                        SharePreferenceUtils.saveInt("xugs_screen", 0);
                        MessageHandlerStore.sendMessage(117, "");
                        menuDialog.dismiss();
                        break;
                    case R.id.ll_screen_brother:
                        menuDialog.setSelectedState(1);
                        SharePreferenceUtils.saveInt("xugs_screen", 1);
                        MessageHandlerStore.sendMessage(117, "小哥哥");
                        menuDialog.dismiss();
                        break;
                    case R.id.ll_screen_sister:
                        menuDialog.setSelectedState(2);
                        SharePreferenceUtils.saveInt("xugs_screen", 2);
                        MessageHandlerStore.sendMessage(117, "小姐姐");
                        menuDialog.dismiss();
                        break;
                }
            }
        });
    }


    private void showPopupWindow(View anchorView) {
        View contentView = getPopupWindowContentView();
        // The popup is created focusable, so it takes key and touch focus while it is open.
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // The popup is given a background drawable, which it needs to close on touches outside it
        // or on back.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        // The computed x is replaced by 0, so the popup always starts at the left edge. Only y
        // keeps the up-or-down decision, shifted by -4 scaled units.
        int[] windowPos = calculatePopWindowPos(anchorView, contentView);
        int yOff = AutoUtils.getDisplayHeightValue(-4);
        windowPos[0] = 0;
        windowPos[1] = windowPos[1] + yOff;

        mPopupWindow.showAtLocation(
                anchorView, Gravity.TOP | Gravity.START,
                windowPos[0], windowPos[1]);
    }

    /**
     * The popup is placed above the anchor only when the space below it is smaller than the
     * popup's height. Above, the popup is right-aligned (screenWidth - windowWidth) and ends at
     * the anchor's top. Below, it sits at x = 24 scaled units and y = the anchor bottom minus 24
     * scaled units. For example, on a 1920-pixel-high screen with the anchor top at 200, anchor
     * height 100 and popup height 300, the space below is 1620, so the popup shows below with y =
     * 300 minus the scaled 24.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];

        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());

        // Measuring with UNSPECIFIED gives the content its natural size; without this call
        // getMeasuredHeight and getMeasuredWidth would return 0 for a view that has never been
        // laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] =  AutoUtils.getDisplayWidthValue(24);
            windowPos[1] = anchorLoc[1] + anchorHeight - AutoUtils.getDisplayHeightValue(24);
        }
        return windowPos;
    }

    private View getPopupWindowContentView() {
        // 一个自定义的布局，作为显示的内容

        int flag = SharePreferenceUtils.getInt("xugs_screen", 0);

        // The view is inflated with no parent, and its size comes from the popup's WRAP_CONTENT
        // arguments.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_not_mainpage_filter, null);

        RelativeLayout ll_filter_all = (RelativeLayout) contentView.findViewById(R.id.ll_filter_all);
        RelativeLayout ll_filter_brother = (RelativeLayout) contentView.findViewById(R.id.ll_filter_brother);
        RelativeLayout ll_filter_sister = (RelativeLayout) contentView.findViewById(R.id.ll_filter_sister);

        ImageView iv_filter_all = (ImageView) contentView.findViewById(R.id.iv_filter_all);
        ImageView iv_filter_brother = (ImageView) contentView.findViewById(R.id.iv_filter_brother);
        ImageView iv_filter_sister = (ImageView) contentView.findViewById(R.id.iv_filter_sister);

        // A saved value outside 0 to 2 leaves no row selected and the check icons as the layout
        // declares them.
        if (flag == 0) {
            ll_filter_all.setSelected(true);
            iv_filter_all.setVisibility(View.VISIBLE);
            iv_filter_brother.setVisibility(View.GONE);
            iv_filter_sister.setVisibility(View.GONE);
        } else if (flag == 1) {
            ll_filter_brother.setSelected(true);
            iv_filter_all.setVisibility(View.GONE);
            iv_filter_brother.setVisibility(View.VISIBLE);
            iv_filter_sister.setVisibility(View.GONE);
        } else if (flag == 2) {
            ll_filter_sister.setSelected(true);
            iv_filter_all.setVisibility(View.GONE);
            iv_filter_brother.setVisibility(View.GONE);
            iv_filter_sister.setVisibility(View.VISIBLE);
        }

        // The popup is dismissed first, then the row states are updated, the index is saved and
        // message 117 is sent. The check icons are not changed here; the next popup rebuilds them
        // from the saved preference.
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (v.getId() == R.id.ll_filter_all) {
                    ll_filter_all.setSelected(true);
                    ll_filter_sister.setSelected(false);
                    ll_filter_brother.setSelected(false);
                    SharePreferenceUtils.saveInt("xugs_screen", 0);
                    MessageHandlerStore.sendMessage(117, "");
                } else if (v.getId() == R.id.ll_filter_brother) {
                    ll_filter_all.setSelected(false);
                    ll_filter_sister.setSelected(false);
                    ll_filter_brother.setSelected(true);
                    SharePreferenceUtils.saveInt("xugs_screen", 1);
                    MessageHandlerStore.sendMessage(117, "小哥哥");
                } else if (v.getId() == R.id.ll_filter_sister) {
                    ll_filter_all.setSelected(false);
                    ll_filter_sister.setSelected(true);
                    ll_filter_brother.setSelected(false);
                    SharePreferenceUtils.saveInt("xugs_screen", 2);
                    MessageHandlerStore.sendMessage(117, "小姐姐");
                }
            }
        };
        // Scaling is applied to the popup content just as initViews applies it to the fragment
        // root.
        AutoUtils.auto(contentView);
        ll_filter_all.setOnClickListener(menuItemOnClickListener);
        ll_filter_brother.setOnClickListener(menuItemOnClickListener);
        ll_filter_sister.setOnClickListener(menuItemOnClickListener);

        return contentView;
    }
}
