/*
 * Shows StoryBean items from ListBaseAdapter as rows that all use one corpus-story layout.
 * onCreateViewHolder inflates that layout for every view type and wraps it in a HotHolder, whose
 * fields ButterKnife fills. onBindViewHolder runs the superclass bind and reads the item for the
 * position, but writes nothing into the holder's views. The RequestOptions built in the
 * constructor are stored for image loads.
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
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.StoryBean;

public class StoryCorpusAdapter extends ListBaseAdapter<StoryBean> {

    Context mContext;
    RequestOptions options;

    public StoryCorpusAdapter(Context mContext) {
        this.mContext = mContext;
        // The options crop images to fill the view, and show the default picture while loading and
        // on error.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    /**
     * viewType is ignored, so every row gets a HotHolder over the same layout, adjusted by
     * AutoUtils before binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_corpus_story, parent, false);
        AutoUtils.auto(view);
        return new HotHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StoryBean bean = getItem(position);


    }


    class HotHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_story_cover)
        ImageView iv_story_cover;
        @BindView(R.id.tv_story_title)
        TextView tv_story_title;
        @BindView(R.id.tv_story_content)
        TextView tv_story_content;
        @BindView(R.id.tv_story_type)
        TextView tv_story_type;
        @BindView(R.id.tv_story_tag)
        TextView tv_story_tag;
        @BindView(R.id.tv_story_time)
        TextView tv_story_time;
        @BindView(R.id.tv_story_rednum)
        TextView tv_story_rednum;

        public HotHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
