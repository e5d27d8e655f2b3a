/*
 * Feedback screen where the user picks a type from a bottom menu, enters content and a contact,
 * and may attach up to three images from the camera or the album. The images appear in a
 * horizontal list that ends with an add tile until the list is full. On submit, content and
 * contact are checked first. With no images the feedback is posted at once; otherwise the images
 * are compressed, uploaded under feedback/<uid>/, and the returned URLs are posted with it. The
 * field action carries the picker source through the permission request, and mTmpFile carries the
 * image path to onActivityResult.
 */
package com.lorvavo.commonui.usermoduleui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileCompressUitls;
import com.lorvavo.baseutilslibrary.utils.ImageUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ImageBean;
import com.lorvavo.commonui.model.IndexModel;
import com.lorvavo.commonui.utils.AndroidBug5497Workaround;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.commonui.utils.UserConfirmDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;
import com.lorvavo.imagepickerlibrary.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for both the submit button and the type row; initEvents registers
 * it on each.
 */
public class FeedBackActivty extends BaseActivity implements View.OnClickListener{
    View container;
    private ScrollView sv_content;
    private LinearLayout view_content;
    LinearLayout ll_feedback_type;
    TextView tv_feedback_type;
    EditText et_feedback;
    RecyclerView list;
    EditText et_contact_type;
    TextView btn_submit;

    /**
     * Feedback type labels. showTypeMenu gives each option an id equal to its index here, and the
     * chosen label becomes the type parameter of the request.
     */
    String[] types = new String[]{"注册/登录/密码相关","清单/下单/支付相关","卡顿/白屏/闪退问题","其他问题"};

    ImageAdapter adapter;

    /**
     * Request code for the album selector; onActivityResult reads its paths from the select_result
     * extra.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CIRCLE = 3;


    /**
     * Path holder for the newest image: the camera output file made in showCameraAction, or the
     * first album result. onActivityResult adds its path to the list.
     */
    File mTmpFile;
    /**
     * Request code for the system camera intent started in showCameraAction.
     */
    private static final int REQUEST_CAMERA = 100;

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * One request code shared by the camera and album permission requests.
     * onRequestPermissionsResult does not compare it and decides what to resume from action alone.
     */
    private final     int     SDK_PERMISSION_REQUEST = 127;
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110;


    /**
     * Picker source chosen in showPickerMenu: 1 for camera, 2 for album. It is kept so the
     * permission callback can resume the right flow, and its initial 0 resumes nothing.
     */
    int action;
    private ArrayList<String> mSelectPath;
    /**
     * These overrides, down to getRightClickListener, return the status bar and top bar settings
     * that BaseActivity reads: light status icons, a back icon on the left, a title, and no right
     * button.
     */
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
    protected int getContentViewResId() {
        return R.layout.activity_feedback2;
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
    public String getTitleString() {
        return "意见反馈";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.black;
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
     * The top bar back button goes through onBackPressed, so it gets the same exit confirmation as
     * the system back key.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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

    @Override
    public void onBackPressed() {
        // The screen closes at once only when both text fields are empty and no image is attached.
        // With zero images the list holds just the add tile (size 1), so a size above 1 means at
        // least one image. Any typed text or any image shows the exit dialog instead.
        if (TextUtils.isEmpty(et_contact_type.getText().toString()) && TextUtils.isEmpty(et_feedback.getText().toString())){
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 1){
                createExitDialog();
            }else {
                finish();
                super.onBackPressed();
            }
        }else {
            createExitDialog();
        }

    }


    @Override
    protected void initViews() {
        AndroidBug5497Workaround.assistActivity(this);
        super.initViews();
        AutoUtils.auto(this);
        container = findViewById(R.id.container);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        view_content = (LinearLayout) findViewById(R.id.view_content);
        ll_feedback_type = (LinearLayout) findViewById(R.id.ll_feedback_type);
        tv_feedback_type = (TextView) findViewById(R.id.tv_feedback_type);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        list = (RecyclerView) findViewById(R.id.list);
        et_contact_type = (EditText) findViewById(R.id.et_contact_type);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        // Called only after the lookups above, because it sets the adapter on list, which must
        // already be found.
        initListView();
    }

    /**
     * On each global layout pass, reads the visible window frame of container to work out how much
     * of the screen the soft keyboard covers.
     */
    protected void setListener() {
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                container.getWindowVisibleDisplayFrame(r);

                int screenHeight = container.getRootView().getHeight();
                // The keyboard height is the root view height minus the bottom of the visible
                // frame. For example, a 1920 px root with a visible bottom of 1200 gives 720 px;
                // with no keyboard the result is about 0.
                int keypadHeight = screenHeight - r.bottom;
            }
        });
    }

    protected void initListView() {
        adapter = new ImageAdapter(mContext);
        adapter.setList(new ArrayList<ImageBean>());
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        // The list always starts as a single add tile (empty path, isAdd true). Images are
        // inserted ahead of it, and it is removed when the third image arrives.
        adapter.getList().add(new ImageBean("",true));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_submit.setOnClickListener(this);
        ll_feedback_type.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }




    /**
     * 压缩选中的图片，压缩成功后提交到oss
     * @param list
     */
    private void upload(List<String> list){
        // The shared dialog stays up through compression, upload and the request. It ends in
        // onSuccessed or onDealFailed along each path below.
        dialog.show();
        // Compression runs asynchronously. The list overload of onSuccessed hands the compressed
        // paths on to the upload, and a failure ends the dialog with an error message.
        FileCompressUitls.getCompressFile(mContext, list, new FileCompressUitls.CompressCallback() {
            @Override
            public void onFailed() {
                dialog.onDealFailed("图片上传失败");
            }

            @Override
            public void onSuccessed(List<String> destlist) {
                submitImage2OSS(destlist);
            }

            @Override
            public void onSuccessed(String url) {

            }
        });
    }

    /**
     * 把从相册和拍照拿到的图片提交到oss
     * @param list
     */
    public void submitImage2OSS(final List<String> list){
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        // Uploads happen only for a logged-in uid, with objects placed under feedback/<uid>/. With
        // an empty uid, neither the upload nor the feedback request starts.
        if (!TextUtils.isEmpty(uid)){
            UploadUtils uploadUtils =new UploadUtils(mContext);

            String fileName = "feedback/"+uid+"/";
            uploadUtils.ossUpload(fileName,list,new ProgressCallback() {
                @Override
                public void onProgress(int progress) {
                }
                @Override
                public void onFinish(List<String> result) {
                    // result holds the uploaded image addresses, which become the image array of
                    // the feedback request.
                    submitFeedback(result);
                }
                @Override
                public void onFailed(String url) {
                    dialog.onDealFailed("图片上传失败");
                }
            });

        }
    }
    /**
     * 提交意见反馈
     * @param list
     */
    private void submitFeedback(List<String> list) {
        // The uid is read only when a token exists; otherwise the request carries an empty uid.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        IndexModel model = new IndexModel(mContext);

        Map<String,String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("type",tv_feedback_type.getText().toString());
        params.put("content",et_feedback.getText().toString());
        params.put("consignee",et_contact_type.getText().toString());

        // Image URLs travel as a separate JSON array. For text-only feedback, the empty list
        // produces an empty array.
        JSONArray jsonArray = new JSONArray();
        for (String url : list) {
            jsonArray.add(url);
        }
        // requestHandle keeps the running request, and PageResponseHandler receives the parsed
        // BaseEntity.
        requestHandle =  model.feedback(params,jsonArray,new ResponseHandler(new PageResponseHandler(mContext),BaseEntity.class));

    }

    /**
     * Maps each request outcome onto the shared dialog or a toast. Success closes the screen;
     * failures and network errors leave it open so the user can retry.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }
        @Override
        public void onSuccess(BaseEntity o) {

            dialog.onSuccessed("提交成功");
            // finish runs 1200 ms later so the success state of the dialog is visible before the
            // screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1200);

        }

        @Override
        public void onFail(BaseEntity o) {
            // Shows the message returned by the server in the dialog.
            dialog.onDealFailed(o.msg);
        }
        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity notNetworkEntity) {
            super.notNetwork(notNetworkEntity);
            onNetError();
            // A NetError carries its own message. Any other entity falls back to the generic
            // net_error string.
            if (notNetworkEntity instanceof NetError)
                showToast(notNetworkEntity.msg);
            else
                showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    /**
     * 校验提交信息
     */
    private boolean checkRegular() {
        // Content is checked before contact, so only the first missing field is reported. Input
        // made only of whitespace counts as empty. The feedback type is not checked here.
        if (TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
            showToast("请输入反馈内容");
            return false;
        } else if (TextUtils.isEmpty(et_contact_type.getText().toString().trim())) {
            showToast("请输入联系方式");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after a previous tap are ignored, so a double tap cannot submit
        // twice or open two menus.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.btn_submit) {
            if (checkRegular()) {
                // A size above 1 means at least one image: [add] has size 1, [img, add] has size
                // 2, and a full [img, img, img] has size 3.
                if (adapter != null && adapter.getList()!=null && adapter.getList().size()>1){
                    List<String> list = new ArrayList<String>();
                    for (ImageBean imageBean : adapter.getList()) {
                         // The add tile is skipped, so only real image paths are compressed and
                         // uploaded.
                         if (!imageBean.isAdd){
                             list.add(imageBean.getPath());
                            }
                    }
                      upload(list);
                }else {
                    submitFeedback(new ArrayList<String>());
                }
            }
        } else if (v.getId() == R.id.ll_feedback_type) {
            showTypeMenu();
        }
    }

    /**
     * 显示类型菜单
     */
    private void showTypeMenu() {

        List<BottomMenu.Option> list = new ArrayList<>();
        // Each option id equals its index in types, and onOptionClick uses that id to look the
        // label up again.
        BottomMenu.Option option = new BottomMenu.Option(types[0], 0);
        list.add(option);
        BottomMenu.Option option1 = new BottomMenu.Option(types[1], 1);
        list.add(option1);
        BottomMenu.Option option2 = new BottomMenu.Option(types[2], 2);
        list.add(option2);
        BottomMenu.Option option3 = new BottomMenu.Option(types[3], 3);
        list.add(option3);


        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
               tv_feedback_type.setText(types[operation.getId()]);
                bottomMenu.dismiss();
            }
        });
    }

    /**
     * 显示选择菜单
     */
    private void showPickerMenu() {

        List<BottomMenu.Option> list = new ArrayList<>();
        // Ids 1 and 2 are saved in action before either flow starts. The camera goes through the
        // permission check first, while the album calls pickImage directly.
        BottomMenu.Option option = new BottomMenu.Option("拍照", 1);
        list.add(option);
        BottomMenu.Option option2 = new BottomMenu.Option("从手机相册选择", 2);
        list.add(option2);

        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                if (operation.getId() == 1) { //拍照
                    action = 1;
                    getCameraPersimmions();
                }else if (operation.getId() == 2) { //相册选择
                    action = 2;
                    pickImage();
                }
                bottomMenu.dismiss();
            }
        });
    }

    /**
     * Opens the image selector in single-choice mode, without a camera tile or preselected images.
     * The result returns under REQUEST_IMAGE.
     */
    private void pickImage() {

        MultiImageSelector selector = MultiImageSelector.create(mContext);

        boolean showCamera = false;
        selector.showCamera(showCamera);

        selector.single();

        selector.origin(null);
        selector.start(mContext, REQUEST_IMAGE);

    }

    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, which leads to
        // the no-camera toast.
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            try {
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The intent is sent only when the temp file exists on disk; the camera writes the
            // photo into that file.
            if (mTmpFile != null && mTmpFile.exists()) {
                int currentapiVersion = Build.VERSION.SDK_INT;
                Log.e("currentapiVersion","currentapiVersion====>"+currentapiVersion);

                if (currentapiVersion < Build.VERSION_CODES.N){
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    // 开启系统相机
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                }else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                }

            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so the camera opens at once. On M
     * and later, missing storage or camera permissions are requested, and the camera opens later
     * from onRequestPermissionsResult; if both are already granted it opens now.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getCameraPersimmions() {
        // 先判断是否有权限。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            //先判读有木有权限 ，没有就在返回结果中去添加
            if(addPermission(permissions,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(addPermission(permissions,Manifest.permission.CAMERA)){
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }else {
                //说明权限都已经通过，可以做你想做的事情去
                showCameraAction();
            }
        } else {
            showCameraAction();
        }
    }

    /**
     * Follows the same flow as the camera check, but asks only for storage and ends in pickImage.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void getPickerPersimmions() {
        // 先判断是否有权限。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            //先判读有木有权限 ，没有就在返回结果中去添加
            if(addPermission(permissions,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }else {
                //说明权限都已经通过，可以做你想做的事情去
                pickImage();
            }
        } else {
            pickImage();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            // Both branches lead to the permission being requested; the return value only decides
            // whether this method or its caller adds it.
            if (shouldShowRequestPermissionRationale(permission)){
                return true;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isAllowed=grantResults != null && grantResults.length > 0;

        // An interrupted request (empty grantResults) or any single denial stops the pending
        // action. The request code is not compared, so action alone decides what runs.
        if (grantResults != null) {
            for(Integer result:grantResults){
                if(result!=PackageManager.PERMISSION_GRANTED){
                    isAllowed=false;
                }
            }
        }
        // action 1 resumes the camera and action 2 the album, without checking permissions again.
        if (isAllowed) {
            if (action == 1){
                showCameraAction();
            }else if (action == 2){
                pickImage();
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    // Limits the list to three images. Trace: [add] takes the image at index 0,
                    // giving [img, add]; the next goes to index 1, giving [img, img, add]. At size
                    // 3 the add tile at index 2 is removed and the image appended, giving [img,
                    // img, img], which leaves no tile for adding more.
                    if (adapter.getList().size() == 3){
                        adapter.getList().remove(2);
                        adapter.notifyItemRemoved(2);
                        adapter.getList().add(new ImageBean(mTmpFile.getPath(),false));
                        adapter.notifyItemInserted(2);
                    }else {
                        // index is taken before the insert, so it is the slot the new image fills
                        // just ahead of the add tile.
                        int index = adapter.getList().size() - 1;
                        adapter.getList().add(adapter.getList().size()-1,new ImageBean(mTmpFile.getPath(),false));
                        adapter.notifyItemInserted(index);
                    }
                }
            } else {
                // A cancelled capture deletes the temp file. The loop repeats delete until it
                // reports success, which sets mTmpFile to null, or until the file no longer
                // exists.
                while (mTmpFile != null && mTmpFile.exists()){
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取选择结果
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0){
                    mTmpFile = new File(mSelectPath.get(0));
                    if (adapter.getList().size() == 3){
                        adapter.getList().remove(2);
                        adapter.notifyItemRemoved(2);
                        adapter.getList().add(new ImageBean(mTmpFile.getPath(),false));
                        adapter.notifyItemInserted(2);
                    }else {
                        int index = adapter.getList().size() - 1;
                        adapter.getList().add(adapter.getList().size()-1,new ImageBean(mTmpFile.getPath(),false));
                        adapter.notifyItemInserted(index);
                    }
                }
            }
        }
    }

    /**
     * Confirming closes the screen without submitting; cancelling only closes the dialog.
     */
    public void createExitDialog() {
        new UserConfirmDialog(mContext, R.style.dialog_style).setBtnTilte("取消", "退出")
                .setData("是否退出此次反馈？")
                .setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
            @Override
            public void onUserConfirm(UserConfirmDialog userConfirmDialog) {
                userConfirmDialog.dismiss();
                finish();
            }

            @Override
            public void onUserCancel(UserConfirmDialog userConfirmDialog) {
                userConfirmDialog.dismiss();
            }
        }).show();
    }


    /**
     * Adapter over the activity's image list, where isAdd entries are the add tile and all others
     * are image paths. The activity changes getList directly and makes the notify calls itself.
     */
    class ImageAdapter extends RecyclerView.Adapter {
        List<ImageBean> list;

        public List<ImageBean> getList() {
            return list;
        }

        public void setList(List<ImageBean> list) {
            this.list = list;
        }

        DisplayImageOptions defaultOptions;
        public ImageAdapter(Context mContext) {
            initImageLoadingOption();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the inflater does not apply the layout params of the
            // row's XML root.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_edit,null);
            AutoUtils.auto(view);
            return new HolderViewImageList(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final HolderViewImageList mHolder = (HolderViewImageList)holder;
            final ImageBean bean = list.get(position);
            // Rows are recycled, so each branch resets the rotation, delete visibility and click
            // listener that the other kind of entry may have left behind.
            if (bean.isAdd) {
                mHolder.iv_image.setRotation(0);
                mHolder.iv_image.setImageResource(R.drawable.icon_note_addphoto);
                mHolder.ll_delete.setVisibility(View.GONE);
                mHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPickerMenu();
                    }
                });
            }else {
                mHolder.iv_image.setOnClickListener(null);
                mHolder.ll_delete.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getPath())) {
                    mHolder.iv_image.setRotation(ImageUtils.getDegrees(bean.getPath()));
                    ImageLoader.getInstance().displayImage("file://" + bean.getPath(),mHolder.iv_image,defaultOptions);
                } else {
                    mHolder.iv_image.setRotation(0);
                    mHolder.iv_image.setImageResource(R.mipmap.icon_image_default);
                }
                mHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseUtils.isFastDoubleClick()) {
                            return;
                        }
                        // The position is looked up again because the bound position becomes stale
                        // once an earlier row is removed without this row being rebound.
                        int position = adapter.getList().indexOf(bean);
                        adapter.getList().remove(position);
                        adapter.notifyItemRemoved(position);

                        // If the last entry is still an image, the list was full, [img, img, img],
                        // and had no add tile. One is appended 200 ms later, so the insert comes
                        // after the removal.
                        ImageBean item = adapter.getList().get(adapter.getList().size() - 1);
                        if (!item.isAdd){
                            //先删除后添加
                          tv_feedback_type.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  adapter.getList().add(new ImageBean("",true));
                                  adapter.notifyItemInserted(adapter.getList().size()-1);
                              }
                          },200);
                        }
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as empty.
            return list == null ? 0 : list.size();
        }

        private void initImageLoadingOption() {
            // Shows the default icon while loading, for an empty URI and on failure. Images are
            // cached in memory and on disk and decoded unscaled in RGB_565, which uses 2 bytes per
            // pixel instead of 4, after a 100 ms delay.
            defaultOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.icon_image_default)
                    .showImageForEmptyUri(R.mipmap.icon_image_default)
                    .showImageOnFail(R.mipmap.icon_image_default).cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100).build();
        }



    }

    /**
     * ButterKnife.bind fills iv_image and ll_delete through
     * FeedBackActivty$HolderViewImageList_ViewBinding. That class assigns the fields directly, so
     * they must not be private.
     */
    class HolderViewImageList extends RecyclerView.ViewHolder {
        View itemView;

        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.ll_delete)
        LinearLayout ll_delete;

        public HolderViewImageList(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
