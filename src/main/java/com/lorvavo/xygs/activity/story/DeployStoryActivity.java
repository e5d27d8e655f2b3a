/*
 * Hosts the rich-text editor fragment for writing a new story or editing an existing one, and
 * sends the result on to preview, the next publishing step, a direct update or a saved draft. A
 * StoryBean from the "story" extra (null for a new story) picks which buttons show. It is also
 * copied into the fragment's fields when the fragment attaches, and it seeds the title and content
 * once the editor initializes. Picked images are compressed, inserted into the editor and
 * uploaded, with progress, success and failure reported back through the fragment's
 * EditorMediaUploadListener. Preview, next step and update share the same title, body and upload
 * checks, and they all read textCount, the word count kept current by onTextCountChanged.
 */
package com.lorvavo.xygs.activity.story;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.IssueStory2Activity;
import com.lorvavo.xygs.activity.center.DraftsActivity;
import com.lorvavo.xygs.entity.StoryBean;
import com.lorvavo.xygs.entity.StoryListRes;
import com.lorvavo.xygs.entity.UpdateStoryRes;
import com.lorvavo.xygs.evententity.DraftTotalEvent;
import com.lorvavo.xygs.evententity.EditStroyEvent;
import com.lorvavo.xygs.model.StoryModel;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.wordpress.android.editor.EditorFragment;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.editor.PreviewFragment;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

/**
 * Both editor listener interfaces are implemented; the drag-and-drop callbacks and several media
 * callbacks have empty bodies.
 */
public class DeployStoryActivity extends BaseActivity implements EditorFragmentAbstract.EditorFragmentListener,
        EditorFragmentAbstract.EditorDragAndDropListener {
    /**
     * Sent as the media id of every MediaFile reported as uploaded, so each image gets this same
     * remote id; the local media id passed alongside tells the editor which image to update.
     */
    public static final String MEDIA_REMOTE_ID_SAMPLE = "123";
    public static final String EDITOR_PARAM = "EDITOR_PARAM";
    public static final String DRAFT_PARAM = "DRAFT_PARAM";
    public static final int USE_NEW_EDITOR = 1;
    public static final int USE_LEGACY_EDITOR = 2;
    /**
     * Request codes for onActivityResult: 1111 compresses and uploads the picked image, 1112
     * inserts it and runs a timed failure, 1113 inserts it and runs a delayed timed success.
     */
    public static final int ADD_MEDIA_ACTIVITY_REQUEST_CODE = 1111;
    public static final int ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE = 1112;
    public static final int ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE = 1113;
    /**
     * Context menu item id that onContextItemSelected treats as the request to open the image
     * chooser.
     */
    private static final int SELECT_IMAGE_MENU_POSITION = 0;
    /**
     * Maps a local media id to its source URL after a timed failure; an entry is removed when the
     * same id later reports success.
     */
    private Map<String, String> mFailedUploads;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_update_publish)
    TextView tv_update_publish;
    /**
     * Set in onAttachFragment; every editor call in this class expects it to be non-null by the
     * time it runs.
     */
    private EditorFragmentAbstract mEditorFragment;
    /**
     * Story being edited, or null for a new one; its tid, id and status choose the buttons, and
     * updateStory and the success handler read it.
     */
    private StoryBean storyBean;
    @BindView(R.id.tv_preview)
    TextView tv_preview;
    @BindView(R.id.tv_content_size)
    TextView tv_content_size;
    /**
     * Latest count from onTextCountChanged; zero together with no images counts as an empty body
     * in every check.
     */
    private int textCount;
    /**
     * URLs of uploaded images, appended in the order their uploads finish.
     */
    private List<String> attachments = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_story_deploy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the app-wide ExitApplication list.
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_delete;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return " ";
    }

    @Override
    public String getRightString() {
        return "下一步";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_fa460a;
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        // The right top-bar button runs nextStep, which applies the same checks as preview and
        // then opens the next publishing step.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStep();
            }
        };
    }

    @OnClick({R.id.rl_finish, R.id.tv_preview, R.id.tv_update_publish})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                // The close area leads to the same save-or-discard logic as the back key.
                onBackPressed();
                break;
            case R.id.tv_preview:
                try {
                    // Checks run in a fixed order and stop at the first failure: a title, then
                    // text or at least one image, then no failed or running uploads.
                    if (TextUtils.isEmpty(mEditorFragment.getTitle())) {
                        showToast("请添加标题");
                    } else {
                        List<String> imageList = mEditorFragment.getContentImage();
                        if (textCount == 0 && (imageList == null || imageList.size() == 0)) {
                            showToast("请添加内文");
                        } else {
                            if (!mEditorFragment.hasFailedMediaUploads() && !mEditorFragment.isUploadingMedia()) {

                                // The preview gets a fresh StoryBean holding only title, word
                                // count, rendered content and editable content; ids, tags and
                                // cover are not carried over.
                                StoryBean newStoryBean = new StoryBean();
                                newStoryBean.setTitle(String.valueOf(mEditorFragment.getTitle()));
                                newStoryBean.setWords_number(textCount);
                                newStoryBean.setContent(String.valueOf(mEditorFragment.getContent()));
                                newStoryBean.setEdit_content(String.valueOf(mEditorFragment.getEditContent()));

                                Intent intent = new Intent(mContext, StoryPreviewActivity.class);
                                intent.putExtra("story", newStoryBean);
                                startActivity(intent);
                            } else {
                                showToast("请等待图片加载完成");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the editor is printed and the click does nothing more.
                    e.printStackTrace();
                }

                break;
            // This button is made visible only for a story with tid > 0, and it sends the update
            // directly.
            case R.id.tv_update_publish:
                updateStory();
                break;
            default:
                break;

        }
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        mFailedUploads = new HashMap<>();
        // A missing "story" extra leaves this null, which the rest of the class reads as a new
        // story.
        storyBean = (StoryBean) getIntent().getSerializableExtra("story");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("story", storyBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        // A story with tid > 0 and status -2, a story with tid <= 0 but id > 0, or no story at all
        // shows next and preview. A story with tid > 0 and any other status shows only the update
        // button; for example tid 5 with status 1 gives update only. A story with both tid and id
        // at or below zero keeps the layout's default visibility.
        if (storyBean != null) {
            if (storyBean.getTid() > 0) {
                if (storyBean.getStatus() == -2) {
                    tv_right.setVisibility(View.VISIBLE);
                    tv_preview.setVisibility(View.VISIBLE);
                    tv_update_publish.setVisibility(View.GONE);
                } else {
                    tv_right.setVisibility(View.GONE);
                    tv_preview.setVisibility(View.GONE);
                    tv_update_publish.setVisibility(View.VISIBLE);
                }
            } else {
                if (storyBean.getId() > 0) {
                    tv_right.setVisibility(View.VISIBLE);
                    tv_preview.setVisibility(View.VISIBLE);
                    tv_update_publish.setVisibility(View.GONE);
                }
            }
        } else {
            tv_right.setVisibility(View.VISIBLE);
            tv_preview.setVisibility(View.VISIBLE);
            tv_update_publish.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The string event "detailexit" closes this screen; every event still reaches the base
        // handler first.
        if ("detailexit".equals(mEvent)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, sets the IM SDK's current chatting account to the all-accounts value
        // with no session type.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the editor fragment is captured; other fragments that attach are ignored.
        if (fragment instanceof EditorFragmentAbstract) {
            mEditorFragment = (EditorFragmentAbstract) fragment;
            // Copies the story's ids and publishing settings into the fragment's public fields,
            // with ids as strings; nextStep later reads the fragment id back as graft_id.
            if (storyBean != null) {
                ((EditorFragment) mEditorFragment).id = String.valueOf(storyBean.getId());
                ((EditorFragment) mEditorFragment).tid = String.valueOf(storyBean.getTid());
                ((EditorFragment) mEditorFragment).pid = String.valueOf(storyBean.getPid());
                ((EditorFragment) mEditorFragment).is_original = storyBean.getIs_original();
                ((EditorFragment) mEditorFragment).tag = storyBean.getTags();
                ((EditorFragment) mEditorFragment).words_number = storyBean.getWords_number();
                ((EditorFragment) mEditorFragment).display = storyBean.getDisplay();
                ((EditorFragment) mEditorFragment).cover = storyBean.getCover_path();
                ((EditorFragment) mEditorFragment).status = storyBean.getStatus();

            } else {
                // Without a story, only an integer "id" extra is copied as the fragment id, and
                // only if it is present.
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("id")) {
                        ((EditorFragment) mEditorFragment).id =
                                String.valueOf(getIntent().getExtras().getInt("id"));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag("image-settings");

        // An open image settings dialog takes the back press and is dismissed instead of leaving.
        if (fragment != null && fragment.isVisible()) {
            ((ImageSettingsDialogFragment) fragment).dismissFragment();
        } else {
            try {
                String title = String.valueOf(mEditorFragment.getTitle());
                List<String> imageList = mEditorFragment.getContentImage();


                // An empty title, zero text and no images close the screen without saving
                // anything.
                if (TextUtils.isEmpty(title) && textCount == 0 && (imageList == null || imageList.size() == 0)) {
                    finish();
                } else {
                    if (storyBean != null) {
                        String mEditorFragmentTitle = mEditorFragment.getTitle().toString();
                        String content = mEditorFragment.getEditContent().toString();
                        // Editing a story with title and edit content unchanged closes without
                        // saving. The comparison is case-sensitive, so a change only in letter case
                        // counts as a change.
                        if (mEditorFragmentTitle.equals(storyBean.getTitle())
                                && content.equals(storyBean.getEdit_content())) {
                            finish();
                        } else {
                            // 保存当前草稿
                            ((EditorFragment) mEditorFragment).save2Box(new EditorFragment.FinishListener() {
                                @Override
                                public void onFinish() {
                                    // After the draft is saved, draft-count listeners are notified
                                    // and the drafts list is flagged to reload. The list is then
                                    // brought forward with CLEAR_TOP, which removes any activities
                                    // above an existing drafts instance.
                                    EventBus.getDefault().post(new DraftTotalEvent());
                                    DraftsActivity.isNeedUpdate = true;
                                    Intent intent = new Intent(mContext, DraftsActivity.class);//如果是离开后，就不返回了
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // finish is posted through a view 500 ms later, so it runs on
                                    // the main thread after the drafts screen has been started.
                                    tv_content_size.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                }
                            });
                        }
                    } else {
                        // 草稿
                        ((EditorFragment) mEditorFragment).save2Box(new EditorFragment.FinishListener() {
                            @Override
                            public void onFinish() {
                                // A new story with any content is always saved as a draft, with no
                                // unchanged check, and then follows the same sequence as the
                                // editing branch.
                                EventBus.getDefault().post(new DraftTotalEvent());
                                DraftsActivity.isNeedUpdate = true;
                                Intent intent = new Intent(mContext, DraftsActivity.class);// 如果是离开后，就不返回了
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                tv_content_size.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            }
                        });
                    }
                }
            } catch (EditorFragment.IllegalEditorStateException e) {
                // If the editor cannot return its state, nothing is saved and the screen stays
                // open.
                e.printStackTrace();
            } catch (PreviewFragment.IllegalEditorStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only item id 0 is handled; for other items it returns false, which lets normal menu
        // processing continue.
        boolean handled = true;
        // ACTION_PICK is replaced by ACTION_GET_CONTENT before the chooser wraps it, which gives
        // the same intent pickImage builds.
        Intent intent = new Intent(Intent.ACTION_PICK);
        switch (item.getItemId()) {
            case SELECT_IMAGE_MENU_POSITION:
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent = Intent.createChooser(intent, "选择图片");
                startActivityForResult(intent, ADD_MEDIA_ACTIVITY_REQUEST_CODE);
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Opens a chooser for any image type; the choice returns to onActivityResult under
     * ADD_MEDIA_ACTIVITY_REQUEST_CODE, which compresses and uploads it.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent = Intent.createChooser(intent, "选择图片");
        startActivityForResult(intent, ADD_MEDIA_ACTIVITY_REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data and is ignored.
        if (data != null) {
            Uri mediaUri = data.getData();
            MediaFile mediaFile = new MediaFile();

            // The current time in milliseconds becomes the local media id, which later progress,
            // success and failure calls use to find this image in the editor.
            String mediaId = String.valueOf(System.currentTimeMillis());
            mediaFile.setMediaId(mediaId);
            // The file is marked as video when the URI text contains "video".
            mediaFile.setVideo(mediaUri.toString().contains("video"));

            switch (requestCode) {
                case ADD_MEDIA_ACTIVITY_REQUEST_CODE:
                    // This branch does not insert the image itself; upload inserts it after
                    // compression.
                    if (mEditorFragment instanceof EditorMediaUploadListener) {
                        upload(mediaFile, mediaId, mediaUri);
                    }
                    break;
                case ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE:
                    // These two branches insert the original URI, uncompressed, before their timed
                    // progress run starts.
                    mEditorFragment.appendMediaFile(mediaFile, mediaUri.toString(), null);
                    if (mEditorFragment instanceof EditorMediaUploadListener) {
                        simulateFileUploadFail(mediaId, mediaUri.toString());
                    }
                    break;
                case ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE:
                    mEditorFragment.appendMediaFile(mediaFile, mediaUri.toString(), null);
                    if (mEditorFragment instanceof EditorMediaUploadListener) {
                        simulateSlowFileUpload(mediaId, mediaUri.toString());
                    }
                    break;
            }
        }
    }

    /**
     * 先压缩图片，再插入编辑器并上传
     *
     * @param mediaFile
     * @param mediaId
     * @param mediaUrl
     */
    private void upload(final MediaFile mediaFile, final String mediaId, Uri mediaUrl) {
        // Resolves the content URI to a file path, then compresses it to JPEG at most 720 px wide
        // and quality 80 in a folder on external storage, naming the file after the current time.
        String path = FileUtils.getPath(mContext, mediaUrl);
        String sdCardPath = Environment.getExternalStorageDirectory() + "/咸鱼故事/";
        final String localPath;
        try {
            File actualImage = new File(path);

            localPath = new Compressor(mContext)
                    .setMaxWidth(720)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(sdCardPath)
                    .compressToFile(actualImage, System.currentTimeMillis() + ".jpg").getPath();

            // Insertion and upload start are posted 50 ms later on the main thread through a view,
            // and both use the compressed file, not the original.
            tv_content_size.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditorFragment.appendMediaFile(mediaFile, localPath.toString(), null);
                    submitImage2OSS(mediaId, localPath);
                }
            }, 50);

        } catch (IOException e) {
            // If compression fails, nothing is inserted or uploaded.
            e.printStackTrace();
        }
    }

    @Override
    public void onSettingsClicked() {

    }

    @Override
    public void onAddMediaClicked() {
        // A new image can be picked only when no upload has failed or is running, so images are
        // added one at a time.
        if (!mEditorFragment.hasFailedMediaUploads() && !mEditorFragment.isUploadingMedia()) {
            pickImage();
        } else {
            showToast("请等待图片加载完成");
        }
    }

    @Override
    public void onMediaRetryClicked(String mediaId) {

    }

    @Override
    public void onMediaRetryClicked(String mediaId, String src) {
        // Retry re-uploads from the source the editor passes and keeps the same media id, so the
        // existing image is updated in place.
        submitImage2OSS(mediaId, src);
    }

    @Override
    public void onMediaUploadCancelClicked(String mediaId, boolean delete) {

    }

    @Override
    public void onFeaturedImageChanged(long mediaId) {

    }

    @Override
    public void onVideoPressInfoRequested(String videoId) {

    }

    @Override
    public String onAuthHeaderRequested(String url) {
        // An empty string is returned as the auth header for every URL.
        return "";
    }

    @Override
    public void onEditorFragmentInitialized() {
        // The maximum image width is the screen width passed as a string, and debug mode is
        // switched on.
        mEditorFragment.setFeaturedImageSupported(true);
        mEditorFragment.setBlogSettingMaxImageWidth("" + screenWidth);
        mEditorFragment.setDebugModeEnabled(true);

        // DRAFT_PARAM defaults to true when the extra is absent.
        boolean isLocalDraft = getIntent().getBooleanExtra(DRAFT_PARAM, true);
        if (storyBean != null) {
            String title = storyBean.getTitle();
            // The editable form of the story (edit_content) is loaded into the editor, not the
            // rendered content.
            String content = storyBean.getEdit_content();
            mEditorFragment.setTitle(title);
            mEditorFragment.setContent(content);

        }
        // The cover comes from the "coverUrl" extra, which may be absent.
        mEditorFragment.setCover(mContext, getIntent().getStringExtra("coverUrl"));
        mEditorFragment.setLocalDraft(isLocalDraft);

    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {

    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    @Override
    public void onTextCountChanged(int count) {
        // The count is stored for the empty-body checks and for words_number, and shown as the
        // number followed by 字.
        textCount = count;
        tv_content_size.setText(count + "字");
    }

    @Override
    public void onReUpload(String media, String localPath) {
        MediaFile mediaFile = new MediaFile();

        mediaFile.setMediaId(media);
        mediaFile.setVideo(false);
        // Re-submits the local file under the given media id, so progress and the result update
        // the existing image.
        submitImage2OSS(media, localPath);
    }

    private void simulateFileUpload(final String mediaId, final String mediaUrl) {
        // Transfers nothing: from a new thread it reports progress in steps of 0.1 up to about
        // 1.0, sleeping 500 ms before each, then reports success with the original URL as the file
        // URL.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    for (float count = 0.1f; count < 1.1; count += .1) {
                        sleep(500);
                        //设置进度
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(mediaId, count);
                    }
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                    // use a sample image url here
                    mediaFile.setFileURL(mediaUrl);
                    //上传成功
                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadSucceeded(mediaId, mediaFile);
                    // A success clears any earlier failure record for the same media id.
                    if (mFailedUploads.containsKey(mediaId)) {
                        mFailedUploads.remove(mediaId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    private void simulateFileUploadFail(final String mediaId, final String mediaUrl) {
        // Works like simulateFileUpload but stops stepping below 0.6, then reports failure with
        // the retry text and records the URL in mFailedUploads.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    for (float count = 0.1f; count < 0.6; count += .1) {
                        sleep(500);
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(mediaId, count);
                    }
                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again));
                    // Save this mediaUrl to try again later
                    mFailedUploads.put(mediaId, mediaUrl);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    private void simulateSlowFileUpload(final String mediaId, final String mediaUrl) {
        // Waits 5 s, then steps progress every 2 s before reporting success, so a full run takes
        // roughly 25 s.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Wait five seconds before taking any action
                    Thread.sleep(5000);
                    for (float count = 0.1f; count < 1.1; count += .1) {
                        Thread.sleep(2000);
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(mediaId, count);
                    }

                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                    // use a sample image url here
                    mediaFile.setFileURL(mediaUrl);

                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadSucceeded(mediaId, mediaFile);
                    if (mFailedUploads.containsKey(mediaId)) {
                        mFailedUploads.remove(mediaId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    public void onMediaDropped(ArrayList<Uri> mediaUri) {
        // Just need to override. Do nothing here
    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent dragEvent) {
        // Just need to override. Do nothing here
    }

    /**
     * Uploads one local file for the editor image with this media id. When the logged-in uid is
     * empty nothing happens, not even the initial 0 progress report.
     */
    public void submitImage2OSS(final String mediaId, String localpath) {
        final String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            List<String> path = new ArrayList<>();
            path.add(localpath);
            ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(mediaId, 0.0f);
            UploadUtils uploadUtils = new UploadUtils(mContext);
            // Files are stored under the remote prefix image/<uid>/; for uid 42 that is image/42/.
            uploadUtils.ossUpload("image/" + uid + "/", path, new ProgressCallback() {

                @Override
                public void onProgress(int progress) {
                    // Maps upload percent into 0 to 1: progress 50 gives 50 / 100 = 0.5.
                    // Only onMediaUploadSucceeded marks the image as done.
                    float rate = progress / 100f;
                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(mediaId, rate);
                }

                @Override
                public void onFinish(List<String> result) {
                    // Only the first returned URL is used; an empty result list sends neither
                    // success nor failure to the editor.
                    if (result.size() > 0) {
                        attachments.add(result.get(0));
                        MediaFile mediaFile = new MediaFile();
                        // The editor receives the remote URL as the file URL; the local media id
                        // tells it which image to update.
                        mediaFile.setMediaId(MEDIA_REMOTE_ID_SAMPLE);
                        mediaFile.setFileURL(result.get(0));
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadSucceeded(mediaId, mediaFile);
                        if (mFailedUploads.containsKey(mediaId)) {
                            mFailedUploads.remove(mediaId);
                        }

                    }
                }

                // A failure marks the image with a retry label; the editor's retry callback
                // onMediaRetryClicked(mediaId, src) then calls this method again.
                @Override
                public void onFailed(String url) {
                    ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(mediaId, "重新上传");
                }
            });
        }
    }


    private void nextStep() {
        try {
            if (TextUtils.isEmpty(mEditorFragment.getTitle())) {
                showToast("请添加标题");
            } else {
                List<String> imageList = mEditorFragment.getContentImage();
                if (textCount == 0 && (imageList == null || imageList.size() == 0)) {
                    showToast("请添加内文");
                } else {
                    if (!mEditorFragment.hasFailedMediaUploads() && !mEditorFragment.isUploadingMedia()) {
                        // Hands the draft to IssueStory2Activity; tid and pid go along only for an
                        // already published story (tid > 0).
                        Intent intent = new Intent(mContext, IssueStory2Activity.class);
                        if (storyBean != null && storyBean.getTid() > 0) {
                            intent.putExtra("tid", storyBean.getTid());
                            intent.putExtra("pid", storyBean.getPid());
                        }
                        // graft_id is the fragment id as a string, set in onAttachFragment from
                        // the story or from the "id" extra.
                        intent.putExtra("graft_id", String.valueOf(((EditorFragment) mEditorFragment).id));
                        intent.putExtra("title", String.valueOf(mEditorFragment.getTitle()));
                        intent.putExtra("textCount", textCount);
                        intent.putExtra("content", String.valueOf(mEditorFragment.getContent()));
                        intent.putExtra("edit_content", String.valueOf(mEditorFragment.getEditContent()));
                        // desc is the plain text of the body, while content and edit_content are
                        // its rendered and editable forms.
                        intent.putExtra("desc", String.valueOf(mEditorFragment.getContentText()));
                        if (imageList != null && imageList.size() > 0) {
                            // The first body image becomes the suggested cover and the full list
                            // goes as attachments; with no images neither extra is set.
                            intent.putExtra("coverUrl", imageList.get(0));
                            intent.putExtra("attachments", (Serializable) imageList);
                        }
                        startActivity(intent);
                    } else {
                        showToast("请等待图片加载完成");
                    }
                }
            }
        } catch (EditorFragment.IllegalEditorStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the edited story straight to the server. It reads storyBean, and the update button
     * that calls it is made visible only for a story with tid > 0.
     */
    protected void updateStory() {
        try {
            if (TextUtils.isEmpty(mEditorFragment.getTitle())) {
                showToast("请添加标题");
            } else {
                List<String> imageList = mEditorFragment.getContentImage();
                if (textCount == 0 && (imageList == null || imageList.size() == 0)) {
                    showToast("请添加内文");
                } else {
                    if (!mEditorFragment.hasFailedMediaUploads() && !mEditorFragment.isUploadingMedia()) {
                        dialog.show("正在发布");
                        StoryBean bean = storyBean;
                        // A request still running from an earlier tap is cancelled, so only the
                        // latest update is in flight.
                        if (requestHandle != null) {
                            requestHandle.cancel(true);
                        }
                        // uid stays empty unless a login token exists.
                        String uid = "";
                        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("uid", uid);
                        map.put("tid", String.valueOf(bean.getTid()));
                        map.put("pid", String.valueOf(bean.getPid()));
                        // The first body image is sent as the cover; with no images the cover key
                        // is left out.
                        if (imageList != null && imageList.size() > 0) {
                            map.put("cover", imageList.get(0));
                        }
                        map.put("is_original", String.valueOf(bean.getIs_original()));
                        map.put("title", String.valueOf(mEditorFragment.getTitle()));
                        map.put("tag", bean.getTags());
                        map.put("description", String.valueOf(mEditorFragment.getContentText()));
                        map.put("content", String.valueOf(mEditorFragment.getContent()));
                        map.put("edit_content", String.valueOf(mEditorFragment.getEditContent()));
                        map.put("words_number", String.valueOf(textCount));


                        // A display value of 0 is sent as "1" and any other value goes unchanged,
                        // so display 2 is sent as "2".
                        if (bean.getDisplay() == 0) {
                            map.put("display", "1");
                        } else {
                            map.put("display", bean.getDisplay() + "");
                        }


                        // Every body image URL is sent as a JSON array, which is empty when there
                        // are none.
                        JSONArray jsonArray = new JSONArray();
                        if (imageList != null && imageList.size() > 0) {
                            for (String path : imageList) {
                                jsonArray.add(path);
                            }
                        }
                        // The response is parsed as UpdateStoryRes and handled by
                        // PageResponseHandler.
                        StoryModel model = new StoryModel(mContext);
                        requestHandle = model.updateStory(map, jsonArray,
                                new ResponseHandler(new PageResponseHandler(mContext), UpdateStoryRes.class));
                    } else {
                        showToast("请等待图片加载完成");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the update response: success opens the publish-result screen and closes this one,
     * while failures dismiss the progress dialog and show a message.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof UpdateStoryRes) {
                // Listeners are told that a story changed before the share data is built.
                EventBus.getDefault().post(new EditStroyEvent());
                // The share data combines the edited title, plain text and first image with the
                // story's original tid, pid and author id.
                ShareBean shareBean = new ShareBean();
                shareBean.setType("story_details");
                shareBean.setTid(String.valueOf(storyBean.getTid()));
                shareBean.setPid(String.valueOf(storyBean.getPid()));
                try {
                    shareBean.setTitle(String.valueOf(mEditorFragment.getTitle()));
                    shareBean.setDescription(String.valueOf(mEditorFragment.getContentText()));
                    List<String> imageList = mEditorFragment.getContentImage();
                    if (imageList != null && imageList.size() > 0) {
                        shareBean.setImage(imageList.get(0));
                    }
                } catch (EditorFragment.IllegalEditorStateException e) {
                    e.printStackTrace();
                } catch (PreviewFragment.IllegalEditorStateException e) {
                    e.printStackTrace();
                }
                shareBean.setTarget_url(BaseConfig.ShareURL.storyDetails(String.valueOf(storyBean.getTid()),
                        String.valueOf(storyBean.getAuthor_id()),
                        String.valueOf(storyBean.getPid())));
                Intent intent = new Intent(mContext, StoryPublishSuccessActivity2.class);
                // isupdate is always true here, since storyBean has already been used above.
                intent.putExtra("isupdate", storyBean != null);
                intent.putExtra("display", String.valueOf(storyBean.getDisplay()));
                intent.putExtra("status", String.valueOf(storyBean.getStatus()));
                intent.putExtra("shareBean", shareBean);
                // des_state comes from the story's values before the update: display 1 with status
                // 1 gives 1, display 1 with status -2 gives 0, and display 1 with any other status
                // sets none. Any other display gives 2, so display 0 gives 2 even though
                // updateStory sent display "1".
                if (storyBean.getDisplay() == 1) {
                    if (storyBean.getStatus() == 1) {
                        intent.putExtra("des_state", 1);
                    } else if (storyBean.getStatus() == -2) {
                        intent.putExtra("des_state", 0);
                    }
                } else {
                    intent.putExtra("des_state", 2);
                }

                startActivity(intent);
                // Closing here means back from the result screen does not return to the editor.
                finish();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.dismiss();
            showToast(o.msg);
            // Failure always shows the server message; onDataArrivedFailed runs only for a
            // StoryListRes.
            if (o instanceof StoryListRes) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // Without network, a StoryListRes triggers the no-network hook, a NetError shows its
            // own message, and anything else shows the generic network error text.
            if (o instanceof StoryListRes) {
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            // A timeout shows the generic network error unless the response is a StoryListRes,
            // which goes to onDataArrivedFailed instead.
            onNetError();
            if (o instanceof StoryListRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
