/*
 * Shows one BB topic: a header with the topic's name, description and image, above a paged list of
 * notes posted under it, where each row can be praised, followed, deleted or reported, and shared.
 * refreshView starts two requests together, the first page of notes and the topic info. The inner
 * PageResponseHandler routes each reply by its entity type into buileUI, buileBB or an in-place
 * row update, and MorePageResponseHandler passes later pages to buildUIMore. Each row action
 * stores its row in operation_position before sending a request, and the handlers read it back.
 * Sharing builds a ShareBean in showShareDialog and hands it either to in-app screens or to the
 * Umeng ShareAction in share(), whose listener reports successful shares.
 */
package com.lorvavo.xygs.activity.note.bb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestHandle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.LogoutEvent;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueNotesActivity;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.adapter.NoteOtherMediaAdapter;
import com.lorvavo.xygs.entity.BBDetailsRes;
import com.lorvavo.xygs.entity.BBVo;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NoteIndexRes;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.RecyclerViewScrollListener2;
import com.lorvavo.xygs.utils.ShareReportUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the hooks BaseListActivity asks for (adapter, layout manager, header, refresh and
 * load-more callbacks); the views cached in getHeaderView and the adapter from getAdapter are used
 * later by the response handlers.
 */
public class BBDetailsActivity extends BaseListActivity {

    /**
     * Topic id read from the launching intent. It is sent as topic_id with every list request and
     * as id for topic info, and it is also passed to IssueNotesActivity and into the topic share
     * URL.
     */
    private String topic_id;
    /**
     * True when the launching intent marks the topic as past; this hides the past-topics link and
     * moves the share button to the right edge.
     */
    private boolean isbb_outtime = false;
    /**
     * Set by showMoreDialog when the logged-in uid equals the row's author id; the popup's OK
     * callback reads it later to choose delete over report.
     */
    private boolean isMyNote = false;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.rl_top_layout)
    RelativeLayout rl_top_layout;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.tv_bb_titlelist)
    TextView tv_bb_titlelist;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.iv_share)
    ImageView iv_share;

    /**
     * Created in getAdapter. initViews attaches the row callbacks to it, and the handlers update
     * its rows in place.
     */
    NoteOtherMediaAdapter adapter;
    /**
     * These four views live in the list header and are looked up in getHeaderView rather than
     * bound by ButterKnife.
     */
    LinearLayout ll_bb_blank;
    TextView tv_bb_title;
    TextView tv_bb_content;
    ImageView img_bb_header;

    /**
     * Latest first-page and next-page results; buileUI and buildUIMore read them right after a
     * handler stores them.
     */
    private List<? extends BaseEntity> dataList;
    private List<? extends BaseEntity> moreDataList;
    /**
     * Handle for topic-info and share-report requests, kept apart from the inherited requestHandle
     * so that loading notes does not cancel topic info; the two calls that use this handle do
     * cancel each other.
     */
    RequestHandle requestHandle1;

    /**
     * Adapter index of the row last acted on (praise, more, follow); requestNoteDelResult, the
     * report intent and the follow handler read it back.
     */
    private int operation_position;

    /**
     * Rebuilt on each showShareDialog call and read later by share() and by umShareListener.
     */
    ShareBean shareBean;
    /**
     * Whether the current share is the topic itself; share() picks the SINA tagline by it.
     */
    boolean isShareBB;

    /**
     * Topic from the last topic-info reply; it stays null until that reply arrives, and
     * showShareDialog returns early for the topic while it is null.
     */
    private BBVo vo;

    /**
     * Glide options for the header image, created at the end of initViews.
     */
    RequestOptions options;

    /**
     * Kept so buileBB can remove the previous listener before adding a new one. buileBB runs on
     * every topic-info reply, so without this each refresh would add another listener to the list.
     */
    private RecyclerViewScrollListener2 bbScrollListener;

    @Override protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        topic_id = getIntent().getStringExtra("topic_id");
        // Defaults to false, so a launch without the extra shows the topic as current.
        isbb_outtime = getIntent().getBooleanExtra("isbb_outtime", false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected int getContentViewResId() {
        return R.layout.activity_bb_details;
    }

    @Override public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override public boolean isSysytemStatusLight() {
        return true;
    }

    @OnClick({ R.id.ll_back, R.id.tv_bb_titlelist, R.id.ll_share, R.id.ll_group, R.id.tv_add_bb })
    public void myClick(View v) {
        // Dispatches header-bar taps. ll_share shares the topic itself, so the 0 it passes only
        // fills the position parameter.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_bb_titlelist:
                Intent intent = new Intent(mContext, BBPastHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_share:
                showShareDialog(0, true);
                break;
            case R.id.tv_add_bb:
                // Adding a note needs a token; without one the login action screen opens instead.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                } else {
                    // An is_gag value of 1 blocks posting and shows a toast with the remaining
                    // days from gag_days.
                    if (BApplication.is_gag == 1) {
                        showToast("您已被禁言，距恢复正常服务还有" + BApplication.gag_days + "天");
                    } else {
                        // topic_id is forwarded so the new note is posted under this topic.
                        Intent intent1 = new Intent(mContext, IssueNotesActivity.class);
                        intent1.putExtra("topic_id", topic_id);
                        startActivity(intent1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share API so it can finish share and authorization flows
        // that return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // A published note (the "bbPubish" string event), a login or a logout all reload both list
        // and topic, because the list request carries the current uid.
        if (mEvent.equals("bbPubish")) {
            refreshView();
        } else if (mEvent instanceof LogoutEvent || mEvent instanceof LoginEvent) {
            refreshView();
        }
    }

    @Override protected void initViews() {
        super.initViews();
        // Binding comes first because buileBB and the scroll callbacks use these bound fields.
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        // Starts the first load; the adapter used just below is the one getAdapter returned.
        loadDatas(true);
        adapter.setListener(new NoteOtherMediaAdapter.onItemClicListener() {
            @Override public void onPraiseClick(View view, int position) {

                // Praise needs a login. The row index is saved before the request so that the
                // reply updates the same row.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                    return;
                } else {
                    operation_position = position;
                    NoteVo vo = adapter.getmDataList().get(position);
                    requestPraiseResult(String.valueOf(vo.getTid()), String.valueOf(vo.getPid()));
                }
            }

            @Override public void onShareClick(View view, int position) {
                // Shares one note, so isShareBB is false and position picks the row.
                showShareDialog(position, false);
            }

            @Override public void onMoreClick(View view, int position) {
                // Saved before the popup opens, because delete and report read operation_position,
                // not the position argument.
                operation_position = position;
                showMoreDialog(position);
            }

            @Override public void onFocusClick(View view, int position) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                    return;
                } else {
                    operation_position = position;
                    // The request is keyed by the row's author id, and the reply updates every row
                    // by that author.
                    int follow_uid = adapter.getmDataList().get(operation_position).getAuthor_id();
                    requestFocusResult(follow_uid);
                }
            }
        });

        // Header images are center-cropped, with the default icon shown while loading and on
        // error.
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default).priority(Priority.HIGH);
    }

    /**
     * Fills the header from a topic-info reply and swaps in a fresh scroll listener that toggles
     * the top bar; it runs again on every refresh.
     */
    private void buileBB(BBVo bbVo) {

        tv_title.setText(bbVo.getTopic_name());
        tv_bb_title.setText(bbVo.getTopic_name());
        tv_bb_content.setText(bbVo.getTopic_description());
        // An empty image URL leaves the previous header image in place; Glide exceptions are only
        // printed.
        if (!TextUtils.isEmpty(bbVo.getTopic_image())) {
            try {
                Glide.with(mContext).load(bbVo.getTopic_image()).apply(options).into(img_bb_header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Past topics hide the past-topics link, so the share button gets ALIGN_PARENT_RIGHT and
        // takes its place at the right edge.
        if (isbb_outtime) {
            //历史
            tv_bb_titlelist.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_share.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ll_share.setLayoutParams(params);
        } else {
            tv_bb_titlelist.setVisibility(View.VISIBLE);
        }
        // hide() turns the top bar solid white, with a dark back icon, a visible title and a
        // divider, and hides the share and past-topics buttons; show() returns to the transparent
        // overlay on the header image. RecyclerViewScrollListener2 decides when each runs.
        RecyclerViewScrollListener2 recyclerViewScrollListener2 = new RecyclerViewScrollListener2() {
            @Override public void hide() {
                view_line.setVisibility(View.VISIBLE);
                iv_back.setImageResource(R.mipmap.icon_back_whitebg);
                tv_title.setVisibility(View.VISIBLE);
                tv_bb_titlelist.setVisibility(View.GONE);
                ll_share.setVisibility(View.GONE);
                rl_top_layout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            @Override public void show() {
                view_line.setVisibility(View.GONE);
                iv_back.setImageResource(R.drawable.nav_back2);
                tv_title.setVisibility(View.GONE);
                // show() repeats the history rule so that scrolling back does not bring the
                // past-topics link back for a past topic.
                if (isbb_outtime) {
                    //历史
                    tv_bb_titlelist.setVisibility(View.GONE);
                } else {
                    tv_bb_titlelist.setVisibility(View.VISIBLE);
                }
                ll_share.setVisibility(View.VISIBLE);
                rl_top_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        };
        // The threshold is 200 converted by AutoUtils.getDisplayHeightValue, so it scales with the
        // screen height.
        recyclerViewScrollListener2.SCROLL_DISTANCE = AutoUtils.getDisplayHeightValue(200);
        // Removing the old listener first leaves exactly one listener from this method on the
        // list.
        if (bbScrollListener != null) {
            iRecyclerView.removeOnScrollListener(bbScrollListener);
        }
        bbScrollListener = recyclerViewScrollListener2;
        iRecyclerView.addOnScrollListener(recyclerViewScrollListener2);
        // The bar starts transparent, matching the show() state.
        rl_top_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // The first load and pull-to-refresh both go through refreshView.
        refreshView();
    }

    /**
     * Starts the first-page note request and the topic-info request. They use different handles,
     * so neither cancels the other, and their replies may arrive in either order.
     */
    private void refreshView() {
        requestData();
        requestTopicInfo();
    }

    @Override public boolean getRefreshEnabled() {
        return true;
    }

    @Override public boolean getLoadMoreEnabled() {
        return true;
    }

    /**
     * Pull-to-refresh reloads the topic header as well as the list.
     */
    @Override public void onRefreshing() {
        refreshView();
    }

    @Override public void onLoadingMore() {
        // Paging loads notes only; the topic header is not fetched again.
        requestMoreData();
    }

    @Override public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Sends a praise for one note. praiseHandler.data carries the row index, so the reply updates
     * that row even if operation_position changes in the meantime.
     */
    protected void requestPraiseResult(String tid, String pid) {
        // requestHandle is shared with the list, follow and delete requests, so starting a praise
        // cancels any of those still in flight.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        // No request is made when the stored uid is empty.
        if (!TextUtils.isEmpty(uid)) {

            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);
            CommonModel model = new CommonModel(mContext);
            PageResponseHandler praiseHandler = new PageResponseHandler(mContext);
            // For a tap on row 3, data holds 3 and the success branch marks row 3 as praised and
            // adds one to its Recommend_add.
            praiseHandler.data = operation_position;
            requestHandle = model.praise(map, new ResponseHandler(praiseHandler, PraiseVo
                    .class));
        }
    }

    /**
     * 获取BB信息
     */
    protected void requestTopicInfo() {
        // Shows the shared progress dialog; PageResponseHandler dismisses it in onSuccess and
        // onFail.
        dialog.show();
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(uid)) {
            //未登录情况
        }

        Map<String, String> map = new HashMap<>();
        // Only the topic id is sent, and the BBDetailsRes reply is passed to buileBB.
        map.put("id", topic_id);
        CommonModel model = new CommonModel(mContext);
        requestHandle1 = model.topicInfo(map, new ResponseHandler(new PageResponseHandler(mContext), BBDetailsRes
                .class));
    }

    /**
     * 关注接口
     *
     * @param follow_uid
     */
    protected void requestFocusResult(int follow_uid) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (!TextUtils.isEmpty(uid)) {

            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("follow_uid", String.valueOf(follow_uid));
            CommonModel model = new CommonModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            // data holds the followed author's id, and the reply applies the new status to every
            // row by that author.
            pageResponseHandler.data = follow_uid;
            requestHandle = model.followop(map, new ResponseHandler(pageResponseHandler, FocusVo.class));
        }
    }

    /**
     * Deletes the note at operation_position, which onMoreClick set before the popup and the
     * confirm dialog opened.
     */
    protected void requestNoteDelResult() {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (!TextUtils.isEmpty(uid)) {

            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
            map.put("pid", String.valueOf(adapter.getmDataList().get(operation_position).getPid()));
            map.put("display", "-1");
            map.put("status", "-1");
            NotesModel model = new NotesModel(mContext);
            // On success, list and topic are reloaded instead of removing the row locally.
            requestHandle = model.storyDel(map, new ResponseHandler(new PageResponseHandler(mContext), DelNoteVo
                    .class));
        }
    }

    /**
     * Loads page 1 and, through PageResponseHandler and buileUI, replaces the list contents.
     */
    protected void requestData() {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // A logged-out request sends uid "0" instead of an empty value.
        if (TextUtils.isEmpty(uid)) {
            //未登录情况
            uid = "0";
        }
        map.put("uid", uid);
        map.put("topic_id", topic_id);
        // This is always page 1; later pages come from requestMoreData.
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        NotesModel model = new NotesModel(mContext);
        requestHandle = model.noteLists(map, new ResponseHandler(new PageResponseHandler(mContext), NoteIndexRes
                .class));
    }

    /**
     * Asks for the page after getListPage(), and its own handler appends instead of replacing. It
     * cancels requestHandle like the other requests, so a refresh started during paging cancels
     * the page load, and paging cancels a refresh.
     */
    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            //未登录情况
            uid = "0";
        }
        map.put("uid", uid);
        map.put("topic_id", topic_id);
        // If getListPage() returns 1, page "2" is requested.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        NotesModel model = new NotesModel(mContext);
        requestHandle = model.noteLists(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                NoteIndexRes.class));
    }

    /**
     * Reports a share to the server with the whole bean serialized as JSON, so shareBean must
     * already be built by showShareDialog. It shares requestHandle1 with topic info, so each
     * cancels the other.
     */
    protected void fetchShareTimes() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        String uid = "";
        // Without a token, the uid is sent as an empty string.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        map.put("share_data", JSON.toJSONString(shareBean));
        map.put("tid", shareBean.getTid());
        map.put("pid", shareBean.getPid());
        map.put("to_platform", shareBean.getPlatform());
        CommonModel model = new CommonModel(mContext);
        requestHandle1 = model.share(map, new ResponseHandler(new PageResponseHandler(mContext), ShareRes.class));
    }

    /**
     * Creates the adapter kept in the field; the "city" argument is passed as is.
     */
    @Override public ListBaseAdapter getAdapter() {
        adapter = new NoteOtherMediaAdapter(mContext, "city");
        return adapter;
    }

    @Override public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Row clicks come through the adapter listener set in initViews, so no list callback is given.
     */
    @Override public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    /**
     * Inflates the topic header and caches its views in fields that buileBB and buileUI fill
     * later.
     */
    @Override public View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_bb_details, null);
        ll_bb_blank = (LinearLayout) headerView.findViewById(R.id.ll_bb_blank);
        tv_bb_title = (TextView) headerView.findViewById(R.id.tv_bb_title);
        tv_bb_content = (TextView) headerView.findViewById(R.id.tv_bb_content);
        img_bb_header = (ImageView) headerView.findViewById(R.id.img_bb_header);
        AutoUtils.auto(headerView);
        // Returning false leaves touches on the blank placeholder unconsumed, so other views can
        // still receive them.
        ll_bb_blank.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        return headerView;
    }

    @Override public View getFooterView() {
        return null;
    }

    /**
     * Replaces the list with a fresh first page. An empty or null page clears the rows, shows the
     * blank placeholder and turns off load-more. A non-empty page turns load-more back on, so a
     * topic that gains notes after being empty can page again.
     */
    private void buileUI() {
        // Hides the footer first, so an earlier ERROR or THE_END state does not survive a refresh.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        if (null == dataList || dataList.size() == 0) {
            clearListDat();
            ll_bb_blank.setVisibility(View.VISIBLE);
            setLoadmoreable(false);
        } else {
            setLoadmoreable(true);
            ll_bb_blank.setVisibility(View.GONE);

            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Appends a later page. With a page size of 10, a reply of 7 notes appends them and marks
     * THE_END, and a reply of 10 hides the footer so more can load. An empty reply appends nothing
     * and marks THE_END.
     */
    protected void buildUIMore() {

        if (null == moreDataList || moreDataList.size() == 0) {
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

    @Override protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Message code 118 closes this screen and 119 reloads list and topic.
        switch (msg.what) {
            case 118:
                finish();
                break;
            case 119:
                refreshView();
                break;
        }
    }

    /**
     * Opens the bottom popup for one row, or the login screen when no uid is stored. The uid
     * string is compared with the author id turned into a string, so uid "42" matches author 42
     * and the popup offers delete; any other author gets report.
     */
    private void showMoreDialog(int position) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            if (uid.equals(String.valueOf(adapter.getmDataList().get(position).getAuthor_id()))) {
                isMyNote = true;
            } else {
                isMyNote = false;
            }
            BottomPopWindow bottomPopWindow = DialogUtils.ShowBottomDialog(mContext, ll_group, isMyNote);
            bottomPopWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {
                @Override public void onOkClick() {
                    if (isMyNote) {
                        // Delete goes through a confirm dialog before any request is sent.
                        createAlertDialog();
                    } else {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        // The report screen gets the note's tid with type THREAD.
                        intent.putExtra("type_id", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
                        intent.putExtra("type", "THREAD");
                        startActivity(intent);
                    }
                }

                @Override public void onMailListenClick() {
                }

                @Override public void onSelfListenClick() {

                }
            });
        }
    }

    /**
     * Confirm dismisses the dialog and sends the delete for operation_position; cancel only
     * dismisses it.
     */
    public void createAlertDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style).setBtnTilte("取消", "删除").setData("确定删除小记吗？删除后就再也找不回来喽！").setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
            @Override public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                userConfirmDialog.dismiss();
                requestNoteDelResult();
            }

            @Override public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                userConfirmDialog.dismiss();
            }
        }).show();
    }

    /**
     * Builds shareBean for a note row or for the topic, then opens the share list. For a note, the
     * type and fallback description come from the first attachment only: AUDIO also copies its
     * length, IMAGE and VIDEO set a network image, and a note with no attachments is typed
     * note_text with no image. For the topic, position is ignored.
     */
    private void showShareDialog(int position, boolean isShareBB) {
        shareBean = new ShareBean();
        this.isShareBB = isShareBB;
        if (!isShareBB) {
            NoteVo dataBean = adapter.getmDataList().get(position);
            // The note link is built from the note's tid and its author id.
            shareBean.setTarget_url(BaseConfig.ShareURL.notepadDetails(String.valueOf(dataBean.getTid()), String.valueOf(dataBean.getAuthor_id())));
            shareBean.setTitle(dataBean.getUsername() + "的咸鱼故事 · 小记");
            // This default stays only when the first attachment is none of AUDIO, IMAGE or VIDEO;
            // every other branch below sets the description again.
            shareBean.setDescription(dataBean.getContent() + "    ");
            shareBean.setTid(String.valueOf(dataBean.getTid()));
            shareBean.setPid(String.valueOf(dataBean.getPid()));
            if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
                if (dataBean.getAttachments().get(0).getType().equals("AUDIO")) {
                    shareBean.setType("note_yuyin");
                    if (TextUtils.isEmpty(dataBean.getContent())) {
                        shareBean.setDescription("内文不重要，听声音！");
                    } else {
                        shareBean.setDescription(dataBean.getContent() + "    ");
                    }
                    shareBean.setLength(dataBean.getAttachments().get(0).getLength());
                } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                    shareBean.setType("note_image");
                    if (TextUtils.isEmpty(dataBean.getContent())) {
                        shareBean.setDescription("内文不重要，看图！");
                    } else {
                        shareBean.setDescription(dataBean.getContent() + "    ");
                    }
                } else if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                    shareBean.setType("sharenote_shipin");
                    if (TextUtils.isEmpty(dataBean.getContent())) {
                        shareBean.setDescription("内文不重要，看视频！");
                    } else {
                        shareBean.setDescription(dataBean.getContent() + "    ");
                    }
                }
            } else {
                shareBean.setType("note_text");
                if (TextUtils.isEmpty(dataBean.getContent())) {
                    shareBean.setDescription("内文不重要，看图！");
                } else {
                    shareBean.setDescription(dataBean.getContent() + "    ");
                }
            }

            if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
                if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                    // A video shares its cover path and an image its own path, both marked as
                    // network images.
                    shareBean.setImage(dataBean.getAttachments().get(0).getCover_path());
                    shareBean.setNetImage(true);
                } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                    shareBean.setImage(dataBean.getAttachments().get(0).getPath());
                    shareBean.setNetImage(true);
                } else {
                    // An AUDIO first attachment sets no image, so share() falls back to the app
                    // logo or, on SINA, attaches no image.
                    shareBean.setNetImage(false);
                }
            }
        } else {
            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                return;
            }
            if (vo == null) {
                return;
            }
            // This branch dereferences vo, so sharing the BB waits until topic info has arrived.
            // The target URL carries the uid, which is why login is required above.
            shareBean.setType("BB");
            shareBean.setNetImage(true);
            shareBean.setTitle("正在BB：" + vo.getTopic_name());
            shareBean.setImage(vo.getTopic_image());
            shareBean.setDescription(vo.getTopic_description());
            String flag;
            // OUTTIME or INTIME, following isbb_outtime, goes into the link together with the uid
            // and the topic id.
            if (isbb_outtime) {
                flag = "OUTTIME";
            } else {
                flag = "INTIME";
            }
            shareBean.setTarget_url(BaseConfig.ShareURL.bbDetails(UserUtils.getLoginInfo(mContext).getData()
                    .getUid(), flag, topic_id));
            shareBean.setTid(String.valueOf(vo.getTopic_id()));
        }

        // The switch below treats p as an index into icon1 and tittle1, whose entries are in the
        // same order as its cases.
        ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
            @Override public void onItemClick(int p) {
                switch (p) {
                    case 0://咸鱼好友
                        // The friend picker reads the bean from ShareAplication, so the bean is
                        // stored there with the share flag set before that screen opens.
                        ShareAplication.setShareBean(shareBean);
                        ShareAplication.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1://小记
                        // Sharing into a note sets the NOTE platform here, because share() is not
                        // called on this path.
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
     * Handles every reply except later note pages and dispatches by entity type. data is the
     * optional value the sender attached: a row index for praise or an author id for follow.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override public void onSuccess(BaseEntity o) {
            // Dismisses the progress dialog for every success type, including praise and follow,
            // which never showed it.
            dialog.dismiss();
            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                dataList = noteIndexRes.getData();
                buileUI();
            } else if (o instanceof PraiseVo) {

                // data holds the praised row's position, captured when the request was sent. The
                // count is raised locally instead of reloading the list.
                int praised_position = (int) data;
                adapter.getmDataList().get(praised_position).setRecommended(1);
                adapter.getmDataList().get(praised_position).setRecommend_add(adapter.getmDataList().get(praised_position)
                        .getRecommend_add() + 1);
                adapter.notifyItemChanged(praised_position, 1);
            } else if (o instanceof FocusVo) {
                FocusVo focusVo = (FocusVo) o;
                // The clicked row takes the first status entry, and then every row with the same
                // author gets it too. For example, with author 42 in rows 1 and 5 and a tap on row
                // 1, both rows get the new status.
                NoteVo vo = adapter.getmDataList().get(operation_position);
                if (focusVo.getData() != null && focusVo.getData().size() > 0) {
                    int newStatus = focusVo.getData().get(0).getFollow_status();
                    vo.setFollowed(newStatus);

                    int follow_id = (int) data;
                    //刷新关注关系
                    NoteVo noteVo;
                    for (int i = 0; i < adapter.getmDataList().size(); i++) {
                        noteVo = adapter.getmDataList().get(i);
                        if (noteVo.getAuthor_id() == follow_id) {
                            noteVo.setFollowed(newStatus);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // No follow status came back, so the list is reloaded to get it from the server.
                    refreshView();
                    adapter.notifyItemChanged(operation_position);
                }
                // After every follow reply, with or without status data, code 121 goes to
                // NoteCityWideFragment and code 150 to NoteFocusFragment.
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
            } else if (o instanceof DelNoteVo) {
                // A delete reloads list and topic instead of removing the row.
                refreshView();
            } else if (o instanceof BBDetailsRes) {
                BBDetailsRes bbRes = (BBDetailsRes) o;
                // Stores the topic so showShareDialog can share it, then fills the header.
                vo = bbRes.getData();
                buileBB(vo);
            }
        }

        /**
         * Every failure dismisses the dialog and toasts the server message; only a list failure
         * also ends the refresh and marks the load as failed.
         */
        @Override public void onFail(BaseEntity o) {

            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof NoteIndexRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override public void notNetwork() {
            onNetError();
        }

        /**
         * A list reply without network shows the no-network state, a NetError toasts its own
         * message, and other types get the generic network-error string.
         */
        @Override public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * Timeouts end the refresh only for list replies; other types get the generic toast.
         */
        @Override public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles later pages of notes; unlike PageResponseHandler, its list failure paths set the
     * footer to ERROR instead of marking the whole load as failed.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                NoteIndexRes noteIndexRes = (NoteIndexRes) o;
                moreDataList = noteIndexRes.getData();
                buildUIMore();
            } else if (o instanceof PraiseVo) {
                // A praise reply here updates and notifies the row at operation_position, then
                // toasts.
                adapter.getmDataList().get(operation_position).setRecommended(1);
                adapter.getmDataList().get(operation_position).setRecommend_add(adapter.getmDataList().get(operation_position)
                        .getRecommend_add() + 1);
                adapter.notifyItemChanged(operation_position);
                showToast("点赞成功");
            }
        }

        @Override public void onFail(BaseEntity o) {

            if (o instanceof NoteIndexRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                // Failures other than the list go to the progress dialog's failure display instead
                // of a toast.
                dialog.onDealFailed(o.msg);
            }
        }

        @Override public void notNetwork() {
            onNetError();
        }

        @Override public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // Unlike PageResponseHandler, this ends the refresh for every reply type.
            setRefreshing(false);
            if (o instanceof NoteIndexRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof NoteIndexRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Icons and titles for the share list, in the order the switch in showShareDialog expects:
     * friends, note, then the five platforms.
     */
    int[] icon1 = {
            R.mipmap.icon_share_xianyu_friend,
            R.mipmap.icon_share_xianyu_note,
            R.mipmap.icon_share_weixin,
            R.mipmap.icon_share_circle,
            R.mipmap.icon_share_qq,
            R.mipmap.icon_share_qzone,
            R.mipmap.icon_share_weibo };
    String[] tittle1 = { "咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博" };
    String scaleSuffix = "";
    /**
     * Taglines appended to SINA text: appendVaule for note shares, appendVauleBB for topic shares.
     */
    String appendVaule = "（下载@咸鱼故事App，文字、语音、图片、视频四种方式，记录生活点点滴滴！）";
    String appendVauleBB = "（下载@咸鱼故事App，大家一起来BB）";

    /**
     * Shows a toast naming the platform for each share outcome; platforms not mapped, such as
     * QZONE, get an empty name. Only onResult reports the share to the server.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override public void onStart(SHARE_MEDIA share_media) {
        }

        @Override public void onResult(SHARE_MEDIA platform) {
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
            // shareBean is the field, the same bean share() was given, since showShareDialog
            // builds it before the dialog opens.
            ShareReportUtils.fetchShareTimes(mContext.getApplicationContext(), shareBean);
        }

        @Override public void onError(SHARE_MEDIA platform, Throwable t) {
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

        @Override public void onCancel(SHARE_MEDIA platform) {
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
     * Turns shareBean into an Umeng ShareAction. The platform name is written into the bean first,
     * so the later share report carries it. SINA gets plain text (description, link, tagline) plus
     * an optional image; every other platform gets a web card, built only when a target URL
     * exists.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null) {
            shareBean.setPlatform(share_media.toString());
            ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }

            if (share_media == SHARE_MEDIA.SINA) {
                if (isShareBB) {
                    // Text is set only when a description exists, so a SINA share with an empty
                    // description carries the image alone.
                    if (!TextUtils.isEmpty(shareBean.getDescription())) {
                        shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVauleBB);
                    }
                } else {
                    if (!TextUtils.isEmpty(shareBean.getDescription())) {
                        shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);
                    }
                }
                if (!TextUtils.isEmpty(shareBean.getImage())) {
                    // The appended query asks for a 120 by 120 fill resize of the image URL.
                    UMImage umImage = new UMImage(mContext, shareBean.getImage() + "?x-oss-process=image/resize,m_fill,h_120,w_120");
                    shareAction.withMedia(umImage);
                }
            } else {
                // With an empty target URL, a non-SINA share carries only the subject.
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                    umWeb.setTitle(shareBean.getTitle());
                    umWeb.setDescription(shareBean.getDescription());
                    // Video notes use a fixed local thumbnail instead of the cover; other types
                    // use the resized image or, with no image, the app logo.
                    if ("sharenote_shipin".equals(shareBean.getType())) {
                        UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_video);
                        umWeb.setThumb(thumb);
                    } else {
                        if (!TextUtils.isEmpty(shareBean.getImage())) {
                            UMImage thumb = new UMImage(mContext, shareBean.getImage() + "?x-oss-process=image/resize,m_fill,h_120,w_120");
                            umWeb.setThumb(thumb);
                        } else {
                            UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                            umWeb.setThumb(thumb);
                        }
                    }
                    shareAction.withMedia(umWeb);
                }
            }
            // umShareListener is attached before share(), so success, failure and cancel each show
            // a toast.
            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }
}
