/*
 * Fills each row of a RecyclerView list of MyDiagnosisVo entries: the upper part shows one
 * diagnosis with its author's head, name, hobby, role badge, time and text, and the lower part
 * shows the story it points to when the entry has one. The logged-in user id, read once in the
 * constructor, decides whether names get a remark suffix and whether the nickname shows. Taps open
 * a user center, the story details or LookDiagnosisActivity, while a long press on the row or any
 * tappable part goes to the ClickListener given to setOnMyClickListener. Holder keeps the row's
 * views, bound by ButterKnife from the inflated layout.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.LookDiagnosisActivity;
import com.lorvavo.xygs.entity.MyDiagnosisVo;
import com.lorvavo.xygs.entity.StoryRemarksListRes;
import com.lorvavo.xygs.utils.IntentUtils;

public class UserMyCollectDiagnosisAdapter extends ListBaseAdapter<MyDiagnosisVo> {

    /**
     * Used to inflate rows, load head images, read login info and start activities; the click
     * handlers keep using it long after a row is bound.
     */
    Context mContext;
    /**
     * Optional; while it is null a long press does nothing beyond consuming the event.
     */
    private ClickListener clickListener;
    /**
     * Logged-in user id as a string, read once when the adapter is built, so a later account
     * change is only seen by a new adapter. It is compared with numeric ids turned into text, e.g.
     * uid "42" matches getUid() 42 through 42 + "".
     */
    String uid;
    /**
     * Each long-click handler reads this field at press time, so a listener set after rows are
     * bound still takes effect without rebinding.
     */
    public void setOnMyClickListener(ClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Builds the Glide request options kept in options and caches the user id;
     * getLoginInfo(...).getData() must already return login data here, as this constructor does
     * not check it for null.
     */
    public UserMyCollectDiagnosisAdapter(Context context) {
        this.mContext = context;
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_collet_diagnosis, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    RequestOptions options;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MyDiagnosisVo bean = getItem(position);
        final Holder mHolder = (Holder) holder;

        UserUtils.displayHead(mContext, UserUtils.getLoginInfo(mContext).getData().getGender(), mHolder.riv_user_head,bean.getProfile_image_url());
        // An empty or null hobby hides both the hobby text and its divider; otherwise the text is
        // the fixed prefix followed by the hobby value.
        if (TextUtils.isEmpty(bean.getHobby_drinking())) {
            mHolder.tv_diagnosis_hobby.setVisibility(View.GONE);
            mHolder.view_diagnosis_split.setVisibility(View.GONE);
        } else {
            mHolder.tv_diagnosis_hobby.setVisibility(View.VISIBLE);
            mHolder.view_diagnosis_split.setVisibility(View.VISIBLE);
            mHolder.tv_diagnosis_hobby.setText("喜饮" + bean.getHobby_drinking());
        }

        // Only role 1 shows the role badge; its text is left as the layout sets it.
        if (bean.getRole() == 1) {
            mHolder.tv_diagnosis_role_type.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_diagnosis_role_type.setVisibility(View.GONE);
        }
        // The author prefix is added only when there is a story and the diagnosis was written by
        // the story's own author; with no story the time is shown plain.
        if (bean.getStory() != null && bean.getUid() == bean.getStory().getUid()) {
            mHolder.tv_diagnosis_publish_time.setText("(作者) " + BaseUtils.formatTime(bean.getCreate_timestamp()));
        } else {
            mHolder.tv_diagnosis_publish_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        }

        // Your own diagnosis shows the bare username; for anyone else a non-empty remark is
        // appended in parentheses, e.g. username abc and remark def give abc(def).
        if (uid.equals(bean.getUid() + "")) {
            mHolder.tv_diagnosis_username.setText(bean.getUsername());
        } else {
            if(!TextUtils.isEmpty(bean.getUsername_remark())) {
                mHolder.tv_diagnosis_username.setText(bean.getUsername() + "(" + bean.getUsername_remark() + ")");
            } else {
                mHolder.tv_diagnosis_username.setText(bean.getUsername());
            }
        }

        mHolder.tv_diagnosis_content.setText(bean.getContent());

        // With a story, the lower block and all five tap targets are filled; without one, the else
        // branch blanks the block and removes those tap listeners.
        if(bean.getStory()!=null) {
            final MyDiagnosisVo.StoryBean storyVo = bean.getStory();
            UserUtils.displayHead(mContext, storyVo.getGender(), mHolder.iv_header, storyVo.getProfile_image_url());
            mHolder.tv_username.setText(storyVo.getUsername());
            if (TextUtils.isEmpty(storyVo.getHobby_drinking())) {
                mHolder.tv_hobby.setVisibility(View.GONE);
                mHolder.view_split.setVisibility(View.GONE);
            } else {
                mHolder.tv_hobby.setVisibility(View.VISIBLE);
                mHolder.view_split.setVisibility(View.VISIBLE);
                mHolder.tv_hobby.setText("喜饮" + storyVo.getHobby_drinking());
            }

            // tv_nick stays hidden for your own story and for authors with no remark; otherwise it
            // shows the remark wrapped in parentheses.
            if (uid.equals(storyVo.getUid() + "")) {
                mHolder.tv_nick.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(storyVo.getUsername_remark())) {
                    mHolder.tv_nick.setVisibility(View.GONE);
                } else {
                    mHolder.tv_nick.setVisibility(View.VISIBLE);
                    mHolder.tv_nick.setText("(" + storyVo.getUsername_remark() + ")");
                }
            }
            mHolder.tv_publish_time.setText(BaseUtils.formatTime(storyVo.getCreate_timestamp()));

            // Role 1 on the story sets the fixed badge text and shows it; any other role hides the
            // badge.
            if (bean.getStory().getRole() == 1) {
                mHolder.tv_user_type.setText("官方");
                mHolder.tv_user_type.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_user_type.setVisibility(View.GONE);
            }
            mHolder.tv_story_title.setText(storyVo.getTitle());
            // Appending "" turns each count into a string before setText.
            mHolder.tv_text_count.setText(storyVo.getWords_number() + "");
            mHolder.tv_read_count.setText(storyVo.getRead_times() + "");
            mHolder.tv_story_tag.setText(storyVo.getTags());


            // The diagnosis area and the diagnosis author's head both open that author's center,
            // while rl_goto_center1 opens the story author's; every id is passed as a string.
            mHolder.rl_diagnosis_gotocenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getUid()));
                }
            });

            mHolder.riv_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.gotoOtherCenter(mContext, String.valueOf(bean.getUid()));
                }
            });

            mHolder.rl_goto_center1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.gotoOtherCenter(mContext, String.valueOf(storyVo.getUid()));
                }
            });

            // Story details are opened with the diagnosis's own tid and pid, not with fields of
            // the story object.
            mHolder.ll_goto_storydetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.gotoStoryDetails(mContext, String.valueOf(bean.getTid()), String.valueOf(bean.getPid()));
                }
            });

            // Copies the diagnosis into a new QuoteInfoBean and sends it with two flags as Intent
            // extras under literal string keys, so renaming a key here changes what the started
            // screen receives.
            mHolder.rl_goto_diagnosisdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LookDiagnosisActivity.class);
                    StoryRemarksListRes.DataBean.QuoteInfoBean quoteInfoBean = new StoryRemarksListRes.DataBean.QuoteInfoBean();

                    quoteInfoBean.setTid(bean.getTid());
                    quoteInfoBean.setPid(bean.getPid());
                    quoteInfoBean.setAuthor_id(bean.getUid());
                    quoteInfoBean.setUsername(bean.getUsername());
                    quoteInfoBean.setHobby_drinking(bean.getHobby_drinking());
                    quoteInfoBean.setProfile_image_url(bean.getProfile_image_url());
                    quoteInfoBean.setContent(bean.getContent());
                    quoteInfoBean.setPost_recommend_add(bean.getPost_recommend_add());
                    quoteInfoBean.setDiagnosis_attitude(bean.getDiagnosis_attitude());
                    quoteInfoBean.setRecommended(bean.getRecommended());
                    quoteInfoBean.setFavorited(bean.getFavorited());
                    quoteInfoBean.setFavorite_times(bean.getFavorite_times());
                    quoteInfoBean.setCreate_timestamp(bean.getCreate_timestamp());
                    quoteInfoBean.setRole(bean.getRole());
                    quoteInfoBean.setUsername_remark(bean.getUsername_remark());

                    intent.putExtra("quoteInfoBean", quoteInfoBean);
                    intent.putExtra("isCollectionPage", true);
                    // isAuthor is true when the diagnosis writer is also the story writer, the
                    // same test that adds the author prefix to the time.
                    if (bean.getUid() == bean.getStory().getUid()) {
                        intent.putExtra("isAuthor", true);
                    } else {
                        intent.putExtra("isAuthor", false);
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Resets the story block and drops the tap listeners so a recycled holder neither
            // shows nor opens the previous row's story.
            mHolder.tv_username.setText("");
            mHolder.tv_nick.setVisibility(View.GONE);
            mHolder.tv_hobby.setVisibility(View.GONE);
            mHolder.view_split.setVisibility(View.GONE);
            mHolder.tv_publish_time.setText("");
            mHolder.tv_user_type.setVisibility(View.GONE);
            mHolder.tv_story_title.setText("");
            mHolder.tv_text_count.setText("");
            mHolder.tv_read_count.setText("");
            mHolder.tv_story_tag.setText("");
            mHolder.rl_diagnosis_gotocenter.setOnClickListener(null);
            mHolder.riv_user_head.setOnClickListener(null);
            mHolder.rl_goto_center1.setOnClickListener(null);
            mHolder.ll_goto_storydetails.setOnClickListener(null);
            mHolder.rl_goto_diagnosisdetails.setOnClickListener(null);
        }
        // A long press on the row reports the row view and the position this bind received to
        // cancelCollect; returning true consumes the event, so no tap follows it.
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null)
                    clickListener.cancelCollect(mHolder.itemView, position);
                return true;
            }
        });
        // The same handler is put on each tappable child because a clickable child takes the touch
        // itself, so a long press there would not reach the row's own listener; every handler
        // reports the row's itemView, not the pressed child.
        mHolder.rl_diagnosis_gotocenter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null)
                    clickListener.cancelCollect(mHolder.itemView, position);
                return true;
            }
        });

        mHolder.rl_goto_center1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null)
                    clickListener.cancelCollect(mHolder.itemView, position);
                return true;
            }
        });
        mHolder.riv_user_head.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null)
                    clickListener.cancelCollect(mHolder.itemView, position);
                return true;
            }
        });
        mHolder.ll_goto_storydetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null)
                    clickListener.cancelCollect(mHolder.itemView, position);
                return true;
            }
        });

        mHolder.rl_goto_diagnosisdetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null)
                    clickListener.cancelCollect(mHolder.itemView, position);
                return true;
            }
        });
    }


    /**
     * Callback for long presses; it receives the row's itemView and the bound position, and what
     * happens to the entry is up to the implementer.
     */
    public interface ClickListener {
        void cancelCollect(View view, int position);
    }

    /**
     * Fields are package-private because the binding class assigns them directly by name; every id
     * must exist in the row layout or binding throws.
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

        @BindView(R.id.tv_user_type)
        TextView tv_user_type;

        @BindView(R.id.tv_nick)
        TextView tv_nick;

        @BindView(R.id.tv_publish_time)
        TextView tv_publish_time;

        @BindView(R.id.tv_story_title)
        TextView tv_story_title;

        @BindView(R.id.tv_text_count)
        TextView tv_text_count;

        @BindView(R.id.tv_read_count)
        TextView tv_read_count;

        @BindView(R.id.tv_story_tag)
        TextView tv_story_tag;


        @BindView(R.id.ll_diagnosis_user_info)
        LinearLayout ll_diagnosis_user_info;

        @BindView(R.id.rl_goto_center1)
        RelativeLayout rl_goto_center1;

        @BindView(R.id.tv_diagnosis_publish_time)
        TextView tv_diagnosis_publish_time;

        @BindView(R.id.rl_diagnosis_gotocenter)
        RelativeLayout rl_diagnosis_gotocenter;

        @BindView(R.id.ll_goto_storydetails)
        LinearLayout ll_goto_storydetails;

        @BindView(R.id.rl_goto_diagnosisdetails)
        RelativeLayout rl_goto_diagnosisdetails;

        @BindView(R.id.tv_diagnosis_role_type)
        TextView tv_diagnosis_role_type;

        @BindView(R.id.ll_group)
        LinearLayout ll_group;

        /**
         * ButterKnife.bind fills the annotated fields from itemView right after super stores the
         * view, so they are ready when onBindViewHolder runs; the Unbinder it returns is not kept.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
