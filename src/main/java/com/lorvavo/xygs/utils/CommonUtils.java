/*
 * Static media and text helpers: reading an audio file's length in whole seconds, saving a frame
 * of a media file as a JPEG under the configured image folder, building a comment line whose name
 * part opens a user's home page, and creating folders. The methods share no state; each takes its
 * inputs as arguments and returns its result.
 */
package com.lorvavo.xygs.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.xygs.activity.center.MyHomePageActivity;
import com.lorvavo.xygs.adapter.StoryRemarksAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonUtils {

    /***
     * 获取音频时长
     */
    public static int getRadioDuration(String radio_path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(radio_path);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer division drops the leftover milliseconds before 1 is added, so 2500 ms gives 2 +
        // 1 = 3 and exactly 2000 ms also gives 3.
        double duration = player.getDuration() / 1000 + 1;
        player.release();
        return (int) duration;
    }

    /**
     * 生成封面图片
     */
    public static String getRadioCover(String radio_path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(radio_path);
        // With no time given, the retriever picks the frame itself. It is released right after,
        // before the bitmap is written.
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filePath = null;
        // A file is written only when external storage is mounted; otherwise the method returns
        // null and the frame is dropped.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(BaseConfig.path.img_path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The millisecond prefix gives each call its own file name. A file with the same name
            // is deleted first so the new frame replaces it.
            File file = new File(BaseConfig.path.img_path,
                    (System.currentTimeMillis() + "cover.jpg"));
            FileOutputStream out = null;
            if (file.exists()) {
                file.delete();
            }
            // The path is taken before writing, so it is returned even if creating or compressing
            // the file fails.
            filePath = file.getPath();
            try {
                file.createNewFile();
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }


    /**
     * 创建评论名称点击
     */
    public static SpannableString getClickableSpan(final Context context, String str, final String uname,final String uid,
                                                   final StoryRemarksAdapter.OnTextClickListener listener) {
        // Expects str to be a two-character prefix followed by uname and then the tail: [0,2) is
        // the prefix, [2, uname.length()+2) is the name, and the rest is the tail. With uname
        // "Tom" and a 10-character str, [0,2) and [5,10) call the listener and [2,5) opens the
        // home page.
        SpannableString spanStr = new SpannableString(str);

        // With an empty name no span is added and the plain text is returned.
        if (!TextUtils.isEmpty(uname) && spanStr != null) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3baeff"));
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onTextClick();
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tail span is added only when text follows the name.
            // Otherwise only the prefix and the name are clickable.
            if ((uname.length() + 2) < str.length()) {
                spanStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onTextClick();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, (uname.length() + 2), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Unlike the tail check, equality passes here, so a str made only of the prefix and
            // the name still gets a clickable name.
            if ((uname.length() + 2) <= str.length()) {
                spanStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击了名字，跳转到个人主页

                        Intent intent = new Intent(context, MyHomePageActivity.class);
                        intent.putExtra("uid",uid);
                        context.startActivity(intent);

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 2, uname.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The colour goes on the first place uname occurs in str, which can differ from the
            // clickable [2, …) range; if uname is absent, the colour falls on that range instead.
            if (str.contains(uname)) {
                spanStr.setSpan(foregroundColorSpan, str.indexOf(uname),
                        str.indexOf(uname) + uname.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spanStr.setSpan(foregroundColorSpan, 2,
                        uname.length() + 2,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spanStr;
    }

    /**
     * 创建文件夹
     */
    public static void createDir(String path) {
        // mkdirs also creates any missing parent folders; an existing folder is left as it is.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
