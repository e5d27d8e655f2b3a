/*
 * Adapts a list of StoryBean entries, the user's own stories, into RecyclerView rows in one of two
 * modes. The public isGraft flag switches every row between draft and published display. The
 * constructor's hasCheckbox decides whether rows show a selection checkbox. onBindViewHolder
 * resets each view from the entry so recycled holders carry nothing over. It wires a tap that
 * opens a preview or the details screen, a long press forwarded to the listener from
 * setOnMyClickListener, and a tap on the selection area that flips the entry's checked state.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.MLImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.activity.story.StoryPreviewActivity;
import com.lorvavo.xygs.entity.StoryBean;

/**
 * 用户个人中心 : 我的故事 item的布局适配器
 */
public class UserMyStoryAdapter extends ListBaseAdapter<StoryBean>{

    private ClickListener clickListener;
    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Public and mutable. Rows bound before a change keep their old text until they are rebound,
     * but their taps already follow the new value, because the click handler reads the field when
     * it runs.
     */
    public boolean isGraft; //是否是草稿
    /**
     * Fixed at construction; true makes rows show and toggle a checkbox.
     */
    private boolean hasCheckbox; //是否有选项框
    Context mContext;
    int textSize1;
    int textSize2;
    RequestOptions options;

    public UserMyStoryAdapter(Context context,boolean hasCheckbox) {
        this.mContext = context;
        textSize1 = (int) AutoUtils.getTextSize(40);
        textSize2 = (int) AutoUtils.getTextSize(30);
        // Cover options: centre-crop, the default image while loading and on failure, high
        // priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        this.hasCheckbox = hasCheckbox;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_story,null);
        return new UserMyStoryAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final StoryBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        mHolder.ivCover.setVisibility(View.VISIBLE);
        // Drafts take the cover from getCover and published stories from getPath. Either way the
        // cover is hidden when the source is empty, and the default image replaces any bitmap left
        // from a recycled row.
        if (isGraft) {
            if (!TextUtils.isEmpty(bean.getCover())) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(bean.getCover())
                        .apply(options)
                        .into(mHolder.ivCover);
                mHolder.ivCover.setVisibility(View.VISIBLE);
            } else {
                mHolder.ivCover.setImageResource(R.mipmap.icon_image_default);
                mHolder.ivCover.setVisibility(View.GONE);
            }
        }else {
            if (!TextUtils.isEmpty(bean.getPath())) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(bean.getPath())
                        .apply(options)
                        .into(mHolder.ivCover);
                mHolder.ivCover.setVisibility(View.VISIBLE);
            } else {
                mHolder.ivCover.setImageResource(R.mipmap.icon_image_default);
                mHolder.ivCover.setVisibility(View.GONE);
            }
        }

        // The summary line prefers the one-word text and falls back to the description when that
        // text is empty.
        if (!TextUtils.isEmpty(bean.getOne_word())){
                mHolder.tv_content.setText(bean.getOne_word());
        }else {
                mHolder.tv_content.setText(bean.getDescription());
            }

        // The flag image appears only when getDisplay() returns 3.
        if (bean.getDisplay()==3){
            mHolder.iv_private_flag.setVisibility(View.VISIBLE);
        }else {
            mHolder.iv_private_flag.setVisibility(View.GONE);
        }

        if (isGraft){
            // The prefix "[草稿]" is four characters, so the 0 to 4 range colours exactly the
            // prefix. For title "Hi" the text is "[草稿]Hi" with only "[草稿]" coloured.
            mHolder.tvTitle.setText(BaseUtils.getSpanablePart("[草稿]"+bean.getTitle(),0,4,mContext.getResources().getColor(R.color.color_ff6b6b)));
            mHolder.tv_graft.setVisibility(View.GONE);
            mHolder.tvType.setVisibility(View.GONE);
            // Drafts hide the tags and show only the creation time in the read-count field.
            mHolder.tvReadCount.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        }else {
            mHolder.tvTitle.setText(bean.getTitle());
            mHolder.tv_graft.setVisibility(View.GONE);
            mHolder.tvType.setVisibility(View.VISIBLE);
            // Published rows append the read count: for 25 reads the text is the formatted time
            // followed by " · 阅读25".
            mHolder.tvReadCount.setText(BaseUtils.formatTime(bean.getCreate_timestamp())+" · 阅读"+bean.getRead_times());
        }
        // Tags are set in both modes, although draft rows hide them.
        mHolder.tvType.setText(bean.getTags());


        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGraft){
                    Intent intent = new Intent(mContext, StoryPreviewActivity.class);
                    // The draft is passed whole to the preview, so StoryBean must be Serializable
                    // or Parcelable for this putExtra call to compile.
                    intent.putExtra("story",bean);
                    intent.putExtra("isGraft",true);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                    // Published stories are opened by id, with tid and pid both sent as Strings.
                    intent.putExtra("tid", String.valueOf(bean.getTid()));
                    intent.putExtra("pid", String.valueOf(bean.getPid()));
                    mContext.startActivity(intent);
                }
            }
        });
        if (hasCheckbox){
            mHolder.cb_select.setVisibility(View.VISIBLE);
            // The checkbox is set from the entry, so a recycled row shows this entry's state and
            // not the previous one's.
            mHolder.cb_select.setChecked(bean.isChecked_state());
        }else {
            mHolder.cb_select.setVisibility(View.GONE);
        }
        //长按点击事件
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null){
                    clickListener.myItemClick(mHolder.itemView, position);
                    return true;
                }
                return false;
            }
        });

        mHolder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection lives in the entry: the toggle is stored on the bean and then copied
                // to the checkbox, so it survives scrolling and rebinding.
                bean.setChecked_state(!bean.isChecked_state());
                mHolder.cb_select.setChecked(bean.isChecked_state());
            }
        });
    }
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_graft)
        TextView tv_graft;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.iv_cover)
        MLImageView ivCover;
        @BindView(R.id.rl_select)
        RelativeLayout rl_select;
        @BindView(R.id.cb_select)
        CheckBox cb_select;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_private_flag)
        ImageView iv_private_flag;
        public Holder(View itemview) {
            super(itemview);
            ButterKnife.bind(this,itemview);
            // AutoUtils.auto runs once for each created holder, after the views are bound.
            AutoUtils.auto(itemview);
        }
    }

    public interface ClickListener{
        void myItemClick(View view, int position);
    }
}
