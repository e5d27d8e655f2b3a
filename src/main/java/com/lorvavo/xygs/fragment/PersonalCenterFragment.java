/*
 * Builds the "me" tab, which shows the signed-in user's name, ID, avatar, balance and activity
 * counts, a horizontal strip of up to ten albums, and a menu of entries that open other screens or
 * share and rate the app. Data comes in through refresh(), which sends a profile request and an
 * album request. Both replies arrive in the shared PageResponseHandler, which either stores the
 * profile in homePageRes and calls buileUI(), or refills albumVoList for the adapter. buileUI()
 * checks the saved token and login info to choose the signed-in or signed-out layout, so login and
 * logout events clear homePageRes before redrawing. Resume, unhide and bus events all lead back to
 * the same requests.
 */
package com.lorvavo.xygs.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestHandle;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.baseuilibrary.entity.AlbumVo;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.event.AlbumPraiseEvent;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseFragment;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.AboutActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.usermoduleui.PersionalInfoActivty;
import com.lorvavo.commonui.usermoduleui.SettingActivty;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.httplibrary.network.NetUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyAlbumActivity;
import com.lorvavo.xygs.activity.center.MyApplySignActivity;
import com.lorvavo.xygs.activity.center.MyCollectActivity;
import com.lorvavo.xygs.activity.center.MyCurrentReadActivity;
import com.lorvavo.xygs.activity.center.MyDiagnosisActivity;
import com.lorvavo.xygs.activity.center.MyFocusActivity;
import com.lorvavo.xygs.activity.center.MyGroupActivity;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.center.MyListenActivity;
import com.lorvavo.xygs.activity.center.MyNoteActivity;
import com.lorvavo.xygs.activity.center.MyPraiseActivity;
import com.lorvavo.xygs.activity.center.MyReadActivity;
import com.lorvavo.xygs.activity.center.MyStoryActivity;
import com.lorvavo.xygs.activity.center.MyWineMoneyActivity2;
import com.lorvavo.xygs.activity.center.MyWordEndActivity;
import com.lorvavo.xygs.adapter.AlbumHomePageAdapter;
import com.lorvavo.xygs.entity.AlbumRes;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.UserHomePageRes;
import com.lorvavo.xygs.evententity.DeleteStroyEvent;
import com.lorvavo.xygs.evententity.DiagnosisCountEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.ShareReportUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterFragment extends BaseFragment {


    Unbinder unbinder;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.ll_editor)
    LinearLayout ll_editor;

    @BindView(R.id.tv_id)
    TextView tv_id;

    @BindView(R.id.iv_header)
    RoundImageView iv_header;

    @BindView(R.id.ll_group)
    View ll_group;

    @BindView(R.id.tv_focus_num)
    TextView tv_focus_num;

    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;

    @BindView(R.id.tv_story_num)
    TextView tv_story_num;

    @BindView(R.id.tv_wordend_num)
    TextView tv_wordend_num;

    @BindView(R.id.tv_note_num)
    TextView tv_note_num;

    @BindView(R.id.tv_read_num)
    TextView tv_read_num;

    @BindView(R.id.tv_listen_num)
    TextView tv_listen_num;

    @BindView(R.id.tv_praise_num)
    TextView tv_praise_num;

    @BindView(R.id.tv_collect_num)
    TextView tv_collect_num;

    @BindView(R.id.tv_diagnosis_num)
    TextView tv_diagnosis_num;

    @BindView(R.id.tv_group_num)
    TextView tv_group_num;

    @BindView(R.id.tv_user_type)
    TextView tv_user_type;

    @BindView(R.id.rl_online)
    RelativeLayout rl_online;

    @BindView(R.id.ll_offlie)
    LinearLayout ll_offlie;

    @BindView(R.id.tv_balance)
    TextView tv_balance;

    @BindView(R.id.ll_gallery)
    LinearLayout ll_gallery;

    @BindView(R.id.view_gallery_slip)
    View view_gallery_slip;

    @BindView(R.id.rv_my_album)
    RecyclerView rv_my_album;

    /**
     * Total number of albums in the last album reply; the adapter constructor receives whatever
     * value it holds when initViews runs, which is 0 on first creation.
     */
    private int album_size;

    /**
     * Last profile reply. It stays null until the first reply arrives and is reset to null on
     * login or logout, and while it is null buileUI skips every server-backed field.
     */
    UserHomePageRes homePageRes;

    AlbumHomePageAdapter albumHomePageAdapter;

    /**
     * The list the adapter was built on; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    List<AlbumVo> albumVoList = new ArrayList<>();

    RequestOptions options;

    /**
     * Handle of the pending profile request, kept so that a new profile request cancels the older
     * one; praise and album requests use the inherited requestHandle instead.
     */
    RequestHandle requestHandle1;

    /**
     * Share content for the app invite, filled in initViews; share() stamps the chosen platform on
     * it before sending.
     */
    ShareBean shareBean;

    /**
     * Parallel arrays for the share dialog: the item at index i uses icon1[i] and tittle1[i], and
     * onItemClick receives that same i, so all three must keep the same order.
     */
    int[] icon1 = {R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    String[] tittle1 = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};

    /**
     * Counts strictly above this value are shown in thousands; a count of exactly 100000 is still
     * printed in full.
     */
    int maxCount = 100000;//10w
    /**
     * Allows at most one fraction digit and drops a zero fraction, so 123456/1000 = 123.456 shows
     * as 123.5 and 150000/1000 = 150.0 shows as 150.
     */
    DecimalFormat decimalFormat = new DecimalFormat("##.#");
    /**
     * Query suffix added to remote image URLs so the share thumbnail is requested resized to fill
     * 200 by 200.
     */
    String scaleSuffix = "?x-oss-process=image/resize,m_fill,h_200,w_200";
    /**
     * Appended only to the SINA text in share(); the other platforms do not receive it.
     */
    String appendVaule = "（下载@纸鹤App，年轻人都在用！）";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile and albums on every resume, so counts changed on other screens
        // appear on return; on first display this call follows the refresh from initViews, and its
        // requests cancel the ones still pending from that call.
        refresh();
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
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
        return "我";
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
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Redraws the header and counters from saved login state and homePageRes. With a token, the
     * name and ID come from the locally saved login info straight away, while the avatar, role,
     * balance and counts wait for a stored profile reply. Without a token, everything is zeroed
     * and the album strip is hidden. Because it uses albumHomePageAdapter, it must not run before
     * initViews has created the adapter.
     */
    private void buileUI() {
        ll_editor.setVisibility(View.VISIBLE);
        tv_id.setVisibility(View.VISIBLE);
        // A non-empty token is the only login test this class uses; the same check gates the
        // requests and the menu clicks.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            rl_online.setVisibility(View.VISIBLE);
            ll_offlie.setVisibility(View.GONE);
            User user = UserUtils.getLoginInfo(mContext).getData();
            // This first pass shows the badge for role 1 based on the saved role; the block below
            // sets it again from the server reply when one is stored.
            if (user.getRole() == 1) {
                tv_user_type.setVisibility(View.VISIBLE);
            } else {
                tv_user_type.setVisibility(View.GONE);
            }
            tv_username.setText(user.getUsername());
            tv_id.setText("ID:" + user.getUid());
            if (homePageRes != null) {
                UserHomePageRes.DataBean bean = homePageRes.getData();
                UserUtils.displayHead(mContext, UserUtils.getLoginInfo(mContext).getData().getGender(), iv_header, bean.getProfile_image_url());
                //保存role
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                loginRes.getData().setRole(homePageRes.getData().getRole());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                if (bean.getRole() == 1) {
                    tv_user_type.setVisibility(View.VISIBLE);
                } else {
                    tv_user_type.setVisibility(View.GONE);
                }
                tv_balance.setText(bean.getBalance() + "");
                UserHomePageRes.DataBean.DataCountBean vo = bean.getData_count();

                // Every counter below follows the same rule. Above maxCount the value is divided
                // by 1000 as a float, formatted with decimalFormat and given a k suffix, so 123456
                // follows becomes 123.456 and shows as 123.5k. At or below maxCount the raw number
                // is shown.
                if (vo.getFollow() > maxCount) {
                    tv_focus_num.setText(decimalFormat.format((vo.getFollow() * 1.0f / 1000)) + "k");
                } else {
                    tv_focus_num.setText(vo.getFollow() + "");
                }
                if (vo.getFans() > maxCount) {
                    tv_fans_num.setText(decimalFormat.format((vo.getFans() * 1.0f / 1000)) + "k");
                } else {
                    tv_fans_num.setText(vo.getFans() + "");
                }
                if (vo.getStory() > maxCount) {
                    tv_story_num.setText(decimalFormat.format((vo.getStory() * 1.0f / 1000)) + "k");
                } else {
                    tv_story_num.setText(vo.getStory() + "");
                }
                if (vo.getEnd_of_world() > maxCount) {
                    tv_wordend_num.setText(decimalFormat.format((vo.getEnd_of_world() * 1.0f / 1000)) + "k");
                } else {
                    tv_wordend_num.setText(vo.getEnd_of_world() + "");
                }
                if (vo.getXiaoji() > maxCount) {
                    tv_note_num.setText(decimalFormat.format((vo.getXiaoji() * 1.0f / 1000)) + "k");
                } else {
                    tv_note_num.setText(vo.getXiaoji() + "");
                }
                if (vo.getRead_numbers() > maxCount) {
                    tv_read_num.setText(decimalFormat.format((vo.getRead_numbers() * 1.0f / 1000)) + "k");
                } else {
                    tv_read_num.setText(vo.getRead_numbers() + "");
                }
                if (vo.getListen_number() > maxCount) {
                    tv_listen_num.setText(decimalFormat.format((vo.getListen_number() * 1.0f / 1000)) + "k");
                } else {
                    tv_listen_num.setText(vo.getListen_number() + "");
                }
                if (vo.getRecommend_add() > maxCount) {
                    tv_praise_num.setText(decimalFormat.format((vo.getRecommend_add() * 1.0f / 1000)) + "k");
                } else {
                    tv_praise_num.setText(vo.getRecommend_add() + "");
                }
                if (vo.getFavorite() > maxCount) {
                    tv_collect_num.setText(decimalFormat.format((vo.getFavorite() * 1.0f / 1000)) + "k");
                } else {
                    tv_collect_num.setText(vo.getFavorite() + "");
                }
                if (vo.getDiagnosis() > maxCount) {
                    tv_diagnosis_num.setText(decimalFormat.format((vo.getDiagnosis() * 1.0f / 1000)) + "k");
                } else {
                    tv_diagnosis_num.setText(vo.getDiagnosis() + "");
                }
                if (vo.getTeam_count() > maxCount) {
                    tv_group_num.setText(decimalFormat.format((vo.getTeam_count() * 1.0f / 1000)) + "k");
                } else {
                    tv_group_num.setText(vo.getTeam_count() + "");
                }
            }
        } else {
            // Signed-out branch: besides zeroing every counter, it clears albumVoList and notifies
            // the adapter, so albums of the previous account do not stay on screen.
            ll_gallery.setVisibility(View.GONE);
            view_gallery_slip.setVisibility(View.GONE);

            rl_online.setVisibility(View.GONE);
            ll_offlie.setVisibility(View.VISIBLE);

            tv_focus_num.setText("0");
            tv_fans_num.setText("0");
            tv_story_num.setText("0");
            tv_wordend_num.setText("0");
            tv_note_num.setText("0");
            tv_read_num.setText("0");
            tv_listen_num.setText("0");
            tv_praise_num.setText("0");
            tv_collect_num.setText("0");
            tv_diagnosis_num.setText("0");
            tv_balance.setText("0.0");
            tv_group_num.setText("0");
            albumVoList.clear();
            albumHomePageAdapter.notifyDataSetChanged();
            tv_user_type.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        // Binding must happen before any @BindView field is used; the adapter setup and the
        // buileUI call below both depend on it.
        unbinder = ButterKnife.bind(this, mView);
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_my_album.setLayoutManager(manager);
        // The adapter gets the live albumVoList, so later clear and addAll calls followed by
        // notifyDataSetChanged update the strip without building a new adapter.
        albumHomePageAdapter = new AlbumHomePageAdapter(mContext, albumVoList, album_size);
        rv_my_album.setAdapter(albumHomePageAdapter);
        // The adapter's "look all" item opens the same album list as the menu entry.
        albumHomePageAdapter.setOnItemClickListener(new AlbumHomePageAdapter.OnItemClickListener() {
            @Override
            public void onLookAllClick(View view, int position) {
                gotoAlbumList();
            }
        });


        // Draws at once from the saved login info, then requests fresh data; the replies redraw
        // the screen through PageResponseHandler.
        buileUI();
        refresh();
        // The invite share sets a target URL, title and description but no image, so share() uses
        // its bundled-logo branch while the image stays empty.
        shareBean = new ShareBean();
        shareBean.setTarget_url("http://m.storyapp.example/#/download");
        shareBean.setTitle("年轻人，我推荐你用这个APP");
        shareBean.setDescription("终于有这样一个地方，没有领导同事家长亲戚邻居和前任围观，我们可以卸下假面，一吐心底真声，倾听灵魂回响！");
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LogoutEvent) {
            homePageRes = null;
            buileUI();
        } else if (mEvent instanceof LoginEvent) {
            homePageRes = null;
            buileUI();
            refresh();
        } else if (mEvent instanceof AlbumPraiseEvent) {
            AlbumPraiseEvent event = (AlbumPraiseEvent) mEvent;
            requestPraiseResult(event.tid, event.pid);
        } else if (mEvent instanceof DeleteStroyEvent) {
            requestMyPageResult();
        } else if (mEvent instanceof DiagnosisCountEvent) {
            requestMyPageResult();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible again it reloads data. It shows the toast and skips the
        // reload only when there is no token and NetUtils reports 0 for network availability.
        if (!hidden) {
            if (TextUtils.isEmpty(UserUtils.getToken(mContext)) && NetUtils.isNetworkAvailable(mContext) == 0) {
                showToast(getString(R.string.net_error));
                return;
            }
            refresh();
        }
    }

    /**
     * Starts both requests. The album request cancels requestHandle first, so any praise request
     * still pending at that moment is cancelled too.
     */
    private void refresh() {
        requestMyPageResult();
        requestMyAlbumResult();
    }

    /**
     * 加载
     */
    protected void requestMyPageResult() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            map.put("uid", uid);    //“我”的uid

            UserModel model = new UserModel(mContext);
            requestHandle1 =
                    model.myHomePageInfo(map,
                            new ResponseHandler(
                                    new PageResponseHandler(mContext), UserHomePageRes.class));
        }
    }

    /**
     * Sends a praise for picture pid in post tid on behalf of the saved uid. It shares
     * requestHandle with the album request, so whichever of the two starts later cancels the
     * other. A successful PraiseVo reply calls refresh() to reload counts and albums.
     */
    protected void requestPraiseResult(String tid, String pid) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", tid);    //  帖子id
            map.put("pid", pid);     //图片id

            CommonModel model = new CommonModel(mContext);
            requestHandle =
                    model.praise(map,
                            new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));
        }
    }


    /**
     * 我的相册
     */
    protected void requestMyAlbumResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            map.put("uid", uid);        //”我”的uid
            map.put("page", "1");    //当前页码
            map.put("pageSize", String.valueOf(1000000));
            UserModel model = new UserModel(mContext);
            requestHandle =
                    model.myAlbum(map,
                            new ResponseHandler(
                                    new PageResponseHandler(mContext), AlbumRes.class));
        }

    }

    /**
     * One callback class serves all three requests. ResponseHandler is given the entity class to
     * parse into, and each callback branches on the runtime type of the parsed entity. Every
     * callback first checks isDetached, so no view work runs once the fragment is detached.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o)//请求成功回调
        {
            if (!isDetached()) {
                dialog.dismiss();
                // Profile reply: it is stored before drawing so buileUI can read it. Any exception
                // thrown while drawing is printed here and does not propagate.
                if (o instanceof UserHomePageRes) {
                    homePageRes = (UserHomePageRes) o;
                    try {
                        buileUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (o instanceof AlbumRes) {
                    AlbumRes albumRes = (AlbumRes) o;
                    // For an album reply with at least one entry, album_size keeps the full count,
                    // the strip gets at most the first ten entries, and isMore10 tells the adapter
                    // whether there are more. For example, 25 albums give 10 items with isMore10
                    // true, while 4 albums give all 4 with it false. The complete list also
                    // reaches the adapter through setAllList.
                    if (albumRes.getData() != null && albumRes.getData().size() > 0) {
                        album_size = albumRes.getData().size();
                        albumVoList.clear();
                        if (albumRes.getData().size() >= 10) {
                            albumVoList.addAll(albumRes.getData().subList(0, 10));
                            albumHomePageAdapter.isMore10 = true;
                        } else {
                            albumVoList.addAll(albumRes.getData());
                            albumHomePageAdapter.isMore10 = false;
                        }
                        albumHomePageAdapter.setAllList(albumRes.getData());
                        albumHomePageAdapter.notifyDataSetChanged();
                        if (albumVoList.size() == 0) {
                            ll_gallery.setVisibility(View.GONE);
                            view_gallery_slip.setVisibility(View.GONE);
                        } else {
                            ll_gallery.setVisibility(View.VISIBLE);
                            view_gallery_slip.setVisibility(View.VISIBLE);
                        }

                        // Copies the reply's total count onto each shown album, then notifies the
                        // adapter again so the items are drawn with that count.
                        if (albumVoList.size() > 0) {
                            for (AlbumVo vo : albumVoList) {
                                vo.setCount(albumRes.getCount());
                            }
                            albumHomePageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty or missing album list hides the strip together with its divider
                        // view.
                        ll_gallery.setVisibility(View.GONE);
                        view_gallery_slip.setVisibility(View.GONE);
                    }

                } else if (o instanceof PraiseVo) {
                    refresh();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (!isDetached()) {
                dialog.dismiss();
                if (o instanceof UserHomePageRes) {
                    onDataArrivedFailed();
                }
            }
        }

        @Override
        public void notNetwork() {
            if (!isDetached()) {
                onNetError();
            }
        }

        @Override
        public void notNetwork(BaseEntity o) {
            if (!isDetached()) {
                super.notNetwork(o);
                onNetError();
                if (o instanceof UserHomePageRes) {
                    onDataArrivedWithNoNet();
                } else if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            if (!isDetached()) {
                onNetError();
                if (o instanceof UserHomePageRes) {
                    onDataArrivedFailed();
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the @BindView fields no longer point at live views, so any view access has
        // to wait until initViews binds again.
        unbinder.unbind();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @OnClick({R.id.iv_header, R.id.ll_my_focus, R.id.ll_my_fans,
            R.id.ll_my_story, R.id.ll_my_wordend, R.id.ll_my_note,
            R.id.ll_my_read, R.id.ll_my_listen, R.id.ll_my_praise, R.id.ll_collect, R.id.rl_online, R.id.ll_money, R.id.ll_editor, R.id.ll_goto_album, R.id.ll_diagnosis, R.id.ll_my_group, R.id.ll_read_lately, R.id.ll_sign, R.id.ll_about_us, R.id.ll_share_app, R.id.ll_remark_app, R.id.ll_offlie, R.id.ll_setting})
    public void myClick(View v) {
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.ll_offlie:
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_online:
            case R.id.iv_header:
                // The avatar and the signed-in header both open the user's own home page with the
                // saved uid; an empty uid falls back to the login screen.
                String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                if (TextUtils.isEmpty(uid)) {
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent1);
                    break;
                }
                Intent intent1 = new Intent(mContext, MyHomePageActivity.class);
                intent1.putExtra("uid", uid);
                startActivity(intent1);
                break;
            case R.id.ll_editor://编辑个人消息
                Intent intent5 = new Intent(mContext, PersionalInfoActivty.class);
                startActivity(intent5);
                break;
            case R.id.ll_my_focus://我的关注
                Intent intent2 = new Intent(mContext, MyFocusActivity.class);
                // Follows and fans share one list screen, told apart by the flag extra FOLLOW or
                // FANS plus a title.
                intent2.putExtra("title", "我的关注");
                intent2.putExtra("flag", "FOLLOW");
                startActivity(intent2);
                break;
            case R.id.ll_my_fans://我的粉丝
                Intent intent3 = new Intent(mContext, MyFocusActivity.class);
                intent3.putExtra("title", "我的粉丝");
                intent3.putExtra("flag", "FANS");
                startActivity(intent3);
                break;
            case R.id.ll_my_story://我的故事
                Intent intent4 = new Intent(mContext, MyStoryActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_my_wordend://我的世界末日
                Intent intent6 = new Intent(mContext, MyWordEndActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_my_note://我的笔记
                Intent intent7 = new Intent(mContext, MyNoteActivity.class);
                startActivity(intent7);
                break;
            case R.id.ll_my_group://我的圈子
                Intent intent8 = new Intent(mContext, MyGroupActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll_my_read://我的阅读
                Intent intent15 = new Intent(mContext, MyReadActivity.class);
                startActivity(intent15);
                break;
            case R.id.ll_my_listen://我的收听
                Intent intent16 = new Intent(mContext, MyListenActivity.class);
                startActivity(intent16);
                break;
            case R.id.ll_my_praise://被赞
                Intent intent9 = new Intent(mContext, MyPraiseActivity.class);
                startActivity(intent9);
                break;
            case R.id.ll_collect://我的收藏
                Intent intent10 = new Intent(mContext, MyCollectActivity.class);
                startActivity(intent10);
                break;
            case R.id.ll_money://酒钱包
                Intent intent11 = new Intent(mContext, MyWineMoneyActivity2.class);
                startActivity(intent11);
                break;
            case R.id.ll_setting://设置
                Intent intent12 = new Intent(mContext, SettingActivty.class);
                startActivity(intent12);
                break;
            case R.id.ll_goto_album://我的相册
                gotoAlbumList();
                break;
            case R.id.ll_diagnosis://故事诊断
                Intent intent14 = new Intent(mContext, MyDiagnosisActivity.class);
                startActivity(intent14);
                break;
            case R.id.ll_read_lately://最近阅读
                Intent intent17 = new Intent(mContext, MyCurrentReadActivity.class);
                startActivity(intent17);
                break;

            case R.id.ll_sign://我的签约
                Intent intent_sign = new Intent(mContext, MyApplySignActivity.class);
                startActivity(intent_sign);
                break;
            case R.id.ll_share_app://分享app
                // Shows the five icon and title pairs anchored to ll_group. The tapped position
                // picks the platform, and any position outside 0 to 4 does nothing.
                ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
                dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {

                    @Override
                    public void onItemClick(int p) {
                        switch (p) {
                            case 0://微信好友
                                share(shareBean, SHARE_MEDIA.WEIXIN);
                                break;
                            case 1://朋友圈
                                share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case 2:
                                share(shareBean, SHARE_MEDIA.QQ);
                                break;
                            case 3:
                                share(shareBean, SHARE_MEDIA.QZONE);
                                break;
                            case 4:
                                share(shareBean, SHARE_MEDIA.SINA);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.ll_remark_app:
                // Opens the app's store page for rating.
                goMarket();
                break;
            case R.id.ll_about_us://关于我们
                Intent intent18 = new Intent(mContext, AboutActivty.class);
                startActivity(intent18);
                break;
        }
    }

    private void goMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getApplication().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the album list for the saved uid, or the login screen when no uid is saved; both the
     * menu entry and the adapter's "look all" item come here.
     */
    private void gotoAlbumList() {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent12 = new Intent(mContext, MyAlbumActivity.class);
            intent12.putExtra("uid", uid);
            startActivity(intent12);
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 126:
                requestMyPageResult();
                break;
            default:
                break;
        }
    }


    /**
     * Share callbacks map four platforms to display names; QZONE and any other platform leave
     * platname empty, so the toast shows only the status text.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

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
        public void onError(SHARE_MEDIA platform, Throwable t) {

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
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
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
     * Builds a single share for the chosen platform, first writing the platform into shareBean so
     * the success callback can report it. The title becomes the subject when present. SINA gets
     * plain text made of the description, target URL and appendVaule, plus an image. Every other
     * platform gets the description as text and, when a target URL exists, a web card with title,
     * description and thumbnail.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean == null) {
            return;
        }
        shareBean.setPlatform(share_media.toString());
        ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
        if (!TextUtils.isEmpty(shareBean.getTitle())) {
            shareAction.withSubject(shareBean.getTitle());
        }
        if (share_media == SHARE_MEDIA.SINA) {
            // For SINA the URL only travels inside this text, so an empty description sends no
            // link at all.
            if (!TextUtils.isEmpty(shareBean.getDescription())) {
                shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
            }
            if (!shareBean.isShotShare()) {//普通分享活动
                // A remote image is sent with scaleSuffix appended; without an image, the bundled
                // share logo is used.
                if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage umImage = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                    shareAction.withMedia(umImage);
                } else {
                    UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                    shareAction.withMedia(umImage);
                }
            } else {//截屏分享
                UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()) + scaleSuffix);
                shareAction.withMedia(umImage);
            }
        } else {
            if (!TextUtils.isEmpty(shareBean.getDescription())) {
                shareAction.withText(shareBean.getDescription());
            }
            // Without a target URL these platforms get no media, only the subject and text.
            if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                umWeb.setTitle(shareBean.getTitle());
                umWeb.setDescription(shareBean.getDescription());

                if (!shareBean.isShotShare()) {//普通分享活动
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage thumb = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                        umWeb.setThumb(thumb);
                    } else {
                        UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                        umWeb.setThumb(thumb);
                    }
                } else {
                    UMImage thumb = new UMImage(mContext, new File(shareBean.getImage()));
                    umWeb.setThumb(thumb);
                }
                shareAction.withMedia(umWeb);
            }
        }

        // The listener is attached before share(), so result, error and cancel all reach
        // umShareListener.
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }


    private void setMsg() {
        String accid = "example_uid_10000004";
        IMMessage msg = MessageBuilder.createImageMessage(accid, SessionTypeEnum.P2P,
                new File("/storage/emulated/0/com.lorvavo.xygs/temp/temp_image_3dfc8087-3869-4c21-bddf-322c61f18cdf.jpg"),
                "图片");
        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
                                                                                       @Override
                                                                                       public void onSuccess(Void aVoid) {

                                                                                       }

                                                                                       @Override
                                                                                       public void onFailed(int i) {

                                                                                       }

                                                                                       @Override
                                                                                       public void onException(Throwable throwable) {

                                                                                       }
                                                                                   }
        );
    }
}
