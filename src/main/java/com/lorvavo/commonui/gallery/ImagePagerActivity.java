/*
 * Shows a list of image paths full screen in a swipeable pager, one ImageDetailFragment per path,
 * with an "n/total" page indicator. initConfigs sets stateRestored, pagerPosition and isAddNote,
 * and initViews reads them, so initConfigs must run first. initViews then binds the views, builds
 * the adapter, jumps to the start page and chooses which controls are visible. When an AlbumVo
 * list running in parallel with the path list is passed, each page shows its praise and comment
 * counts, and a praise is recorded in statusMap and posted on EventBus. In add-note mode the right
 * title button deletes the current image; otherwise a download control copies the cached image to
 * external storage.
 */
package com.lorvavo.commonui.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baseuilibrary.entity.AlbumVo;
import com.lorvavo.baseuilibrary.event.AlbumPraiseEvent;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.ui.DialogCustomer;
import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ImagePagerActivity extends BaseActivity {
    String MODE = GALLERY_TYPE_IMAGE;

    public static final String GALLERY_MODE = "MODE";
    public static final String GALLERY_TYPE_IMAGE = "IMAGE";
    public static final String MEDIA_TYPE_VIDEO = "VIDEO";

    /**
     * Intent extra keys: the list of image paths to show, and the index of the page to open first.
     */
    public static final String EXTRA_MEDIA_FILES = "media_files";
    public static final String EXTRA_MEDIA_INDEX = "media_index";
    private static final String STATE_POSITION = "STATE_POSITION";

    @BindView(R.id.pager)
    HackyViewPager mPager;
    ImagePagerAdapter mAdapter;

    @BindView(R.id.indicator)
    TextView indicator;

    @BindView(R.id.indicator2)
    TextView indicator2;

    @BindView(R.id.tv_right)
    TextView tv_right;

    public boolean isHideDel = false;

    List<String> mediaList;

    @BindView(R.id.ll_download)
    LinearLayout ll_download;

    boolean isAddNote;

    @BindView(R.id.view_line)
    View view_line;

    private List<AlbumVo> allList;

    @BindView(R.id.ll_operation_group)
    LinearLayout ll_operation_group;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.ll_operation)
    RelativeLayout ll_operation;

    @BindView(R.id.img_note_praise)
    ImageView img_note_praise;

    @BindView(R.id.tv_praise_num)
    TextView tv_praise_num;

    @BindView(R.id.img_note_remarks)
    ImageView img_note_remarks;

    @BindView(R.id.tv_remarks_num)
    TextView tv_remarks_num;

    @BindView(R.id.ll_remark)
    LinearLayout ll_remark;

    @BindView(R.id.ll_praise)
    LinearLayout ll_praise;

    public static boolean isMoreClickable = false;

    @BindView(R.id.img_look_note)
    TextView img_look_note;

    private boolean isFromAlbum;

    @BindView(R.id.rl_close)
    RelativeLayout rl_close;


    private boolean hideOpretate = false;
    /**
     * Tids praised during this screen's life. It lets a page that was already praised but has a
     * stale AlbumVo be corrected on reselection, and it blocks a second praise.
     */
    Map<Integer, Boolean> statusMap = new HashMap<>();

    /**
     * initConfigs reads this from STATE_POSITION, and initViews reassigns it from
     * EXTRA_MEDIA_INDEX (default 0) when no instance state was saved.
     */
    private int pagerPosition;

    /**
     * True only when the activity is rebuilt from saved state. initViews then keeps the restored
     * page instead of the intent's start index.
     */
    private boolean stateRestored;

    @Override
    protected int getContentViewResId() {
        return R.layout.image_detail_pager;
    }

    @Override
    public String getRightString() {
        return "删除";
    }

    @Override
    public String getLeftString() {
        return " ";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_ff6b6b;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public String getTitleString() {
        return " ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    /**
     * The delete button exists only in add-note mode.
     */
    @Override
    public boolean isHasRightButton() {
        return isAddNote;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is skipped entirely for chat images.
                if (!isIM) {
                    int position = mPager.getCurrentItem();
                    // mediaList is the same list object the adapter holds, so removing the path
                    // here is what shrinks the pager. For example, deleting page 2 of 3 leaves 2
                    // items, and the pager rebuilds its pages after notifyDataSetChanged.
                    mediaList.remove(mPager.getCurrentItem());
                    mAdapter.notifyDataSetChanged();
                    // Sends the deleted index (the value read before removal) under code 1024 to
                    // the note-editing screen so it can drop the same entry. Removing the last
                    // image closes the viewer.
                    MessageHandlerStore.sendMessage("com.lorvavo.xygs.activity.IssueNotesActivity", 1024,
                            position);
                    if (mediaList.size() > 0) {

                        String ind = (mPager.getCurrentItem() + 1) + "/" + mediaList.size();
                        indicator.setText(ind);
                        indicator2.setText(ind);
                    } else {
                        finish();
                    }
                }
            }
        };
    }

    @Override
    public boolean isSysytemStatusLight() {
        return isAddNote;
    }

    @Override
    public int getSystemStatusColor() {
        return isAddNote ? R.color.white : R.color.black;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        stateRestored = savedInstanceState != null;
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            isAddNote = savedInstanceState.getBoolean("isAddNote", false);
        }
        // allList, when given, is indexed by the same page index as mediaList; every album lookup
        // below relies on the two lists lining up.
        allList = (List<AlbumVo>) getIntent().getSerializableExtra("list");
        hideOpretate = getIntent().getBooleanExtra("hideOpretate", false);
        isFromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
        isIM = getIntent().getBooleanExtra("isIM", false);
        message = (IMMessage) getIntent().getSerializableExtra("message");
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        ButterKnife.bind(this);
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MODE = getIntent().getStringExtra(GALLERY_MODE);
        if (!stateRestored) {
            pagerPosition = getIntent().getIntExtra(EXTRA_MEDIA_INDEX, 0);
        }
        mediaList = (List<String>) getIntent().getSerializableExtra(EXTRA_MEDIA_FILES);
        isHideDel = getIntent().getBooleanExtra("isHideDel", false);
        if (isHideDel) {
            tv_right.setVisibility(View.GONE);
        }
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mediaList);
        mPager.setAdapter(mAdapter);
        // Starts at "1/n"; if the start page is not 0, onPageSelected overwrites it, e.g. index 2
        // of 5 becomes "3/5".
        String ind = 1 + "/" + mediaList.size();
        indicator.setText(ind);
        indicator2.setText(ind);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }


            @Override
            public void onPageSelected(int arg0) {
                String ind = arg0 + 1 + "/" + mPager.getAdapter().getCount();
                indicator.setText(ind);
                indicator2.setText(ind);

                if (allList != null && allList.size() > 0) {

                    // A page whose AlbumVo still says "not praised" but whose tid was praised in
                    // this session is updated locally: count +1, status 1. This runs on every
                    // later visit until the status is 1.
                    if (allList.get(arg0).getRecommend_status() != 1 && statusMap.containsKey(allList.get(arg0).getTid())) {
                        allList.get(mPager.getCurrentItem()).setRecommend_add(allList.get(mPager.getCurrentItem()).getRecommend_add() + 1);
                        allList.get(mPager.getCurrentItem()).setRecommend_status(1);
                        allList.get(arg0).setRecommend_status(1);
                    }
                    // Redraws the counts and praise icon for the newly selected page.
                    changeData(allList.get(arg0));

                }
            }
        });
        mPager.setCurrentItem(pagerPosition);
        // Keeps one page on each side of the current one alive.
        mPager.setOffscreenPageLimit(1);

        // Album mode shows the praise/comment bar and the second indicator and hides the plain
        // indicator and the download button; plain gallery mode does the reverse.
        if (allList != null && allList.size() > 0) {
            changeData(allList.get(pagerPosition));
            ll_operation_group.setVisibility(View.VISIBLE);
            indicator2.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
            ll_download.setVisibility(View.GONE);
        } else {
            ll_operation_group.setVisibility(View.GONE);
            indicator2.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            ll_download.setVisibility(View.VISIBLE);
        }

        // The top title bar and its divider appear only in add-note mode.
        if (isAddNote) {
            findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_top).setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        // Opens the note-detail screen through an implicit action, passing the current page's pid
        // and tid as strings.
        ll_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.lorvavo.xygs.notedetails");
                intent.putExtra("pid", String.valueOf(allList.get(mPager.getCurrentItem()).getPid()));
                intent.putExtra("tid", String.valueOf(allList.get(mPager.getCurrentItem()).getTid()));
                mContext.startActivity(intent);
            }
        });

        // Without a login token the praise tap opens the login screen and closes this viewer.
        ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到登录界面
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.xygs.login", null);
                    finish();
                    return;
                }

                // Rapid repeated taps are ignored.
                if (!BaseUtils.isFastDoubleClick()) {
                    // A praise is sent only if neither the AlbumVo nor statusMap marks this tid.
                    // The count is raised and the tid recorded before posting, so the UI updates
                    // at once and a second tap is refused.
                    if (allList.get(mPager.getCurrentItem()).getRecommend_status() != 1 && !statusMap.containsKey(allList.get(mPager.getCurrentItem()).getTid())) {//判断是否已经赞过
                        AlbumPraiseEvent praiseEvent = new AlbumPraiseEvent();
                        praiseEvent.pid = String.valueOf(allList.get(mPager.getCurrentItem()).getPid());
                        praiseEvent.tid = String.valueOf(allList.get(mPager.getCurrentItem()).getTid());
                        allList.get(mPager.getCurrentItem()).setRecommend_add(allList.get(mPager.getCurrentItem()).getRecommend_add() + 1);
                        allList.get(mPager.getCurrentItem()).setRecommend_status(1);

                        statusMap.put(allList.get(mPager.getCurrentItem()).getTid(), true);
                        changeData(allList.get(mPager.getCurrentItem()));

                        EventBus.getDefault().post(praiseEvent);
                    } else {
                        // A tid found only in statusMap gets no toast. The toast appears only when
                        // the item's own status is 1.
                        if (allList.get(mPager.getCurrentItem()).getRecommend_status() == 1) {
                            Toast.makeText(mContext, "已经赏了", Toast.LENGTH_SHORT).show();

                        }
                    }
                }

            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The close control is offered only when opened from an album.
        if (isFromAlbum) {
            rl_close.setVisibility(View.VISIBLE);
        } else {
            rl_close.setVisibility(View.GONE);
        }

        // A single image shows no "1/1" indicator in either mode; this runs after the mode choice
        // so it overrides it.
        if (mediaList != null && mediaList.size() == 1) {
            indicator2.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }
        // Add-note mode never offers download, even outside album mode.
        if (isAddNote) {
            ll_download.setVisibility(View.GONE);
        }

        // For chat images, a details control opens a menu screen that receives the message passed
        // in the intent.
        if (isIM) {

            ll_goto_details.setVisibility(View.VISIBLE);
            ll_goto_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.lorvavo.xygs.WatchPicAndVideoMenuActivity");
                    intent.putExtra("EXTRA_MESSAGE", message);
                    startActivity(intent);
                }
            });
        } else {
            ll_goto_details.setVisibility(View.GONE);
        }
    }

    /**
     * Writes one AlbumVo's praise count, text and comment count into the bottom bar and sets the
     * praise icon from its status. Appending "" turns each value into a string.
     */
    private void changeData(AlbumVo albumVo) {

        tv_praise_num.setText(albumVo.getRecommend_add() + "");
        tv_content.setText(albumVo.getContent() + "");
        tv_remarks_num.setText(albumVo.getComment_times() + "");

        if (albumVo.getRecommend_status() == 1) {
            img_note_praise.setImageResource(R.mipmap.icon_gallery_praise_ed);
        } else {
            img_note_praise.setImageResource(R.mipmap.icon_gallery_praise_un);
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save2Gallery();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current page index and isAddNote are kept; initConfigs reads them back.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        outState.putBoolean("isAddNote", isAddNote);
    }

    public void saveImageView(String path) {

    }

    /**
     * 保存到相册
     */
    public void save2Gallery() {
        // Guards against a current index past the end of the list, e.g. after deletions, and shows
        // a failure dialog instead.
        if (mediaList.size() - 1 < mPager.getCurrentItem()) {
            DialogCustomer customer = new DialogCustomer(mContext, R.style.loading_dialog);
            customer.onSuccessed("保存失败", 2000L);
        } else {

            // The image loader's disk cache is looked up by the path string itself, so only an
            // image already loaded by the pager can be saved.
            final File file = ImageLoader.getInstance().getDiskCache().get("" + mediaList.get(mPager.getCurrentItem()));
            if (file.exists()) {
                try {
                    FileUtils fileUtils = new FileUtils();
                    // The target folder is named after the app under external storage, and each
                    // file is named by the current time in milliseconds.
                    String prefix = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
                    fileUtils.createSDDir(prefix);
                    File destFile = new File(prefix, System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(destFile);
                    boolean saved = false;
                    try {
                    // Decoding and re-encoding as JPEG at quality 100 yields a .jpg whatever the
                    // cached format was. A decode failure is turned into IOException so it takes
                    // the same failure path.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap == null) {
                        throw new IOException("Cannot decode " + file.getPath());
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    // The media-scan broadcast makes the new file appear in the system gallery.
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri uri = Uri.fromFile(destFile);
                    intent.setData(uri);
                    mContext.sendBroadcast(intent);


                    fos.flush();
                    saved = true;
                    } finally {
                        fos.close();
                        if (!saved) {
                            destFile.delete();
                        }
                    }
                    showSuccessDialog();
                } catch (IOException e) {
                    showToast("保存失败");
                }
            } else {
                showToast("保存失败");
            }
        }
    }

    /**
     * Draws a view at its current size into an ARGB_8888 bitmap. The view must already be laid
     * out, since createBitmap rejects a width or height of 0. A null view gives null.
     */
    public Bitmap getViewBitmap(View addViewContent) {

        if (addViewContent == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(addViewContent.getWidth(), addViewContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        addViewContent.draw(canvas);
        return bitmap;
    }


    /**
     * Builds one fragment per path. It holds the activity's own list object, so deletions made
     * through mediaList show up here.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> meidiaList;

        public ImagePagerAdapter(FragmentManager fm, List<String> meidiaList) {
            super(fm);
            this.meidiaList = meidiaList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return meidiaList == null ? 0 : meidiaList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(meidiaList.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("destroyItem", "" + position);
            super.destroyItem(container, position, object);
        }

        /**
         * Marks every page as changed so the pager destroys and rebuilds its fragments after
         * notifyDataSetChanged; otherwise pages after a deleted one would keep showing old images.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Reports whether the given tid was praised during this screen's life.
     */
    public boolean getPraiseState(int nid) {

        return statusMap.containsKey(nid);

    }


    /**
     * Outside album mode a tap closes the viewer. In album mode it flips the indicator, close
     * button and operation bar between shown and hidden.
     */
    public void toggleMenu() {
        if (!isFromAlbum) {
            finish();
            return;
        }

        if (findViewById(R.id.indicator2).getVisibility() == View.VISIBLE) {
            findViewById(R.id.indicator2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.indicator2).setVisibility(View.VISIBLE);
        }

        // Re-hides both indicators for a single image after the flip above may have shown one.
        if (mediaList != null && mediaList.size() == 1) {
            indicator2.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }

        if (findViewById(R.id.rl_close).getVisibility() == View.VISIBLE) {
            findViewById(R.id.rl_close).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_close).setVisibility(View.VISIBLE);
        }
        if (findViewById(R.id.ll_operation_group).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ll_operation_group).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_operation_group).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a success dialog that closes after 2000 ms.
     */
    protected void showSuccessDialog() {
        DialogCustomer dialogCustomer = new DialogCustomer(mContext, R.style.loading_dialog);
        dialogCustomer.onSuccessed("已保存到系统相册", 2000L);
    }

    @BindView(R.id.ll_goto_details)
    LinearLayout ll_goto_details;
    /**
     * The chat message and flag come from the intent in initConfigs. The flag disables deletion
     * and shows the details control.
     */
    IMMessage message;
    boolean isIM;
    double lat;
    double lng;
}
