/*
 * Builds the one-line preview shown for each recent conversation. getDefaultDigest overrides the
 * UI kit's RecentCustomization hook and maps the last message's type to a bracketed tag, to its
 * text, or to a digest of its attachment. Plain kinds get a fixed tag, and team notifications are
 * rendered by TeamNotificationHelper. Tips are looked up by message id. Any other type falls
 * through to the ShareAttachment branch, which picks the tag and text from the attachment's
 * msg_type1 value.
 */
package com.netease.nim.demo.session;

import android.text.TextUtils;

import com.netease.nim.demo.session.extension.ShareAttachment;
import com.netease.nim.uikit.session.RecentCustomization;
import com.netease.nim.uikit.session.helper.TeamNotificationHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

//列表自定义 消息显示
public class SessionListCustomization extends RecentCustomization{
    @Override
    public String getDefaultDigest(RecentContact recent) {
        // Starts empty, and every case below overwrites it before the return.
        String content = "";
        switch (recent.getMsgType()){
            case text:
                content = recent.getContent();
                break;
            case image:
                content = "[图片]";
                break;
            case audio:
                content = "[语音]";
                break;
            case video:
                content = "[视频]";
                break;
            case location:
                content = "[位置]";
                break;
            case file:
                content = "[文件]";
                break;
            case notification:
                // The cast is unchecked, so the notification case relies on the recent contact
                // carrying a NotificationAttachment.
                content = TeamNotificationHelper.getTeamNotificationText(recent.getContactId(),recent.getFromAccount(),(NotificationAttachment) recent.getAttachment());
                break;
            case tip:
                // The tip text is not read from the recent contact; the message is fetched by its
                // uuid with the blocking query on the calling thread. When nothing comes back, the
                // fixed tip tag is used instead.
                List<String> uuids = new ArrayList<>();
                uuids.add(recent.getRecentMessageId());
                List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if(messages != null && messages.size() > 0){
                    content = messages.get(0).getContent();
                }else {
                   content = "[通知提醒]";
                }
                break;
            case robot:
                content = "[机器人消息]";
                break;
            default:
                if(recent.getAttachment()!=null){
                    recent.getAttachment().toJson(true);
                }

                // Only a ShareAttachment gets a detailed digest; a null attachment or any other
                // custom attachment shows the bare link tag.
                if(recent.getAttachment()!=null&& recent.getAttachment() instanceof ShareAttachment){
                    ShareAttachment sa=(ShareAttachment)recent.getAttachment();
                    // Each comparison puts the constant first, so a null msg_type1 matches no
                    // branch and ends in the bare link tag.
                    if("story_details".equals(sa.getMsg_type1())){
                        content = "[链接]"+sa.getTitle();

                    }else if("story_text".equals(sa.getMsg_type1())){
                        content = "[链接]"+sa.getTitle();

                    }else if("remarks_story".equals(sa.getMsg_type1())){
                        content = "[图片]";

                    }else if("remarks_diagnosis".equals(sa.getMsg_type1())){
                        content = "[图片]";

                    }else if("story_shotimg".equals(sa.getMsg_type1())){
                        content = "[图片]";

                    }else if("note_image".equals(sa.getMsg_type1())){
                        // Note types prefer the description and fall back to the title: with des
                        // empty and title "Walk", the digest is "[链接]Walk".
                        if(TextUtils.isEmpty(sa.getDes())){
                            content = "[链接]"+sa.getTitle();
                        }else{
                            content = "[链接]"+sa.getDes();
                        }


                    }else if("note_yuyin".equals(sa.getMsg_type1())){
                        if(TextUtils.isEmpty(sa.getDes())){
                            content = "[链接]"+sa.getTitle();
                        }else{
                            content = "[链接]"+sa.getDes();
                        }
                    }else if("sharenote_shipin".equals(sa.getMsg_type1())){
                        if(TextUtils.isEmpty(sa.getDes())){
                            content = "[链接]"+sa.getTitle();
                        }else{
                            content = "[链接]"+sa.getDes();
                        }
                    }else if("note_text".equals(sa.getMsg_type1())){
                        if(TextUtils.isEmpty(sa.getDes())){
                            content = "[链接]"+sa.getTitle();
                        }else{
                            content = "[链接]"+sa.getDes();
                        }
                    }else if("wordend".equals(sa.getMsg_type1())){
                        // Unlike the note types, this one uses des with no fallback to the title.
                        content = "[链接]"+sa.getDes();

                    }else if("friend".equals(sa.getMsg_type1())){
                        // friend and group give the same invitation text, and people's text ends
                        // with a trailing space.
                        content = "[链接]推荐加入";
                    } else if("group".equals(sa.getMsg_type1())){
                        content = "[链接]推荐加入";
                    } else if("people".equals(sa.getMsg_type1())){
                        content = "[链接]推荐关注 ";
                    } else if("corpus".equals(sa.getMsg_type1())){
                        content = "[链接]"+sa.getTitle();
                    } else if("BB".equals(sa.getMsg_type1())){
                        content = "[链接]推荐参与";
                    }else{
                        content = "[链接]";
                    }
                }else {
                    content = "[链接]";
                }

                break;
        }
        return content;
    }
}
