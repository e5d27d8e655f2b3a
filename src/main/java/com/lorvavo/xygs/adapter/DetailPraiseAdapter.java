/*
 * Turns a list of MyPraiseVo users into RecyclerView rows, each showing an avatar, a name, an
 * optional drinking hobby, an author tag, a story and score summary, and a follow button. The
 * constructor reads the logged-in uid once. onCreateViewHolder inflates and scales each row, and
 * onBindViewHolder fills it from getItem(position). A tap on the row or on the follow button goes
 * to the one OnMyClick listener set through setOnMyClickListener, along with the bound position.
 * With no listener set, taps do nothing.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyPraiseVo;

//点赞adapter
public class DetailPraiseAdapter extends ListBaseAdapter<MyPraiseVo> {

    Context mContext;
    RequestOptions options;
    public boolean showDesc;
    /**
     * Bound rows read this field when a tap happens, not when the row is bound. A listener set
     * after binding therefore still receives taps.
     */
    public OnMyClick clickListener;
/**
 * Uid of the logged-in user. It is compared as a string with each item's author id so the follow
 * button can be hidden on the user's own entry.
 */
String uid;
    public void setOnMyClickListener(OnMyClick clickListener) {
        this.clickListener = clickListener;
    }

    public DetailPraiseAdapter(Context context) {
        mContext = context;
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        // The uid is read only once, so a later login change shows up only in a new adapter.
        // getLoginInfo(...).getData() must be non-null here, or the constructor throws.
        uid=UserUtils.getLoginInfo(context).getData().getUid();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_detail_praise, parent,false);
        // Scales the inflated row's sizes through AutoUtils before the holder binds its views.
        AutoUtils.auto(root);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every branch below sets both the shown and the hidden state. Recycled holders would
        // otherwise keep the previous item's visibility.
        super.onBindViewHolder(holder, position);
        final MyPraiseVo bean=getItem(position);
        final Holder mHolder=(Holder)holder;

        //头像+图标
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.iv_header,bean.getProfile_image_url());
        //用户名
        mHolder.tv_username.setText(bean.getUsername());
        //喜好
        if(!TextUtils.isEmpty(bean.getHobby_drinking())){
            // A null or empty hobby hides the hobby text and its separator together. Otherwise the
            // hobby is appended to a fixed prefix.
            mHolder.view_split.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setText("喜饮"+bean.getHobby_drinking());
        }else{
            mHolder.view_split.setVisibility(View.GONE);
            mHolder.tv_hobby.setVisibility(View.GONE);
        }
        //作者标签
        if(bean.getRole()==1){
            // Only role 1 shows the author tag; every other value hides it.
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        // Both counts are placed into fixed text. For example, storyCount 3 and recommendSum 12
        // fill the two number slots of the sentence with 3 and 12.
        mHolder.tv_desc.setText("发布了"+bean.getStoryCount()+"个故事，获得"+bean.getRecommendSum()+"咸鱼");
        // AutoUtils turns the design value 78 into a height scaled to the display width. That
        // height is written into the header's existing layout params object.
        int height=AutoUtils.getDisplayWidthValue(78);
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mHolder.rl_header.getLayoutParams();
        params.height=height;
        // Follow state 0 uses the normal style and the follow label. States 1 and 2 share the
        // muted style with different labels. Any other value leaves the button as the recycled row
        // last had it.
        if (bean.getFollow()==0){
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_normal);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.btn_focus.setText("+ 关注");
        }else if (bean.getFollow()==1){
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_focus.setText("已关注");
        }else if (bean.getFollow()==2){
            mHolder.btn_focus.setBackgroundResource(R.drawable.sp_btn_focus);
            mHolder.btn_focus.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mHolder.btn_focus.setText("互相关注");
        }
        // The numeric author id is turned into a string before it is compared with uid.
        // TextUtils.equals treats two nulls as equal and a single null as unequal.
        if (TextUtils.equals(uid,String.valueOf(bean.getAuthor_id()))){
            mHolder.btn_focus.setVisibility(View.GONE);
        }else {
            mHolder.btn_focus.setVisibility(View.VISIBLE);
        }

        // These listeners are replaced on every bind and capture the position passed to this call.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    clickListener.onGotoOtherCenter(mHolder.itemView,position);
                }
            }
        });
        mHolder.btn_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    // The adapter changes no follow state itself. The caller gets only the row's
                    // itemView and position, so it must update the item and rebind the row.
                    clickListener.onFucusUser(mHolder.itemView,position);
                }
            }
        });

    }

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
        @BindView(R.id.iv_tag)
        ImageView iv_tag;
        @BindView(R.id.rl_header)
        RelativeLayout rl_header;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 点击事件
     */
    public interface OnMyClick{
        void onFucusUser(View view, int position);//关注的按钮
        void onGotoOtherCenter(View view, int position);//跳转他人中心
    }
}
