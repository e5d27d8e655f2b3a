/*
 * Shows MyFocusVo entries as item_my_focus rows with an avatar, name, optional drink hobby, role
 * badge, description and a follow button styled by follow status. The constructor reads the
 * logged-in uid once. onBindViewHolder compares that uid with each entry to hide the follow button
 * on the user's own row, and the public flag decides which entry field is compared, so callers set
 * flag before rows are bound. Taps on the row and on the button go, with the bound position, to
 * the OnMyClick given to setOnMyClickListener.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyFocusVo;

public class UserFocusAdapter extends ListBaseAdapter<MyFocusVo> {

    /**
     * Null until setOnMyClickListener is called; the click handlers read it at tap time, so a
     * listener set after binding still receives taps and taps before that are dropped.
     */
    private OnMyClick onMyClick;

    public void setOnMyClickListener(OnMyClick onMyClick) {
        this.onMyClick = onMyClick;
    }

    Context mContext;
    RequestOptions options;
    /**
     * Only the exact value "FANS" changes binding: then the own-row test uses the entry's uid,
     * otherwise its follow_uid; null or any other value takes the second path.
     */
    public String flag;
    String uid;

    public UserFocusAdapter(Context context) {
        mContext = context;
        // Captured once per adapter, so every later bind compares against the uid that was logged
        // in when the adapter was built.
        uid = UserUtils.getLoginInfo(context).getData().getUid();
        // One request setup: centre crop, the default image as placeholder and on error, high
        // priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_focus, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MyFocusVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        UserUtils.displayHead(mContext, bean.getGender(), mHolder.iv_header, bean.getProfile_image_url());
        mHolder.tv_username.setText(bean.getUsername());
        //判断是否存在喜好
        if (!TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_hobby.setText("喜饮" + bean.getHobby_drinking());
            mHolder.view_split.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_split.setVisibility(View.GONE);
            mHolder.tv_hobby.setVisibility(View.GONE);
        }
        // The literal is on the left of equals, so a null role takes the GONE branch instead of
        // throwing.
        if ("1".equals(bean.getRole())) {
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_user_type.setVisibility(View.GONE);
        }
        mHolder.tv_desc.setText(bean.getDesc());
        // Status 0, 1 and 2 each set background, text colour and label together; any other value
        // leaves whatever style the recycled holder last had.
        if (bean.getFollow_status() == 0) {
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn_focus.setText("+ 关注");
        } else if (bean.getFollow_status() == 1) {
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_focus.setText("已关注");
        } else if (bean.getFollow_status() == 2) {
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_focus.setText("互相关注");
        }
        // Example with stored uid "42": in FANS mode an entry whose uid is 42 hides the button, in
        // any other mode an entry whose follow_uid is 42 hides it; String.valueOf turns the entry
        // id into text for the comparison.
        if (TextUtils.equals(flag, "FANS")) {
            if (TextUtils.equals(uid, String.valueOf(bean.getUid()))) {
                mHolder.btn_focus.setVisibility(View.GONE);
            } else {
                mHolder.btn_focus.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.equals(uid, String.valueOf(bean.getFollow_uid()))) {
                mHolder.btn_focus.setVisibility(View.GONE);
            } else {
                mHolder.btn_focus.setVisibility(View.VISIBLE);

            }
        }

        // New listeners are set on every bind, so a recycled holder reports the position it was
        // last bound to.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyClick != null) onMyClick.onGotoOtherCenter(mHolder.itemView, position);
            }
        });
        mHolder.btn_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's itemView, not the button, is passed as the view for a follow tap.
                if (onMyClick != null) onMyClick.onFucusUser(mHolder.itemView, position);
            }
        });

    }


    /**
     * Its fields are filled by ButterKnife.bind from the ids in item_my_focus; a missing id fails
     * when the holder is created.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_hobby)
        TextView tv_hobby;
        @BindView(R.id.view_split)
        View view_split;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.btn_focus)
        TextView btn_focus;
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the tapped row's itemView and the position it was bound at.
     */
    public interface OnMyClick {
        void onGotoOtherCenter(View view, int position);

        void onFucusUser(View view, int position);
    }
}
