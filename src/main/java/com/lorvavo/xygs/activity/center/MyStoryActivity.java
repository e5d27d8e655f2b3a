/*
 * Shows the signed-in user's stories as a paged list. Above the list is a header with the user's
 * corpora and counters for private stories and drafts, and menus let the user edit, delete, make
 * private or file a story, or edit, extend or delete a corpus. A full load sends four requests:
 * the corpus list, the first story page, the private count and the draft total. Their replies come
 * back through PageResponseHandler, which branches on the response class to fill the header, the
 * list or a counter; later pages go through MorePageResponseHandler instead. The story and corpus
 * menus store the tapped index in stroy_position or operate_position, and later dialogs and
 * response callbacks read that index back. After a delete or a switch to private, events are
 * posted on EventBus, and onEventReceive turns them into fresh requests.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.componentlibrary.view.ShowListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.DeployStoryActivity;
import com.lorvavo.xygs.adapter.MyCorpusdapter;
import com.lorvavo.xygs.adapter.UserMyStoryAdapter;
import com.lorvavo.xygs.entity.CorpusDelRes;
import com.lorvavo.xygs.entity.DelStoryRes;
import com.lorvavo.xygs.entity.DraftTotalRes;
import com.lorvavo.xygs.entity.MyColletWenjiRes;
import com.lorvavo.xygs.entity.MyStoryRes;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryPrivateRes;
import com.lorvavo.xygs.entity.UpdateStoryRes;
import com.lorvavo.xygs.evententity.CorpusDelEvent;
import com.lorvavo.xygs.evententity.CorpusListRefreshEvent;
import com.lorvavo.xygs.evententity.DeleteStroyEvent;
import com.lorvavo.xygs.evententity.DraftTotalEvent;
import com.lorvavo.xygs.evententity.EditStroyEvent;
import com.lorvavo.xygs.evententity.StroyPrivateEvent;
import com.lorvavo.xygs.model.StoryModel;
import com.lorvavo.xygs.model.UserModel;
import com.lorvavo.xygs.utils.DialogUtils;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyStoryActivity extends BaseListActivity
{
    /**
     * Created in getAdapter. Its getmDataList() is the list that stroy_position indexes, and the
     * private and delete success branches remove items from it.
     */
    UserMyStoryAdapter adapter;
    /**
     * Shared by corpus list loading and corpus deletion, so starting either one cancels whichever
     * of them is still running.
     */
    RequestHandle requestHandle1;
    /**
     * Handle for the private-story count request; getStoryPrivate cancels it before replacing it.
     */
    RequestHandle requestHandle2;
    /**
     * Handle for the draft total request; getDraftTotal cancels it before replacing it.
     */
    RequestHandle     requestHandle3;
    /**
     * Story rows from the latest first-page MyStoryRes; buileUI replaces the list contents with
     * it.
     */
    private List<StoryBean> dataList;
    /**
     * Rows from the latest later-page reply; buildUIMore compares its size with Constants.pageSize
     * to decide whether paging has ended.
     */
    private List<StoryBean> moreDataList;
    /**
     * Latest corpus reply. It stays null until the first reply arrives, and menu option 3 checks
     * it to choose between picking a corpus and creating one.
     */
    MyColletWenjiRes        wenjiRes;
    /**
     * Index into adapter.getmDataList() of the story whose menu was opened last. gotoEditStroy,
     * getPrivateRelease, getStoryDel and both removal branches in PageResponseHandler read it, so
     * it must still point at the same row when they run.
     */
    private int stroy_position;
    public static final String TITLE_PLACEHOLDER_PARAM = "TITLE_PLACEHOLDER_PARAM";
    public static final String TITLE_PARAM             = "TITLE_PARAM";
    public static final String CONTENT_PLACEHOLDER_PARAM       =         "CONTENT_PLACEHOLDER_PARAM";
    public static final String CONTENT_PARAM  = "CONTENT_PARAM";
    /**
     * Header widgets, found with findViewById in getHeaderView because they belong to the
     * separately inflated header layout. PageResponseHandler writes to tv_wenji_num, tv_story_num
     * and ll_my_corpus.
     */
    RecyclerView rv_wenji;
    LinearLayout ll_create_story;
    LinearLayout ll_create_wenji;
    TextView     tv_wenji_num;
    TextView     tv_story_num;
    LinearLayout ll_my_corpus;
    /**
     * Option labels reused by both the story menu and the corpus long-press menu. Each menu clears
     * the list and then adds its labels, so the index passed to the click callback follows the
     * order in which they were added.
     */
    private List<String> dialog_data = new ArrayList<>();
    private MyCorpusdapter myCorpusdapter;
    /**
     * The same list instance is handed to MyCorpusdapter. Corpus replies clear and refill it in
     * place, and CorpusDelEvent removes from it; both then call notifyDataSetChanged.
     */
    List<MyCorpusVo> listCorpusVo = new ArrayList<>();
    /**
     * Index into listCorpusVo of the corpus that was long-pressed last; the long-press menu
     * callbacks read it.
     */
    private int operate_position;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_my_story;
    }

    @BindView(R.id.ll_group) LinearLayout ll_group;

    /**
     * Bound by ButterKnife in initViews. PageResponseHandler fills them as "(n)" when the private
     * count and draft total replies arrive.
     */
    @BindView(R.id.tv_private_num) TextView tv_private_num;
    @BindView(R.id.tv_drafts_num) TextView tv_drafts_num;

    /**
     * Opens the private-story list or the drafts list, with no extras.
     */
    @OnClick({R.id.ll_private_story, R.id.ll_drafts_story})
    public void myClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_private_story:
                Intent intent = new Intent(mContext, MyPrivateStoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_drafts_story:
                intent = new Intent(mContext, DraftsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getSystemStatusColor()
    {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight()
    {
        return true;
    }

    @Override
    public int getTopBarBgColorID()
    {
        return R.color.white;
    }

    @Override
    public String getLeftString()
    {
        return "   ";
    }

    @Override
    public int getLeftResID()
    {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID()
    {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString()
    {
        return "我的故事";
    }

    @Override
    public String getRightString()
    {
        return "";
    }

    @Override
    public int getRightTitleColorID()
    {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton()
    {
        return true;
    }

    /**
     * The top-bar back button behaves the same as the system back key.
     */
    @Override
    public View.OnClickListener getLeftClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyStoryActivity.this.onBackPressed();
            }
        };
    }

    @Override
    public boolean isHasRightButton()
    {
        return false;
    }

    /**
     * ButterKnife.bind runs before loadDatas(true), so the bound counters exist before any reply
     * can write to them.
     */
    @Override
    protected void initViews()
    {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        loadDatas(true);
    }

    /**
     * isNeedDialog is only passed on to super; refreshView sends all four requests either way.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog)
    {
        super.loadDatas(isNeedDialog);
        refreshView();
    }
    /**
     * Turns events into reloads. Each branch re-runs only the requests whose data the event
     * changes.
     */
    @Override
    public void onEventReceive(Object mEvent)
    {
        super.onEventReceive(mEvent);
        // This class posts "storysuss" itself after a corpus delete succeeds and 1200 ms after a
        // story is made private; it reloads everything.
        if(mEvent.equals("storysuss")){
            refreshView();
        }else if(mEvent instanceof CorpusDelEvent){
            CorpusDelEvent event = (CorpusDelEvent) mEvent;
            // event.position is used directly as an index into listCorpusVo.
            listCorpusVo.remove(event.position);
            myCorpusdapter.notifyDataSetChanged();
        }else if(mEvent instanceof CorpusListRefreshEvent){
            requestCorpusData();
        }else if(mEvent instanceof DraftTotalEvent){
            getDraftTotal();
        }else if(mEvent instanceof StroyPrivateEvent){
            getStoryPrivate();
        }else if(mEvent instanceof EditStroyEvent){
            requestData();
        }else if(mEvent instanceof DeleteStroyEvent){
            // DeleteStroyEvent is posted here after a story delete. The first page and both
            // counters are reloaded, because a delete can change all three.
            requestData();
            getStoryPrivate();
            getDraftTotal();
        }
    }

    /**
     * Called from loadDatas on first load, from onRefreshing on pull-to-refresh, and on the
     * "storysuss" event.
     */
    private void refreshView()
    {
        // These four requests use separate handles (requestHandle1, requestHandle, requestHandle2,
        // requestHandle3), so they run side by side without cancelling each other.
        requestCorpusData();
        requestData();
        getStoryPrivate();
        getDraftTotal();
    }

    @Override
    public boolean getRefreshEnabled()
    {
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled()
    {
        return true;
    }

    @Override
    public void onRefreshing()
    {
        refreshView();
    }

    /**
     * Load-more asks for the page after the current one through requestMoreData.
     */
    @Override
    public void onLoadingMore()
    {
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState)
    {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy)
    {

    }

    /**
     * Always asks for page 1 with Constants.pageSize rows. Unlike the token-checked methods below,
     * it reads the uid from the login info directly; an empty uid is sent as "0". The
     * MyColletWenjiRes reply refills the corpus header.
     */
    protected void requestCorpusData()
    {
        if (requestHandle1 != null)
            requestHandle1.cancel(true);

        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            uid = "0";
        map.put("uid", uid);
        map.put("page", "" + 1);
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle1 = model
                .storyCorpus(map, new ResponseHandler(new PageResponseHandler(mContext),
                        MyColletWenjiRes.class));
    }

    /**
     * Sends group_id to groupDel. On a CorpusDelRes success the handler posts "storysuss", which
     * reloads the corpus list and the rest of the page.
     */
    protected void requestDelCorpusData(int group_id) {
        if (requestHandle1 != null)
            requestHandle1.cancel(true);

        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            uid = "0";
        map.put("uid", uid);
        map.put("group_id", String.valueOf(group_id));
        StoryModel model = new StoryModel(mContext);
        requestHandle1 = model
                .groupDel(map, new ResponseHandler(new PageResponseHandler(mContext),
                        CorpusDelRes.class));
    }

    /**
     * Loads page 1 of the user's own stories; uid is sent both as "uid" and as "who". flag and
     * display are sent as they are. The MyStoryRes reply goes to buileUI, which replaces the list.
     */
    protected void requestData()
    {
        if (requestHandle != null)
            requestHandle.cancel(true);

        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            uid = "0";
        map.put("uid", uid);
        map.put("flag", "group");
        map.put("who", uid);
        map.put("display", "1");
        map.put("page", "" + 1);
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model
                .storyLists(map, new ResponseHandler(new PageResponseHandler(mContext),
                        MyStoryRes.class));
    }

    /**
     * Sends page getListPage()+1; for example, if getListPage() returns 2, "3" is sent. It shares
     * requestHandle with requestData, so a refresh and a load-more cancel each other.
     */
    protected void requestMoreData()
    {
        if (requestHandle != null)
            requestHandle.cancel(true);

        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid))
            uid = "0";
        map.put("uid", uid);
        map.put("flag", "group");
        map.put("who", uid);
        map.put("display", "1");
        map.put("page", "" + (getListPage() + 1));
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel model = new StoryModel(mContext);
        requestHandle = model
                .storyLists(map, new ResponseHandler(new MorePageResponseHandler(mContext),
                        MyStoryRes.class));
    }

    /**
     * Builds a new adapter on each call and keeps it in the field. The click listener opens a
     * four-option menu for the tapped story.
     */
    @Override
    public ListBaseAdapter getAdapter()
    {
        adapter = new UserMyStoryAdapter(mContext, false);
        adapter.setOnMyClickListener(new UserMyStoryAdapter.ClickListener()
        {
            @Override
            public void myItemClick(View view, int position)
            {
                // The position is saved before the menu opens, because the menu callback and later
                // network replies only read the field.
                stroy_position = position;
                dialog_data.clear();
                dialog_data.add("编辑");
                dialog_data.add("删除");
                dialog_data.add("设为私密");
                dialog_data.add("文集设置");
                ShowListDialog dialog1 = DialogUtils.showListDialog(mContext,
                        dialog_data);
                dialog1.setonTextClickListener(new ShowListDialog.onTextClickListener()
                {
                    @Override
                    public void onItemClick(int index)
                    {
                        StoryBean bean;
                        switch (index)
                        {
                            case 0:
                                bean = adapter.getmDataList()
                                        .get(stroy_position);
                                // Options 0 to 2 each refuse a story whose getStatus() is 2 and
                                // show the same message with icon_x. Option 3 has no such check.
                                if (bean.getStatus() == 2)
                                {
                                    dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                }
                                else
                                {
                                    gotoEditStroy();

                                }
                                break;
                            case 1:
                                bean = adapter.getmDataList()
                                        .get(stroy_position);
                                if (bean.getStatus() == 2)
                                {
                                    dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                }
                                else
                                {
                                    createDelStoryDialog();
                                }
                                break;
                            case 2:
                                bean = adapter.getmDataList()
                                        .get(stroy_position);
                                if (bean.getStatus() == 2)
                                {
                                    dialog.onSuccessed("审核期间本故事\n不可编辑", R.mipmap.icon_x);
                                }
                                else
                                {
                                    getPrivateRelease();
                                }
                                break;
                            case 3:
                                // Filing needs at least one corpus from the last reply; otherwise
                                // a toast is shown and corpus creation opens.
                                if(wenjiRes != null && wenjiRes.getData()!= null && wenjiRes.getData().size()>0){
                                    Intent intent = new Intent(mContext,CorpusSelectActivity.class);
                                    // story_ids carries the tid of one story, turned into a
                                    // string.
                                    intent.putExtra("story_ids",String.valueOf(adapter.getmDataList()
                                            .get(stroy_position).getTid()));
                                    startActivity(intent);
                                }else {
                                    showToast("您还没有自己的文集，赶紧创建一个吧");
                                    gotoCreateCorpus();
                                }

                                break;
                        }
                    }
                });
            }
        });
        return adapter;
    }

    /**
     * Sends every field of the chosen story back through updateStory, with display set to "3". It
     * cancels requestHandle, so any list request still running is dropped. The progress dialog
     * shown here stays up until the UpdateStoryRes success replaces it with a result message.
     */
    protected void getPrivateRelease()
    {
        StoryBean bean = adapter.getmDataList()
                .get(stroy_position);
        if (requestHandle != null)
            requestHandle.cancel(true);
        dialog.show();
        String uid = "";
        // The uid is read only when a token exists. With no token, or with an empty uid, "0" is
        // sent.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid))
        {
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
        map.put("display", "3");

        StoryModel model = new StoryModel(mContext);
        requestHandle = model
                .updateStory(map, new ResponseHandler(new PageResponseHandler(mContext),
                        UpdateStoryRes.class));
    }

    /**
     * Passes the whole StoryBean as the "story" extra, so DeployStoryActivity opens that story for
     * editing.
     */
    private void gotoEditStroy()
    {
        StoryBean bean = adapter.getmDataList()
                .get(stroy_position);
        Intent intent = new Intent(mContext, DeployStoryActivity.class);
        intent.putExtra("story", bean);
        startActivity(intent);
    }

    /**
     * Deletes the story at stroy_position, sending "-1" for both display and status. No progress
     * dialog is shown. The DelStoryRes reply removes the row and posts DeleteStroyEvent.
     */
    protected void getStoryDel()
    {
        if (requestHandle != null)
            requestHandle.cancel(true);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid))
        {
            uid = "0";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("tid",
                String.valueOf(adapter.getmDataList().get(stroy_position)
                        .getTid()));
        map.put("pid",
                String.valueOf(adapter.getmDataList().get(stroy_position)
                        .getPid()));
        map.put("display", "-1");
        map.put("status", "-1");
        StoryModel model = new StoryModel(mContext);
        requestHandle = model
                .delStory(map, new ResponseHandler(new PageResponseHandler(mContext),
                        DelStoryRes.class));
    }

    /**
     * Sends only uid; the StoryPrivateRes reply sets tv_private_num.
     */
    protected void getStoryPrivate()
    {
        if (requestHandle2 != null)
            requestHandle2.cancel(true);

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid))
        {
            uid = "0";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        UserModel model = new UserModel(mContext);
        requestHandle2 = model.storyPrivate(map,
                new ResponseHandler(new PageResponseHandler(mContext), StoryPrivateRes.class));
    }
    /**
     * Sends only uid; the DraftTotalRes reply sets tv_drafts_num.
     */
    protected void getDraftTotal()
    {
        if (requestHandle3 != null)
            requestHandle3.cancel(true);

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
        {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (TextUtils.isEmpty(uid))
        {
            uid = "0";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        UserModel model = new UserModel(mContext);
        requestHandle3 = model.draftTotal(map,
                new ResponseHandler(new PageResponseHandler(mContext), DraftTotalRes.class));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack()
    {
        return null;
    }

    /**
     * Inflates the header, finds its widgets and sets up the vertical corpus RecyclerView. It also
     * wires the corpus tap, long-press and delete callbacks and the two create buttons.
     */
    @Override
    public View getHeaderView()
    {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_user_mystory, null);
        AutoUtils.auto(headerView);
        ll_create_story = (LinearLayout) headerView.findViewById(R.id.ll_create_story);
        ll_create_wenji = (LinearLayout) headerView.findViewById(R.id.ll_create_wenji);
        tv_wenji_num = (TextView) headerView.findViewById(R.id.tv_wenji_num);
        rv_wenji = (RecyclerView) headerView.findViewById(R.id.rv_wenji);
        tv_story_num = (TextView) headerView.findViewById(R.id.tv_story_num);
        ll_my_corpus = (LinearLayout) headerView.findViewById(R.id.ll_my_corpus);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_wenji.setLayoutManager(manager);
        myCorpusdapter = new MyCorpusdapter(mContext, listCorpusVo);
        rv_wenji.setAdapter(myCorpusdapter);
        myCorpusdapter.setOnItemClickListener(new MyCorpusdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Here the uid stays empty when there is no token, unlike the request methods,
                // which fall back to "0".
                String uid = "";
                if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
                    uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                IntentUtils.gotoCorpusDetails(mContext, listCorpusVo.get(position),
                        position, uid, false);
            }

            @Override
            public void onItemLongClick(View view, int position)
            {
                // Long-press menu: index 0 edits the corpus, 1 adds stories to it, and 2 deletes
                // it after confirmation.
                dialog_data.clear();
                dialog_data.add("编辑");
                dialog_data.add("添加新故事");
                dialog_data.add("删除");
                operate_position = position;
                ShowListDialog dialog = DialogUtils.showListDialog(mContext,
                        dialog_data);
                dialog.setonTextClickListener(new ShowListDialog.onTextClickListener()
                {
                    @Override
                    public void onItemClick(int index)
                    {
                        switch (index)
                        {
                            case 0:
                                Intent intent = new Intent(mContext, CorpusEditActivity.class);
                                intent.putExtra("corpus", listCorpusVo.get(operate_position));
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(mContext, CorpusAddArticleActivity.class);
                                intent.putExtra("corpus", listCorpusVo.get(operate_position));
                                // The "add_group" flag and isModify=true are passed to
                                // CorpusAddArticleActivity along with the corpus.
                                intent.putExtra("flag", "add_group");
                                intent.putExtra("isModify", true);
                                startActivity(intent);
                                break;
                            case 2:
                                createAlertDialog(listCorpusVo
                                        .get(operate_position).getGroup_id());
                                break;

                        }
                    }
                });
            }

            @Override
            public void onEditClick(View view, int position)
            {
            }

            @Override
            public void onAddStoryClick(View view, int position)
            {

            }

            @Override
            public void onDelClick(View view, int position)
            {
                // The delete button asks for confirmation; the request is sent only if the user
                // confirms.
                createAlertDialog(listCorpusVo.get(position).getGroup_id());

            }
        });
        ll_create_story.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                    // When BApplication.is_gag is 1, a toast containing BApplication.gag_days is
                    // shown and the editor does not open.
                    if (BApplication.is_gag == 1) {
                        showToast("您已被禁言，距恢复正常服务还有"+BApplication.gag_days+"天");
                    }else {
                        Intent intent = new Intent(mContext, DeployStoryActivity.class);
                        Bundle bundle = new Bundle();
                        // EDITOR_PARAM=1 is sent in a Bundle when opening DeployStoryActivity from
                        // the create button.
                        bundle.putInt("EDITOR_PARAM",1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
            }
        });
        ll_create_wenji.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
               gotoCreateCorpus();
            }
        });
        return headerView;
    }

    private void gotoCreateCorpus(){
        startActivity(new Intent(mContext, CorpusAddActivity.class));
    }

    /**
     * groupId is final so the anonymous listener can capture it. Only the confirm button calls
     * requestDelCorpusData; both buttons dismiss the dialog.
     */
    public void createAlertDialog(final int groupId)
    {
        UserConfirmDialog dialog = new UserConfirmDialog(mContext,R.style.dialog_style);
        dialog.setBtnTilte("取消","删除")
                .setData("确定删除文集吗？删除后就再也找不回来喽！")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                        requestDelCorpusData(groupId);
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                        userConfirmDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirming calls getStoryDel, which reads stroy_position at that moment, not when the dialog
     * was built.
     */
    public void createDelStoryDialog()
    {
        UserConfirmDialog dialog = new UserConfirmDialog(mContext,R.style.dialog_style);
        dialog.setBtnTilte("取消","删除")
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
     * The positive button opens corpus creation; the negative button has no handler body, and
     * AlertDialog closes on either button.
     */
    public void createCorpusDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("你还没有属于自己的文集，去创建一个吧！");
        builder.setPositiveButton("创建", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                gotoCreateCorpus();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
            }
        });
        builder.create().show();
    }

    @Override
    public View getFooterView()
    {
        return null;
    }

    /**
     * The label shows the server's total, not the number of rows received; for example, total 25
     * with 10 rows shows "我的故事(25)". The footer is hidden first. Both branches clear the list, and
     * only the non-empty branch appends, so an empty reply leaves an empty list.
     */
    private void buileUI(int total)
    {
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        if (dataList == null || dataList.size() == 0)
        {
            tv_story_num.setText("我的故事("+total+")");
            clearListDat();
            onDataArrived();
        }
        else
        {
            tv_story_num.setText("我的故事("+total+")");
            clearListDat();
            appendListData(dataList);
            onDataArrived();

        }
    }

    /**
     * If pageSize were 10, a reply of 7 rows appends them and sets THE_END, 10 rows append and
     * hide the footer, and 0 rows or null set THE_END without appending.
     */
    protected void buildUIMore()
    {
        if (moreDataList == null || moreDataList.size() == 0)
        {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
        else
        {
            if (moreDataList.size() < Constants.pageSize)
            {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            }
            else
            {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    /**
     * super.handleMsg runs first; then what 122 reloads the first story page and 124 reloads the
     * corpus list.
     */
    @Override
    protected void handleMsg(Message msg)
    {
        super.handleMsg(msg);
        switch (msg.what)
        {
            case 122:
                requestData();
                break;
            case 124:
                requestCorpusData();
                break;
        }
    }

    /**
     * Handles replies for later story pages only. Success is acted on only for MyStoryRes; other
     * failures go to the dialog or a toast.
     */
    class MorePageResponseHandler extends ANetworkResult
    {
        public MorePageResponseHandler(Context context)
        {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity entity)
        {
            // The dialog is dismissed before the type check, whatever type the entity is.
            dialog.dismiss();
            if (entity instanceof MyStoryRes)
            {
                setRefreshing(false);
                MyStoryRes storyBean = (MyStoryRes) entity;
                moreDataList = storyBean.getData();
                buildUIMore();
            }
        }

        @Override
        public void onFail(BaseEntity entity)
        {
            if (entity instanceof MyStoryRes)
            {
                setRefreshing(false);
                // A failed page sets the footer to ERROR and keeps the rows already shown.
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }
            else
            {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork()
        {
            onNetError();
        }

        /**
         * Runs super first, then stops the refresh. MyStoryRes sets the footer to ERROR, a
         * NetError shows its own msg, and anything else shows the generic net_error string.
         */
        @Override
        public void notNetwork(BaseEntity entity)
        {
            super.notNetwork(entity);
            onNetError();
            setRefreshing(false);
            if (entity instanceof MyStoryRes)
            {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }
            else if (entity instanceof NetError)
            {
                showToast(entity.msg);
            }
            else
            {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * Same as notNetwork(entity) but without the super call and the NetError branch; non-story
         * entities always get net_error.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity)
        {
            onNetError();
            setRefreshing(false);
            if (entity instanceof MyStoryRes)
            {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }
            else
            {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Shared handler for every request except load-more. Each request passes its own response
     * class, and onSuccess branches on that class to update the list, the corpus header, the
     * counters or the removed row.
     */
    class PageResponseHandler extends ANetworkResult
    {
        public PageResponseHandler(Context context)
        {
            super(context);
        }

        public Object data;

        @Override
        public void onSuccess(BaseEntity entity)
        {
            // First-page reply: stop refreshing, keep the rows in dataList and rebuild the list
            // with the server total.
            if (entity instanceof MyStoryRes)
            {
                dialog.dismiss();
                setRefreshing(false);
                MyStoryRes storyBean = (MyStoryRes) entity;
                dataList = storyBean.getData();
                buileUI(storyBean.getTotal());
            }
            else if (entity instanceof MyColletWenjiRes)
            {
                dialog.dismiss();
                wenjiRes = (MyColletWenjiRes) entity;
                // A missing or empty corpus list sets the count to 0 and hides the corpus block.
                if(wenjiRes != null && wenjiRes.getData() != null && wenjiRes.getData().size()>0){
                    listCorpusVo.clear();
                    listCorpusVo.addAll(wenjiRes.getData());
                    // The count is the number of corpora in this reply, which is page 1 only; for
                    // example, 3 corpora show "我的文集(3)".
                    tv_wenji_num.setText("我的文集("+listCorpusVo.size()+")");
                    ll_my_corpus.setVisibility(View.VISIBLE);
                    myCorpusdapter.notifyDataSetChanged();
                }else {
                    tv_wenji_num.setText("我的文集(0)");
                    ll_my_corpus.setVisibility(View.GONE);
                }
            }
            else if(entity instanceof CorpusDelRes){
                dialog.dismiss();
                showToast("删除文集成功");
                // "storysuss" comes back through onEventReceive and reloads the corpus list and
                // the rest of the page.
                EventBus.getDefault().post("storysuss");
            }
            else if(entity instanceof UpdateStoryRes){
                // The row is removed at stroy_position right away. The 1200 ms delay lets the
                // success message show before the full reload posted by "storysuss".
                adapter.getmDataList().remove(stroy_position);
                adapter.notifyDataSetChanged();
                dialog.onSuccessed("故事已设为仅\n自己可见");
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                EventBus.getDefault().post("storysuss");
                            }
                        }, 1200);

            }else if(entity instanceof DelStoryRes){
                dialog.dismiss();
                // The row is removed locally first; the posted DeleteStroyEvent then reloads the
                // list and both counters.
                adapter.getmDataList().remove(stroy_position);
                adapter.notifyDataSetChanged();
                showToast("删除故事成功");
               EventBus.getDefault().post(new DeleteStroyEvent());
            }else if(entity instanceof StoryPrivateRes){
                dialog.dismiss();
                StoryPrivateRes privateRes = (StoryPrivateRes)entity;
                // The total is wrapped in parentheses; for example, 4 shows "(4)". The same format
                // is used for drafts below.
                tv_private_num.setText("("+privateRes.getData().getTotal()+")");
            }else if(entity instanceof DraftTotalRes){
                dialog.dismiss();
                DraftTotalRes draftTotalRes = (DraftTotalRes)entity;
                tv_drafts_num.setText("("+draftTotalRes.getData().getTotal()+")");
            }
        }

        /**
         * Every failure dismisses the dialog and shows the entity's msg; only a MyStoryRes failure
         * also marks the list load as failed and stops refreshing.
         */
        @Override
        public void onFail(BaseEntity entity)
        {
            dialog.dismiss();
            showToast(entity.msg);
            if (entity instanceof MyStoryRes)
            {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork()
        {
            onNetError();
        }

        /**
         * Runs super first. MyStoryRes stops refreshing and shows the no-network list state, a
         * NetError shows its own msg, and anything else shows net_error.
         */
        @Override
        public void notNetwork(BaseEntity entity)
        {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof MyStoryRes)
            {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            }
            else if (entity instanceof NetError)
            {
                showToast(entity.msg);
            }
            else
            {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout on the story list marks the load as failed and stops refreshing; other
         * requests only get the net_error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity)
        {
            onNetError();
            if (entity instanceof MyStoryRes)
            {
                setRefreshing(false);
                onDataArrivedFailed();
            }
            else
            {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
