/*
 * Queries the media store for picture paths, or for video paths after a SwitchAlbumEvent, through
 * a LoaderManager. The paths fill a three-column grid, with a camera tile first in picture mode
 * when enabled. The fragment's own selection list drives the checkmarks, and each change is
 * reported to the host's Callback. Loading waits for the read permissions, which are asked for
 * once from onResume. A camera photo is written to a temporary file whose path survives recreation
 * in the saved state; the photo is then added to the grid and chosen.
 */
package com.lorvavo.imagepickerlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.event.LocalVideoEvent;
import com.lorvavo.baseuilibrary.event.SwitchAlbumEvent;
import com.lorvavo.basereslibrary.R;
import com.lorvavo.imagepickerlibrary.utils.FileUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the pictures in the media store, newest first, with a camera tile in front when
 * asked for. The host activity implements Callback and hears of each choice. A SwitchAlbumEvent of
 * type 1 switches the grid to the local videos: tapping one posts a LocalVideoEvent with its path
 * and closes the host; type 0 switches back to pictures.
 */
public class MultiImageSelectorFragment extends Fragment {
    private static final int COLUMNS = 3;
    /**
     * Loader ids. onLoadFinished compares the finished loader's id with mShowVideos to drop
     * results for a mode no longer shown.
     */
    private static final int LOADER_IMAGES = 0;
    private static final int LOADER_VIDEOS = 1;
    private static final int REQUEST_CAMERA = 100;
    /**
     * Shared by the read-permission request and the camera-permission request.
     */
    private static final int REQUEST_PERMISSION = 110;
    private static final String KEY_TEMP_FILE = "key_temp_file";

    /**
     * Null when the host does not implement Callback; every call site checks it.
     */
    private Callback mCallback;
    private GridView mGridView;
    private MediaAdapter mAdapter;
    /**
     * The fragment's own selection; the host keeps a separate list, updated through Callback.
     */
    private final ArrayList<String> resultList = new ArrayList<>();
    private int mMaxCount;
    private int mMode;
    private boolean mShowCamera;
    private boolean mShowVideos;
    /**
     * Set when a load starts, so onResume does not start it again. It is cleared when the album
     * switches while there is no view or no permission.
     */
    private boolean mLoaded;
    /**
     * Limits the automatic read-permission request to once per fragment instance, so a denial does
     * not bring it back on every resume.
     */
    private boolean mPermissionAsked;
    /**
     * The file the camera writes to; set before the capture starts and cleared once its result is
     * handled.
     */
    private File mTmpFile;

    public static MultiImageSelectorFragment newInstance(Bundle bundle) {
        MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            mCallback = (Callback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to an empty Bundle, so every option takes its default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mMaxCount = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MultiImageSelectorActivity.DEFAULT_IMAGE_SIZE);
        mMode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        mShowCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        ArrayList<String> origin = args.getStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST);
        if (mMode == MultiImageSelectorActivity.MODE_MULTI && origin != null) {
            resultList.addAll(origin);
        }
        if (savedInstanceState != null) {
            // Restores the pending camera file, so the capture result can still be found if the
            // fragment was recreated while the camera was open.
            mTmpFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
        }
        // Registered here and unregistered in onDestroy, so album switches are heard for the
        // fragment's whole lifetime, even before the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putSerializable(KEY_TEMP_FILE, mTmpFile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mis_fragment_multi_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.grid);
        mGridView.setNumColumns(COLUMNS);
        // Each tile is a square one third of the screen width, e.g. 1080 / 3 = 360 pixels.
        mAdapter = new MediaAdapter(getResources().getDisplayMetrics().widthPixels / COLUMNS);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mAdapter.isCameraTile(position)) {
                    showCameraAction();
                } else {
                    onMediaClick(mAdapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded) {
            if (hasPermissions(readPermissions())) {
                load();
            } else if (!mPermissionAsked) {
                mPermissionAsked = true;
                requestPermissions(readPermissions(), REQUEST_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request uses the same code, so a camera grant can also start a pending load.
        // The grant does not open the camera; that needs another tap on the tile.
        if (requestCode == REQUEST_PERMISSION && !mLoaded && hasPermissions(readPermissions())) {
            load();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber
    public void onSwitchAlbum(SwitchAlbumEvent event) {
        // Any type other than 1 means pictures; repeating the current type does nothing.
        boolean showVideos = event.type == 1;
        if (showVideos != mShowVideos) {
            mShowVideos = showVideos;
            // Without a view or permission, clearing mLoaded defers the load to the next onResume.
            if (mGridView != null && hasPermissions(readPermissions())) {
                load();
            } else {
                mLoaded = false;
            }
        }
    }

    private void load() {
        mLoaded = true;
        LoaderManager loaderManager = getLoaderManager();
        // The other mode's loader is destroyed so its results stop arriving. restartLoader runs a
        // fresh query even if this loader already exists.
        loaderManager.destroyLoader(mShowVideos ? LOADER_IMAGES : LOADER_VIDEOS);
        loaderManager.restartLoader(mShowVideos ? LOADER_VIDEOS : LOADER_IMAGES, null, mLoaderCallback);
    }

    private String[] readPermissions() {
        // From API 33, reading media needs both of the newer permissions, and hasPermissions
        // requires every one in the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void onMediaClick(String path) {
        // In video mode a tap ends the picker at once: the path goes out as a LocalVideoEvent, and
        // the host activity finishes without any Callback or result.
        if (mShowVideos) {
            LocalVideoEvent event = new LocalVideoEvent();
            event.url = path;
            EventBus.getDefault().post(event);
            getActivity().finish();
        } else if (mMode == MultiImageSelectorActivity.MODE_SINGLE) {
            if (mCallback != null) {
                mCallback.onSingleImageSelected(path);
            }
        } else if (resultList.contains(path)) {
            resultList.remove(path);
            mAdapter.notifyDataSetChanged();
            if (mCallback != null) {
                mCallback.onImageUnselected(path);
            }
        } else {
            selectImage(path);
        }
    }

    private void selectImage(String path) {
        // With a limit of 9 and 9 already chosen, the tenth is refused with a toast and nothing is
        // reported.
        if (resultList.size() >= mMaxCount) {
            Toast.makeText(getActivity(), getString(R.string.mis_msg_amount_limit, mMaxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        resultList.add(path);
        mAdapter.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onImageSelected(path);
        }
    }

    private void showCameraAction() {
        // Single mode has no limit to check, since one photo ends the picker.
        if (mMode == MultiImageSelectorActivity.MODE_MULTI && resultList.size() >= mMaxCount) {
            Toast.makeText(getActivity(), getString(R.string.mis_msg_amount_limit, mMaxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            // After asking, the method returns; the user has to tap the camera tile again once
            // permission is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mTmpFile = FileUtils.createTmpFile(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
            mTmpFile = null;
        }
        if (mTmpFile == null || !mTmpFile.exists()) {
            Toast.makeText(getActivity(), R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // Before API 24 a file Uri can be handed to the camera app. From API 24, an app targeting
        // that level throws FileUriExposedException when it sends a file Uri to another app. So a
        // media store row is inserted for the file's path and its content Uri is passed instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || mTmpFile == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String path = mTmpFile.getAbsolutePath();
            // Asks the media scanner to index the new photo, so it appears in later media store
            // queries.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTmpFile)));
            mTmpFile = null;
            if (mMode == MultiImageSelectorActivity.MODE_SINGLE) {
                if (mCallback != null) {
                    mCallback.onSingleImageSelected(path);
                }
            } else {
                // The new photo goes to the head of the grid, matching the newest-first order, and
                // is then chosen through the usual limit check.
                mAdapter.addFirst(path);
                selectImage(path);
            }
        } else {
            // On cancel, the media store row inserted on API 24 and above is removed by matching
            // its path, then the empty file is deleted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{mTmpFile.getAbsolutePath()});
            }
            mTmpFile.delete();
            mTmpFile = null;
        }
    }

    private final LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_VIDEOS) {
                // Videos: only the DATA column, rows with a size above zero, newest first.
                return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.DATA},
                        MediaStore.Video.Media.SIZE + ">0", null,
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
            }
            // Pictures: only JPEG and PNG files with a size above zero, newest first.
            return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.SIZE + ">0 AND (" + MediaStore.Images.Media.MIME_TYPE + "=? OR "
                            + MediaStore.Images.Media.MIME_TYPE + "=?)",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Drops a result whose kind no longer matches the mode, e.g. a picture load that
            // finishes after the switch to videos.
            if ((loader.getId() == LOADER_VIDEOS) != mShowVideos) {
                return;
            }
            List<String> paths = new ArrayList<>();
            if (data != null && data.moveToFirst()) {
                do {
                    // Column 0 is DATA, the only column in the projection. Null paths and files no
                    // longer on disk are skipped.
                    String path = data.getString(0);
                    if (path != null && new File(path).exists()) {
                        paths.add(path);
                    }
                } while (data.moveToNext());
            }
            mAdapter.setData(paths);
        }

        // Nothing to release here: the adapter keeps its own copy of the paths, not the cursor.
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Lists the loaded paths. When the camera tile is shown it takes position 0, so every path
     * position is shifted by offset().
     */
    private class MediaAdapter extends BaseAdapter {
        private final List<String> paths = new ArrayList<>();
        private final int itemSize;

        MediaAdapter(int itemSize) {
            this.itemSize = itemSize;
        }

        void setData(List<String> data) {
            paths.clear();
            paths.addAll(data);
            notifyDataSetChanged();
        }

        void addFirst(String path) {
            paths.add(0, path);
            notifyDataSetChanged();
        }

        boolean isCameraTile(int position) {
            return mShowCamera && !mShowVideos && position == 0;
        }

        private int offset() {
            return mShowCamera && !mShowVideos ? 1 : 0;
        }

        @Override
        public int getCount() {
            // With 5 paths and the camera tile, the count is 6 and position 3 maps to paths[2].
            return paths.size() + offset();
        }

        @Override
        public String getItem(int position) {
            return isCameraTile(position) ? null : paths.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mis_list_item_image, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            ImageView checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
            ImageView videoMark = (ImageView) convertView.findViewById(R.id.iv_video_mark);
            if (isCameraTile(position)) {
                // Cancels any Glide load still aimed at this recycled view; when that load
                // finished, it would otherwise replace the camera icon.
                Glide.with(MultiImageSelectorFragment.this).clear(image);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setImageResource(R.drawable.icon_note_addphoto);
                checkmark.setVisibility(View.GONE);
                videoMark.setVisibility(View.GONE);
                return convertView;
            }
            String path = getItem(position);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Decoded at the tile size, with the default image shown while loading and on failure.
            Glide.with(MultiImageSelectorFragment.this).load(new File(path))
                    .apply(new RequestOptions().centerCrop().override(itemSize, itemSize)
                            .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default))
                    .into(image);
            videoMark.setVisibility(mShowVideos ? View.VISIBLE : View.GONE);
            // Checkmarks appear only for pictures in multi mode, filled when the path is in
            // resultList.
            if (!mShowVideos && mMode == MultiImageSelectorActivity.MODE_MULTI) {
                checkmark.setVisibility(View.VISIBLE);
                checkmark.setImageResource(resultList.contains(path) ? R.drawable.icon_cb_checked : R.drawable.icon_cb_unchecked);
            } else {
                checkmark.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Implemented by the host activity. onSingleImageSelected is called in single mode, for a grid
     * tap or a camera photo; the other two report each add and each remove in multi mode.
     */
    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);
    }
}
