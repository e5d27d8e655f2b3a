/*
 * Shows a user's profile page, either the signed-in user's own or someone else's, depending on
 * whether the intent's uid matches the logged-in uid. Setup builds four tab fragments, toggles
 * owner-only or visitor-only controls, then fires two requests. Their replies, like those of the
 * follow, blacklist and background calls, pass through one inner response handler that fills the
 * header, counters and tab counts. Visitors can follow, message, report and blacklist through the
 * IM friend service, while the owner can shoot or pick a photo, crop it and upload it as the page
 * background. Audio routing follows headset plugging, and a proximity sensor listener is
 * registered on create and resume and dropped on pause.
 */
package com.lorvavo.xygs.activity.center;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.RequestHandle;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseAppCompatActivity;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.clip.ClipActivity;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.commonui.usermoduleui.PersionalInfoActivty;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.componentlibrary.view.AppBarStateChangeListener;
import com.lorvavo.componentlibrary.view.MenuPersonCenterMoreDialog;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;
import com.lorvavo.imagepickerlibrary.utils.FileUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.adapter.TabPagerAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.MyBlackListSetRes;
import com.lorvavo.xygs.entity.UserHomePageRes;
import com.lorvavo.xygs.entity.UserInfo;
import com.lorvavo.xygs.entity.UserInfoRes;
import com.lorvavo.xygs.fragment.MyAlbumFragment;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.fragment.PeopleCenterGroupFragment;
import com.lorvavo.xygs.fragment.PeopleCenterStoryFragment;
import com.lorvavo.xygs.fragment.PeopleCenterWordEndFrgment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.MediaManager;
import com.lorvavo.xygs.utils.ShareReportUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the SensorEventListener for the proximity sensor in initSensorManager and
 * onResume; both listener callbacks have empty bodies.
 */
public class MyHomePageActivity extends BaseAppCompatActivity implements SensorEventListener {
    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindView(R.id.appbar_root)
    AppBarLayout appbar_root;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_header)
    RoundImageView iv_header;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_take_picker)
    RelativeLayout rl_take_picker;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.tv_personal_data)
    TextView tv_personal_data;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.tv_focus_num)
    TextView tv_focus_num;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.tv_my_role)
    TextView tv_my_role;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    @BindView(R.id.tv_my_uname)
    TextView tv_my_uname;
    @BindView(R.id.tv_my_hobby)
    TextView tv_my_hobby;
    @BindView(R.id.tv_my_address)
    TextView tv_my_address;
    @BindView(R.id.tv_my_birth)
    TextView tv_my_birth;
    @BindView(R.id.tv_my_introduction)
    TextView tv_my_introduction;
    @BindView(R.id.iv_gender)
    ImageView iv_gender;
    @BindView(R.id.img_my_bg)
    ImageView img_my_bg;
    @BindView(R.id.img_my_bg_cover)
    ImageView img_my_bg_cover;
    @BindView(R.id.ll_my_focus)
    LinearLayout ll_my_focus;
    @BindView(R.id.ll_my_fans)
    LinearLayout ll_my_fans;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_his_operate)
    LinearLayout ll_his_operate;
    @BindView(R.id.ll_hobby)
    LinearLayout ll_hobby;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.ll_birs)
    LinearLayout ll_birs;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    @BindView(R.id.ll_user)
    LinearLayout ll_user;
    @BindView(R.id.cdl_group)
    CoordinatorLayout cdl_group;
    /**
     * Built in setPage; its getTabView supplies the custom view for each tab, and the title and
     * count TextViews of those views are collected into the lists below.
     */
    TabPagerAdapter tabPagerAdapter;
    /**
     * Latest home-page reply, stored by the response handler before buileUI runs; buileUI keeps
     * the same object in userHomePageRes as well.
     */
    private UserHomePageRes homePageRes;

    /**
     * Fragment classes in tab order. Index i pairs with mTitles[i] in initViewPage and with
     * countTextView.get(i) in buileUI, so the story, end-of-world, xiaoji and team counts land on
     * tabs 0 to 3 in that order.
     */
    private Class[] mFragments = new Class[]{PeopleCenterStoryFragment.class, PeopleCenterWordEndFrgment.class, MyAlbumFragment.class, PeopleCenterGroupFragment.class};
    List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Logged-in viewer's uid, or the empty string when signed out, which is also what LogoutEvent
     * resets it to. Because it is never null here, myUid.equals(uid) can be called directly, and
     * it yields false for any visitor, including a signed-out one.
     */
    String myUid = "";
    private ArrayList<String> mSelectPath;
    /**
     * Request codes that route onActivityResult: REQUEST_IMAGE for the gallery picker,
     * REQUEST_CAMERA for the system camera and CROP_PHOTO for the crop screen; the three values
     * must stay distinct.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CAMERA = 100;
    private static final int CROP_PHOTO = 102;
    private static final int MODIFY_CODE = 104;
    /**
     * Separate handles for the two page requests, so a repeated refresh cancels only its own
     * earlier call. Follow, blacklist and background updates instead share the inherited
     * requestHandle, and the follow and blacklist calls cancel whatever it holds before starting.
     */
    RequestHandle requestHandle_mypage;
    RequestHandle requestHandle_userinfo;
    UserHomePageRes userHomePageRes;
    RequestOptions options;
    RequestOptions options_bg;
    /**
     * Profile from the last UserInfoRes; null until that reply arrives, which the avatar click and
     * the share image fallbacks check for.
     */
    UserInfo userInfo;
    /**
     * Camera output file created in showCameraAction; onActivityResult deletes it after a
     * cancelled shot or passes its path to the crop screen.
     */
    File mTmpFile;
    /**
     * Both flags are written only by checkBlackListState; isInBlack decides which label the
     * more-menu shows and whether its third item adds to or removes from the blacklist.
     */
    private boolean isMyFriend;
    private boolean isInBlack;
    private static final int REQUEST_WINE = 110;
    AudioManager audioManager;
    Sensor sensor;
    PowerManager.WakeLock wakeLock;
    SensorManager sensorManager;
    float value;
    PowerManager powerManager;
    private boolean isPause;
    /**
     * Registered for headset plug broadcasts in onCreate and unregistered in onDestroy, so it
     * keeps receiving while the activity is paused.
     */
    HeadsetReceiver receiver;
    protected static final String TAG = "MainActivity";
    /**
     * Share payload created in initViews with a generic title, then filled with the profile's
     * name, avatar and ids by buuleUinfoUi; every share path reads it.
     */
    ShareBean shareBean;
    /**
     * Profile owner's uid from the "uid" extra, set in initConfigs. It must be set before
     * initViews, since the fragment bundles, the own-page check and the first requests all read
     * it. A missing extra leaves it null, and myUid.equals(uid) then picks the visitor layout.
     */
    private String uid;



    /**
     * Parallel arrays of seven icons and labels for the share dialog; the position passed to
     * onItemClick in showShareDialog indexes both, so entries 0 to 6 must keep the same order as
     * that switch.
     */
    int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note,R.mipmap.icon_share_weixin,R.mipmap.icon_share_circle,R.mipmap.icon_share_qq,R.mipmap.icon_share_qzone,R.mipmap.icon_share_weibo};
    String[] tittle1 = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友","QQ空间","微博"};
    /**
     * Tab labels; their count of four sets how many fragments initViewPage builds.
     */
    String[] mTitles = {"故事", "世界尽头", "小记", "建群"};
    /**
     * Filled once per tab in setPage; buileUI writes counts to indices 0 to 3, and onPageSelected
     * flips the selected state of the count views by page index.
     */
    List<TextView> tabTextView = new ArrayList<>();
    List<TextView> countTextView = new ArrayList<>();

    /**
     * requestWindowFeature must run before any content view is set, so it precedes super.onCreate;
     * the activity is also added to ExitApplication before that. From Lollipop on, the layout
     * draws under a transparent status bar. The headset receiver and the proximity sensor are set
     * up here, once per instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initAudioManager();
        receiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(receiver, intentFilter);
        initSensorManager();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_homepage;
    }

    /**
     * Reads the profile owner's uid before views are built; every request and fragment bundle uses
     * this value.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        uid = getIntent().getStringExtra("uid");
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or
     * -1 when no such resource exists.
     */
    private int getBarHeight() {
        int result = -1;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("DevUser","状态栏-方法1:"+result);
        return result;
    }

    /**
     * Order matters here: ButterKnife.bind must precede anything that touches bound views,
     * initViewPage fills countTextView before any reply can reach buileUI, and shareBean is
     * created before loadDatas because buuleUinfoUi writes into it. options_bg is the option set
     * both background loads apply.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        initViewPage();
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        options_bg = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.bg_mainpage_top)
                .error(R.mipmap.bg_mainpage_top)
                .priority(Priority.HIGH);

        // A token means a signed-in viewer; otherwise myUid stays the empty string it was declared
        // with.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            myUid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // The own page shows share, profile-data and camera controls. A visitor page shows the
        // more button and the follow/message row, and reads the blacklist state for the IM account
        // formed by prefixing uid with xianyu_uid_. The same block runs again on login and logout
        // events.
        if (myUid.equals(uid)) {
            ll_share.setVisibility(View.VISIBLE);
            rl_more.setVisibility(View.GONE);
            ll_his_operate.setVisibility(View.GONE);
            tv_personal_data.setVisibility(View.VISIBLE);
            iv_camera.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);
            rl_more.setVisibility(View.VISIBLE);
            ll_his_operate.setVisibility(View.VISIBLE);
            tv_personal_data.setVisibility(View.GONE);
            iv_camera.setVisibility(View.GONE);
            checkBlackListState("xianyu_uid_" + uid);
        }
        // ll_share is made visible only when the ids match, so the first branch is the usual one;
        // when they differ, a signed-out viewer is sent to the login action and a signed-in one
        // gets the more menu.
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.equals(myUid)) {
                    showShareDialog();
                } else {
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                    } else {
                        showMoreDialog();
                    }
                }
            }
        });
        // Without a token the login action opens instead of the menu, so the report and blacklist
        // items are reached only with a session.
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    showMoreDialog();
                }
            }
        });
        // Header height is the scaled value 300 minus the status bar height, e.g. 600 - 72 = 528
        // px where 300 scales to 600 px; if getBarHeight returns -1 the header instead grows by
        // one pixel.
        rl_take_picker.getLayoutParams().height = AutoUtils.getDisplayWidthValue(300) - getBarHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        // A negative top margin pulls the content block up by the scaled value 50 so it overlaps
        // the bottom of the header; the margins below are likewise scaled from design values.
        params.topMargin = -AutoUtils.getDisplayHeightValue(50);


        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_gender.getLayoutParams();
        params1.topMargin = AutoUtils.getDisplayWidthValue(97);
        RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) tv_personal_data.getLayoutParams();
        params11.topMargin = AutoUtils.getDisplayWidthValue(70);
        RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) ll_his_operate.getLayoutParams();
        params12.topMargin = AutoUtils.getDisplayWidthValue(70);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expanded and collapsed states both show the toolbar row; collapsed swaps the back icon,
        // shows the title and switches the status bar to white, while any in-between state hides
        // the row and restores the transparent bar.
        appbar_root.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    rl_toolbar.setVisibility(View.VISIBLE);
                    iv_back.setImageResource(R.mipmap.nav_back2);
                    tv_top_title.setVisibility(View.GONE);
                    // 展开状态
                    resetNormalStyle();
                } else if (state == State.COLLAPSED) {
                    rl_toolbar.setVisibility(View.VISIBLE);
                    iv_back.setImageResource(R.mipmap.icon_back_whitebg);
                    tv_top_title.setVisibility(View.VISIBLE);
                    // 折叠状态
                    resetWhiteStyle();
                } else {
                    rl_toolbar.setVisibility(View.GONE);
                    iv_back.setImageResource(R.mipmap.nav_back2);
                    tv_top_title.setVisibility(View.GONE);
                    // 中间状态
                    resetNormalStyle();
                }
            }
        });
        // Defaults used if a share starts before the profile reply arrives; buuleUinfoUi later
        // overwrites title, description and URL and adds the image and ids.
        shareBean = new ShareBean();
        shareBean.setTarget_url(BaseConfig.ShareURL.OtherDetails(uid, myUid));
        shareBean.setTitle("咸鱼故事主页");
        shareBean.setDescription(" ");
        // Runs last, after the views, tabs and shareBean exist, because the replies write into all
        // of them.
        loadDatas(true);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Same flags as onCreate with a transparent status bar, restoring the look of the expanded
     * header.
     */
    protected void resetNormalStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Used when the app bar collapses; the status bar turns white through both the window call and
     * StatusBarCompat, and both sit inside the Lollipop check.
     */
    protected void resetWhiteStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.WHITE);
            StatusBarCompat.setStatusBarColor(mContext,  getResources().getColor(R.color.white),true);
        }
    }

    /**
     * Each fragment gets the profile uid and refresh=false in its arguments. The loop runs over
     * mTitles but indexes mFragments, so mFragments needs at least as many entries as mTitles.
     */
    private void initViewPage() {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            Bundle mBundle = new Bundle();
            mBundle.putString("uid", uid);
            mBundle.putBoolean("refresh", false);
            BaseFragment listFragment = BaseFragment.newInstance(mFragments[i], mBundle);
            mFragmentList.add(listFragment);
        }
        setPage();
    }

    /**
     * An offscreen limit of 3 keeps three pages on each side of the current one, which with four
     * tabs means no page is destroyed while swiping.
     */
    private void setPage() {
        viewpager.setOffscreenPageLimit(3);

        tabPagerAdapter = new TabPagerAdapter(mContext, getSupportFragmentManager(), mFragmentList, mTitles, false);
        viewpager.setAdapter(tabPagerAdapter);
        XTabLayout storyTabLayout = (XTabLayout) findViewById(R.id.tabs);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the count view of the newly selected page as selected, so its
                // selected-state styling follows the page; title views are left untouched.
                for (int i = 0; i < countTextView.size(); i++) {
                    View view = countTextView.get(i);
                    if (position == i) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Text sizes and the three-tab display count are set before setupWithViewPager, which
        // creates one tab per adapter page; the loop below can only replace tab views after that
        // call.
        storyTabLayout.setmTabTextSize(AutoUtils.getTextSize(34));
        storyTabLayout.setmTabSelectedTextSize(AutoUtils.getTextSize(34));
        storyTabLayout.setxTabDisplayNum(3);
        storyTabLayout.updateTabViews(true);
        storyTabLayout.setupWithViewPager(viewpager);
        // Each tab gets the adapter's custom view with the pressed-state background; its title and
        // a count of 0 are set here, and the count is replaced once the home-page reply arrives.
        for (int i = 0; i < storyTabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = storyTabLayout.getTabAt(i);
            View tabView = tabPagerAdapter.getTabView(i);
            tab.setCustomView(tabView);
            tabView.setBackgroundResource(R.drawable.tab_pressed_selector);
            TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            TextView tv_tab_count = (TextView) tabView.findViewById(R.id.tv_tab_count);
            tv_tab_title.setText(mTitles[i]);
            tv_tab_count.setText("0");
            tabTextView.add(tv_tab_title);
            countTextView.add(tv_tab_count);
        }
        // Starts on the first tab with its title colored color_333333; the other titles keep the
        // layout's color.
        viewpager.setCurrentItem(0);
        tabTextView.get(0).setTextColor(getResources().getColor(R.color.color_333333));
    }


    /**
     * The two requests are independent and may complete in either order; each reply updates its
     * own set of views.
     */
    private void refresh() {
        requestMyPageResult();
        requestMyInfoResult();
    }


    /**
     * isNeedDialog goes only to the base implementation; refresh itself always sends both
     * requests.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        refresh();
    }

    /**
     * ModifyEvent reloads only when the viewer is on their own page, re-reading the uid from the
     * login info. LoginEvent and LogoutEvent recompute myUid, reapply the own/visitor layout and
     * reload, so the follow state reflects the new viewer. The string event removeBlack only
     * re-reads the blacklist flags.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof ModifyEvent) {

            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                // This local shadows the field, so the myUid field itself is not updated by a
                // ModifyEvent.
                String myUid = UserUtils.getLoginInfo(mContext).getData().getUid();
                if (!TextUtils.isEmpty(myUid) && TextUtils.equals(myUid, uid)) {
                    loadDatas(false);
                }
            }
        } else if (mEvent instanceof LoginEvent) {
            myUid = UserUtils.getLoginInfo(mContext).getData().getUid();
            if (myUid.equals(uid)) {
                ll_share.setVisibility(View.VISIBLE);
                rl_more.setVisibility(View.GONE);
                ll_his_operate.setVisibility(View.GONE);
                tv_personal_data.setVisibility(View.VISIBLE);
                iv_camera.setVisibility(View.VISIBLE);
            } else {
                ll_share.setVisibility(View.GONE);
                rl_more.setVisibility(View.VISIBLE);
                ll_his_operate.setVisibility(View.VISIBLE);
                tv_personal_data.setVisibility(View.GONE);
                iv_camera.setVisibility(View.GONE);
                checkBlackListState("xianyu_uid_" + uid);
            }
            loadDatas(false);
        } else if (mEvent instanceof LogoutEvent) {
            // After clearing, the own-page branch is taken only if uid is itself empty; any real
            // uid gets the visitor layout.
            myUid = "";
            if (myUid.equals(uid)) {
                ll_share.setVisibility(View.VISIBLE);
                rl_more.setVisibility(View.GONE);
                ll_his_operate.setVisibility(View.GONE);
                tv_personal_data.setVisibility(View.VISIBLE);
                iv_camera.setVisibility(View.VISIBLE);
            } else {
                ll_share.setVisibility(View.GONE);
                rl_more.setVisibility(View.VISIBLE);
                ll_his_operate.setVisibility(View.VISIBLE);
                tv_personal_data.setVisibility(View.GONE);
                iv_camera.setVisibility(View.GONE);
                checkBlackListState("xianyu_uid_" + uid);
            }
            loadDatas(false);
        } else if ("removeBlack".equals(mEvent)) {
            checkBlackListState("xianyu_uid_" + uid);
        }
    }

    /**
     * ButterKnife routes clicks on the listed ids here; iv_back finishes the activity, just like
     * the ll_back listener set in initViews.
     */
    @OnClick({R.id.iv_back, R.id.iv_header, R.id.ll_my_focus, R.id.ll_my_fans, R.id.iv_camera, R.id.tv_personal_data, R.id.tv_his_sendmsg, R.id.tv_focus})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_header:
                // Does nothing when the user info hasn't arrived or has no avatar URL; otherwise
                // opens the avatar full screen at index 0.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getProfile_image_url())) {

                } else {
                    List<String> list = new ArrayList<>();
                    list.add(userInfo.getProfile_image_url());
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("media_files", (ArrayList<String>) list);
                    intent.putExtra("media_index", 0);
                    mContext.startActivity(intent);
                }
                break;
            // On the own page the list opens without a uid extra; for someone else it passes uid
            // and needs a token first, sending signed-out viewers to the login action. The fans
            // case below has the same shape with the FANS flag.
            case R.id.ll_my_focus:
                if (uid.equals(myUid)) {
                    Intent intent = new Intent(mContext, MyFocusActivity.class);
                    intent.putExtra("title", "我的关注");
                    intent.putExtra("flag", "FOLLOW");
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                    } else {
                        Intent intent = new Intent(mContext, MyFocusActivity.class);
                        intent.putExtra("title", "TA的关注");
                        intent.putExtra("flag", "FOLLOW");
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_my_fans:
                if (uid.equals(myUid)) {
                    Intent intent = new Intent(mContext, MyFocusActivity.class);
                    intent.putExtra("title", "我的粉丝");
                    intent.putExtra("flag", "FANS");
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                    } else {
                        Intent intent = new Intent(mContext, MyFocusActivity.class);
                        intent.putExtra("title", "TA的粉丝");
                        intent.putExtra("flag", "FANS");
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                    }
                }
                break;
            // iv_camera is visible only on the own page, so this path changes the signed-in user's
            // own background.
            case R.id.iv_camera:
                showPickerMenu();
                break;
            case R.id.tv_personal_data:
                Intent intent = new Intent(mContext, PersionalInfoActivty.class);
                startActivity(intent);
                break;
            // Decides on login by checking myUid rather than the token, then opens a one-to-one
            // chat with the profile's prefixed IM account.
            case R.id.tv_his_sendmsg:
                if (TextUtils.isEmpty(myUid)) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    com.netease.nim.demo.session.SessionHelper
                            .startP2PSession(MyHomePageActivity.this, "xianyu_uid_" + uid);
                }
                break;
            // The button label is not changed here; it changes only after the follow reply arrives
            // with the new follow_status.
            case R.id.tv_focus:
                requestFocusResult();
                break;
        }
    }

    /**
     * Sends the viewer's uid (empty when signed out) and the profile's uid as to_uid, cancelling
     * any earlier call of the same kind first; the reply arrives as UserHomePageRes and goes to
     * buileUI.
     */
    protected void requestMyPageResult() {
        if (requestHandle_mypage != null) {
            requestHandle_mypage.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", myUid);
        map.put("to_uid", uid);
        UserModel model = new UserModel(mContext);
        requestHandle_mypage = model.myHomePageInfo(map,
                new ResponseHandler(new PageResponseHandler(mContext), UserHomePageRes.class));
    }

    /**
     * Asks for the profile by its uid alone; the UserInfoRes reply goes to buuleUinfoUi, which
     * also fills shareBean.
     */
    protected void requestMyInfoResult() {
        if (requestHandle_userinfo != null) {
            requestHandle_userinfo.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        UserModel model = new UserModel(mContext);
        requestHandle_userinfo = model.myInfo(map,
                new ResponseHandler(new PageResponseHandler(mContext), UserInfoRes.class));
    }

    /**
     * Cancels the shared handle even on the login branch, so tapping follow while signed out also
     * stops a pending blacklist or background call. The map carries no target status; the button
     * is set from the follow_status the server returns.
     */
    protected void requestFocusResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        if (TextUtils.isEmpty(myUid)) {
            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
        } else {

            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", myUid);
            map.put("follow_uid", uid);

            CommonModel model = new CommonModel(mContext);
            requestHandle = model.followop(map,
                    new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }
    }

    /**
     * Records the blacklist change on the app server after the IM call succeeds; black_uid is the
     * plain uid, unlike the prefixed IM account. The response handler has an empty branch for the
     * MyBlackListSetRes reply.
     */
    protected void fetchBlackListResult(String black_uid) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        if (TextUtils.isEmpty(myUid)) {
            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
        } else {

            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", myUid);
            map.put("black_uid", black_uid);

            UserModel model = new UserModel(mContext);
            requestHandle = model.setBlacklists(map,
                    new ResponseHandler(new PageResponseHandler(mContext), MyBlackListSetRes.class));
        }
    }

    /**
     * Adds the prefixed IM account to the IM blacklist; on success it re-reads the flags, so the
     * next menu shows the opposite action, then mirrors the change to the server. Code 408 shows
     * the network-unavailable message, any other code a toast with the number, and onException
     * shows nothing.
     */
    private void addToBlackList(String account) {
        NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(MyHomePageActivity.this.mContext, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                checkBlackListState("xianyu_uid_" + uid);
                fetchBlackListResult(uid);
            }

            @Override
            public void onFailed(int code) {
                if (code == 408) {
                    Toast.makeText(MyHomePageActivity.this.mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyHomePageActivity.this.mContext, "on failed：" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Counterpart of addToBlackList using removeFromBlackList, with the same success and failure
     * handling.
     */
    private void reoveBlackList(String account) {
        NIMClient.getService(FriendService.class).removeFromBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(MyHomePageActivity.this.mContext, "移出黑名单成功", Toast.LENGTH_SHORT).show();
                checkBlackListState("xianyu_uid_" + uid);
                fetchBlackListResult(uid);
            }

            @Override
            public void onFailed(int code) {
                if (code == 408) {
                    Toast.makeText(MyHomePageActivity.this.mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyHomePageActivity.this.mContext, "on failed:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 检查某帐号的黑名单状态。
     */
    private void checkBlackListState(String account) {
        // A non-friend can be blacklisted too, so isInBlack is read for every account; showMoreDialog
        // builds its menu from that flag.
        boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(account);
        // Both branches end with isInBlack equal to the IM service's answer; they differ only in
        // the isMyFriend value they store.
        if (isMyFriend) {
            this.isMyFriend = true;
            boolean isInBlackList = NIMClient.getService(FriendService.class).isInBlackList(account);
            if (isInBlackList) {
                this.isInBlack = true;
            } else {
                this.isInBlack = false;
            }
        } else {
            this.isMyFriend = false;
            this.isInBlack = NIMClient.getService(FriendService.class).isInBlackList(account);
        }
    }

    /**
     * Option ids are stored in action so that onRequestPermissionsResult can resume the right flow
     * after a permission prompt: 1 goes through the camera permission check, while 2 opens the
     * gallery picker directly.
     */
    private void showPickerMenu() {
        List<BottomMenu.Option> list = new ArrayList<BottomMenu.Option>();
        BottomMenu.Option option = new BottomMenu.Option("拍照", 1);
        list.add(option);
        option = new BottomMenu.Option("从手机相册选择", 2);
        list.add(option);
        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                switch (operation.getId()) {
                    case 1:
                        action = 1;
                        getCameraPersimmions();
                        break;
                    case 2:
                        action = 2;
                        pickImage();
                        break;
                }
                bottomMenu.dismiss();
            }
        });
    }

    /**
     * Opens the picker in single-selection mode, without the camera tile and with no preselected
     * paths; the chosen path comes back under REQUEST_IMAGE in the select_result list.
     */
    private void pickImage() {
        boolean showCamera = false;
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        // 是否显示调用相机拍照
        selector.showCamera(showCamera);
        selector.single(); // 单选模式
        selector.origin(null);
        selector.start(mContext, REQUEST_IMAGE);
    }

    /**
     * Leaves with a toast if no app handles ACTION_IMAGE_CAPTURE or if the temp file cannot be
     * created. Before Android N the file Uri is passed directly; from N on, handing a file Uri to
     * another app throws FileUriExposedException, so the path is inserted into MediaStore and that
     * content Uri is sent instead. onActivityResult then reads the photo from mTmpFile's path in
     * both cases.
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            try {
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                int currentapiVersion = Build.VERSION.SDK_INT;
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
               } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                }
            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last option picked in showPickerMenu: 1 for camera, 2 for gallery; it stays 0 until then,
     * and a permission result then starts nothing.
     */
    int action;

    /**
     * Sets no action itself; showPickerMenu stores action=1 beforehand, so a granted prompt leads
     * on to the camera.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getCameraPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // Below API M the camera opens at once; from M on it asks for whatever is missing, or
            // opens the camera at once when both permissions are already granted.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                showCameraAction();
            }
        } else {
            showCameraAction();
        }
    }

    /**
     * Storage-only counterpart of getCameraPersimmions that ends in pickImage; it sets no action,
     * so after a prompt the picker opens only if action already holds 2.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void getPickerPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                pickImage();
            }
        } else {
            pickImage();
        }
    }

    /**
     * Returns true only when the permission is missing and a rationale should be shown, which
     * leaves the caller to add it. When the permission is missing without a rationale, it adds the
     * permission itself and returns false; when it is granted, it returns false and adds nothing.
     * Every missing permission thus lands in the list once: storage missing with a rationale and
     * camera missing without one gives [storage, camera].
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,往后逐一弹出权限对话框要求用户授权
            if (shouldShowRequestPermissionRationale(permission)) { //选择禁止后的逻辑
                return true;
            }
            permissionsList.add(permission);
            return false;

        } else {
            return false;
        }
    }

    /**
     * Request code for both permission prompts; onRequestPermissionsResult does not check it and
     * relies on action instead.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single result other than GRANTED blocks the pending action, and so does an
        // interrupted request, whose array is empty.
        boolean isAllowed = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (Integer result :
                    grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllowed = false;
                }
            }
        }
        // Example: grantResults {GRANTED, DENIED} leaves isAllowed false and nothing starts;
        // {GRANTED, GRANTED} with action 1 opens the camera without checking permissions again.
        if (isAllowed) {
            if (action == 1) {
                showCameraAction();
            } else if (action == 2) {
                pickImage();
            }
        }

    }

    /**
     * The flow runs from camera to crop, from gallery to crop, and from crop to upload, each step
     * keyed by its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first, whatever the request code, since share platforms
        // report back through this callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A cancelled or failed shot removes the unused temp file: delete is called while the
            // file still exists, and mTmpFile is cleared once a delete succeeds.
            if (resultCode != RESULT_OK) {
                while (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
                return;
            }
            // The file path is wrapped as a file Uri for the crop screen, even when the camera was
            // given a MediaStore content Uri.
            if (mTmpFile != null) {
                Uri inputUri = Uri.fromFile(new File(mTmpFile.getPath()));
                starCropPhoto(inputUri);
            }

        } else if (requestCode == REQUEST_IMAGE) {
            //正常完成
            if (resultCode == RESULT_OK) {
                //单选
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Single mode, so only the first selected path goes to the crop screen.
                Uri inputUri = Uri.fromFile(new File(mSelectPath.get(0)));
                starCropPhoto(inputUri);
            }

        } else if (requestCode == CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The crop screen returns its output as the Intent data; that path becomes the
                    // single item that submit uploads.
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    submit(list);
                }

            }

        }
    }


    /**
     * 开始裁剪
     *
     * @param inputUri
     */
    public void starCropPhoto(Uri inputUri) {

        //可以在Activity中处理裁剪结果
        if (inputUri != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, ClipActivity.class);
            intent.setData(inputUri);
            //设置裁剪模式
            intent.putExtra("mode", 1);
            // mode and side_length are read by ClipActivity; its output comes back under
            // CROP_PHOTO.
            intent.putExtra("side_length", 200);
            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    private void upload(List<String> list) {
        submit(list);
    }

    /**
     * The upload folder uses the signed-in uid, held in a local that shadows the profile's uid
     * field; when it is empty, no dialog appears and nothing uploads. On finish only the first
     * returned URL is saved, and a failure passes its message to dialog.onDealFailed.
     */
    public void submit(List<String> list) {

        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            dialog.show("正在上传");
            UploadUtils uploadUtils = new UploadUtils(mContext);
            uploadUtils.ossUpload("avatar/" + uid + "/", list, new ProgressCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinish(List<String> result) {
                    submitImage(result.get(0));
                }

                @Override
                public void onFailed(String url) {
                    dialog.onDealFailed("上传失败");
                }
            });
        }

    }

    /**
     * Saves the uploaded URL as background_image for the signed-in user; the LoginRes reply makes
     * the response handler reload the header background.
     */
    private void submitImage(String url) {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("background_image", url);
        com.lorvavo.commonui.model.UserModel model = new com.lorvavo.commonui.model.UserModel(mContext);
        requestHandle = model.modify(params, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
    }

    /**
     * One handler class serves every request in this activity; each call gets a fresh instance,
     * and onSuccess picks its branch by the reply's runtime type. Every success first dismisses
     * the shared progress dialog.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof UserHomePageRes) {
                homePageRes = (UserHomePageRes) entity;
                buileUI(homePageRes);
            } else if (entity instanceof FocusVo) {
                FocusVo vo = (FocusVo) entity;
                // follow_status 0 gets the normal button style and white text, while 1 and 2 share
                // the focus style and color_666666 text with different labels; any other value
                // leaves the button unchanged. Only the first data item is read. Codes 121 and 150
                // go to the two note fragments after every follow reply, whatever the new status.
                if (vo.getData().get(0).getFollow_status() == 0) {
                    tv_focus.setBackgroundResource(R.drawable.sp_btn_normal);
                    tv_focus.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_focus.setText("+ 关注");
                } else if (vo.getData().get(0).getFollow_status() == 1) {
                    tv_focus.setBackgroundResource(R.drawable.sp_btn_focus);
                    tv_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    tv_focus.setText("已关注");
                } else if (vo.getData().get(0).getFollow_status() == 2) {
                    tv_focus.setBackgroundResource(R.drawable.sp_btn_focus);
                    tv_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    tv_focus.setText("互相关注");
                }
                //通知关注列表刷新
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
            } else if (entity instanceof UserInfoRes) {
                UserInfoRes infoRes = (UserInfoRes) entity;
                buuleUinfoUi(infoRes);
            } else if (entity instanceof LoginRes) {
                LoginRes response = (LoginRes) entity;
                // The cover overlay is hidden while the new background loads and shown only once
                // the bitmap is ready, so a failed load leaves it hidden; an empty URL shows the
                // default image without the cover.
                if (!TextUtils.isEmpty(response.getData().getBackground_image())) {
                    img_my_bg_cover.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .asBitmap()
                            .load(response.getData().getBackground_image())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    img_my_bg_cover.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .apply(options_bg)
                            .into(img_my_bg);
                } else {
                    img_my_bg.setImageResource(R.mipmap.icon_image_default);
                    img_my_bg_cover.setVisibility(View.GONE);
                }
            } else if (entity instanceof MyBlackListSetRes) {
            }
        }

        /**
         * Every failure shows the server message, and a failed home-page request also reports to
         * onDataArrivedFailed.
         */
        @Override
        public void onFail(BaseEntity entity) {
            dialog.dismiss();
            showToast(entity.msg);
            if (entity instanceof UserHomePageRes) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Picks the message by reply type: the home-page request goes to onDataArrivedWithNoNet, a
         * NetError shows its own message, and anything else shows the generic network error.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof UserHomePageRes) {
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout on the home-page request is reported as failed data; any other request shows
         * the generic network error.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof UserHomePageRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Fills the counters, tab counts, operate row, follow button and names from the home-page
     * reply; only the background load sits inside the try block, so exceptions in the rest are not
     * caught here.
     */
    private void buileUI(UserHomePageRes vo) {
        UserHomePageRes.DataBean bean = vo.getData();

        userHomePageRes = vo;

        try {
            if (!TextUtils.isEmpty(bean.getBackground_image())) {
                Glide.with(this)
                        .asBitmap()
                        .load(bean.getBackground_image())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                img_my_bg_cover.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                img_my_bg_cover.setVisibility(View.VISIBLE);
                                return false;
                            }

                        })
                        .apply(options_bg)
                        .into(img_my_bg);
            } else {
                img_my_bg_cover.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Follow and fans totals come from data_count; the tab counts below are written by index
        // in mFragments order.
        tv_focus_num.setText(bean.getData_count().getFollow() + "");
        tv_fans_num.setText(bean.getData_count().getFans() + "");
        countTextView.get(0).setText(userHomePageRes.getData().getData_count().getStory() + "");
        countTextView.get(1).setText(userHomePageRes.getData().getData_count().getEnd_of_world() + "");
        countTextView.get(2).setText(userHomePageRes.getData().getData_count().getXiaoji() + "");
        countTextView.get(3).setText(userHomePageRes.getData().getData_count().getTeam_count() + "");
        // ll_share, rl_more and iv_camera are not touched here; they keep what initViews or the
        // last login event set.
        if (myUid.equals(uid)) {
            ll_his_operate.setVisibility(View.GONE);
            tv_personal_data.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(myUid)) {
                ll_his_operate.setVisibility(View.VISIBLE);
                tv_personal_data.setVisibility(View.GONE);
            } else {
                ll_his_operate.setVisibility(View.VISIBLE);
                tv_personal_data.setVisibility(View.GONE);
            }
        }
        // Same follow_status mapping as the follow reply: 0, 1 and 2 set the style and label, and
        // any other value keeps the current button.
        if (bean.getFollow_status() == 0) {
            tv_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            tv_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_focus.setText("+ 关注");
        } else if (bean.getFollow_status() == 1) {
            tv_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            tv_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            tv_focus.setText("已关注");
        } else if (bean.getFollow_status() == 2) {
            tv_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            tv_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            tv_focus.setText("互相关注");
        }
        if (!TextUtils.isEmpty(bean.getUsername())) {
            tv_my_uname.setText(bean.getUsername());
        }
        // A remark is shown in parentheses only when it is non-empty and not a single space; e.g.
        // the remark Tom shows as (Tom).
        if (!TextUtils.isEmpty(bean.getUsername_remark()) && !" ".equals(bean.getUsername_remark())) {
            tv_nick_name.setVisibility(View.VISIBLE);
            tv_nick_name.setText("(" + bean.getUsername_remark() + ")");
        } else {
            tv_nick_name.setVisibility(View.GONE);
            tv_nick_name.setText("");
        }
    }

    /**
     * Makes the header, user row and section containers visible first, then hides those whose data
     * is empty. The reply is also kept in userInfo and copied into shareBean for sharing.
     */
    private void buuleUinfoUi(UserInfoRes infoRes) {
        rl_header.setVisibility(View.VISIBLE);
        ll_user.setVisibility(View.VISIBLE);
        ll_hobby.setVisibility(View.VISIBLE);
        tv_my_introduction.setVisibility(View.VISIBLE);
        ll_location.setVisibility(View.VISIBLE);
        ll_birs.setVisibility(View.VISIBLE);

        UserInfo bean = infoRes.getData();
        userInfo = infoRes.getData();
        tv_top_title.setText(bean.getUsername());
        // Role 1 shows the role badge; any other value hides it.
        if (bean.getRole() == 1) {
            tv_my_role.setVisibility(View.VISIBLE);
        } else {
            tv_my_role.setVisibility(View.GONE);
        }
        UserUtils.displayHead(mContext, bean.getGender(), iv_header, bean.getProfile_image_url());
        if (!TextUtils.isEmpty(bean.getHobby_drinking())) {
            tv_my_hobby.setText("喜饮" + bean.getHobby_drinking());
        } else {
            tv_my_hobby.setVisibility(View.GONE);
        }
        // 0000-00-00 counts as no birthday. Otherwise yyyy-MM-dd is reformatted, e.g. 1990-05-01
        // becomes 1990年05月01日 after the fixed prefix, and a value that fails to parse hides the
        // row.
        if (!TextUtils.isEmpty(bean.getBirthday()) && !bean.getBirthday().equals("0000-00-00")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            try {
                String birs = format.format(simpleDateFormat.parse(bean.getBirthday()));
                tv_my_birth.setText("出生于" + birs);
                ll_birs.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
                ll_birs.setVisibility(View.GONE);
            }
            tv_my_birth.setVisibility(View.VISIBLE);
        } else {
            ll_birs.setVisibility(View.GONE);
            tv_my_birth.setVisibility(View.GONE);
        }
        // The location row needs both province and city, which are joined with one space.
        if (!TextUtils.isEmpty(bean.getProvince()) && !TextUtils.isEmpty(bean.getCity())) {
            tv_my_address.setText(bean.getProvince() + " " + bean.getCity());
            ll_location.setVisibility(View.VISIBLE);
        } else {
            ll_location.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getIntroduce())) {
            tv_my_introduction.setText(bean.getIntroduce());
        } else {
            tv_my_introduction.setVisibility(View.GONE);
        }
        // Only the exact gender string 小哥哥 gets the man icon; every other value gets the woman
        // icon.
        if (bean.getGender().equals("小哥哥")) {
            iv_gender.setImageResource(R.drawable.icon_homepage_man);
        } else {
            iv_gender.setImageResource(R.drawable.icon_homepage_women);
        }
        // Overwrites the placeholders from initViews; the yunxin id and uid are stored as strings.
        shareBean.setType("people");
        shareBean.setTarget_url(BaseConfig.ShareURL.OtherDetails(uid, myUid));
        shareBean.setTitle(userInfo.getUsername() + "的咸鱼故事主页");
        shareBean.setDescription("这个人值得关注");
        shareBean.setImage(userInfo.getProfile_image_url());
        shareBean.setNetImage(true);
        shareBean.setYunxin_id(String.valueOf(userInfo.getYunxin_id()));
        shareBean.setUid(String.valueOf(userInfo.getUid()));
    }

    /**
     * Appended after the description and link, in Weibo text shares only.
     */
    String appendVaule = "（下载@咸鱼故事App，发现更多有故事的人！）";

    /**
     * isInBlack is read both when the dialog is built and on click, so the label and the
     * add/remove choice both follow the last checkBlackListState result.
     */
    private void showMoreDialog() {
        MenuPersonCenterMoreDialog dialog = DialogUtils.showPersonCenterMoreDialog(mContext, isInBlack);
        dialog.setOnClickMenu(new MenuPersonCenterMoreDialog.OnClickMenu() {
            @Override
            public void onClickMenu(View v) {
                switch (v.getId()) {
                    case R.id.ll_menu1_group:
                        showShareDialog();
                        break;
                    case R.id.ll_menu2_group:
                        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                        } else {
                            IntentUtils.report(mContext, "USER", uid);
                        }

                        break;
                    case R.id.ll_menu3_group:
                        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                        } else {
                            if (isInBlack) {
                                reoveBlackList("xianyu_uid_" + uid);
                            } else {
                                addToBlackList("xianyu_uid_" + uid);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Positions 0 to 6 follow icon1 and tittle1. Position 0 hands shareBean to the in-app friend
     * picker through static state on ShareAplication; 1 tags the bean with the NOTE platform and
     * opens the note share; 2 to 6 go through share with an SDK platform.
     */
    private void showShareDialog() {
        ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, cdl_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
            @Override
            public void onItemClick(int postion) {
                switch (postion) {
                    case 0:
                        ShareAplication.setShareBean(shareBean);
                        ShareAplication.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        shareBean.setPlatform(BaseConfig.platform.NOTE);
                        IntentUtils.shareToNote(mContext, shareBean);
                        break;
                    case 2:
                        share(shareBean, SHARE_MEDIA.WEIXIN);
                        break;
                    case 3:
                        share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 4:
                        share(shareBean, SHARE_MEDIA.QQ);
                        break;
                    case 5:
                        share(shareBean, SHARE_MEDIA.QZONE);
                        break;
                    case 6:
                        share(shareBean, SHARE_MEDIA.SINA);
                        break;

                }

            }
        });
    }

    /**
     * Stores the platform name on the bean, which the success listener then reports. Weibo gets
     * plain text (description, link, appended line) plus an image; every other platform gets a web
     * card with title, description and thumbnail, and no media at all when the target URL is
     * empty. The Weibo text is added only for a non-empty description, and the single-space
     * default from initViews counts as non-empty.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null) {
            shareBean.setPlatform(share_media.toString());
            ShareAction shareAction = new ShareAction(mContext)
                    .setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            if (share_media == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
                }
                // Without an avatar URL the default head for the gender is used; any gender other
                // than the two known strings, or none before the user info arrives, shares no image.
                if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage umImage = new UMImage(mContext, shareBean.getImage());
                    shareAction.withMedia(umImage);
                } else if (userInfo != null && "小哥哥".equals(userInfo.getGender())) {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_headdefault_man);
                    shareAction.withMedia(umImage);
                } else if (userInfo != null && "小姐姐".equals(userInfo.getGender())) {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_headdefault_women);
                    shareAction.withMedia(umImage);
                }
            } else {
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                    umWeb.setTitle(shareBean.getTitle());
                    umWeb.setDescription(shareBean.getDescription());
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage thumb = new UMImage(mContext, shareBean.getImage());
                        umWeb.setThumb(thumb);
                    } else if (userInfo != null && "小哥哥".equals(userInfo.getGender())) {
                        UMImage thumb = new UMImage(mContext, R.mipmap.icon_headdefault_man);
                        umWeb.setThumb(thumb);
                    } else if (userInfo != null && "小姐姐".equals(userInfo.getGender())) {
                        UMImage thumb = new UMImage(mContext, R.mipmap.icon_headdefault_women);
                        umWeb.setThumb(thumb);
                    }
                    shareAction.withMedia(umWeb);
                }
            }
            shareAction
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * Maps the platform to a label for the toasts; QZONE has no branch, so its toasts start with
     * an empty label. Only onResult reports the share, passing shareBean to ShareReportUtils.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();
            ShareReportUtils.fetchShareTimes(mContext.getApplicationContext(), shareBean);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }
            Toast.makeText(mContext, platname + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Registers the listener again after onPause dropped it, and routes audio by whether a wired
     * headset is plugged in at that moment, the same choice HeadsetReceiver makes on plug events.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadset();
        } else {
            changeToSpeakerMode();
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the sensor listener again.
        sensorManager.unregisterListener(this);
        isPause = true;
    }

    /**
     * The proximity wake lock is only created here, not acquired; setScreenOff and setScreenOn
     * acquire and release it.
     */
    private void initSensorManager() {
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //Proximity Sensor
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Recreates the wake lock if setScreenOn dropped it, then acquires it, so the screen turns off
     * while the proximity sensor is covered.
     */
    private void setScreenOff() {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    /**
     * Turns off reference counting first, so one release frees the lock however many times it was
     * acquired, then drops the lock so that setScreenOff builds a new one.
     */
    private void setScreenOn() {
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Starts in normal mode with the speakerphone on, and points the volume keys at the music
     * stream.
     */
    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Call-style routing: speaker off, with communication mode from Honeycomb on and in-call mode
     * before it.
     */
    private void changeToHeadsetMode() {
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * changeToSpeakerMode and changeToHeadset differ only in the speakerphone flag; both keep
     * normal mode and the music volume stream.
     */
    private void changeToSpeakerMode() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    private void changeToHeadset() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * The plug broadcast's state extra is 1 when a headset is plugged in and 0 when it is
     * unplugged. A missing extra defaults to 0 and so selects the speaker, and other values change
     * nothing.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        changeToHeadset();
                    } else if (state == 0) {
                        changeToSpeakerMode();
                    }
                    break;
            }
        }
    }

    /**
     * isPause is true only between onPause and onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isPause = false;
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, so the call is wrapped;
     * MediaManager.stop runs before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaManager.stop();
        super.onDestroy();
    }

}
