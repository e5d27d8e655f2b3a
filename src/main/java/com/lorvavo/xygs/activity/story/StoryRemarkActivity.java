/*
 * Shows the remarks on one item, keyed by the intent's tid, and lets the user post a new remark or
 * a reply to an existing one. The intent's bcomment list fills a nested list in the header view,
 * while requestRemarkListResult loads the main list and PageResponseHandler passes the result to
 * buileUI. Posting goes through fetchRemarksStory, where the shared fields publish_flag, quote_pid
 * and reply_name decide whether the request is a reply. A successful post reloads the list and
 * sends code 114 to two detail screens, and a message with what 1 opens the remark window as a
 * reply to a given row.
 */
package com.lorvavo.xygs.activity.story;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.adapter.StoryRemarksAdapter;
import com.lorvavo.xygs.entity.StoryAddRemarksReplyVo;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.StoryRemarksListRes;
import com.lorvavo.xygs.entity.StoryRemarksVo;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.ActivityCollector;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.RemarkWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryRemarkActivity extends BaseListActivity {

    /**
     * Popup input window bound in initViews; its getPubContent() is what gets posted when the user
     * confirms.
     */
    @BindView(R.id.pinglun)
    RemarkWindow remarkWindow;
    /**
     * Adapter of the main list, created in getAdapter; buileUI reads its data list to build the
     * remark count label.
     */
    StoryRemarksAdapter adapter;
    /**
     * Nested list in the header view; it and the two labels below are assigned only in
     * getHeaderView, so they stay null until the base class asks for the header.
     */
    RecyclerView recyclerView;
    TextView tv_hot_remarks;
    TextView tv_all_remarks;
    @BindView(R.id.ll_group)
    View ll_group;
    private InputMethodManager imm;
    private List<StoryBean> moreDataList;
    /**
     * Last list returned by storyRemarks; handleMsg looks up rows in it by position to get the
     * reply target's name and pid.
     */
    private List<StoryRemarksListRes.DataBean> dataList;
    private String tid;
    /**
     * When true the next post is a reply, so fetchRemarksStory adds quote_pid; buileUI also
     * reopens the remark window while it is true.
     */
    private boolean publish_flag = false;
    /**
     * pid of the remark being replied to; it starts from the intent and is overwritten in
     * handleMsg when a row is chosen.
     */
    private String quote_pid;
    /**
     * Remarks passed in under the bcomment extra and shown in the header list; it stays empty,
     * never null, when the extra is missing.
     */
    private List<StoryRemarksListRes.DataBean> comment_data = new ArrayList<>();
    /**
     * Set after the first buileUI, so the header adapter is notified only on the first list load.
     */
    private boolean isFirstLoad = false;
    /**
     * Name passed to the remark window as the reply target; it is cleared to empty for a plain
     * remark.
     */
    private String reply_name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so ActivityCollector holds this activity only
        // while it exists.
        ActivityCollector.addActivity(this, this.getClass());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_story_remarks;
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
        return "文集名称";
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
     * Reads the launch extras: tid keys every request, and publish_flag, quote_pid and reply_name
     * let the screen open ready to reply, since buileUI shows the remark window when publish_flag
     * is true.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Unchecked cast of the serialized extra; only a non-empty list is copied, so a missing or
        // empty extra leaves comment_data empty.
        List<StoryRemarksListRes.DataBean> bcomment = (List<StoryRemarksListRes.DataBean>) getIntent().getSerializableExtra("bcomment");
        if (bcomment != null && bcomment.size() > 0) {
            comment_data.addAll(bcomment);
        }
        tid = getIntent().getStringExtra("tid");
        quote_pid = getIntent().getStringExtra("quote_pid");
        publish_flag = getIntent().getBooleanExtra("publish_flag", false);
        reply_name = getIntent().getStringExtra("reply_name");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.invite_title).setFocusableInTouchMode(true);
        findViewById(R.id.invite_title).requestFocus();

        // First load of the remark list; its result reaches buileUI through PageResponseHandler.
        requestRemarkListResult();
    }

    /**
     * iv_back closes the screen, and tv_remark opens the remark window for a top-level remark.
     */
    @OnClick({R.id.tv_remark, R.id.iv_back})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_remark:
                // a plain remark, not a reply to another user
                reply_name = "";
                // With publish_flag false, fetchRemarksStory leaves quote_pid out, so the post is
                // not tied to another remark.
                publish_flag = false;
                DialogUtils.ShowPopwindowListDialog(mContext, remarkWindow, reply_name);
                // The confirm listener is set each time the window is opened, replacing any reply
                // listener left by handleMsg or buileUI.
                remarkWindow.setClickListener(new RemarkWindow.onConfirmClickListener() {
                    @Override
                    public void onOkClick() {
                        fetchRemarksStory(remarkWindow.getPubContent());
                    }
                });
                break;
        }
    }

    /**
     * Pull-to-refresh and load-more are both off, so the empty onRefreshing and onLoadingMore
     * callbacks are not driven by the list.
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

    /**
     * Stores the new adapter in the field, so buileUI reads the same instance the base list
     * displays.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new StoryRemarksAdapter(mContext);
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

    /**
     * Builds the header: a title for the highlighted remarks, a nested list bound to comment_data,
     * and the all-remarks label that buileUI fills in.
     */
    @Override
    public View getHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_remarks_list, null);
        AutoUtils.auto(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_hot_remarks);
        tv_hot_remarks = (TextView) view.findViewById(R.id.tv_hot_remarks);
        tv_all_remarks = (TextView) view.findViewById(R.id.tv_all_remarks);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        List<StoryRemarksVo> list = new ArrayList<>();
        list.add(new StoryRemarksVo());
        commentAdapter = new StoryRemarksAdapter(mContext);
        commentAdapter.setmDataList(comment_data);
        recyclerView.setAdapter(commentAdapter);
        return view;
    }

    /**
     * Adapter of the header's nested list; buileUI calls notifyDataSetChanged on it only on the
     * first load.
     */
    StoryRemarksAdapter commentAdapter;

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Message what 1 carries an Integer row position in obj and starts a reply to that row of
     * dataList.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 1:
                final int position = (Integer) msg.obj;
                // Reply state is set at once, but the window opens 500 ms later through a Runnable
                // posted on tv_all_remarks.
                publish_flag = true;
                reply_name = dataList.get(position).getUsername();
                tv_all_remarks.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.ShowPopwindowListDialog(mContext, remarkWindow, reply_name);
                        remarkWindow.setClickListener(new RemarkWindow.onConfirmClickListener() {
                            @Override
                            public void onOkClick() {
                                // The quoted pid is read from the row only when the user confirms,
                                // just before posting; for example, pid 42 becomes the string
                                // "42".
                                quote_pid = dataList.get(position).getPid() + "";
                                fetchRemarksStory(remarkWindow.getPubContent());
                            }
                        });
                    }
                }, 500);
                break;
        }
    }

    /**
     * Posts content as a remark or a reply and sends the response, parsed as
     * StoryAddRemarksReplyVo, to PageResponseHandler.onSuccess.
     */
    protected void fetchRemarksStory(String content) {
        // requestHandle is shared by all three request methods, so starting a post cancels a
        // pending list load, and the reverse.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            // An empty login uid is sent as "0".
            uid = "0";
        }

        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);
        map.put("content", content);
        // For a reply the map is {tid, uid, content, quote_pid}; a plain remark sends only the
        // first three.
        if (publish_flag) {
            map.put("quote_pid", quote_pid);
        }

        StoryModel storyModel = new StoryModel(mContext);
        requestHandle = storyModel.publishRemark(map, new ResponseHandler(new PageResponseHandler(mContext),
                StoryAddRemarksReplyVo.class));
    }

    /**
     * Loads the remark list for tid; the response is parsed as StoryRemarksListRes and ends in
     * buileUI.
     */
    protected void requestRemarkListResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);
        StoryModel storyModel = new StoryModel(mContext);
        requestHandle = storyModel.storyRemarks(map, new ResponseHandler(new PageResponseHandler(mContext),
                StoryRemarksListRes.class));
    }

    /**
     * Sends position=STORE and parses the reply as StoryBean; MorePageResponseHandler handles it,
     * and its onSuccess only dismisses the dialog.
     */
    protected void requestSearchMoreResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("position", "STORE");
        StoryModel storyModel = new StoryModel(mContext);
        requestHandle = storyModel.test(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                StoryBean.class));
    }

    /**
     * Handles both list loads and posts, telling them apart by the type of the parsed response.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context mContext) {
            super(mContext);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
            if (baseEntity instanceof StoryRemarksListRes) {
                StoryRemarksListRes bean = (StoryRemarksListRes) baseEntity;
                dataList = bean.getData();
                buileUI();
            } else if (baseEntity instanceof StoryAddRemarksReplyVo) {
                StoryAddRemarksReplyVo vo = (StoryAddRemarksReplyVo) baseEntity;
                if (vo.getData().getQuota_info() != null) {
                    reply_name = "";
                    showToast("回复成功");
                    publish_flag = false;
                    requestRemarkListResult();
                } else {
                    showToast("评论成功");
                    requestRemarkListResult();
                }
                // Notifies StoryDetailsActivity and NoteDetailsActivity through
                // MessageHandlerStore with code 114 after any successful post.
                MessageHandlerStore.sendMessage(StoryDetailsActivity.class, 114);
                MessageHandlerStore.sendMessage(NoteDetailsActivity.class, 114);
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            dialog.onDealFailed(baseEntity.msg);
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
        }

        /**
         * A timeout on a StoryListRes stops refreshing and reports failed data; any other response
         * type only shows the net_error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            if (baseEntity instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Rebuilds the screen from dataList and comment_data after each list load.
     */
    private void buileUI() {
        if (comment_data.size() == 0) {
            tv_hot_remarks.setVisibility(View.GONE);
        }
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // The main list is cleared in both branches, so each load replaces the old rows instead of
        // adding to them.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            tv_all_remarks.setVisibility(View.GONE);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
            tv_all_remarks.setVisibility(View.VISIBLE);
            // The count comes from the main adapter's list after the append; with 3 remarks the
            // label reads 全部评论(3).
            tv_all_remarks.setText("全部评论(" + adapter.getmDataList().size() + ")");
        }
        if (!isFirstLoad) {
            commentAdapter.notifyDataSetChanged();
            isFirstLoad = true;
        }

        // If publish_flag is still true after a load, set by the intent or by a reply whose
        // response had no quota_info, the remark window opens again with reply_name.
        if (publish_flag) {
            DialogUtils.ShowPopwindowListDialog(mContext, remarkWindow, reply_name);
            remarkWindow.setClickListener(new RemarkWindow.onConfirmClickListener() {
                @Override
                public void onOkClick() {
                    {
                        fetchRemarksStory(remarkWindow.getPubContent());
                    }
                }
            });
        }
    }

    /**
     * Result handler for requestSearchMoreResult; failures on a StoryListRes put the load-more
     * footer into its error state.
     */
    class MorePageResponseHandler extends ANetworkResult {

        public MorePageResponseHandler(Context mContext) {
            super(mContext);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            dialog.dismiss();
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (baseEntity instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(baseEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (baseEntity instanceof NetError) {
                showToast(baseEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            setRefreshing(false);
            if (baseEntity instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Sets the footer from the size of moreDataList: an empty list or a page shorter than
     * Constants.pageSize ends paging with THE_END, and a full page hides the footer. Any non-empty
     * page is appended.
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

}
