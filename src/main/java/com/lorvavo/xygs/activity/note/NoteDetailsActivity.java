/*
 * Shows one note in detail and lets the user act on it. requestStoryDetailsResult loads the note,
 * and on success PageResponseHandler fills the header view built by getHeaderView: the author row,
 * the text, the media (image banner, single image, video cover, voice clip or a card for shared
 * content), the praise avatars and the best comments. It then loads the comment list into the main
 * IRecyclerView. Praise, collect, follow, delete, comment, reply and share-report requests all
 * report back to PageResponseHandler.onSuccess, which picks a branch by result class, changes the
 * shared dataBean in place and redraws the affected part. Voice playback uses a MediaPlayer with a
 * one-second Handler countdown, and audio routing follows headset broadcasts and onResume. The
 * header fields are assigned only in getHeaderView, so that must run before any details result is
 * drawn.
 */
package com.lorvavo.xygs.activity.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestHandle;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.baseutilslibrary.utils.FileCompressUitls;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.MenuNoteDetailMoreDialog;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.DetailPraiseActivity;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryShareActivity;
import com.lorvavo.xygs.adapter.NoteDetailsPraiseAdapter;
import com.lorvavo.xygs.adapter.StoryRemarksAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NoteDetailsRes;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.RecommendVo;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.entity.StoryAddRemarksReplyVo;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.StoryRemarksListRes;
import com.lorvavo.xygs.evententity.MyNoteColletEvent;
import com.lorvavo.xygs.evententity.ShareEvent;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.ActivityCollector;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.MediaManager;
import com.lorvavo.xygs.utils.RecyclerViewScrollListener2;
import com.lorvavo.xygs.utils.RemarkWindow;
import com.lorvavo.xygs.utils.ShareReportUtils;
import com.lorvavo.xygs.utils.ShareUtils;
import com.youth.banner.Banner;
import com.youth.banner.GlideImageLoader;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.transformer.DefaultTransformer;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Implements SensorEventListener so it can register itself for proximity-sensor events between
 * onResume and onPause. Messages sent through MessageHandlerStore to this class arrive in
 * handleMsg, and every network result arrives in the inner PageResponseHandler.
 */
public class NoteDetailsActivity extends BaseListActivity implements SensorEventListener {

    /**
     * Main list, backed by the StoryRemarksAdapter from getAdapter with the header view above it.
     * Scroll targets add 2 to an adapter index (see handleMsg case 111), so comment index 0 is
     * list position 2.
     */
    @BindView(R.id.rv_data)
    IRecyclerView rv_data;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * The views from here down to tv_hot_remarks, and the other unbound view fields below, are not
     * bound by ButterKnife. getHeaderView or getFooterView assigns them from the inflated layouts,
     * so they stay null until those have run.
     */
    LinearLayout ll_header;
    ImageView iv_header;
    TextView tv_username;
    TextView tv_nick;
    TextView tv_hobby;
    TextView tv_address;
    TextView tv_note_content;
    TextView tv_note_read_num;
    TextView tv_dot;
    TextView tv_publish_time;
    TextView tv_all_remarks;
    TextView btn_note_focus;
    TextView tv_user_type;
    TextView tv_story_tag;
    ImageView iv_private_flag;
    RecyclerView recyclerView;
    NoteDetailsPraiseAdapter praiseAdapter;
    TextView tv_praise_num;
    Banner bn_note_pictures;
    RelativeLayout ll_note_video;
    LinearLayout ll_note_voice;
    RecyclerView rv_hot_remarks;
    TextView tv_hot_remarks;

    LinearLayout ll_user;
    LinearLayout ll_nick_addr;
    LinearLayout ll_praise;
    ImageView iv_single_photo;
    ImageView img_note_cover;
    /**
     * tid keys the details request, the comment list and new comments. pid is used only to find
     * the comment to scroll to when the screen opens in reply mode.
     */
    private String tid = "";
    private String pid = "";

    /**
     * Null until the first details success, and replaced on every reload. myClick returns early
     * while it is null. Follow, collect, praise and comment results change this object in place
     * and then redraw from it.
     */
    NoteDetailsRes.DataBean dataBean;
    private boolean isMyNoteDetails = false; //当前登录用户是否为小记作者

    @BindView(R.id.ll_operation_share)
    LinearLayout ll_operation_share;
    @BindView(R.id.ll_operation_praise)
    LinearLayout ll_operation_praise;
    @BindView(R.id.iv_praise)
    ImageView iv_praise;
    @BindView(R.id.tv_praise)
    TextView tv_praise;
    @BindView(R.id.ll_operation_remarks)
    LinearLayout ll_operation_remarks;
    @BindView(R.id.iv_remarks)
    ImageView iv_remarks;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.ll_operation_collect)
    LinearLayout ll_operation_collect;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    ImageView img_praise_more;
    ImageView img_praise_note;
    @BindView(R.id.tv_share)
    TextView tv_share;

    private String coverImg;


    /**
     * Mirrors dataBean.getFavorited() != 0. buileCollect sets it, and the more-menu dialog reads
     * it to label its collect entry.
     */
    private boolean isCollect = false;
    StoryRemarksAdapter adapter;
    /**
     * Full praise list from the server, plus the current user put at the front after a successful
     * praise. The horizontal avatar row shows only its first five entries, followed by a "more"
     * placeholder.
     */
    private List<RecommendVo> list = new ArrayList<>();
    @BindView(R.id.pinglun)
    RemarkWindow remarkWindow;
    /**
     * Glide options shared by every image load in this screen. They are built in initViews before
     * loadDatas, so they exist before any result is drawn.
     */
    RequestOptions options;
    /**
     * True only while a reply is being written (handleMsg case 115). It makes fetchRemarksStory
     * send quote_pid. showRemarksDialog and a successful reply set it back to false.
     */
    private boolean publish_flag = false;
    private String reply_name = "";
    private String quote_pid;
    /**
     * Index of this note in the list that opened the screen. A follow result sends it back to
     * NoteCityWideFragment so that fragment can update the matching row.
     */
    private int from_position;//item位置
    /**
     * Cleared after it is used once: when the first comment list arrives, the comment input opens
     * once and the flag is set back to false.
     */
    private boolean isShowRemarksDialog = false;
    private boolean isShowRemarks = false;
    /**
     * Starts the voice clip as soon as the details are drawn. builderDetails reads attachment 0
     * directly for this, so the flag is only meaningful for notes that have an attachment.
     */
    private boolean isPLayingVoice = false;
    /**
     * In reply mode, reply must have the form "name,pid" (split in handleMsg case 115), and pid
     * must be present for the scroll-to-comment search in PageResponseHandler.
     */
    private boolean isReplyRemarks = false;
    private String reply;

    /**
     * Height given to the shared-content card in getHeaderView: 180 design units, scaled by
     * display width.
     */
    int shareHeight;
    float value;

    RelativeLayout rl_share;
    LinearLayout rl_footer;
    ImageView iv_share_header;
    TextView tv_share_title;
    TextView tv_share_content;

    //voiceshare
    RelativeLayout rl_noteshare_common;
    LinearLayout ll_noteshare_voice;
    TextView tv_voiceshare_length;
    ImageView iv_share_video_flag;

    RelativeLayout ll_user_info;
    View view_praise_top;
    RelativeLayout rl_voiceshare;
    RelativeLayout rl_media;
    /**
     * dataList holds the latest comment-list response, which buileUI puts into the adapter.
     * moreDataList is read by buildUIMore for extra pages.
     */
    private List<StoryRemarksListRes.DataBean> dataList;
    private List<StoryBean> moreDataList;
    /**
     * Items for the best-comments list in the header. onSuccess refills it and then calls
     * notifyDataSetChanged on commentAdapter.
     */
    List<StoryRemarksListRes.DataBean> comment_data = new ArrayList<>();

    /**
     * requestPraiseHandle is used only by praise. requestRemarkHandle is shared by follow, delete,
     * collect and share-report. requestRemarkListHandle is used only by the comment list. The
     * inherited requestHandle carries both the details load and comment publishing.
     */
    public RequestHandle requestPraiseHandle;
    public RequestHandle requestRemarkHandle;
    private RequestHandle requestRemarkListHandle;
    RelativeLayout ll_note_voice_content;
    ImageView iv_radio_anim;
    ImageView iv_radio_loading;
    ImageView iv_msg_play;
    TextView iv_msg_time;
    ImageView iv_msg_pause;


    /**
     * Background of the screenshot-share card. It is loaded from the note's first attachment in
     * builderDetails and in showShareDialog.
     */
    @BindView(R.id.iv_shotshare_bg)
    ImageView iv_shotshare_bg; //分享的图片背景

    @BindView(R.id.ll_group)
    View ll_group;
    /**
     * Outgoing share payload. showShareDialog and showCommentShareDialog each replace it, and
     * umShareListener and fetchShareTimes read whichever bean was built last.
     */
    ShareBean shareBean;
    /**
     * At most one screenshot task is kept. A new task, or closing the progress dialog, cancels the
     * previous one.
     */
    AsyncTask<String, String, String> generalmageTask;


    /**
     * Registers in ActivityCollector as well as ExitApplication. onEventReceive checks the
     * ActivityCollector entry, and onBackPressed and onDestroy remove it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        ActivityCollector.addActivity(this, getClass());
    }

    /**
     * Reads the launch extras. A missing string extra replaces the "" defaults with null, and a
     * missing boolean extra leaves its flag false.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
        from_position = getIntent().getIntExtra("from_position", 0);
        isShowRemarksDialog = getIntent().getBooleanExtra("isShowRemarksDialog", false);
        isShowRemarks = getIntent().getBooleanExtra("isShowRemarks", false);
        isPLayingVoice = getIntent().getBooleanExtra("isPLayingVoice", false);
        isReplyRemarks = getIntent().getBooleanExtra("isReplyRemarks", false);
        reply = getIntent().getStringExtra("reply");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_note_details;
    }

    /**
     * These overrides set up the base activity's bars: white status bar with dark icons,
     * transparent top bar, a back icon with blank text, a fixed title and no right button.
     */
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
        return " ";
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
        return "小记详情";
    }


    @Override
    public String getRightString() {
        return " ";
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
        // Sends the top-bar back button through onBackPressed, so it runs the same cleanup as the
        // system back key.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share SDK, which needs them to deliver platform callbacks to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Steps in order: bind the views, scale them, build the Glide options, then start the details
     * load. After that it prepares the audio manager, the headset receiver (unregistered in
     * onDestroy) and the proximity sensor. onResume uses sensorManager and audioManager, and they
     * are assigned only here.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        loadDatas(true);
        // Puts the first focus on the title, keeping it off other focusable views when the screen
        // opens.
        findViewById(R.id.tv_title).setFocusableInTouchMode(true);
        findViewById(R.id.tv_title).requestFocus();

        initAudioManager();
        receiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(receiver, intentFilter);
        initSensorManager();
    }

    @Override
    public void onBackPressed() {
        // Removes this instance from ActivityCollector before the usual back handling finishes the
        // activity.
        ActivityCollector.removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onBackPressed();

    }

    /**
     * Also runs on login and logout events, so the note is fetched again with the new uid and
     * ownership, follow, collect and praise states are worked out again.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestStoryDetailsResult();
    }

    /**
     * Every one of these buttons, share included, first sends a logged-out user to LoginActivity.
     * The dataBean check comes second, so taps made before the details arrive do nothing.
     */
    @OnClick({R.id.ll_operation_share, R.id.rl_more, R.id.ll_operation_praise, R.id.ll_operation_remarks, R.id.ll_operation_collect})
    public void myClick(View v) {
        //校验登录
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return;
        }


        if (dataBean == null) {
            return;
        }
        switch (v.getId()) {
            // The menu reads isMyNoteDetails and isCollect. Its second entry deletes the note when
            // the user is the author and toggles collect otherwise.
            case R.id.rl_more: //更多
                MenuNoteDetailMoreDialog menuDialog = DialogUtils.showPopNoteDetailMoreDialog(mContext, isMyNoteDetails, isCollect,false);
                menuDialog.setOnClickMenu(new MenuNoteDetailMoreDialog.OnClickMenu() {
                    @Override
                    public void onClickMenu(View v) {
                        switch (v.getId()) {
                            case R.id.ll_menu1_group: //分享
                                showShareDialog(false, "");
                                break;
                            case R.id.ll_menu2_group: //删除或收藏
                                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }

                                if (isMyNoteDetails) {
                                    createAlertDialog();
                                } else {
                                    requestNoteColletResult();
                                }
                                break;
                            case R.id.ll_menu3_group://投诉
                                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                // Report screen for this note, identified by tid with type
                                // "THREAD".
                                Intent intent = new Intent(mContext, ReportActivity.class);
                                intent.putExtra("type_id", String.valueOf(dataBean.getTid()));
                                intent.putExtra("type", "THREAD");
                                startActivity(intent);
                                break;
                        }
                    }
                });
                break;

            case R.id.ll_operation_share: //分享
                showShareDialog(false, "");
                break;
            case R.id.ll_operation_praise: //赏咸鱼
                // Praise can be given once: recommended 0 sends the request, and any other value
                // only shows a toast.
                if (dataBean.getRecommended() == 0) {
                    requestPraiseResult();
                } else {
                    Toast.makeText(mContext, "已经赏了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_operation_remarks: //评论
                showRemarksDialog();
                break;
            case R.id.ll_operation_collect: //收藏
                requestNoteColletResult();
                break;
        }
    }

    /**
     * A user who is gagged gets a toast with the remaining days. Otherwise the reply target is
     * cleared, so the text is sent as a top-level comment.
     */
    private void showRemarksDialog() {
        if (BApplication.is_gag == 1) {
            showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");
        } else {
            reply_name = "";
            publish_flag = false;
            DialogUtils.ShowPopwindowListDialog(mContext, remarkWindow, reply_name);
            remarkWindow
                    .setClickListener(new RemarkWindow.onConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            fetchRemarksStory(remarkWindow.getPubContent());
                        }
                    });


            // tv_collect serves only as a view to post on. After 500 ms the list scrolls to
            // position 2, the first comment, when any comment is loaded.
            tv_collect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getmDataList().size() > 0) {
                        rv_data.smoothScrollToPosition(2);
                    }
                }
            },500);
        }
    }

    /**
     * Same delayed scroll to the first comment as in showRemarksDialog, without opening the input.
     * builderDetails calls it when isShowRemarks is set.
     */
    private void smoothToRemarks() {
        tv_collect.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter.getmDataList().size() > 0) {
                    rv_data.smoothScrollToPosition(2);
                }

            }
        },500);
    }

    @BindView(R.id.rl_shotshare_remarks)
    LinearLayout rl_shotshare_remarks;
    @BindView(R.id.tv_shotshare_title)
    TextView tv_shotshare_title;
    /**
     * 截图分享的评论内容
     */
    @BindView(R.id.tv_content)
    TextView tv_content;

    /**
     * Cancelling the screenshot task here means closing the progress dialog also stops
     * onPostExecute, so no upload starts.
     */
    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        if (generalmageTask != null && !generalmageTask.isCancelled()) {
            generalmageTask.cancel(true);
        }
    }

    /**
     * Last ShareEvent accepted in onEventReceive. The screenshot task reads its remark text and
     * its comment's tid and pid.
     */
    ShareEvent event;

    /**
     * Builds a shareable picture of one comment. onPreExecute writes the comment text into the
     * hidden card. doInBackground captures rl_shotshare_remarks to a file, compresses it to JPEG
     * and deletes the raw capture. onPostExecute uploads the result, and uploadImage then opens
     * StoryShareActivity.
     */
    private void showCommentShareDialog() {

        if (generalmageTask != null && !generalmageTask.isCancelled()) {
            generalmageTask.cancel(true);
        }
        generalmageTask = new AsyncTask<String, String, String>() {
            String url = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show("生成中…");
                tv_content.setText(event.remarks_content);
                shareBean = new ShareBean();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Capture happens only after a one-second pause following the text change made
                    // in onPreExecute.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (event != null) {
                    url = ShareUtils.shotCustomView(rl_shotshare_remarks);

                    shareBean.setTitle(getString(R.string.cope_remarks));
                    shareBean.setExtraContent("（下载@咸鱼故事App，故事精彩，评论更精彩！）");

                    shareBean.setType("note_shotimg");
                    // Compressed files go into a fixed folder under external storage. They are at
                    // most 1080 pixels wide, at quality 100.
                    String sdCardPath = Environment.getExternalStorageDirectory() + "/咸鱼故事";
                    try {
                        String newPath = new Compressor(mContext).setMaxWidth(1080).setQuality(100).setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(sdCardPath).compressToFile(new File(url)).getPath();
                        File file = new File(url);
                        if (file.exists()) {
                            file.delete();
                        }
                        // url is updated only on success. If compression throws, url still holds
                        // the raw capture path while the method returns null.
                        url = newPath;
                        shareBean.setImage(url);
                        return url;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    url = ShareUtils.shotCustomView(ll_header);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Uses the url field rather than the return value s, so the raw capture is
                // uploaded when compression failed.
                StoryRemarksListRes.DataBean dataBean = event.diagnosis_data;
                shareBean.setTid(String.valueOf(dataBean.getTid()));
                shareBean.setPid(String.valueOf(dataBean.getPid()));
                shareBean.setImage(url);
                shareBean.setShotShare(true);
                uploadImage(url);
            }
        };
        generalmageTask.execute();

    }

    /**
     * Uploads one file under the key prefix "image/<uid>/<millis>/", with uid "0" when there is
     * none. For example, uid 42 at millis 123456 gives "image/42/123456/". The first returned URL
     * becomes the third-party image, the local path stays as image, and StoryShareActivity opens
     * with CLEAR_TOP.
     */
    public void uploadImage(String url) {
        List<String> list = new ArrayList<String>();
        list.add(url);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("image/" + uid + "/" + TimeUtil.currentTimeMillis() + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int currentSize) {

            }

            @Override
            public void onFinish(List<String> result) {
                // An empty result list counts as a failure, just like onFailed.
                if (result.size() > 0) {
                    dialog.dismiss();
                    shareBean.setThridImage(result.get(0));
                    Intent intent = new Intent(mContext, StoryShareActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("shareBean", shareBean);
                    startActivity(intent);
                } else {
                    dialog.onDealFailed("分享失败");
                }
            }

            @Override
            public void onFailed(String error) {
                dialog.onDealFailed("分享失败");
            }
        });
    }

    /**
     * Parallel arrays: entry i here is the share target handled by case i in showShareDialog's
     * onItemClick. Reordering one means reordering the other and that switch too.
     */
    int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note, R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    String[] tittle1 = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};
    /**
     * Appended to network image URLs just before they go to UMImage in share().
     */
    String scaleSuffix = "";
    /**
     * Added to the end of the text of SINA shares only.
     */
    String appendVaule = "（下载@咸鱼故事App，文字、语音、图片、视频四种方式，记录生活点点滴滴！）";


    /**
     * With isShareImg false, it builds a link share for this note. Its type comes from the first
     * attachment: AUDIO gives note_yuyin, IMAGE gives note_image, VIDEO gives sharenote_shipin,
     * and no attachment gives note_text. Any other attachment type leaves the type unset. With
     * true, it builds a screenshot share from the local img_url. Both paths then open the target
     * list.
     */
    private void showShareDialog(boolean isShareImg, String img_url) {
        shareBean = new ShareBean();
        if (!isShareImg) {
            shareBean.setTarget_url(BaseConfig.ShareURL.notepadDetails(String.valueOf(dataBean.getPost().getTid()), String.valueOf(dataBean.getAuthor_id())));
            shareBean.setTitle(dataBean.getUsername() + "的咸鱼故事 · 小记");
            if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
                shareBean.setDescription("内文不重要，看图！");
            } else {
                // Non-empty content is used as the description with four spaces appended. Empty
                // content gets a fallback line that depends on the media type.
                shareBean.setDescription(dataBean.getPost().getContent() + "    ");
            }

            shareBean.setTid(String.valueOf(dataBean.getPost().getTid()));
            shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));

            if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
                if (dataBean.getAttachments().get(0).getType().equals("AUDIO")) { //语音
                    shareBean.setType("note_yuyin");

                    if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
                        shareBean.setDescription("内文不重要，听声音！");
                    } else {
                        shareBean.setDescription(dataBean.getPost().getContent() + "    ");
                    }

                    shareBean.setLength(dataBean.getAttachments().get(0).getLength());
                } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) { //图片
                    shareBean.setType("note_image");

                    if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
                        shareBean.setDescription("内文不重要，看图！");
                    } else {
                        shareBean.setDescription(dataBean.getPost().getContent() + "    ");
                    }

                } else if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) { //视频
                    shareBean.setType("sharenote_shipin");

                    if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
                        shareBean.setDescription("内文不重要，看视频！");
                    } else {
                        shareBean.setDescription(dataBean.getPost().getContent() + "    ");
                    }
                }
            } else {
                shareBean.setType("note_text");
                if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
                    shareBean.setDescription("内文不重要，看图！");
                } else {
                    shareBean.setDescription(dataBean.getPost().getContent() + "    ");
                }
            }
            // Video shares use the cover as their image. Image shares use the first path as their
            // image but load the cover path into the screenshot background. Both are marked as
            // network images.
            if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {

                if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                    shareBean.setImage(dataBean.getAttachments().get(0).getCover_path());

                    Glide.with(mContext).asBitmap().load(dataBean.getAttachments().get(0).getCover_path()).apply(options).into(iv_shotshare_bg);
                    shareBean.setNetImage(true);
                } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                    shareBean.setImage(dataBean.getAttachments().get(0).getPath());

                    Glide.with(mContext).asBitmap().load(dataBean.getAttachments().get(0).getCover_path()).apply(options).into(iv_shotshare_bg);
                    shareBean.setNetImage(true);
                } else {
                    shareBean.setNetImage(false);
                }
            }


        } else {
            shareBean.setTid(String.valueOf(dataBean.getPost().getTid()));
            shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));
            shareBean.setShotShare(true);
            shareBean.setImage(img_url);
            shareBean.setTitle(getString(R.string.cope_remarks));
            shareBean.setType("remarks_note");
            shareBean.setNetImage(false);
        }

        ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    // In-app friends get the bean through the ShareAplication singleton instead of
                    // an extra. The platform is not set on this path.
                    case 0://咸鱼好友
                        ShareAplication.instance.setShareBean(shareBean);
                        ShareAplication.instance.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    // The note target sets the NOTE platform before IntentUtils passes the bean
                    // on.
                    case 1://咸鱼小记
                        shareBean.setPlatform(BaseConfig.platform.NOTE);
                        IntentUtils.shareToNote(mContext, shareBean);
                        break;
                    case 2://微信
                        share(shareBean, SHARE_MEDIA.WEIXIN);
                        break;
                    case 3://朋友圈
                        share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 4://QQ
                        share(shareBean, SHARE_MEDIA.QQ);
                        break;
                    case 5://QQ空间
                        share(shareBean, SHARE_MEDIA.QZONE);
                        break;
                    case 6://微博
                        share(shareBean, SHARE_MEDIA.SINA);
                        break;
                }
            }
        });
    }


    /**
     * 要分享的内容和分享的平台
     *
     * @param shareBean
     * @param share_media
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {

        if (shareBean != null) {
            // The platform string set here is what fetchShareTimes reports as to_platform.
            shareBean.setPlatform(share_media.toString());
            ShareAction shareAction = new ShareAction(mContext)
                    .setPlatform(share_media);

            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            // SINA posts get text plus one image. The text is description + " " + target URL + " "
            // + appendVaule, added only when the description is not empty. Video and audio types
            // use fixed icons, other types use the bean's image or the app logo, and screenshot
            // shares use the local file.
            if (share_media == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
                }

                if (!shareBean.isShotShare()) {
                    if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
                        UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_video);
                        shareAction.withMedia(umImage);
                    } else if ("note_yuyin".equals(shareBean.getType())) {
                        UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_audio);
                        shareAction.withMedia(umImage);
                    } else {
                        if (!TextUtils.isEmpty(shareBean.getImage())) {
                            UMImage umImage = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                            shareAction.withMedia(umImage);
                        } else {
                            UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                            shareAction.withMedia(umImage);
                        }
                    }
                } else {
                    UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()));
                    shareAction.withMedia(umImage);
                }


            } else {
                // Other platforms get the local file for screenshot shares. Otherwise they get a
                // web link whose thumbnail follows the type. An empty target URL attaches no media
                // at all.
                if (shareBean.isShotShare()) {
                    UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()));
                    shareAction.withMedia(umImage);
                } else {
                    if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                        UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                        umWeb.setTitle(shareBean.getTitle());
                        umWeb.setDescription(shareBean.getDescription());
                        // The "VIDEO" check sits next to sharenote_shipin, so a bean typed either
                        // way gets the video icon as its thumbnail.
                        if ("sharenote_shipin".equals(shareBean.getType()) || "VIDEO".equals(shareBean.getType())) {
                            UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_video);
                            umWeb.setThumb(thumb);
                        } else {
                            if (!TextUtils.isEmpty(shareBean.getImage())) {
                                UMImage thumb = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                                umWeb.setThumb(thumb);
                            } else {
                                if ("note_yuyin".equals(shareBean.getType())) {
                                    UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_audio);
                                    umWeb.setThumb(thumb);
                                } else {
                                    UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                                    umWeb.setThumb(thumb);
                                }
                            }
                        }
                        shareAction.withMedia(umWeb);
                    }
                }
            }
            shareAction.setCallback(umShareListener);
            shareAction.share();

        }
    }

    /**
     * Only WEIXIN, WEIXIN_CIRCLE, QQ and SINA have display names. Other platforms, QZONE for
     * example, show the toast with an empty prefix.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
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

            // Success is reported with the current shareBean field, that is, the bean from the
            // most recent dialog.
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
     * Pull-to-refresh and load-more are both off, so the four list callbacks below have nothing to
     * do.
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int scrollState) {

    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    /**
     * Creates the comment adapter and keeps it in a field that the scroll and count code depends
     * on. builderDetails sets its author_id once the note arrives.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new StoryRemarksAdapter(mContext);
        adapter.isStory = false;
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }


    StoryRemarksAdapter commentAdapter;

    /**
     * Draws the whole header from one details result in this order: follow button, counts, author
     * row, text, media or shared card, screenshot background, ownership, praise row, then collect,
     * follow and praise state. It ends with the one-time actions requested by the launch flags.
     */
    private void builderDetails(NoteDetailsRes.DataBean v) {


        onDataArrived();
        //关注信息
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            btn_note_focus.setVisibility(View.GONE);
        } else {
            if (String.valueOf(v.getAuthor_id()).equals(UserUtils.getLoginInfo(mContext).getData().getUid())) {
                btn_note_focus.setVisibility(View.GONE);
            } else {
                if(dataBean.getFollowed()==1||dataBean.getFollowed()==2){
                    btn_note_focus.setVisibility(View.GONE);
                }
            }
        }

        //评论按钮
        if (v.getComment_times() > 0) {
            tv_remarks.setText("评论 " + v.getComment_times());
        } else {
            tv_remarks.setText("评论");
        }

        tv_share.setText("分享");

        UserUtils.displayHead(mContext, v.getGender(), iv_header, v.getProfile_image_url());
        tv_username.setText(v.getUsername());

        String nick;
        // The remark is shown in parentheses unless it is empty or a single space.
        if (!TextUtils.isEmpty(v.getUsername_remark()) && !" ".equals(v.getUsername_remark())) {
            nick = "(" + v.getUsername_remark() + ")";
            tv_nick.setText(nick);
            tv_nick.setVisibility(View.VISIBLE);
        } else {
            nick = "";
            tv_nick.setVisibility(View.GONE);
        }
        tv_hobby.setText("喜饮" + v.getHobby_drinking());

        // Position is added only after a city. For example, city "A" and position "B" give "A，B",
        // while position alone gives "".
        String address = "";
        if (!TextUtils.isEmpty(v.getCity())) {
            address = v.getCity();

            if (!TextUtils.isEmpty(v.getPosition())) {
                address += "，" + v.getPosition();
            }
        }

        // The nick-and-address row is hidden only when both parts are empty.
        if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(address)) {
            ll_nick_addr.setVisibility(View.GONE);
        } else {
            ll_nick_addr.setVisibility(View.VISIBLE);
        }

        // display 3 shows the private marker, and role 1 shows the official badge.
        if (v.getDisplay() == 3) {
            iv_private_flag.setVisibility(View.VISIBLE);
        } else {
            iv_private_flag.setVisibility(View.GONE);
        }

        if (v.getRole() == 1) {
            tv_user_type.setText("官方");
            tv_user_type.setVisibility(View.VISIBLE);
        } else {
            tv_user_type.setVisibility(View.GONE);
        }

        tv_address.setText(address);
        if (TextUtils.isEmpty(v.getPost().getContent())) {
            tv_note_content.setVisibility(View.GONE);
        } else {
            tv_note_content.setVisibility(View.VISIBLE);
        }
        tv_note_content.setText(v.getPost().getContent());


        // The read count and its separator dot are shown only to the author.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            tv_note_read_num.setVisibility(View.GONE);
            tv_dot.setVisibility(View.GONE);
        } else {
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            if (!("" + dataBean.getAuthor_id()).equals(uid)) {
                tv_note_read_num.setVisibility(View.GONE);
                tv_dot.setVisibility(View.GONE);
            } else {
                tv_note_read_num.setVisibility(View.VISIBLE);
                tv_dot.setVisibility(View.VISIBLE);
            }
        }
        tv_note_read_num.setText("阅读" + v.getRead_times());
        tv_publish_time.setText(BaseUtils.formatTime(v.getCreate_timestamp()));

        //分享信息
        if (dataBean.getIs_share() == 0) {//原创
            rl_share.setVisibility(View.GONE);
            if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
                final List<NoteDetailsRes.DataBean.AttachmentsBean> attachments = dataBean.getAttachments();
                String attachments_type = attachments.get(0).getType();
                if (attachments_type.equals("IMAGE")) {//图片
                    rl_media.setVisibility(View.VISIBLE);
                    ll_note_video.setVisibility(View.GONE);
                    ll_note_voice.setVisibility(View.GONE);

                    List<String> img_urls = new ArrayList<>();
                    for (int i = 0; i < attachments.size(); i++) {
                        img_urls.add(attachments.get(i).getPath());
                    }

                    // More than one image goes into an auto-playing banner that turns every 3
                    // seconds. Tapping an image opens the gallery at that index with delete
                    // hidden.
                    if (img_urls.size() > 1) {
                        bn_note_pictures.setVisibility(View.VISIBLE);
                        iv_single_photo.setVisibility(View.GONE);
                        bn_note_pictures.setImages(img_urls)
                                .setImageLoader(new GlideImageLoader())
                                .setOnBannerClickListener(new OnBannerClickListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        Intent intent = new Intent();
                                        intent.setClassName(mContext, "com.lorvavo.commonui.gallery.ImagePagerActivity");
                                        intent.putStringArrayListExtra("media_files",
                                                (ArrayList) img_urls);
                                        intent.putExtra("media_index", position);
                                        intent.putExtra("isHideDel", true);
                                        startActivity(intent);
                                    }
                                }).setDelayTime(3000).start();
                        bn_note_pictures.setViewPagerMarginBottom(AutoUtils.getDisplayHeightValue(36));
                        bn_note_pictures.setIndicatorGravity(6);
                        bn_note_pictures.setBannerAnimation(DefaultTransformer.class);

                    } else {
                        // The single-image branch hides rl_media, while the banner branch shows
                        // it.
                        iv_single_photo.setVisibility(View.VISIBLE);
                        rl_media.setVisibility(View.GONE);
                        bn_note_pictures.setVisibility(View.GONE);


                        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(iv_single_photo.getLayoutParams());
                        margin.setMargins(0, 0, 0, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                        // Height is display width × height / width, capped at 1.25 × display
                        // width. With a 1080 display, 1000×500 gives 540, and 800×1200 (ratio 1.5)
                        // is capped to 1350. A width of 0 uses the raw height value.
                        if (dataBean.getAttachments().get(0).getWidth() > 0) {
                            int h = (int) (AutoUtils.displayWidth * 1.f * dataBean.getAttachments().get(0).getHeight() / dataBean.getAttachments().get(0).getWidth());
                            float rate = 1.f * dataBean.getAttachments().get(0).getHeight() / dataBean.getAttachments().get(0).getWidth();
                            if (rate > 1.25f) {
                                h = (int) (AutoUtils.displayWidth * 1.25f);
                            }
                            layoutParams.height = h;
                        } else {
                            layoutParams.height = dataBean.getAttachments().get(0).getHeight();
                        }

                        iv_single_photo.setLayoutParams(layoutParams);
                        Glide.with(mContext).asBitmap().load(img_urls.get(0)).apply(options).into(iv_single_photo);
                        iv_single_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClassName(mContext, "com.lorvavo.commonui.gallery.ImagePagerActivity");
                                intent.putStringArrayListExtra("media_files",
                                        (ArrayList) img_urls);
                                intent.putExtra("media_index", 0);
                                intent.putExtra("isHideDel", true);
                                startActivity(intent);
                            }
                        });

                    }
                } else if (attachments_type.equals("VIDEO")) {//视频
                    // The video cover uses the same height rule as a single image. Tapping it
                    // opens NoteMediaPreviewActivity with the source size.
                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(img_note_cover.getLayoutParams());
                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(margin);
                    if (dataBean.getAttachments().get(0).getWidth() > 0) {
                        int h = (int) (AutoUtils.displayWidth * 1.f * dataBean.getAttachments().get(0).getHeight() / dataBean.getAttachments().get(0).getWidth());
                        float rate = 1.f * dataBean.getAttachments().get(0).getHeight() / dataBean.getAttachments().get(0).getWidth();
                        if (rate > 1.25f) {
                            h = (int) (AutoUtils.displayWidth * 1.25f);
                        }
                        param1.height = h;
                    } else {
                        param1.height = dataBean.getAttachments().get(0).getHeight();
                    }
                    img_note_cover.setLayoutParams(param1);
                    Glide.with(mContext).asBitmap().load(v.getAttachments().get(0).getCover_path()).apply(options).into(img_note_cover);
                    rl_media.setVisibility(View.VISIBLE);
                    ll_note_video.setVisibility(View.VISIBLE);
                    bn_note_pictures.setVisibility(View.GONE);
                    ll_note_voice.setVisibility(View.GONE);
                    ll_note_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, NoteMediaPreviewActivity.class);
                            intent.putExtra("url", attachments.get(0).getPath());
                            intent.putExtra("attachment_type", "VIDEO");
                            intent.putExtra("isHideDel", true);
                            intent.putExtra("srcWidth", dataBean.getAttachments().get(0).getWidth());
                            intent.putExtra("srcHeight", dataBean.getAttachments().get(0).getHeight());
                            startActivity(intent);
                        }
                    });
                } else if (attachments_type.equals("AUDIO")) {//语音
                    rl_media.setVisibility(View.GONE);
                    ll_note_video.setVisibility(View.GONE);
                    bn_note_pictures.setVisibility(View.GONE);
                    ll_note_voice.setVisibility(View.VISIBLE);
                    // Width is 520 units × length / 60, with a floor of 260 units and no upper
                    // limit. For example, 15 s gives 130, raised to 260; 45 s gives 390; 90 s
                    // gives 780.
                    length = attachments.get(0).getLength();
                    iv_msg_time.setText(length + "\"");
                    float weight = length / (float) 60;
                    int width = (int) (AutoUtils.getDisplayWidthValue(520) * weight);
                    int levelWidth = AutoUtils.getDisplayWidthValue(260);
                    if (width < levelWidth) {
                        width = levelWidth;
                    }
                    ll_note_voice_content.getLayoutParams().width = width;
                    ll_note_voice_content.setBackgroundResource(R.drawable.bg_worldend_content);
                    ll_note_voice_content.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap stops playback if isPLaying is set and starts it otherwise, so
                            // the same area toggles.
                            if (isPLaying) {
                                stopPlay();
                            } else {
                                startPlay(attachments.get(0).getPath());
                            }
                        }
                    });
                }
            } else {
                ll_note_video.setVisibility(View.GONE);
                bn_note_pictures.setVisibility(View.GONE);
                ll_note_voice.setVisibility(View.GONE);
                rl_media.setVisibility(View.GONE);
            }
        } else {//分享
            ll_note_video.setVisibility(View.GONE);
            ll_note_voice.setVisibility(View.GONE);
            bn_note_pictures.setVisibility(View.GONE);
            rl_media.setVisibility(View.GONE);
            rl_share.setVisibility(View.VISIBLE);
            // The parsed bean is local and hides the field of the same name. Card clicks keep the
            // parsed content, and the field stays free for outgoing shares.
            final ShareBean shareBean = JSON.parseObject(dataBean.getShare_data(), ShareBean.class);
            // These types share one card layout. The image falls back to a corpus logo, the app
            // logo or a group avatar. A tap routes by type to a story, a BB item, a single image,
            // a corpus, team data, a user page, or another note screen.
            if (shareBean.getType().equals("note_image") || shareBean.getType().equals("sharenote_shipin") || shareBean.getType().equals("note_text")
                    || shareBean.getType().equals("story_details") || shareBean.getType().equals("story_text") || shareBean.getType().equals("BB") || shareBean.getType().equals("story_shotimg") || shareBean.getType().equals("corpus") || shareBean.getType().equals(BaseConfig.shareType.FRIEND_TYPE) || shareBean.getType().equals("people")) {
                rl_noteshare_common.setVisibility(View.VISIBLE);
                ll_noteshare_voice.setVisibility(View.GONE);
                //加载图片
                if (!TextUtils.isEmpty(shareBean.getImage())) {
                    Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                } else {
                    if (shareBean.getType().equals("corpus")) {
                        iv_share_header.setImageResource(R.drawable.icon_corpus_logo);
                    } else {
                        iv_share_header.setImageResource(R.mipmap.app_share_logo);
                    }

                    if (shareBean.getType().equals(BaseConfig.shareType.FRIEND_TYPE))
                        iv_share_header.setImageResource(R.drawable.nim_avatar_group);
                }


                //加载标题
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    tv_share_title.setText(shareBean.getTitle());
                }

                //加载内容
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    tv_share_content.setText(shareBean.getDescription());
                }

                //点击事件
                rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareBean.getType().equals("story_details") || shareBean.getType().equals("story_text")) {
                            Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                            intent.putExtra("tid", shareBean.getTid());
                            intent.putExtra("pid", shareBean.getPid());
                            mContext.startActivityForResult(intent, 1);
                        } else if (shareBean.getType().equals("BB")) {
                            IntentUtils.gotoBBDetails(mContext, shareBean.getTid(), false);
                        } else if (shareBean.getType().equals("story_shotimg")) {
                            IntentUtils.gotoAlbum_Single(mContext, shareBean.getImage());
                        } else if (shareBean.getType().equals("corpus")) {
                            IntentUtils.gotoCorpusDetails(mContext, shareBean.getCorpusVo(), 0, String.valueOf(dataBean.getAuthor_id()), false);
                        } else if (shareBean.getType().equals(BaseConfig.shareType.FRIEND_TYPE)) {
                            IntentUtils.gotoTeamData(mContext, shareBean.getTid(), true);
                        } else if (shareBean.getType().equals("people")) {
                            IntentUtils.gotoOtherCenter(mContext, shareBean.getUid());
                        } else {
                            Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                            intent.putExtra("tid", shareBean.getTid());
                            intent.putExtra("pid", shareBean.getPid());
                            mContext.startActivityForResult(intent, 1);
                        }
                    }
                });
            } else if (shareBean.getType().equals("note_yuyin")) {
                rl_noteshare_common.setVisibility(View.VISIBLE);
                ll_noteshare_voice.setVisibility(View.GONE);
                iv_share_header.setImageResource(R.mipmap.icon_share_audio);

                //加载标题
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    tv_share_title.setText(shareBean.getTitle());
                }

                //加载内容
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    tv_share_content.setText(shareBean.getDescription());
                }

                //点击事件
                rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                        intent.putExtra("tid", shareBean.getTid());
                        intent.putExtra("pid", shareBean.getPid());
                        mContext.startActivityForResult(intent, 1);
                    }
                });
            } else {
                // Shared comment screenshots open the screenshot itself in the single-image
                // viewer.
                if (shareBean.getType().equals("remarks_note") || shareBean.getType().equals("remarks_story") || shareBean.getType().equals("remarks_diagnosis")) {
                    rl_noteshare_common.setVisibility(View.VISIBLE);
                    ll_noteshare_voice.setVisibility(View.GONE);

                    //加载图片
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                    }

                    //加载标题
                    if (!TextUtils.isEmpty(shareBean.getTitle())) {
                        tv_share_title.setText(shareBean.getTitle());
                    }

                    //加载内容
                    if (!TextUtils.isEmpty(shareBean.getDescription())) {
                        tv_share_content.setText(shareBean.getDescription());
                    }

                    //点击事件
                    rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.gotoAlbum_Single(mContext, shareBean.getImage());

                        }
                    });
                } else {
                    if (shareBean.getType().equals("wordend")) {
                        // wordend cards swap the header's default line limits (one title, two
                        // content) to two title and one content. The swap lasts until the header
                        // is inflated again.
                        tv_share_title.setMaxLines(2);
                        tv_share_content.setMaxLines(1);
                        rl_noteshare_common.setVisibility(View.VISIBLE);
                        ll_noteshare_voice.setVisibility(View.GONE);
                        iv_share_video_flag.setVisibility(View.GONE);
                        //加载图片
                        if (!TextUtils.isEmpty(shareBean.getImage())) {
                            Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                        }

                        //加载标题
                        if (!TextUtils.isEmpty(shareBean.getTitle())) {
                            tv_share_title.setText(shareBean.getTitle());
                        }

                        //加载内容
                        if (!TextUtils.isEmpty(shareBean.getDescription())) {
                            tv_share_content.setText(shareBean.getDescription());
                        }

                        //点击事件
                        rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.gotoWorldEndH5(mContext, "世界尽头", shareBean.getTarget_url());

                            }
                        });
                    } else if (shareBean.getType().equals("sharenote_shipin")) {
                        rl_noteshare_common.setVisibility(View.VISIBLE);
                        ll_noteshare_voice.setVisibility(View.GONE);
                        iv_share_video_flag.setVisibility(View.VISIBLE);
                        //加载图片
                        if (!TextUtils.isEmpty(shareBean.getImage())) {
                            Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                        } else {
                            iv_share_header.setImageResource(R.mipmap.app_share_logo);
                        }

                        //加载标题
                        if (!TextUtils.isEmpty(shareBean.getTitle())) {
                            tv_share_title.setText(shareBean.getTitle());
                        }

                        //加载内容
                        if (!TextUtils.isEmpty(shareBean.getDescription())) {
                            tv_share_content.setText(shareBean.getDescription());
                        }

                        //点击事件
                        rl_noteshare_common.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                                intent.putExtra("tid", shareBean.getTid());
                                intent.putExtra("pid", shareBean.getPid());
                                mContext.startActivity(intent);

                            }
                        });
                    }
                }
            }

        }

        // Screenshot background: the video cover, the first image for a note that is not a share,
        // or a default drawable for a share.
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
            if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                Glide.with(mContext).asBitmap().load(dataBean.getAttachments().get(0).getCover_path()).apply(options).into(iv_shotshare_bg);
            } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                if (TextUtils.isEmpty(dataBean.getShare_data())) {
                    Glide.with(mContext).asBitmap().load(dataBean.getAttachments().get(0).getPath()).apply(options).into(iv_shotshare_bg);
                } else {
                    iv_shotshare_bg.setImageResource(R.drawable.icon_share_default_bg_fz);
                }

            }
        }


        // Ownership compares the login uid with author_id as strings. The more menu and the menu's
        // delete-or-collect choice depend on it.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            isMyNoteDetails = false;
        } else {
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            if (!uid.equals(String.valueOf(dataBean.getAuthor_id()))) {
                isMyNoteDetails = false;
            } else {
                isMyNoteDetails = true;
            }
        }


        //赏咸鱼列表
        if (dataBean.getRecommend() != null && dataBean.getRecommend().size() > 0) {
            list.clear();
            list.addAll(dataBean.getRecommend());
            final List<RecommendVo> newList = new ArrayList<>();
            if (list.size() >= 5) {
                newList.addAll(list.subList(0, 5));
                RecommendVo vo = new RecommendVo();
                vo.isMoreBtn = true;
                newList.add(vo);
            } else {
                newList.addAll(list);
            }

            praiseAdapter = new NoteDetailsPraiseAdapter(mContext, newList);
            praiseAdapter.setListener(new NoteDetailsPraiseAdapter.onItemClicListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (newList.get(position).isMoreBtn) {
                        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                            PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                        } else {
                            Intent intent = new Intent(mContext, DetailPraiseActivity.class);
                            intent.putExtra("pid", String.valueOf(dataBean.getPost().getPid()));
                            intent.putExtra("tid", String.valueOf(dataBean.getPost().getTid()));
                            startActivity(intent);
                        }
                    } else {


                        Intent intent = new Intent(mContext, MyHomePageActivity.class);
                        intent.putExtra("uid", String.valueOf(list.get(position).getAuthor_id()));
                        mContext.startActivity(intent);
                    }
                }
            });
            recyclerView.setAdapter(praiseAdapter);

            ll_praise.setVisibility(View.VISIBLE);
            view_praise_top.setVisibility(View.VISIBLE);
        } else {
            ll_praise.setVisibility(View.GONE);
            view_praise_top.setVisibility(View.GONE);
        }

        //收藏
        buileCollect();
        //关注
        buileFocus();

        //赏咸鱼
        builePraise();

        // One-time launch actions: scroll to the comments, start the voice clip, or post message
        // 115 back to this class so handleMsg opens the reply input.
        if (isShowRemarks) {
            smoothToRemarks();
        }
        if (isPLayingVoice) {
            startPlay(dataBean.getAttachments().get(0).getPath());
        }

        if (isReplyRemarks) {
            MessageHandlerStore.sendMessage(NoteDetailsActivity.class, 115, reply);
        }

        initShareRemarks(dataBean.getUsername());

        // Gives the comment adapter the author id. The two GIFs are loaded now so the playing and
        // loading indicators are ready before playback.
        adapter.author_id = String.valueOf(dataBean.getAuthor_id());
        Glide.with(mContext).asGif().load(R.drawable.gif_worldend_main).apply(options).into(iv_radio_anim);
        Glide.with(mContext).asGif().load(R.drawable.gif_worldend_loading).apply(options).into(iv_radio_loading);
    }

    private void initShareRemarks(String uname) {
        tv_shotshare_title.setText(uname + "的咸鱼故事 · 小记");
    }

    boolean isFirst = true;

    /**
     * Sets the praise icon and counts from recommended and recommend_add. It rebinds the
     * author-page click listeners on each call, and it shows the praise row once list has entries,
     * which covers the first praise on a note that had none.
     */
    private void builePraise() {
        if (!isFirst) {

        }
        isFirst = false;
        if (dataBean.getRecommended() == 1) {
            iv_praise.setImageResource(R.drawable.tab_storyd_xianyu);
        } else {
            iv_praise.setImageResource(R.drawable.tab_storyd_xianyu_unchecked);
        }
        if (dataBean.getRecommend_add() > 0) {
            tv_praise.setText("赏咸鱼 " + dataBean.getRecommend_add());
        } else {
            tv_praise.setText("赏咸鱼");
        }

        tv_praise_num.setText(String.valueOf(dataBean.getRecommend_add()));


        //跳转个人主页
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid", String.valueOf(dataBean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });
        ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid", String.valueOf(dataBean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });
        if (list.size() >= 5) {
        }

        if (list.size() > 0) {
            ll_praise.setVisibility(View.VISIBLE);
            view_praise_top.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The count label is the same in both states, with the number shown only when it is above 0.
     * Only the icon and isCollect differ.
     */
    private void buileCollect() {
        if (dataBean.getFavorited() == 0) { //无收藏状态
            if (dataBean.getFavorite_times() > 0) {
                tv_collect.setText("收藏 " + dataBean.getFavorite_times());
            } else {
                tv_collect.setText("收藏");
            }
            iv_collect.setImageResource(R.drawable.tab_storyd_collect_unchecked);
            isCollect = false;
        } else {
            if (dataBean.getFavorite_times() > 0) { //收藏过的状态
                tv_collect.setText("收藏 " + dataBean.getFavorite_times());
            } else {
                tv_collect.setText("收藏");
            }
            iv_collect.setImageResource(R.drawable.tab_storyd_collect);
            isCollect = true;
        }
    }

    /**
     * followed codes: 0 shows "follow", 3 shows one-way followed, 4 shows mutual, and 1 or 2 hide
     * the button. Any other value leaves the button unchanged.
     */
    private void buileFocus() {
        if (dataBean.getFollowed() == 0) {//无关注
            btn_note_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            btn_note_focus.setTextColor(getResources().getColor(R.color.white));
            btn_note_focus.setText("+ 关注");
        } else if (dataBean.getFollowed() == 1) {
            btn_note_focus.setVisibility(View.GONE);
        } else if (dataBean.getFollowed() == 2) {
            btn_note_focus.setVisibility(View.GONE);
        } else if (dataBean.getFollowed() == 3) {//有关注（单）
            btn_note_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            btn_note_focus.setTextColor(getResources().getColor(R.color.color_666666));
            btn_note_focus.setText("已关注");
        } else if (dataBean.getFollowed() == 4) {//有关注（互）
            btn_note_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            btn_note_focus.setTextColor(getResources().getColor(R.color.color_666666));
            btn_note_focus.setText("互相关注");
        }
    }


    /**
     * Inflates the header and assigns every header view field. It also sets up the horizontal
     * praise row with 10 units of spacing on each side and the best-comments list, and gives the
     * shared card its fixed height with default line limits.
     */
    @Override
    public View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_note_details, null);
        AutoUtils.auto(headerView);

        shareHeight = AutoUtils.getDisplayWidthValue(180);
        ll_user = (LinearLayout) headerView.findViewById(R.id.ll_user);
        ll_nick_addr = (LinearLayout) headerView.findViewById(R.id.ll_nick_addr);
        tv_user_type = (TextView) headerView.findViewById(R.id.tv_user_type);
        img_note_cover = (ImageView) headerView.findViewById(R.id.img_note_cover);
        ll_user_info = (RelativeLayout) headerView.findViewById(R.id.ll_user_info);
        ll_praise = (LinearLayout) headerView.findViewById(R.id.ll_praise);
        view_praise_top = (View) headerView.findViewById(R.id.view_praise_top);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.rv_praise);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        tv_hobby = (TextView) headerView.findViewById(R.id.tv_hobby);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        tv_note_content = (TextView) headerView.findViewById(R.id.tv_note_content);
        tv_note_read_num = (TextView) headerView.findViewById(R.id.tv_note_read_num);
        tv_dot = (TextView) headerView.findViewById(R.id.tv_dot);
        tv_publish_time = (TextView) headerView.findViewById(R.id.tv_publish_time);
        tv_all_remarks = (TextView) headerView.findViewById(R.id.tv_all_remarks);
        btn_note_focus = (TextView) headerView.findViewById(R.id.btn_note_focus);
        iv_private_flag = (ImageView) headerView.findViewById(R.id.iv_private_flag);
        ll_note_voice_content = (RelativeLayout) headerView.findViewById(R.id.ll_note_voice_content);
        iv_msg_play = (ImageView) headerView.findViewById(R.id.iv_msg_play);
        iv_radio_anim = (ImageView) headerView.findViewById(R.id.iv_radio_anim);
        iv_radio_loading = (ImageView) headerView.findViewById(R.id.iv_radio_loading);
        iv_msg_pause = (ImageView) headerView.findViewById(R.id.iv_msg_pause);
        iv_msg_time = (TextView) headerView.findViewById(R.id.iv_msg_time);
        rl_voiceshare = (RelativeLayout) headerView.findViewById(R.id.rl_voiceshare);
        ll_header = (LinearLayout) headerView.findViewById(R.id.ll_header);

        //赏咸鱼头像横向排列
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = AutoUtils.getDisplayWidthValue(10);
                outRect.right = AutoUtils.getDisplayWidthValue(10);
            }
        });
        img_praise_more = (ImageView) headerView.findViewById(R.id.img_praise_more);
        img_praise_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailPraiseActivity.class);
                intent.putExtra("pid", String.valueOf(dataBean.getPost().getPid()));
                intent.putExtra("tid", String.valueOf(dataBean.getPost().getTid()));
                startActivity(intent);
            }
        });
        ll_note_video = (RelativeLayout) headerView.findViewById(R.id.ll_note_video);
        bn_note_pictures = (Banner) headerView.findViewById(R.id.bn_note_pictures);
        ll_note_voice = (LinearLayout) headerView.findViewById(R.id.ll_note_voice);
        rl_media = (RelativeLayout) headerView.findViewById(R.id.rl_media);
        btn_note_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFocusResult();
            }
        });
        // The header praise icon ignores fast double taps and sends logged-out users to login.
        // With avatars present it praises only if not yet praised; with no avatars it sends the
        // request without that check.
        img_praise_note = (ImageView) headerView.findViewById(R.id.img_praise_note);
        img_praise_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtils.isFastDoubleClick()) {
                    //校验登录
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (String.valueOf(list.get(i).getAuthor_id()).equals(uid)) {
                                }
                            }
                            if (dataBean.getRecommended() == 0) {
                                requestPraiseResult();
                            }
                        } else {
                            requestPraiseResult();
                        }
                    }
                }
            }
        });
        tv_praise_num = (TextView) headerView.findViewById(R.id.tv_praise_num);
        tv_nick = (TextView) headerView.findViewById(R.id.tv_nick);
        iv_single_photo = (ImageView) headerView.findViewById(R.id.iv_single_photo);
        rl_share = (RelativeLayout) headerView.findViewById(R.id.rl_share);
        iv_share_header = (ImageView) headerView.findViewById(R.id.iv_share_header);
        tv_share_title = (TextView) headerView.findViewById(R.id.tv_share_title);
        tv_share_content = (TextView) headerView.findViewById(R.id.tv_share_content);
        rl_noteshare_common = (RelativeLayout) headerView.findViewById(R.id.rl_noteshare_common);
        ll_noteshare_voice = (LinearLayout) headerView.findViewById(R.id.ll_noteshare_voice);
        tv_voiceshare_length = (TextView) headerView.findViewById(R.id.tv_voiceshare_length);
        iv_share_video_flag = (ImageView) headerView.findViewById(R.id.iv_share_video_flag);

        tv_hot_remarks = (TextView) headerView.findViewById(R.id.tv_hot_remarks);
        rv_hot_remarks = (RecyclerView) headerView.findViewById(R.id.rv_hot_remarks);
        commentAdapter = new StoryRemarksAdapter(mContext);
        commentAdapter.isPerfect = true;

        commentAdapter.setmDataList(comment_data);
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_hot_remarks.setLayoutManager(manager1);
        rv_hot_remarks.setAdapter(commentAdapter);


        rl_noteshare_common.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, shareHeight));
        tv_share_title.setMaxLines(1);
        tv_share_content.setMaxLines(2);


        return headerView;
    }

    /**
     * rl_footer is the empty-comments footer. buileUI shows it when the list is empty and hides it
     * otherwise.
     */
    @Override
    public View getFooterView() {
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_hot_remarks, null);
        AutoUtils.auto(footerView);
        rl_footer = (LinearLayout) footerView.findViewById(R.id.rl_footer);
        return footerView;
    }

    // 关注/取消关注网络请求
    protected void requestFocusResult() {
        // Focus, delete, collect and share reporting all share
        // requestRemarkHandle. Starting a focus request cancels whichever of those is still in
        // flight.
        if (requestRemarkHandle != null) {
            requestRemarkHandle.cancel(true);
        }

        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The server decides between follow and unfollow. The FocusVo branch turns the returned
        // follow_status into the followed code.
        map.put("follow_uid", String.valueOf(dataBean.getAuthor_id()));
        CommonModel model = new CommonModel(mContext);
        requestRemarkHandle = model.followop(map,
                new ResponseHandler(
                        new PageResponseHandler(
                                mContext),
                        FocusVo.class));
    }

    protected void requestPraiseResult() {
        // While an earlier praise request is unfinished, the call does nothing, so repeated taps
        // send one request.
        if (requestPraiseHandle != null && !requestPraiseHandle.isFinished()) {

        } else {
            if (requestPraiseHandle != null) {
                requestPraiseHandle.cancel(true);
            }
            String uid = "";

            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }

            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(dataBean.getTid()));
            map.put("pid", String.valueOf(dataBean.getPost().getPid()));
            CommonModel model = new CommonModel(mContext);
            requestPraiseHandle = model.praise(map,
                    new ResponseHandler(
                            new PageResponseHandler(
                                    mContext),
                            PraiseVo.class));
        }
    }


    // 删除小记网络请求
    protected void requestNoteDelResult() {
        // The progress dialog opens before the in-flight check. A successful delete arrives as
        // DelNoteVo, which closes the screen.
        dialog.show();
        // Delete is skipped while any request on the shared remark handle is unfinished.
        if (requestRemarkHandle != null && !requestRemarkHandle.isFinished()) {

        } else {
            if (requestRemarkHandle != null) {
                requestRemarkHandle.cancel(true);
            }

            String uid = "";

            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(dataBean.getPost().getTid()));
            map.put("pid", String.valueOf(dataBean.getPost().getPid()));
            // Deletion is requested by sending display and status as "-1" for this tid and pid.
            map.put("display", "-1");
            map.put("status", "-1");

            NotesModel model = new NotesModel(mContext);
            requestRemarkHandle = model.storyDel(map,
                    new ResponseHandler(
                            new PageResponseHandler(
                                    mContext),
                            DelNoteVo.class));
        }
    }

    // 获取收藏网络请求
    protected void requestNoteColletResult() {
        dialog.show();
        if (requestRemarkHandle != null && !requestRemarkHandle.isFinished()) {

        } else {
            if (requestRemarkHandle != null) {
                requestRemarkHandle.cancel(true);
            }

            String uid = "";

            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            // The note is sent as id = tid with idtype "XIAOJI". The CollectVo branch flips the
            // local state and does not read a state back from the server.
            map.put("id", String.valueOf(dataBean.getPost().getTid()));
            map.put("pid", String.valueOf(dataBean.getPost().getPid()));
            map.put("idtype", "XIAOJI");

            NotesModel model = new NotesModel(mContext);
            requestRemarkHandle = model.storyCollect(map,
                    new ResponseHandler(
                            new PageResponseHandler(
                                    mContext),
                            CollectVo.class));
        }
    }


    // 上报分享网络请求
    protected void fetchShareTimes() {
        if (requestRemarkHandle != null) {
            requestRemarkHandle.cancel(true);
        }

        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        // Sends the whole current shareBean as JSON together with its tid, pid and platform.
        // ShareRes adds one to share_times locally.
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());
        map.put("to_platform", shareBean.getPlatform());

        CommonModel model = new CommonModel(mContext);
        requestRemarkHandle = model.share(map,
                new ResponseHandler(
                        new PageResponseHandler(
                                mContext),
                        ShareRes.class));
    }

    // 获取数据网络请求
    protected void requestStoryDetailsResult() {
        // A new details load cancels any earlier one. requestHandle is also used by
        // fetchRemarksStory, so publishing and reloading cancel each other.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);

        NotesModel model = new NotesModel(mContext);
        requestHandle = model.noteDetails(map,
                new ResponseHandler(
                        new PageResponseHandler(
                                mContext),
                        NoteDetailsRes.class));
    }

    // 获取评论列表网络请求
    protected void requestRemarkListResult() {
        // The list reload cancels only an earlier list request, which has its own handle.
        if (requestRemarkListHandle != null) {
            requestRemarkListHandle.cancel(true);
        }

        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // Only tid and uid are sent, with no page value, so each response replaces the adapter's
        // whole list in buileUI.
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);
        StoryModel model = new StoryModel(mContext);
        requestRemarkListHandle = model.storyRemarks(map,
                new ResponseHandler(
                        new PageResponseHandler(mContext),
                        StoryRemarksListRes.class));
    }

    /**
     * 更新小记评论界面
     */
    private void buileUI() {

        // The adapter is cleared before new rows are added, so a reload after a new comment shows
        // the fresh list with no duplicates.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
            rl_footer.setVisibility(View.VISIBLE);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
            // The "all comments" count is the number of rows loaded, not dataBean's comment_times.
            tv_all_remarks.setText("全部评论(" + adapter.getmDataList().size() + ")");
            rl_footer.setVisibility(View.GONE);
        }


        // The title switches to "<username>的小记" when the scroll listener reports hide, and back to
        // the fixed title on show. The listener reads dataBean when each event fires.
        rv_data.addOnScrollListener(new RecyclerViewScrollListener2() {
            @Override
            public void hide() {

                tv_title.setText(dataBean.getUsername() + "的小记");

            }

            @Override
            public void show() {
                tv_title.setText("小记详情");
            }
        });
    }


    /**
     * A page shorter than Constants.pageSize ends loading. For example, with pageSize 10, 7 items
     * append and show THE_END, and 10 items append and keep the footer hidden.
     */
    protected void buildUIMore() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    private InputMethodManager imm;

    /**
     * Codes delivered here: 111 scrolls to a comment index (+2 for list position), 114 reloads the
     * comments, 115 opens the reply input, and 132 recounts the comments.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 111:
                final int p = (int) msg.obj;
                tv_collect.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getmDataList().size() > 0) {
                            rv_data.smoothScrollToPosition(p+2);
                        }
                    }
                },500);
                break;
            case 114:
                requestRemarkListResult();
                break;
            case 115:
                if (BApplication.is_gag == 1) {
                    showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");
                } else {
                    String s = (String) msg.obj;
                    publish_flag = true;
                    // The message must hold "name,pid". For example, "Tom,123" sets reply_name
                    // "Tom" and quote_pid "123". A string without a comma throws here.
                    String[] str = s.split(",");
                    quote_pid = str[1];
                    reply_name = str[0];

                    DialogUtils.ShowPopwindowListDialog(mContext, remarkWindow, reply_name);


                    remarkWindow.setClickListener(new RemarkWindow.onConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            fetchRemarksStory(remarkWindow.getPubContent());
                        }
                    });
                }

                break;
            case 132:
                tv_all_remarks.setText("全部评论(" + adapter.getmDataList().size() + ")");
                tv_remarks.setText("评论(" + adapter.getmDataList().size() + ")");
                break;
        }
    }

    /**
     * Only confirming sends the delete. Cancel just closes the dialog.
     */
    public void createAlertDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style).setBtnTilte("取消", "删除")
                .setData("确定删除小记吗？删除后就再也找不回来喽！")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog dialog) {
                        dialog.dismiss();
                        requestNoteDelResult();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    protected void fetchRemarksStory(String content) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        dialog.show();

        // uid falls back to "0". quote_pid is added only in reply mode. The result is
        // StoryAddRemarksReplyVo, where a non-null quota_info marks a reply.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("tid", tid);
        map.put("uid", uid);

        map.put("content", content);

        if (publish_flag) {
            map.put("quote_pid", quote_pid);
        }

        StoryModel model = new StoryModel(mContext);
        requestHandle = model.publishRemark(map, new ResponseHandler(
                new PageResponseHandler(mContext), StoryAddRemarksReplyVo.class));
    }

    int audioDuring;
    int length;

    /**
     * Releases any previous player and starts preparing the new source asynchronously. onPrepared
     * starts playback and the countdown. The displayed seconds begin at the attachment length in
     * the field length, which builderDetails sets.
     */
    public void startPlay(String url) {
        isPLaying = true;
        audioDuring = length;
        iv_msg_time.setText(audioDuring + "s");


        handler.removeMessages(0);
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            iv_radio_loading.setVisibility(View.VISIBLE);
            iv_radio_anim.setVisibility(View.GONE);
            iv_msg_pause.setVisibility(View.GONE);
            iv_msg_play.setVisibility(View.GONE);
            MediaManager.requestAudioFocus();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    iv_radio_anim.setVisibility(View.VISIBLE);
                    iv_msg_pause.setVisibility(View.GONE);
                    iv_msg_play.setVisibility(View.GONE);
                    iv_radio_loading.setVisibility(View.GONE);
                    mPlayer.start();
                    // The first tick runs right away. With length 3 the label shows 2, then 1,
                    // then 0 one second apart, and the next tick calls stopPlay.
                    handler.sendEmptyMessage(0);
                }

            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    iv_radio_anim.setVisibility(View.GONE);
                    iv_msg_pause.setVisibility(View.GONE);
                    iv_msg_play.setVisibility(View.VISIBLE);
                    iv_radio_loading.setVisibility(View.GONE);
                    if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                        Toast.makeText(mContext, "无法识别的文件", Toast.LENGTH_SHORT).show();
                    } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        Toast.makeText(mContext, "服务器开小差了", Toast.LENGTH_SHORT).show();
                    } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                        Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
                    } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                        Toast.makeText(mContext, "格式异常", Toast.LENGTH_SHORT).show();
                    } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                        Toast.makeText(mContext, "不支持的文件类型", Toast.LENGTH_SHORT).show();
                    } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
                    }
                    isPLaying = false;
                    // Returning false makes MediaPlayer call the completion listener as well, so
                    // audio focus is given up. isPLaying is false, so the next countdown tick
                    // stops playback.
                    return false;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion only gives up audio focus. The countdown reaching zero is what
                    // resets the controls through stopPlay.
                    MediaManager.abandonAudioFocus();
                }
            });
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            isPLaying = false;
            e.printStackTrace();
        }

    }

    boolean isPLaying = false;

    /**
     * Countdown on the main thread, one message per second. It stops once audioDuring reaches 0 or
     * isPLaying turns false.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (audioDuring > 0 && isPLaying) {
                        audioDuring--;
                        iv_msg_time.setText(audioDuring + "s");
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        stopPlay();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };



    /**
     * Does nothing when no player exists. Otherwise it resets the controls and the label to the
     * full length, releases the player and gives up audio focus.
     */
    public void stopPlay() {
        if (mPlayer != null) {
            isPLaying = false;
            iv_radio_loading.setVisibility(View.GONE);
            iv_radio_anim.setVisibility(View.GONE);
            iv_msg_pause.setVisibility(View.GONE);
            iv_msg_play.setVisibility(View.VISIBLE);
            iv_msg_time.setText(length + "s");
            mPlayer.release();
            mPlayer = null;
            MediaManager.abandonAudioFocus();
        }
    }

    MediaPlayer mPlayer;



    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof ShareEvent) {
            // Share events are broadcast to every screen. Only a visible instance still registered in
            // ActivityCollector, and only for non-story events, builds the remark screenshot.
            if (ActivityCollector.isActivityExist(NoteDetailsActivity.class) && !isPause) {
                event = (ShareEvent) mEvent;
                if (!event.isStory) {
                    showCommentShareDialog();
                }

            }

        }else if (mEvent instanceof LoginEvent) {
            loadDatas(false);
        }else if (mEvent instanceof LogoutEvent){
            loadDatas(false);
        }
    }


    /**
     * Compresses the given files and, on success, passes the same list it was given to submit. The
     * single-file callback is left empty.
     */
    private void upload(final List<String> list) {
        dialog.show();
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onSuccessed(String file) {

            }

            @Override
            public void onSuccessed(List<String> destlist) {
                submit(list);
            }

            @Override
            public void onFailed() {
                dialog.onDealFailed("图片上传失败");
            }
        });
    }

    /**
     * Uploads under the same "image/<uid>/<millis>/" prefix as uploadImage and shows a failure
     * message on error.
     */
    public void submit(List<String> list) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        dialog.show("正在上传");

        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("image/" + uid + "/" + TimeUtil.currentTimeMillis() + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int currentSize) {

            }

            @Override
            public void onFinish(List<String> result) {


            }

            @Override
            public void onFailed(String error) {
                dialog.onDealFailed("上传失败");
            }
        });
    }

    /*********************************************
     * 监听声音方向切换效果
     ***********************************************/
    //声明功率管理对象和传感器对象
    PowerManager powerManager = null;
    SensorManager sensorManager = null;
    Sensor sensor = null;

    //新建功率方式的锁对象
    PowerManager.WakeLock wakeLock = null;

    //音频管理器
    AudioManager audioManager = null;

    HeadsetReceiver receiver;
    private boolean isPause;

    /**
     * Resumes sensor listening and picks the route: wired headset turns the speaker off, otherwise
     * speakerphone is on, both in normal mode. Messages for all chats are shown while this screen
     * is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (audioManager.isWiredHeadsetOn()) {
            changeToHeadset();
        } else {
            changeToSpeakerMode();
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sensor listener is registered only while the screen is in the foreground.
        sensorManager.unregisterListener(this);
    }

    //初始化监听传感器
    private void initSensorManager() {
        // The proximity wake lock is created here but acquired only in setScreenOff.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MainActivity");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void setScreenOff() {
        if (wakeLock == null)
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MainActivity");
        wakeLock.acquire();
    }

    private void setScreenOn() {
        if (wakeLock != null) {
            // Turning off reference counting first means one release frees the lock however many
            // times acquire ran.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    protected static final String TAG = "MainActivity";

    /**
     * Communication mode is used from API 11 up and in-call mode below that, with the speakerphone
     * off in both cases.
     */
    private void changeToHeadsetMode() {
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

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

    @Override
    protected void onStop() {
        super.onStop();
        // Set in onStop, so onEventReceive builds comment screenshots only between onResume and
        // onStop.
        isPause = true;
    }

    @Override
    public void onDestroy() {
        // Unregistering is wrapped in try/catch, so a failure there does not stop the player
        // cleanup and ActivityCollector removal that follow.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MediaManager.stop();
        stopPlay();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current state at
     * once. state 1 routes to the headset and 0 to the speaker; other values are ignored.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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
     * Single callback for every request made here, switching on the result's class. The details
     * result triggers the comment-list load, so comments are drawn only after builderDetails has
     * set the adapter's author id.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof NoteDetailsRes) {
                dialog.dismiss();
                setRefreshing(false);
                NoteDetailsRes noteDetailsRes = (NoteDetailsRes) o;
                dataBean = noteDetailsRes.getData();
                //精彩评论
                if (dataBean.getBest_comment() != null && dataBean.getBest_comment().size() > 0) {
                    tv_hot_remarks.setVisibility(View.VISIBLE);
                    rv_hot_remarks.setVisibility(View.VISIBLE);
                    comment_data.clear();
                    comment_data.addAll(dataBean.getBest_comment());
                    commentAdapter.notifyDataSetChanged();
                    tv_hot_remarks.setText("精彩评论");
                } else {
                    tv_hot_remarks.setVisibility(View.GONE);
                    rv_hot_remarks.setVisibility(View.GONE);
                }
                builderDetails(dataBean);
                requestRemarkListResult();
            } else if (o instanceof StoryRemarksListRes) {
                StoryRemarksListRes bean = (StoryRemarksListRes) o;
                dataList = bean.getData();
                buileUI();

                if (isReplyRemarks) {
                    // Scrolls to the comment whose pid matches the launch pid. If several match,
                    // the last wins; if none matches, the index stays 0.
                    int position = 0;
                    if (adapter.getmDataList() != null && adapter.getmDataList().size() > 0) {
                        for (int i = 0; i < adapter.getmDataList().size(); i++) {
                            if (pid.equals(String.valueOf(adapter.getmDataList().get(i).getPid()))) {
                                position = i;
                            }
                        }
                    }
                    MessageHandlerStore.sendMessage(NoteDetailsActivity.class, 111, position);
                }

                if (isShowRemarksDialog) {
                    isShowRemarksDialog = false;
                    showRemarksDialog();
                }
            } else if (o instanceof FocusVo) {
                dialog.dismiss();
                FocusVo focusVo = (FocusVo) o;
                // Maps follow_status 1→3 (one-way), 2→4 (mutual), 0→0. It then tells
                // NoteCityWideFragment "from_position,status" (for example "3,1"), refreshes
                // NoteFocusFragment and posts MyNoteColletEvent.
                if (focusVo.getData().get(0).getFollow_status() == 1) {
                    dataBean.setFollowed(3);
                } else if (focusVo.getData().get(0).getFollow_status() == 2) {
                    dataBean.setFollowed(4);
                } else if (focusVo.getData().get(0).getFollow_status() == 0) {
                    dataBean.setFollowed(0);
                }

                MessageHandlerStore.sendMessage(NoteCityWideFragment.class,
                        121,
                        from_position + "," + focusVo.getData().get(0)
                                .getFollow_status());
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
                EventBus.getDefault().post(new MyNoteColletEvent());
                buileFocus();
            } else if (o instanceof DelNoteVo) {
                dialog.dismiss();
                // Broadcasts message 122 so other screens can drop the note, then closes this one.
                MessageHandlerStore.sendMessage(122);
                finish();
            } else if (o instanceof CollectVo) {
                // Flips the local state. For example, favorited 0 with 4 collects becomes 1 with
                // 5, and unfavoriting subtracts one.
                dataBean.setFavorited(dataBean.getFavorited() == 0 ? 1 : 0);

                if (dataBean.getFavorited() == 0) {
                    dataBean.setFavorite_times(dataBean.getFavorite_times() - 1);
                    dialog.onSuccessed("取消收藏成功");
                } else {
                    dataBean.setFavorite_times(dataBean.getFavorite_times() + 1);
                    dialog.onSuccessed("收藏成功");
                }

                buileCollect();
            } else if (o instanceof PraiseVo) {
                dialog.dismiss();
                recyclerView.setVisibility(View.VISIBLE);

                dataBean.setRecommend_add(dataBean.getRecommend_add() + 1);
                dataBean.setRecommended(1);
                RecommendVo vo = new RecommendVo();
                // The login uid must be numeric for Integer.valueOf. The reverse, add, reverse
                // steps put the user first: [A,B] becomes [U,A,B].
                vo.setAuthor_id(Integer.valueOf(UserUtils.getLoginInfo(mContext).getData().getUid()));
                vo.setProfile_image_url(UserUtils.getLoginInfo(mContext).getData().getProfile_image_url());
                Collections.reverse(list);
                list.add(vo);
                Collections.reverse(list);


                final List<RecommendVo> newList = new ArrayList<>();
                if (list.size() >= 5) {
                    newList.addAll(list.subList(0, 5));
                    RecommendVo vo1 = new RecommendVo();
                    vo1.isMoreBtn = true;
                    newList.add(vo1);
                } else {
                    newList.addAll(list);
                }

                praiseAdapter = new NoteDetailsPraiseAdapter(mContext, newList);
                praiseAdapter.setListener(new NoteDetailsPraiseAdapter.onItemClicListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (newList.get(position).isMoreBtn) {
                            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                                PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                            } else {
                                Intent intent = new Intent(mContext, DetailPraiseActivity.class);
                                intent.putExtra("pid", String.valueOf(dataBean.getPost().getPid()));
                                intent.putExtra("tid", String.valueOf(dataBean.getPost().getTid()));
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(mContext, MyHomePageActivity.class);
                            intent.putExtra("uid", String.valueOf(list.get(position).getAuthor_id()));
                            mContext.startActivity(intent);
                        }
                    }
                });
                recyclerView.setAdapter(praiseAdapter);
                builePraise();
            }

            // A separate if, not part of the else-if chain above. The local comment count goes up
            // by one before the reloaded list arrives, and NoteCityWideFragment gets message 121.
            if (o instanceof StoryAddRemarksReplyVo) {
                StoryAddRemarksReplyVo vo = (StoryAddRemarksReplyVo) o;
                if (vo.getData().getQuota_info() != null) {
                    reply_name = "";
                    dialog.onSuccessed("回复成功");
                    publish_flag = false;
                    requestRemarkListResult();
                } else {
                    dialog.onSuccessed("评论成功");
                    requestRemarkListResult();
                }
                int comment_times = dataBean.getComment_times() + 1;
                dataBean.setComment_times(comment_times);
                if (comment_times > 0) {
                    tv_remarks.setText("评论 " + comment_times);
                } else {
                    tv_remarks.setText("评论");
                }
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
            }else if(o instanceof ShareRes){
                dialog.dismiss();
                dataBean.setShare_times(dataBean.getShare_times()+1);
                tv_share.setText("分享");
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            showToast(o.msg);
            dialog.dismiss();
            if (o instanceof NoteDetailsRes) {
                // Code 8011 means the note has been deleted: the more button is hidden and an
                // empty state is shown instead of the failure view.
                if (o.code.equals("8011")) {
                    findViewById(R.id.rl_more).setVisibility(View.GONE);
                    onDataArrivedEmpty(" 内容已被作者删除", R.mipmap.icon_content_delete);
                    setRefreshing(false);
                } else {
                    showToast(o.msg);
                    onDataArrivedFailed();
                    setRefreshing(false);
                }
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
            // Only a failed details load switches the page to its no-network state. Other requests
            // only show a toast.
            if (o instanceof NoteDetailsRes) {
                setRefreshing(false);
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
            if (o instanceof NoteDetailsRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Variant handler whose failure paths act on the load-more footer when the result is
     * StoryListRes and show a message otherwise. Its success path only closes the dialog.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();


        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(o.msg);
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
            setRefreshing(false);
            if (o instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }


        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
