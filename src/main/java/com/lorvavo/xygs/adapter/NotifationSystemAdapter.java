/*
 * Shows system notifications as RecyclerView rows and sends a tapped row to a screen chosen by its
 * message type. onBindViewHolder fills the Holder from the NotifationBean at the position, shows
 * the official badge for role 1 and the unread marker for status 1, then sets two click listeners.
 * A row tap sets status to 0 and refreshes the row, then opens a detail, user-center, story, note,
 * team or corpus screen by type. Only a type matched by no branch, on a row that was unread, waits
 * 500 ms, reports the read through readMessage, sets status 2 and posts a "SYS" NotifyChangeEvent.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.ui.ListBaseAdapter;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundImageView;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.LookRejectionLetterActivity;
import com.lorvavo.xygs.activity.message.NotifactionDetailActivity;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.evententity.NotifyChangeEvent;
import com.lorvavo.xygs.model.MessageModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class NotifationSystemAdapter extends ListBaseAdapter<NotifationBean> {
    Context mContext;
    RequestOptions options;
    public boolean isSystem;
    public String type;
    public NotifationSystemAdapter(Context context) {
        mContext = context;
        // Glide options: center-crop, the default header image both while loading and on error,
        // and high priority.
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the parent's layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notifation_system, parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final NotifationBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        // The avatar is drawn from the bean's gender and image URL.
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.ivHeader,bean.getProfile_image_url());
        mHolder.tvTime.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tvDesc.setText(bean.getMessage_content());
        // Both branches set the same username; only the badge differs, visible for role 1 and gone
        // for any other role.
        if(bean.getRole()==1){
            mHolder.tv_username.setText(bean.getUsername());
            mHolder.tvGuanfang.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_username.setText(bean.getUsername());
            mHolder.tvGuanfang.setVisibility(View.GONE);
        }

        // Only status 1 shows the marker; 0 and 2, which the tap handler writes, both hide it.
        if (bean.getStatus()==1){
            mHolder.tvReadState.setVisibility(View.VISIBLE);
        }else {
            mHolder.tvReadState.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it always acts on the bean bound last to this
        // row.
        mHolder.ll_goto_othercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the official notification account has no user center to open
                if (bean.getRole()==1 && "咸鱼通知".equals(bean.getUsername())){

                }else {
                    // Any sender other than the official account opens that user's center, keyed
                    // by uid as a string.
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
                }

            }
        });

        // Routes by message type; each branch passes the bean captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old status is kept before it is overwritten, because the fallback branch
                // reports a read only when the row was unread.
                final int oldStatus = bean.getStatus();
                // Setting 0 and rebinding hides the marker at once, since only 1 shows it.
                bean.setStatus(0);
                notifyItemChanged(position);

                // The message type must be non-null here, as equals is called on the bean's value.
                if (bean.getMessage_type().equals("SYS")){
                    // The official account opens the notification detail screen by message id; any
                    // other SYS sender opens its user center.
                    if (bean.getRole()==1 && "咸鱼通知".equals(bean.getUsername())){
                        Intent intent =new Intent(mContext,NotifactionDetailActivity.class);
                        intent.putExtra("message_id",String.valueOf(bean.getMessage_id()));
                        mContext.startActivity(intent);
                    }else {
                        IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
                    }
                }
                else if (bean.getMessage_type().equals("SYS_NOTI")){
                    // SYS_NOTI from any other sender opens nothing; the tap only clears the
                    // marker.
                    if (bean.getRole()==1 && "咸鱼通知".equals(bean.getUsername())){
                        Intent intent =new Intent(mContext,NotifactionDetailActivity.class);
                        intent.putExtra("message_id",String.valueOf(bean.getMessage_id()));
                        mContext.startActivity(intent);
                    }
                }

               else if (bean.getMessage_type().equals("SYS_AUD")){
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
                }
               else if (bean.getMessage_type().equals("SYS_CHE_PASS")){
                    // Story-type messages pass the object id and an empty second argument.
                    IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("SYS_CHE_NOPASS")){
                    // The rejection letter screen receives the object id under "message_value".
                    Intent intent =new Intent(mContext, LookRejectionLetterActivity.class);
                    intent.putExtra("message_value",String.valueOf(bean.getObject_id()));
                    mContext.startActivity(intent);
                }
               else if (bean.getMessage_type().equals("SYS_STORY")){
                    IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("SYS_XIAOJI")){
                    IntentUtils.gotoNoteDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("FAV_STORY")){
                    IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("FAV_XIAOJI")){
                    IntentUtils.gotoNoteDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("SHARE_STORY")){
                    IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("SHARE_XIAOJI")){
                    IntentUtils.gotoNoteDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("FAV_REPORT")){
                    IntentUtils.gotoStoryDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
               else if (bean.getMessage_type().equals("SHARE_TEAM")){
                   IntentUtils.gotoTeamData(mContext,String.valueOf(bean.getObject_id()),true);
                }
               else if (bean.getMessage_type().equals("SHARE_GROUP")){
                    // Needs a logged-in user: the corpus screen gets the current uid along with
                    // the bean's group info.
                    String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                   IntentUtils.gotoCorpusDetails(mContext,bean.getGroup_info(),0,uid,false);
                }
               else if (bean.getMessage_type().equals("SHARE_CENTER")){
                    // Here the object id, not the sender uid, names the user center to open.
                    IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getObject_id()));
                }
                else {
                    // Only this fallback branch reports the read to the server; every matched type
                    // above leaves status at 0 locally.
                    if (oldStatus==1){
                        // The delayed task uses the position captured when the row was bound.
                        mHolder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                readMessage(bean.getMessage_id());
                                // Status 2 keeps the marker hidden, since only 1 shows it.
                                bean.setStatus(2);
                                notifyItemChanged(position);
                                NotifyChangeEvent notifyChangeEvent = new NotifyChangeEvent();
                                // "SYS" tells subscribers which notification category changed.
                                notifyChangeEvent.type = "SYS";
                                EventBus.getDefault().post(notifyChangeEvent);
                            }
                        }, 500);
                    }
                }

            }
        });
    }

    /**
     * Builds the uid and message_id form fields and sends them through MessageModel.
     * TextUtils.isEmpty treats null and "" alike, so a missing uid is sent as "".
     */
    protected void readMessage(int message_id){
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) uid = "";
        map.put("uid", uid);
        map.put("message_id", String.valueOf(message_id));

        MessageModel messageModel = new MessageModel(mContext);
        // The result is not read back; the local status was already changed by the caller.
        messageModel.readMessage(map,new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));
    }

    /**
     * Every callback is empty, so success, failure, no network and timeout all leave the list as
     * it is.
     */
    class PageResponseHandler extends ANetworkResult {

        public Object data;

        public PageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
        }


        @Override
        public void notNetwork() {
        }

        @Override
        public void notNetwork(BaseEntity o) {

        }

        @Override
        public void connectionTimeOut(BaseEntity o) {

        }
    }

    /**
     * Fields are filled by ButterKnife through the matching generated binding class, when the
     * constructor calls bind.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundImageView ivHeader;
        @BindView(R.id.tv_read_state)
        ImageView tvReadState;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_guanfang)
        TextView tvGuanfang;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.ll_goto_othercenter)
        LinearLayout ll_goto_othercenter;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
