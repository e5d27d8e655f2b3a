/*
 * Lets the user compose and publish a note made of text plus either images, one video, one audio
 * clip, or a card for an item shared from elsewhere, with an optional place and a public or
 * private switch. Other screens feed attachments in through handleMsg codes, which rewrite the
 * shared state select_result, radio_url and attachment_type and swap which preview is visible. The
 * publish button picks a path by attachment_type: images are compressed, uploaded by submit and
 * posted by requestData; a video first uploads its cover, is then transcoded and uploaded by
 * submitRadio; audio goes through submitVoice. PageResponseHandler takes the server reply and
 * buileUI opens the success screen.
 */
package com.lorvavo.xygs.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.callback.UploadDoneCallback;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileCompressUitls;
import com.lorvavo.baseutilslibrary.utils.FileSizeUtil;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.LocationSelectActivity;
import com.lorvavo.xygs.activity.note.NoteMediaPreviewActivity111;
import com.lorvavo.xygs.activity.note.bb.BBDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryPublishSuccessActivity;
import com.lorvavo.xygs.adapter.NoteEnclosureAdapter;
import com.lorvavo.xygs.entity.LocationVo;
import com.lorvavo.xygs.entity.NotesRes;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.evententity.NoteChangeTabEvent;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.baseutilslibrary.utils.BGpsManager;
import com.lorvavo.xygs.utils.CommonUtils;
import com.lorvavo.xygs.utils.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.EventBus;

/**
 * mContext, dialog, requestHandle, showToast and handleMsg are inherited from BaseActivity; the
 * publish flow depends on dialog for progress text and on requestHandle to cancel a pending
 * request before a new one starts.
 */
public class IssueNotesActivity extends BaseActivity {

    @BindView(R.id.issue_notes_edit)
    EditText issueNotesEdit;
    @BindView(R.id.issue_notes_arrow_right)
    ImageView issueNotesArrowRight;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_note_voice_content)
    RelativeLayout ll_note_voice_content;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.issue_notes_sv)
    SwitchView issueNotesSv;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_location_address)
    TextView tv_location_address;
    @BindView(R.id.tv_share_title)
    TextView tv_share_title;
    @BindView(R.id.ll_note_voice)
    LinearLayout ll_note_voice;
    @BindView(R.id.ll_noteshare_voice)
    LinearLayout ll_noteshare_voice;
    /**
     * The field name differs from the bound id: this is the video cover tile, shown only after a
     * video arrives through message 110.
     */
    @BindView(R.id.rl_note_video)
    RelativeLayout ll_note_video;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.iv_msg_time)
    TextView iv_msg_time;
    @BindView(R.id.iv_msg_pause)
    ImageView iv_msg_pause;
    @BindView(R.id.iv_msg_play)
    ImageView iv_msg_play;
    @BindView(R.id.iv_radio_loading)
    ImageView iv_radio_loading;
    @BindView(R.id.iv_radio_anim)
    ImageView iv_radio_anim;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.iv_share_header)
    ImageView iv_share_header;
    @BindView(R.id.iv_share_video_flag)
    ImageView iv_share_video_flag;
    @BindView(R.id.tv_share_content)
    TextView tv_share_content;
    @BindView(R.id.iv_share_msg_time)
    TextView iv_share_msg_time;
    @BindView(R.id.iv_share_msg_pause)
    ImageView iv_share_msg_pause;
    @BindView(R.id.iv_share_msg_play)
    ImageView iv_share_msg_play;
    @BindView(R.id.iv_share_radio_anim)
    ImageView iv_share_radio_anim;
    @BindView(R.id.rl_noteshare_common)
    RelativeLayout rl_noteshare_common;

    /**
     * Sent as the display parameter; the switch puts 3 here when turned on and 1 when turned off,
     * and only 1 makes the success handler post the NoteAddRes event.
     */
    private String display = "1";//  1公开,3仅自己可见
    /**
     * Local image paths shown by the grid adapter, normally ending with an empty string that
     * renders as the add tile; in video or audio mode it holds only the local cover path, so index
     * 0 is what the publish checks and onBackPressed read.
     */
    ArrayList<String> select_result = new ArrayList<>();
    UploadUtils uploadUtils;
    /**
     * Encoder bitrates indexed by level for the video transcoder; compressVideoResouce uses level
     * 9, the last entry, which is 10000 * 1000 = 10,000,000.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = new int[]{500
            * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000,
            2000 * 1000, 2500 * 1000, 4000 * 1000, 8000 * 1000,
            10000 * 1000,};
    NoteEnclosureAdapter adapter;
    /**
     * Local cover path derived from the clip by CommonUtils.getRadioCover; the uploaded cover URL
     * reaches requestData as a separate argument.
     */
    private String cover = "";//视频封面或者音频封面
    /**
     * Chooses the visible preview, the publish path in getRightClickListener and the
     * attachment_type sent to the server; handleMsg switches it, and a delete that empties the
     * list resets it to IMAGE.
     */
    private String attachment_type = "IMAGE";//图片  //视频     //音频
    /**
     * Holds at most one local video or audio path: each new clip clears it first and adding images
     * clears it; taps, playback and the video upload read index 0.
     */
    private List<String> radio_url = new ArrayList<String>();//视频地址  //音频地址
    /**
     * File size from FileSizeUtil.getFileOrFilesSize with unit selector 2, sent as the size
     * parameter.
     */
    private int size;
    /**
     * Clip duration sent as length; for audio it is the count shown with a trailing quote mark,
     * used to size the voice bar and to seed the playback countdown.
     */
    private int length;
    private BDLocation bdLocation;
    private String city = "";
    private String province = "";
    private boolean isSelectCity = false;
    private String topic_id = "";
    private String detail_address = "";
    private ShareBean shareBean;
    /**
     * Set by initShareData from whether a shareBean extra arrived; playback and the countdown use
     * it to choose between the note widgets and the share card widgets.
     */
    private int is_share;//  0不分享      1分享
    /**
     * isSearchData and search_position come from the place picked in the location screen and are
     * passed back to it by getLocation so it can restore the selection.
     */
    private boolean isSearchData;
    private int search_position;
    /**
     * JSON text of the shared item, built in requestData only when is_share is 1 and otherwise
     * left empty.
     */
    private String share_data = "";
    RequestOptions options;
    /**
     * Pixel size of the video cover, read by a bounds-only decode in handleMsg 110 and passed to
     * the preview screen.
     */
    int coverWidth;
    int coverHeight;
    /**
     * Seconds left in the playback countdown; the handler's message 0 decrements it once a second.
     */
    int audioDuring;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the GPS manager whose current location getLocation and requestData read;
        // onDestroy stops its client.
        BGpsManager.getInstance().create(this);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // A non-empty topic_id is sent with the note and makes buileUI notify the BB detail screen
        // instead of switching the note tab; a shareBean extra turns the screen into share mode in
        // initShareData.
        topic_id = getIntent().getStringExtra("topic_id");
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL,
                SessionTypeEnum.None);
    }


    @Override
    protected void initViews() {
        super.initViews();
        com.lorvavo.baseutilslibrary.utils.AutoUtils.auto(this);
        ButterKnife.bind(this);
        // Shared Glide options: center crop with the default image as placeholder and error image;
        // reused for the playback GIFs and the share card header.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        // The switch stores the visibility choice only; nothing is sent until publishing reads
        // display.
        issueNotesSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                display = "3";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                display = "1";
                view.setOpened(false);
            }
        });
        // Starts with only the add tile so the grid shows one cell the user can tap to pick
        // images.
        select_result.add("");//添加一张空照片，用于添加照片点击
        adapter = new NoteEnclosureAdapter(mContext, select_result, attachment_type);
        // Four cells per row for the image grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        // In image mode a tap on the trailing add tile opens the picker and a tap on a real image
        // opens the pager; in video or audio mode any tap previews radio_url[0].
        adapter.setListener(new NoteEnclosureAdapter.onItemClicListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (attachment_type.equals("IMAGE")) {
                    // Restores the trailing add tile before deciding what was tapped; without it a
                    // full grid whose last entry is an image would have no empty entry to compare
                    // against.
                    if (select_result.size() == 0 || (!select_result.get(select_result.size() - 1).equals("") && attachment_type.equals("IMAGE"))) {
                        select_result.add("");
                    }
                    // Only the last empty entry counts as the add tile; it is removed so the
                    // picker receives just real paths, for example ["a.jpg", ""] becomes
                    // ["a.jpg"].
                    if (select_result.get(position).equals("") && position == select_result.size() - 1) {
                        if (select_result.size() > 0) {
                            select_result.remove(select_result.size() - 1);//去掉空文件
                        }
                        Intent intent = new Intent(mContext, IssueNoteAddAccessoryActivity.class);
                        intent.putExtra("img_list", select_result);
                        startActivity(intent);
                    }
                    // After the removal above, position equals the new size, so this branch cannot
                    // also fire for the add tile; it runs only for a real image before the last
                    // entry.
                    if (select_result.size() > 0 && position < select_result.size() - 1 && !TextUtils.isEmpty(select_result.get(position))) {
                        //跳转到图片查看界面
                        List<String> list = new ArrayList<>();
                        // Drops empty entries so the pager gets real paths only; since the add
                        // tile is only ever at the end, the tapped position still indexes the same
                        // image.
                        for (int i = 0; i < select_result.size(); i++) {
                            if (!TextUtils.isEmpty(select_result.get(i))) {
                                list.add(select_result.get(i));
                            }
                        }
                        if (list.size() > 0) {
                            Intent intent = new Intent(mContext, ImagePagerActivity.class);
                            intent.putStringArrayListExtra("media_files", (ArrayList<String>) list);
                            intent.putExtra("media_index", position);
                            intent.putExtra("isAddNote", true);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    // Video or audio mode: the single clip in radio_url is previewed with its type
                    // so the preview screen knows how to render it.
                    Intent intent = new Intent(mContext, NoteMediaPreviewActivity111.class);
                    intent.putExtra("url", radio_url.get(0));
                    intent.putExtra("attachment_type", attachment_type);
                    startActivity(intent);
                }
            }
        });
        // The playing and loading GIFs are loaded once here; startPlay and stopPlay only toggle
        // their visibility.
        Glide.with(mContext)
                .asGif()
                .load(R.drawable.gif_worldend_main)
                .apply(options)
                .into(iv_radio_anim);
        Glide.with(mContext)
                .asGif()
                .load(R.drawable.gif_worldend_main)
                .apply(options)
                .into(iv_share_radio_anim);
        Glide.with(mContext)
                .asGif()
                .load(R.drawable.gif_worldend_loading)
                .apply(options)
                .into(iv_radio_loading);
        initShareData();
    }

    /**
     * Switches the screen between share mode, which shows the shared item card and hides the image
     * grid, and normal mode; is_share set here steers the publish path and the playback widgets.
     */
    private void initShareData() {
        if (shareBean != null) {
            tv_share_title.setMaxLines(1);
            tv_share_content.setMaxLines(2);
            // The card height is 180 design units scaled to the screen width by AutoUtils.
            int shareHeight = com.lorvavo.baseutilslibrary.utils.AutoUtils.getDisplayWidthValue(180);
            rl_noteshare_common.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shareHeight));
            is_share = 1;
            rl_share.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            iv_share_video_flag.setVisibility(View.GONE);//默认没有视频标识
            // An audio note share shows the fixed audio icon as header and no video badge; title
            // and description are filled only when non-empty so empty values keep the layout text.
            if (shareBean.getType() != null && shareBean.getType().equals("note_yuyin")) {//说说音频
                rl_noteshare_common.setVisibility(View.VISIBLE);
                ll_noteshare_voice.setVisibility(View.GONE);
                iv_share_video_flag.setVisibility(View.GONE);
                iv_share_header.setImageResource(R.mipmap.icon_share_audio);
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    tv_share_title.setText(shareBean.getTitle());//动态分享时存放内容
                }
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    tv_share_content.setText(shareBean.getDescription());//动态分享时存放内容
                }
            } else {
                rl_noteshare_common.setVisibility(View.VISIBLE);
                ll_noteshare_voice.setVisibility(View.GONE);
                // The remaining types pick the card header: a network image through Glide, a local
                // file decoded directly, or a fixed resource, and all fall through to the shared
                // title and description code below.
                if (shareBean.getType().equals("wordend")) {
                    tv_share_title.setMaxLines(2);
                    tv_share_content.setMaxLines(1);
                    iv_share_video_flag.setVisibility(View.GONE);
                    if (shareBean.getImage() != null) {
                        Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                    }
                    String sex = "";
                    // The sex of the logged-in user is copied onto the share only when a token
                    // exists, and it is later sent in share_data.
                    if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        sex = UserUtils.getLoginInfo(mContext).getData().getGender();
                    }
                    shareBean.setSex(sex);
                } else if (shareBean.getType().equals("corpus")) {//圈子语料
                    iv_share_header.setImageResource(R.mipmap.icon_corpus_share_logo);
                    iv_share_video_flag.setVisibility(View.GONE);
                } else if (shareBean.getType().equals("people")) {//小姐姐或小哥哥
                    // A person share uses the network avatar when there is one; otherwise the
                    // default male or female head is chosen by the sex string, and any other value
                    // leaves the header unchanged.
                    if (shareBean.getImage() != null) {
                        if (shareBean.isNetImage()) {
                            Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                        } else {
                            if ("小哥哥".equals(shareBean.getSex())) {//性别
                                iv_share_header.setImageResource(R.mipmap.icon_headdefault_man);
                            } else if ("小姐姐".equals(shareBean.getSex())) {
                                iv_share_header.setImageResource(R.mipmap.icon_headdefault_women);
                            }
                        }
                    } else {
                        if ("小哥哥".equals(shareBean.getSex())) {//性别
                            iv_share_header.setImageResource(R.mipmap.icon_headdefault_man);
                        } else if ("小姐姐".equals(shareBean.getSex())) {
                            iv_share_header.setImageResource(R.mipmap.icon_headdefault_women);
                        }
                    }
                    iv_share_video_flag.setVisibility(View.GONE);
                } else if (shareBean.getType().equals("friend")) {
                    iv_share_video_flag.setVisibility(View.GONE);
                    if (shareBean.getImage() != null) {
                        if (shareBean.isNetImage()) {
                            Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                        } else {
                            iv_share_header.setImageResource(R.mipmap.icon_group_bg);
                        }
                    } else {
                        iv_share_header.setImageResource(R.mipmap.icon_group_bg);
                    }
                } else if (shareBean.getType().equals("remarks_note") || shareBean.getType().equals("remarks_story") || shareBean.getType().equals("remarks_diagnosis") || shareBean.getType().equals("story_shotimg")) {
                    tv_share_title.setMaxLines(2);
                    tv_share_content.setMaxLines(1);
                    iv_share_video_flag.setVisibility(View.GONE);
                    if (shareBean.getImage() != null) {
                        if (shareBean.isNetImage()) {
                            Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                        } else {
                            Bitmap bmp = BitmapFactory.decodeFile(shareBean.getImage());
                            iv_share_header.setImageBitmap(bmp);
                        }
                    }
                } else {
                    // Any other type shows the video badge only for sharenote_shipin.
                    if (shareBean.getType().equals("sharenote_shipin")) {
                        iv_share_video_flag.setVisibility(View.VISIBLE);
                    } else {
                        iv_share_video_flag.setVisibility(View.GONE);
                    }
                    if (shareBean.getImage() != null) {
                        if (shareBean.isNetImage()) {
                            Glide.with(mContext).asBitmap().load(shareBean.getImage()).apply(options).into(iv_share_header);
                        } else {
                            Bitmap bmp = BitmapFactory.decodeFile(shareBean.getImage());
                            iv_share_header.setImageBitmap(bmp);
                        }
                    }
                }
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    tv_share_title.setText(shareBean.getTitle());//动态分享时存放内容
                }
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    tv_share_content.setText(shareBean.getDescription());//动态分享时存放内容
                }
            }
        } else {
            // Normal mode: is_share 0 makes requestData skip building share_data and playback use
            // the note widgets.
            is_share = 0;
            rl_share.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            share_data = "";
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Opens the video preview with the cover size measured in handleMsg 110 so the preview can
        // lay out before loading.
        ll_note_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NoteMediaPreviewActivity111.class);
                intent.putExtra("url", "" + radio_url.get(0));
                intent.putExtra("attachment_type", "VIDEO");
                intent.putExtra("isHideDel", false);
                intent.putExtra("srcWidth", coverWidth);
                intent.putExtra("srcHeight", coverHeight);
                startActivity(intent);
            }
        });
        ll_note_voice_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the voice bar toggles playback using the isPLaying flag; the local path
                // is prefixed with a file scheme for MediaPlayer.
                if (isPLaying) {
                    stopPlay();
                } else {
                    startPlay("file:///" + radio_url.get(0));
                }
            }
        });
        iv_msg_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlay("file:///" + radio_url.get(0));
            }
        });

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_issue_notes;
    }


    @Override
    public String getRightString() {
        return "发布";
    }

    @Override
    public String getLeftString() {
        return " ";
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
    public String getTitleString() {
        return "新小记";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    /**
     * Asks before leaving an edit in progress; confirming finishes the activity and cancelling
     * only closes the dialog.
     */
    public void createAlertDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style).setBtnTilte("取消", "确定").setData("退出此次小记编辑？")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when the text is empty, no clip is attached and the image
        // list is empty or starts with the add tile; otherwise the confirm dialog is shown.
        if (TextUtils.isEmpty(issueNotesEdit.getText().toString()) && (radio_url == null || radio_url.size() <= 0) && (select_result == null || select_result.size() <= 0 || TextUtils.isEmpty(select_result.get(0)))) {
            super.onBackPressed();
        } else {
            createAlertDialog();
        }
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        // The title bar back button goes through onBackPressed so the same unsaved-content check
        // applies.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Double taps are ignored; each path disables the publish button, and the failure
                // callbacks in the upload and response code enable it again.
                if (!BaseUtils.isFastDoubleClick()) {
                    //通过附件类型上传不同类型的内容
                    if (attachment_type.equals("AUDIO")) {
                        // Audio needs either text or a clip; the raw audio file is uploaded
                        // without compression.
                        if (TextUtils.isEmpty(issueNotesEdit.getText().toString().trim()) && radio_url.size() == 0) {
                            showToast("请随便写点什么");
                        } else {
                            tv_right.setEnabled(false);
                            submitVoice(radio_url);
                        }


                    } else if (attachment_type.equals("VIDEO")) {
                        if (TextUtils.isEmpty(issueNotesEdit.getText().toString().trim()) && radio_url.size() == 0) {
                            showToast("请随便写点什么");
                        } else {
                            // For video, select_result holds only the cover, so upload compresses
                            // and uploads the cover first and submit then starts the video
                            // transcode.
                            tv_right.setEnabled(false);
                            upload(select_result);
                        }

                    } else {
                        // In image mode the note needs text, at least one real image in front, or
                        // a shared item; an empty first entry means only the add tile is present.
                        if (TextUtils.isEmpty(issueNotesEdit.getText().toString().trim()) && TextUtils.isEmpty(select_result.get(0)) && shareBean == null) {
                            showToast("请随便写点什么");
                        } else {
                            tv_right.setEnabled(false);
                            dialog.show();
                            if (shareBean != null) {
                                List<String> list = new ArrayList<String>();
                                // A screenshot share already carries its image address, so it is
                                // posted as the attachment without uploading.
                                if (shareBean.isShotShare()) {
                                    list.add(shareBean.getThridImage());
                                    requestData("", list);
                                } else {
                                    // A local share image must be compressed and uploaded first so
                                    // share_data and the attachment hold its uploaded address.
                                    if (!TextUtils.isEmpty(shareBean.getImage()) && !shareBean.isNetImage()) {//有本地照片需要上传
                                        list.add(shareBean.getImage());
                                        uploadShare(list);
                                    } else {
                                        requestData("", list);
                                    }
                                }
                            } else {
                                // Placeholders are stripped before compression so only real files
                                // are uploaded.
                                List<String> newList = new ArrayList<String>();
                                for (String s : select_result) {
                                    if (!TextUtils.isEmpty(s)) {
                                        newList.add(s);
                                    }
                                }
                                if (newList.size() > 0) {
                                    upload(newList);
                                } else {
                                    // Text-only note: no attachments and no cover.
                                    requestData(null, null);
                                }
                            }
                        }
                    }
                }

            }
        };
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }


    @OnClick({R.id.rl_noteshare_common, R.id.iv_share_msg_play, R.id.iv_radio_anim, R.id.ll_location})
    public void myClick(View v) {
        // Dispatches the share card, share play button, playing GIF and location row taps.
        switch (v.getId()) {
            case R.id.rl_noteshare_common:
                // Opens the original item of the share by its type, using tid and pid from
                // shareBean; types not listed do nothing.
                if (shareBean.getType().equals("note_image") || shareBean.getType().equals("sharenote_shipin")) {//图片圈子小记
                    IntentUtils.gotoNoteDetails(mContext, shareBean.getTid(), shareBean.getPid());
                } else if (shareBean.getType().equals("note_text")) {//纯文字圈子小记
                    IntentUtils.gotoNoteDetails(mContext, shareBean.getTid(), shareBean.getPid());
                } else if (shareBean.getType().equals("note_yuyin")) {//说说音频
                    IntentUtils.gotoNoteDetails(mContext, shareBean.getTid(), shareBean.getPid());
                } else if (shareBean.getType().equals("story_details")) {//圈子故事
                    IntentUtils.gotoStoryDetails(mContext, shareBean.getTid(), shareBean.getPid());
                } else if (shareBean.getType().equals("story_text")) {//圈子故事
                    IntentUtils.gotoStoryDetails(mContext, shareBean.getTid(), shareBean.getPid());
                } else if (shareBean.getType().equals("remarks_note") || shareBean.getType().equals("remarks_story") || shareBean.getType().equals("remarks_diagnosis") || shareBean.getType().equals("story_shotimg")) {// 评论
                    IntentUtils.gotoAlbum_Single(mContext, shareBean.getImage());
                } else if (shareBean.getType().equals("BB")) {
                    IntentUtils.gotoBBDetails(mContext, String.valueOf(shareBean.getTid()), false);
                } else if (shareBean.getType().equals("corpus")) { //语料
                    String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                    IntentUtils.gotoCorpusDetails(mContext, shareBean.getCorpusVo(), 0, uid, false);
                } else if (shareBean.getType().equals(BaseConfig.shareType.FRIEND_TYPE)) { //朋友
                    IntentUtils.gotoTeamData(mContext, shareBean.getTid(), true);
                } else if (shareBean.getType().equals("wordend")) { //世界尽头
                    IntentUtils.gotoWorldEndH5(mContext, "世界尽头", String.valueOf(shareBean.getTarget_url()));
                } else if (shareBean.getType().equals("people")) {
                    IntentUtils.gotoOtherCenter(mContext, shareBean.getUid());
                }
                break;
            case R.id.iv_share_msg_play:
                // In share mode the shareBean image field is what is handed to the player as the
                // audio URL.
                startPlay(shareBean.getImage());
                break;
            case R.id.iv_radio_anim:
                stopPlay();
                break;
            case R.id.ll_location:
                locationCheckPermission();
                break;
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Receives results from other screens by message code; each attachment code replaces the
        // attachment mode, resets the other kind of media and switches which preview is visible.
        switch (msg.what) {
            // Album images are appended without duplicates and the mode becomes IMAGE; the list is
            // assumed to already lack the add tile, which the picker removal in onItemClick
            // ensures.
            case 108://相册图片
                attachment_type = "IMAGE";//附件类型  //  IMAGE（图片）VIDEO（视频）AUDIO（音频）
                List<String> list = (List<String>) msg.obj;
                for (String s : list) {
                    if (!TextUtils.isEmpty(s) && !select_result.contains(s)) {
                        select_result.add(s);
                    }
                }
                // The add tile is appended only while the list has fewer than 9 entries, so a list
                // that reaches 9 shows no add tile.
                if (select_result.size() < 9) {
                    select_result.add("");//添加一张空照片，用于添加照片点击
                }
                // Images and clips are exclusive, so any previous video or audio path is dropped.
                radio_url.clear();
                adapter.notifyDataSetChanged();
                rv.setVisibility(View.VISIBLE);
                ll_note_voice.setVisibility(View.GONE);
                ll_note_video.setVisibility(View.GONE);
                break;
            // A single camera photo is added the same way as album images, skipping a path already
            // present.
            case 109://拍照图片
                attachment_type = "IMAGE";
                String photo_path = (String) msg.obj;
                if (!select_result.contains(photo_path)) {
                    select_result.add(photo_path);
                }
                if (select_result.size() < 9) {
                    select_result.add("");//添加一张空照片，用于添加照片点击
                }
                radio_url.clear();
                adapter.notifyDataSetChanged();
                rv.setVisibility(View.VISIBLE);
                ll_note_voice.setVisibility(View.GONE);
                ll_note_video.setVisibility(View.GONE);
                break;
            // A video replaces everything: radio_url gets its path, select_result gets only its
            // extracted cover, and size and duration are measured for the request.
            case 110:
                attachment_type = "VIDEO";
                String radio_path = (String) msg.obj;
                radio_url.clear();
                radio_url.add(radio_path);
                cover = CommonUtils.getRadioCover(radio_path);
                size = (int) FileSizeUtil.getFileOrFilesSize(radio_path, 2);
                length = CommonUtils.getRadioDuration(radio_path);
                select_result.clear();
                select_result.add(cover);
                // inJustDecodeBounds reads only the image dimensions without allocating pixels;
                // the full cover is decoded separately for the tile below.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cover, options);
                coverWidth = options.outWidth;
                coverHeight = options.outHeight;
                adapter.notifyDataSetChanged();
                rv.setVisibility(View.GONE);
                ll_note_voice.setVisibility(View.GONE);
                ll_note_video.setVisibility(View.VISIBLE);
                iv_cover.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(cover)));
                break;
            // The message text is the audio path and duration in seconds separated by a comma, for
            // example "/x/a.amr,12" gives path /x/a.amr and length 12.
            case 111:
                attachment_type = "AUDIO";
                String info = (String) msg.obj;
                String[] parts = info.split(",");
                String radio_path2 = parts[0];
                radio_url.clear();
                radio_url.add(radio_path2);
                cover = CommonUtils.getRadioCover(radio_path2);
                size = (int) FileSizeUtil.getFileOrFilesSize(radio_path2, 2);
                length = Integer.valueOf(parts[1]);
                select_result.clear();
                select_result.add(cover);
                adapter.notifyDataSetChanged();
                rv.setVisibility(View.GONE);
                ll_note_voice.setVisibility(View.VISIBLE);
                ll_note_video.setVisibility(View.GONE);
                iv_msg_time.setText(length + "\"");
                // The bar grows with the clip up to 60 seconds as a share of 520 design units,
                // with a floor of 260 units; a 45 second clip gives 0.75 of 520, about 390, while
                // anything under 30 seconds gets the 260 floor.
                float weight = ((float) length) / 60;
                int width = (int) (AutoUtils.getDisplayWidthValue(520) * weight);
                int levelWidth = AutoUtils.getDisplayWidthValue(260);
                if (width < levelWidth) {
                    width = levelWidth;
                }
                ll_note_voice_content.getLayoutParams().width = width;
                ll_note_voice_content.setBackgroundResource(R.drawable.bg_worldend_content);
                break;
            // A location result; position 0 that is not from a search means no place was chosen,
            // so the address is cleared and the city is left unchanged.
            case 116:
                LocationVo address = (LocationVo) msg.obj;
                search_position = address.getPosition();
                if (search_position == 0 && !address.isSerchData()) {
                    tv_location_address.setText("");
                    detail_address = "";
                    break;
                }

                city = address.getCity();
                isSearchData = address.isSerchData();
                tv_location_address.setText(address.getTitle());
                detail_address = address.getTitle();
                break;
            // Returning to edit restores the add tile when the list was emptied.
            case 134://重新编辑
                if (select_result.size() == 0) {
                    select_result.add("");//添加一张空照片，用于添加照片点击
                }
                break;
            // Deletes the entry at the given index only when it exists; emptying the list restores
            // the add tile and image mode, and the grid becomes the visible preview.
            case 1024:
                int del_position = (int) msg.obj;
                if (select_result.size() > del_position) {
                    select_result.remove(del_position);
                    if (select_result.size() == 0) {
                        select_result.add("");//添加一张空照片，用于添加照片点击
                        attachment_type = "IMAGE";
                    }
                    adapter.notifyDataSetChanged();
                    rv.setVisibility(View.VISIBLE);
                    ll_note_voice.setVisibility(View.GONE);
                    ll_note_video.setVisibility(View.GONE);
                }
                break;
        }
    }

    //上传附件
    public void submit(final List<String> list) {
        // A missing uid falls back to "0" so the upload prefix is still image/0/.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        // total is captured for the progress messages sent to the handler as uploads complete.
        final int total = list.size();
        if (attachment_type.equals("VIDEO")) {
            dialog.show("正在上传");
        } else {
            dialog.show("正在上传\n1/" + list.size());
        }
        uploadUtils = new UploadUtils(mContext);
        final long upload_start_time = System.currentTimeMillis();
        // Uploads every file under the user's prefix and reports the resulting addresses in
        // onFinish; the progress callback is empty.
        uploadUtils.ossUpload("image/" + uid + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int progess) {

            }

            @Override
            public void onFinish(List<String> result) {
                long upload_end_time = System.currentTimeMillis();
                Log.d("upload_during", "" + (upload_end_time - upload_start_time));
                // The files uploaded here are the compressed copies made by upload, so they are
                // removed once uploaded.
                for (String path : list) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();//删除压缩的图片
                    }
                }
                // Images are posted immediately; for video these results are the cover addresses,
                // saved in videoCoverList for the video upload that follows the transcode.
                if (attachment_type.equals("IMAGE")) {
                    requestData("", result);
                } else if (attachment_type.equals("VIDEO")) {
                    videoCoverList = result;//封面
                    //压缩视频    压缩好了会调用下面的submitRadio
                    compressVideoResouce(mContext, radio_url.get(0));
                }
            }

            @Override
            public void onFailed(String failed) {
                dialog.onDealFailed("上传失败");
                tv_right.setEnabled(true);
            }
        }, new UploadDoneCallback() {
            @Override
            public void uploadDoneCallBack(int order) {
                Message message = new Message();
                message.what = 10;
                message.arg1 = total;
                message.arg2 = order;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Uploads the video file list, then posts the note with the first uploaded cover address as
     * cover and the video addresses as attachments.
     */
    public void submitRadio(final List<String> cover_list, List<String> radio_url) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        dialog.show("正在上传");
        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("image/" + uid + "/", radio_url, new ProgressCallback() {
            @Override
            public void onProgress(int progess) {

            }

            @Override
            public void onFinish(List<String> result) {
                requestData(cover_list.get(0), result);
            }

            @Override
            public void onFailed(String failed) {
                dialog.onDealFailed("上传失败");
                tv_right.setEnabled(true);
            }
        });
    }

    /**
     * Uploads the audio file as is and posts the note with an empty cover and the uploaded
     * addresses as attachments.
     */
    public void submitVoice(List<String> radio_url) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        dialog.show("正在上传");
        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("image/" + uid + "/", radio_url, new ProgressCallback() {
            @Override
            public void onProgress(int progess) {

            }

            @Override
            public void onFinish(List<String> result) {
                requestData("", result);
            }

            @Override
            public void onFailed(String failed) {
                dialog.onDealFailed("上传失败");
                tv_right.setEnabled(true);
            }
        });
    }


    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        // Closing the progress dialog cancels only the uploader kept in the field by submit;
        // submitRadio, submitVoice and submitShare use local instances this does not reach.
        if (uploadUtils != null) {
            uploadUtils.cancel(false);//不能中断请求
        }
    }

    /**
     * Compresses the given files, then submit uploads the compressed copies; the progress text
     * starts at 1 of n for images.
     */
    private void upload(final List<String> list) {
        if (attachment_type.equals("VIDEO")) {
            dialog.show("正在上传");
        } else {
            dialog.show("正在上传\n1/" + list.size());
        }
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onFailed() {
                dialog.onDealFailed("上传失败");
                tv_right.setEnabled(true);
            }

            @Override
            public void onSuccessed(List<String> destlist) {
                submit(destlist);
            }

            @Override
            public void onSuccessed(String file) {

            }
        });
    }

    /**
     * Compresses the given cover images and passes them with the current radio_url to submitRadio.
     */
    private void uploadVideoCover(final List<String> list) {
        dialog.show();
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onFailed() {
                dialog.onDealFailed("图片上传失败");
            }

            @Override
            public void onSuccessed(List<String> destlist) {
                submitRadio(destlist, radio_url);
            }

            @Override
            public void onSuccessed(String file) {

            }
        });
    }

    protected void requestData(final String cover_url, final List<String> attachmentsList) {
        // Any earlier request still held in requestHandle is cancelled so only the latest publish
        // reply is handled.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // When an upload already showed progress the dialog is left as is; it switches to the
        // publishing text only for shares or posts without cover and attachments.
        if (is_share == 1 || (TextUtils.isEmpty(cover_url) && (attachmentsList == null || attachmentsList.size() == 0))) {//分享
            dialog.show("发布中...");
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        // The shared item is flattened into JSON text sent as share_data; screenshot shares use
        // the third-party image address instead of the image field.
        if (is_share == 1) {
            JSONObject share_object = new JSONObject();
            share_object.put("title", shareBean.getTitle());
            share_object.put("description", shareBean.getDescription());
            if (shareBean.isShotShare()) {
                share_object.put("image", shareBean.getThridImage());//网络地址的图片(三方分享截图)
            } else {
                share_object.put("image", shareBean.getImage());//网络地址的图片
            }
            share_object.put("target_url", shareBean.getTarget_url());
            share_object.put("tid", shareBean.getTid());//动态分享时存放内容
            share_object.put("pid", shareBean.getPid());//动态分享时存放内容
            share_object.put("type", shareBean.getType());//分享类型
            share_object.put("length", shareBean.getLength());//BB语音
            share_object.put("sex", shareBean.getSex());//世界尽头sex
            share_object.put("corpusVo", shareBean.getCorpusVo());//语料
            share_object.put("uid", shareBean.getUid());//bb分享 accountType
            share_data = share_object.toJSONString();

        }
        // The note fields are sent as strings; size and length are the values measured when the
        // clip was attached and stay 0 for image notes.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("content", issueNotesEdit.getText().toString().trim());
        map.put("is_share", String.valueOf(is_share));
        map.put("share_data", share_data);
        JSONArray jsonArray = new JSONArray();
        // Attachment addresses are sent as a separate JSON array; null yields an empty array.
        if (attachmentsList != null) {
            for (String path : attachmentsList) {
                jsonArray.add(path);
            }
        }
        map.put("attachment_type", attachment_type); //   IMAGE（图片）VIDEO（视频）AUDIO（音频）
        map.put("cover", cover_url);
        map.put("size", String.valueOf(size));
        map.put("length", String.valueOf(length));
        map.put("display", display);
        BDLocation currentLocation = getLastLocation();

        // A city picked by the user is sent as city; otherwise the city of the last GPS fix, when
        // known, is sent as default_city, and neither is sent when both are missing.
        if (TextUtils.isEmpty(city)) {
            if (currentLocation != null && !TextUtils.isEmpty(currentLocation.getCity())) { //默认位置
                map.put("default_city", currentLocation.getCity());
            }

        } else {
            map.put("city", city);
        }
        map.put("province", province);
        map.put("topic_id", topic_id);
        map.put("position", detail_address);
        //发动态
        NotesModel model = new NotesModel(mContext);
        // The reply is parsed as NotesRes and handled by PageResponseHandler, which calls buileUI
        // on success.
        requestHandle = model.issueNotes(map, jsonArray, new ResponseHandler(new PageResponseHandler(mContext), NotesRes.class));

    }


    private BDLocation getLastLocation() {
        return BGpsManager.getInstance().getCurrentLocation();
    }


    /**
     * Reports the share to the server after the note exists; the uid stays empty when there is no
     * login token.
     */
    protected void fetchShareTimes(final NotesRes.DataBean dataBean) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(uid));
        //分享内容
        map.put("share_data", JSON.toJSONString(shareBean));
        // The new note's tid and pid are used when the publish reply is available; otherwise those
        // of the shared item.
        if (dataBean == null) {
            map.put("tid", shareBean.getTid());
            map.put("pid", shareBean.getPid());
        } else {
            map.put("tid", String.valueOf(dataBean.getTid()));
            map.put("pid", String.valueOf(dataBean.getPid()));
        }
        map.put("to_platform", shareBean.getPlatform());//分享平台

        CommonModel model = new CommonModel(mContext);
        requestHandle = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), ShareRes.class));
    }

    /**
     * Handles both publish and share replies; every failure path re-enables the publish button so
     * the user can try again.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;
        /**
         * Set when the handler is created just before the request is sent, so the log shows
         * request-to-reply time in milliseconds.
         */
        long start_time = System.currentTimeMillis();

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof NotesRes) {
                long end_time = System.currentTimeMillis();
                Log.d("server_res", "" + (end_time - start_time));
                // Only public notes announce the new note through EventBus; private notes are
                // published silently.
                if (display.equals("1")) {
                    EventBus.getDefault().post("NoteAddRes");
                }
                NotesRes notesRes = (NotesRes) entity;
                buileUI(notesRes.getData());
            } else if (entity instanceof ShareRes) {

            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // A server-side failure closes the dialog and shows the server's message.
            tv_right.setEnabled(true);
            dialog.dismiss();
            showToast(entity.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
            tv_right.setEnabled(true);
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            tv_right.setEnabled(true);
            onNetError();
            if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            tv_right.setEnabled(true);
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    //构建UI
    private void buileUI(NotesRes.DataBean dataBean) {
        // Notes in a topic refresh the BB detail screen through message 119 and a bbPubish event;
        // plain new notes ask the note list to change tab, and shares do neither.
        if (!TextUtils.isEmpty(topic_id)) {
            MessageHandlerStore.sendMessage(BBDetailsActivity.class, 119);
            EventBus.getDefault().post("bbPubish");
        } else if (shareBean == null) {
            EventBus.getDefault().post(new NoteChangeTabEvent());
        }
        // This local ShareBean describes the newly published note for the success screen and
        // shadows the field holding the item that was shared.
        ShareBean shareBean = new ShareBean();
        shareBean.setTarget_url(BaseConfig.ShareURL.notepadDetails(String.valueOf(dataBean.getPost().getTid()), String.valueOf(dataBean.getAuthor_id())));
        shareBean.setTitle(dataBean.getUsername() + "的咸鱼故事 · 小记");
        // Empty content gets a fixed default description; non-empty content gets four trailing
        // spaces appended.
        if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
            shareBean.setDescription("内文不重要，看图！");
        } else {
            shareBean.setDescription(dataBean.getPost().getContent() + "    ");
        }
        shareBean.setTid(String.valueOf(dataBean.getPost().getTid()));
        shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));
        // The share type and default text follow the first attachment's type, and a note without
        // attachments becomes note_text.
        if (dataBean.getAttachments() != null) {
            if (dataBean.getAttachments().get(0).getType().equals("AUDIO")) {
                shareBean.setType("note_yuyin");//小记语音类型
                shareBean.setLength(dataBean.getAttachments().get(0).getLength());
                if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
                    shareBean.setDescription("内文不重要，听声音！");
                } else {
                    shareBean.setDescription(dataBean.getPost().getContent() + "    ");
                }
                shareBean.setImageID(R.mipmap.icon_share_audio);
                shareBean.setNetImage(false);
            } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                shareBean.setType("note_image");
                if (TextUtils.isEmpty(dataBean.getPost().getContent())) {
                    shareBean.setDescription("内文不重要，看图！");
                } else {
                    shareBean.setDescription(dataBean.getPost().getContent() + "    ");
                }
            } else if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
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
        // Video shares use the uploaded cover and image shares the first image, both as network
        // images; audio keeps the local icon resource set above.
        if (dataBean.getAttachments() != null) {
            if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                shareBean.setImage(dataBean.getAttachments().get(0).getCover_path());
                shareBean.setNetImage(true);
            } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                shareBean.setImage(dataBean.getAttachments().get(0).getPath());
                shareBean.setNetImage(true);
            } else {
                shareBean.setNetImage(false);
            }
        }
        // Only when this note was itself a share is the share reported, tagged with the NOTE
        // platform.
        if (this.shareBean != null && this.shareBean.getType() != null) {

            this.shareBean.setPlatform("NOTE");//分享平台
            fetchShareTimes(dataBean);//发送分享请求
        }
        // The success screen receives the new note's share data, whether this was a share and the
        // visibility, and this screen finishes.
        Intent intent = new Intent(mContext, StoryPublishSuccessActivity.class);
        intent.putExtra("is_share", this.shareBean != null ? 1 : 0);
        intent.putExtra("sharebean", shareBean);
        intent.putExtra("display", display);
        startActivity(intent);
        finish();
    }

    //定位
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen dispatches the result to the methods annotated with request code 101
        // below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void locationCheckPermission() {
        // With location services on and fine location already granted, the permission request goes
        // through and getMyLocation reads the fix; otherwise the place picker opens without
        // location data.
        if (isLocationEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission
                        .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermissions();
                } else {
                    getMyLocationFail();
                }
            } else {
                int permission = PermissionChecker.checkPermission(mContext, Manifest.permission
                                .ACCESS_FINE_LOCATION, android.os.Process.myPid(),
                        android.os.Process.myUid(), getPackageName());
                if (permission == PermissionChecker.PERMISSION_GRANTED) {
                    requestLocationPermissions();
                } else {
                    getMyLocationFail();
                }
            }
        } else {
            getMyLocationFail();
        }
    }


    /**
     * On KitKat and later location is on when LOCATION_MODE is not off, and a missing setting
     * counts as off; older versions check that the allowed-providers list is non-empty.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void requestLocationPermissions() {
        // Storage, coarse and fine location and phone state are requested together under code 101;
        // success calls getMyLocation and any denial calls getMyLocationFail.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,//网络定位
                Manifest.permission.ACCESS_FINE_LOCATION,//GPS定位
                Manifest.permission.READ_PHONE_STATE};
        PermissionGen.needPermission(this, 101, permissions);
    }

    @PermissionSuccess(requestCode = 101)
    public void getMyLocation() {
        getLocation();
    }

    @PermissionFail(requestCode = 101)
    public void getMyLocationFail() {
        // The picker is told there is no location info so it opens without a current position.
        Intent intent = new Intent(this, LocationSelectActivity.class);
        intent.putExtra("location_info", false);
        startActivity(intent);
    }


    private void getLocation() {
        // Without a current fix nothing happens; with a fix but no city the picker opens without
        // location info.
        bdLocation = BGpsManager.getInstance().getCurrentLocation();
        if (bdLocation != null) {
            if (bdLocation.getCity() != null) {
                city = bdLocation.getCity();
                province = bdLocation.getProvince();
                Intent intent = new Intent(this, LocationSelectActivity.class);
                // The coordinate extra joins longitude then latitude with a comma.
                intent.putExtra("lat", bdLocation.getLongitude() + "," + bdLocation.getLatitude());
                intent.putExtra("city", bdLocation.getCity());
                // An address already shown tells the picker to restore the previous search
                // selection at search_position.
                if (TextUtils.isEmpty(tv_location_address.getText().toString())) {
                    intent.putExtra("isSearchData", false);
                } else {
                    intent.putExtra("isSearchData", true);
                }
                intent.putExtra("addressTitle", tv_location_address.getText().toString());
                intent.putExtra("position", search_position);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LocationSelectActivity.class);
                intent.putExtra("location_info", false);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops location updates and releases the player before the activity is torn down.
        bdLocation = null;
        BGpsManager.getInstance().mLocationClient.stop();
        stopPlay();
        super.onDestroy();
    }


    /**
     * Main-thread handler for the playback countdown and the upload counter posted by submit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://倒计时
                    // Counts down once a second while playing, showing the value in the note or
                    // share widget; at 0, or once playback stopped, it calls stopPlay, which
                    // restores the full length text.
                    if (audioDuring > 0 && isPLaying) {
                        audioDuring--;
                        if (is_share == 0) {
                            iv_msg_time.setText(audioDuring + "\"");
                        } else {
                            iv_share_msg_time.setText(audioDuring + "\"");
                        }
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        stopPlay();
                    }
                    break;

                case 10:
                    if (attachment_type.equals("VIDEO")) {
                        dialog.show("正在上传");
                    } else {
                        // The counter shows total minus order plus one over total; with arg1 3 and
                        // arg2 2 the text reads 2/3.
                        dialog.update("正在上传\n" + (msg.arg1 - msg.arg2 + 1) + "/" + msg.arg1);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * isPLaying drives the voice bar toggle and the countdown; mPlayer is released and nulled by
     * stopPlay.
     */
    boolean isPLaying = false;
    MediaPlayer mPlayer;

    public void startPlay(String url) {
        isPLaying = true;
        // The countdown starts from the note clip length or, in share mode, the shared item's
        // length.
        if (is_share == 0) {
            audioDuring = length;
            iv_msg_time.setText(length + "\"");
        } else {
            audioDuring = shareBean.getLength();
            iv_share_msg_time.setText(shareBean.getLength() + "\"");
        }
        // Any previous player is released so only one clip plays at a time.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            iv_radio_loading.setVisibility(View.VISIBLE);
            iv_radio_anim.setVisibility(View.GONE);
            iv_msg_pause.setVisibility(View.GONE);
            iv_msg_play.setVisibility(View.GONE);
            // Playback and the countdown start only after asynchronous preparation completes, when
            // the loading GIF gives way to the playing GIF.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    if (is_share == 0) {
                        iv_radio_anim.setVisibility(View.VISIBLE);
                        iv_msg_pause.setVisibility(View.GONE);
                        iv_msg_play.setVisibility(View.GONE);
                        iv_radio_loading.setVisibility(View.GONE);
                    } else {
                        iv_share_radio_anim.setVisibility(View.VISIBLE);
                        iv_share_msg_pause.setVisibility(View.GONE);
                        iv_share_msg_play.setVisibility(View.GONE);
                    }
                    mPlayer.start();
                    handler.sendEmptyMessage(0);
                }
            });
            //建立一个OnErrorListener的事件监听
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // On a player error the playing widgets are hidden and the play button is shown
                // again; the background animation, if any, is stopped on its last frame.
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AnimationDrawable anim;
                    if (is_share == 0) {
                        iv_radio_loading.setVisibility(View.GONE);
                        iv_radio_anim.setVisibility(View.GONE);
                        iv_msg_pause.setVisibility(View.GONE);
                        iv_msg_play.setVisibility(View.VISIBLE);
                        anim = (AnimationDrawable) iv_radio_anim.getBackground();
                    } else {
                        iv_share_radio_anim.setVisibility(View.GONE);
                        iv_share_msg_pause.setVisibility(View.GONE);
                        iv_share_msg_play.setVisibility(View.VISIBLE);
                        anim = (AnimationDrawable) iv_share_radio_anim.getBackground();
                    }
                    if (anim != null) {
                        anim.stop();
                        anim.selectDrawable(anim.getNumberOfFrames() - 1);
                    }
                    // The toast text is chosen from what first, then from extra when what is
                    // neither unknown nor server died.
                    if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                        Toast.makeText(mContext, "无法识别的文件", Toast.LENGTH_SHORT).show();
                    } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        Toast.makeText(mContext, "服务器开小差了", Toast.LENGTH_SHORT).show();
                    } else {
                        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                            Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
                        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                            Toast.makeText(mContext, "格式异常", Toast.LENGTH_SHORT).show();
                        } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                            Toast.makeText(mContext, "不支持的文件类型", Toast.LENGTH_SHORT).show();
                        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                            Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // isPLaying is cleared so the next tap on the voice bar starts playback again
                    // instead of calling stopPlay.
                    isPLaying = false;
                    return false;
                }
            });
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource can throw for a bad path; the flag is cleared and the player is
            // released through stopPlay.
            isPLaying = false;
            e.printStackTrace();
            stopPlay();
        }
    }

    public void stopPlay() {
        // Does nothing when no player exists; otherwise shows the play button, resets the time
        // text to the full length and releases the player.
        if (mPlayer != null) {
            isPLaying = false;
            if (is_share == 0) {
                iv_radio_loading.setVisibility(View.GONE);
                iv_radio_anim.setVisibility(View.GONE);
                iv_msg_pause.setVisibility(View.GONE);
                iv_msg_play.setVisibility(View.VISIBLE);
                iv_msg_time.setText(length + "\"");
            } else {
                iv_share_radio_anim.setVisibility(View.GONE);
                iv_share_msg_pause.setVisibility(View.GONE);
                iv_share_msg_play.setVisibility(View.VISIBLE);
                iv_share_msg_time.setText(shareBean.getLength() + "\"");
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Compresses the local share image before upload; a failure shows an error and re-enables the
     * publish button.
     */
    private void uploadShare(final List<String> list) {
        dialog.show();
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onFailed() {
                dialog.onDealFailed("图片上传失败");
                tv_right.setEnabled(true);
            }

            @Override
            public void onSuccessed(List<String> destlist) {
                submitShare(destlist);
            }

            @Override
            public void onSuccessed(String file) {

            }
        });
    }

    /**
     * The progress dialog cannot be cancelled while the share image uploads.
     */
    public void submitShare(final List<String> list) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        dialog.show("正在上传");
        dialog.setCancelable(false);
        UploadUtils uploadUtils = new UploadUtils(mContext);
        // A millisecond timestamp folder is added to the upload prefix.
        uploadUtils.ossUpload("image/" + uid + "/" + TimeUtil.currentTimeMillis() + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int progess) {
            }

            @Override
            public void onFinish(List<String> result) {
                if (result.size() > 0) {
                    // The uploaded address replaces the local path so share_data built in
                    // requestData points at the uploaded image.
                    shareBean.setImage(result.get(0));
                }
                for (String path : list) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();//删除压缩的图片
                    }
                }
                requestData("", result);
            }

            @Override
            public void onFailed(String failed) {
                dialog.onDealFailed("上传失败");
                tv_right.setEnabled(true);
            }
        });
    }


    /**
     * Plain index into the bitrate table; an index outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getEncodingBitrateLevel(int position) {
        return ENCODING_BITRATE_LEVEL_ARRAY[position];
    }

    /**
     * 压缩视频
     */
    public void compressVideoResouce(Context mContext, final String filepath) {
        // The transcode writes to one fixed file on external storage, deleted first so each run
        // starts fresh.
        String videoFile = Environment.getExternalStorageDirectory() + "/咸鱼故事/video/video.mp4";
        File compress_file = new File(videoFile);
        if (compress_file.exists()) {
            compress_file.delete();
        }
        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(mContext, filepath, videoFile);


        // The source width and height are read from metadata and passed to the transcoder so the
        // output keeps the source dimensions.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();

        retr.setDataSource(filepath);
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高度
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽度
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Level 9 selects 10,000,000 from the bitrate table.
        int transcodingBitrateLevel = 9;
        mShortVideoTranscoder.transcode(Integer.parseInt(width), Integer.parseInt(height), getEncodingBitrateLevel(transcodingBitrateLevel), false, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String savedPath) {
                // The transcoded file is handed to handler_video, which uploads it with the cover
                // addresses saved by submit.
                List<String> list = new ArrayList<String>();
                list.add(savedPath);
                Message message = new Message();
                message.obj = list;
                message.what = 0;
                handler_video.sendMessage(message);
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                // When transcoding fails the original file is uploaded instead, so publishing
                // still continues.
                List<String> list = new ArrayList<String>();
                list.add(filepath);
                Message message = new Message();
                message.obj = list;
                message.what = 0;
                handler_video.sendMessage(message);
            }

            @Override
            public void onSaveVideoCanceled() {
            }

            @Override
            public void onProgressUpdate(float percentage) {
            }
        });
    }

    /**
     * Cover addresses uploaded by submit in video mode, read by handler_video once the transcode
     * finishes.
     */
    List<String> videoCoverList = new ArrayList<>();
    /**
     * Posting through this handler runs submitRadio on the thread that created the activity rather
     * than on the transcoder's callback thread.
     */
    Handler handler_video = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//视频压缩完毕，开始传视频
                List<String> video_path = (List<String>) msg.obj;
                submitRadio(videoCoverList, video_path);
            }
        }
    };

}
