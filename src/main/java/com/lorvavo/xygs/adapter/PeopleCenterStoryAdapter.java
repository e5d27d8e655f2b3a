/*
 * Lists a user's stories, optionally preceded by one header row holding that user's corpora. When
 * listCorpusVo is non-empty, position 0 becomes the header (view type 1) and every story moves
 * down by one. getItemViewType, getItemCount and onBindViewHolder all apply this same offset, so
 * they must change together. Tapping a story row opens its detail screen, and a long press goes to
 * the ClickListener. When hasCheckbox is set, each row shows a selection box whose changes are
 * posted to two corpus screens through MessageHandlerStore.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.componentlibrary.view.MLImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.CorpusAddArticleActivity;
import com.lorvavo.xygs.activity.center.CorpusEditActivity;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class PeopleCenterStoryAdapter extends ListBaseAdapter<StoryBean> {
    private ClickListener clickListener;
    /**
     * Callers fill this list to make the header appear. It is read on every count, type and bind
     * query, so the adapter has to be refreshed after the list changes.
     */
    public List<MyCorpusVo> listCorpusVo = new ArrayList<MyCorpusVo>();
    Context mContext;
    int textSize1;
    int textSize2;
    RequestOptions options;
    /**
     * Uid of the user whose page is shown. A corpus tap compares it with the viewer's uid, so it
     * must be set before any tap.
     */
    public String uid;
    /**
     * Inflated once and then kept, so every header holder wraps this same view.
     */
    View headerView;
    /**
     * Fixed in the constructor; decides whether story rows show and restore the selection
     * checkbox.
     */
    private   boolean hasCheckbox = false;
    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PeopleCenterStoryAdapter(Context mContext, boolean hasCheckbox) {
        this.mContext = mContext;

        textSize1 = (int) AutoUtils.getTextSize(40.0F);
        textSize2 = (int) AutoUtils.getTextSize(30.0F);
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        this.hasCheckbox=hasCheckbox;
    }

    @Override
    public int getItemViewType(int position) {

        // The corpus header takes position 0 when there are corpora to show
        if (listCorpusVo != null && listCorpusVo.size() > 0) {
            if (position == 0) return 1;
        }
        // Every other position, and every position when there are no corpora, falls through to the
        // base adapter's type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
// The header view is inflated only on the first request; later header holders reuse it.
if(headerView==null){
    headerView = LayoutInflater.from(mContext).inflate(R.layout.header_other_corpus, parent, false);
}
            holder = new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_story, parent, false);
            holder = new Holder(view);

        }
        return holder;
    }

    @Override
    public int getItemCount() {

        if (listCorpusVo != null && listCorpusVo.size() > 0) {
            // Adds one row for the header. For example, 10 stories plus some corpora give 11 rows;
            // with no corpora the base count is used unchanged.
            return mDataList.size() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // A new layout manager and corpus adapter are built on every header bind, so the
            // nested list shows listCorpusVo as it is at bind time.
            LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
            headerHolder.rv_wenji.setLayoutManager(manager);
            MyCorpusdapter myCorpusdapter = new MyCorpusdapter(mContext, listCorpusVo);
            headerHolder.rv_wenji.setAdapter(myCorpusdapter);
            myCorpusdapter.setOnItemClickListener(new MyCorpusdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    boolean isOther;
                    String myUid="";
                    // Without a token the viewer is treated as logged out and myUid stays empty,
                    // so isOther is true unless uid is empty too.
                    if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    myUid= UserUtils.getLoginInfo(mContext).getData().getUid();}
                    // For example, page uid "7" and login uid "7" give false, meaning the viewer
                    // owns these corpora; any mismatch gives true.
                    isOther=!(uid.equals(myUid)) ;
                    // Passes the tapped corpus, its index in listCorpusVo, the viewer's uid and
                    // the ownership flag.
                    IntentUtils.gotoCorpusDetails(mContext,listCorpusVo.get(position),position,myUid,isOther);
                }

                // Only item taps act on the header's corpora; long press, edit, add-story and
                // delete do nothing here.
                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onEditClick(View view, int position) {

                }

                @Override
                public void onAddStoryClick(View view, int position) {

                }

                @Override
                public void onDelClick(View view, int position) {

                }
            });

        } else {
            // Maps the adapter position to a story index by removing the header row. For example,
            // position 3 with a header reads story 2, while without a header it reads story 3.
            int dataIndex = position;
            if (listCorpusVo != null && listCorpusVo.size() > 0) {
                dataIndex = position - 1;
            }
            final int bindPosition = dataIndex;
            StoryBean bean = getItem(bindPosition);
            Holder mHolder = (Holder) holder;
            // A story without a path hides its cover and resets it to the default image, so a
            // recycled row does not keep an old cover.
            if (!TextUtils.isEmpty(bean.getPath())) {
                Glide.with(mContext).asBitmap().load(bean.getPath()).apply(options).into(mHolder.ivCover);
                mHolder.ivCover.setVisibility(View.VISIBLE);
            } else {
                mHolder.ivCover.setImageResource(R.mipmap.icon_image_default);
                mHolder.ivCover.setVisibility(View.GONE);
            }
            mHolder.tv_content.setText(bean.getDescription());
            mHolder.tvTitle.setText(bean.getTitle());
            // Only a display value of 3 shows iv_private_flag; every other value hides it.
            if (bean.getDisplay() == 3) {
                mHolder.iv_private_flag.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_private_flag.setVisibility(View.GONE);
            }
            // This uses the adapter position rather than the story index, so the footer sits on
            // the final row whether or not a header is present.
            if (position == getItemCount() - 1) {
                mHolder.tv_no_more.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_no_more.setVisibility(View.GONE);
            }
            // Shows the formatted creation time, then a fixed label followed by the read count.
            mHolder.tvReadCount.setText(BaseUtils.formatTime(bean.getCreate_timestamp()) + " · 阅读" + bean.getRead_times());
            mHolder.tvType.setText(bean.getTags());
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both ids are turned into strings before being put in the intent extras.
                    Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                    intent.putExtra("tid", String.valueOf(bean.getTid()));
                    intent.putExtra("pid", String.valueOf(bean.getPid()));
                    mContext.startActivity(intent);
                }
            });
            // The checked state is restored from the bean only when checkboxes are shown;
            // otherwise the box is just hidden.
            if(hasCheckbox){
                mHolder.cb_select.setVisibility(View.VISIBLE);
                mHolder.cb_select.setChecked(bean.isChecked_state());
            }else {
                mHolder.cb_select.setVisibility(View.GONE);
            }
            // Every change posts message 1 with the story index to both corpus screens. The new
            // checked value is not sent, so the receivers must work it out themselves.
            mHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                   MessageHandlerStore.sendMessage(CorpusAddArticleActivity.class,1,bindPosition);
                   MessageHandlerStore.sendMessage(CorpusEditActivity.class,1,bindPosition);
                }
            });
            mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Reports the story index, with the header offset already removed, rather than
                    // the adapter position.
                    if (clickListener != null)
                        clickListener.myItemClick(mHolder.itemView, bindPosition);


                    // Returning false marks the long press as not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Story row holder; after ButterKnife fills its fields, it applies AutoUtils scaling to the
     * row.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.iv_cover)
        MLImageView ivCover;
        @BindView(R.id.cb_select)
        CheckBox cb_select;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_private_flag)
        ImageView iv_private_flag;
        @BindView(R.id.tv_no_more)
        TextView tv_no_more;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);

        }
    }
    /**
     * Header holder for the corpus list; it binds and scales the same way as the story row holder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_wenji)
        RecyclerView rv_wenji;
        @BindView(R.id.ll_my_corpus)
        LinearLayout ll_my_corpus;
        @BindView(R.id.tv_story_num)
        TextView tv_story_num;
        @BindView(R.id.view_story_line)
        View view_story_line;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);

        }

    }

    /**
     * Receives long presses on story rows, with the story's index in the data list.
     */
    public interface ClickListener {
        void myItemClick(View v, int position);
    }

}
