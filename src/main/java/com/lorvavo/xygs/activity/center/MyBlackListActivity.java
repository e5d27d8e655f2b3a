/*
 * Shows the signed-in user's blacklist as a paged, pull-to-refresh list and lets the user remove
 * an entry. The first load and each refresh request page 1, and load-more requests the page after
 * getListPage(). Both reply through inner handler classes that fill dataList or moreDataList and
 * rebuild the list. Removing an entry asks for confirmation, removes the account from the NIM
 * blacklist, then sends the set request to the server. On success the row is deleted locally, page
 * 1 reloads and a "removeBlack" event is posted. All three requests store their handle in
 * requestHandle, so starting one cancels any still pending.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.ui.BaseListActivity;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.Constants;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.adapter.UserBlackListAdapter;
import com.lorvavo.xygs.entity.MyBlackListRes;
import com.lorvavo.xygs.entity.MyBlackListSetRes;
import com.lorvavo.xygs.entity.MyBlackListVo;
import com.lorvavo.xygs.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyBlackListActivity extends BaseListActivity {


    /**
     * Created in getAdapter; the remove callback and the set-request success handler both read
     * rows from it by position.
     */
    UserBlackListAdapter adapter;
    /**
     * Rows from the latest page-1 reply; buileUI replaces the list with them.
     */
    private List<MyBlackListVo> dataList;
    /**
     * Rows from the latest load-more reply; buildUIMore appends them.
     */
    private List<MyBlackListVo> moreDataList;
    /**
     * Row index recorded by the remove callback. The set-request success handler deletes this
     * index from the adapter, so it has to still point at the same row when that reply arrives.
     */
    private int operation_position;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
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
        return "黑名单";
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
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    /**
     * A refresh always restarts from page 1 rather than reloading the pages already shown.
     */
    @Override
    public void onRefreshing() {
        requestBlackListResult();
    }

    @Override
    public void onLoadingMore() {
        requestBlackListMoreResult();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * A new adapter is built on each call and kept in the field. The remove callback records the
     * position and picks the dialog verb from black_flag: 0 gives "移出", anything else gives "加入".
     * It then passes black_uid as text; for example, black_uid 42 becomes "42", and the dialog
     * later works on the account "xianyu_uid_42".
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new UserBlackListAdapter(mContext);
        adapter.setOnMyClickListener(new UserBlackListAdapter.ClickListener() {
            @Override
            public void onRemove(View v, int position) {
                operation_position = position;
                String black_text = "";
                if (adapter.getmDataList().get(operation_position).getBlack_flag() == 0) {
                    black_text = "移出";
                } else {
                    black_text = "加入";
                }
                createSetBlackListDialog(adapter.getmDataList().get(operation_position).getBlack_uid() + "", black_text);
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
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Passing true asks the base class for a loading dialog on the first fetch.
        loadDatas(true);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestBlackListResult();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    /**
     * Both buttons dismiss the dialog, and only confirm goes on. It prefixes the uid with
     * "xianyu_uid_" to form the NIM account, and reoveBlackList strips that prefix again before
     * the server call. The verb changes only the message text; confirming always leads to a NIM
     * removal.
     */
    public void createSetBlackListDialog(final String black_uid, String blackText) {
        UserConfirmDialog dialog = new UserConfirmDialog(mContext, R.style.dialog_style);
        dialog.setBtnTilte("取消", "确定")
                .setData("确定" + blackText + "黑名单吗？")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
                    @Override
                    public void onUserConfirm(UserConfirmDialog dialog) {
                        dialog.dismiss();
                        reoveBlackList("xianyu_uid_" + black_uid);
                    }

                    @Override
                    public void onUserCancel(UserConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 设置黑名单
     */
    protected void fetchBlackListResult(String black_uid) {
        // The pending list or set request is cancelled first, because all of them share
        // requestHandle.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // With an empty uid nothing is sent and no handler ever runs, so the row stays in the
        // list.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            map.put("black_uid", black_uid);
            UserModel model = new UserModel(mContext);
            // The reply reaches PageResponseHandler as a MyBlackListSetRes, and that type is how
            // its onSuccess tells a removal reply apart from a list page.
            requestHandle = model.setBlacklists(map, new ResponseHandler(new PageResponseHandler(mContext), MyBlackListSetRes.class));
        }
    }

    /**
     * 获取黑名单列表数据
     */
    protected void requestBlackListResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<String, String>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
            // Always page 1 of Constants.pageSize rows. PageResponseHandler replaces the whole
            // list with the result.
            map.put("page", "1");
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            requestHandle = model.blacklists(map, new ResponseHandler(new PageResponseHandler(mContext), MyBlackListRes.class));
        }
    }

    /**
     * 用名单列表数据请求--加载更多
     */
    protected void requestBlackListMoreResult() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            // The next page number comes from the base list counter; for example, getListPage() of
            // 2 sends page 3.
            map.put("page", String.valueOf(getListPage() + 1));
            map.put("pageSize", String.valueOf(Constants.pageSize));
            UserModel model = new UserModel(mContext);
            // MorePageResponseHandler appends rows instead of replacing them.
            requestHandle = model.blacklists(map, new ResponseHandler(new MorePageResponseHandler(mContext), MyBlackListRes.class));
        }
    }


    /**
     * 首页列表
     */
    private void buileUI() {
        // Any end or error footer left by an earlier load-more is reset to hidden whenever page 1
        // is rebuilt.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // Null and empty replies are treated alike: the list is cleared and the blacklist
        // placeholder is shown.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty("对世界不友好的人放在这里", R.mipmap.icon_my_black);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }


    /**
     * 加载更多
     */
    protected void buildUIMore() {
        // Nothing is appended for a null or empty page, and the footer shows THE_END.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            // A page shorter than Constants.pageSize marks the end. If pageSize were 10, a page of
            // 7 rows would be appended with the footer at THE_END, while 10 rows would leave the
            // footer hidden so load-more can run again.
            if (moreDataList.size() < Constants.pageSize) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    /**
     * 从黑名单移除某人
     */
    private void reoveBlackList(final String account) {
        // The server is told only after NIM reports success. A 408 code shows the network toast,
        // while other failure codes and exceptions show a failure toast.
        NIMClient.getService(FriendService.class).removeFromBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // strip the 11-character "xianyu_uid_" prefix to get the server uid
                fetchBlackListResult(account.substring(11, account.length()));

            }

            @Override
            public void onFailed(int code) {
                if (code == 408) {
                    Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "移出黑名单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(mContext, "移出黑名单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载更多
     */
    class MorePageResponseHandler extends ANetworkResult {
        public Object data;

        public MorePageResponseHandler(Context context) {
            super(context);
        }

        /**
         * Only MyBlackListRes replies are acted on: refreshing stops and the page is handed to
         * buildUIMore.
         */
        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyBlackListRes) {
                setRefreshing(false);
                MyBlackListRes myBlackListRes = (MyBlackListRes) o;
                moreDataList = myBlackListRes.getData();
                buildUIMore();
            }
        }

        /**
         * A failed list page sets the footer to ERROR. Any other reply type shows its message
         * through the base class dialog.
         */
        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof MyBlackListRes) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                dialog.onDealFailed(o.msg);
            }
        }


        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Refreshing stops in every case. A list reply sets the footer to ERROR, a NetError shows
         * its own message, and anything else shows the generic network-error string.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            setRefreshing(false);
            if (o instanceof MyBlackListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timeout follows the same split as the no-network case, but it has no separate NetError
         * branch.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            setRefreshing(false);
            if (o instanceof MyBlackListRes) {
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * 下拉刷新
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * Two reply types arrive here. A list page replaces the list, and a MyBlackListSetRes
         * means the server accepted the removal.
         */
        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof MyBlackListRes) {
                setRefreshing(false);
                MyBlackListRes myBlackListRes = (MyBlackListRes) o;
                dataList = myBlackListRes.getData();
                buileUI();
            } else if (o instanceof MyBlackListSetRes) {
                // Deletes the row recorded in operation_position and redraws. It then reloads page
                // 1 without a dialog and posts "removeBlack" on the EventBus for any subscriber.
                adapter.getmDataList().remove(operation_position);
                adapter.notifyDataSetChanged();
                Toast.makeText(MyBlackListActivity.this, "移出黑名单成功", Toast.LENGTH_SHORT).show();
                loadDatas(false);
                EventBus.getDefault().post("removeBlack");
            }
        }

        /**
         * The server message is shown for every failure. Only a failed list reply also switches to
         * the failure view and stops refreshing.
         */
        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            if (o instanceof MyBlackListRes) {
                onDataArrivedFailed();
                setRefreshing(false);
            }
        }


        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A list reply stops refreshing and shows the no-network view. A set reply only produces a
         * toast: a NetError with its own message, anything else with the generic string.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof MyBlackListRes) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A list timeout shows the failure view. For other replies only a network-error toast
         * appears and the row stays in place.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof MyBlackListRes) {
                setRefreshing(false);
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
