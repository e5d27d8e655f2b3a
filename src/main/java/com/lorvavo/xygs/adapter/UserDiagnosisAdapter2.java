/*
 * Shows a list of diagnosis entries as RecyclerView rows, each entry optionally paired with the
 * story it refers to. onCreateViewHolder inflates the row layout, passes it through AutoUtils and
 * wraps it in a Holder whose view fields ButterKnife fills. onBindViewHolder then reads one
 * MyDiagnosisVo, sets avatars through Glide with shared request options, fills texts, icons and
 * visibilities, and attaches listeners. Collect, praise and the two attitude buttons report to an
 * optional ClickListener, and long presses report to an optional MyLongClickListener. A tap on the
 * row opens the story's details when the entry has a story, and the type string fixed at
 * construction decides how an entry with no attitude is shown.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.entity.MyDiagnosisVo;
import com.lorvavo.xygs.utils.IntentUtils;

public class UserDiagnosisAdapter2 extends ListBaseAdapter<MyDiagnosisVo> {
    /**
     * Both listeners are optional and may be set at any time. Each click handler reads the field
     * when the click happens, so a listener set after binding still gets events, and a null
     * listener makes the click do nothing.
     */
    private MyLongClickListener myLongClickListener;
    private ClickListener clickListener;


    /**
     * Built once in the constructor and reused for both avatar loads, so a bind does not rebuild
     * it.
     */
    RequestOptions options;

    public void setMyLongClickListener(MyLongClickListener myLongClickListener) {

        this.myLongClickListener = myLongClickListener;
    }

    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MyLongClickListener {
        void onItemLongClick(View view, int postion);
    }

    /**
     * Each callback gets the adapter position captured when the row was bound. onCollect and
     * onPraise receive the tapped layout, while both attitude callbacks receive the whole row
     * view.
     */
    public interface ClickListener {//收藏、点赞、表态
        void onCollect(View view, int position);

        void onPraise(View view, int position);

        void onConvinced(View view, int position);

        void onUnconvinced(View view, int position);
    }


    Context mContext;

    /**
     * Compared with "post" only when an entry has no attitude; any other value shows the
     * self-diagnosis block instead. It must be non-null, or binding such an entry throws a
     * NullPointerException.
     */
    private String type;

    public UserDiagnosisAdapter2(Context context, String type) {
        this.mContext = context;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);

        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false takes layout params from the
        // RecyclerView and leaves attaching the view to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_diagnosis, viewGroup, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        // bean must be non-null, because its getters are called directly with no check.
        final MyDiagnosisVo bean = getItem(position);
        final Holder mHolder = (Holder) viewHolder;

        // Both branches set the image. With no URL, any pending Glide request for this view is
        // cleared first, so a slow load started for the row's earlier item cannot later overwrite
        // the default image.
        if (!TextUtils.isEmpty(bean.getProfile_image_url())) {
            Glide.with(mContext).asBitmap().load(bean.getProfile_image_url()).apply(options).into(mHolder.riv_user_head);
        } else {
            Glide.with(mContext).clear(mHolder.riv_user_head);
            mHolder.riv_user_head.setImageResource(R.mipmap.icon_image_default);
        }
        // Hobby and its separator are hidden or shown together. A non-empty value X is shown as
        // "喜饮X".
        if (TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_diagnosis_hobby.setVisibility(View.GONE);
            mHolder.view_diagnosis_split.setVisibility(View.GONE);
        } else {
            mHolder.tv_diagnosis_hobby.setVisibility(View.VISIBLE);
            mHolder.view_diagnosis_split.setVisibility(View.VISIBLE);
            mHolder.tv_diagnosis_hobby.setText("喜饮" + bean.getHobby_drinking());
        }
        mHolder.tv_diagnosis_username.setText(bean.getUsername());
        mHolder.tv_diagnosis_content.setText(bean.getContent());
        // Favorited counts as collected for any value except 0. Recommended works the other way
        // round: only 1 counts as praised.
        if (bean.getFavorited() == 0) {//未收藏
            mHolder.tv_collect_icon.setImageResource(R.drawable.icon_diagnosis_collect);
        } else {//已收藏
            mHolder.tv_collect_icon.setImageResource(R.drawable.tab_storyd_collect);
        }

        if (bean.getRecommended() == 1) {
            mHolder.tv_praise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu));
        } else {
            mHolder.tv_praise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu_unchecked));
        }

        // There are three cases. No attitude with type "post" puts a fixed notice in
        // tv_attitude_dec and hides tv_attitude and the self block. No attitude with any other
        // type shows the self block and hides the other block. Any attitude shows tv_attitude and
        // the other block, and the exact literal "服气" gets the red background while every other
        // value gets the black one.
        if (TextUtils.isEmpty(bean.getDiagnosis_attitude())) {
            if (type.equals("post")) {
                mHolder.tv_attitude_dec.setText("文章作者暂未表态");
                mHolder.tv_attitude.setVisibility(View.GONE);
                mHolder.ll_self_diagnosis.setVisibility(View.GONE);
            } else {
                mHolder.ll_self_diagnosis.setVisibility(View.VISIBLE);
                mHolder.ll_other_diagnosis.setVisibility(View.GONE);
            }
        } else {
            mHolder.tv_attitude.setVisibility(View.VISIBLE);
            mHolder.ll_self_diagnosis.setVisibility(View.GONE);
            mHolder.ll_other_diagnosis.setVisibility(View.VISIBLE);
            mHolder.tv_attitude.setText(bean.getDiagnosis_attitude());
            if (bean.getDiagnosis_attitude().equals("服气")) {
                mHolder.tv_attitude.setBackgroundResource(R.drawable.tv_red_bg);
            } else {
                mHolder.tv_attitude.setBackgroundResource(R.drawable.tv_black_bg);
            }
        }

        mHolder.tv_praise_num.setText(String.valueOf(bean.getPost_recommend_add()));
        mHolder.tv_collect_num.setText(String.valueOf(bean.getFavorite_times()));

        mHolder.tv_attitude.setText(bean.getDiagnosis_attitude());

        // Listeners are set anew on every bind, replacing those left from the row's earlier item;
        // position is the value captured for this bind.
        mHolder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCollect(mHolder.ll_collect, position);
                }
            }
        });
        mHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPraise(mHolder.ll_praise, position);
                }
            }
        });
        // The story's box shows only while the diagnosis has its story, so a reused row keeps
        // no earlier row's story.
        ((View) mHolder.tv_story_title.getParent()).setVisibility(bean.getStory() != null ? View.VISIBLE : View.GONE);
        if (bean.getStory() != null) {
            MyDiagnosisVo.StoryBean storyVo = bean.getStory();

            // Same clear-then-default pattern as the diagnosis avatar, for the story author's
            // image.
            if (!TextUtils.isEmpty(storyVo.getProfile_image_url())) {
                Glide.with(mContext).asBitmap().load(storyVo.getProfile_image_url()).apply(options).into(mHolder.iv_header);
            } else {
                Glide.with(mContext).clear(mHolder.iv_header);
                mHolder.iv_header.setImageResource(R.mipmap.icon_image_default);
            }

            mHolder.tv_username.setText(storyVo.getUsername());

            if (TextUtils.isEmpty(storyVo.getHobby_drinking())) {
                mHolder.tv_hobby.setVisibility(View.GONE);
                mHolder.view_split.setVisibility(View.GONE);
            } else {
                mHolder.tv_hobby.setVisibility(View.VISIBLE);
                mHolder.view_split.setVisibility(View.VISIBLE);
                mHolder.tv_hobby.setText("喜饮" + storyVo.getHobby_drinking());
            }

            if (TextUtils.isEmpty(storyVo.getUsername_remark())) {
                mHolder.tv_nick.setVisibility(View.GONE);
            } else {
                mHolder.tv_nick.setVisibility(View.VISIBLE);
                mHolder.tv_nick.setText(storyVo.getUsername_remark());
            }

            mHolder.tv_publish_time.setText(BaseUtils.formatTime(storyVo.getCreate_timestamp()));

            // Only role 1 gets the fixed label; every other role hides the view.
            if (storyVo.getRole() == 1) {
                mHolder.tv_role_type.setText("官方");
                mHolder.tv_role_type.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_role_type.setVisibility(View.GONE);
            }

            mHolder.tv_story_title.setText(storyVo.getTitle());
            mHolder.tv_nick.setText(storyVo.getUsername_remark());
            // Counts get a fixed prefix, so a words_number of 1200 shows as "字数1200".
            mHolder.tv_text_count.setText("字数" + storyVo.getWords_number());
            mHolder.tv_read_count.setText("阅读" + storyVo.getRead_times());
            mHolder.tv_story_tag.setText(storyVo.getTags());

        }
        // A tap only navigates when the entry has a story. The story's pid and tid are passed on
        // as strings.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getStory() != null) {
                    IntentUtils.gotoStoryDetails(mContext, String.valueOf(bean.getStory().getPid()),
                            String.valueOf(bean.getStory().getTid()));
                }
            }
        });

        //实现长按事件
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (myLongClickListener != null) {
                    myLongClickListener.onItemLongClick(mHolder.itemView, position);
                }
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling still runs after the callback.
                return false;
            }
        });

        mHolder.tv_attitude_convinced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onConvinced(mHolder.itemView, position);
                }
            }
        });

        mHolder.tv_attitude_unconvinced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onUnconvinced(mHolder.itemView, position);
                }
            }
        });
    }

    /**
     * Fields are package-private so the binding class in the same package can assign them
     * directly.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.riv_user_head)
        ImageView riv_user_head;
        @BindView(R.id.tv_diagnosis_username)
        TextView tv_diagnosis_username;
        @BindView(R.id.view_diagnosis_split)
        View view_diagnosis_split;
        @BindView(R.id.tv_diagnosis_hobby)
        TextView tv_diagnosis_hobby;
        @BindView(R.id.tv_diagnosis_content)
        TextView tv_diagnosis_content;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.view_split)
        View view_split;
        @BindView(R.id.tv_hobby)
        TextView tv_hobby;
        @BindView(R.id.tv_role_type)
        TextView tv_role_type;
        @BindView(R.id.tv_nick)
        TextView tv_nick;
        @BindView(R.id.tv_publish_time)
        TextView tv_publish_time;
        @BindView(R.id.tv_story_title)
        TextView tv_story_title;
        @BindView(R.id.tv_praise_num)
        TextView tv_praise_num;
        @BindView(R.id.tv_collect_num)
        TextView tv_collect_num;
        @BindView(R.id.tv_attitude)
        TextView tv_attitude;
        @BindView(R.id.ll_collect)
        LinearLayout ll_collect;
        @BindView(R.id.ll_praise)
        LinearLayout ll_praise;
        @BindView(R.id.tv_collect_icon)
        ImageView tv_collect_icon;
        @BindView(R.id.tv_praise_icon)
        ImageView tv_praise_icon;
        @BindView(R.id.tv_attitude_dec)
        TextView tv_attitude_dec;
        @BindView(R.id.tv_text_count)
        TextView tv_text_count;
        @BindView(R.id.tv_read_count)
        TextView tv_read_count;
        @BindView(R.id.tv_story_tag)
        TextView tv_story_tag;
        @BindView(R.id.ll_self_diagnosis)
        LinearLayout ll_self_diagnosis;
        @BindView(R.id.ll_other_diagnosis)
        LinearLayout ll_other_diagnosis;
        @BindView(R.id.tv_attitude_convinced)
        TextView tv_attitude_convinced;
        @BindView(R.id.tv_attitude_unconvinced)
        TextView tv_attitude_unconvinced;

        public Holder(View itemView) {
            super(itemView);
            // Binding in the constructor means every field is set before onBindViewHolder first
            // uses the holder, and a missing id fails here, at row creation.
            ButterKnife.bind(this, itemView);
        }
    }
}
