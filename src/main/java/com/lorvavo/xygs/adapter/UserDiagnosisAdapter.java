/*
 * Fills RecyclerView rows from MyDiagnosisVo items. Each row shows a diagnosis with its author,
 * its content, its collect and recommend state and the story author's attitude, plus a card for
 * its story when getStory() is non-null. onCreateViewHolder inflates item_my_diagnosis, and Holder
 * binds its views through ButterKnife; onBindViewHolder then sets every view and re-attaches the
 * listeners for the item being bound. Collect, praise, convinced, unconvinced and long presses go
 * to the listeners given through setOnMyClickListener and setMyLongClickListener. A tap on the
 * diagnosis content starts a praiseState request, and its PageResponseHandler opens either the
 * story details or LookDiagnosisActivity.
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
import com.loopj.android.http.RequestHandle;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.story.LookDiagnosisActivity;
import com.lorvavo.xygs.entity.MyDiagnosisVo;
import com.lorvavo.xygs.entity.StoryRemarksListRes;
import com.lorvavo.xygs.entity.ZhenDuanDetailState;
import com.lorvavo.xygs.model.CommonModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

public class UserDiagnosisAdapter extends ListBaseAdapter<MyDiagnosisVo> {

    /**
     * Context given to the constructor; it is used for inflation, Glide loads, drawables, login
     * lookup and starting activities.
     */
    Context mContext;
    /**
     * Null until setOnMyClickListener is called; every click handler checks for null, so taps
     * before then do nothing.
     */
    private ClickListener clickListener;
    private MyLongClickListener myLongClickListener;

    /**
     * The listener field is read when the long press happens, not when the row is bound, so
     * setting it after rows are shown still takes effect.
     */
    public void setMyLongClickListener(MyLongClickListener myLongClickListener) {
        this.myLongClickListener = myLongClickListener;
    }

    /**
     * pos is the position value passed to the onBindViewHolder call that attached the handler.
     */
    public interface MyLongClickListener {
        void onItemLongClick(View view, int pos);
    }
    /**
     * The view argument differs by callback: onCollect gets ll_collect, onPraise gets ll_praise,
     * and onConvinced and onUnconvinced get the whole row's itemView.
     */
    public interface ClickListener {
        void onConvinced(View view, int pos);
        void onUnconvinced(View view, int pos);

        void onCollect(View view, int pos);
        void onPraise(View view, int pos);
    }
    public void setOnMyClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * type must not be null, because onBindViewHolder calls type.equals("post"). When type is
     * "post", rows with no attitude show the "not yet stated" text; any other value shows the
     * self-diagnosis block instead.
     */
    public UserDiagnosisAdapter(Context mContext,String type){
        this.mContext=mContext;
        //用于存储配置图片参数的类
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
        // Stored for the attitude branch in onBindViewHolder.
        this.type = type;
        // The login uid is read once here and used to spot the user's own diagnoses. The chained
        // calls need login info with non-null data to exist when the adapter is built.
        uid = UserUtils.getLoginInfo(mContext).getData().getUid();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, but the
        // view is not attached to the parent here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_diagnosis, parent, false);
        AutoUtils.auto(view);
        return new UserDiagnosisAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        super.onBindViewHolder(baseHolder,position);
        final MyDiagnosisVo bean = getItem(position);
        final Holder  mHolder = (Holder)baseHolder;
        //头像
        if (!TextUtils.isEmpty(bean.getProfile_image_url())){
            // Loads the diagnosis author's avatar with the shared options; displayHead below then
            // runs for every row with the gender and the same URL.
            Glide.with(mContext).asBitmap().load(bean.getProfile_image_url()).apply(options).into(mHolder.riv_user_head);
        }
        //用户信息
        //头像
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.riv_user_head,bean.getProfile_image_url());
        //签名
        if (TextUtils.isEmpty(bean.getHobby_drinking())){
            // The hobby text and its separator are hidden or shown together, so a separator never
            // shows beside empty text. For example, hobby "X" shows as "喜饮X".
            mHolder.tv_diagnosis_hobby.setVisibility(View.GONE);
            mHolder.view_diagnosis_split.setVisibility(View.GONE);
        }else {
            mHolder.tv_diagnosis_hobby.setVisibility(View.VISIBLE);
            mHolder.view_diagnosis_split.setVisibility(View.VISIBLE);
            mHolder.tv_diagnosis_hobby.setText("喜饮"+bean.getHobby_drinking());
        }
        //用户名
        mHolder.tv_diagnosis_username.setText(bean.getUsername());
        //发布时间
        if (bean.getStory() != null && bean.getUid()== bean.getStory().getUid()){
            mHolder.tv_diagnosis_publish_time.setText("(作者) "+BaseUtils.formatTime(bean.getCreate_timestamp()));
        }else {
            mHolder.tv_diagnosis_publish_time.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        }
        //用户名：
        if (uid.equals(bean.getUid())){//说明是自己本人
            mHolder.tv_diagnosis_username.setText(bean.getUsername());
        }else {
            if (!TextUtils.isEmpty(bean.getUsername_remark())){
                mHolder.tv_diagnosis_username.setText(bean.getUsername()+"("+bean.getUsername_remark()+")");
            }else {
                mHolder.tv_diagnosis_username.setText(bean.getUsername());
            }
        }
        //用户类型
        if (bean.getRole() == 1){
            mHolder.tv_diagnosis_role_type.setText("官方");
            mHolder.tv_diagnosis_role_type.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_diagnosis_role_type.setVisibility(View.GONE);
        }
        //内容
        mHolder.tv_diagnosis_content.setText(bean.getContent());
        //右侧状态
        //收藏
        if (bean.getFavorited() == 0){
            mHolder.tv_collect_icon.setImageResource(R.drawable.tab_storyd_collect_unchecked);
        }else {
            mHolder.tv_collect_icon.setImageResource(R.drawable.tab_storyd_collect);
        }
        //推荐投闲信
        if(bean.getRecommended() == 1){
            mHolder.tv_praise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu));
        }else {
            mHolder.tv_praise_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tab_storyd_xianyu_unchecked));
        }


        //跳转到个人主页
        mHolder.rl_goto_center1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the story author's page using the story uid, not the diagnosis uid; rows
                // without a story ignore the tap. The listener is replaced on every bind, so a
                // reused row never opens an earlier item's author.
                if (bean.getStory() != null) {
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getStory().getUid()));
                }
            }
        });

        // An empty attitude with type "post" shows only the description text. An empty attitude
        // with another type shows the self-diagnosis block and hides the other block. A non-empty
        // attitude shows its text in a badge, red for exactly "服气" and black for anything else.
        if (TextUtils.isEmpty(bean.getDiagnosis_attitude())){// 无观点
            if (type.equals("post")){
                mHolder.tv_attitude_dec.setText("文章作者暂未表态");
                mHolder.tv_attitude.setVisibility(View.GONE);
                mHolder.ll_self_diagnosis.setVisibility(View.GONE);
            }else {
                mHolder.ll_self_diagnosis.setVisibility(View.VISIBLE);
                mHolder.ll_other_diagnosis.setVisibility(View.GONE);
            }
        }else {// 有观点
            mHolder.tv_attitude_dec.setText("文章作者表示");
            mHolder.tv_attitude.setVisibility(View.VISIBLE);
            mHolder.ll_self_diagnosis.setVisibility(View.GONE);
            mHolder.ll_other_diagnosis.setVisibility(View.VISIBLE);
            mHolder.tv_attitude.setText(bean.getDiagnosis_attitude());
            if (bean.getDiagnosis_attitude().equals("服气")){
                mHolder.tv_attitude.setBackgroundResource(R.drawable.tv_red_bg);
            }else {
                mHolder.tv_attitude.setBackgroundResource(R.drawable.tv_black_bg);
            }
        }

        // INVISIBLE, not GONE, keeps the count's space in the layout, so the icons do not shift. A
        // count of 0 is hidden but still gets its text set below.
        if (bean.getPost_recommend_add() > 0){
            mHolder.tv_praise_num.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_praise_num.setVisibility(View.INVISIBLE);
        }

        if (bean.getFavorite_times() > 0){
            mHolder.tv_collect_num.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_collect_num.setVisibility(View.INVISIBLE);
        }
        // String.valueOf matters here: TextView.setText(int) would treat a bare number as a string
        // resource id.
        mHolder.tv_praise_num.setText(String.valueOf(bean.getPost_recommend_add()));
        mHolder.tv_collect_num.setText(String.valueOf(bean.getFavorite_times()));
        mHolder.tv_attitude.setText(bean.getDiagnosis_attitude());


        // Collect and praise only report the tap; any change to the icons or counts must come from
        // the listener and a later rebind.
        mHolder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCollect(mHolder.ll_collect, position);
                }
            }
        });

        mHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPraise(mHolder.ll_praise, position);
                }
            }
        });

        // 帖子信息
        // The story's box shows only while the diagnosis has its story, so a reused row keeps
        // no earlier row's story.
        ((View) mHolder.tv_story_title.getParent()).setVisibility(bean.getStory() != null ? View.VISIBLE : View.GONE);
        // The story card's views and the listeners that depend on it are set only here. The else
        // branch clears those listeners.
        if (bean.getStory() != null){
            final MyDiagnosisVo.StoryBean storyVo = bean.getStory();
            //头像
            if (!TextUtils.isEmpty(storyVo.getProfile_image_url())){
                Glide.with(mContext).asBitmap().load(storyVo.getProfile_image_url()).apply(options).into(mHolder.iv_header);
            }else {
                Glide.with(mContext).clear(mHolder.iv_header);
                mHolder.iv_header.setImageResource(R.mipmap.icon_image_default);
            }
            mHolder.tv_username.setText(storyVo.getUsername());
            //签名
            if (TextUtils.isEmpty(storyVo.getHobby_drinking())){
                // Same paired hide or show as the diagnosis author's hobby, applied to the story
                // author.
                mHolder.tv_hobby.setVisibility(View.GONE);
                mHolder.view_split.setVisibility(View.GONE);
            }else {
                mHolder.tv_hobby.setVisibility(View.VISIBLE);
                mHolder.view_split.setVisibility(View.VISIBLE);
                mHolder.tv_hobby.setText("喜饮"+storyVo.getHobby_drinking());
            }
            //发布时间
            mHolder.tv_publish_time.setText(BaseUtils.formatTime(storyVo.getCreate_timestamp()));
            //用户类型
            if (storyVo.getRole() == 1){
                // Same role-1 rule as the diagnosis badge above.
                mHolder.tv_role_type.setText("官方");
                mHolder.tv_role_type.setVisibility(View.VISIBLE);
            }else {
                mHolder.tv_role_type.setVisibility(View.GONE);
            }
            //标题
            mHolder.tv_story_title.setText(storyVo.getTitle());
            //用户名称
            if (!TextUtils.isEmpty(storyVo.getUsername_remark())){
                // The story author's remark goes in its own view in parentheses and is hidden when
                // empty, not appended to the name.
                mHolder.tv_nick.setVisibility(View.VISIBLE);
                mHolder.tv_nick.setText("("+storyVo.getUsername_remark()+")");
            }else {
                mHolder.tv_nick.setVisibility(View.GONE);
            }
            //字数 阅读量
            mHolder.tv_text_count.setText(storyVo.getWords_number()+"");
            mHolder.tv_read_count.setText(storyVo.getRead_times()+"");

            mHolder.tv_story_tag.setText(storyVo.getTags());
            // 跳转到用户主页
            mHolder.ll_diagnosis_user_info.setOnClickListener(new View.OnClickListener() {
                // Both the user info block and the diagnosis avatar open the diagnosis author's
                // page, using bean.getUid(), not the story uid.
                @Override
                public void onClick(View v) {
                    //跳转到个人中心
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
                }
            });
            // 跳转到用户主页
            mHolder.riv_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到个人中心
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
                }
            });
            // A tap elsewhere on the row opens the story details for the item's tid and pid.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到故事详情
                    IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getTid()),String.valueOf(bean.getPid()));
                }
            });
        }else {
            // Without a story these three listeners are removed, so a reused row cannot open the
            // pages of the item it showed before.
            mHolder.ll_diagnosis_user_info.setOnClickListener(null);
            mHolder.riv_user_head.setOnClickListener(null);
            mHolder.itemView.setOnClickListener(null);
        }

        // A tap on the content does not navigate directly; it asks the server first, and the
        // response decides where to go.
        mHolder.rl_diagnosis_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPraiseStateResult(bean);
            }
        });

        mHolder.rl_diagnosis_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (myLongClickListener != null) {
                    myLongClickListener.onItemLongClick(mHolder.itemView, position);
                }
                // Returning true consumes the long press, so this view's own click listener does
                // not fire when the finger lifts.
                return true;
            }
        });
        //长按事件
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            // Long presses outside the content area come here.
            @Override
            public boolean onLongClick(View v) {
                if (myLongClickListener != null) {
                    myLongClickListener.onItemLongClick(mHolder.itemView, position);
                }
                // Returning false leaves the long press unconsumed, so when the finger lifts the
                // row's click listener, set only for rows with a story, can fire as well.
                return false;
            }
        });


        // The whole row view is passed, not the tapped text view, so the listener works from the
        // row and the position.
        mHolder.tv_attitude_convinced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onConvinced(mHolder.itemView, position);
                }
            }
        });

        mHolder.tv_attitude_unconvinced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onUnconvinced(mHolder.itemView, position);
                }
            }
        });

    }

    /**
     * The uid is read again at tap time, not taken from the field, so a login change after
     * construction is seen. With an empty uid the tap does nothing.
     */
    protected void requestPraiseStateResult(MyDiagnosisVo bean) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)){//没有登录
        }else {
            // requestHandle is shared by all rows, so a new tap cancels the earlier request and
            // only the latest tap's response should navigate.
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }
            // The request carries the logged-in uid and the tapped diagnosis pid, both as strings.
            Map<String,String> map = new HashMap<>();
            map.put("uid",uid);
            map.put("pid",String.valueOf(bean.getPid()));
            CommonModel model = new CommonModel(mContext);
            // The bean is attached to this handler so that the response callbacks know which
            // diagnosis was tapped.
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            pageResponseHandler.bean = bean;
            // The returned handle is kept so that the next tap can cancel it.
            requestHandle = model.praiseState(map,new ResponseHandler(pageResponseHandler, ZhenDuanDetailState.class));
        }
    }

    /**
     * Turns a praiseState response into navigation for the bean it carries. The no-network and
     * timeout callbacks do nothing, so in those cases a tap shows no result.
     */
    class PageResponseHandler extends ANetworkResult {
        /**
         * Set right after construction in requestPraiseStateResult; the success and failure
         * callbacks read it.
         */
        MyDiagnosisVo bean;
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void notNetwork() {

        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {

        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {

        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            // Only a response parsed as ZhenDuanDetailState opens the story details; any other
            // entity type is ignored.
            if (baseEntity instanceof ZhenDuanDetailState){
                IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getTid()),String.valueOf(bean.getPid()));
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // Only failure code "8011" on a ZhenDuanDetailState opens LookDiagnosisActivity; every
            // other failure does nothing.
            if (baseEntity instanceof ZhenDuanDetailState && baseEntity.code.equals("8011")){
                Intent intent = new Intent(mContext, LookDiagnosisActivity.class);
                // Copies the diagnosis fields into a quote bean; the diagnosis uid is stored as
                // the author id.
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
                // The bean travels inside the Intent under the key "quoteInfoBean", so its type
                // must be one that putExtra accepts.
                intent.putExtra("quoteInfoBean",quoteInfoBean);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * ButterKnife.bind fills these fields by id through UserDiagnosisAdapter$Holder_ViewBinding. A
     * field added here needs the matching id in item_my_diagnosis, or binding throws when the row
     * is created.
     */
    class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.riv_user_head)
        ImageView riv_user_head;
        @BindView(R.id.ll_diagnosis_user_info)
        LinearLayout ll_diagnosis_user_info;
        @BindView(R.id.tv_diagnosis_username)
        TextView tv_diagnosis_username;
        @BindView(R.id.tv_diagnosis_publish_time)
        TextView tv_diagnosis_publish_time;
        @BindView(R.id.view_diagnosis_split)
        View view_diagnosis_split;
        @BindView(R.id.tv_diagnosis_hobby)
        TextView tv_diagnosis_hobby;
        @BindView(R.id.tv_diagnosis_role_type)
        TextView tv_diagnosis_role_type;
        @BindView(R.id.tv_diagnosis_content)
        TextView tv_diagnosis_content;
        @BindView(R.id.tv_collect_icon)
        ImageView tv_collect_icon;
        @BindView(R.id.ll_collect)
        LinearLayout ll_collect;
        @BindView(R.id.tv_collect_num)
        TextView tv_collect_num;
        @BindView(R.id.tv_praise_icon)
        ImageView tv_praise_icon;
        @BindView(R.id.ll_praise)
        LinearLayout ll_praise;
        @BindView(R.id.tv_praise_num)
        TextView tv_praise_num;
        @BindView(R.id.tv_attitude_dec)
        TextView tv_attitude_dec;
        @BindView(R.id.tv_attitude)
        TextView tv_attitude;
        @BindView(R.id.ll_self_diagnosis)
        LinearLayout ll_self_diagnosis;
        @BindView(R.id.ll_other_diagnosis)
        LinearLayout ll_other_diagnosis;
        @BindView(R.id.tv_attitude_convinced)
        TextView tv_attitude_convinced;
        @BindView(R.id.tv_attitude_unconvinced)
        TextView tv_attitude_unconvinced;


        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.view_split)
        View view_split;
        @BindView(R.id.tv_hobby)
        TextView tv_hobby;
        @BindView(R.id.tv_role_type)
        TextView tv_role_type;
        @BindView(R.id.rl_goto_center1)
        RelativeLayout rl_goto_center1;
        @BindView(R.id.tv_publish_time)
        TextView tv_publish_time;
        @BindView(R.id.tv_story_title)
        TextView tv_story_title;
        @BindView(R.id.tv_nick)
        TextView tv_nick;
        @BindView(R.id.tv_text_count)
        TextView tv_text_count;
        @BindView(R.id.tv_read_count)
        TextView tv_read_count;
        @BindView(R.id.tv_story_tag)
        TextView tv_story_tag;

        @BindView(R.id.rl_diagnosis_content)
        RelativeLayout rl_diagnosis_content;

        public Holder(View itemView) {
            super(itemView);
            // Binding happens once per created holder; later binds only reuse these fields.
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * One RequestOptions object, built in the constructor, is shared by every Glide load:
     * center-crop, the default image as placeholder and error, high priority.
     */
    RequestOptions options;
    /**
     * Login uid captured at construction, compared with each diagnosis uid to decide whether the
     * username gets a remark.
     */
    private String uid;
    private String type;
    /**
     * Handle of the latest praiseState request across all rows; it is null until the first content
     * tap.
     */
    RequestHandle requestHandle;
}
