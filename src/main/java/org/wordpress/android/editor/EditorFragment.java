/*
 * Runs a rich-text story editor in a WebView and keeps its own copy of the title and body HTML,
 * which every getter reads. The page calls JsBridge on its own thread and each call is posted to
 * the main thread, where it updates mTitle or mContentHtml or handles an image tap. Java-side
 * changes edit mContentHtml first and then send the matching script through js, which drops
 * scripts until onDomLoaded pushes the kept state. Upload states are tracked by media id, pruned
 * by onContentChanged, and save2Box posts the result.
 */
package org.wordpress.android.editor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.wordpress.android.util.helpers.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The story editor: android-editor.html in a WebView, a title field and an editable body. The page
 * reports every change through the "editorBridge" object, and this class keeps the title and the
 * body's HTML itself, so the getters answer without asking the page. Images carry data-id (the
 * host's media id) and class "uploading" or "failed" until their upload succeeds.
 */
public class EditorFragment extends EditorFragmentAbstract implements EditorMediaUploadListener, View.OnClickListener {

    /**
     * The page loaded from the app's assets; it must expose the script functions js calls and call
     * editorBridge back.
     */
    private static final String EDITOR_URL = "file:///android_asset/android-editor.html";
    /**
     * Class values put on img tags while an upload runs or after it failed; getContent strips
     * them.
     */
    private static final String STATE_UPLOADING = "uploading";
    private static final String STATE_FAILED = "failed";
    /**
     * Matches one whole img tag, case-insensitively, from "<img" to the next ">".
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Needs whitespace before src and a double-quoted value; group 1 is the value still escaped as
     * imgTag wrote it.
     */
    private static final Pattern SRC_ATTR = Pattern.compile("\\ssrc=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    /**
     * Case-sensitive, matching the attribute exactly as imgTag writes it; the leading whitespace
     * is part of the match, so replacing it with "" leaves no double space.
     */
    private static final Pattern ID_ATTR = Pattern.compile("\\sdata-id=\"([^\"]*)\"");

    // The story being written, as the host has it; save2Box sends them with the draft.
    public String id = "";
    public String tid;
    public String pid;
    public String tag;
    public String cover;
    /**
     * These ints are sent to the server as decimal strings; words_number is rewritten by
     * onContentChanged.
     */
    public int is_original;
    public int words_number;
    public int display;
    public int status;

    private EditorWebViewAbstract mWebView;
    /**
     * Chooses how js runs a script: a javascript: URL in compatibility mode,
     * execJavaScriptFromString otherwise.
     */
    private boolean mCompatibilityMode;
    /**
     * True only after the page reports itself loaded; reset in onDestroyView so no script reaches
     * a new page too early.
     */
    private boolean mDomLoaded;
    private String mTitle = "";
    private String mContentHtml = "";
    /**
     * Kept so onDomLoaded can resend it if it was set before the page loaded.
     */
    private String mMaxImageWidth;
    // media id -> the local path or URI the image was inserted with
    private final Map<String, String> mLocalMedia = new HashMap<>();
    /**
     * Media ids whose upload is running; isUploadingMedia is true while any remain.
     */
    private final Set<String> mUploadingMedia = new HashSet<>();
    /**
     * Media ids whose upload failed; a tap on such an image asks the host to retry.
     */
    private final Set<String> mFailedMedia = new HashSet<>();
    /**
     * Main-thread handler used by JsBridge and runOnMain, so all editor state is only touched on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor, container, false);
        view.findViewById(R.id.tv_insert_image).setOnClickListener(this);
        view.findViewById(R.id.tv_insert_link).setOnClickListener(this);
        mWebView = (EditorWebViewAbstract) view.findViewById(R.id.webView);
        // Decided once per view; js reads it for every script.
        mCompatibilityMode = mWebView.shouldSwitchToCompatibilityMode();
        mWebView.setWebViewClient(new WebViewClient());
        // The page reaches this object under the name "editorBridge", so the name must match the
        // page's script.
        mWebView.addJavascriptInterface(new JsBridge(), "editorBridge");
        mWebView.loadUrl(EDITOR_URL);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page may still be loading: what the host sets now is kept and shown once it has.
        mEditorFragmentListener.onEditorFragmentInitialized();
    }

    @Override
    public void onDestroyView() {
        // With the flag cleared and the view gone, js ignores scripts until a new view's page
        // reports loaded.
        mDomLoaded = false;
        mWebView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_insert_image) {
            mEditorFragmentListener.onTrackableEvent(TrackableEvent.MEDIA_BUTTON_TAPPED);
            mEditorFragmentListener.onAddMediaClicked();
        } else if (v.getId() == R.id.tv_insert_link) {
            mEditorFragmentListener.onTrackableEvent(TrackableEvent.LINK_BUTTON_TAPPED);
            new LinkInsertDialog(getActivity(), R.style.dialog_style)
                    .setBtnTilte("取消", "确定")
                    .setOnUserConfirmListener(new LinkInsertDialog.OnUserConfirmListener() {
                        @Override
                        public void onUserConfirm(LinkInsertDialog dialog, String url, String text) {
                            dialog.dismiss();
                            // quote turns each value into a JSON string literal, so quotes or
                            // backslashes in the URL or text cannot break the script.
                            js("insertLink(" + quote(url) + "," + quote(text) + ")");
                        }

                        @Override
                        public void onUserCancel(LinkInsertDialog dialog) {
                        }
                    }).show();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null becomes an empty title; the kept value is what getTitle returns and onDomLoaded
        // resends.
        mTitle = title == null ? "" : title.toString();
        js("setTitle(" + quote(mTitle) + ")");
    }

    @Override
    public void setContent(CharSequence html) {
        mContentHtml = html == null ? "" : html.toString();
        js("setContent(" + quote(mContentHtml) + ")");
        // Recounts words and drops upload states of images no longer in the new body.
        onContentChanged();
    }

    @Override
    public CharSequence getTitle() {
        // Every getter throws IllegalEditorStateException when the fragment is not attached.
        checkAdded();
        return mTitle;
    }

    /**
     * The body as published: the editor's own attributes taken off the images.
     */
    @Override
    public CharSequence getContent() {
        checkAdded();
        // Example: <img src="a.png" data-id="7" class="failed"> becomes <img src="a.png">. Any
        // element whose class is exactly one of the two states loses it too.
        return ID_ATTR.matcher(mContentHtml).replaceAll("")
                .replaceAll(" class=\"(" + STATE_UPLOADING + "|" + STATE_FAILED + ")\"", "");
    }

    @Override
    public CharSequence getEditContent() {
        checkAdded();
        return mContentHtml;
    }

    @Override
    public String getContentText() {
        checkAdded();
        return contentText();
    }

    private String contentText() {
        // Images are cut out before Html.fromHtml, which would otherwise put an object-replacement
        // character for each into the text and the word count.
        return Html.fromHtml(IMG_TAG.matcher(mContentHtml).replaceAll("")).toString().trim();
    }

    @Override
    public List<String> getContentImage() {
        checkAdded();
        List<String> images = new ArrayList<>();
        Matcher tag = IMG_TAG.matcher(mContentHtml);
        // Sources are collected in document order and unescaped; tags without a src are skipped.
        // save2Box uses the first as the cover.
        while (tag.find()) {
            String src = srcOf(tag.group());
            if (!TextUtils.isEmpty(src)) {
                images.add(src);
            }
        }
        return images;
    }

    @Override
    public void appendMediaFile(MediaFile mediaFile, String imageUrl, ImageLoader imageLoader) {
        String mediaId = mediaFile.getMediaId();
        String src = imageUrl.startsWith("/") ? Uri.fromFile(new File(imageUrl)).toString() : imageUrl;
        // The string as passed in is kept so a retry after a failed upload gets the same path.
        mLocalMedia.put(mediaId, imageUrl);
        // The kept copy gets the tag at its end and the id is marked uploading, so hasImage and
        // setImage find the image before the page reports back.
        mContentHtml += imgTag(src, mediaId, STATE_UPLOADING);
        mUploadingMedia.add(mediaId);
        js("insertImage(" + quote(mediaId) + "," + quote(src) + ")");
        onContentChanged();
    }

    @Override
    public void setCover(Context context, String coverUrl) {
        // A null or empty URL keeps the cover already set.
        if (!TextUtils.isEmpty(coverUrl)) {
            cover = coverUrl;
        }
    }

    @Override
    public void setFeaturedImageSupported(boolean featuredImageSupported) {
        // The cover is the story's first image (or the cover it had); there is nothing to pick.
    }

    @Override
    public void setBlogSettingMaxImageWidth(String maxImageWidth) {
        mMaxImageWidth = maxImageWidth;
        // Also kept in mMaxImageWidth so onDomLoaded can send it to a page that loads later.
        js("setMaxImageWidth(" + quote(maxImageWidth) + ")");
    }

    @Override
    public void setDebugModeEnabled(boolean debugModeEnabled) {
        // This WebView setting is static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(debugModeEnabled);
    }

    @Override
    public void setLocalDraft(boolean isLocalDraft) {
        // Drafts are kept on the server (save2Box), local or not.
    }

    @Override
    public boolean hasFailedMediaUploads() {
        return !mFailedMedia.isEmpty();
    }

    @Override
    public boolean isUploadingMedia() {
        return !mUploadingMedia.isEmpty();
    }

    @Override
    public void onMediaUploadSucceeded(final String localMediaId, final MediaFile mediaFile) {
        // Upload callbacks may arrive on any thread; runOnMain moves the state change onto the
        // main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mUploadingMedia.remove(localMediaId);
                mFailedMedia.remove(localMediaId);
                // The image gets the server URL and no state class, which removes the uploading or
                // failed mark.
                setImage(localMediaId, mediaFile.getFileURL(), null);
            }
        });
    }

    @Override
    public void onMediaUploadProgress(final String localMediaId, float progress) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Progress for an image the writer has already deleted is ignored rather than
                // bringing its state back.
                if (hasImage(localMediaId)) {
                    mUploadingMedia.add(localMediaId);
                    mFailedMedia.remove(localMediaId);
                    setImage(localMediaId, null, STATE_UPLOADING);
                }
            }
        });
    }

    @Override
    public void onMediaUploadFailed(final String localMediaId, final String errorMessage) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The id leaves the uploading set even if its image is gone; it is marked failed
                // only while the image is still in the body.
                mUploadingMedia.remove(localMediaId);
                if (hasImage(localMediaId)) {
                    mFailedMedia.add(localMediaId);
                    setImage(localMediaId, null, STATE_FAILED);
                    // The toast needs an attached activity; when detached the image is still
                    // marked failed.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Saves the story as a draft: a new one, or the draft this story came from (id). finishListener
     * hears of it once the server has it; a failure is shown and the editor stays.
     */
    public void save2Box(final FinishListener finishListener) {
        Context context = getActivity();
        List<String> images = getContentImage();
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtils.getLoginInfo(context).getData().getUid());
        map.put("tid", tid);
        map.put("pid", pid);
        map.put("title", mTitle);
        // content is the published form with the editor's attributes stripped; edit_content is the
        // kept HTML with data-id and state classes, for editing again.
        map.put("content", getContent().toString());
        map.put("edit_content", mContentHtml);
        map.put("description", getContentText());
        // The cover is the first image in the body; with no images it falls back to the cover
        // field. Example: a body with b.png then c.png gives b.png.
        map.put("cover", images.isEmpty() ? cover : images.get(0));
        map.put("tag", tag);
        map.put("words_number", String.valueOf(words_number));
        map.put("is_original", String.valueOf(is_original));
        map.put("display", String.valueOf(display));
        map.put("status", String.valueOf(status));
        JSONArray attachments = new JSONArray();
        // Every image source in the body, in order, goes with the draft as attachments.
        attachments.addAll(images);

        ResponseHandler handler = new ResponseHandler(new ANetworkResult(context) {
            @Override
            public void onSuccess(BaseEntity t) {
                // Only success calls finishListener; every failure path just toasts and leaves the
                // editor open.
                finishListener.onFinish();
            }

            @Override
            public void onFail(BaseEntity t) {
                Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void notNetwork() {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void connectionTimeOut(BaseEntity t) {
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }, BaseEntity.class);
        WordPressModel model = new WordPressModel(context);
        // An empty or "0" id saves a new draft; any other id edits that draft and is added to the
        // request.
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            model.save2Box(map, attachments, handler);
        } else {
            map.put("id", id);
            model.editBox(map, attachments, handler);
        }
    }

    /**
     * Removes every img tag whose unescaped src equals src from the kept copy and from the page.
     */
    void removeImage(String src) {
        Matcher tag = IMG_TAG.matcher(mContentHtml);
        StringBuffer html = new StringBuffer();
        while (tag.find()) {
            // Matching tags are replaced by ""; others are put back through quoteReplacement,
            // since a $ or backslash in a tag would otherwise be read as a group reference.
            tag.appendReplacement(html, src.equals(srcOf(tag.group())) ? "" : Matcher.quoteReplacement(tag.group()));
        }
        tag.appendTail(html);
        mContentHtml = html.toString();
        js("removeImage(" + quote(src) + ")");
        onContentChanged();
    }

    private void onImageTapped(String mediaId, String src) {
        // A failed image asks the host to retry with its original path; an uploading image ignores
        // the tap; any other image opens its settings dialog.
        if (mFailedMedia.contains(mediaId)) {
            mEditorFragmentListener.onMediaRetryClicked(mediaId, mLocalMedia.get(mediaId));
        } else if (!mUploadingMedia.contains(mediaId)) {
            ImageSettingsDialogFragment settings = ImageSettingsDialogFragment.newInstance(src);
            settings.setTargetFragment(this, 0);
            // The dialog fragment is added into the activity's content container with this
            // fragment as its target.
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, settings, ImageSettingsDialogFragment.TAG).commit();
        }
    }

    /**
     * After each change of the body: images the writer deleted stop counting, and the host gets
     * the new text count.
     */
    private void onContentChanged() {
        // Collects the data-id of every image still in the body; retainAll then drops upload
        // states of deleted images.
        Set<String> present = new HashSet<>();
        Matcher id = ID_ATTR.matcher(mContentHtml);
        while (id.find()) {
            present.add(id.group(1));
        }
        mUploadingMedia.retainAll(present);
        mFailedMedia.retainAll(present);
        // Counts every character except whitespace and no-break spaces, images excluded. Example:
        // "Hi there" counts 7.
        words_number = contentText().replaceAll("[\\s\\u00a0]", "").length();
        // The count is kept even while no listener is set; only the notification is skipped.
        if (mEditorFragmentListener != null) {
            mEditorFragmentListener.onTextCountChanged(words_number);
        }
    }

    /**
     * Rewrites the image of mediaId: src null keeps its source, state null means uploaded.
     */
    private void setImage(String mediaId, String src, String state) {
        Matcher tag = IMG_TAG.matcher(mContentHtml);
        StringBuffer html = new StringBuffer();
        while (tag.find()) {
            String img = tag.group();
            // The closing quote is part of the test, so id "1" does not match data-id="12".
            if (img.contains("data-id=\"" + mediaId + "\"")) {
                // The tag is rebuilt from src, id and state only; any other attribute it had is
                // not kept.
                img = imgTag(src == null ? srcOf(img) : src, mediaId, state);
            }
            tag.appendReplacement(html, Matcher.quoteReplacement(img));
        }
        tag.appendTail(html);
        mContentHtml = html.toString();
        // The page receives null when the source is unchanged and an empty state once the image is
        // uploaded.
        js("setImage(" + quote(mediaId) + "," + (src == null ? "null" : quote(src)) + ","
                + quote(state == null ? "" : state) + ")");
        onContentChanged();
    }

    private boolean hasImage(String mediaId) {
        // Same exact-attribute test as setImage, against the kept copy only.
        return mContentHtml.contains("data-id=\"" + mediaId + "\"");
    }

    private void checkAdded() {
        if (!isAdded()) {
            throw new IllegalEditorStateException("The editor is not attached to an activity");
        }
    }

    /**
     * Runs script in the page once it has loaded; before that the page gets the kept state when
     * it reports itself loaded.
     */
    private void js(String script) {
        // Scripts sent before the page loads are dropped, not queued; onDomLoaded sends the kept
        // title, body and width instead.
        if (!mDomLoaded || mWebView == null) {
            return;
        }
        if (mCompatibilityMode) {
            mWebView.loadUrl("javascript:" + script);
        } else {
            mWebView.execJavaScriptFromString(script);
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, keeping it in order with the caller; from any
        // other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static String imgTag(String src, String mediaId, String state) {
        // & and " in the source are escaped so the attribute stays intact; srcOf undoes it.
        // Example: a"b&c is written as a&quot;b&amp;c.
        return "<img src=\"" + src.replace("&", "&amp;").replace("\"", "&quot;") + "\" data-id=\"" + mediaId + "\""
                + (state == null ? "" : " class=\"" + state + "\"") + ">";
    }

    private static String srcOf(String imgTag) {
        Matcher src = SRC_ATTR.matcher(imgTag);
        // &quot; is undone before &amp;: a src that is literally &quot; is stored as &amp;quot;,
        // which this order turns back into &quot; and not into a bare quote. A tag without src
        // gives "".
        return src.find() ? src.group(1).replace("&quot;", "\"").replace("&amp;", "&") : "";
    }

    private static String quote(String text) {
        // A JSON string literal is also a valid script string; null becomes "".
        return JSON.toJSONString(text == null ? "" : text);
    }

    /**
     * Called by the page on its own thread; each call is handed to the main thread.
     */
    public class JsBridge {

        /**
         * Once the page is loaded, the title, body and image width kept so far are pushed into it.
         */
        @JavascriptInterface
        public void onDomLoaded() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDomLoaded = true;
                    js("setTitle(" + quote(mTitle) + ")");
                    js("setContent(" + quote(mContentHtml) + ")");
                    if (mMaxImageWidth != null) {
                        js("setMaxImageWidth(" + quote(mMaxImageWidth) + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void onTitleChanged(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The page's title replaces the kept one as is.
                    mTitle = title;
                }
            });
        }

        @JavascriptInterface
        public void onContentChanged(final String html) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The page's HTML replaces the kept copy whole, then upload states are pruned
                    // and the words recounted.
                    mContentHtml = html;
                    EditorFragment.this.onContentChanged();
                }
            });
        }

        @JavascriptInterface
        public void onImageTapped(final String mediaId, final String src) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Tap handling runs on the main thread with the id and src the page reported.
                    EditorFragment.this.onImageTapped(mediaId, src);
                }
            });
        }
    }

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Thrown by the getters when the fragment is not attached to an activity.
     */
    public static class IllegalEditorStateException extends IllegalStateException {
        public IllegalEditorStateException(String message) {
            super(message);
        }
    }
}
