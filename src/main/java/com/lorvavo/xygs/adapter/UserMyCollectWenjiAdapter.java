/*
 * Adapts a list of MyCorpusVo entries into RecyclerView rows for the user's collected story sets.
 * onCreateViewHolder inflates item_collection_fessays, applies AutoUtils.auto and wraps the row in
 * a Holder whose fields ButterKnife fills. onBindViewHolder then writes the entry's name and
 * author line, shows a fixed logo and wires two gestures. A tap opens the set's details through
 * IntentUtils, and a long press goes to the listener registered with setOnMyClickListener. That
 * listener is read when the press happens, so it may be registered after rows are bound.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.utils.IntentUtils;

/**
 * 用户个人中心 : 我的故事集 item的布局适配器
 */
public class UserMyCollectWenjiAdapter extends ListBaseAdapter<MyCorpusVo>{

    /**
     * Shares the callback type of UserMyColloctStoryAdapter, so one listener implementation can
     * serve both adapters.
     */
    private UserMyColloctStoryAdapter.ClickListener clickListener;
    public void setOnMyClickListener(UserMyColloctStoryAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    Context mContext;
    RequestOptions options;
    RequestOptions headeroptions;
    int imageSize;
    public UserMyCollectWenjiAdapter(Context context) {
        this.mContext = context;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        headeroptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default)
                .priority(Priority.HIGH);
        imageSize = AutoUtils.getDisplayWidthValue(250);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collection_fessays, parent, false);
        AutoUtils.auto(view);
        return new UserMyCollectWenjiAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MyCorpusVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        // Builds the description from the author and the story count: for username "A" and a count
        // of 3 the text is "作者A，3个故事".
        mHolder.tvDesc.setText("作者"+bean.getUsername()+"，"+bean.getStoryCount() +"个故事");
        // Every row shows the same bundled logo; no image is loaded from the entry.
        mHolder.ivHeader.setImageResource(R.drawable.icon_corpus_logo);
        mHolder.tvName.setText(bean.getGroup_name());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guests pass an empty uid, because the login info is read only when a non-empty
                // token exists.
                String uid = "";
                if (!TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                }
                IntentUtils.gotoCorpusDetails(mContext, bean, position, uid, false);
            }
        });
        //长按点击事件
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null){
                    clickListener.onCancleCollect(mHolder.itemView, position);
                    return true;
                }
                // Without a listener, returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_invite_diagnose_head)
        ImageView ivHeader;
        @BindView(R.id.item_invite_diagnose_name)
        TextView tvName;
        @BindView(R.id.item_invite_diagnose_desc)
        TextView tvDesc;
        @BindView(R.id.tv_attention_normal)
        TextView tv_attention_normal;
        @BindView(R.id.tv_attention_ed)
        TextView tv_attention_ed;
        /**
         * ButterKnife.bind fills the annotated fields through
         * UserMyCollectWenjiAdapter$Holder_ViewBinding, so they can be used as soon as the
         * constructor returns.
         */
        public Holder(View itemview) {
            super(itemview);
            ButterKnife.bind(this, itemview);
        }
    }
    public interface ClickListener{
        void onCancleCollect(View view, int position);
    }
}
