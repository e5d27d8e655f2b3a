/*
 * Shares content through the UMeng social SDK to one chosen platform. share() builds a listener
 * that shows a toast for each outcome and forwards it to the caller's optional ShareCallBack, then
 * loads a ShareAction with every supplied piece of content and starts it. Each content argument is
 * optional: null objects and empty strings are skipped.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

public class ShareUtils {
    /**
     * activity is used both to create the ShareAction and as the context for every toast;
     * shareCallBack may be null, and the toasts still appear.
     */
    public static void share(final Activity activity, SHARE_MEDIA platformType, final ShareCallBack shareCallBack,
                             String shareText, String subject, String webUrl,
                             File file, File appFile, UMEmoji emoji, String follow, UMImage extra, UMImage media,
                             UMusic umMusic, UMVideo umVideo) {
        //定义一个回调接口，回调的时候会用到。
        UMShareListener shareListener = new UMShareListener() {
            /**
             * 分享开始的回调
             * @param platform 平台类型
             */

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The log and success toast run before the caller's callback, whether or not a
                // callback was given.
                Log.d("plat", "platform" + platform);
                Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                if (shareCallBack != null) {
                    shareCallBack.onResult(platform);
                }
            }

            /**
             * 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                // t may be null; it is logged only when present but handed to the callback as it
                // is.
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
                if (shareCallBack != null) {
                    shareCallBack.onError(platform, t);
                }
            }

            /**
             * 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                if (shareCallBack != null) {
                    shareCallBack.onCancel(platform);
                }
            }
        };
        //实际分享
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(platformType);
        // Text and subject are attached directly and, when webUrl is set, also reused as the web
        // card's description and title, e.g. subject "News" becomes the card title.
        if (!TextUtils.isEmpty(shareText)) {
            shareAction.withText(shareText);
        }
        if (!TextUtils.isEmpty(subject)) {
            shareAction.withSubject(subject);
        }
        if (!TextUtils.isEmpty(webUrl)) {
            UMWeb web = new UMWeb(webUrl);
            web.setTitle(subject);//标题
            web.setDescription(shareText);//描述
            shareAction.withMedia(web);
        }
        if (file != null) {
            shareAction.withFile(file);
        }
        if (appFile != null) {
            shareAction.withApp(appFile);
        }
        if (emoji != null) {
            shareAction.withMedia(emoji);
        }
        // follow is checked only for null, so an empty string is still passed on, unlike text,
        // subject and webUrl.
        if (follow != null) {
            shareAction.withFollow(follow);
        }
        if (extra != null) {
            shareAction.withExtra(extra);
        }
        if (media != null) {
            shareAction.withMedia(media);
        }
        if (umVideo != null) {

            shareAction.withMedia(umVideo);
        }

        if (umMusic != null) {
            shareAction.withMedia(umMusic);
        }
        // The listener is attached before share() starts the action, so this action's outcome is
        // reported through it.
        shareAction.setCallback(shareListener);
        shareAction.share();

    }
}
