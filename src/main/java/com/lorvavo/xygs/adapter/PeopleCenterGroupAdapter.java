/*
 * Shows a list of MyGroupCreateVo groups, one row per group, and binds each row through Holder.
 * The login uid is read once in the constructor, and each bind compares it with the group owner to
 * label the button as chat or join. Taps on the button or on the whole row go to the ClickListener
 * set through setOnMyClickListener, along with the position. With no listener set, taps do
 * nothing. Only the last row shows the no-more footer.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyGroupCreateVo;

public class PeopleCenterGroupAdapter extends ListBaseAdapter<MyGroupCreateVo> {
    private PeopleCenterGroupAdapter.ClickListener clickListener;
    Context mContext;
    String uid;
    RequestOptions options;

    public void setOnMyClickListener(PeopleCenterGroupAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PeopleCenterGroupAdapter(Context mContext) {
        this.mContext = mContext;
        // A logged-in user is required, since the uid is read once here and every bind reuses it,
        // so a later login change is not reflected.
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        // Shared load options: centre crop, with the group avatar as both placeholder and error
        // image, loaded at high priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.nim_avatar_group)
                .error(R.drawable.nim_avatar_group)
                .priority(Priority.HIGH);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_creategroup, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyGroupCreateVo bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // Only the final position shows the footer. With 5 groups, position 4 shows it and
        // positions 0 to 3 hide it. Both branches set the visibility because a recycled holder
        // keeps whatever it had before.
        if (position == getItemCount() - 1) {
            mHolder.tv_no_more.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_no_more.setVisibility(View.GONE);
        }
        // An empty icon issues no load and shows the default group avatar.
        if (!TextUtils.isEmpty(bean.getIcon()))
            Glide.with(mContext).asBitmap().load(bean.getIcon()).apply(options).into(mHolder.iv_group_head);
        else {
            // Clearing cancels any load still pending for this recycled view, so an older icon
            // cannot land after the default avatar is set.
            Glide.with(mContext).clear(mHolder.iv_group_head);
            mHolder.iv_group_head.setImageResource(R.drawable.nim_avatar_group);
        }
        mHolder.tv_group_name.setText(bean.getTname());
        // An empty announcement falls back to a fixed placeholder description.
        if (!TextUtils.isEmpty(bean.getAnnouncement())) {
            mHolder.tv_desc.setText(bean.getAnnouncement());
        } else {
            mHolder.tv_desc.setText("不知道群主要搞什么");
        }
        // The current user owns the group: offer chat instead of joining
        if (bean.getOwner().equals("xianyu_uid_" + uid)) {
            mHolder.btn_join.setText("聊天");
        } else {
            mHolder.btn_join.setText("加入");
        }
        // Listeners are attached again on every bind and capture this bind's position.
        // clickListener is read at click time, so a listener set after binding still gets the
        // taps.
        mHolder.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onJoinGroup(mHolder.btn_join, position);
            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onGotoGroupInfo(mHolder.itemView, position);
            }
        });
    }

    /**
     * Row holder whose annotated fields ButterKnife fills from the inflated row view.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_more)
        TextView tv_no_more;
        @BindView(R.id.iv_group_head)
        ImageView iv_group_head;
        @BindView(R.id.tv_group_name)
        TextView tv_group_name;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.btn_join)
        TextView btn_join;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


    }

    /**
     * Callbacks receive the tapped view and the adapter position captured at bind time.
     */
    public interface ClickListener {
        void onGotoGroupInfo(View view, int position);

        void onJoinGroup(View view, int position);
    }
}
