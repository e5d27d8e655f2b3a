/*
 * Shows the signed-in user's notes as a paged vertical list with pull-to-refresh and load-more,
 * and lets each row be liked, followed, deleted, reported or shared. The base list activity drives
 * loading through loadDatas, onRefreshing and onLoadingMore, which call requestData for page 1 or
 * requestMoreData for the next page. PageResponseHandler replaces the list through buileUI, and
 * MorePageResponseHandler appends to it through buildUIMore. Every request is stored in the single
 * inherited requestHandle, so starting one cancels whichever request is still pending. Row actions
 * save their row index in operation_position so later callbacks can find it, and sharing builds a
 * ShareBean, sends it to an in-app target or a social platform, then reports the share to the
 * server.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.activity.story.ReportActivity;
import com.lorvavo.xygs.adapter.NoteOtherMediaAdapter;
import com.lorvavo.xygs.entity.DelNoteVo;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.NoteIndexRes;
import com.lorvavo.xygs.entity.NoteVo;
import com.lorvavo.xygs.entity.PraiseVo;
import com.lorvavo.xygs.entity.ShareRes;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseListActivity calls the get* hooks below to configure the top bar, adapter, layout manager
 * and refresh behaviour, and calls back into onRefreshing and onLoadingMore.
 */
public class MyNoteActivity extends BaseListActivity {
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    Unbinder unbinder;
    /**
     * Assigned in getAdapter; initViews calls adapter.setListener, so the field must already be
     * set by the time that line runs.
     */
    NoteOtherMediaAdapter adapter;
    /**
     * Rows from the latest page-1 response; each refresh replaces it wholesale.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Rows from the latest load-more response, appended to the list by buildUIMore.
     */
    private List<? extends BaseEntity> moreDataList;
    /**
     * Index of the row last acted on; response handlers and dialogs read it after the click, so a
     * newer click made before a response arrives changes which row gets updated.
     */
    private int operation_position;
    private String gender = "";
    /**
     * Set by showMoreDialog; it decides whether the bottom popup's confirm button deletes the note
     * or opens the report screen.
     */
    private boolean isMyNote = false;
    /**
     * Built by showShareDialog and read later by the share-target click and by fetchShareTimes
     * after a successful share.
     */
    ShareBean shareBean;
    /**
     * Parallel to tittle1: entry i of each array is share target i, and the switch in
     * showShareDialog relies on that same order, so reordering one means reordering all three.
     */
    int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note, R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    String[] tittle1 = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};
    /**
     * Appended to image URLs before they are handed to the share library; while empty, the URL is
     * used unchanged.
     */
    String scaleSuffix = "";
    /**
     * Tail text added only to the Sina post text in share; the other platforms share a web card
     * without it.
     */
    String appendVaule = "（下载@咸鱼故事App，文字、语音、图片、视频四种方式，记录生活点点滴滴！）";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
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
        return "我的小记";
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
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Binding must run before anything touches ll_group; the first page is then requested, and the
     * row callbacks are wired to the adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // true is passed through to the base class's loadDatas; this then requests page 1 through
        // refreshView.
        loadDatas(true);
        adapter.setListener(new NoteOtherMediaAdapter.onItemClicListener() {
            @Override
            public void onPraiseClick(View view, int position) {
                // Saved before the request goes out so that the PraiseVo success branch updates
                // this same row.
                operation_position = position;
                NoteVo vo = adapter.getmDataList().get(position);
                requestPraiseResult(String.valueOf(vo.getTid()), String.valueOf(vo.getPid()));
            }

            @Override
            public void onShareClick(View view, int position) {
                showShareDialog(position);
            }

            @Override
            public void onMoreClick(View view, int position) {
                operation_position = position;
                showMoreDialog(operation_position);
            }

            @Override
            public void onFocusClick(View view, int position) {
                // Follows the row's author; on success the handler reloads page 1 rather than
                // patching the row.
                operation_position = position;
                int follow_uid = adapter.getmDataList().get(operation_position).getAuthor_id();
                requestFocusResult(follow_uid);
            }
        });

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        refreshView();
    }

    /**
     * 关注接口
     */
    protected void requestFocusResult(int follow_uid) {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("follow_uid", String.valueOf(follow_uid));
            CommonModel model = new CommonModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            pageResponseHandler.data = follow_uid;
            requestHandle = model.followop(map, new ResponseHandler(pageResponseHandler, FocusVo.class));
        }
    }


    /**
     * 赞接口
     */
    protected void requestPraiseResult(String tid, String pid) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", tid);
            map.put("pid", pid);
            CommonModel model = new CommonModel(mContext);
            requestHandle = model.praise(map, new ResponseHandler(new PageResponseHandler(mContext), PraiseVo.class));
        }

    }

    /**
     * 删除小记
     */
    protected void requestNoteDelResult() {
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("tid", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
            map.put("pid", String.valueOf(adapter.getmDataList().get(operation_position).getPid()));
            map.put("display", "-1");
            map.put("status", "-1");
            NotesModel model = new NotesModel(mContext);
            requestHandle = model.storyDel(map, new ResponseHandler(new PageResponseHandler(mContext), DelNoteVo.class));
        }
    }

    /**
     * Refreshing always starts again from page 1, so refresh, follow and delete all show a fresh
     * first page.
     */
    private void refreshView() {
        requestData();
    }

    @Override
    public boolean getRefreshEnabled() {
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        refreshView();
    }

    @Override
    public void onLoadingMore() {
        // Asks for the page after the base list's current one; the result is appended instead of
        // replacing the list.
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Page 1 request; a missing uid is sent as "0", so a guest still gets a response rather than
     * having the request skipped.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model =
                new UserModel(mContext);
        requestHandle = model.xiaojiLists(map,
                new ResponseHandler(new PageResponseHandler(mContext), NoteIndexRes.class));
    }

    /**
     * The page number comes from the base list's counter, e.g. getListPage() returning 2 requests
     * page "3" with the same pageSize as page 1.
     */
    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        UserModel model =
                new UserModel(mContext);
        requestHandle = model.xiaojiLists(map,
                new ResponseHandler(new MorePageResponseHandler(mContext), NoteIndexRes.class));

    }

    /**
     * Handles every request except load-more and branches on the runtime type of the returned
     * entity; only NoteIndexRes results touch list state, while the others update a row or reload.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Dismissed first for every entity type, including ShareRes, which has no branch of
            // its own below.
            dialog.dismiss();
            if (entity instanceof NoteIndexRes) {
                setRefreshing(false);
                NoteIndexRes noteIndexRes = (NoteIndexRes) entity;
                dataList = noteIndexRes.getData();
                buileUI();
            } else if (entity instanceof FocusVo) {
                refreshView();
            } else if (entity instanceof PraiseVo) {
                // Marks the row liked and adds one to its count, e.g. 5 becomes 6, then notifies
                // with payload 1 so only that item rebinds.
                adapter.getmDataList().get(operation_position).setRecommended(1);
                adapter.getmDataList().get(operation_position).setRecommend_add(adapter.getmDataList().get(operation_position).getRecommend_add()+1);
                adapter.notifyItemChanged(operation_position, 1);
            } else if (entity instanceof DelNoteVo) {
                refreshView();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            dialog.dismiss();
            // Any failing request shows its message, but only a list failure moves the list into
            // its failed state and stops the refresh spinner.
            showToast(entity.msg);
            if (entity instanceof NoteIndexRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof NoteIndexRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof NoteIndexRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Hides the load-more footer, then clears the adapter before showing the new page so that a
     * refresh never duplicates rows; a null or empty page clears the list and shows the blank-page
     * text.
     */
    private void buileUI() {
        //loadmore去除
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        } else {
            //清空adapter的数据
            clearListDat();
            //加载adapter数据
            appendListData(dataList);
            //显示主view
            onDataArrived();
        }
    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Each call builds a new adapter and stores it in the field, so the field always points at
        // the adapter most recently given to the base class.
        adapter = new NoteOtherMediaAdapter(mContext, "follow");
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
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }


    /**
     * Load-more counterpart of PageResponseHandler: a success appends rows, and any list failure
     * sets the footer to ERROR instead of replacing the page.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();

            if (entity instanceof NoteIndexRes) {
                setRefreshing(false);
                NoteIndexRes noteIndexRes = (NoteIndexRes) entity;
                moreDataList = noteIndexRes.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof NoteIndexRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                // Errors from requests that are not list requests go to the progress dialog's
                // failure display.
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            setRefreshing(false);
            if (entity instanceof NoteIndexRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            setRefreshing(false);
            if (entity instanceof NoteIndexRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
            	showToast(getString(R.string.net_error));;
            }
        }
    }

    /**
     * A short page ends paging: with pageSize 10, 7 rows are appended and the footer shows
     * THE_END, while 10 rows hide the footer so another load can follow. An empty or null page
     * sets THE_END without appending anything.
     */
    protected void buildUIMore() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        } else {
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                //显示加载更多
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    /**
     * A user who is not logged in is sent to the login screen; otherwise the note counts as the
     * user's own when the uid string equals the row's author id.
     */
    private void showMoreDialog(int position) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        } else {
            if (uid.equals(String.valueOf(adapter.getmDataList().get(position).getAuthor_id()))) {
                isMyNote = true;
            } else {
                isMyNote = false;
            }
            // The popup is anchored on ll_group, and isMyNote chooses which confirm option it
            // offers.
            BottomPopWindow bottomPopWindow = DialogUtils.ShowBottomDialog(mContext, ll_group, isMyNote);

            bottomPopWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {
                @Override
                public void onOkClick() {
                    if (isMyNote) {
                        createAlertDialog();
                    } else {
                        // 举报
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        // Reads operation_position, which onMoreClick set to this same row before
                        // opening the popup.
                        intent.putExtra("type_id", String.valueOf(adapter.getmDataList().get(operation_position).getTid()));
                        intent.putExtra("type", "THREAD");
                        startActivity(intent);
                    }
                }

                @Override
                public void onSelfListenClick() {

                }

                @Override
                public void onMailListenClick() {

                }

            });


        }
    }

    /**
     * Asks for confirmation first; only the confirm button sends the delete request, and both
     * buttons close the dialog.
     */
    public void createAlertDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除")
                .setData("确定删除小记吗？删除后就再也找不回来噢！")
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
     * Fills shareBean from the row: the detail URL uses the tid and author id, and non-empty
     * content gets four trailing spaces, while empty content gets a placeholder line that depends
     * on the media type.
     */
    private void showShareDialog(int position) {
        shareBean = new ShareBean();
        NoteVo dataBean = adapter.getmDataList().get(position);
        shareBean.setTarget_url(BaseConfig.ShareURL.notepadDetails(String.valueOf(dataBean.getTid()), String.valueOf(dataBean.getAuthor_id())));
        shareBean.setTitle(dataBean.getUsername() + "的咸鱼故事 · 小记");
        if (TextUtils.isEmpty(dataBean.getContent())) {
            shareBean.setDescription("内文不重要，看图！");
        } else {
            shareBean.setDescription(dataBean.getContent() + "    ");
        }
        shareBean.setTid(String.valueOf(dataBean.getTid()));
        shareBean.setPid(String.valueOf(dataBean.getPid()));
        // Only the first attachment decides the type: AUDIO gives note_yuyin with its length,
        // IMAGE gives note_image, and VIDEO gives sharenote_shipin. Any other type leaves the type
        // unset, and a note with no attachments gets note_text.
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

        // Only video (its cover) and image (its path) set a network image; audio and text notes
        // leave the image empty, so share falls back to bundled icons.
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
            if (dataBean.getAttachments().get(0).getType().equals("VIDEO")) {
                shareBean.setNetImage(true);
                shareBean.setImage(dataBean.getAttachments().get(0).getCover_path());
            } else if (dataBean.getAttachments().get(0).getType().equals("IMAGE")) {
                shareBean.setImage(dataBean.getAttachments().get(0).getPath());
                shareBean.setNetImage(true);
            }
        }
        ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
            @Override
            public void onItemClick(int position) {
                // position matches the index in icon1 and tittle1: 0 and 1 stay inside the app,
                // and 2 to 6 go through share to external platforms.
                switch (position) {
                    case 0:
                        // The friend-picker screen gets the bean through the static
                        // ShareAplication holder rather than through the intent.
                        ShareAplication.setShareBean(shareBean);
                        ShareAplication.setShare(true);
                        Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // In-app note sharing marks the bean with the NOTE platform before handing
                        // it to IntentUtils.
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
     * Sina gets a text post (description, URL and appendVaule) plus one image, and every other
     * platform gets a web card with a thumbnail. Video and audio notes always use bundled icons,
     * and a missing image falls back to the app logo.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA platName) {
        if (shareBean != null) {
            // Saved on the bean so fetchShareTimes can report which platform the share went to.
            shareBean.setPlatform(platName.toString());
            ShareAction shareAction = new ShareAction(mContext).setPlatform(platName);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            if (platName == SHARE_MEDIA.SINA) {
                // When the description is empty, no text is set at all, so the URL and tail are
                // left out as well.
                if (!TextUtils.isEmpty(shareBean.getDescription()))
                    shareAction.withText(shareBean.getDescription() + " " + shareBean.getTarget_url() + " " + appendVaule);

                if ("sharenote_shipin".equals(shareBean.getType()) || ("VIDEO").equals(shareBean.getType())) {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_video);
                    shareAction.withMedia(umImage);
                } else if ("note_yuyin".equals(shareBean.getType())) {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_share_audio);
                    shareAction.withMedia(umImage);
                } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                    UMImage umImage = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                    shareAction.withMedia(umImage);
                } else {
                    UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                    shareAction.withMedia(umImage);
                }
            } else {
                // With no target URL, no media is attached and only the subject goes with the
                // share.
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb web = new UMWeb(shareBean.getTarget_url());
                    web.setTitle(shareBean.getTitle());
                    web.setDescription(shareBean.getDescription());
                    if ("sharenote_shipin".equals(shareBean.getType()) || ("VIDEO").equals(shareBean.getType())) {
                        UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_video);
                        web.setThumb(thumb);
                    } else if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage thumb = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                        web.setThumb(thumb);
                    } else if ("note_yuyin".equals(shareBean.getType())) {
                        UMImage thumb = new UMImage(mContext, R.mipmap.icon_share_audio);
                        web.setThumb(thumb);
                    } else {
                        UMImage thumb = new UMImage(mContext, R.mipmap.app_share_logo);
                        web.setThumb(thumb);
                    }
                    shareAction.withMedia(web);
                }
            }
            // The result arrives in umShareListener, whose success path reports the share through
            // fetchShareTimes.
            shareAction.setCallback(umShareListener);
            shareAction.share();

        }
    }

    //umShare回调监听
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
            // Only a successful share is reported to the server; errors and cancels just show a
            // toast.
            fetchShareTimes();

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
     * 分享次数接口
     */
    protected void fetchShareTimes() {
        //取消上次请求
        if (requestHandle != null) {
            // Shares the same requestHandle, so this also cancels any list or like request that is
            // still pending.
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(uid));
        params.put("share_data", JSON.toJSONString(shareBean));
        params.put("tid", shareBean.getTid());
        params.put("pid", shareBean.getPid());
        params.put("to_platform", shareBean.getPlatform());
        CommonModel model =
                new CommonModel(mContext);
        // PageResponseHandler has no ShareRes branch, so a successful report only dismisses the
        // progress dialog.
        requestHandle = model.share(params, new ResponseHandler(new PageResponseHandler(mContext), ShareRes.class));
    }
}
