/*
 * Binds a list of user search results to RecyclerView cards, each showing an avatar, a username, a
 * drink-preference line and a follow button styled by follow state. The constructor builds two
 * Glide request configurations and reads the logged-in uid once, so login changes after
 * construction are not seen. During binding, that uid is compared with each row's uid to hide the
 * follow button on the user's own card. Taps on a card and on its button go to one optional
 * listener with the bound position.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.SearchStoryResultRes;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called; both click handlers check for null, so
     * taps do nothing before a listener is set.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both callbacks receive the card's root view, even for a button tap, plus the adapter
     * position captured when the row was bound.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onFocusClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;

    }

    RequestOptions options;
    RequestOptions headeroptions;
    Context mContext;
    public List<SearchStoryResultRes.DataBean.UserBean> list;
    int imageSize;
    String uid;

    public SearchUserAdapter(Context context, List<SearchStoryResultRes.DataBean.UserBean> list) {
        mContext = context;
        this.list = list;
        // The two option sets differ only in placeholder and error images: the generic image one
        // and the avatar one, which binding applies to head photos.
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default).priority(Priority.HIGH);
        headeroptions = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default).priority(Priority.HIGH);
        imageSize = AutoUtils.getDisplayWidthValue(250);
        // With no stored token, uid stays empty, so the comparison in binding hides the button
        // only for a row whose uid converts to an empty string.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = "";
        } else {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
    }

    @Override
    public SearchUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the card without attaching it and scales it with AutoUtils, so every holder
        // goes through the same scaling.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_story_hot_card, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchUserAdapter.ViewHolder mHolder, final int position) {
        // Prefixing with an empty string gives a non-null String, so the default avatar branch
        // runs only when the URL itself is empty.
        String headUrl = "" + list.get(position).getProfile_image_url();
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(mContext).load(headUrl).apply(headeroptions).into(mHolder.head);
        } else {
            mHolder.head.setImageResource(R.mipmap.icon_header_default);
        }
        String hobby_drinking = list.get(position).getHobby_drinking();
        if (TextUtils.isEmpty(hobby_drinking)) {
            mHolder.intro.setText("");
        } else {
            // For example, a hobby value of "茶" is shown as "喜饮茶".
            mHolder.intro.setText("喜饮" + hobby_drinking);
        }
        // Only the card at position 0 shows view_left; every other position sets it to GONE, which
        // also resets recycled holders.
        if (position == 0) {
            mHolder.view_left.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_left.setVisibility(View.GONE);
        }

        mHolder.name.setText(list.get(position).getUsername());
        if (list.get(position).getFollowed() == 0) {//0：未关注 1：已关注 2：互相关注
            // Each state sets background, text colour and label together, so a recycled holder
            // shows no leftovers from an earlier state.
            mHolder.btn.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn.setText("+ 关注");
        } else if (list.get(position).getFollowed() == 1) {
            mHolder.btn.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn.setText("已关注");
        } else if (list.get(position).getFollowed() == 2) {
            mHolder.btn.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn.setText("互相关注");
        }
        // The row uid is converted with String.valueOf before comparing, so a numeric 42 matches a
        // stored uid of "42".
        if (uid.equals(String.valueOf(list.get(position).getUid()))) {
            mHolder.btn.setVisibility(View.INVISIBLE);
        } else {
            mHolder.btn.setVisibility(View.VISIBLE);
        }
        // 点击时如果设置了回调，则通知回调
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mHolder.itemView, position);
                }
            }
        });

        // Following is left to the listener; this adapter does not change getFollowed or restyle
        // the button after a tap.
        mHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFocusClick(mHolder.itemView, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls onBindViewHolder and
        // list.get is not reached.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the card's child views once per inflated layout so binding can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView intro;
        public TextView name;
        public TextView btn;
        public RoundImageView head;
        public ImageView headCb;
        View view_left, view_right;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.story_hot_card_name);
            intro = (TextView) view.findViewById(R.id.story_hot_card_intro);
            btn = (TextView) view.findViewById(R.id.story_hot_card_btn);
            head = (RoundImageView) view.findViewById(R.id.story_hot_card_head);
            headCb = (ImageView) view.findViewById(R.id.invite_head_cb);
            view_left = view.findViewById(R.id.view_left);
            view_right = view.findViewById(R.id.view_right);
        }
    }
}
