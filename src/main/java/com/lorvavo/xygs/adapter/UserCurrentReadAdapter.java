/*
 * Lists recently read items. Each MyCurrentReadVo row shows when it was viewed, a type label taken
 * from thread_type, and either its title or a built description. Row taps go to the
 * MyClickListener set through setOnMyClickListener, which receives the row view and the bound
 * position.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyCurrentReadVo;

public class UserCurrentReadAdapter extends ListBaseAdapter<MyCurrentReadVo> {

    Context mContext;
    private MyClickListener clickListener;

    public void setOnMyClickListener(MyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UserCurrentReadAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_recentreading, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MyCurrentReadVo bean = getItem(position);
        final RecyclerView.ViewHolder holder1 = holder;
        Holder mHolder = (Holder) holder;

        mHolder.tv_read_time.setText(BaseUtils.formatTime(bean.getView_timestamp()));
        // thread_type is null-checked before equals. STORY and XIAOJI each map to a fixed label,
        // while null or any other value clears the title so a recycled row shows no stale label.
        if (bean.getThread_type() != null) {
            if (bean.getThread_type().equals("STORY")) {
                mHolder.tv_title.setText("故事");
            } else if (bean.getThread_type().equals("XIAOJI")) {
                mHolder.tv_title.setText("小记");
            } else {
                mHolder.tv_title.setText("");
            }
        } else {
            mHolder.tv_title.setText("");
        }
        // An item with an empty or null title gets a description built from the username, the
        // creation time formatted by dateFormatYMDHm, and a fixed suffix. view_timestamp above and
        // create_timestamp here are separate times.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            mHolder.tv_desc.setText(bean.getTitle());
        } else {
            mHolder.tv_desc.setText(bean.getUsername() + "在"+ BaseUtils.dateFormatYMDHm(bean.getCreate_timestamp()) + "写的小记");
        }

        // Does nothing until a listener is set. holder1.itemView is the same view as
        // mHolder.itemView.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onGotoDetail(holder1.itemView, position);
                }
            }
        });
    }

    public interface MyClickListener {
        void onGotoDetail(View view, int pos);
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.tv_read_time)
        TextView tv_read_time;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
