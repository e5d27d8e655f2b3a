/*
 * Shows the stories in one corpus as a paged list and lets the user manage each story and the
 * corpus itself. initConfigs reads the corpus, or a group id and name, from the launch intent.
 * initViews binds the views, builds the share payload and decides whether the viewer owns the
 * corpus. initEvents then loads the first page. Every network call first cancels the shared
 * requestHandle and then stores its own handle there. Replies come back to PageResponseHandler
 * (first page and all actions) or MorePageResponseHandler (next pages), and both branch on the
 * result's class. stroy_position, set when a story's menu opens, is the row that every later story
 * action and reply reads.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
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
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.MenuCorpusMoreDialog;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.componentlibrary.view.ShowShareListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.xygs.activity.story.DeployStoryActivity;
import com.lorvavo.xygs.activity.story.StoryPublishSuccessActivity2;
import com.lorvavo.xygs.adapter.UserMyStoryAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.entity.CorpusDelRes;
import com.lorvavo.xygs.entity.CorpusDelStoryRes;
import com.lorvavo.xygs.entity.PublishStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.UpdateStoryRes;
import com.lorvavo.xygs.evententity.CorpusCollectEvent;
import com.lorvavo.xygs.evententity.CorpusDelEvent;
import com.lorvavo.xygs.evententity.CorpusEditNameEvent;
import com.lorvavo.xygs.evententity.CorpusListRefreshEvent;
import com.lorvavo.xygs.evententity.EditStroyEvent;
import com.lorvavo.xygs.evententity.StroyPrivateEvent;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.ShareReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyCorpusDetailActivity extends BaseListActivity implements OnListItemCallBack, View.OnClickListener {
    /**
     * Labels for the per-story menu. It is cleared and refilled on every tap, so labels from
     * earlier taps never pile up, and its order fixes the index that the menu switch receives.
     */
    private List<String> dialog_data = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_right_btn)
    RelativeLayout rl_right_btn;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    private String group_id;
    private String who_uid;

    /**
     * Row index of this corpus on the screen that launched this one, taken from the "position"
     * extra (default 0). It is sent back inside CorpusDelEvent and CorpusCollectEvent so that
     * screen can find the matching row.
     */
    private int position;

    UserMyStoryAdapter adapter;
    private String corpus_name;
    /**
     * First-page stories from the last StoryListRes. buileUI replaces the whole list with them.
     */
    private List<? extends BaseEntity> dataList;
    /**
     * Stories from the latest next-page reply. buildUIMore appends them and uses their count to
     * decide whether more pages remain.
     */
    private List<? extends BaseEntity> moreDataList;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    /**
     * Index into the adapter's list of the story whose menu was opened last. Edit, delete, privacy
     * and publish requests all read this row, and so do their replies, so the list must keep the
     * same order until the reply arrives.
     */
    private int stroy_position;
    private int operate_position;
    /**
     * Set only when the launch intent carries a "corpus" extra; it stays null when the screen is
     * opened with group_id and corpus_name strings instead.
     */
    private MyCorpusVo corpus;
    public static final String TITLE_PARAM = "TITLE_PARAM";
    public static final String TITLE_PLACEHOLDER_PARAM = "TITLE_PLACEHOLDER_PARAM";
    public static final String CONTENT_PARAM = "CONTENT_PARAM";
    public static final String CONTENT_PLACEHOLDER_PARAM = "CONTENT_PLACEHOLDER_PARAM";

    /**
     * Parallel to tittle1: index i of both arrays describes share target i. showShareDialog's
     * switch cases 0 to 6 rely on this same order.
     */
    int[] icon1 = {R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note, R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    String[] tittle1 = {"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};
    /**
     * True only when the logged-in uid equals the corpus uid. It chooses which entries the corpus
     * menu shows and what its menu ids do.
     */
    private boolean isMyCorpus=false;
    /**
     * Trailer text added only to the SHARE_MEDIA.SINA share text, after the title and link.
     */
    String appendVaule = "（下载@咸鱼故事App，发布原创文章，让世界看见你的才华！）";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_corpus_details;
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
        return corpus_name;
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
     * Pull-to-refresh is off and load-more is on. The first page comes only from loadDatas, events
     * or handleMsg, and later pages come from onLoadingMore.
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    /**
     * Both callbacks only start a request; the list changes later, when the matching response
     * handler runs.
     */
    @Override
    public void onRefreshing() {
        requestData();
    }

    @Override
    public void onLoadingMore() {
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Creates the adapter and installs the per-story menu. A tap on a story rebuilds dialog_data
     * with four entries. The third entry depends on the story's display value: 3 offers
     * publishing, anything else offers making it private.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new UserMyStoryAdapter(mContext, false);
        // Copies the launch position at the moment the adapter is built.
        operate_position = position;

        adapter.setOnMyClickListener(new UserMyStoryAdapter.ClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Stored in the field rather than captured, because the delete, update and publish
                // replies arrive later and read the row through stroy_position.
                stroy_position = position;
                dialog_data.clear();
                dialog_data.add("编辑");
                dialog_data.add("删除");
                if (adapter.getmDataList().get(stroy_position).getDisplay() == 3) {
                    dialog_data.add("公开发布");
                } else {
                    dialog_data.add("设为私密");
                }
                dialog_data.add("文集设置");
                ShowListDialog dialog1 = DialogUtils.showListDialog(mContext, dialog_data);
                dialog1.setonTextClickListener(new ShowListDialog.onTextClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // index follows dialog_data order: 0 edit, 1 delete, 2 privacy or publish,
                        // 3 corpus settings.
                        switch (index) {
                            case 0:
                                // A story with status 2 is refused with a notice instead of
                                // opening the editor; any other status opens DeployStoryActivity.
                                StoryBean bean = adapter.getmDataList().get(stroy_position);
                                if (bean.getStatus() == 2) {            //审核中
                                    dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                } else {
                                    gotoEditStroy();
                                }
                                break;
                            case 1:
                                //删除故事
                                bean = adapter.getmDataList().get(stroy_position);
                                if (bean.getStatus() == 2) {            //审核中
                                    dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                } else {
                                    createDelStoryDialog();//此处弹出删除弹框，再调用删除接口
                                }
                                break;

                            case 2:
                                // display 1 leads to a request for display 3, unless status is 2.
                                // For any other display, status 2 is refused, status -2 publishes
                                // through requestPublish, and every other status requests display
                                // 1. Example: display 3 and status 0 give getPrivateRelease(1).
                                bean = adapter.getmDataList().get(stroy_position);
                                if (bean.getDisplay() == 1) {
                                    if (bean.getStatus() == 2) {            //审核中
                                        dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                    } else {
                                        getPrivateRelease(3);                 //设置私密
                                    }
                                } else {
                                    if (bean.getStatus() == 2) {            //审核中
                                        dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                    } else if (bean.getStatus() == -2) {
                                        requestPublish();
                                    } else {
                                        getPrivateRelease(1);   //设置公开

                                    }
                                }
                                break;

                            case 3:
                                // Opens corpus selection for this single story, passing its tid as
                                // "story_ids" and marking the request as coming from this screen.
                                Intent intent = new Intent(mContext, CorpusSelectActivity.class);
                                String id = String.valueOf(adapter.getmDataList().get(stroy_position).getTid());
                                intent.putExtra("story_ids", id);
                                intent.putExtra("isFromCorpusDetail", true);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
        });
        return adapter;
    }

    /**
     * Only the confirm button calls getStoryDel; cancel just dismisses, so no request is sent.
     */
    public void createDelStoryDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style)
                .setBtnTilte("取消", "删除")
                .setData("确定删除故事吗？删除后就再也找不回来喽！")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        getStoryDel();

                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends only the story's tid to pubStory. A PublishStoryRes reply opens the publish-success
     * screen and closes this one.
     */
    protected void requestPublish() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        dialog.show();
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        StoryBean bean = adapter.getmDataList().get(stroy_position);

        Map<String, String> map = new HashMap<String, String>();
        map.put("tid", String.valueOf(bean.getTid()));

        StoryModel model = new StoryModel(mContext);
        requestHandle = model.pubStory(map, new ResponseHandler(new PageResponseHandler(mContext),
                PublishStoryRes.class));
    }

    /**
     * Rebuilds the full set of story fields from the adapter row and changes only "display". The
     * update therefore carries the story's current cover, title, tags, description and content
     * unchanged. The uid falls back to "0" when there is no token or the stored uid is empty.
     */
    protected void getPrivateRelease(int display) {
        StoryBean bean = adapter.getmDataList().get(stroy_position);

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        dialog.show();
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("tid", String.valueOf(bean.getTid()));
        map.put("pid", String.valueOf(bean.getPid()));
        map.put("cover", bean.getPath());
        map.put("is_original", String.valueOf(bean.getIs_original()));
        map.put("title", bean.getTitle());
        map.put("tag", bean.getTags());
        map.put("description", bean.getDescription());
        map.put("content", bean.getContent());
        map.put("words_number", String.valueOf(bean.getWords_number()));
        map.put("display", String.valueOf(display));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model.updateStory(map, new ResponseHandler(new PageResponseHandler(mContext),
                UpdateStoryRes.class));
    }

    /**
     * The editor receives the whole StoryBean as the "story" extra, which puts it in edit mode
     * rather than create mode.
     */
    private void gotoEditStroy() {
        StoryBean bean = adapter.getmDataList().get(stroy_position);
        Intent intent = new Intent(mContext, DeployStoryActivity.class);
        intent.putExtra("story", bean);//用Intent传递story为编辑故事
        startActivity(intent);
    }

    /**
     * Detaches one story from this corpus by calling groupupdate with action "remove", the story's
     * tid as "story_ids" and this group_id. A CorpusDelStoryRes reply drops the row locally
     * instead of reloading.
     */
    protected void getStoryDel() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        // Reads the row at stroy_position when the request is sent; the reply removes that same
        // index.
        map.put("story_ids", String.valueOf(adapter.getmDataList().get(stroy_position).getTid()));
        map.put("group_id", group_id);
        map.put("action", "remove");

        StoryModel model = new StoryModel(mContext);
        requestHandle = model.groupupdate(map, new ResponseHandler(new PageResponseHandler(mContext),
                CorpusDelStoryRes.class));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Row callbacks come back to this activity, but its row handlers below do nothing. Story taps
     * are handled by the adapter's ClickListener set in getAdapter.
     */
    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onItemInnerClick(View view, Object data, int tag) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before rl_right_btn is used below; otherwise the field is still null.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        rl_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Users without a token are sent to login instead of seeing the corpus menu.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    MenuCorpusMoreDialog menuDialog= DialogUtils.showPopCorpusMoreDialog(mContext,isMyCorpus);
                    // For other users' corpora, the second entry's label reflects
                    // corpus.getFavourite(): 0 shows the collect label, any other value shows the
                    // uncollect label.
                    if (!isMyCorpus){
                        String collect_str;
                        if (corpus.getFavourite() == 0) {
                            collect_str = "收藏";
                        } else {
                            collect_str = "取消收藏";
                        }
                        menuDialog.showOtherCorpus(collect_str);
                    }
                    menuDialog.
                            setOnClickMenu(new MenuCorpusMoreDialog.OnClickMenu() {
                                @Override
                                public void onClickMenu(View view) {
                                    // The first menu id shares for everyone. The other ids change
                                    // meaning with ownership: the second edits the corpus or
                                    // toggles collect, the third adds articles or reports the
                                    // corpus, and the fourth asks before deleting the corpus.
                                    switch (view.getId()){
                                        case R.id.ll_menu1_group:   //分享
                                            showShareDialog();
                                            break;
                                        case R.id.ll_menu2_group:
                                            if (isMyCorpus){//编辑文集
                                                Intent  intent=new Intent(mContext,CorpusEditActivity.class);
                                                intent.putExtra("corpus",corpus);
                                                startActivity(intent);
                                            }else {//收藏
                                                requestNoteColletResult(group_id);
                                            }
                                            break;
                                        case R.id.ll_menu3_group:
                                            if (isMyCorpus){//添加文章
                                                Intent  intent=new Intent(mContext,CorpusAddArticleActivity.class);
                                                intent.putExtra("corpus",corpus);
                                                intent.putExtra("flag","add_group");
                                                intent.putExtra("isModify",true);
                                                startActivity(intent);
                                            }else {//举报
                                                IntentUtils.report(mContext, "GROUP", group_id);
                                            }
                                            break;
                                        case R.id.ll_menu4_group:
                                            createAlertDialog(group_id);
                                            break;
                                    }
                                }
                            });
                }
            }
        });
        // The share payload is built once from who_uid, group_id and corpus_name and reused by
        // every share target. share() later overwrites its platform field each time.
        shareBean = new ShareBean();
        shareBean.setTarget_url(BaseConfig.ShareURL.corpusList(who_uid, group_id) );
        shareBean.setTitle("咸鱼五星作品集《" + corpus_name + "》");
        shareBean.setDescription("如题");
        shareBean.setType("corpus");
        shareBean.setCorpusVo(corpus);
        shareBean.setCorpusJson(JSON.toJSONString(corpus));
        // isMyCorpus is set after the click listener is attached. This is harmless because the
        // listener reads it only when tapped. Ownership means the logged-in uid equals the corpus
        // uid; an empty uid is never the owner.
        String login_uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            login_uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (corpus != null && !TextUtils.isEmpty(login_uid) && login_uid.equals(String.valueOf(corpus.getUid()))) {
            isMyCorpus=true;
        } else {
            isMyCorpus=false;
        }
    }

    /**
     * Two launch forms are accepted: a serialized "corpus" extra, or separate "group_id" and
     * "corpus_name" strings. getExtras() must be non-null, since containsKey is called on it
     * directly. "uid" becomes who_uid, which list requests send as "who".
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (getIntent().getExtras().containsKey("corpus")) {
            corpus = (MyCorpusVo) getIntent().getSerializableExtra("corpus");
            group_id = String.valueOf(corpus.getGroup_id());
            corpus_name = corpus.getGroup_name();
        } else {
            group_id = getIntent().getStringExtra("group_id");
            corpus_name = getIntent().getStringExtra("corpus_name");
        }
        position = getIntent().getIntExtra("position", 0);
        who_uid = getIntent().getStringExtra("uid");
    }

    private void buileCollectState(int state) {
    }
    /**
     * Nothing is deleted until the positive button is pressed. The negative button adds no action
     * beyond the dialog closing.
     */
    public void createAlertDialog(final String group_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("提示");
        builder.setMessage("文集内的所有故事将一并删除，确定要删除吗？");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDelCorpusData(group_id);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * A rename event changes only the title text. List-refresh and story-edit events reload the
     * first page, which replaces the current rows.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof CorpusEditNameEvent) {
            CorpusEditNameEvent event = (CorpusEditNameEvent) mEvent;
            tv_title.setText(event.name);
        } else if (mEvent instanceof CorpusListRefreshEvent) {
            requestData();
        } else if (mEvent instanceof EditStroyEvent) {
            requestData();
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Message code 124 reloads the first page, the same as a refresh.
        switch (msg.what) {
            case 124:
                requestData();
                break;
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Starts the first load with the progress dialog requested.
        loadDatas(true);

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // The base class runs first, then the first-page request is sent.
        super.loadDatas(isNeedDialog);
        requestData();
    }

    /**
     * The uid comes from the stored login info. If it is empty, nothing is sent and the previous
     * request has still been cancelled. A CorpusDelRes reply posts CorpusDelEvent with position
     * and closes the screen.
     */
    protected void requestDelCorpusData(final String group_id) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("group_id", group_id);
            StoryModel model = new StoryModel(mContext);
            requestHandle = model.groupDel(map, new ResponseHandler(new PageResponseHandler(mContext),
                    CorpusDelRes.class));
        }

    }

    protected void requestNoteColletResult(String group_id) {
        // The progress dialog is shown before the uid check, so with an empty uid it stays up with
        // no request pending.
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("id", group_id);
            // The id is sent with idtype "THREAD_GROUP", which tags it as a group id. The
            // CollectVo reply carries the resulting favorited state.
            map.put("idtype", "THREAD_GROUP");
            NotesModel model = new NotesModel(mContext);
            requestHandle = model.storyCollect(map, new ResponseHandler(new PageResponseHandler(mContext),
                    CollectVo.class));
        }

    }

    /**
     * Always asks for page 1 with Constants.pageSize. The reply replaces the list through
     * PageResponseHandler and buileUI.
     */
    protected void requestData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        // An empty uid is still sent as an empty "uid" value, so list loading also works without a
        // user id.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        map.put("uid", uid);
        map.put("group_id", group_id);
        map.put("who", who_uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));

        StoryModel model = new StoryModel(mContext);
        requestHandle = model.storyLists(map, new ResponseHandler(new PageResponseHandler(mContext),
                StoryListRes.class));
    }


    protected void requestMoreData() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        map.put("uid", uid);
        map.put("group_id", group_id);
        map.put("who", who_uid);
        // Requests the page after the one the base list reports. For example, a base page count of
        // 1 requests page 2.
        map.put("page", String.valueOf(getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));

        StoryModel model = new StoryModel(mContext);
        // the next page is appended by MorePageResponseHandler instead of replacing the list
        requestHandle = model.storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                StoryListRes.class));
    }

    /**
     * Hides the load-more footer, then clears the rows. An empty or null page shows the
     * blank-state text; otherwise the rows are appended. onDataArrived runs in both branches.
     */
    private void buileUI() {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * Appends rows and sets the footer from the page size. An empty page ends loading without
     * appending. A short page is appended and ends loading; with pageSize 10, 7 rows give THE_END.
     * A full page of 10 hides the footer so another load can follow.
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
     * Handles next-page list replies only. A list failure shows the ERROR footer instead of
     * clearing the rows already shown, and other result types show their message.
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            // The dialog is dismissed for every success, even though only StoryListRes is
            // processed.
            dialog.dismiss();
            if (result instanceof StoryListRes) {
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) result;
                moreDataList = storyBean.getData();
                buildUIMore();
            }

        }

        @Override
        public void onFail(BaseEntity result) {
            if (result instanceof StoryListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(result.msg);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * For a list request the footer switches to ERROR. A NetError shows its own message;
         * anything else shows the generic network-error text.
         */
        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            setRefreshing(false);
            if (result instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            setRefreshing(false);
            if (result instanceof StoryListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Handles the first page and every story or corpus action, branching on the result class.
     * Action branches change the adapter rows, post events to other screens, or finish this
     * activity.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            if (result instanceof StoryListRes) {
                dialog.dismiss();
                setRefreshing(false);
                StoryListRes storyBean = (StoryListRes) result;
                dataList = storyBean.getData();
                buileUI();
            } else if (result instanceof CorpusDelRes) {
                dialog.dismiss();
                showToast("删除文集成功");
                CorpusDelEvent event = new CorpusDelEvent();
                event.position = position;
                EventBus.getDefault().post(event);
                finish();
            } else if (result instanceof CorpusDelStoryRes) {
                dialog.dismiss();
                adapter.getmDataList().remove(stroy_position);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new CorpusListRefreshEvent());
            } else if (result instanceof UpdateStoryRes) {
                // Reads the row's display as it was before the update: 1 means the story was
                // public and is now private, and anything else means it is now public. requestData
                // then reloads the rows to show the new value.
                if (adapter.getmDataList().get(stroy_position).getDisplay() == 1) {
                    dialog.onSuccessed("故事已设为仅\n自己可见");
                } else {
                    dialog.onSuccessed("故事已设为所\n有人可见");
                }
                requestData();
                EventBus.getDefault().post(new StroyPrivateEvent());
            } else if (result instanceof PublishStoryRes) {
                dialog.dismiss();
                StoryBean dataBean = adapter.getmDataList().get(stroy_position);
                EventBus.getDefault().post("storysuss");
                ShareBean shareBean = new ShareBean();
                shareBean.setTid(String.valueOf(dataBean.getTid()));
                shareBean.setTitle(dataBean.getTitle());
                shareBean.setDescription(dataBean.getDescription() + " ");
                shareBean.setImage(dataBean.getCover());
                shareBean.setPid(String.valueOf(dataBean.getPid()));
                String target_url = BaseConfig.ShareURL.storyDetails(String.valueOf(dataBean.getTid()), String.valueOf(dataBean.getAuthor_id()), String.valueOf(dataBean.getPid()));
                shareBean.setTarget_url(target_url);

                Intent intent = new Intent(mContext, StoryPublishSuccessActivity2.class);
                intent.putExtra("display", String.valueOf(1));
                intent.putExtra("status", String.valueOf(2));
                intent.putExtra("shareBean", shareBean);

                intent.putExtra("des_state", 0);
                startActivity(intent);
                finish();
            }else if (result instanceof CollectVo) {
                dialog.dismiss();
                CollectVo collectVo = (CollectVo) result;
                int collect_state = collectVo.getData().getFavorited();
                if (collect_state == 0) {
                    corpus.setFavourite(0);
                    dialog.onSuccessed("取消收藏成功");
                } else {
                    dialog.onSuccessed("收藏成功");
                    corpus.setFavourite(1);
                }
                CorpusCollectEvent collectEvent = new CorpusCollectEvent();
                collectEvent.collectSate = collect_state;
                collectEvent.position = position;
                EventBus.getDefault().post(collectEvent);
            }
        }

        /**
         * Every failure shows its message as a toast. Code "8011" switches to the deleted-content
         * empty state whatever the result type. A failed first-page load shows the failed state
         * instead.
         */
        @Override
        public void onFail(BaseEntity result) {
            dialog.dismiss();
            showToast(result.msg);
            if (result.code.equals("8011")) {
                onDataArrivedEmpty(" 内容已被作者删除", R.mipmap.icon_content_delete);
                setRefreshing(false);
            } else if (result instanceof StoryListRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A first-page request without a network shows the no-network state. Other requests only
         * show a toast, and NetError supplies its own text.
         */
        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            if (result instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout on the first page shows the failed state; any other request only shows the
         * network-error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof StoryListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * The switch index follows the order of icon1 and tittle1. Entry 0 hands the bean over through
     * ShareAplication.instance and its share flag rather than through the intent. Entry 1 sets the
     * NOTE platform and shares to a note. Entries 2 to 6 go through share() with the matching
     * SHARE_MEDIA target.
     */
    private void showShareDialog() {
        final ShowShareListDialog dialog = DialogUtils.showShareListDialog(mContext, ll_group, icon1, tittle1);
        dialog.setonTextClickListener(new ShowShareListDialog.onTextClickListener() {
                                          @Override
                                          public void onItemClick(int index) {
                                              switch (index) {
                                                  case 0://分享到咸鱼朋友
                                                      ShareAplication.instance.setShareBean(shareBean);
                                                      ShareAplication.instance.setShare(true);
                                                      Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                                                      startActivity(intent);
                                                      break;
                                                  case 1://分享到笔记
                                                      shareBean.setPlatform(BaseConfig.platform.NOTE);
                                                      IntentUtils.shareToNote(mContext, shareBean);
                                                      break;
                                                  case 2://微信
                                                      share(shareBean, SHARE_MEDIA.WEIXIN);
                                                      break;
                                                  case 3://朋友圈
                                                      share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                                                      break;
                                                  case 4://QQ好友
                                                      share(shareBean, SHARE_MEDIA.QQ);
                                                      break;
                                                  case 5://QQ空间
                                                      share(shareBean, SHARE_MEDIA.QZONE);
                                                      break;
                                                  case 6:
                                                      share(shareBean, SHARE_MEDIA.SINA);
                                                      break;
                                              }
                                          }
                                      }

        );
    }

    ShareBean shareBean;

    /**
     * Shows a toast for the outcome of each share. Only onResult reports the share through
     * ShareReportUtils. Targets not named in the if chains, such as QZONE, get an empty name
     * prefix in the toast.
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

    String scaleSuffix = "";

    /**
     * Records the target platform on the bean, then attaches content. SHARE_MEDIA.SINA gets text
     * (title, link and trailer) plus the corpus image or the bundled logo. Other targets get a web
     * card only when the target URL is non-empty; without a URL, no media is attached.
     */
    private void share(ShareBean shareBean, SHARE_MEDIA share_media) {
        if (shareBean != null) {
            shareBean.setPlatform(share_media.toString());
            ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            if (share_media == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    shareAction.withText(shareBean.getTitle() + " " + shareBean.getTarget_url() + " " + appendVaule);
                }
                if (!TextUtils.isEmpty(shareBean.getImage())) {

                    UMImage umImage = new UMImage(mContext, shareBean.getImage());
                    shareAction.withMedia(umImage);
                } else {
                    UMImage umImage = new UMImage(mContext, R.mipmap.icon_corpus_share_logo);
                    shareAction.withMedia(umImage);
                }
            } else {
                if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                    UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                    umWeb.setTitle(shareBean.getTitle());
                    umWeb.setDescription(shareBean.getDescription());
                    if (!TextUtils.isEmpty(shareBean.getImage())) {
                        UMImage thumb = new UMImage(mContext, shareBean.getImage() + scaleSuffix);
                        umWeb.setThumb(thumb);
                    } else {
                        UMImage thumb = new UMImage(mContext, R.mipmap.icon_corpus_share_logo);
                        umWeb.setThumb(thumb);
                    }
                    shareAction.withMedia(umWeb);
                }
            }

            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK receives the outcome from the
        // target app and can call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
