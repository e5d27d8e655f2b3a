/*
 * Turns a list of MyFocusVo users into selectable RecyclerView rows, each showing an avatar, a
 * name, an optional hobby, a description, an author tag and a checked or unchecked box.
 * onBindViewHolder only reflects each item's isSelect flag; the adapter never changes it. A tap on
 * the selection area goes to onSelectUser, and a tap on the rest of the row goes to
 * onGotoOtherCenter, both through the listener given to setOnMyClickListener. To show a new
 * selection, the caller must update the item and rebind the row.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class InViteDiagnosisAdapter extends ListBaseAdapter<MyFocusVo> {

    Context mContext;
    RequestOptions options;
    /**
     * Stays null until setOnMyClickListener is called, and taps are ignored while it is null. It
     * is read at tap time, so it can be set after rows are bound.
     */
    private OnMyClick onMyClick;

    public void setOnMyClickListener(OnMyClick onMyClickListener) {
        this.onMyClick = onMyClickListener;
    }

    public InViteDiagnosisAdapter(Context context) {
        mContext = context;
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_invite_diagnosis, parent,false);
        // Scales the inflated row to the display before the holder binds its views.
        AutoUtils.auto(root);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each field below is set in both of its states. Recycled holders would otherwise keep the
        // previous item's content.
        super.onBindViewHolder(holder, position);
        final MyFocusVo bean=getItem(position);
        final Holder mHolder=(Holder)holder;
        //头像+图标
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.iv_header,bean.getProfile_image_url());
        //用户名
        mHolder.tv_username.setText(bean.getUsername());
        //喜好
        if(!TextUtils.isEmpty(bean.getHobby_drinking())){
            // A null or empty hobby hides the separator together with the hobby text, so no stray
            // separator is left in the row.
            mHolder.view_split.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setVisibility(View.VISIBLE);
            mHolder.tv_hobby.setText("喜饮"+bean.getHobby_drinking());
        }else{
            mHolder.view_split.setVisibility(View.GONE);
            mHolder.tv_hobby.setVisibility(View.GONE);
        }
        //描述
        mHolder.tv_desc.setText(bean.getDesc());
        //选中
        if(bean.isSelect()){
            // Both images are set explicitly, so a recycled row never keeps the previous item's
            // check state.
            mHolder.iv_auther_select.setImageResource(R.drawable.icon_cb_checked);
        }else{
            mHolder.iv_auther_select.setImageResource(R.drawable.icon_cb_unchecked);
        }
        //作者标签
        if(bean.getRole().equalsIgnoreCase("1")){
            // Here the role is a String, and only the text "1" shows the author tag.
            mHolder.tv_user_type.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_user_type.setVisibility(View.GONE);
        }

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onMyClick!=null){
                    onMyClick.onGotoOtherCenter(mHolder.itemView,position);
                }
            }
        });
        mHolder.ll_author_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onMyClick!=null){
                    // This callback receives the selection area itself, while the row callback
                    // receives itemView.
                    onMyClick.onSelectUser(mHolder.ll_author_select,position);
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
        @BindView(R.id.tv_user_type)
        TextView tv_user_type;
        @BindView(R.id.view_split)
        View view_split;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.iv_auther_select)
        ImageView iv_auther_select;
        @BindView(R.id.ll_author_select)
        LinearLayout ll_author_select;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMyClick{
        void onSelectUser(View view, int position);
        void onGotoOtherCenter(View view, int position);
    }
}
