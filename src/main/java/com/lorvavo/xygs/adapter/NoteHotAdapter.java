/*
 * Fills the list of hot notes, one NoteVo per row, using ListBaseAdapter for item storage and
 * getItem. Each bind sets a side spacer by even or odd position, shows the author's head, name,
 * official label and praise count, and picks a cover and badge from the share flag and attachment
 * type. A tap on the head opens the author's home page with "uid", and a tap on the row opens the
 * note details with "tid" and "pid", all sent as strings. Holder fields are filled by ButterKnife
 * through NoteHotAdapter$Holder_ViewBinding.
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
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.activity.note.NoteDetailsActivity;
import com.lorvavo.xygs.entity.NoteVo;

/**
 * Items come from ListBaseAdapter, so this class does not hold its own list.
 */
public class NoteHotAdapter extends ListBaseAdapter<NoteVo> {
    Context mContext;
    RequestOptions options;

    public NoteHotAdapter(Context mContext) {
        this.mContext = mContext;
        // Shared by every cover load: centre-crop, default image as placeholder and error, high
        // priority.
        this.options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default).priority(Priority.HIGH);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_hot, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter's bind runs first, before this row is filled.
        super.onBindViewHolder(holder, position);
        final NoteVo bean = getItem(position);
        Holder mHolder = (Holder) holder;

        // Even positions (0, 2, 4…) show only the right spacer, and odd positions show only the
        // left. Both branches set both views, so a recycled holder never keeps the wrong spacer.
        if (position % 2 == 0) {
            mHolder.view_left.setVisibility(View.GONE);
            mHolder.view_right.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_left.setVisibility(View.VISIBLE);
            mHolder.view_right.setVisibility(View.GONE);
        }

        String headUrl = "" + bean.getProfile_image_url();
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.riv_user_head, bean.getProfile_image_url());
        // The author id is sent as a String under "uid", so the home page must read it as a string
        // extra.
        mHolder.riv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomePageActivity.class);
                intent.putExtra("uid", String.valueOf(bean.getAuthor_id()));
                mContext.startActivity(intent);

            }
        });


        mHolder.tv_note_title.setText(bean.getContent());
        mHolder.tv_username.setText(bean.getUsername());
        // Only role 1 shows the label, with the fixed text "官方". Every other value hides it, which
        // also resets recycled rows.
        if (bean.getRole() == 1) {
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
            mHolder.tv_user_type.setText("官方");
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        // Concatenating with "" turns the numeric count into text, for example 12 becomes "12".
        // Passing a bare int to setText would be read as a string resource id.
        mHolder.tv_note_praise_num.setText("" + bean.getRecommend_add());


        // The whole row opens the details screen, with tid and pid each sent as strings.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NoteDetailsActivity.class);
                intent.putExtra("tid", String.valueOf(bean.getTid()));
                intent.putExtra("pid", String.valueOf(bean.getPid()));
                mContext.startActivity(intent);

            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.img_note_type.getLayoutParams();
        // Sets a right and bottom margin of 20 units scaled to the display width on the type
        // badge. Its params must be RelativeLayout params for the cast to hold.
        params.setMargins(0, 0, AutoUtils.getDisplayWidthValue(20), AutoUtils.getDisplayWidthValue(20));

        // A share flag of 0 means the row's own attachment picks the cover and badge. Any other
        // value takes the branch below with no badge.
        if (bean.getIs_share() == 0) {
            mHolder.img_note_type.setVisibility(View.VISIBLE);
            if (bean.getAttachment_type().equals("IMAGE")) {
                // For images, the multi-picture badge shows only when duotu is 1; a single image
                // gets no badge.
                if (bean.getDuotu() == 1) {
                    mHolder.img_note_type.setVisibility(View.VISIBLE);
                    mHolder.img_note_type.setImageResource(R.drawable.icon_note_hot_pictures_logo);
                } else {
                    mHolder.img_note_type.setVisibility(View.GONE);
                }
                Glide.with(mContext).asBitmap().load(bean.getPath()).apply(options).into(mHolder.img_note_cover);
            } else if (bean.getAttachment_type().equals("VIDEO")) {
                // A video keeps the badge made visible above, with a video icon, and uses the
                // separate cover path instead of path.
                mHolder.img_note_type.setImageResource(R.drawable.icon_note_hot_vidio_logo);
                Glide.with(mContext).asBitmap().load(bean.getCover_path()).apply(options).into(mHolder.img_note_cover);
            } else if (bean.getAttachment_type().equals("AUDIO")) {
                mHolder.img_note_type.setVisibility(View.GONE);
                // Clearing Glide first cancels any load still pending for this recycled ImageView,
                // so it cannot later overwrite the fixed voice icon.
                Glide.with(mContext).clear(mHolder.img_note_cover);
                mHolder.img_note_cover.setImageResource(R.drawable.icon_note_voice);
            } else {
                // Any attachment type other than IMAGE, VIDEO or AUDIO is treated as text.
                mHolder.img_note_type.setVisibility(View.GONE);
                Glide.with(mContext).clear(mHolder.img_note_cover);
                mHolder.img_note_cover.setImageResource(R.drawable.icon_note_text);
            }
        } else {
            // A shared note never shows a badge. An empty or null path gets the forward icon, and
            // any other path is loaded as the cover.
            mHolder.img_note_type.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getPath())) {
                Glide.with(mContext).clear(mHolder.img_note_cover);
                mHolder.img_note_cover.setImageResource(R.drawable.icon_note_forward);
            } else {
                Glide.with(mContext).asBitmap().load(bean.getPath()).apply(options).into(mHolder.img_note_cover);
            }
        }
    }


    /**
     * View fields are filled in the constructor through ButterKnife.bind, so they are non-null
     * only after construction finishes.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_note_cover)
        ImageView img_note_cover;
        @BindView(R.id.img_note_type)
        ImageView img_note_type;
        @BindView(R.id.tv_note_title)
        TextView tv_note_title;
        @BindView(R.id.riv_user_head)
        RoundImageView riv_user_head;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.ll_praise)
        LinearLayout ll_praise;
        @BindView(R.id.tv_note_praise_num)
        TextView tv_note_praise_num;
        @BindView(R.id.ll_goto_details)
        LinearLayout ll_goto_details;
        @BindView(R.id.ll_goto_othercenter)
        LinearLayout ll_goto_othercenter;
        @BindView(R.id.view_left)
        View view_left;
        @BindView(R.id.view_right)
        View view_right;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
