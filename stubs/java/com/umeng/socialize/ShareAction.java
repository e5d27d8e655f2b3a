// Stand-in for the Umeng share SDK (not served by any registry). It can't reach the real platforms
// (WeChat, QQ, Weibo...): share() hands the content over by keeping this action in SHARED (a test
// reads what was shared there), then tells the listener onStart and, on the main thread, onResult;
// or onError when a picture file it was given can't be read, as a platform refuses it. No one can
// cancel on a platform here, so onCancel never comes.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    /** Every action shared so far, oldest first. */
    public static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<ShareAction>());

    private SHARE_MEDIA platform;
    private String text;
    private String subject;
    private String follow;
    private final List<Object> media = new ArrayList<>();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withFollow(String follow) {
        this.follow = follow;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject object) {
        if (object != null) {
            media.add(object);
        }
        return this;
    }

    public ShareAction withFile(File file) {
        media.add(file);
        return this;
    }

    public ShareAction withApp(File app) {
        media.add(app);
        return this;
    }

    public ShareAction withExtra(UMImage extra) {
        media.add(extra);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        SHARED.add(this);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(platform);
                    File missing = missingFile();
                    if (missing == null) {
                        listener.onResult(platform);
                    } else {
                        listener.onError(platform, new FileNotFoundException(missing.getPath()));
                    }
                }
            });
        }
    }

    private File missingFile() {
        for (Object m : media) {
            File file = m instanceof File ? (File) m : m instanceof UMImage ? ((UMImage) m).file() : null;
            if (file != null && !file.canRead()) {
                return file;
            }
        }
        return null;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getSubject() {
        return subject;
    }

    /** Media objects, files and extras in the order given. */
    public List<Object> getMedia() {
        return media;
    }

    @Override
    public String toString() {
        return "ShareAction(" + platform + ", " + subject + ", " + text + ", " + follow + ", " + media + ")";
    }
}
