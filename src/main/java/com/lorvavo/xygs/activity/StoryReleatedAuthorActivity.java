/*
 * Shows a fixed list of user entries that the launching screen passes in the "list" intent extra;
 * refresh and load-more are turned off, so nothing is fetched for the list itself. Tapping a row
 * opens that user's page, while long-pressing a row sends a followop request for that user. The
 * reply is parsed as FocusVo, writes the returned follow status into the remembered row and posts
 * messages to two fragment classes. On back, the possibly updated list goes back to the caller as
 * the activity result.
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
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.StorySearchUsersAdapter;
import com.lorvavo.xygs.entity.FocusVo;
import com.lorvavo.xygs.entity.SearchStoryResultRes;
import com.lorvavo.xygs.fragment.NoteCityWideFragment;
import com.lorvavo.xygs.fragment.NoteFocusFragment;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关作者列表
 */
public class StoryReleatedAuthorActivity extends BaseListActivity implements View.OnClickListener, OnListItemCallBack {


    /**
     * Filled from the intent in initConfigs; the same list is read by item clicks, updated by
     * follow replies and sent back in onBackPressed.
     */
    private List<SearchStoryResultRes.DataBean.UserBean> list;


    StorySearchUsersAdapter adapter;
    String key;
    /**
     * Row last long-pressed; it stays -1 until then, and the success handler only writes to the
     * list when it is 0 or more.
     */
    public int clickUserPostion = -1;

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
        return "相关作者";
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
        // Refresh and load-more are off because the whole list arrives in the intent; the empty
        // onRefreshing and onLoadingMore below fit this.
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
        // Kept in a field so the response handler can redraw single rows with notifyItemChanged.
        adapter = new StorySearchUsersAdapter(mContext);
        adapter.setmDataList(list);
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
        // Opens the tapped user's page, passing the uid as a string.
        IntentUtils.gotoOtherCenter(mContext, String.valueOf(list.get(position).getUid()));
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
        // The position is stored before the request because the response handler has no position
        // of its own and reads this field.
        clickUserPostion = position;
        requestFollowFans(String.valueOf(list.get(position).getUid()));
    }

    @Override
    public void onItemInnerClick(View view, Object object, int position) {
    }


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Unchecked cast of the serialized extra; a missing extra leaves list null.
        list = (List<SearchStoryResultRes.DataBean.UserBean>) getIntent().getSerializableExtra("list");

    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Marks the data as present and the footer as at the end straight away, since no paging
        // request follows.
        onDataArrived();
        onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
    }

    //返回onActivityResult传值
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the list with RESULT_OK so follow states changed here reach the caller; the cast
        // throws if the extra was not an ArrayList.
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


    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Receives the followop reply parsed as FocusVo and turns success, failure, no network and
     * timeout into UI feedback.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof FocusVo) {
                FocusVo vo = (FocusVo) o;
                // Only the first entry of the reply data is read: after a long-press on row 2, row
                // 2's followed value becomes that entry's follow_status and only row 2 is redrawn;
                // an empty data list changes no row.
                if (clickUserPostion >= 0 && vo.getData().size() > 0) {
                    list.get(clickUserPostion).setFollowed(vo.getData().get(0).getFollow_status());
                    adapter.notifyItemChanged(clickUserPostion);
                }
                // These messages go to NoteCityWideFragment and NoteFocusFragment for every
                // FocusVo reply, even when no row was updated.
                MessageHandlerStore.sendMessage(NoteCityWideFragment.class, 121);
                MessageHandlerStore.sendMessage(NoteFocusFragment.class, 150);
            }

        }

        @Override
        public void onFail(BaseEntity o) {

            // Closes the dialog and shows the message the server returned.
            dialog.dismiss();
            showToast(o.msg);

        }


        public void notNetwork() {
            onNetError();
        }

        /**
         * A NetError carries its own message to show; any other entity gets the generic net_error
         * string.
         */
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    protected void requestFollowFans(String follow_uid) {
        // Without a login token the user is sent to LoginActivity and no request is made.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            String uid = "";
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            }
            // uid is the logged-in user and follow_uid the long-pressed user.
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("follow_uid", follow_uid);

            CommonModel model = new CommonModel(mContext);
            // The handle is kept in the inherited requestHandle field.
            requestHandle = model.followop(params, new ResponseHandler(new PageResponseHandler(mContext), FocusVo.class));
        }

    }
}
