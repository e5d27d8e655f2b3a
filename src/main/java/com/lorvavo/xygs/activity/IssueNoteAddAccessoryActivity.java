/*
 * Gathers attachments for a note: four tab buttons switch between an image picker fragment, camera
 * capture, video recording and a voice fragment. Image paths build up in one static list that the
 * picker's callbacks, the intent extras and the submit button all share. Results go back to
 * IssueNotesActivity through MessageHandlerStore before the screen finishes, except in single
 * mode, which returns through setResult. initViews must run setRight, setBundle and setFragment in
 * that order, because they build the submit button, the picker arguments and the fragment list
 * that switchFragment(0) then needs. Camera and video capture start only after PermissionGen
 * grants request codes 101 and 100, and their output returns through onActivityResult.
 */
package com.lorvavo.xygs.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.event.LocalVideoEvent;
import com.lorvavo.baseuilibrary.event.SwitchAlbumEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.BottomPopWindow;
import com.lorvavo.imagepickerlibrary.MultiImageSelectorFragment;
import com.lorvavo.imagepickerlibrary.utils.FileUtils;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.fragment.NoteVoiceFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.EventBus;

/**
 * Implements the picker's Callback so that the picker fragment can report single picks, additions
 * and removals back to this screen.
 */
public class IssueNoteAddAccessoryActivity extends BaseActivity implements MultiImageSelectorFragment.Callback {

    /**
     * Used as the upper bound on selectable images when the caller passes no EXTRA_SELECT_COUNT;
     * it is also shown as the maximum in the done counter.
     */
    private static final int DEFAULT_IMAGE_SIZE = 9;

    private int mDefaultCount = DEFAULT_IMAGE_SIZE;

    /**
     * Static, so every instance shares this one list. initConfigs replaces it on each launch, with
     * null when the img_list extra is absent. The submit button and the picker callbacks all read
     * and write this same list.
     */
    private static ArrayList<String> resultList = new ArrayList<>();


    /**
     * The iv_dot images mark the active tab; each tab branch of onClickListener leaves exactly one
     * of them VISIBLE.
     */
    @BindView(R.id.iv_dot_album)
    ImageView iv_dot_album;
    @BindView(R.id.iv_dot_photo)
    ImageView iv_dot_photo;
    @BindView(R.id.iv_dot_video)
    ImageView iv_dot_video;
    @BindView(R.id.iv_dot_voice)
    ImageView iv_dot_voice;

    /**
     * The ll_dot containers are the clickable tabs. The album, photo and voice handlers check
     * their selected state to skip work when that tab is already active.
     */
    @BindView(R.id.ll_dot_album)
    RelativeLayout ll_dot_album;
    @BindView(R.id.ll_dot_photo)
    RelativeLayout ll_dot_photo;
    @BindView(R.id.ll_dot_video)
    RelativeLayout ll_dot_video;
    @BindView(R.id.ll_dot_voice)
    RelativeLayout ll_dot_voice;

    File videoFile;
    private Uri videoUri;

    private TextView mSubmitButton;

    private Callback mCallback;
    /**
     * Camera output file created in fetchPhotograph. onActivityResult passes it to mCallback on
     * success or tries to delete it on cancel.
     */
    private File mTmpFile;
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private FragmentTransaction transaction;
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;


    /**
     * Request code for the image-capture activity; video capture uses the literal 2 instead.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110;
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";


    LinearLayout ll_group;
    TextView accessory_rb_album;
    TextView accessory_rb_photo_taken;
    TextView accessory_rb_video;
    TextView accessory_rb_voice;
    RelativeLayout rl_title;
    TextView tv_title2;
    @BindView(R.id.view_top_line)
    View view_top_line;
    @BindView(R.id.photo_num)
    TextView photoNum;
    @BindView(R.id.rl_group)
    RelativeLayout rl_group;

    private Bundle bundle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.accessory_rg)
    LinearLayout accessoryRg;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_issue_notes_add_accessory;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public String getTitleString() {
        return " ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.black;
    }

    /**
     * The back button cancels, sends message 134 to IssueNotesActivity and closes the screen.
     */
    @Override
    public OnClickListener getLeftClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                MessageHandlerStore.sendMessage(IssueNotesActivity.class, 134);
                finish();
            }
        };
    }

    /**
     * Seeds the shared list from the caller's img_list extra; in multi mode, the default_list
     * extra read in initViews can replace it again.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        resultList = (ArrayList<String>) getIntent().getSerializableExtra("img_list");
    }


    /**
     * ButterKnife.bind must come first, because setRight and the visibility calls below use the
     * bound views. setCallback must run before any camera result can arrive.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        setCallback();
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // Example: with no extras this gives a limit of 9, multi mode and the camera shown. If
        // default_list is also present in multi mode, that list replaces img_list.
        mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_IMAGE_SIZE);
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }
        setRight(mode);
        setBundle(mode, isShow);
        setFragment();
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        rl_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSwitchDialog();
            }
        });
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        accessory_rb_album = (TextView) findViewById(R.id.accessory_rb_album);
        accessory_rb_photo_taken = (TextView) findViewById(R.id.accessory_rb_photo_taken);
        accessory_rb_video = (TextView) findViewById(R.id.accessory_rb_video);
        accessory_rb_voice = (TextView) findViewById(R.id.accessory_rb_voice);
        /**
         * 默认选中相册
         */
        ll_dot_album.setSelected(true);
        ll_dot_photo.setSelected(false);
        ll_dot_video.setSelected(false);
        ll_dot_voice.setSelected(false);
        iv_dot_album.setVisibility(View.VISIBLE);
        iv_dot_photo.setVisibility(View.INVISIBLE);
        iv_dot_video.setVisibility(View.INVISIBLE);
        iv_dot_voice.setVisibility(View.INVISIBLE);
        rl_group.setVisibility(View.VISIBLE);
        photoNum.setVisibility(View.VISIBLE);
        mSubmitButton.setVisibility(View.VISIBLE);
        view_top_line.setVisibility(View.VISIBLE);
        // Shows fragment 0, the image picker. The tab state set above matches the album branch of
        // onClickListener, so the views start out consistent with it.
        switchFragment(0);


    }

    /**
     * 选择框
     */
    private void showSwitchDialog() {
        BottomPopWindow menuPopupWindow = null;
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
        // Builds a new bottom menu on every call and passes it the current select_type.
        menuPopupWindow = new BottomPopWindow(mContext, false);
        menuPopupWindow.setMenuSwitchAlbum();
        menuPopupWindow.setMenuSwichType(select_type);
        menuPopupWindow.show();
        menuPopupWindow.setClickListener(new BottomPopWindow.onConfirmClickListener() {
            @Override
            public void onOkClick() {
                // The first option sets select_type to 0, posts a SwitchAlbumEvent carrying it on
                // the default EventBus and shows the counter. The second option sets it to 1 and
                // hides the counter.
                SwitchAlbumEvent switchAlbumEvent = new SwitchAlbumEvent();
                select_type = 0;
                switchAlbumEvent.type = select_type;
                EventBus.getDefault().post(switchAlbumEvent);
                photoNum.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMailListenClick() {
                SwitchAlbumEvent switchAlbumEvent = new SwitchAlbumEvent();
                select_type = 1;
                switchAlbumEvent.type = select_type;
                EventBus.getDefault().post(switchAlbumEvent);
                photoNum.setVisibility(View.GONE);

            }

            @Override
            public void onSelfListenClick() {

            }
        });
    }

    /**
     * Remembers the last album choice between dialogs: 0 means the counter is visible, 1 means it
     * is hidden.
     */
    private int select_type = 0;


    @Override
    protected void initEvents() {
        super.initEvents();
        // All four tabs share one listener, which dispatches on the view id.
        ll_dot_album.setOnClickListener(onClickListener);
        ll_dot_photo.setOnClickListener(onClickListener);
        ll_dot_video.setOnClickListener(onClickListener);
        ll_dot_voice.setOnClickListener(onClickListener);
    }

    /**
     * 切换附件类型
     */
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Taps that BaseUtils judges too quick after the previous one are dropped entirely,
            // before any tab logic runs.
            if (!BaseUtils.isFastDoubleClick()) {
                if (id == R.id.ll_dot_album) {
                    if (!ll_dot_album.isSelected()) {
                        ll_dot_album.setSelected(true);
                        ll_dot_photo.setSelected(false);
                        ll_dot_video.setSelected(false);
                        ll_dot_voice.setSelected(false);
                        iv_dot_album.setVisibility(View.VISIBLE);
                        iv_dot_photo.setVisibility(View.INVISIBLE);
                        iv_dot_video.setVisibility(View.INVISIBLE);
                        iv_dot_voice.setVisibility(View.INVISIBLE);
                        rl_group.setVisibility(View.VISIBLE);
                        photoNum.setVisibility(View.VISIBLE);
                        mSubmitButton.setVisibility(View.VISIBLE);
                        view_top_line.setVisibility(View.VISIBLE);
                        switchFragment(0);
                    }
                } else if (id == R.id.ll_dot_photo) {
                    // The photo tab changes the highlight only on its first selection, but the
                    // permission check runs on every tap. So each tap leads to a new camera launch
                    // once permissions are granted, while the picker fragment stays shown
                    // underneath.
                    if (!ll_dot_photo.isSelected()) {
                        ll_dot_album.setSelected(false);
                        ll_dot_photo.setSelected(true);
                        ll_dot_video.setSelected(false);
                        ll_dot_voice.setSelected(false);
                        iv_dot_album.setVisibility(View.INVISIBLE);
                        iv_dot_photo.setVisibility(View.VISIBLE);
                        iv_dot_video.setVisibility(View.INVISIBLE);
                        iv_dot_voice.setVisibility(View.INVISIBLE);
                    }
                    /**
                     * 判断权限
                     */
                    checkPhotographPermission();
                } else if (id == R.id.ll_dot_video) {
                    // The video tab has no isSelected guard, so every tap re-highlights it and
                    // requests permissions again, which starts a new recording when they are
                    // granted.
                    ll_dot_album.setSelected(false);
                    ll_dot_photo.setSelected(false);
                    ll_dot_video.setSelected(true);
                    ll_dot_voice.setSelected(false);
                    iv_dot_album.setVisibility(View.INVISIBLE);
                    iv_dot_photo.setVisibility(View.INVISIBLE);
                    iv_dot_video.setVisibility(View.VISIBLE);
                    iv_dot_voice.setVisibility(View.INVISIBLE);
                    /**
                     * 判断权限
                     */
                    checkVideoPermission();

                } else if (id == R.id.ll_dot_voice) {
                    // The voice tab shows fragment 1 and hides the picker's group bar, counter,
                    // submit button and top line. Only the album branch makes these visible again.
                    if (!ll_dot_voice.isSelected()) {
                        ll_dot_album.setSelected(false);
                        ll_dot_photo.setSelected(false);
                        ll_dot_video.setSelected(false);
                        ll_dot_voice.setSelected(true);
                        iv_dot_album.setVisibility(View.INVISIBLE);
                        iv_dot_photo.setVisibility(View.INVISIBLE);
                        iv_dot_video.setVisibility(View.INVISIBLE);
                        iv_dot_voice.setVisibility(View.VISIBLE);
                        switchFragment(1);
                        rl_group.setVisibility(View.GONE);
                        photoNum.setVisibility(View.GONE);
                        mSubmitButton.setVisibility(View.GONE);
                        view_top_line.setVisibility(View.GONE);
                    }
                }
            }
        }
    };


    /**
     * Reuses fragments the manager already holds under their simple class names, the same tags
     * switchFragment uses when adding them, so a restored instance is kept instead of a second one
     * being created. Index 0 is the picker and index 1 the voice fragment, matching the positions
     * passed to switchFragment.
     */
    private void setFragment() {
        MultiImageSelectorFragment imageSelectorFragment = (MultiImageSelectorFragment) fragmentManager.findFragmentByTag("MultiImageSelectorFragment");
        NoteVoiceFragment voiceFragment = (NoteVoiceFragment) fragmentManager.findFragmentByTag("NoteVoiceFragment");
        if (imageSelectorFragment == null) {
            imageSelectorFragment = MultiImageSelectorFragment.newInstance(bundle);
        }

        if (voiceFragment == null) {
            voiceFragment = new NoteVoiceFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNote", true);
            voiceFragment.setArguments(bundle);
        }


        fragments.add(imageSelectorFragment);
        fragments.add(voiceFragment);
    }

    /**
     * Index of the fragment that switchFragment showed last.
     */
    int position = 0;

    /**
     * Packs the picker's arguments under the same keys this activity reads from its intent,
     * together with the current resultList. It must run after initViews has settled resultList and
     * before setFragment creates the picker from this bundle.
     */
    private void setBundle(int mode, boolean isShow) {
        bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_COUNT, mDefaultCount);
        bundle.putInt(EXTRA_SELECT_MODE, mode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
        bundle.putStringArrayList(EXTRA_DEFAULT_SELECTED_LIST, resultList);
    }

    /**
     * In multi mode the submit button sends the list to IssueNotesActivity and finishes; a null or
     * empty list finishes with RESULT_CANCELED instead. Single mode hides the button, so the
     * selection ends in onSingleImageSelected.
     */
    private void setRight(int mode) {
        mSubmitButton = (TextView) findViewById(R.id.commit);
        if (mode == MODE_MULTI) {
            // Fills the counter from the list as it is at start-up; photoNum is already bound by
            // ButterKnife at this point.
            updateDoneText(resultList);
            rl_group.setVisibility(View.VISIBLE);
            mSubmitButton.setVisibility(View.VISIBLE);
            mSubmitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (resultList != null && resultList.size() > 0) {
                        MessageHandlerStore.sendMessage(IssueNotesActivity.class, 108, resultList);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }

                    finish();
                }
            });
        } else {//单选
            mSubmitButton.setVisibility(View.GONE);
        }

    }

    /**
     * Success path of the camera: the file is announced to the media scanner, its absolute path is
     * sent to IssueNotesActivity with code 109, and the screen closes.
     */
    private void setCallback() {
        mCallback = new Callback() {
            @Override
            public void onCameraShot(File imageFile) {
                if (imageFile != null) {
                    // notify system the image has change
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                    MessageHandlerStore.sendMessage(IssueNotesActivity.class, 109, imageFile.getAbsolutePath());
                    switchFragment(0);
                    finish();
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo result counts only with RESULT_OK and an existing temp file; any other result
        // code goes to the cleanup branch.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null && mCallback != null) {
                    mCallback.onCameraShot(mTmpFile);
                }
            } else {// 照片没拍成功, 删除所创建的临时文件
                // Tries the delete once; mTmpFile is cleared
                // only after a successful delete.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }
        }


        // Result of video capture: the returned Uri is resolved to a file path by getPath and sent
        // on. Any exception while doing so shows a toast and keeps the screen open.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    videoUri = data.getData();
                    MessageHandlerStore.sendMessage(IssueNotesActivity.class, 110, getPath(videoUri, this));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("视频获取失败");
                    return;
                }

            }
        }


    }


    /**
     * Queries the DATA column for the Uri and returns the value from the first row. It returns
     * null when activity is null or the cursor has no rows.
     */
    public String getPath(Uri uri, Activity activity) {
        if (activity != null) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                cursor = activity.managedQuery(uri, proj, null, null, null);
                int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(file_ColumnIndex);
                }
            } finally {
                if (cursor != null) {
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        cursor.close();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the target fragment on first use under its simple class name, then shows it and hides
     * every other fragment in one committed transaction. pos must be 0 or 1. Example: the first
     * switchFragment(1) adds NoteVoiceFragment, shows it and hides the picker.
     */
    public void switchFragment(int pos) {
        transaction = fragmentManager.beginTransaction();
        if (!fragments.get(pos).isAdded()) {
            transaction.add(R.id.add_accessory_container, fragments.get(pos), fragments.get(pos).getClass().getSimpleName());
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == pos) {

                position = pos;

                transaction.show(fragments.get(pos));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }


    /**
     * Formats the counter as the done label, the selected count and the limit. With 3 paths and
     * the default limit this fills mis_action_button_string with 3 and 9. A null or empty list
     * counts as 0.
     */
    private void updateDoneText(ArrayList<String> resultList) {
        int size = 0;
        if (resultList == null || resultList.size() <= 0) {
            photoNum.setText(R.string.mis_action_done);
        } else {
            size = resultList.size();
        }
        photoNum.setText(getString(R.string.mis_action_button_string,
                getString(R.string.mis_action_done), size, mDefaultCount));
    }


    /**
     * Single mode: adds the pick to the shared list and returns it to the caller as EXTRA_RESULT
     * with RESULT_OK, instead of going through MessageHandlerStore as multi mode does.
     */
    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        resultList.add(path);
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A duplicate path is ignored, so the count reflects distinct picks only.
     */
    @Override
    public void onImageSelected(String path) {
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        // update done button
        updateDoneText(resultList);
    }

    /**
     * Removing a path that is not in the list changes nothing, but the counter is still refreshed.
     */
    @Override
    public void onImageUnselected(String path) {
        if (resultList.contains(path)) {
            resultList.remove(path);
        }
        updateDoneText(resultList);
    }

    /**
     * 视频检测权限
     */
    private void checkVideoPermission() {
        // Video needs the camera, storage and microphone. PermissionGen routes the outcome to the
        // methods annotated with request code 100.
        PermissionGen.needPermission(this, 100,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                }
        );
    }

    @PermissionSuccess(requestCode = 100)
    public void video() {
        fetchVideo();
    }

    @PermissionFail(requestCode = 100)
    public void videoFail() {
        // On denial, the picker fragment is shown again.
        showToast( "没有权限，不能录制视频");
        switchFragment(0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here lets PermissionGen call the @PermissionSuccess or @PermissionFail method
        // that matches the request code.
        PermissionGen.onRequestPermissionsResult(IssueNoteAddAccessoryActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * 打开录制界面
     */
    private void fetchVideo() {
        // Recording is limited to 15 seconds at quality 1, which the platform treats as high; the
        // result comes back under request code 2.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//录像时间
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);//画质0低-1高
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1);
        startActivityForResult(intent, 2);
    }


    /**
     * 检测拍照权限
     */
    private void checkPhotographPermission() {
        // Photos need storage and the camera. Request code 101 routes the outcome to photograph or
        // photographFail.
        PermissionGen.needPermission(IssueNoteAddAccessoryActivity.this, 101,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }
        );
    }

    @PermissionSuccess(requestCode = 101)
    public void photograph() {

        fetchPhotograph();

    }

    @PermissionFail(requestCode = 101)
    public void photographFail() {
        showToast("没有权限，不能选择照片");
        switchFragment(0);
    }


    /**
     * 启动拍照
     */
    private void fetchPhotograph() {
        // Goes on only when some app can handle image capture; otherwise it shows the no-camera
        // toast.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            try {
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If creating the file threw, the IOException is only printed and mTmpFile keeps its
            // earlier value. A null or missing file ends in the error toast instead of a launch.
            if (mTmpFile != null && mTmpFile.exists()) {
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                // Below Android N, a file Uri can be passed directly. From N on, a file Uri handed
                // to another app raises FileUriExposedException, so a MediaStore row pointing at
                // the temp file's path is inserted and its content Uri is passed instead.
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    startActivityForResult(captureIntent, REQUEST_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(captureIntent, REQUEST_CAMERA);
                }
            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * A LocalVideoEvent's url is forwarded with code 110, the same code onActivityResult uses for
     * a recorded video's path.
     */
    @Override
    public void onEventReceive(Object pEvent) {
        super.onEventReceive(pEvent);
        if (pEvent instanceof LocalVideoEvent) {
            MessageHandlerStore.sendMessage(IssueNotesActivity.class, 110, ((LocalVideoEvent) pEvent).url);
        }

    }

    /**
     * Single-method hook that delivers the captured photo; setCallback installs it and
     * onActivityResult calls it.
     */
    public interface Callback {
        void onCameraShot(File imageFile);
    }
}
