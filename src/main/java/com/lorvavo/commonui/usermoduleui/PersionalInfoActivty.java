/*
 * Shows and edits the signed-in user's profile. initViews fills the rows from the login info
 * stored by UserUtils, and each row's click opens a picker, a date dialog, another activity or a
 * bottom menu. Most results come back through onActivityResult, keyed by request code, and several
 * are sent to the server with UserModel.modify. Avatar and background images go through camera
 * capture or gallery pick, optional cropping in ClipActivity, an OSS upload and then modify, while
 * account binding uses UMShareAPI authorization and UserModel.bindThird. Every UserModel request
 * here is answered through PageResponseHandler, which saves the reply as the new login info, posts
 * a ModifyEvent and redraws the views; isSelcetBg and action carry the image choice across these
 * asynchronous steps.
 */
package com.lorvavo.commonui.usermoduleui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.entity.LoginRes;
import com.lorvavo.baseuilibrary.entity.PickerValue;
import com.lorvavo.baseuilibrary.entity.User;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileCompressUitls;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.R2;
import com.lorvavo.commonui.clip.ClipActivity;
import com.lorvavo.commonui.controler.PageControler;
import com.lorvavo.commonui.controler.PageControlerFactory;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.componentlibrary.date.DateUtil;
import com.lorvavo.componentlibrary.date.TimeSelector;
import com.lorvavo.componentlibrary.view.BaseValue;
import com.lorvavo.componentlibrary.view.PickerListDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;
import com.lorvavo.imagepickerlibrary.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Activity behind the profile screen. It is also the click listener for each editable row and for
 * the unbound third-party rows, so onClick dispatches on the clicked view's id.
 */
public class PersionalInfoActivty extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife fills these fields from the R2 ids when initViews calls ButterKnife.bind, so
     * they are null before that call.
     */
    @BindView(R2.id.ll_header)
    LinearLayout ll_header;
    @BindView(R2.id.tv_title_header)
    TextView tv_title_header;

    @BindView(R2.id.ll_name)
    LinearLayout ll_name;
    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_title_name)
    TextView tv_title_name;

    @BindView(R2.id.ll_nick)
    LinearLayout ll_nick;
    @BindView(R2.id.tv_nick)
    TextView tv_nick;
    @BindView(R2.id.tv_title_nick)
    TextView tv_title_nick;

    @BindView(R2.id.ll_gender)
    LinearLayout ll_gender;
    @BindView(R2.id.tv_gender)
    TextView tv_gender;
    @BindView(R2.id.tv_title_gender)
    TextView tv_title_gender;
    @BindView(R2.id.ll_area)
    LinearLayout ll_area;
    @BindView(R2.id.tv_area)
    TextView tv_area;
    @BindView(R2.id.tv_title_area)
    TextView tv_title_area;


    @BindView(R2.id.ll_card)
    LinearLayout ll_card;
    @BindView(R2.id.tv_card)
    TextView tv_card;
    @BindView(R2.id.tv_title_card)
    TextView tv_title_card;

    /**
     * Background row and image: clicking ll_bg sets isSelcetBg before the image menu opens, and
     * iv_bg is redrawn from the server's background_image after a save.
     */
    @BindView(R2.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R2.id.iv_bg)
    ImageView iv_bg;


    /**
     * Read-only rows: mobile and uid are shown from login info and get no click listener.
     */
    @BindView(R2.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R2.id.tv_id)
    TextView tv_id;

    @BindView(R2.id.ll_birs)
    LinearLayout ll_birs;
    @BindView(R2.id.tv_birs)
    TextView tv_birs;

    @BindView(R2.id.ll_jiu)
    LinearLayout ll_jiu;
    @BindView(R2.id.tv_jiu)
    TextView tv_jiu;

    /**
     * tv_introduce_alert is visible only while the introduction is empty, as set in initViews.
     */
    @BindView(R2.id.ll_introduce)
    LinearLayout ll_introduce;
    @BindView(R2.id.tv_introduce_title)
    TextView tv_introduce_title;
    @BindView(R2.id.tv_introduce)
    TextView tv_introduce;
    @BindView(R2.id.tv_introduce_alert)
    TextView tv_introduce_alert;

    @BindView(R2.id.iv_header)
    ImageView iv_header;


    /**
     * Binding rows get this activity as click listener only while that account is unbound; bound
     * rows show the bound label and have their listener cleared.
     */
    @BindView(R2.id.ll_bind_weixin)
    LinearLayout ll_bind_weixin;
    @BindView(R2.id.ll_bind_qq)
    LinearLayout ll_bind_qq;
    @BindView(R2.id.ll_bind_weibo)
    LinearLayout ll_bind_weibo;
    @BindView(R2.id.tv_bind_weixin)
    TextView tv_bind_weixin;
    @BindView(R2.id.tv_bind_qq)
    TextView tv_bind_qq;
    @BindView(R2.id.tv_bind_weibo)
    TextView tv_bind_weibo;

    /**
     * Request codes routed in onActivityResult next to the literal codes 200 (gender) and 1001
     * (city). The full set 2, 100, 102, 104, 110, 200, 1001 has no duplicates, and a new code must
     * not clash or its result lands in the wrong branch.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_IMAGE = 2;
    private static final int CROP_PHOTO = 102;
    private static final int MODIFY_CODE = 104;
    private static final int REQUEST_WINE = 110;

    /**
     * Login info read once in initViews; later steps re-read UserUtils.getLoginInfo instead, so
     * this field is not refreshed after a save.
     */
    LoginRes loginRes;
    /**
     * True when the current image flow is for the background, false for the avatar. It is set on
     * the row click and read in onActivityResult, starCropPhoto and submitImage, so it must not
     * change while a capture, crop or upload is still running.
     */
    boolean isSelcetBg = false;

    /**
     * Temp file the camera writes into: created in showCameraAction, deleted on a cancelled
     * capture, and used as the upload or crop source after a successful one.
     */
    File mTmpFile;
    /**
     * Image options built in initImageLoadingOption and used when PageResponseHandler redraws the
     * avatar and background.
     */
    DisplayImageOptions defaultOptions;

    /**
     * Paths returned by the image selector; only the first entry is used.
     */
    private ArrayList<String> mSelectPath;
    UMShareAPI mShareAPI;

    /**
     * Which bottom-menu option started the image flow, 1 for camera and 2 for gallery;
     * onRequestPermissionsResult reads it to decide what to start once access is granted.
     */
    int action;
    /**
     * Value of the from intent extra, read in initConfigs.
     */
    private String from;

    /**
     * Controler from PageControlerFactory for the gender type, replaced on each gender change;
     * calls on it are skipped when the factory returns null.
     */
    public PageControler pageControler;

    /**
     * Layout for this screen; it has to contain every R2 id bound above for ButterKnife.bind to
     * succeed.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_persionalinfo;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "个人资料";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Back only finishes the activity and sets no result.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
    }

    /**
     * Reads the from extra and builds defaultOptions; defaultOptions stays null until this runs.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        from = getIntent().getStringExtra("from");
        initImageLoadingOption();

    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // loginRes keeps this copy, while a second read into loginres below feeds the remaining
        // rows.
        loginRes = UserUtils.getLoginInfo(mContext);
        // mShareAPI has to be set before any binding row is clicked, because the
        // get...PlatformInfo methods call it.
        mShareAPI = UMShareAPI.get(mContext);
        setText(tv_nick, loginRes.getData().getUsername());
        String gender = loginRes.getData().getGender();
        // An empty gender shows the select prompt instead of a blank row.
        if (TextUtils.isEmpty(gender)) {
            setText(tv_gender, "请选择");
        } else {
            setText(tv_gender, gender);
        }
        LoginRes loginres = UserUtils.getLoginInfo(mContext);
        String header_image_url = loginres.getData().getProfile_image_url();
        // When the stored profile image equals one fixed URL it is replaced by an empty string, so
        // displayHead gets no URL in that case.
        if (header_image_url.equals("https://api.app.example/icon_header_default.png")) {
            header_image_url = "";
        }
        UserUtils.displayHead(mContext, loginres.getData().getGender(), iv_header, header_image_url);

        //设置背景图片
        String background_image_url = loginres.getData().getBackground_image();
        if(!TextUtils.isEmpty(background_image_url)) {
            ImageLoader.getInstance().displayImage(background_image_url,iv_bg);
        }

        if (!TextUtils.isEmpty(loginres.getData().getMobile())) {
            tv_mobile.setText(loginres.getData().getMobile());
        }

        if (!TextUtils.isEmpty(loginres.getData().getUid())) {
            tv_id.setText(loginres.getData().getUid());
        }

        // Area needs both province and city; with either one missing the row keeps its layout
        // text. Example: province A with city B shows as "A B".
        if (!TextUtils.isEmpty(loginres.getData().getProvince()) && !TextUtils.isEmpty(loginres.getData().getCity())) {
            tv_area.setText(loginres.getData().getProvince() + " " + loginres.getData().getCity());
        }

        if (!TextUtils.isEmpty(loginres.getData().getRealname())) {
            tv_name.setText(loginres.getData().getRealname());
        }
        if (!TextUtils.isEmpty(loginres.getData().getIdentificationCard())) {
            tv_card.setText(loginres.getData().getIdentificationCard());
        }

        // The birthday is skipped when empty or equal to the all-zero date string, the same rule
        // the setText helper applies.
        if (!TextUtils.isEmpty(loginres.getData().getBirthday()) && !loginres.getData().getBirthday().equals("0000-00-00")) {
            tv_birs.setText(loginres.getData().getBirthday());
        }

        if (!TextUtils.isEmpty(loginres.getData().getHobby_drinking())) {
            tv_jiu.setText(loginres.getData().getHobby_drinking());
        }

        // The hint is shown only while there is no introduction and hidden once one exists.
        if (!TextUtils.isEmpty(loginres.getData().getIntroduce())) {
            tv_introduce.setText(loginres.getData().getIntroduce());
            tv_introduce_alert.setVisibility(View.GONE);
        } else {
            tv_introduce.setText("");
            tv_introduce_alert.setVisibility(View.VISIBLE);
        }

        // A bound account shows the bound label and loses its click listener, so it can't be bound
        // again from here; an unbound one routes clicks to onClick.
        if (loginres.getData().isBindWechat()) {
            tv_bind_weixin.setText("已绑定");
            ll_bind_weixin.setOnClickListener(null);
        } else {
            ll_bind_weixin.setOnClickListener(this);
        }
        if (loginres.getData().isBindQQ()) {
            tv_bind_qq.setText("已绑定");
            ll_bind_qq.setOnClickListener(null);
        } else {
            ll_bind_qq.setOnClickListener(this);
        }

        if (loginres.getData().isBindWeibo()) {
            tv_bind_weibo.setText("已绑定");
            ll_bind_weibo.setOnClickListener(null);
        } else {
            ll_bind_weibo.setOnClickListener(this);
        }

        // ImageLoader is resumed 100 ms later, posted on iv_header so it runs on the main thread
        // after initViews returns.
        iv_header.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        },100);
    }

    /**
     * Sets text only for a non-empty value that is not the all-zero date string; otherwise the
     * view keeps what it had. Example: setText(tv_nick, "") leaves the previous nickname in place.
     */
    private void setText(TextView textView, String value) {
        if (!TextUtils.isEmpty(value) && !value.equals("0000-00-00")) {
            textView.setText(value);
        }
    }

    /**
     * Registers onClick for the editable rows; the three binding rows are wired separately in
     * initViews and PageResponseHandler, depending on their bind state.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        ll_header.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_gender.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        ll_nick.setOnClickListener(this);
        ll_card.setOnClickListener(this);
        ll_bg.setOnClickListener(this);

        ll_birs.setOnClickListener(this);
        ll_jiu.setOnClickListener(this);
        ll_introduce.setOnClickListener(this);
    }
    /**
     * When a ModifyEvent arrives, the gender row is refreshed from the stored login info, which
     * PageResponseHandler rewrites on each successful save.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof ModifyEvent) {
            LoginRes loginres = UserUtils.getLoginInfo(mContext);
            tv_gender.setText(loginres.getData().getGender());
        }
    }

    @Override
    public void onClick(View v) {
        // A click flagged by isFastDoubleClick is dropped, so a double tap can't open two pages or
        // start two flows.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ll_introduce) {
            // Text rows pass their title label as type, the current value and a controler key;
            // that title text is what the MODIFY_CODE branch of onActivityResult matches later.
            showModifyTextPage(tv_introduce_title.getText().toString(), tv_introduce.getText().toString(), "introduce");

        } else if (i == R.id.ll_area) {
            // The chosen city and province come back under request code 1001.
            Intent intent = new Intent(mContext, CityListActivty.class);
            startActivityForResult(intent, 1001);

        } else if (i == R.id.ll_birs) {
            showDatePickerDialog();

        } else if (i == R.id.ll_jiu) {
            Intent intent = new Intent();
            // Wine and gender choices are opened by an implicit intent action, so the handling
            // activity is whichever one is registered for that action.
            intent.setAction("com.lorvavo.xygs.wineselect");
            startActivityForResult(intent, REQUEST_WINE);
        } else if (i == R.id.ll_nick) {
            showModifyTextPage(tv_title_nick.getText().toString(), tv_nick.getText().toString(), "name");

        } else if (i == R.id.ll_card) {
            showModifyTextPage(tv_title_card.getText().toString(), tv_card.getText().toString(), "identification_card");

        } else if (i == R.id.ll_bind_weixin) {
            getWeixinPlatformInfo();

        } else if (i == R.id.ll_bind_qq) {
            getQQPlatformInfo();

        } else if (i == R.id.ll_bind_weibo) {
            getWeiBoPlatformInfo();
        } else if (i == R.id.ll_header) {
            // isSelcetBg is set before the menu so the later capture, crop and upload steps know
            // whether the image is the avatar or the background.
            isSelcetBg = false;
            showPickerMenu();
        } else if (i == R.id.ll_bg) {
            isSelcetBg = true;
            showPickerMenu();
        } else if (i == R.id.ll_name) {
            showModifyTextPage(tv_title_name.getText().toString(), tv_name.getText().toString(), "realname");
        } else if (i == R.id.ll_gender) {
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.xygs.genderselect");
            // The current gender label goes along with the request; the answer comes back under
            // request code 200.
            intent.putExtra("gender", tv_gender.getText().toString());
            startActivityForResult(intent, 200);
        }

    }

    /**
     * pattern_normal is the format TimeSelector reads and writes; pattern_target is the day-only
     * format shown in tv_birs and sent to the server.
     */
    String pattern_normal = "yyyy-MM-dd HH:mm";
    String pattern_target = "yyyy-MM-dd";
    /**
     * Labels offered by showGenderPickerDialog.
     */
    String male = "小哥哥";
    String female = "小姐姐";

    /**
     * Opens a TimeSelector limited to 1900-01-01 00:00 through now. It starts at the current
     * birthday, widened from yyyy-MM-dd to yyyy-MM-dd HH:mm by gaining 00:00, or at the current
     * time when the row is empty.
     */
    private void showDatePickerDialog() {
        String stateDate = "1900-01-01 00:00";
        String endDate = DateUtil.format(new Date(), pattern_normal);
        String value = "";
        if (TextUtils.isEmpty(tv_birs.getText().toString())) {
            value = DateUtil.format(new Date(), pattern_normal);
        } else {
            value = DateUtil.format(DateUtil.parse(tv_birs.getText().toString(), pattern_target), pattern_normal);
        }

        TimeSelector timeSelector = new TimeSelector(PersionalInfoActivty.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked time is cut back to yyyy-MM-dd for display, and that same text is
                // sent as birthday with the user's uid; the reply goes to PageResponseHandler.
                tv_birs.setText(DateUtil.format(DateUtil.parse(time, pattern_normal), pattern_target));

                User user = UserUtils.getLoginInfo(mContext).getData();
                UserModel model = new UserModel(mContext);
                Map<String, String> map = new HashMap<>();
                map.put("birthday", tv_birs.getText().toString());
                map.put("uid", user.getUid());
                requestHandle = model.modify(map, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            }
        }, stateDate, endDate, value, 0);
        timeSelector.show();
    }

    /**
     * Offers the two gender labels in a PickerListDialog with the current one preselected. A
     * choice is handed to the gender PageControler with the same bundle keys that onActivityResult
     * builds for request code 200, and tv_gender is not set here.
     */
    private void showGenderPickerDialog() {
        List<BaseValue> list = new ArrayList<>();
        BaseValue baseValue1 = new BaseValue();
        baseValue1.setValue(male);
        list.add(baseValue1);
        BaseValue baseValue2 = new BaseValue();
        baseValue2.setValue(female);
        list.add(baseValue2);
        PickerListDialog pickerListDialog = new PickerListDialog(mContext, new PickerListDialog.ResultHandler() {
            @Override
            public void handle(BaseValue entity) {
                pageControler = PageControlerFactory.getPageControler(mContext, "gender");
                Bundle b = new Bundle();
                b.putString("value", entity.getValue());
                b.putString("id", "1");
                b.putString("type", "gender");
                b.putString("controlerType", "gender");
                if (pageControler != null) {
                    pageControler.onRequestStarted(b);
                }
            }
        }, list, tv_gender.getText().toString());
        pickerListDialog.show();
    }

    /**
     * Starts TextModifyActivity for one text field. The type extra is the row's title text, which
     * the MODIFY_CODE branch compares with the title views to find the row to update.
     */
    private void showModifyTextPage(String type, String value, String controlerType) {
        Intent intent = new Intent(mContext, TextModifyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        intent.putExtra("controlerType", controlerType);
        startActivityForResult(intent, MODIFY_CODE);
    }

    /**
     * Sends the option list as a JSON string in the value extra and opens PickerListActivty. Its
     * result shares MODIFY_CODE with the text pages, so it is routed by the returned type.
     */
    private void showPickerListPage(String type, List<PickerValue> list) {
        Intent intent = new Intent(mContext, PickerListActivty.class);
        intent.putExtra("value", JSON.toJSONString(list));
        intent.putExtra("type", type);
        intent.putExtra("controlerType", "gender");
        startActivityForResult(intent, MODIFY_CODE);
    }


    /**
     * Bottom menu with camera (id 1) and gallery (id 2). Camera goes through the runtime
     * permission check first, while gallery starts the selector directly; action records the
     * choice for onRequestPermissionsResult, and the menu is dismissed after either option.
     */
    private void showPickerMenu() {
        List<BottomMenu.Option> list = new ArrayList<>();
        BottomMenu.Option operation0 = new BottomMenu.Option("拍照", 1);
        list.add(operation0);

        BottomMenu.Option operation1 = new BottomMenu.Option("从手机相册选择", 2);
        list.add(operation1);

        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);

        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                if (operation.getId() == 1) {
                    action = 1;
                    getCameraPersimmions();
                } else if (operation.getId() == 2) {
                    action = 2;
                    pickImage();
                }
                bottomMenu.dismiss();
            }
        });

    }

    /**
     * Request code shared by both permission checks; the result handler tells them apart with
     * action.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Single-image selection with no camera tile; the chosen path comes back under REQUEST_IMAGE
     * in the select_result list extra.
     */
    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        selector.showCamera(false);
        selector.single();
        selector.origin(null);
        selector.start(mContext, REQUEST_IMAGE);
    }

    /**
     * Launches the system camera into a fresh temp file. If no app handles the capture intent, or
     * no temp file exists afterwards, a toast is shown and nothing starts.
     */
    private void showCameraAction() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            try {
                // An IOException is only logged; mTmpFile then keeps its previous value, so the
                // exists check below decides whether to continue.
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {

                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                // Below Android N the camera gets a file Uri. From N on, passing a file Uri to
                // another app throws FileUriExposedException, so a MediaStore entry pointing at
                // the temp file's path is inserted and its content Uri is used instead.
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                }
            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    //判断有没有权限
    @TargetApi(Build.VERSION_CODES.M)
    private void getCameraPersimmions() {
        // On Android M and later, storage and camera access are checked at runtime; all missing
        // permissions are requested in one call under SDK_PERMISSION_REQUEST, and the camera then
        // starts from onRequestPermissionsResult. Earlier versions grant them at install, so the
        // camera starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                showCameraAction();
            }
        } else {
            showCameraAction();
        }
    }

    //判断有没有权限
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void getPickerPersimmions() {
        // Same check as the camera path but for storage only, ending in pickImage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                pickImage();
            }
        } else {
            pickImage();
        }
    }

    /**
     * Returns true when the permission is missing and a rationale should be shown, leaving the
     * caller to add it; when it is missing without a rationale it adds it itself and returns
     * false. Either way a missing permission lands in the list exactly once, and a granted one is
     * never added.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return false;
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Access counts as allowed only when the array is non-empty and every entry is granted.
        // Example: [GRANTED, DENIED] gives false and nothing starts.
        boolean isAllowed = grantResults != null && grantResults.length > 0;
        //查看申请权限请求的返回结果
        if (grantResults != null) {
            for (Integer results : grantResults) {
                if (results != PackageManager.PERMISSION_GRANTED) {
                    isAllowed = false;
                }
            }
        }
        // Both the camera and the picker flows share SDK_PERMISSION_REQUEST, so action, set in the
        // bottom menu, decides what to start; an empty grantResults array (an interrupted request)
        // starts nothing.
        if (isAllowed) {
            if (action == 1) {
                showCameraAction();
            } else if (action == 2) {
                pickImage();
            }
        }
    }

    /**
     * Routes each result by request code. Each branch that changes a field either sends it with
     * UserModel.modify, starts the image steps, or hands it to the gender page controler, except
     * MODIFY_CODE, which only updates the displayed text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                String gender = bundle.getString("gender");
                // The gender row changes at once, before the controler has done anything with the
                // new value.
                tv_gender.setText(gender);
                pageControler = PageControlerFactory.getPageControler(mContext, "gender");
                Bundle b = new Bundle();
                b.putString("value", gender);
                b.putString("id", "1");
                b.putString("type", "gender");
                b.putString("controlerType", "gender");
                if (pageControler != null) {
                    pageControler.onRequestStarted(b);
                }
            }

        } else if (requestCode == REQUEST_WINE) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                // The returned data string is shown and sent as hobby_drinking together with the
                // user's uid.
                String value = bundle.getString("data");
                tv_jiu.setText(value);

                User user = UserUtils.getLoginInfo(mContext).getData();
                UserModel model = new UserModel(mContext);
                Map<String, String> map = new HashMap<>();
                map.put("hobby_drinking", value);
                map.put("uid", user.getUid());
                requestHandle = model.modify(map, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            }

        } else if (requestCode == REQUEST_CAMERA) {
            // On a cancelled or failed capture the temp file is removed: delete is retried until
            // it succeeds, which also clears mTmpFile, or until the file no longer exists.
            if (resultCode != RESULT_OK) {
                while (true) {
                    if (mTmpFile != null && mTmpFile.exists()) {
                        boolean success = mTmpFile.delete();
                        if (success) {
                            mTmpFile = null;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                return;
            }
            // A background photo is uploaded as taken, while an avatar photo goes through
            // ClipActivity first.
            if (mTmpFile != null) {
                if (isSelcetBg) {
                    List<String> list = new ArrayList<>();
                    list.add(mTmpFile.getPath());
                    upload(list);
                } else {
                    starCropPhoto(Uri.fromFile(mTmpFile));
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Only the first selected path is used; it goes to upload for a background or
                // through ClipActivity for an avatar, as in the camera branch.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    if (isSelcetBg) {
                        List<String> list = new ArrayList<>();
                        list.add(mSelectPath.get(0));
                        upload(list);
                    } else {
                        String url = mSelectPath.get(0);
                        starCropPhoto(Uri.fromFile(new File(url)));
                    }
                }
            }
        } else if (requestCode == CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The cropped image is taken from the path of the returned data Uri and
                    // submitted directly, without the compression step that upload adds.
                    String path = data.getData().getPath();
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    submit(list);
                }
            }
        } else if (requestCode == MODIFY_CODE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // Finds the row by comparing the returned type with each title label; a type
                // matching no title changes nothing.
                Bundle b = data.getExtras();
                String type = b.getString("type");
                String value = b.getString("value");
                if (TextUtils.equals(type, tv_title_name.getText().toString())) {
                    tv_name.setText(value);
                } else if (TextUtils.equals(type, tv_title_nick.getText().toString())) {
                    tv_nick.setText(value);
                } else if (TextUtils.equals(type, tv_title_gender.getText().toString())) {
                    tv_gender.setText(value);
                } else if (TextUtils.equals(type, tv_title_card.getText().toString())) {
                    tv_card.setText(value);
                } else if (TextUtils.equals(type, tv_introduce_title.getText().toString())) {
                    tv_introduce.setText(value);
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                CityBean citybean = (CityBean) data.getSerializableExtra("city");
                CityBean provincebean = (CityBean) data.getSerializableExtra("province");
                StringBuilder builder = new StringBuilder();
                if (citybean != null && !TextUtils.isEmpty(citybean.getRegion_name())) {
                    builder.append("  ");
                    builder.append(provincebean.getRegion_name());
                }
                // The area row and the request both use the province and city region names; the
                // row text is the province, one space, then the city.
                tv_area.setText(provincebean.getRegion_name() + " " + citybean.getRegion_name());

                User user = UserUtils.getLoginInfo(mContext).getData();
                UserModel model = new UserModel(mContext);
                Map<String, String> map = new HashMap<>();
                map.put("province", provincebean.getRegion_name());
                map.put("city", citybean.getRegion_name());
                map.put("uid", user.getUid());
                requestHandle = model.modify(map, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            }
        }
    }

    /**
     * Opens ClipActivity on the image with mode 1 for the background and 0 for the avatar, and 200
     * as side_length; the result returns under CROP_PHOTO. A null Uri starts nothing.
     */
    public void starCropPhoto(Uri uri) {

        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, ClipActivity.class);
            intent.setData(uri);
            intent.putExtra("mode", isSelcetBg ? 1 : 0);
            intent.putExtra("side_length", 200);
            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    /**
     * Compresses the files and submits the compressed list. The single-file success callback does
     * nothing, so the flow goes on only through the list callback, and a compression failure shows
     * the upload-failed message.
     */
    private void upload(final List<String> list) {
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onFailed() {
                dialog.onDealFailed("上传失败");
            }

            @Override
            public void onSuccessed(String dest) {

            }

            @Override
            public void onSuccessed(List<String> destlist) {
                submit(destlist);
            }
        });
    }

    /**
     * Uploads the files with UploadUtils.ossUpload under the avatar/<uid>/ prefix, used for both
     * avatar and background, then saves the first returned URL through submitImage. With an empty
     * uid nothing is shown or uploaded.
     */
    public void submit(List<String> list) {
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        if (!TextUtils.isEmpty(uid)) {
            dialog.show("正在上传");
            UploadUtils uploadUtils = new UploadUtils(mContext);
            uploadUtils.ossUpload("avatar/" + uid + "/", list, new ProgressCallback() {

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish(List<String> urls) {
                    submitImage(urls.get(0));
                }

                @Override
                public void onFailed(String error) {
                    dialog.onDealFailed("上传失败");
                }
            });
        }
    }

    /**
     * Sends the uploaded URL as background_image when isSelcetBg is set and as image otherwise.
     * uid is filled only when a token is stored, so without one the request carries an empty uid.
     */
    private void submitImage(String url) {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        UserModel model = new UserModel(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        if(isSelcetBg) {
            params.put("background_image", url);
        } else {
            params.put("image", url);
        }
        requestHandle = model.modify(params, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
    }

    /**
     * Reply handler shared by every UserModel request here; onSuccess acts only on LoginRes
     * replies and treats each one as the new full login state.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof LoginRes) {
                dialog.onSuccessed("保存成功");
                LoginRes response = (LoginRes) entity;
                // Posting ModifyEvent and saving the reply as login info make later
                // UserUtils.getLoginInfo reads, including the one in onEventReceive, return this
                // reply.
                EventBus.getDefault().post(new ModifyEvent());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(response));
                // An empty avatar or background URL falls back to a bundled default image instead
                // of keeping the previous picture.
                if (!TextUtils.isEmpty(response.getData().getProfile_image_url())) {
                    ImageLoader.getInstance().displayImage(response.getData().getProfile_image_url(), iv_header, defaultOptions);
                } else {
                    iv_header.setImageResource(R.mipmap.icon_header_default);
                }

                if (!TextUtils.isEmpty(response.getData().getBackground_image())) {
                    ImageLoader.getInstance().displayImage(response.getData().getBackground_image(), iv_bg, defaultOptions);
                } else {
                    iv_bg.setImageResource(R.mipmap.icon_image_default);
                }
                ImageLoader.getInstance().resume();
                // Only nickname, gender, area, drinking hobby, birthday and the bind rows are
                // refreshed from the reply; the other rows keep their text.
                setText(tv_nick, response.getData().getUsername());

                setText(tv_gender, response.getData().getGender());

                // The area row is taken from cityname here, while initViews builds it from
                // province and city.
                if (!TextUtils.isEmpty(response.getData().getCityname())) {
                    tv_area.setText(response.getData().getCityname());
                }
                if (!TextUtils.isEmpty(response.getData().getHobby_drinking())) {
                    tv_jiu.setText(response.getData().getHobby_drinking());
                }

                if (!TextUtils.isEmpty(response.getData().getBirthday()) && !response.getData().getBirthday().equals("0000-00-00")) {
                    tv_birs.setText(response.getData().getBirthday());
                }

                // Bind rows are recomputed from the reply, so a successful bindThird switches its
                // row to the bound label and removes its listener.
                if (response.getData().isBindWechat()) {
                    tv_bind_weixin.setText("已绑定");
                    ll_bind_weixin.setOnClickListener(null);
                } else {
                    ll_bind_weixin.setOnClickListener(PersionalInfoActivty.this);
                }
                if (response.getData().isBindQQ()) {
                    tv_bind_qq.setText("已绑定");
                    ll_bind_qq.setOnClickListener(null);
                } else {
                    ll_bind_qq.setOnClickListener(PersionalInfoActivty.this);
                }

                if (response.getData().isBindWeibo()) {
                    tv_bind_weibo.setText("已绑定");
                    ll_bind_weibo.setOnClickListener(null);
                } else {
                    ll_bind_weibo.setOnClickListener(PersionalInfoActivty.this);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // Failure messages are shown only for LoginRes replies.
            if (entity instanceof LoginRes) {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A NetError supplies its own message for the toast; any other entity falls back to the
         * generic network error text.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            showToast(getString(R.string.net_error));

        }
    }

    private void initImageLoadingOption() {
        // Options show the default image while loading, for an empty URI and on failure, cache in
        // memory and on disk, and decode as RGB_565, which uses two bytes per pixel instead of
        // four.
        defaultOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_image_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_image_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_image_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * WeChat authorization callback. On completion it removes the stored WeChat authorization and
     * sends bindThird with bind_type wechat, connect_id from openid and connect2_id from unionid;
     * the other values read from data are not sent.
     */
    public UMAuthListener umAuthDataListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = data.get("openid");
            String unionid = data.get("unionid");
            String access_token = data.get("access_token");
            String refresh_token = data.get("refresh_token");
            String expires_in = data.get("expires_in");
            String screen_name = data.get("screen_name");
            String city = data.get("city");
            String province = data.get("prvinice");
            String country = data.get("country");
            String gender = data.get("gender");
            String profile_image_url = data.get("profile_image_url");
            mShareAPI.deleteOauth(PersionalInfoActivty.this.mContext, SHARE_MEDIA.WEIXIN, null);
            Map<String, String> map = new HashMap<>();
            String useruid = UserUtils.getLoginInfo(mContext).getData().getUid();
            map.put("uid", useruid);
            map.put("bind_type", "wechat");
            map.put("connect_id", openid);
            map.put("connect2_id", unionid);
            bindThrid(map);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * QQ callback: connect_id is the platform uid and connect2_id is empty; an error shows a toast
     * and a cancel does nothing.
     */
    public UMAuthListener qqAuthDataListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String screen_name = data.get("screen_name");
            String uid = data.get("uid");
            String access_token = data.get("access_token");
            String expires_in = data.get("expires_in");
            String gender = data.get("gender");
            String profile_image_url = data.get("profile_image_url");
            String is_yellow_year_vip = data.get("is_yellow_year_vip");
            String yellow_vip_level = data.get("yellow_vip_level");
            String city = data.get("city");
            String province = data.get("prvinice");

            mShareAPI.deleteOauth(PersionalInfoActivty.this.mContext, SHARE_MEDIA.QQ, null);

            Map<String, String> map = new HashMap<>();
            String useruid = UserUtils.getLoginInfo(mContext).getData().getUid();
            map.put("uid", useruid);
            map.put("bind_type", "qq");
            map.put("connect_id", uid);
            map.put("connect2_id", "");
            bindThrid(map);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail",
                    android.widget.Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    /**
     * Weibo callback, shaped like the QQ one with bind_type weibo; the stored SINA authorization
     * is removed before the bind request.
     */
    public UMAuthListener weiboAuthDataListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String uid = data.get("uid");
            String access_token = data.get("access_token");
            String refresh_token = data.get("refresh_token");
            String expires_in = data.get("expires_in");
            String screen_name = data.get("screen_name");
            String location = data.get("location");
            String profile_image_url = data.get("profile_image_url");
            String gender = data.get("gender");
            String followers_count = data.get("followers_count");
            String friends_count = data.get("friends_count");

            mShareAPI.deleteOauth(PersionalInfoActivty.this.mContext, SHARE_MEDIA.SINA, null);

            Map<String, String> map = new HashMap<>();
            String useruid = UserUtils.getLoginInfo(mContext).getData().getUid();
            map.put("uid", useruid);
            map.put("bind_type", "weibo");
            map.put("connect_id", uid);
            map.put("connect2_id", "");
            bindThrid(map);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail",
                    Toast.LENGTH_SHORT).show();
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Shows the progress dialog and sends the bind map with UserModel.bindThird;
     * PageResponseHandler then updates the bind rows from the reply.
     */
    protected void bindThrid(Map<String, String> map) {
        dialog.show();
        User user = UserUtils.getLoginInfo(mContext).getData();
        UserModel model = new UserModel(mContext);
        requestHandle = model.bindThird(map, new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
    }

    /**
     * Starts authorization for one platform; each platform has its own listener, and all three end
     * in bindThrid.
     */
    public void getWeixinPlatformInfo() {
        mShareAPI.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, umAuthDataListener);
    }

    public void getQQPlatformInfo() {
        mShareAPI.getPlatformInfo(mContext, SHARE_MEDIA.QQ, qqAuthDataListener);
    }

    public void getWeiBoPlatformInfo() {
        mShareAPI.getPlatformInfo(mContext, SHARE_MEDIA.SINA, weiboAuthDataListener);
    }
}
