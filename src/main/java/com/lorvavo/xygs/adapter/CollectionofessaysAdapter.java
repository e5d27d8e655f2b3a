/*
 * List adapter for collections of stories, with MyCorpusVo items from the ListBaseAdapter base.
 * Each row shows a fixed logo, the group name, an author-and-story-count line, and one of two
 * follow-state labels chosen by getFavourite. A tap on the row goes to the base class's
 * onListItemCallBack. A tap on either label goes to ClickListener.onCollectGroup with the row
 * position. That listener receives the same view for both labels, so it has to read the item's
 * favourite state to know which one was tapped.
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

import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.xygs.R;

public class CollectionofessaysAdapter extends ListBaseAdapter<MyCorpusVo>{
    Context mContext;


    public CollectionofessaysAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnMyClickListener(ClickListener clickListener){
            this.clickListener = clickListener;
    }

    public interface ClickListener {
         void onCollectGroup(View view, int position);
    }
    /**
     * Null until setOnMyClickListener is called, and label taps are ignored while it is null.
     */
    private ClickListener clickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collection_fessays, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MyCorpusVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;

        // Every row gets the same logo resource; nothing here loads an image from the bean.
        mHolder.ivHeader.setImageResource(R.drawable.icon_corpus_logo);
        mHolder.tvName.setText(bean.getGroup_name());
        // For example, username "A" with 3 stories displays "作者A，3个故事".
        mHolder.tvDesc.setText("作者"+bean.getUsername()+"，"+bean.getStoryCount()+"个故事");
        // 0 shows the normal label; any other value shows the followed label. Exactly one of the
        // two is visible after each bind.
        if(bean.getFavourite()==0) {
            mHolder.tv_attention_normal.setVisibility(View.VISIBLE);
            mHolder.tv_attention_ed.setVisibility(View.GONE);
        }else {
            mHolder.tv_attention_normal.setVisibility(View.GONE);
            mHolder.tv_attention_ed.setVisibility(View.VISIBLE);
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the label callbacks, this one receives the holder rather than a view.
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemClick(mHolder,position);
                }
            }
        });
        mHolder.tv_attention_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Reports the normal label as its view, the same one the followed label's
                        // tap reports.
                        if(clickListener!=null)
                            clickListener.onCollectGroup(mHolder.tv_attention_normal,position);
            }
        });
        mHolder.tv_attention_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null)
                    clickListener.onCollectGroup(mHolder.tv_attention_normal,position);
            }
        });

    }
    /**
     * Its five annotated fields are filled by ButterKnife.bind in the constructor through the
     * generated binding class.
     */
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

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }



}
