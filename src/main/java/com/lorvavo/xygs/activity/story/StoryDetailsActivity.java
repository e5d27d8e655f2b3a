/*
 * Shows one story's detail screen as a list. The list header holds the author, a WebView with the
 * story body, the praise avatars and the best comments, and each list row is one comment.
 * initConfigs reads the ids and mode flags from the intent, and initViews then calls loadDatas,
 * which sends two requests: story details and the comment list. Every request's reply comes back
 * to PageResponseHandler.onSuccess, which picks a branch by response class. The details branch
 * stores dataBean, then calls builderDetails and initWebview; the list branch calls buileUI. User
 * actions (collect, praise, follow, comment, publish, delete, review) each send a request whose
 * reply updates dataBean and redraws through buileFocus, buileCollect or builePraise. Image shares
 * capture filled layouts in AsyncTasks, compress and upload the image, then open
 * StoryShareActivity.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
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
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.evententity.EventRefreshRemarks;
import com.lorvavo.commonui.gallery.ImagePagerActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.MenuStoryMoreDialog;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.DetailPraiseActivity;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.message.RejectionLetterActivity;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.adapter.NoteDetailsPraiseAdapter;
import com.lorvavo.xygs.adapter.StoryRemarksAdapter;
import com.lorvavo.xygs.entity.CheckStoryRes;
import com.lorvavo.xygs.entity.CheckStroyEvent;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.PublishStoryRes;
import com.lorvavo.xygs.entity.RecommendVo;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.entity.StoryAddRemarksReplyVo;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryDetailsRes;
import com.lorvavo.xygs.entity.StoryRemarksListRes;
import com.lorvavo.xygs.entity.UpdateStoryRes;
import com.lorvavo.xygs.evententity.EditStroyEvent;
import com.lorvavo.xygs.evententity.ShareEvent;
import com.lorvavo.xygs.evententity.StoryRemarksEvent;
import com.lorvavo.xygs.fragment.StoryBlankFragment;
import com.lorvavo.xygs.fragment.StoryFollowFragment;
import com.lorvavo.xygs.fragment.StoryHotFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.ActivityCollector;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.RecyclerViewScrollListener;
import com.lorvavo.xygs.utils.RemarkWindow;
import com.lorvavo.xygs.utils.ShareReportUtils;
import com.lorvavo.xygs.utils.ShareUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class StoryDetailsActivity extends BaseListActivity {
    /**
     * Main list. getAdapter supplies its rows, getHeaderView and getFooterView supply the views
     * around them, and the scroll listener added in initViews hides or shows rl_topbar as the user
     * scrolls.
     */
    @BindView(R.id.rv_data)
    IRecyclerView rv_data;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    @BindView(R.id.rl_topbar)
    RelativeLayout rl_topbar;
    @BindView(R.id.ll_user_info)
    RelativeLayout llUserInfo;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.ll_story_operate)
    LinearLayout ll_story_operate;
    @BindView(R.id.riv_user_head)
    RoundImageView riv_user_head;

    /**
     * The views from here down to the backgrounds are the cards captured for image sharing.
     * showCommentShareDialog and setShareDiagnosisData fill the comment and diagnosis cards,
     * builderDetails fills their titles and cover backgrounds, and showStoryImageShareDialogNext
     * fills the picture, title, user and date.
     */
    @BindView(R.id.img_share_picture)
    ImageView imgSharePicture;
    @BindView(R.id.tv_share_title)
    TextView tv_share_title;

    @BindView(R.id.rl_shotshare_remarks)
    LinearLayout rl_shotshare_remarks;
    @BindView(R.id.tv_shotshare_author)
    TextView tv_shotshare_author;
    @BindView(R.id.tv_shotshare_by)
    TextView tv_shotshare_by;
    @BindView(R.id.tv_shotshare_title)
    TextView tv_shotshare_title;

    @BindView(R.id.ll_shotshare_diagnosis)
    LinearLayout ll_shotshare_diagnosis;
    @BindView(R.id.tv_shotshare_diagnosis_title)
    TextView tv_shotshare_diagnosis_title;
    @BindView(R.id.tv_shotshare_diagnosis_author)
    TextView tv_shotshare_diagnosis_author;
    @BindView(R.id.tv_diagnosis_username)
    TextView tv_diagnosis_username;
    @BindView(R.id.tv_diagnosis_hobby)
    TextView tv_diagnosis_hobby;
    @BindView(R.id.tv_diagnosis_role_type)
    TextView tv_diagnosis_role_type;
    @BindView(R.id.tv_diagnosis_publish_time)
    TextView tv_diagnosis_publish_time;
    @BindView(R.id.tv_diagnosis_content)
    TextView tv_diagnosis_content;

    @BindView(R.id.tv_share_user)
    TextView tvShareUser;
    @BindView(R.id.tv_share_date)
    TextView tvShareDate;
    @BindView(R.id.view_diagnosis_split)
    View view_diagnosis_split;
    @BindView(R.id.iv_loading_state)
    ImageView iv_loading_state;
    @BindView(R.id.ll_contribution_operate)
    LinearLayout ll_contribution_operate;
    @BindView(R.id.iv_shotshare_bg)
    ImageView iv_shotshare_bg;
    @BindView(R.id.iv_shotshare_diagnosis_bg)
    ImageView iv_shotshare_diagnosis_bg;


    private InputMethodManager imm;
    /**
     * Backing list of commentAdapter, the best-comments list in the header. getHeaderView hands
     * this same instance to the adapter, so the details branch of onSuccess can clear and refill
     * it and then only needs notifyDataSetChanged.
     */
    private List<StoryRemarksListRes.DataBean> comment_data = new ArrayList<>();
    /**
     * Overwritten in initConfigs by getStringExtra, which returns null when the extra is absent.
     * The empty default only holds until then. tid is sent with the details, comment-list and
     * comment-publish requests.
     */
    private String tid = "";
    private String pid = "";
    /**
     * Mirrors dataBean.getFavorited() != 0. It is set by builderDetails and buileCollect and
     * passed to the more-menu dialog so the menu can show the current collect state.
     */
    private boolean isCollect = false;
    /**
     * True only when a logged-in user's uid equals the story's author id. In the more menu it
     * switches menu items 2 and 3 between edit/delete for the author and collect/report for
     * everyone else.
     */
    private boolean isMyNoteDetails = false;//是否是我的故事

    /**
     * Full recommender list from the server, newest first after a praise. The praise adapter is
     * given a separate list holding at most the first five of these plus a "more" placeholder, so
     * click positions 0 to 4 index the same entries in both lists.
     */
    private List<RecommendVo> list = new ArrayList<>();
    /**
     * True while the comment window is replying to an existing comment (message 115).
     * fetchRemarksStory then adds quote_pid to the request. It is reset when the plain comment
     * window opens and after a reply succeeds.
     */
    private boolean publish_flag = false;
    private String quote_pid;
    private String reply_name = "";
    /**
     * True when the story's display value is 3. It decides whether the visibility action calls
     * requestPublish (make public) or getPrivateRelease(3) (make private). It also blocks
     * diagnosis invitations.
     */
    private boolean isPrivateStory = false;
    @BindView(R.id.pinglun)
    RemarkWindow remarkWindow;
    /**
     * isReplyRemarks makes builderDetails open the reply window and scroll to the comment given by
     * the intent's pid. is_contribution switches to review mode: a story with post status 2 gets
     * the pass/refuse/edit bar instead of the comment UI.
     */
    private boolean isReplyRemarks = false;
    private boolean is_contribution = false;

    @BindView(R.id.ll_group)
    View ll_group;
    @BindView(R.id.tv_public_publish)
    TextView tv_public_publish;
    @BindView(R.id.tv_edit_story)
    TextView tv_edit_story;
    @BindView(R.id.tv_refuse)
    TextView tv_refuse;
    @BindView(R.id.tv_pass)
    TextView tv_pass;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.tv_praise)
    TextView tv_praise;
    @BindView(R.id.iv_praise)
    ImageView iv_praise;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Lets builePraise skip loading the praise animation on its first call, which comes from
     * builderDetails. Only later calls, after an actual praise, load it.
     */
    boolean isFirst = true;
    /**
     * List position passed in by the caller. It is not used for layout here; it is echoed back in
     * StoryRemarksEvent after a comment is published so the caller can update that item.
     */
    private int position;
    private List<StoryRemarksListRes.DataBean> dataList;
    private List<StoryBean> moreDataList;
    /**
     * Name of the fragment that opened this screen. initViews sends it message 127, and it is sent
     * back as the type of StoryRemarksEvent.
     */
    private String from_class;
    ShareBean shareBean;

    /**
     * Header and footer views are inflated separately in getHeaderView and getFooterView and
     * looked up there with findViewById. ButterKnife does not bind them, so they stay null until
     * the base list class asks for the header and footer.
     */
    RelativeLayout ll_user;
    LinearLayout ll_webview_content, rl_footer;
    WebView webView;
    TextView btn_story_focus, tv_invitation_diagnosis, tv_hot_remarks, tv_all_remarks;

    LinearLayout ll_header, ll_praise, ll_diagnosis_remarks_layout, ll_story_copyright;
    RecyclerView recyclerView;
    ImageView iv_header;
    TextView tv_username, tv_hobby, tv_nick, tv_user_type, tv_story_title, tv_publish_time, tv_text_count, tv_read_count, tv_story_tag, tv_praise_num;
    View view_split, view_praise_top;
    RecyclerView rv_praise;
    /**
     * adapter drives the main comment rows and is created in getAdapter. commentAdapter shows the
     * best comments inside the header and is built with isPerfect set.
     */
    StoryRemarksAdapter adapter;
    ImageView img_praise_note;
    StoryRemarksAdapter commentAdapter;
    NoteDetailsPraiseAdapter praise_adapter;
    /**
     * vo is the last details response and dataBean is its data object, so vo.getData() and
     * dataBean are the same instance. dataBean stays null until the first successful details
     * reply, and myClick ignores taps until then.
     */
    StoryDetailsRes vo;
    /**
     * Story body text from the details reply. The asset page loaded into the WebView reads it back
     * through JsInteration.getContent.
     */
    private String content;
    private String id;
    StoryDetailsRes.DataBean dataBean;

    int fragment_height;
    int webviewHeight;
    /**
     * Praise uses its own handle, so other requests never cancel it. requestRemarkHandle is shared
     * by the comment list, collect, follow, delete and share-count requests: starting any of these
     * cancels whichever of them is still in flight.
     */
    public RequestHandle requestPraiseHandle;
    public RequestHandle requestRemarkHandle;
    /**
     * Glide options built once in initViews (center crop, default image as placeholder and error,
     * high priority). They are applied to every avatar and cover load on this screen.
     */
    RequestOptions options;

    /**
     * Request code checked in onActivityResult: a RESULT_OK result with this code adds one to the
     * comment count shown in the bottom bar.
     */
    public static final int code_add_remark = 100;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_story_details;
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

    /**
     * The title and left text are a single space and the right text is empty, so the transparent
     * top bar shows only the back icon and the more button.
     */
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
        return " ";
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

    /**
     * Back goes through onBackPressed, which also removes this activity from ActivityCollector and
     * unregisters it from EventBus before finishing.
     */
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
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }

    /**
     * Fills the diagnosis share card from one comment. It reads dataBean for the story title, so
     * it must only run after details have loaded. The first setText on the username is always
     * replaced by the remark-aware text below. The avatar is loaded only when a URL exists;
     * otherwise the view keeps whatever it showed before.
     */
    private void setShareDiagnosisData(StoryRemarksListRes.DataBean d_data) {
        tv_shotshare_diagnosis_title.setText(dataBean.getTitle() + "  by" + dataBean.getUsername());
        tv_diagnosis_username.setText(d_data.getUsername());
        String uname = d_data.getUsername();
        if (!TextUtils.isEmpty(d_data.getUsername_remark())) {
            String username_remark;
            // Remarks longer than four characters are cut to four plus two dots. For example, the
            // remark "abcdef" for user "Lin" is shown as "Lin(abcd..)"; a remark of "abc" is shown
            // whole as "Lin(abc)".
            if (d_data.getUsername_remark().length() > 4) {
                username_remark = d_data.getUsername_remark().substring(0, 4) + "..";
            } else {
                username_remark = d_data.getUsername_remark();
            }
            tv_diagnosis_username.setText(uname + "(" + username_remark + ")");
        } else {
            tv_diagnosis_username.setText(uname);
        }
        // The hobby text and its split line are shown only when a hobby exists. In the else branch
        // both are set to GONE, and the if branch does not make the hobby text visible again.
        if (!TextUtils.isEmpty(d_data.getHobby_drinking())) {//设爱好,布局就显示
            tv_diagnosis_hobby.setText("喜饮" + d_data.getHobby_drinking());
            view_diagnosis_split.setVisibility(View.VISIBLE);
        } else {
            tv_diagnosis_hobby.setVisibility(View.GONE);
            view_diagnosis_split.setVisibility(View.GONE);
        }
        // Role 1 shows the role badge and any other value hides it. This is the same rule
        // builderDetails uses for the author's badge.
        if (d_data.getRole() == 1) {
            tv_diagnosis_role_type.setVisibility(View.VISIBLE);
        } else {
            tv_diagnosis_role_type.setVisibility(View.GONE);
        }
        tv_diagnosis_publish_time.setText(BaseUtils.formatTime(d_data.getCreate_timestamp()));
        tv_diagnosis_content.setText(d_data.getContent());
        if (!TextUtils.isEmpty(d_data.getProfile_image_url())) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(d_data.getProfile_image_url()).apply(options)
                    .into(riv_user_head);
        }
    }

    /**
     * Registers this screen with ExitApplication and ActivityCollector, then sets the loading
     * image's background. The image itself is shown or hidden by loadDatas and the WebView
     * callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        ActivityCollector.addActivity(this, StoryDetailsActivity.class);
        initBg();
    }

    /**
     * Removes this screen from ActivityCollector and unregisters from EventBus before the default
     * back handling. onDestroy removes it from ActivityCollector again.
     */
    @Override
    public void onBackPressed() {
        ActivityCollector.removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onBackPressed();
    }

    protected void initBg() {
        iv_loading_state.setBackgroundResource(R.mipmap.icon_loading_state);
    }

    /**
     * 对bitmap进行缩放
     */
    public Bitmap zoomImage(Bitmap bgimage) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = screenWidth / width;
        matrix.postScale(scaleWidth, scaleWidth);
        // 缩放后的图片
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    /**
     * The ids and flags read here are used by loadDatas, which initViews calls, so these extras
     * must be present when the screen opens. position defaults to 0 and both booleans default to
     * false.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
        from_class = getIntent().getStringExtra("from_class");
        reply = getIntent().getStringExtra("reply");
        isReplyRemarks = getIntent().getBooleanExtra("isReplyRemarks", false);
        is_contribution = getIntent().getBooleanExtra("is_contribution", false);
        id = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("position", 0);

    }

    /**
     * Reply target from the intent, in the form "name,pid". builderDetails passes it on as message
     * 115, and handleMsg splits it on the comma.
     */
    private String reply;

    /**
     * Renders the details reply into the header and bottom bar and recomputes the author, collect
     * and private flags. It is called only from the details branch of
     * PageResponseHandler.onSuccess, after dataBean has been set to vo.getData(); both v and
     * dataBean therefore name the same object.
     */
    private void builderDetails(StoryDetailsRes vo) {
        this.vo = vo;
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        StoryDetailsRes.DataBean v = vo.getData();
        // Review mode with post status 2 shows the pass/refuse/edit bar and hides the
        // empty-comments footer, the diagnosis area, the normal operate bar and both comment
        // headings. buileUI checks the same condition so it does not show the footer again.
        if (is_contribution && v.getPost().getStatus() == 2) {
            ll_contribution_operate.setVisibility(View.VISIBLE);
            rl_footer.setVisibility(View.GONE);
            ll_diagnosis_remarks_layout.setVisibility(View.GONE);
            ll_story_operate.setVisibility(View.GONE);
            tv_all_remarks.setVisibility(View.GONE);
            tv_hot_remarks.setVisibility(View.GONE);
        }

        // The count is appended only when it is positive. For example, 3 comments gives the
        // comment label followed by " 3", and 0 gives the bare label.
        if (v.getComment_times() > 0)
            tv_remarks.setText("评论 " + v.getComment_times());
        else
            tv_remarks.setText("评论");

        tv_share.setText("分享");

        UserUtils.displayHead(mContext, v.getGender(), iv_header, v.getProfile_image_url());
        adapter.author_id = String.valueOf(vo.getData().getAuthor_id());
        tv_username.setText(v.getUsername());
        if (!TextUtils.isEmpty(v.getHobby_drinking())) {//设爱好,布局就显示
            tv_hobby.setText("喜饮" + v.getHobby_drinking());
        } else {
            view_split.setVisibility(View.GONE);
            tv_hobby.setVisibility(View.GONE);
        }
        // A remark that is empty or a single space counts as absent. With a remark, the name block
        // sits right of the avatar without vertical centering, so there is room for the remark
        // line. Without one, it is also centered vertically.
        if (!TextUtils.isEmpty(v.getUsername_remark()) && !" ".equals(v.getUsername_remark())) {
            tv_nick.setText("(" + v.getUsername_remark() + ")");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll_user.setLayoutParams(params);
            params.addRule(RelativeLayout.RIGHT_OF, iv_header.getId());
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            tv_nick.setText("");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, iv_header.getId());
            ll_user.setLayoutParams(params);
        }

        if (v.getRole() == 1) {
            tv_user_type.setText("官方");
            tv_user_type.setVisibility(View.VISIBLE);
        } else {
            tv_user_type.setVisibility(View.GONE);
        }
        tv_story_title.setText(v.getTitle());
        tv_publish_time.setText(BaseUtils.formatTime(v.getCreate_timestamp()));
        tv_text_count.setText(v.getWords_number() + "");
        tv_read_count.setText(v.getRead_times() + "");
        tv_story_tag.setText(v.getPost().getTags());
        content = v.getPost().getContent();

        // Rebuilt from the attachment paths on every details reply. The handler's image-click
        // message looks up the tapped URL in this list to choose where the gallery opens.
        imageList.clear();
        if (v.getAttachments() != null && v.getAttachments().size() > 0) {
            for (int i = 0; i < v.getAttachments().size(); i++) {
                imageList.add(v.getAttachments().get(i).getPath());
            }
        }
        buileFocus();
        if (dataBean.getIs_original() == 1) {
            ll_story_copyright.setVisibility(View.VISIBLE);
        } else {
            ll_story_copyright.setVisibility(View.GONE);
        }
        // A logged-out viewer, or a viewer who is not the author, sees the follow button. The
        // author sees the diagnosis-invite button. Review mode then hides the invite button in all
        // cases.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            btn_story_focus.setVisibility(View.VISIBLE);
            tv_invitation_diagnosis.setVisibility(View.GONE);
        } else {
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            if (String.valueOf(v.getAuthor_id()).equals(uid)) {
                btn_story_focus.setVisibility(View.GONE);
                tv_invitation_diagnosis.setVisibility(View.VISIBLE);
            } else {
                btn_story_focus.setVisibility(View.VISIBLE);
                tv_invitation_diagnosis.setVisibility(View.GONE);
            }
        }
        if (is_contribution) {
            tv_invitation_diagnosis.setVisibility(View.GONE);
        }
        // uid stays empty when logged out, so the comparison fails for any non-empty author id and
        // the author-only menu items are not offered.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (!uid.equals(String.valueOf(dataBean.getAuthor_id()))) {
            isMyNoteDetails = false;
        } else {
            isMyNoteDetails = true;
        }


        // Shows at most five recommender avatars plus a "more" item. For example, 7 recommenders
        // give 6 items (5 avatars and "more"), 5 recommenders also give 6, and 3 recommenders give
        // just those 3.
        if (dataBean.getRecommend() != null && dataBean.getRecommend().size() > 0) {
            ll_praise.setVisibility(View.VISIBLE);
            view_praise_top.setVisibility(View.VISIBLE);
            list.clear();
            list.addAll(dataBean.getRecommend());
            List<RecommendVo> newList = new ArrayList<>();
            if (list.size() >= 5) {
                newList.addAll(list.subList(0, 5));
                RecommendVo moreVo = new RecommendVo();
                moreVo.isMoreBtn = true;
                newList.add(moreVo);
            } else {
                newList.addAll(list);
            }
            praise_adapter = new NoteDetailsPraiseAdapter(mContext, newList);
            // The "more" item sends a logged-out user to the login action and a logged-in user to
            // DetailPraiseActivity. Any other item opens that recommender's home page, using list
            // because its first five entries match newList position for position.
            praise_adapter.setListener(new NoteDetailsPraiseAdapter.onItemClicListener() {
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
            rv_praise.setAdapter(praise_adapter);
        } else {
            ll_praise.setVisibility(View.GONE);
            view_praise_top.setVisibility(View.GONE);
        }
        builePraise();
        // Same collect rendering as buileCollect. It is repeated here so the first render also
        // sets isCollect before the more menu can read it.
        if (dataBean.getFavorited() == 0) {
            iv_collect.setImageResource(R.drawable.tab_storyd_collect_unchecked);
            isCollect = false;
        } else {
            iv_collect.setImageResource(R.drawable.tab_storyd_collect);
            isCollect = true;
        }
        if (dataBean.getFavorite_times() > 0) {
            tv_collect.setText("收藏 " + dataBean.getFavorite_times());
        } else {
            tv_collect.setText("收藏");
        }
        if (v.getDisplay() == 3) {
            isPrivateStory = true;
        } else {
            isPrivateStory = false;
        }

        // In reply mode this first opens the reply window through message 115, then scrolls to the
        // comment whose pid matches the intent's pid through message 111. If several comments
        // match, the last one wins. If the comment list has not arrived yet or nothing matches, it
        // scrolls for position 0.
        if (isReplyRemarks) {
            MessageHandlerStore.sendMessage(StoryDetailsActivity.class, 115, reply);
            int position = 0;
            if (adapter.getmDataList() != null && adapter.getmDataList().size() > 0) {
                for (int i = 0; i < adapter.getmDataList().size(); i++) {
                    if (pid.equals(String.valueOf(adapter.getmDataList().get(i).getPid()))) {
                        position = i;
                    }
                }
            }
            MessageHandlerStore.sendMessage(StoryDetailsActivity.class, 111, position);
        }

        initShareRemarks(dataBean.getUsername(), dataBean.getTitle());

        // With a cover, both share cards get it as their background. Without one, each card gets
        // its own default drawable.
        if (dataBean.getCover() != null && !TextUtils.isEmpty(dataBean.getCover().getPath())) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(dataBean.getCover().getPath()).apply(options)
                    .into(iv_shotshare_bg);
            Glide.with(mContext)
                    .asBitmap()
                    .load(dataBean.getCover().getPath()).apply(options)
                    .into(iv_shotshare_diagnosis_bg);
        } else {
            iv_shotshare_bg.setImageResource(R.drawable.icon_share_default_bg_fz);
            iv_shotshare_diagnosis_bg.setImageResource(R.drawable.icon_share_default_bg);
        }

        if (!TextUtils.isEmpty(dataBean.getTitle()))
            tv_shotshare_diagnosis_title.setText(dataBean.getTitle());
        tv_shotshare_diagnosis_author.setText(" " + dataBean.getUsername());

        // type is 1 only when a logged-in viewer is the author and 0 otherwise. The comment
        // adapter is then redrawn with that type and the author id set earlier.
        int type = 0;
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            String myUid = UserUtils.getLoginInfo(mContext).getData().getUid();
            if (myUid.equals(String.valueOf(dataBean.getAuthor_id())))
                type = 1;
            else type = 0;
        }
        adapter.type = type;
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the comment share card's author line and title. The "by" label is made visible here.
     */
    private void initShareRemarks(String uname, String title) {
        tv_shotshare_by.setVisibility(View.VISIBLE);
        tv_shotshare_author.setText(" " + uname);
        tv_shotshare_title.setText(title);
    }

    /**
     * Renders the praise state from dataBean: the icon follows the recommended flag, and the label
     * and header counter show the recommend count. It can make the praise row visible when list is
     * non-empty but never hides it; builderDetails handles hiding.
     */
    private void builePraise() {
        if (!isFirst)
            AnimationUtils.loadAnimation(mContext, R.anim.zan_scale);
        isFirst = false;
        if (dataBean.getRecommended() == 1) {
            iv_praise.setImageResource(R.drawable.tab_storyd_xianyu);
        } else {
            iv_praise.setImageResource(R.drawable.tab_storyd_xianyu_unchecked);
        }
        // The count is appended only when positive. For example, a count of 2 gives the label
        // followed by " 2", while the header counter always shows the number, including "0".
        if (dataBean.getRecommend_add() > 0) {
            tv_praise.setText("赏咸鱼 " + dataBean.getRecommend_add());
        } else {
            tv_praise.setText("赏咸鱼");
        }
        tv_praise_num.setText("" + dataBean.getRecommend_add());
        if (list.size() >= 5) {
        }
        if (list.size() > 0) {
            view_praise_top.setVisibility(View.VISIBLE);
            ll_praise.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the collect icon and count from dataBean and keeps isCollect in step with them. It
     * is called after the CollectVo reply has already flipped the local values.
     */
    private void buileCollect() {
        if (dataBean.getFavorited() == 0) {
            iv_collect.setImageResource(R.drawable.tab_storyd_collect_unchecked);
            isCollect = false;
        } else {
            iv_collect.setImageResource(R.drawable.tab_storyd_collect);
            isCollect = true;
        }
        if (dataBean.getFavorite_times() > 0) {
            tv_collect.setText("收藏 " + dataBean.getFavorite_times());
        } else {
            tv_collect.setText("收藏");
        }
    }

    /**
     * Followed values 0, 1 and 2 give the follow, followed and mutual-follow styles. Any other
     * value leaves the button exactly as it was.
     */
    private void buileFocus() {
        if (dataBean.getFollowed() == 0) {
            btn_story_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            btn_story_focus.setTextColor(getResources().getColor(R.color.white));
            btn_story_focus.setText("+ 关注");
        } else if (dataBean.getFollowed() == 1) {
            btn_story_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            btn_story_focus.setTextColor(getResources().getColor(R.color.color_666666));
            btn_story_focus.setText("已关注");
        } else if (dataBean.getFollowed() == 2) {
            btn_story_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            btn_story_focus.setTextColor(getResources().getColor(R.color.color_666666));
            btn_story_focus.setText("互相关注");
        }
    }

    /**
     * Binds the views, builds the Glide options, tells the opening fragment about this screen,
     * starts loading with the loading image shown, and hooks the top-bar hide/show to list
     * scrolling.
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
        findViewById(R.id.tv_title).setFocusableInTouchMode(true);
        findViewById(R.id.tv_title).requestFocus();

        // Message 127 goes to the fragment named in from_class. Any non-empty name other than the
        // two checked here goes to StoryHotFragment.
        if (!TextUtils.isEmpty(from_class)) {
            if (from_class.equals("StoryBlankFragment")) {
                MessageHandlerStore.sendMessage(StoryBlankFragment.class, 127);//消息forward
            } else if (from_class.equals("StoryFollowFragment")) {
                MessageHandlerStore.sendMessage(StoryFollowFragment.class, 127);
            } else {
                MessageHandlerStore.sendMessage(StoryHotFragment.class, 127);
            }
        }

        loadDatas(true);

        rv_data.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void hide() {
                rl_topbar.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                rl_topbar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The base class always gets false. isNeedDialog only controls the loading image, which the
     * WebView callbacks hide again. The details and comment-list requests use different handles,
     * so they run together and their replies may arrive in either order.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(false);
        if (isNeedDialog)
            iv_loading_state.setVisibility(View.VISIBLE);
        else iv_loading_state.setVisibility(View.GONE);
        requestStoryDetailsResult();
        requestRemarkListResult();
    }

    /**
     * Results are first passed to UMShareAPI so the share SDK can finish its flow. Then a
     * successful add-comment result adds one to the comment count on vo, which is the same object
     * as dataBean.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == code_add_remark && resultCode == RESULT_OK) {
            vo.getData().setComment_times(vo.getData().getComment_times() + 1);
            if (vo.getData().getComment_times() > 0)
                tv_remarks.setText("评论 " + vo.getData().getComment_times());
            else
                tv_remarks.setText("评论");
        }
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.rl_more, R.id.ll_operation_collect, R.id.ll_operation_praise, R.id.ll_operation_remarks, R.id.ll_operation_share, R.id.tv_refuse, R.id.tv_public_publish, R.id.tv_edit_story, R.id.tv_pass})
    public void myClick(View v) {
        // Every bound button first requires a login token; without one, LoginActivity opens
        // instead. With a token, taps do nothing until dataBean has arrived.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            if (dataBean == null) {//对象为空时，无法响应事件
                return;
            }
            switch (v.getId()) {

                // Opens the more menu with the author, collect and private flags, then dispatches
                // on the tapped menu item id.
                case R.id.rl_more:
                    if (dataBean != null) {
                        MenuStoryMoreDialog d = DialogUtils.showPopStoryMoreDialog(mContext, isMyNoteDetails, isCollect, isPrivateStory);
                        d.setOnClickMenu(new MenuStoryMoreDialog.OnClickMenu() {
                            @Override
                            public void onClickMenu(View view) {
                                switch (view.getId()) {
                                    case R.id.ll_menu1_group:
                                        showShareDialog(false, "", false);
                                        break;
                                    // For the author, a story with display 3 or -1 can always be
                                    // edited. Otherwise editing is blocked while post status is 2.
                                    // For anyone else this item toggles collect, with fast double
                                    // taps ignored.
                                    case R.id.ll_menu2_group:
                                        if (isMyNoteDetails) {
                                            if (dataBean.getDisplay() == 3 || dataBean.getDisplay() == -1) {
                                                //编辑
                                                gotoEditStroy();
                                            } else {
                                                if (dataBean.getPost().getStatus() == 2) {//审核中
                                                    dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                                } else {
                                                    //编辑
                                                    gotoEditStroy();
                                                }
                                            }
                                        } else {
                                            if (!BaseUtils.isFastDoubleClick())
                                                requestNoteColletResult();
                                        }
                                        break;

                                    // For the author, delete asks for confirmation first, with the
                                    // same display and status-2 rule as editing. For anyone else
                                    // this item opens ReportActivity with the story's tid and type
                                    // STORY.
                                    case R.id.ll_menu3_group:
                                        if (isMyNoteDetails) {//三个点的DEL操作
                                            if (dataBean.getDisplay() == 3 || dataBean.getDisplay() == -1) {
                                                //删除
                                                createAlertDialog();
                                            } else {
                                                if (dataBean.getPost().getStatus() == 2) {//审核中
                                                    dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                                } else {
                                                    createAlertDialog();
                                                }
                                            }
                                        } else {
                                            //举报
                                            Intent intent = new Intent(mContext, ReportActivity.class);
                                            intent.putExtra("type_id", String.valueOf(dataBean.getTid()));
                                            intent.putExtra("type", "STORY");
                                            startActivity(intent);
                                        }
                                        break;

                                    // Toggles visibility. Display 3 (private) publishes the story.
                                    // Display -1 publishes when post status is -2 and otherwise
                                    // makes the story private. Any other display is blocked while
                                    // status is 2; otherwise a private story is published and a
                                    // public one made private.
                                    case R.id.ll_menu4_group:
                                        if (dataBean.getDisplay() == 3 || dataBean.getDisplay() == -1) {
                                            if (isPrivateStory) {
                                                requestPublish();
                                            } else {
                                                if (dataBean.getPost().getStatus() == -2) {//被拒绝的
                                                    requestPublish();
                                                } else
                                                    getPrivateRelease(3);
                                            }
                                        } else {
                                            if (dataBean.getPost().getStatus() == 2) {//审核中
                                                dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                            } else {
                                                if (isPrivateStory) {
                                                    requestPublish();
                                                } else {
                                                    getPrivateRelease(3);
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                    }
                    break;
                case R.id.ll_operation_collect:
                    if (!BaseUtils.isFastDoubleClick()) requestNoteColletResult();
                    break;
                // A praise request is sent only when the viewer has not praised yet; otherwise a
                // toast says so. requestPraiseResult also ignores taps while a praise request is
                // in flight.
                case R.id.ll_operation_praise:
                    if (dataBean.getRecommended() == 0) {
                        requestPraiseResult();
                    } else
                        showToast("已经赏了");
                    break;
                // A gagged user gets a toast with the remaining days. Otherwise the reply target
                // is cleared, so this is a plain comment, the comment window opens, and after 500
                // ms the list scrolls to position 2 if any comments are loaded.
                case R.id.ll_operation_remarks:
                    if (BApplication.is_gag == 1) {
                        showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");
                    } else {
                        reply_name = "";
                        publish_flag = false;
                        DialogUtils.ShowPopwindowListDialog(mContext, remarkWindow, reply_name);
                        //评论事件
                        remarkWindow.setClickListener(new RemarkWindow.onConfirmClickListener() {
                            @Override
                            public void onOkClick() {
                                //发布评论
                                fetchRemarksStory(remarkWindow.getPubContent());
                            }
                        });
                        tv_collect.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (adapter.getmDataList().size() > 0)
                                    rv_data.smoothScrollToPosition(2);

                            }
                        }, 500);
                    }
                    break;
                case R.id.ll_operation_share:
                    showShareDialog(false, "", false);
                    break;
                // Refusing a submission opens RejectionLetterActivity with the story's tid and pid
                // and the id from the intent.
                case R.id.tv_refuse:
                    Intent intent = new Intent(mContext, RejectionLetterActivity.class);
                    intent.putExtra("tid", String.valueOf(dataBean.getPost().getTid()));
                    intent.putExtra("pid", String.valueOf(dataBean.getPost().getPid()));
                    intent.putExtra("id", id);
                    startActivity(intent);
                    break;
                case R.id.tv_pass:
                    //审核
                    fetCheckPass();
                    break;
                // Editing from the review bar is blocked while post status is 2, using the same
                // message as the more menu.
                case R.id.tv_edit_story:
                    if (dataBean.getPost().getStatus() == 2) {//审核中
                        dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                    } else {
                        gotoEditStroy();
                    }
                    break;

                // Same status-2 block, then the same private/public choice as the visibility item
                // in the more menu.
                case R.id.tv_public_publish:
                    if (dataBean.getPost().getStatus() == 2) {//审核中
                        dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                    } else {

                        if (isPrivateStory) {
                            requestPublish();
                        } else {
                            getPrivateRelease(3);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Copies the editable fields, including post status and display, into a StoryBean for
     * DeployStoryActivity. When an EditStroyEvent arrives later, onEventReceive finishes this
     * screen.
     */
    private void gotoEditStroy() {

        Intent intent = new Intent(mContext, DeployStoryActivity.class);
        StoryBean storyBean = new StoryBean();
        storyBean.setWords_number(dataBean.getWords_number());
        storyBean.setAuthor_id(dataBean.getAuthor_id());
        storyBean.setPid(dataBean.getPost().getPid());
        storyBean.setTid(dataBean.getPost().getTid());
        storyBean.setTitle(dataBean.getTitle());
        storyBean.setContent(dataBean.getPost().getContent());
        storyBean.setTags(dataBean.getPost().getTags());
        storyBean.setDisplay(dataBean.getDisplay());
        storyBean.setEdit_content(dataBean.getEdit_content());
        storyBean.setDescription(dataBean.getDescription());
        storyBean.setIs_original(dataBean.getIs_original());
        //发布时的状态
        storyBean.setStatus(dataBean.getPost().getStatus());
        intent.putExtra("story", storyBean);
        startActivity(intent);
    }

    /**
     * Sends only the tid. It cancels whatever requestHandle holds, which may be the details,
     * update, review or comment request. The reply goes to the PublishStoryRes branch.
     */
    protected void requestPublish() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        dialog.show();
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("tid", String.valueOf(dataBean.getPost().getTid()));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.pubStory(map, new ResponseHandler(new PageResponseHandler(mContext), PublishStoryRes.class));
    }

    /**
     * Sends the whole story back with the given display value; every call in this class passes 3.
     * The cover is included only when one exists. The reply goes to the UpdateStoryRes branch,
     * which marks the story private.
     */
    protected void getPrivateRelease(int display) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        dialog.show();
        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("tid", String.valueOf(dataBean.getPost().getTid()));
        map.put("pid", String.valueOf(dataBean.getPost().getPid()));
        if (dataBean.getCover() != null)
            map.put("cover", dataBean.getCover().getPath());
        map.put("is_original", String.valueOf(dataBean.getIs_original()));
        map.put("title", dataBean.getTitle());
        map.put("tag", dataBean.getPost().getTags());
        map.put("description", dataBean.getDescription());
        map.put("content", dataBean.getPost().getContent());
        map.put("words_number", String.valueOf(dataBean.getWords_number()));
        map.put("display", String.valueOf(display));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.updateStory(map, new ResponseHandler(new PageResponseHandler(mContext), UpdateStoryRes.class));
    }

    /**
     * Passes a reviewed story with action "1" and the intent's id. No progress dialog is shown
     * here. The CheckStoryRes branch shows a toast, posts CheckStroyEvent and finishes the screen.
     */
    protected void fetCheckPass() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("tid", String.valueOf(dataBean.getPost().getTid()));
        map.put("pid", String.valueOf(dataBean.getPost().getPid()));
        map.put("action", "1");//通过
        map.put("id", id);
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.checkStory(map, new ResponseHandler(new PageResponseHandler(mContext), CheckStoryRes.class));
    }

    /**
     * quote_pid is added only when publish_flag is set, which turns the request into a reply. The
     * StoryAddRemarksReplyVo branch reloads the comment list and adds one to the count.
     */
    protected void fetchRemarksStory(String content) {

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        dialog.show();
        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);
        map.put("content", content);
        if (publish_flag)
            map.put("quote_pid", quote_pid);
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.publishRemark(map, new ResponseHandler(new PageResponseHandler(mContext), StoryAddRemarksReplyVo.class));

    }

    /**
     * Closing the progress dialog also cancels both screenshot tasks, so image generation stops
     * when the user dismisses it.
     */
    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        if (generalmageTask != null && !generalmageTask.isCancelled()) {
            generalmageTask.cancel(true);
        }
        if (generalStoryImageTask != null && !generalStoryImageTask.isCancelled()) {
            generalStoryImageTask.cancel(true);
        }
    }

    /**
     * Triggered by a ShareEvent, whose isDiagnosis flag chooses between the diagnosis card and the
     * comment card. The chosen card is filled on the main thread before the background task
     * captures it.
     */
    private void showCommentShareDialog() {
        if (generalmageTask != null && !generalmageTask.isCancelled()) {
            generalmageTask.cancel(true);
        }
        dialog.show("生成中…");
        if (event != null) {
            shareBean = new ShareBean();
            if (event.isDiagnosis) {
                shareBean.setType("remarks_diagnosis");
                shareBean.setNetImage(false);
                shareBean.setTitle(getString(R.string.cope_diagnosis));
                shareBean.setExtraContent("（下载@咸鱼故事App，独创文章诊断玩法，重拾文艺评论传统！）");
                setShareDiagnosisData(event.diagnosis_data);

            } else {
                shareBean.setType("remarks_story");
                shareBean.setNetImage(false);
                shareBean.setExtraContent("（下载@咸鱼故事App，故事精彩，评论更精彩！）");
                shareBean.setTitle(getString(R.string.cope_remarks));
                tv_content.setText(event.remarks_content);
            }
        }
        generalmageTask = new AsyncTask<String, String, String>() {

            String url = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // The one-second wait gives the text and Glide images set just before time to
                    // be drawn before the layout is captured into a bitmap.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Without an event the capture falls back to the whole header layout.
                if (event != null) {
                    if (event.isDiagnosis)
                        url = ShareUtils.shotCustomView(ll_shotshare_diagnosis);
                    else
                        url = ShareUtils.shotCustomView(rl_shotshare_remarks);
                } else
                    url = ShareUtils.shotCustomView(ll_header);
                // Compresses the capture to at most 1080 px wide, as JPEG at quality 100, into a
                // folder on external storage, then deletes the raw capture. The local url shadows
                // the task field; this.url is the field, and onPostExecute reads the field, not
                // the returned value. If compression throws, the field still holds the raw capture
                // path.
                String sdCardPath = Environment.getExternalStorageDirectory() + "/咸鱼故事";
                String url;
                try {
                    String newPath = new Compressor(mContext).setMaxWidth(1080).setQuality(100)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(sdCardPath).compressToFile(new File(this.url)).getPath();
                    File file = new File(this.url);
                    if (file.exists()) {
                        file.delete();
                    }
                    this.url = newPath;
                    shareBean.setImage(this.url);
                    url = this.url;

                } catch (IOException e) {
                    e.printStackTrace();
                    url = null;
                }
                return url;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The tid and pid are taken from event.diagnosis_data in both the diagnosis and
                // the comment case, and the image path comes from the task field. The upload then
                // opens the share screen.
                shareBean.setShotShare(true);
                shareBean.setImage(url);


                StoryRemarksListRes.DataBean dataBean = event.diagnosis_data;
                shareBean.setTid(String.valueOf(dataBean.getTid()));
                shareBean.setPid(String.valueOf(dataBean.getPid()));
                uploadImage(url);

            }
        };
        generalmageTask.execute();
    }

    /**
     * Each new run cancels any earlier task still held in the same field before replacing it.
     */
    AsyncTask<String, String, String> generalmageTask, generalStoryImageTask;

    /**
     * Shows the progress dialog, cancels the task if the dialog is dismissed, and after 100 ms
     * starts a task that waits two seconds. The task then saves a capture of the WebView content
     * and hands the file path to showStoryImageShareDialogNext.
     */
    private void showStoryImageShareDialog() {
        if (generalStoryImageTask != null && !generalStoryImageTask.isCancelled()) {
            generalStoryImageTask.cancel(true);
        }//结束线程
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                generalStoryImageTask.cancel(true);
            }
        });
        dialog.show();
        generalStoryImageTask = new AsyncTask<String, String, String>() {

            String url = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    Thread.currentThread();
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                url = ShareUtils.savePic(ShareUtils.shotStoryDetailView(ll_webview_content));
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                showStoryImageShareDialogNext(url);

            }
        };
        new Handler().postDelayed(new Runnable() {
            public void run() {
                generalStoryImageTask.execute();
            }
        }, 100);
    }

    private void showStoryImageShareDialogNext(String webImageUrl) {
        // Loads the saved capture into the share picture. The ready callback reads
        // generalStoryImageTask only when it fires, by which time the field holds the task built
        // below, so the second capture runs once the picture is shown.
        Glide.with(mContext).load(new File(webImageUrl)).apply(options).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                generalStoryImageTask.execute();
                return false;
            }
        }).into(imgSharePicture);

        tv_share_title.setText(vo.getData().getTitle());
        tvShareUser.setText(vo.getData().getUsername());
        // Uses the first ten characters of the creation timestamp as the date; a shorter timestamp
        // would make substring throw.
        tvShareDate.setText(vo.getData().getCreate_timestamp().substring(0, 10));


        if (generalStoryImageTask != null && !generalStoryImageTask.isCancelled()) {
            generalStoryImageTask.cancel(true);
        }//结束线程
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                generalStoryImageTask.cancel(true);
            }
        });
        generalStoryImageTask = new AsyncTask<String, String, String>() {

            String url = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    Thread.currentThread();
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Captures the whole share scroll view and recompresses it to at most 480 px wide,
                // as WEBP at quality 90, into the shot subfolder. If compression fails, url keeps
                // the uncompressed capture path.
                ScrollView scrollView = (ScrollView) findViewById(R.id.ll_share_story);
                url = ShareUtils.shotScrollView(scrollView);
                String sdCardPath = Environment.getExternalStorageDirectory() + "/咸鱼故事" + "/shot";
                try {
                    url = new Compressor(mContext).setMaxWidth(480).setQuality(90)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP).setDestinationDirectoryPath(sdCardPath).compressToFile(new File(url)).getPath();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Builds a story_shotimg share with the compressed image and the story title
                // wrapped in title quotes, then uploads the image.
                shareBean = new ShareBean();
                shareBean.setTid(String.valueOf(dataBean.getPost().getTid()));
                shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));
                shareBean.setImage(url);
                shareBean.setShotShare(true);
                shareBean.setType("story_shotimg");
                shareBean.setTitle(getString(R.string.cope_story) + "《" + dataBean.getTitle() + "》");
                shareBean.setExtraContent("（下载@咸鱼故事App，写下你看到、听到、想到、梦到，用故事照亮世间每个孤独的角落！）");
                uploadImage(url);
            }
        };
    }

    public void uploadImage(String url) {
        upload(url);
    }

    /**
     * Uploads the single image under "image/<uid>/<millis>/", with uid "0" when empty; uid 42 at
     * millis 123 gives "image/42/123/". The first returned URL becomes the shareBean's third-party
     * image and StoryShareActivity opens with CLEAR_TOP. An empty result or a failure shows the
     * failed state.
     */
    private void upload(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) uid = "0";
        UploadUtils uploadUtils = new UploadUtils(mContext);
        uploadUtils.ossUpload("image/" + uid + "/" + TimeUtil.currentTimeMillis() + "/", list, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(List<String> result) {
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
            public void onFailed(String url) {
                dialog.onDealFailed("分享失败");
            }
        });
    }

    /**
     * 弹出分享画面
     */
    private void showShareDialog(boolean isShareImg, String img_url, boolean isDiagnosis) {
        // Link share: the target URL is built from the tid, author id and pid, and the type is
        // story_details with the cover as a network image, or story_text when there is no cover.
        // The image branch instead marks the bean as a screenshot share of a comment or diagnosis.
        shareBean = new ShareBean();
        if (!isShareImg) {
            shareBean.setTarget_url(BaseConfig.ShareURL.storyDetails(String.valueOf(dataBean.getPost().getTid()),
                    String.valueOf(dataBean.getAuthor_id()), String.valueOf(dataBean.getPost().getPid())));
            shareBean.setTitle(dataBean.getTitle());
            shareBean.setDescription(dataBean.getDescription() + " ");
            shareBean.setTid(String.valueOf(dataBean.getPost().getTid()));
            shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));

            if (dataBean.getCover() != null && !TextUtils.isEmpty(dataBean.getCover().getPath())) {
                shareBean.setType("story_details");
                shareBean.setNetImage(true);
                shareBean.setImage(dataBean.getCover().getPath());
            } else {
                shareBean.setType("story_text");
                shareBean.setNetImage(false);
            }
        } else {
            shareBean.setTid(String.valueOf(dataBean.getPost().getTid()));
            shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));
            shareBean.setShotShare(true);
            shareBean.setImage(img_url);
            if (!isDiagnosis) {
                shareBean.setType("remarks_story");
                shareBean.setNetImage(false);
                shareBean.setTitle(getString(R.string.cope_remarks));
            } else {
                shareBean.setType("remarks_diagnosis");
                shareBean.setNetImage(false);
                shareBean.setTitle(getString(R.string.cope_diagnosis));
            }
        }
        // The dialog lists icon1 and tittle1, and the tapped index p follows their order: 0 makes
        // a share image, 1 and 2 are in-app targets, and 3 to 7 go through the share SDK.
        final ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {


            @Override
            public void onItemClick(int p) {

                switch (p) {
                    case 0:
                        //做分享图片
                        // goto activity
                        shareBean = new ShareBean();
                        shareBean.setTid(String.valueOf(dataBean.getPost().getTid()));
                        shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));
                        shareBean.setShotShare(true);
                        shareBean.setType("story_shotimg");
                        shareBean.setTitle(getString(R.string.cope_story) + "《" + dataBean.getTitle() + "》");
                        shareBean.setExtraContent("（下载@咸鱼故事App，写下你看到、听到、想到、梦到，用故事照亮世间每个孤独的角落！）");
                        Intent intent1 = new Intent(mContext, StoryDetailShareActivity.class);
                        intent1.putExtra("storyDetails", vo);
                        intent1.putExtra("shareBean", shareBean);
                        mContext.startActivity(intent1);
                        break;
                    case 1:
                        // Index 1 stores the bean in ShareAplication's static state for
                        // ShareFriendSelectActivity to read, instead of passing it in the intent.
                        ShareAplication.setShareBean(shareBean);
                        ShareAplication.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        shareBean.setPlatform(BaseConfig.platform.NOTE);
                        IntentUtils.shareToNote(mContext, shareBean);
                        break;
                    case 3:
                        share(shareBean, SHARE_MEDIA.WEIXIN);
                        break;
                    case 4:
                        share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 5:
                        share(shareBean, SHARE_MEDIA.QQ);
                        break;
                    case 6:
                        share(shareBean, SHARE_MEDIA.QZONE);
                        break;
                    case 7:
                        share(shareBean, SHARE_MEDIA.SINA);
                        break;
                }
            }
        });
    }

    /**
     * Records the platform name on the bean, then attaches content per platform. SHARE_MEDIA.SINA
     * gets text made of the description, the link and appendVaule, plus an image: the local
     * screenshot, the network image, or the app logo. The other platforms get the screenshot file,
     * or a web card when a target URL exists; with neither, no media is attached.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null) {
            shareBean.setPlatform(share_media.toString());
            ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            if (share_media == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                    shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
                }//以下是微博的分享图片
                if (!shareBean.isShotShare()) {
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage umImage = new UMImage(mContext, shareBean.getImage());
                        shareAction.withMedia(umImage);
                    } else {
                        UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                        shareAction.withMedia(umImage);
                    }
                } else {
                    UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()));
                    shareAction.withMedia(umImage);
                }
            } else {//其他分享渠道的
                if (shareBean.isShotShare()) {
                    UMImage umImage = new UMImage(mContext, new File(shareBean.getImage()));
                    shareAction.withMedia(umImage);
                } else {
                    if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                        UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                        umWeb.setTitle(shareBean.getTitle());
                        umWeb.setDescription(shareBean.getDescription());
                        if (!TextUtils.isEmpty(shareBean.getImage())) {
                            // The thumbnail URL is the image URL plus scaleSuffix. That suffix is
                            // empty here, so the original image URL is used.
                            UMImage thumb = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                            umWeb.setThumb(thumb);
                        } else {
                            UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                            umWeb.setThumb(thumb);
                        }
                        shareAction.withMedia(umWeb);
                    }
                }
            }
            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }

    String appendVaule = "（下载@咸鱼故事App，写下你看到、听到、想到、梦到，用故事照亮世间每个孤独的角落！）";

    /**
     * Shows a toast with a platform name for WEIXIN, WEIXIN_CIRCLE, QQ and SINA; other platforms,
     * such as QZONE, get an empty name. On success it also reports the share through
     * ShareReportUtils with whatever shareBean currently holds.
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

            ShareReportUtils.fetchShareTimes(mContext, shareBean);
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
     * Appended to network image URLs when building share thumbnails; while empty, URLs are used
     * unchanged.
     */
    String scaleSuffix = "";

    //设置分享的图标和文本描述
    int[] icon1 = {R.mipmap.icon_share_createimg, R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note,
            R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone,
            R.mipmap.icon_share_weibo};
    String[] tittle1 = {"生成图片分享", "咸鱼好友", "咸鱼小记", "微信好友",
            "朋友圈", "QQ好友", "QQ空间", "微博"};

    /**
     * Registered as "control" on the WebView in initWebview. JavascriptInterface methods run off
     * the main thread, so each call is turned into a Message for handler: 0 means a content-height
     * report, 1 an image tap and 2 a link.
     */
    public class JsInteration {

        @JavascriptInterface
        public void setContentHight(String height) {
            Message message = new Message();
            message.what = 0;
            message.obj = height;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void onImageClick(String imageUrl) {
            Message message = new Message();
            message.what = 1;
            message.obj = imageUrl;
            handler.sendMessage(message);
        }

        /**
         * 得到正文内容
         */
        @JavascriptInterface
        public String getContent() {
            // Returns the body text saved by builderDetails; before the details arrive it is null.
            return content;
        }

        //页面跳转
        @JavascriptInterface
        public void pageHref(String url) {
            Message message = new Message();
            message.what = 2;
            message.obj = url;
            handler.sendMessage(message);
        }
    }


    /**
     * Pull-to-refresh and load-more are both off, so the refresh and paging callbacks below have
     * nothing to do.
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
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Creates the main comment adapter. Any item click simply reloads the whole comment list.
        adapter = new StoryRemarksAdapter(mContext);
        adapter.setCallBack(new OnListItemCallBack() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                requestRemarkListResult();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemInnerClick(View view, Object data, int tag) {

            }
        });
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


    @Override
    public View getHeaderView() {
        // Inflates the list header and looks up its views by id, because ButterKnife does not bind
        // them. The praise image ignores fast double taps and sends logged-out users to login.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_hot_remarks, null);
        AutoUtils.auto(headerView);
        ll_user = (RelativeLayout) headerView.findViewById(R.id.ll_user);
        img_praise_note = (ImageView) headerView.findViewById(R.id.img_praise_note);
        img_praise_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseUtils.isFastDoubleClick()) {
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        requestPraiseResult();
                    }
                }
            }
        });
        ll_webview_content = (LinearLayout) headerView.findViewById(R.id.ll_webview_content);
        webView = (WebView) headerView.findViewById(R.id.webView);
        ll_diagnosis_remarks_layout = (LinearLayout) headerView.findViewById(R.id.ll_diagnosis_remarks_layout);
        tv_invitation_diagnosis = (TextView) headerView.findViewById(R.id.tv_invitation_diagnosis);
        ll_praise = (LinearLayout) headerView.findViewById(R.id.ll_praise);
        rv_praise = (RecyclerView) headerView.findViewById(R.id.rv_praise);
        LinearLayoutManager manager_hor = new LinearLayoutManager(mContext);
        manager_hor.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_praise.setLayoutManager(manager_hor);
        // Adds 10 design units, converted by AutoUtils, on each side of every avatar in the
        // horizontal praise row.
        rv_praise.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = AutoUtils.getDisplayWidthValue(10);
                outRect.right = AutoUtils.getDisplayWidthValue(10);
            }
        });
        recyclerView = (RecyclerView) headerView.findViewById(R.id.rv_hot_remarks);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        tv_hobby = (TextView) headerView.findViewById(R.id.tv_hobby);
        tv_user_type = (TextView) headerView.findViewById(R.id.tv_user_type);
        tv_nick = (TextView) headerView.findViewById(R.id.tv_nick);
        tv_story_title = (TextView) headerView.findViewById(R.id.tv_story_title);

        tv_publish_time = (TextView) headerView.findViewById(R.id.tv_publish_time);
        tv_text_count = (TextView) headerView.findViewById(R.id.tv_text_count);
        tv_read_count = (TextView) headerView.findViewById(R.id.tv_read_count);
        tv_story_tag = (TextView) headerView.findViewById(R.id.tv_story_tag);
        view_praise_top = (View) headerView.findViewById(R.id.view_praise_top);
        view_split = (View) headerView.findViewById(R.id.view_split);
        ll_story_copyright = (LinearLayout) headerView.findViewById(R.id.ll_story_copyright);
        tv_praise_num = (TextView) headerView.findViewById(R.id.tv_praise_num);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The best-comments adapter shares comment_data by reference, so refilling that list in
        // onSuccess updates it.
        commentAdapter = new StoryRemarksAdapter(mContext);
        commentAdapter.isPerfect = true;
        commentAdapter.setmDataList(comment_data);
        recyclerView.setAdapter(commentAdapter);
        // Adding a diagnosis requires login and no gag. DiagnosisAddActivity then opens with the
        // story's tid.
        TextView btn_goto_diagnosis = (TextView) headerView.findViewById(R.id.btn_goto_diagnosis);
        btn_goto_diagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (BApplication.is_gag == 1) {
                        showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");
                    } else {
                        Intent intent = new Intent(mContext, DiagnosisAddActivity.class);
                        intent.putExtra("tid", tid);
                        startActivity(intent);
                    }
                }
            }
        });
        tv_hot_remarks = (TextView) headerView.findViewById(R.id.tv_hot_remarks);
        tv_all_remarks = (TextView) headerView.findViewById(R.id.tv_all_remarks);
        btn_story_focus = (TextView) headerView.findViewById(R.id.btn_story_focus);
        btn_story_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    requestFocusResult();
                }
            }
        });

        ll_header = (LinearLayout) headerView.findViewById(R.id.ll_header);
        // Both the avatar and the name block open the author's home page using dataBean's author
        // id.
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid", String.valueOf(dataBean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });
        ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid", String.valueOf(dataBean.getAuthor_id()));
                mContext.startActivity(intent);
            }
        });
        // Private stories cannot invite diagnoses; an alert explains this. Public stories open the
        // invite screen with the tid and pid.
        tv_invitation_diagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPrivateStory) {
                    DialogUtils.showAlert(mContext, "只有公开发布的故事才可进行相关操作哦！", "知道了");
                } else {
                    IntentUtils.gotoInviteDiagnosis(mContext, String.valueOf(dataBean.getPost().getTid()), String.valueOf(dataBean.getPost().getPid()));
                }
            }
        });
        return headerView;
    }

    /**
     * Runs on the main thread and carries out the JsInteration callbacks and external links. what
     * 0 resets the WebView to WRAP_CONTENT height and hides the loading image. The reported height
     * value itself is not read.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(param);
                iv_loading_state.setVisibility(View.GONE);

            } else if (message.what == 1) {
                if (!BaseUtils.isFastDoubleClick()) {
                    String imageUrl = (String) message.obj;
                    // Opens the gallery at the tapped image's index in imageList. A URL not in the
                    // list gives -1. The cast holds because imageList is created as an ArrayList.
                    int position = imageList.indexOf(imageUrl);
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("media_files", (ArrayList<String>) imageList);
                    intent.putExtra("media_index", position);
                    mContext.startActivity(intent);
                }
            } else if (message.what == 2) {
                // Opens the link with ACTION_VIEW in the BROWSABLE category. Clearing the
                // component and selector leaves only the URL to choose the app that handles it.
                String url = (String) message.obj;
                Uri uri = Uri.parse(url);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                viewIntent.setComponent(null);
                viewIntent.setSelector(null);
                startActivity(viewIntent);
            }
        }
    };

    @Override
    public View getFooterView() {
        // Inflates the footer. rl_footer is the empty-comments view, which buileUI shows when the
        // story has no comments.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_hot_remarks, null);
        AutoUtils.auto(footerView);
        rl_footer = (LinearLayout) footerView.findViewById(R.id.rl_footer);
        return footerView;
    }

    protected void requestPraiseResult() {

        // A new praise request is sent only when none exists or the previous one has finished, so
        // taps during a request are ignored. The PraiseVo branch then updates the count and the
        // avatars.
        if (requestPraiseHandle == null || requestPraiseHandle.isFinished()) {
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
            requestPraiseHandle = model.praise(map, new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));
        }
    }

    /**
     * Deletes by sending display -1 and status -1 for the story's tid and pid. This request also
     * uses requestRemarkHandle, so it cancels a comment-list or collect request still in flight.
     */
    protected void requestNoteDelResult() {
        dialog.show();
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
        map.put("display", "-1");
        map.put("status", "-1");
        NotesModel model = new NotesModel(mContext);
        requestRemarkHandle = model.storyDel(map, new ResponseHandler(new PageResponseHandler(mContext), DelNoteVo.class));
    }

    /**
     * The same request toggles collect: id is the tid and idtype is STORY. The CollectVo branch
     * flips the local flag and count; for example, favorited 1 with 5 collects becomes 0 with 4.
     */
    protected void requestNoteColletResult() {
        if (requestRemarkHandle != null) {
            requestRemarkHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", String.valueOf(dataBean.getPost().getTid()));
        map.put("pid", String.valueOf(dataBean.getPost().getPid()));
        map.put("idtype", "STORY");
        NotesModel model = new NotesModel(mContext);
        requestRemarkHandle = model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
    }

    //请求详情数据
    protected void requestStoryDetailsResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("pid", pid);
        map.put("uid", uid);
        if (!TextUtils.isEmpty(id) && !is_contribution)
            map.put("id", id);
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyDetails(map, new ResponseHandler(new PageResponseHandler(mContext), StoryDetailsRes.class));
    }

    /**
     * Cancels any other request on requestRemarkHandle before fetching the comment list. The reply
     * reaches buileUI through onSuccess.
     */
    protected void requestRemarkListResult() {
        if (requestRemarkHandle != null) {
            requestRemarkHandle.cancel(true);
        }
        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);
        StoryModel model = new StoryModel(mContext);
        requestRemarkHandle = model.storyRemarks(map, new ResponseHandler(new PageResponseHandler(mContext), StoryRemarksListRes.class));
    }

    //关注作者
    protected void requestFocusResult() {
        if (requestRemarkHandle != null) {
            requestRemarkHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("follow_uid", String.valueOf(dataBean.getAuthor_id()));
        CommonModel model = new CommonModel(mContext);
        requestRemarkHandle = model.followop(map, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
    }

    /**
     * Same request as the comment list, but the reply goes to MorePageResponseHandler, and no
     * earlier request on requestRemarkHandle is cancelled first.
     */
    protected void requestSearchMoreResult() {
        String uid = "";

        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);
        StoryModel model = new StoryModel(mContext);
        requestRemarkHandle = model.storyRemarks(map, new ResponseHandler(new MorePageResponseHandler(mContext), StoryRemarksListRes.class));

    }

    protected void fetchShareTimes() {
        if (requestRemarkHandle != null) {
            requestRemarkHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        // Takes tid, pid and platform from the current shareBean, so it must run after a share has
        // filled them. The ShareRes branch adds one to the share count on vo.
        map.put("uid", String.valueOf(uid));
        // share_data is the whole shareBean serialized as JSON, sent along with tid, pid and the
        // platform name.
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());

        map.put("to_platform", shareBean.getPlatform());
        CommonModel model = new CommonModel(mContext);
        requestRemarkHandle = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), ShareRes.class));
    }

    /**
     * Null or empty pages end paging. A page smaller than Constants.pageSize also ends paging but
     * is still appended; with a page size of 10, a page of 7 is appended and paging ends, while a
     * page of 10 keeps paging open.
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

    /**
     * No comments clears the list and shows the empty footer, except in review mode with post
     * status 2. Otherwise the heading shows the count, for example 4 comments gives the
     * all-comments label with "(4)", and the list is replaced with the new data.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            //清空数据，显示空,切显示底部footview
            clearListDat();
            if (!(is_contribution && dataBean != null && dataBean.getPost().getStatus() == 2))
                rl_footer.setVisibility(View.VISIBLE);
        } else {
            tv_all_remarks.setText("全部评论(" + dataList.size() + ")");
            rl_footer.setVisibility(View.GONE);
            clearListDat();
            appendListData(dataList);
        }
    }

    /**
     * Messages arrive through MessageHandlerStore. 111 carries a comment index and scrolls to
     * index + 2 after 500 ms. 114 reloads the comment list. The cases below parse comma-separated
     * strings.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 111:
                int p = (int) msg.obj;
                tv_collect.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (adapter.getmDataList().size() > 0)
                            rv_data.smoothScrollToPosition(p + 2);

                    }
                }, 500);
                break;
            case 114:
                requestRemarkListResult();
                break;
            // A gagged user gets only a toast. Otherwise "name,pid" is split on the comma: the pid
            // becomes quote_pid, the name is shown in the reply window, and publish_flag makes the
            // next publish a reply. A string without a comma would throw.
            case 115://是否是评论条目回复
                if (BApplication.is_gag == 1) {
                    showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");
                } else {
                    String s = (String) msg.obj;
                    publish_flag = true;
                    String[] str = s.split(",");
                    quote_pid = str[1];
                    reply_name = str[0];
                    DialogUtils.ShowPopwindowListDialog(mContext, remarkWindow, reply_name);
                    //评论事件
                    remarkWindow.setClickListener(new RemarkWindow.onConfirmClickListener() {
                        @Override
                        public void onOkClick() {
                            fetchRemarksStory(remarkWindow.getPubContent());
                        }
                    });
                }
                break;

            // Parses "row,attitude" and updates that row's diagnosis attitude. For example,
            // "2,good" changes row 2 and redraws only that row.
            case 129://修改STAR星
                String[] at_str = ((String) msg.obj).split(",");
                adapter.getmDataList().get(Integer.valueOf(at_str[0])).setDiagnosis_attitude(at_str[1]);
                adapter.notifyItemChanged(Integer.valueOf(at_str[0]));
                break;
            // Parses "row,favorited,favorite_times,recommended,recommend_add". For example,
            // "3,1,12,0,4" marks row 3 collected with 12 collects, not recommended, with a
            // recommend count of 4, and redraws that row.
            case 131://收藏
                String[] rep_str = ((String) msg.obj).split(",");
                adapter.getmDataList().get(Integer.valueOf(rep_str[0])).setFavorited(Integer.valueOf(rep_str[1]));
                adapter.getmDataList().get(Integer.valueOf(rep_str[0])).setFavorite_times(Integer.valueOf(rep_str[2]));
                adapter.getmDataList().get(Integer.valueOf(rep_str[0])).setRecommended(Integer.valueOf(rep_str[3]));
                adapter.getmDataList().get(Integer.valueOf(rep_str[0])).setPost_recommend_add(Integer.valueOf(rep_str[4]));
                adapter.notifyItemChanged(Integer.valueOf(rep_str[0]));
                break;

        }
    }

    /**
     * Deletion only starts after the user confirms. Cancelling closes the dialog and does nothing
     * else.
     */
    public void createAlertDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除")
                .setData("确定删除故事吗？删除后就再也找不回来喽！")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        requestNoteDelResult();
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Frees bm1, if set, before the base teardown, and removes this screen from ActivityCollector.
     */
    @Override
    public void onDestroy() {
        if (bm1 != null) {
            bm1.recycle();
            bm1 = null;
        }
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    Bitmap bm1;
    ShareEvent event;

    /**
     * EventRefreshRemarks updates a diagnosis attitude. adapter.map maps comment ids to row
     * indexes, so every row whose id matches is updated, and the quoted item in the row at the
     * event's position is updated too.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof EventRefreshRemarks) {
            //局部更新数据,通过map更新
            EventRefreshRemarks eventRefreshRemarks = (EventRefreshRemarks) mEvent;
            Map<Integer, Integer> map = adapter.map;
            Set<Integer> keys = map.keySet();
            for (Integer key : keys) {
                if (eventRefreshRemarks.id == key) {
                    adapter.getmDataList().get(map.get(key)).setDiagnosis_attitude(eventRefreshRemarks.attitude);
                    adapter.notifyItemChanged(map.get(key));
                }
            }

            adapter.getmDataList().get(eventRefreshRemarks.position).getQuote_info().setDiagnosis_attitude(eventRefreshRemarks.attitude);
            adapter.notifyItemChanged(eventRefreshRemarks.position);
        }

        // A ShareEvent is kept in event for showCommentShareDialog to read. An edit event closes
        // this screen. Login and logout reload both requests without showing the loading image.
        if (mEvent instanceof ShareEvent) {
            event = (ShareEvent) mEvent;
            showCommentShareDialog();
        } else if (mEvent instanceof EditStroyEvent) {
            finish();
        } else if (mEvent instanceof LoginEvent) {
            loadDatas(false);//刷新页面
        } else if (mEvent instanceof LogoutEvent) {
            loadDatas(false);//刷新页面
        }
    }

    /**
     * Attachment URLs of the current story, in server order. It is rebuilt by builderDetails and
     * read by the image-click message.
     */
    List<String> imageList = new ArrayList<>();

    /**
     * Runs after every details reply. It clears the WebView's cache, history and form data, turns
     * JavaScript on and caching off, and loads the asset page. File access is off, but pages under
     * android_asset still load. With no network it shows the no-network state and loads nothing.
     */
    private void initWebview() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            WebSettings websettings = webView.getSettings();
            websettings.setJavaScriptCanOpenWindowsAutomatically(true);
            websettings.setJavaScriptEnabled(true);
            websettings.setAppCacheEnabled(false);
            websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            websettings.setUseWideViewPort(true);
            websettings.setJavaScriptEnabled(true);
            websettings.setAllowFileAccess(false);
            websettings.setDomStorageEnabled(true);
            websettings.setLoadWithOverviewMode(true);
            websettings.setAppCacheEnabled(false);
            websettings.setSavePassword(true);

            websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setWebChromeClient(new WebChromeClient());

            if (BaseUtils.isNetworkAvailable(mContext) == 0) {//没有网络
                onDataArrivedWithNoNet();
                iv_loading_state.setVisibility(View.GONE);
            } else {
                webView.addJavascriptInterface(new JsInteration(), "control");
                webView.setWebViewClient(new WebViewClient() {

                    //覆写shouldOverrideUrlLoading：本地页面内部显示，其他网页交给浏览器打开
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Asset URLs load inside the WebView. Any other URL goes to the handler to
                        // open outside the app. Returning true stops the WebView from loading it
                        // itself.
                        if (url != null && url.startsWith("file:///android_asset/")) {
                            webView.loadUrl(url);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = url;
                            handler.sendMessage(message);
                        }
                        return true;
                    }

                    /**
                     * 网页开始加载
                     */
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        onDataArrived();
                        iv_loading_state.setVisibility(View.GONE);
                    }

                    /**
                     * 网页加载状态
                     */
                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);

                    }

                    /**
                     * 网页加载出错
                     */
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        onDataArrived();
                        iv_loading_state.setVisibility(View.GONE);
                    }
                });

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(param);
                webView.loadUrl(DEFAULT_URL);
                // If neither page-finished nor error has fired after 2.5 s, the content is marked
                // as arrived, the WebView is resized and the loading image is hidden anyway; this
                // also runs when the page did finish.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDataArrived();
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        webView.setLayoutParams(param);
                        iv_loading_state.setVisibility(View.GONE);
                    }
                }, 2500);

            }

        }
    }

    public static final String TITLE_PARAM = "TITLE_PARAM";

    public static final String CONTENT_PARAM = "CONTENT_PARAM";

    public static final String TITLE_PLACEHOLDER_PARAM = "TITLE_PLACEHOLDER_PARAM";

    public static final String CONTENT_PLACEHOLDER_PARAM = "CONTENT_PLACEHOLDER_PARAM";

    /**
     * Asset page that renders the story body. It fetches the text through control.getContent and
     * reports back through the other JsInteration methods.
     */
    private static final String DEFAULT_URL = "file:///android_asset/android-details2.html";

    /**
     * Resumes the WebView and tells the NIM message service which chat account is current, using
     * its all-accounts constant with no session type.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();

        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
    }

    @Override
    public void onPause() {
        if (webView != null)
            webView.onPause();
        super.onPause();
    }

    /**
     * Reply handler used only by requestSearchMoreResult. Success only dismisses the dialog. On
     * failure or timeout, a details response marks the load-more footer as failed; anything else
     * shows a message.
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
            if (o instanceof StoryDetailsRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
            showToast(getString(R.string.net_error));
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            setRefreshing(false);
            if (o instanceof StoryDetailsRes) {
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
            if (o instanceof StoryDetailsRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * One handler instance is created for each request. onSuccess picks a branch by the reply's
     * class, so adding a request type means adding a branch here.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof StoryDetailsRes) {
                dialog.dismiss();
                setRefreshing(false);
                StoryDetailsRes storyBean = (StoryDetailsRes) o;
                dataBean = storyBean.getData();
                // Best comments are shown under their heading when present; otherwise the heading
                // and list are hidden.
                if (storyBean.getData().getBest_comment() != null && storyBean.getData().getBest_comment().size() > 0) {
                    tv_hot_remarks.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    comment_data.clear();
                    comment_data.addAll(storyBean.getData().getBest_comment());
                    commentAdapter.notifyDataSetChanged();
                    tv_hot_remarks.setText("精彩评论");
                } else {
                    tv_hot_remarks.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Exceptions while rendering or setting up the WebView are only printed, so one
                // failure can leave the screen partly drawn without an error state.
                try {
                    builderDetails(storyBean);
                    initWebview();
                    if (is_contribution) {
                        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (o instanceof StoryRemarksListRes) {
                StoryRemarksListRes bean = (StoryRemarksListRes) o;
                dataList = bean.getData();
                buileUI();
            } else if (o instanceof FocusVo) {
                dialog.dismiss();
                if (dataBean.getFollowed() == 0) {
                    dataBean.setFollowed(1);
                } else {
                    dataBean.setFollowed(0);
                }
                buileFocus();
                EventBus.getDefault().post("follow");
            } else if (o instanceof DelNoteVo) {
                dialog.dismiss();
                showToast("删除故事成功");
                MessageHandlerStore.sendMessage(122);
                finish();
            } else if (o instanceof CollectVo) {
                EventBus.getDefault().post(new CollectVo());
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
                rv_data.setVisibility(View.VISIBLE);
                dataBean.setRecommend_add(dataBean.getRecommend_add() + 1);
                dataBean.setRecommended(1);
                RecommendVo vo = new RecommendVo();
                vo.setAuthor_id(Integer.valueOf(UserUtils.getLoginInfo(mContext).getData().getUid()));
                vo.setProfile_image_url(UserUtils.getLoginInfo(mContext).getData().getProfile_image_url());
                //新的赏放在最前面
                Collections.reverse(list);
                list.add(vo);
                Collections.reverse(list);
                List<RecommendVo> newList = new ArrayList<>();
                if (list.size() >= 5) {
                    newList.addAll(list.subList(0, 5));
                    RecommendVo moreVo = new RecommendVo();
                    moreVo.isMoreBtn = true;
                    newList.add(moreVo);
                } else {
                    newList.addAll(list);
                }
                praise_adapter = new NoteDetailsPraiseAdapter(mContext, newList);
                praise_adapter.setListener(new NoteDetailsPraiseAdapter.onItemClicListener() {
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
                rv_praise.setAdapter(praise_adapter);
                builePraise();
            }
            // This is a separate if rather than part of the chain above, so comment replies are
            // checked for every reply type. A non-null quota_info marks a reply and clears the
            // reply state; either way the list reloads, the count grows by one and
            // StoryRemarksEvent goes out with the caller's position and from_class.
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
                if (comment_times > 0)
                    tv_remarks.setText("评论 " + comment_times);
                else
                    tv_remarks.setText("评论");
                StoryRemarksEvent event = new StoryRemarksEvent();
                event.position = position;
                event.type = from_class;
                EventBus.getDefault().post(event);
            } else if (o instanceof UpdateStoryRes) {
                EventBus.getDefault().post("storysuss");
                isPrivateStory = true;
                dialog.onSuccessed("故事已设为仅\n自己可见");
                dataBean.setDisplay(3);
            } else if (o instanceof PublishStoryRes) {
                dialog.dismiss();
                EventBus.getDefault().post("storysuss");
                // A private story with post status 2 or -2 goes to StoryPublishSuccessActivity2
                // with a link-share bean, display 1 and status 2, and this screen closes.
                // Otherwise the story is marked public with display 1.
                if (isPrivateStory && (dataBean.getPost().getStatus() == 2 || dataBean.getPost().getStatus() == -2)) {
                    dialog.dismiss();
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTid(String.valueOf(dataBean.getTid()));
                    shareBean.setTitle(dataBean.getTitle());
                    shareBean.setDescription(dataBean.getDescription() + " ");
                    if (dataBean.getCover() != null)
                        shareBean.setImage(dataBean.getCover().getPath());
                    shareBean.setPid(String.valueOf(dataBean.getPost().getPid()));
                    shareBean.setTarget_url(BaseConfig.ShareURL.storyDetails(String.valueOf(dataBean.getTid()),
                            String.valueOf(dataBean.getAuthor_id()), String.valueOf(dataBean.getPost().getPid())));
                    Intent intent = new Intent(mContext, StoryPublishSuccessActivity2.class);
                    intent.putExtra("display", String.valueOf(1));
                    intent.putExtra("status", String.valueOf(2));
                    intent.putExtra("shareBean", shareBean);
                    intent.putExtra("des_state", 0);
                    startActivity(intent);
                    finish();
                } else {
                    dataBean.setDisplay(1);
                    isPrivateStory = false;
                    dialog.onSuccessed("故事已设为所\n有人可见");
                }
            } else if (o instanceof CheckStoryRes) {
                dialog.dismiss();
                showToast("审核通过");
                EventBus.getDefault().post(new CheckStroyEvent());
                finish();
            } else if (o instanceof ShareRes) {
                dialog.dismiss();
                StoryDetailsActivity.this.vo.getData().setShare_times(StoryDetailsActivity.this.vo.getData().getShare_times() + 1);
                tv_share.setText("分享");
            }
        }

        /**
         * Every failure shows the server message and closes the dialog. For details replies, code
         * 8011 hides the more button and shows the deleted-content empty state; any other code
         * shows the failed state. Both paths hide the loading image.
         */
        @Override
        public void onFail(BaseEntity o) {
            showToast(o.msg);
            dialog.dismiss();
            if (o instanceof StoryDetailsRes) {
                if (o.code.equals("8011")) {
                    rl_more.setVisibility(View.GONE);
                    onDataArrivedEmpty(" 内容已被作者删除", R.mipmap.icon_content_delete);
                    iv_loading_state.setVisibility(View.GONE);
                    setRefreshing(false);
                } else {
                    showToast(o.msg);
                    onDataArrivedFailed();
                    iv_loading_state.setVisibility(View.GONE);
                    setRefreshing(false);
                }
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Only a failed details request switches the page to the no-network state; other requests
         * just show a toast.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof StoryDetailsRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
                iv_loading_state.setVisibility(View.GONE);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timed-out details request shows the failed state and hides the loading image; other
         * requests show the network-error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof StoryDetailsRes) {
                setRefreshing(false);
                onDataArrivedFailed();
                iv_loading_state.setVisibility(View.GONE);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
