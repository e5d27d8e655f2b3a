/*
 * Shows a fixed list of MyCorpusVo collections passed in the "list" intent extra, with refresh and
 * load-more turned off. Tapping a row opens its detail screen with the logged-in uid, or an empty
 * uid when logged out. The adapter's collect button checks login, stores the row index in
 * operate_position and sends a storyCollect request for that row's group id. The reply writes the
 * returned favorited value into that row and shows a success message; a CorpusCollectEvent
 * received from elsewhere updates a row's status the same way. On back, the list goes to the
 * caller as the activity result.
 */
package com.lorvavo.xygs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.CollectionofessaysAdapter;
import com.lorvavo.xygs.entity.CollectVo;
import com.lorvavo.xygs.evententity.CorpusCollectEvent;
import com.lorvavo.xygs.model.NotesModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品相关文集列表
 */
public class StoryReleatedcollectionofessaysActivity extends BaseListActivity implements View.OnClickListener, OnListItemCallBack {


    /**
     * Filled from the intent in initConfigs and returned to the caller in onBackPressed.
     */
    private List<MyCorpusVo> list;


    CollectionofessaysAdapter adapter;
    /**
     * Row whose collect button was last pressed; the success handler reads it when the reply
     * arrives to pick the row to update.
     */
    private int operate_position;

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
        return "相关文集";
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
            public void onClick(View v) {

                onBackPressed();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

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
        adapter = new CollectionofessaysAdapter(mContext);
        adapter.setmDataList(list);

        // Logged-out users go to LoginActivity and operate_position keeps its old value; logged-in
        // users trigger a collect request for the pressed row.
        adapter.setOnMyClickListener(new CollectionofessaysAdapter.ClickListener() {
            @Override
            public void onCollectGroup(View view, int position) {

                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    operate_position = position;
                    requestNoteColletResult(list.get(operate_position).getGroup_id());
                }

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
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // uid stays empty when there is no login token and is passed as is to the detail screen.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        IntentUtils.gotoCorpusDetails(mContext, list.get(position), 0, uid, true);

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onItemInnerClick(View view, Object object, int position) {
    }


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Unchecked cast of the serialized extra; a missing extra leaves list null.
        list = (List<MyCorpusVo>) getIntent().getSerializableExtra("list");

    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Marks the data as present and the footer as at the end at once, since no paging request
        // follows.
        onDataArrived();
        onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);

    }

    //返回onActivityResult传值
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the list with RESULT_OK so collect changes reach the caller; the cast throws if
        // the extra was not an ArrayList.
        intent.putExtra("list", (ArrayList) list);
        setResult(this.RESULT_OK, intent);
        super.onBackPressed();
    }


    /**
     * 接收消息
     *
     * @param mEvent 收到的事件
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        // The event's position is used directly as an index into the adapter's data list, so it
        // must lie within that list; only that row is redrawn.
        if (mEvent instanceof CorpusCollectEvent) {
            CorpusCollectEvent collectEvent = (CorpusCollectEvent) mEvent;
            adapter.getmDataList().get(collectEvent.position).setStatus(collectEvent.collectSate);
            adapter.notifyItemChanged(collectEvent.position);

        }

    }

    //收藏文集或取消收藏
    protected void requestNoteColletResult(int group_id) {

        // Shows the dialog, then cancels any request still held in requestHandle before a new one
        // is started.
        dialog.show();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // The uid comes from the stored login info; an empty uid ends the method with no request
        // sent.
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id", String.valueOf(group_id));
        // Sends the group id with idtype THREAD_GROUP to storyCollect, and the reply is parsed as
        // CollectVo.
        params.put("idtype", "THREAD_GROUP");

        NotesModel model = new NotesModel(mContext);
        requestHandle = model.storyCollect(params, new ResponseHandler(new PageResponseHandler(mContext), CollectVo.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Only a CollectVo reply updates a row; any other entity type just closes the dialog.
            if (o instanceof CollectVo) {
                setRefreshing(false);


                CollectVo resultVo = (CollectVo) o;
                // The returned favorited value replaces the row's favourite field, and the message
                // is chosen from it: 1 gives "收藏成功", anything else, such as 0 after un-collecting,
                // gives "取消收藏成功".
                int status = resultVo.getData().getFavorited();
                list.get(operate_position).setFavourite(status);
                adapter.notifyItemChanged(operate_position);

                if (list.get(operate_position).getFavourite() == 1) {
                    dialog.onSuccessed("收藏成功");
                } else {
                    dialog.onSuccessed("取消收藏成功");
                }

            } else {
                dialog.dismiss();
            }


        }

        @Override
        public void onFail(BaseEntity o) {

            // Always closes the dialog and shows the server message; the list's failed state is
            // set only when the entity is a CollectVo.
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof CollectVo) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }


        public void notNetwork() {
            onNetError();
        }

        /**
         * A CollectVo puts the list in its no-network state; other entities show NetError's own
         * message or the generic net_error text.
         */
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof CollectVo) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else {
                if (o instanceof NetError) {
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        /**
         * A CollectVo marks the list load as failed; any other entity only shows the generic
         * net_error text.
         */
        public void connectionTimeOut(BaseEntity o) {

            onNetError();
            if (o instanceof CollectVo) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }

        }
    }

}
