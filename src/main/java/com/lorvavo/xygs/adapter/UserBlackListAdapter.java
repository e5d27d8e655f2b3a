/*
 * Shows a list of blocked users, where each MyBlackListVo row has an avatar, name, drinking hobby
 * and one operate button. The button label depends on black_flag. A tap on the button goes to the
 * ClickListener set through setOnMyClickListener, together with the button and the bound position.
 * The adapter itself changes no data.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyBlackListVo;

public class UserBlackListAdapter extends ListBaseAdapter<MyBlackListVo> {

    Context mContext;
    RequestOptions options;
    /**
     * Null until setOnMyClickListener is called, and taps before that are ignored.
     */
    private ClickListener clickListener;

    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UserBlackListAdapter(Context context) {
        this.mContext = context;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_blacklist, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MyBlackListVo bean = getItem(position);
        // holder1 is the same object as mHolder. The listener casts it back to reach btn_operate.
        final RecyclerView.ViewHolder holder1 = holder;
        final Holder mHolder = (Holder) holder;
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.iv_header, bean.getBlack_profile_image_url());

        mHolder.tv_username.setText(bean.getBlack_username());
        mHolder.tv_hobby.setText("喜饮" + bean.getBlack_hobby_drinking());
        // black_flag 0 gets one label and every other value gets the second. onRemove is called
        // the same way for both labels, so the label alone does not change what is reported.
        if (bean.getBlack_flag() == 0){
            mHolder.btn_operate.setText("移出");
        }else {
            mHolder.btn_operate.setText("加入");
        }
        mHolder.btn_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onRemove(((Holder) holder1).btn_operate, position);
                }
            }
        });
    }

    /**
     * Callback for the operate button. pos is the adapter position captured at bind time.
     */
    public interface ClickListener {
        void onRemove(View view, int pos);
    }

    /**
     * ButterKnife.bind fills the five annotated fields from itemView when the holder is created.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_hobby)
        TextView tv_hobby;
        @BindView(R.id.view_split)
        View view_split;
        @BindView(R.id.btn_operate)
        TextView btn_operate;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
