/*
 * Lists notification rows whose look and tap action depend on the adapter's public type field and
 * on each item's message type. type must be set before the first bind, since it is compared with
 * equals. Binding hides the title and, for "REM", shows one description line and no unread marker;
 * other types show two lines and the marker for status 1. A tap opens story or note details.
 * REC_STORY, REC_XIAOJI and REQ messages are marked read at once with an event, and every tap then
 * reports the read after 500 ms.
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
import com.lorvavo.xygs.activity.story.StoryDetailsActivity;
import com.lorvavo.xygs.entity.NotifationBean;
import com.lorvavo.xygs.evententity.NotifyChangeEvent;
import com.lorvavo.xygs.model.MessageModel;
import com.lorvavo.xygs.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class NotifationZanAdapter extends ListBaseAdapter<NotifationBean> {
    Context mContext;
    RequestOptions options;
    public boolean isSystem;
    public String type;
    public NotifationZanAdapter(Context context) {
        mContext = context;
        // Glide options: center-crop, the default header as placeholder and error image, high
        // priority.
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_header_default)
                .error(R.mipmap.icon_header_default)
                .priority(Priority.HIGH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notifation_zan,parent, false);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final NotifationBean bean = getItem(position);
        final Holder mHolder = (Holder) holder;
        String imageUrl =""+bean.getProfile_image_url();
        UserUtils.displayHead(mContext,bean.getGender(),mHolder.ivHeader,bean.getProfile_image_url());
        mHolder.tvTime.setText(BaseUtils.formatTime(bean.getCreate_timestamp()));
        mHolder.tvDesc.setText(bean.getMessage_content());

        // Role 1 shows the badge whichever value isSystem holds; any other role hides it.
        if(bean.getRole()==1){
            mHolder.tv_username.setText(bean.getUsername());
            if (isSystem){
                mHolder.tvGuanfang.setVisibility(View.VISIBLE);
            }else {
                mHolder.tvGuanfang.setVisibility(View.VISIBLE);
            }

        }else {
            mHolder.tv_username.setText(bean.getUsername());
            mHolder.tvGuanfang.setVisibility(View.GONE);
        }


        // The title view stays hidden on every row of this adapter.
        mHolder.tvTitle.setVisibility(View.GONE);
        // "REM" rows get one description line and all other types get two, so a recycled row never
        // keeps the other setting.
        if (type.equals("REM")){
            mHolder.tvDesc.setLines(1);
        }else {
            mHolder.tvDesc.setLines(2);
        }

        // For example, status 1 with type "REQ" shows the marker, while the same status with "REM"
        // hides it.
        if (bean.getStatus()==1){
            if (type.equals("REM")){
                mHolder.tvReadState.setVisibility(View.GONE);
            }else {
                mHolder.tvReadState.setVisibility(View.VISIBLE);
            }
        }else {
            mHolder.tvReadState.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty check lets a null or empty message type fall through to the branches
                // keyed on the adapter's type.
                if (!TextUtils.isEmpty(bean.getMessage_type()) && bean.getMessage_type().equals("REC_STORY")){
                    Intent intent =new Intent(mContext, StoryDetailsActivity.class);
                    // The story screen gets the object id as "tid" and the bean's own id as "id".
                    intent.putExtra("tid",  String.valueOf(bean.getObject_id()));
                    intent.putExtra("id",  String.valueOf(bean.getId()));
                    mContext.startActivity(intent);
                }else if (!TextUtils.isEmpty(bean.getMessage_type()) && bean.getMessage_type().equals("REC_XIAOJI")){
                    IntentUtils.gotoNoteDetails(mContext,String.valueOf(bean.getObject_id()),"");
                }
                else if(type.equals("REM")){
                    Intent intent =new Intent(mContext, StoryDetailsActivity.class);
                    intent.putExtra("is_contribution",true);
                    intent.putExtra("tid",  String.valueOf(bean.getObject_id()));
                    intent.putExtra("id",  String.valueOf(bean.getId()));
                    mContext.startActivity(intent);
                }else if (type.equals("REQ")){
                    Intent intent =new Intent(mContext, StoryDetailsActivity.class);
                    intent.putExtra("tid",  String.valueOf(bean.getObject_id()));
                    intent.putExtra("id",  String.valueOf(bean.getId()));
                    mContext.startActivity(intent);
                }

                // Both REC message types mark the row read at once and post a "REC" event.
                if (!TextUtils.isEmpty(bean.getMessage_type()) && (bean.getMessage_type().equals("REC_STORY") || bean.getMessage_type().equals("REC_XIAOJI"))){
                    bean.setStatus(2);
                    notifyItemChanged(position);

                    NotifyChangeEvent notifyChangeEvent = new NotifyChangeEvent();
                    notifyChangeEvent.type = "REC";
                    EventBus.getDefault().post(notifyChangeEvent);

                }else if (!TextUtils.isEmpty(bean.getMessage_type()) && bean.getMessage_type().equals("REQ")){
                    bean.setStatus(2);
                    notifyItemChanged(position);
                    NotifyChangeEvent notifyChangeEvent = new NotifyChangeEvent();
                    notifyChangeEvent.type = "REQ";
                    EventBus.getDefault().post(notifyChangeEvent);
                }

                // This runs on every tap, so a REC or REQ item is marked and announced twice. For
                // example, REC_STORY in an adapter of type "REQ" posts "REC" now and "REQ" 500 ms
                // later.
                mHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        readMessage(bean.getMessage_id());
                        bean.setStatus(2);
                        notifyItemChanged(position);
                        NotifyChangeEvent notifyChangeEvent = new NotifyChangeEvent();
                        // The event carries the adapter's type, not the item's message type.
                        notifyChangeEvent.type = type;
                        EventBus.getDefault().post(notifyChangeEvent);
                    }
                }, 500);
            }
        });

        // The header area opens the sender's user center by uid, separate from the row tap.
        mHolder.ll_goto_othercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.gotoOtherCenter(mContext,String.valueOf(bean.getUid()));
            }
        });
    }

    /**
     * Sends uid and message_id through MessageModel; a null or empty uid is sent as "".
     */
    protected void readMessage(int message_id){
        Map<String, String> map = new HashMap<>();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (TextUtils.isEmpty(uid)) uid = "";
        map.put("uid", uid);
        map.put("message_id", String.valueOf(message_id));

        MessageModel messageModel = new MessageModel(mContext);
        // The response is not applied; the row's status was already set by the caller.
        messageModel.readMessage(map,new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));
    }

    /**
     * All callbacks are empty, so every network outcome leaves the rows unchanged.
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
     * ButterKnife fills these fields through the generated binding when the constructor calls
     * bind.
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
