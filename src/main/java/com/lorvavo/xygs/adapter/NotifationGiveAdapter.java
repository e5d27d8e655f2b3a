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

import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.NotifationBean;

public class NotifationGiveAdapter extends ListBaseAdapter<NotifationBean> {

    Context mContext;

    public NotifationGiveAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notifation_give, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final NotifationBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tvCount.setText("+￥"+bean.getOrder_amount());
        mHolder.tv_state.setText(bean.getState());
        mHolder.tvDesc.setText(bean.getMessage_content());
        if (bean.getStatus() == 1) {
            mHolder.tvReadState.setVisibility(View.VISIBLE);
        }else{
            mHolder.tvReadState.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.tv_read_state)
        ImageView tvReadState;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
