package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.utils.IntentUtils;

public class NotifationRemarksAdapter extends ListBaseAdapter<NotifationBean> {

    Context mContext;
    public String type;
    public boolean isSystem;
    RequestOptions options;

    public NotifationRemarksAdapter(Context context){
        this.mContext = context;
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_header_default).error(R.mipmap.icon_header_default).priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notifation_remarks, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final NotifationBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        String headUrl = ""+bean.getProfile_image_url();
        if(!TextUtils.isEmpty(headUrl)) {
            Glide.with(mContext).asBitmap().load(headUrl).apply(options).into(mHolder.ivHeader);
        }else{
            mHolder.ivHeader.setImageResource(R.mipmap.icon_header_default);
        }
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.ivHeader,bean.getProfile_image_url());
        mHolder.tvTime.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tvDesc.setText(bean.getMessage_content());
        if (bean.getRole()==1) {
            mHolder.tv_username.setText(bean.getUsername());
            mHolder.tvGuanfang.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_username.setText(bean.getUsername());
            mHolder.tvGuanfang.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(bean.getMessage_title())){
            mHolder.tvTitle.setVisibility(View.GONE);
        }else{
            mHolder.tvTitle.setVisibility(View.VISIBLE);
            mHolder.tvTitle.setText(bean.getMessage_title());
        }
        if (bean.getStatus() == 1) {
            mHolder.tvReadState.setVisibility(View.VISIBLE);
        }else{
            mHolder.tvReadState.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(mHolder, position);
                }
            }
        });
        mHolder.ll_goto_othercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView ivHeader;
        @BindView(R.id.tv_read_state)
        ImageView tvReadState;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_guanfang)
        TextView tvGuanfang;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.ll_goto_othercenter)
        LinearLayout ll_goto_othercenter;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
