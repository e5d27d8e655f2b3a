/*
 * Lets the user pick one of their corpora and adds the stories passed in the intent extra
 * story_ids to it. The corpus list is loaded once on start by requestCorpusData(), and tapping a
 * row makes it the only checked one. Save sends the checked corpus's group_id with the story ids
 * through requestCorpusData(String). Listing and saving keep separate handles, requestHandle1 and
 * requestHandle, so a save does not cancel the list load. After a successful save it posts refresh
 * events, closes through ExitApplication, and then either finishes or opens
 * MyCorpusDetailActivity, depending on the isFromCorpusDetail extra.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.MyCorpusAdapter2;
import com.lorvavo.xygs.entity.CorpusAddRes;
import com.lorvavo.xygs.entity.MyColletWenjiRes;
import com.lorvavo.xygs.evententity.CorpusListRefreshEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 选择文集===从故事编辑完成
 */
public class CorpusSelectActivity extends BaseListActivity {
    MyCorpusAdapter2 adapter;

    Unbinder unbinder;


    /**
     * Ids supplied by the caller, sent unchanged as the story_ids parameter of the add request.
     */
    private String story_ids;
    /**
     * Chooses the route after saving: true just finishes, while false, the default when the extra
     * is absent, opens the corpus detail page.
     */
    private boolean isFromCorpusDetail;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        story_ids = getIntent().getStringExtra("story_ids");
        isFromCorpusDetail = getIntent().getBooleanExtra("isFromCorpusDetail", false);
    }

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
        return " ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getLeftTitleColorID() {
        return R.color.color_ff6b6b;
    }


    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "选择文集";
    }

    @Override
    public String getRightString() {
        return "保存";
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
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                选中的文集id
                String ids = getSelectIds();
                // Without a checked corpus, no request is sent and a prompt is shown instead.
                if (!TextUtils.isEmpty(ids)) {
                    requestCorpusData(ids);
                } else {
                    showToast("请选择文集");
                }
            }
        };
    }

    /**
     * Single-choice selection: the tapped position becomes checked, every other row is unchecked,
     * and then the whole list redraws. Tapping the row that is already checked leaves it checked.
     */
    private void setChecked(int position){
        List<MyCorpusVo> list = adapter.getmDataList();
        for (int i = 0; i < list.size(); i++) {
            if(position==i){
                list.get(i).setChecked_state(true);
            }else {
                list.get(i).setChecked_state(false);
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Set by getSelectIds to the index of the row whose group_id it returned.
     */
    private int select_corpus_position ;

    /**
     * 获取选中的文集的id
     */
    private String getSelectIds() {
        String ids = "";
        List<MyCorpusVo> list = adapter.getmDataList();
        // Stops at the first checked row, so only one group_id is returned even if several rows
        // are checked.
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isChecked_state()){
                ids = String.valueOf(list.get(i).getGroup_id());
                select_corpus_position = i;
                break;
            }
        }
        return ids;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        refreshView();
    }


    private void refreshView() {
        requestCorpusData();
    }

    @Override
    public boolean getRefreshEnabled() {
        // Pull-to-refresh is off, and onLoadingMore does nothing, so the list only ever shows the
        // first page.
        return false;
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
    }

    @Override
    public void onListScrollStateChange(RecyclerView view, int scrollState) {

    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new MyCorpusAdapter2(mContext);
        adapter.setOnItemClickListener(new MyCorpusAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setChecked(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        return adapter;
    }

    // 提交添加的文集的请求结果
    protected void requestCorpusData(String group_id){
        // Cancels only an earlier save; a list load running on requestHandle1 is left alone.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // Shows the progress dialog, which the handler dismisses on success or failure.
        dialog.show();
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("group_id", group_id);
        map.put("story_ids", story_ids);
        map.put("action", "add");
        StoryModel storyModel = new StoryModel(mContext);
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // Stores the group id on the handler; the success path takes the target corpus from the
        // response instead.
        pageResponseHandler.data = group_id;
        requestHandle = storyModel.groupadd(map, new ResponseHandler(pageResponseHandler, CorpusAddRes.class));
    }

    RequestHandle requestHandle1;
    // 请求文集数据
    protected void requestCorpusData(){
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        map.put("uid", uid);
        map.put("page", "1");
        map.put("pageSize", String.valueOf(Constants.pageSize));
        StoryModel storyModel = new StoryModel(mContext);
        // Requests page 1 only; the handler stores the result in dataList and calls buileUI.
        requestHandle1 = storyModel.storyCorpus(map, new ResponseHandler(new PageResponseHandler(mContext), MyColletWenjiRes.class));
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

    private List<MyCorpusVo> dataList;
    private void buileUI(){
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);


        // A non-empty list replaces all rows, and an empty or null one clears them and shows the
        // blank-state text.
        if(dataList!=null && dataList.size()!=0){
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }else {
            clearListDat();
            onDataArrived();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }


    /**
     * Serves both the corpus list and the add result, told apart by the runtime type of result.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof MyColletWenjiRes) {
                setRefreshing(false);
                MyColletWenjiRes myColletWenjiRes = (MyColletWenjiRes) result;
                dataList = myColletWenjiRes.getData();
                buileUI();

            }else if (result instanceof CorpusAddRes) {
                showToast("修改成功");
                // 修改成功去文集详情页面,选中的文集item
                CorpusAddRes corpus = (CorpusAddRes)result;
                // 1.通知刷新
                EventBus.getDefault().post("storysuss");
                // 2.通知文集列表刷新
                EventBus.getDefault().post(new CorpusListRefreshEvent());
                // Closes through ExitApplication before choosing the route; onCreate registered
                // this activity there.
                ExitApplication.getInstance().exit();
                if (isFromCorpusDetail) {
                    finish();
                }else {
                    // Opens the detail page with the saved corpus taken from the response and the
                    // logged-in uid.
                    Intent intent = new Intent(mContext, MyCorpusDetailActivity.class);
                    intent.putExtra("corpus", corpus.getData());
                    intent.putExtra("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onFail(BaseEntity result){
            dialog.dismiss();
            showToast(result.msg);
            // Only a failed corpus list marks the list as failed; a failed save shows just the
            // message toast.
            if (result instanceof MyColletWenjiRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }

        @Override
        public void notNetwork() {
            // 设置错误回调
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);

            onNetError();
            // A corpus list gets the no-network list state; a NetError shows its own msg, and any
            // other type shows the generic network error string.
            if (result instanceof MyColletWenjiRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }


        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof MyColletWenjiRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what){
            case 1:
                // Toggles the flag at the Integer position in msg.obj without clearing other rows,
                // so several rows can end up checked; getSelectIds then takes the first one in
                // list order.
                int p=(int)msg.obj;
                adapter.getmDataList().get(p).setChecked_state(!adapter.getmDataList().get(p).isChecked_state());

                break;
        }
    }
}
