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
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.evententity.NotifyChangeEvent;
import com.lorvavo.xygs.utils.IntentUtils;

import org.simple.eventbus.EventBus;

public class NotifationAttentionAdapter extends ListBaseAdapter<NotifationBean> {

    Context mContext;
    RequestOptions options;
    String uid;

    public NotifationAttentionAdapter(Context context){
        this.mContext = context;
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_header_default).error(R.mipmap.icon_header_default).priority(Priority.HIGH);
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notifation_attention2, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final NotifationBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.ivHeader,bean.getProfile_image_url());
        if (bean.getStatus() == 1) {
            mHolder.tvReadState.setVisibility(View.VISIBLE);
        }else{
            mHolder.tvReadState.setVisibility(View.GONE);
        }
        mHolder.tvTime.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tvDesc.setText(bean.getMessage_content());
        mHolder.tvUsername.setText(bean.getUsername());

        if (bean.getRole()==1) {
            mHolder.tv_guanfang.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_guanfang.setVisibility(View.GONE);
        }
        if(bean.getFollow_status()==0){//未关注
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn_focus.setText("+ 关注");
        }else if(bean.getFollow_status()==1){//已关注
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_focus.setText("已关注");
        }else if(bean.getFollow_status()==2){//互关
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_focus.setText("互相关注");
        }
        if(TextUtils.isEmpty(uid) || (!uid.equals(String.valueOf(bean.getUid())))){
            mHolder.btn_focus.setVisibility(View.VISIBLE);
        }else{
            mHolder.btn_focus.setVisibility(View.INVISIBLE);//自己屏蔽掉该按钮
        }

        mHolder.btn_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(mHolder.btn_focus, bean, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
                if(bean.getStatus() == 1) {
                    mHolder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bean.setStatus(2);
                            notifyItemChanged(position);
                            NotifyChangeEvent event =new NotifyChangeEvent();
                            event.type = "FOL";
                            EventBus.getDefault().post(event);
                        }
                    }, 500);
                }

            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView ivHeader;
        @BindView(R.id.tv_read_state)
        ImageView tvReadState;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_focus)
        TextView btn_focus;
        @BindView(R.id.tv_guanfang)
        TextView tv_guanfang;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
