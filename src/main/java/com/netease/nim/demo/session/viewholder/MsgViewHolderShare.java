/*
 * Renders a chat message that carries a ShareAttachment as a card with a title, a description and
 * a cover image, and sends a tap on the card to a screen chosen by the share type.
 * inflateContentView looks up the card views and builds the Glide options once per holder.
 * bindContentView then calls refreshStatus, which reads the attachment and stores type, tid,
 * target_url and corpusJson in fields. onItemClick reads only those stored fields and the stored
 * attachment, so it acts on whichever message was bound last.
 */
package com.netease.nim.demo.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.extension.ShareAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.entity.MyCorpusVo;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.utils.IntentUtils;

/**
 * 分享消息项
 */
public class MsgViewHolderShare extends MsgViewHolderBase {
    /**
     * Replaced on every bind; onItemClick reads the uid from it for the "people" type.
     */
    ShareAttachment attachment;
    private TextView tv_title;
    private ImageView img_cover;
    RequestOptions options;
    /**
     * The share kind, compared against string literals both to pick the cover image and to route
     * clicks.
     */
    private String type;
    private  String tid;
    private String target_url;
    private String corpusJson;
    private ImageView iv_video_logo;
    private TextView tv_desc;
    private boolean isLongClick = false;



    public MsgViewHolderShare(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        // The base click handling runs first. Each matching branch below returns, so at most one
        // screen opens, and a type that matches no branch does nothing more.
        super.onItemClick();
        //进行判断点击做单独的跳转
        if (type.equals("note_yuyin")||type.equals("note_image")||type.equals("sharenote_shipin")||type.equals("note_text")){

            IntentUtils.gotoNoteDetails(context, tid, "");
            return;
        }
        if (type.equals("story_details")||type.equals("story_text")){
            IntentUtils.gotoStoryDetails(context, tid,  "");
            return;
        }
        if (type.equals("BB")){
            IntentUtils.gotoBBDetails(context,tid,false);
            return;
        }
        if (type.equals("corpus")){
            // A corpus share carries the whole corpus object as JSON text, which is parsed back
            // into a MyCorpusVo here. The uid of the logged-in user is passed along with it.
            MyCorpusVo myCorpusVo= JSON.parseObject(corpusJson, MyCorpusVo.class);
            IntentUtils.gotoCorpusDetails(context, myCorpusVo, 0, UserUtils.getLoginInfo(context).getData().getUid(), false);
            return;
        }
        if (type.equals("wordend")){
            IntentUtils.gotoWorldEndH5(context, "世界尽头", target_url);
            return;
        }

        // This type is compared with a BaseConfig constant rather than a literal, and its tid is
        // opened as team data.
        if (type.equals(BaseConfig.shareType. FRIEND_TYPE )){
            IntentUtils.gotoTeamData(context, tid, true);
            return;
        }
        if (type.equals("people")) {
            Intent intent = new Intent(context, MyHomePageActivity.class);
            // Unlike the other branches, this one uses the uid from the attachment instead of the
            // stored tid.
            intent.putExtra("uid", attachment.getUid());
            context.startActivity(intent);
            return;
        }

    }



    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_share;
    }

    @Override
    protected void inflateContentView() {
        alertButton.setVisibility(View.GONE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        img_cover = (ImageView) view.findViewById(R.id.img_cover);
        iv_video_logo = (ImageView)view. findViewById(R.id.iv_video_logo);
        // Built once and reused on every bind. The same default icon serves as placeholder and
        // error image, and the image is center-cropped at high priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(com.dl7.player.R.mipmap.icon_image_default)
                .error(com.dl7.player.R.mipmap.icon_image_default)
                .priority(Priority.HIGH);
    }

    @Override
    protected void bindContentView() {
        layoutByDirection();
        refreshStatus();
    }

    private void refreshStatus() {
        // Shown while the message is still sending or its attachment is still transferring.
        if (message.getStatus() == MsgStatusEnum.sending||message.getAttachStatus()==AttachStatusEnum.transferring) {
           progressBar.setVisibility(View.VISIBLE);
        }
        // Each value comes from its main getter and falls back to the getter ending in 1 when the
        // main one is null or "". For example, if getImg() returns "" then imgUrl becomes
        // getImg1().
        attachment = (ShareAttachment)message.getAttachment();
        String title1=attachment.title1;
        String imgUrl= attachment.getImg();
        if (TextUtils.isEmpty(attachment.getImg())){
            imgUrl= attachment.getImg1();
        }
        String title= attachment.getTitle();
        if (TextUtils.isEmpty(attachment.getTitle())){
            title= attachment.getTitle1();
        }
        String  des= attachment.getDes();
        if (TextUtils.isEmpty(attachment.getDes())){
            des= attachment.getDes1();
        }
        type= attachment.getMsg_type();
        if (TextUtils.isEmpty(attachment.getMsg_type())){
            type= attachment.getMsg_type1();
        }
        tid= attachment.getTid();
        if (TextUtils.isEmpty(attachment.getTid())){
            tid= attachment.getTid1();
        }
        target_url= attachment.getTarget_url();
        if (TextUtils.isEmpty(attachment.getTarget_url())){
            target_url= attachment.getTarget_url1();
        }
        corpusJson=attachment.getCorpusJson();
        if (TextUtils.isEmpty(corpusJson)){
            corpusJson=attachment.getCorpusJson1();
        }
        readReceiptTextView.setVisibility(View.GONE);

        // Empty values are set explicitly so a reused view does not keep the text of an earlier
        // message.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        } else {
            tv_title.setText("");
        }
        if (!TextUtils.isEmpty(des)){
            tv_desc.setText(des);
        } else {
            tv_desc.setText("");
        }
        // Corpus and note_yuyin shares use fixed bundled icons. sharenote_shipin shows the video
        // badge and loads imgUrl. Every other type loads imgUrl with no badge. When imgUrl is
        // empty, no load is made and img_cover is left unchanged.
        if (type.equals("corpus")){
            iv_video_logo.setVisibility(View.GONE);
            img_cover.setImageResource(com.dl7.player.R.mipmap.icon_corpus_share_logo);

        }else if (type.equals("sharenote_shipin")){
            iv_video_logo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imgUrl)){
                Glide.with(context).load(imgUrl).apply(options).into(img_cover);
            }
        }else if (type.equals("note_yuyin")){
            iv_video_logo.setVisibility(View.GONE);
            img_cover.setImageResource(com.dl7.player.R.mipmap.icon_share_audio);
        } else {
            iv_video_logo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imgUrl)){
                Glide.with(context).load(imgUrl).apply(options).into(img_cover);
            }

        }


    }

    private void layoutByDirection() {

    }

    @Override
    protected int leftBackground() {
        // The same card background is returned for both sides, so incoming and outgoing shares
        // look alike.
        return R.drawable.bg_card_corner_share ;
    }

    @Override
    protected int rightBackground() {
        return  R.drawable.bg_card_corner_share ;
    }

}
