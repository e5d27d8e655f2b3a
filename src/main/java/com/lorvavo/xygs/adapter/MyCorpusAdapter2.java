/*
 * Lists corpus groups, each row showing a fixed logo, the group name, its story count and a
 * checkbox that mirrors the item's checked state. onBindViewHolder fills the row and sends taps
 * and long presses, with the bound position, to the OnItemClickListener set through
 * setOnItemClickListener. With no listener set, neither gesture does anything.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyCorpusDetailActivity;

import java.util.List;

public class MyCorpusAdapter2 extends ListBaseAdapter<MyCorpusVo> {
    Context mContext;

    List<MyCorpusVo> list;
    private OnItemClickListener mOnItemClickListener;


    public MyCorpusAdapter2(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collection_fessays2, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final MyCorpusVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;

        // The image is reset to the same drawable on every bind, so nothing from an earlier item
        // stays in a reused row.
        mHolder.ivHeader.setImageResource(R.drawable.icon_corpus_logo);
        mHolder.tvName.setText(bean.getGroup_name());

        // The count is joined with a fixed text suffix, so a count of 5 shows as 5 followed by
        // that text.
        mHolder.tvDesc.setText(bean.getStoryCount() + "个故事");


        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCorpusDetailActivity.class);
                intent.putExtra("group_id", bean.getGroup_id());
                mContext.startActivity(intent);
            }
        });


        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mHolder.itemView, position);
                }
            }
        });

        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(mHolder.itemView, position);
                }
                // Returning false leaves the press unconsumed, so lifting the finger after a long
                // press also delivers onItemClick.
                return false;
            }
        });

        // The checkbox takes no focus or clicks, so touches reach the row listeners. The box
        // changes only through the item's checked state, which is set again on every bind.
        mHolder.cb_select.setFocusable(false);
        mHolder.cb_select.setClickable(false);
        mHolder.cb_select.setFocusableInTouchMode(false);
        mHolder.cb_select.setChecked(bean.isChecked_state());
    }


    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_invite_diagnose_head)
        ImageView ivHeader;
        @BindView(R.id.item_invite_diagnose_name)
        TextView tvName;
        @BindView(R.id.item_invite_diagnose_desc)
        TextView tvDesc;
        //展示复选框
        @BindView(R.id.cb_select)
        CheckBox cb_select;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Both methods receive the row view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {

        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }


}
