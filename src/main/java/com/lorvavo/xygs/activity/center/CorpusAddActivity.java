/*
 * Lets the user create a new collection by name. A text watcher shows how many of ten characters
 * remain. The top bar's right button checks that the name is not empty, and then requestData sends
 * uid, the trimmed name and action "new" through StoryModel.groupadd. PageResponseHandler handles
 * the result: on success it opens CorpusAddArticleActivity with the returned data and the flag
 * "add_group", then posts a CorpusListRefreshEvent, while the failure, no-network and timeout
 * paths show messages and call the error hooks. requestHandle is shared across calls, so a new
 * save cancels the one that is still held.
 */
package com.lorvavo.xygs.activity.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.CorpusAddRes;
import com.lorvavo.xygs.evententity.CorpusListRefreshEvent;
import com.lorvavo.xygs.model.StoryModel;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 添加新文集
 */
public class CorpusAddActivity extends BaseActivity {

    /**
     * The save check and requestData both read this field, and its text also drives the
     * remaining-count label.
     */
    @BindView(R.id.et_corpus_name)
    EditText et_corpus_name;

    @BindView(R.id.tv_name_length)
    TextView tv_name_length;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_corpus_add;
    }


    /**
     * 设置状态栏颜色
     */
    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    /**
     * 状态栏字体颜色，true：黑色 false：白色
     */
    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    /**
     * 头部背景颜色
     */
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
        return "创建新文集";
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
    public boolean isHasRightButton() {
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
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The emptiness check uses the untrimmed text. A name made only of spaces
                // therefore passes here and is sent as an empty group_name after the trim in
                // requestData.
                if (TextUtils.isEmpty(et_corpus_name.getText().toString())) {
                    showToast("请输入新文集名称");
                } else {
                    requestData();
                }

            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        AutoUtils.auto(this);

        et_corpus_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 剩余可输入字数
                long remainCount = 10 - et_corpus_name.getText().toString().length();
                // For example, typing "abc" leaves 10 - 3 = 7 and shows "7字". Nothing in this
                // method caps the length, so 12 characters would show "-2字". length() counts
                // UTF-16 units.
                tv_name_length.setText(remainCount + "字");
            }
        });

    }

    /**
     * 请求数据
     */
    protected void requestData() {
        //取消请求
        if (requestHandle != null) {
            // Cancelling the held handle first means a second tap on save replaces the pending
            // request rather than adding another one.
            requestHandle.cancel(true);
        }
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats a null uid and an empty uid alike, and either one is sent as
        // "0".
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if(TextUtils.isEmpty(uid)){
            uid = "0";
        }
        map.put("uid",uid);
        map.put("group_name", et_corpus_name.getText().toString().trim());
        map.put("action", "new");

        StoryModel storyModel = new StoryModel(mContext);
        // ResponseHandler is told to parse the reply into CorpusAddRes, which is why each callback
        // checks the entity against that class. The returned handle is kept so the next call can
        // cancel it.
        requestHandle = storyModel.groupadd(map, new ResponseHandler(new PageResponseHandler(mContext), CorpusAddRes.class));

    }


    /**
     * 响应处理器
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            //隐藏进度对话框
            dialog.dismiss();
            // Any other entity type only dismisses the dialog.
            if (entity instanceof CorpusAddRes) {
                CorpusAddRes corpusAddRes = (CorpusAddRes) entity;
                Intent intent = new Intent(mContext,CorpusAddArticleActivity.class);
                // CorpusAddActivity receives the returned data under the extra "corpus" and the
                // value "add_group" under "flag".
                intent.putExtra("corpus",corpusAddRes.getData());
                intent.putExtra("flag","add_group");
                startActivity(intent);

                // The event is posted after the next screen has been started, and every EventBus
                // subscriber for CorpusListRefreshEvent is notified.
                EventBus.getDefault().post(new CorpusListRefreshEvent());
            }

        }

        @Override
        public void onFail(BaseEntity entity) {
            //隐藏进度对话框
            dialog.dismiss();
            // The message toast is shown for every failed entity, but onDataArrivedFailed runs
            // only for CorpusAddRes.
            showToast(entity.msg);
            if (entity instanceof CorpusAddRes) {
                onDataArrivedFailed();
            }
        }

        /**
         * This overload only calls onNetError and shows no message.
         */
        @Override
        public void notNetwork() {
            //请求失败回调函数
            onNetError();


        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // After super and onNetError, the message depends on the entity: a NetError shows its
            // own msg, and any other entity that is not a CorpusAddRes shows the generic net_error
            // string.
            super.notNetwork(entity);
            //请求失败回调函数
            onNetError();
            if (entity instanceof CorpusAddRes) {
                onDataArrivedWithNoNet();
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            //请求超时回调函数
            onNetError();
            // A timed-out CorpusAddRes goes to the failure hook, and any other entity shows the
            // generic net_error string.
            if (entity instanceof CorpusAddRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }


}
