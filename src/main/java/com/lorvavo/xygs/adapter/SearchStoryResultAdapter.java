/*
 * Shows story search results as RecyclerView rows built from StoryBean items: author avatar and
 * name, an optional remark and official label, a cover image, title, tags, read count and creation
 * time. The public query field holds the search text, and onBindViewHolder passes it to the title
 * highlighter, so the value present at bind time is the one each title uses. A tap on a row opens
 * StoryDetailsActivity for that story, and a tap on the author area opens the author's page
 * through IntentUtils.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lorvavo.baseutilslibrary.utils.TextHighLight;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.utils.IntentUtils;

public class SearchStoryResultAdapter extends ListBaseAdapter<StoryBean> {
    Context mContext;
    public String query;
    int textSize1;
    int textSize2;
    RequestOptions options;
    RequestOptions options_header;

    public SearchStoryResultAdapter(Context ctx) {
        mContext = ctx;
        textSize1 = (int) AutoUtils.getTextSize(40);
        textSize2 = (int) AutoUtils.getTextSize(30);
        // These two Glide option sets differ only in the image shown while loading or after a
        // failed load.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        options_header = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final StoryBean bean = getItem(position);
        Holder mHolder = (Holder) holder;

        UserUtils.displayHead(mContext, bean.getGender(), mHolder.ivHeader, bean.getProfile_image_url());        //头像

        // TextUtils.isEmpty covers both null and empty paths; in that case the cover is hidden and
        // reset to the default image, so a recycled row does not keep the previous story's cover.
        if (!TextUtils.isEmpty(bean.getPath())) {
            mHolder.ivCover.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getPath()).apply(options).into(mHolder.ivCover);
        } else {
            mHolder.ivCover.setVisibility(View.GONE);
            mHolder.ivCover.setImageResource(R.mipmap.icon_image_default);
        }

        // A remark that is null, empty or a single space leaves the nickname blank; any other
        // remark is wrapped in parentheses, so a remark of Lee shows as (Lee).
        if (TextUtils.isEmpty(bean.getUsername_remark()) || " ".equals(bean.getUsername_remark())) {
            mHolder.tv_nick_name.setText("");
        } else {
            mHolder.tv_nick_name.setText("(" + bean.getUsername_remark() + ")");
        }

        // Only role 1 shows the official label; any other role hides it, which also clears the
        // label from a recycled row.
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setText("官方");
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        mHolder.tvName.setText(bean.getUsername());
        mHolder.tvTitle.setText(bean.getTitle());
        // The title goes through TextHighLight.matcherSearchContent with a one-element array
        // holding query and the resolved color_3baeff value, and the row shows the text it
        // returns.
        mHolder.tvTitle.setText(TextHighLight.matcherSearchContent(bean.getTitle(),
                new String[]{query}, mContext.getResources().getColor(R.color.color_3baeff)));
        // The read count is appended without a space, so 12 reads shows as 阅读12.
        mHolder.tvReadCount.setText("阅读" + String.valueOf(bean.getRead_times()));
        mHolder.tvTime.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tvType.setText(bean.getTags());

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tid and pid travel as String extras, so StoryDetailsActivity receives their
                // decimal text rather than numbers.
                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                mContext.startActivity(intent);
            }

        });

        mHolder.rl_goto_othercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps inside rl_goto_othercenter go to the author's page, because that child
                // consumes the click; taps elsewhere on the row reach the itemView listener above.
                IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getAuthor_id()));
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.ll_user_info)
        LinearLayout ll_user_info;  //用户信息区域
        @BindView(R.id.tv_nick_name)
        TextView tv_nick_name;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.rl_goto_othercenter)
        RelativeLayout rl_goto_othercenter; //去到用户个人中心

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }


}
