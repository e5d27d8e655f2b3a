/*
 * Runs the screen shown after a world-end audio story is published: the user picks a price, then
 * taps a share target. Each tap saves the grid position and starts a chain. checkAudioPrice works
 * out money from tab_selected and posts it through requestAudioPrice. On success,
 * PageResponseHandler asks for the share info with the same money, fills shareBean from the reply
 * and, 200 ms later, calls showShareDialog. That method sends the bean to the friend picker, the
 * note screen or a social platform through the share SDK. The id, tab_selected, share_position,
 * money, shareBean and requestHandle fields are shared across this chain.
 */
package com.lorvavo.xygs.activity.world;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.ShareAplication;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.componentlibrary.utils.ShareItem;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.activity.message.ShareFriendSelectActivity;
import com.lorvavo.componentlibrary.view.ShareAdapter;
import com.lorvavo.xygs.entity.WordEndRecommendInfoRes;
import com.lorvavo.xygs.entity.WorldEndPriceSetRes;
import com.lorvavo.xygs.model.WorldEndModel;
import com.lorvavo.xygs.utils.IntentUtils;
import com.lorvavo.xygs.utils.NumUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for the close button, the three price tabs, the custom amount
 * field and the group background.
 */
public class PublishSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.issue_notes_close)
    ImageView issueNotesClose;
    @BindView(R.id.rv_share)
    RecyclerView rv_share;
    /**
     * Backs the share grid, with one ShareItem per index of icon1 and tittle1.
     */
    private List<ShareItem> data = new ArrayList<>();

    /**
     * Seven share targets whose order is the share_position contract in showShareDialog: 0 friend
     * picker, 1 note, 2 to 6 the social platforms.
     */
    int[] icon1 = new int[]{R.mipmap.icon_share_xianyu_friend, R.mipmap.icon_share_xianyu_note, R.mipmap.icon_share_weixin,
            R.mipmap.icon_share_circle, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone, R.mipmap.icon_share_weibo};
    /**
     * Read in step with icon1 by index up to icon1.length, so it must have at least as many
     * entries as icon1.
     */
    String[] tittle1 = new String[]{"咸鱼好友", "咸鱼小记", "微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};

    @BindView(R.id.tv_oneyuan)
    TextView tv_oneyuan;
    @BindView(R.id.tv_custom_money)
    TextView tv_custom_money;
    @BindView(R.id.tv_free_money)
    TextView tv_free_money;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.ll_custom_money)
    LinearLayout ll_custom_money;
    @BindView(R.id.et_custom_money)
    EditText et_custom_money;
    private ShareAdapter shareAdapter;
    ShareBean shareBean;
    /**
     * Selected price tab: 0 one yuan, 1 custom amount, 2 free; set only by switchMoney and read by
     * checkAudioPrice, which prices any other value at 0.
     */
    private int tab_selected;
    /**
     * Grid index of the last tapped share target, stored at tap time and read only when both
     * network requests have succeeded.
     */
    private int share_position;
    String abc = "";
    /**
     * Audio id from the launching intent; -1 means none was passed, and that is still sent as
     * audio_id.
     */
    private int id=-1;
    /**
     * Price last computed by checkAudioPrice; requestRecommendInfo sends it again, so it must be
     * set before that request runs.
     */
    private double money=1.00;
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        id=getIntent().getIntExtra("id",-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ExitApplication, whose exit() the close button calls.
        ExitApplication.getInstance().addActivity(mContext);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_publish_wordend_success;
    }
    String scaleSuffix="";
    @Override
    protected void initViews() {
        super.initViews();

        AutoUtils.auto(this);
        // ButterKnife fills the @BindView fields here, and the listener setup below dereferences
        // them, so binding must come first.
        ButterKnife.bind(this);

        issueNotesClose.setOnClickListener(this);
        tv_oneyuan.setOnClickListener(this);
        tv_custom_money.setOnClickListener(this);
        et_custom_money.setOnClickListener(this);
        tv_free_money.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        // On gaining focus the field selects the custom tab and strips any "￥" so the user edits a
        // bare number. On losing focus, text without "￥" is reformatted through
        // NumUtils.getScale2String.
        et_custom_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_custom_money.setHint("");
                    switchMoney(1);
                    if(!TextUtils.isEmpty(et_custom_money.getText().toString())&&et_custom_money.getText().toString().contains("￥")){
                        et_custom_money.setText(et_custom_money.getText().toString().replace("￥","").trim());
                        et_custom_money.setSelection(et_custom_money.getText().length());
                    }
                }else {
                    if(!TextUtils.isEmpty(et_custom_money.getText().toString())&&!et_custom_money.getText().toString().contains("￥")){
                        et_custom_money.setText(NumUtils.getScale2String(Double.valueOf(et_custom_money.getText().toString())));
                    }
                    // Collapses the keyboard whenever the field loses focus, including when
                    // checkAudioPrice or onClick clears it.
                    BaseUtils.hideInputMethod(mContext);
                }

            }
        });
        // Focus is turned off by checkAudioPrice and several click cases, so a touch restores
        // focusability before focusing; returning false lets the EditText still handle the touch
        // itself.
        et_custom_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_custom_money.setCursorVisible(true);
                et_custom_money.setFocusable(true);
                et_custom_money.setFocusableInTouchMode(true);
                et_custom_money.requestFocus();

                return false;

            }
        });
        et_custom_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the caret at the end of the text before each edit.
                if(!TextUtils.isEmpty(s)){
                    et_custom_money.setSelection(s.length());
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Limits input to two decimals: for "12.345" the dot is at 2 and 6-1-2=3
                    // exceeds 2, so the text is cut to indices 0 to 5, giving "12.34". setText
                    // runs this watcher again on the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
                        et_custom_money.setText(s);
                        et_custom_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the caret placed after both characters.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_custom_money.setText(s);
                    et_custom_money.setSelection(2);
                }

                // A leading zero not followed by a dot collapses the text to "0", so "05" becomes
                // "0" while "0.5" is kept; returning stops further checks on the stale text.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_custom_money.setText(s.subSequence(0, 1));
                        et_custom_money.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fills the grid list; changeShareLayout clears it and refills it the same way, so running
        // both does not duplicate items.
        for (int i = 0; i < icon1.length; i++) {
            ShareItem shareItem = new ShareItem();
            shareItem.setIcon(icon1[i]);
            shareItem.setTitle(tittle1[i]);
            data.add(shareItem);
        }
        shareAdapter = new ShareAdapter(mContext, data);
        // Four columns, so the seven targets take two rows.
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 4);
        rv_share.setLayoutManager(manager1);
        rv_share.setAdapter(shareAdapter);

        // Title and description here are defaults; the share-info reply replaces the description
        // and image and rebuilds the target URL before any share.
        shareBean = new ShareBean();

        shareBean.setTitle("我在世界尽头发布了一个语音故事，只存在这世上120秒");
        shareBean.setDescription("滴答滴答，120、119、118、117、116、115、114、113、112、111、110、109、108、107、106、105、104、103、102、101、100、99…");
        shareBean.setType("wordend");
        // Without an id the target URL is left unset.
        if (id!=-1){
            shareBean.setTarget_url(BaseConfig.ShareURL.wordend(String.valueOf(id)));
        }



        // A tap does not share at once; it starts the price request chain, and the share happens
        // only after both requests succeed.
        shareAdapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//分享
                share_position = position;
                checkAudioPrice();


            }
        });
        changeShareLayout();


    }

    /**
     * Sends shareBean to the target at share_position. Position 0 hands the bean to the friend
     * picker through static state in ShareAplication, 1 goes through IntentUtils.shareToNote, and
     * 2 to 6 go through share(). Any other position does nothing.
     */
    private void showShareDialog() {
        switch (share_position) {
            case 0:
                ShareAplication.setShareBean(shareBean);
                ShareAplication.setShare(true);
                Intent intent = new Intent(mContext, ShareFriendSelectActivity.class);
                startActivity(intent);
                break;
            case 1:
                IntentUtils.shareToNote(mContext, shareBean);
                break;
            case 2:
                share(shareBean, SHARE_MEDIA.WEIXIN);
                break;
            case 3:
                share(shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 4:
                share(shareBean, SHARE_MEDIA.QQ);
                break;
            case 5:
                share(shareBean, SHARE_MEDIA.QZONE);
                break;
            case 6:
               share(shareBean, SHARE_MEDIA.SINA);
                break;


        }

    }

    /**
     * First commits or resets the custom field, the same as tapping the background: with text,
     * focus is cleared, which runs the focus-loss branch that reformats the text; when empty, the
     * hint comes back.
     */
    private void checkAudioPrice() {
        if(!TextUtils.isEmpty(et_custom_money.getText().toString())){
            et_custom_money.setFocusable(false);
            et_custom_money.clearFocus();
            et_custom_money.setCursorVisible(true);
        }else {
            et_custom_money.setCursorVisible(false);
            et_custom_money.setHint("自定义酒钱");
        }

        // For the custom tab the first character of the text is dropped before parsing, so
        // "￥12.50" parses "12.50" to 12.5; an empty field gives 0.0. Free and unknown tabs give
        // 0.0.
        if (tab_selected==0){
            money=1.00;
        }else if (tab_selected==1){
            if (!TextUtils.isEmpty(et_custom_money.getText().toString())){
                money=Double.valueOf(et_custom_money.getText().toString().substring(1,et_custom_money.getText().toString().length()));

            }else {
                money=0.00;
            }


        }else {
            money=0.00;
        }

        // Sends the double's Java string form, so 1.00 goes out as "1.0" and 12.5 as "12.5".
        requestAudioPrice(money+"");
    }

    // 分享数据
    private void share(ShareBean bean, SHARE_MEDIA shareMedia) {
        if (bean != null) {
            ShareAction share = new ShareAction(mContext)
                    .setPlatform(shareMedia);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                share.withSubject(bean.getTitle());
            }

            // Weibo gets plain text: the description, the target URL and appendVaule joined by
            // spaces, with the image as direct media. All other platforms get a web link card when
            // a target URL exists.
            if (shareMedia == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(bean.getDescription())) {
                    share.withText(bean.getDescription() + " " + bean.getTarget_url()+" "+appendVaule);
                }
                // When isShotShare is false the image is a remote URL; a resize query for a
                // 120x120 fill thumbnail is appended, and the bundled app logo is used if the URL
                // is empty. When it is true the image is read as a local file path.
                if (!bean.isShotShare()) {
                    if (!TextUtils.isEmpty(bean.getImage())) {
                        UMImage umImage = new UMImage(mContext, bean.getImage()+ "?x-oss-process=image/resize,m_fill,h_120,w_120");
                        share.withMedia(umImage);
                    } else {
                        UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                        share.withMedia(umImage);
                    }
                } else {
                    UMImage umImage = new UMImage(mContext, new File(bean.getImage()));
                    share.withMedia(umImage);
                }

            } else {

                if (!TextUtils.isEmpty(bean.getDescription())) {
                    share.withText(bean.getDescription());
                }
                // Outside Weibo the raw image is attached first; the link card below is attached
                // too whenever a target URL is present.
                UMImage image = new UMImage(mContext, bean.getImage());
                share.withMedia(image);

                if (!TextUtils.isEmpty(bean.getTarget_url())) {
                    UMWeb web = new UMWeb(bean.getTarget_url());
                    web.setTitle(bean.getTitle());
                    web.setDescription(bean.getDescription());
                    if (!bean.isShotShare()) {
                        if (!TextUtils.isEmpty(bean.getImage())) {
                            UMImage umImage = new UMImage(mContext, bean.getImage()+"?x-oss-process=image/resize,m_fill,h_120,w_120");
                            web.setThumb(umImage);
                        } else {
                            UMImage umImage = new UMImage(mContext, R.mipmap.app_share_logo);
                            web.setThumb(umImage);
                        }
                    } else {
                        UMImage umImage = new UMImage(mContext, new File(bean.getImage()));
                        web.setThumb(umImage);
                    }
                    share.withMedia(web);
                }

            }


            // Results come back to umShareListener, which shows a toast for each outcome.
            share.setCallback(umShareListener);

            share.share();
        }
    }
    /**
     * Promotion text appended only to Weibo shares.
     */
    String appendVaule="（下载@咸鱼故事App，60秒语音故事社区！全民参与，故事换酒！）";

    /**
     * Maps each SDK platform to a display name for the toast; any platform not listed shows an
     * empty name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.QZONE) {
                platname = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }

            Toast.makeText(mContext, platname + " 分享成功啦", Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.QZONE) {
                platname = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }

            Toast.makeText(mContext, platname + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                // Error detail is logged only when the SDK supplies a throwable.
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platname = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platname = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platname = "朋友圈";
            } else if (platform == SHARE_MEDIA.QQ) {
                platname = "QQ";
            } else if (platform == SHARE_MEDIA.QZONE) {
                platname = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                platname = "微博";
            }

            Toast.makeText(mContext, platname + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background commits a filled custom amount by dropping focus with the
            // text kept; an empty field instead hides the caret and shows the hint again.
            case R.id.ll_group:
                if(!TextUtils.isEmpty(et_custom_money.getText().toString())){
                    et_custom_money.setFocusable(false);
                    et_custom_money.clearFocus();
                    et_custom_money.setCursorVisible(true);
                }else {
                    et_custom_money.setCursorVisible(false);
                    et_custom_money.setHint("自定义酒钱");
                }
                break;
            case R.id.issue_notes_close:
                // Ends the screens registered with ExitApplication, this one included.
                ExitApplication.getInstance().exit();
                break;
            // One-yuan tab: the custom field goes back to its label, the keyboard closes, the
            // field is committed or reset, and tab 0 is highlighted.
            case R.id.tv_oneyuan:
                et_custom_money.setVisibility(View.GONE);
                tv_custom_money.setVisibility(View.VISIBLE);
                BaseUtils.hideInputMethod(mContext);
                if(!TextUtils.isEmpty(et_custom_money.getText().toString())){
                    et_custom_money.setFocusable(false);
                    et_custom_money.clearFocus();
                    et_custom_money.setCursorVisible(true);
                }else {
                    et_custom_money.setCursorVisible(false);
                    et_custom_money.setHint("自定义酒钱");
                }


                switchMoney(0);
                break;
            // Custom tab: shows the edit field in place of its label, focuses it, highlights tab 1
            // and opens the keyboard after a 150 ms delay.
            case R.id.tv_custom_money:
                et_custom_money.setVisibility(View.VISIBLE);
                tv_custom_money.setVisibility(View.GONE);
                et_custom_money.setFocusable(true);
                et_custom_money.setFocusableInTouchMode(true);
                et_custom_money.requestFocus();
                et_custom_money.setCursorVisible(true);
                switchMoney(1);

                et_custom_money.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseUtils.showInputMethod(mContext);
                    }
                }, 150);
                break;
            // Free tab: hides the custom field and keyboard in the same way as the one-yuan tab,
            // then highlights tab 2.
            case R.id.tv_free_money:
                et_custom_money.setVisibility(View.GONE);
                tv_custom_money.setVisibility(View.VISIBLE);
                BaseUtils.hideInputMethod(mContext);
                if(!TextUtils.isEmpty(et_custom_money.getText().toString())){
                    et_custom_money.setFocusable(false);
                    et_custom_money.clearFocus();
                    et_custom_money.setCursorVisible(true);
                }else {
                    et_custom_money.setCursorVisible(false);
                    et_custom_money.setHint("自定义酒钱");
                }
                switchMoney(2);

                break;
        }
    }


    /**
     * Rebuilds the grid items from the two arrays and redraws the adapter; the result matches the
     * list built in initViews.
     */
    private void changeShareLayout() {
        data.clear();
        for (int i = 0; i < icon1.length; i++) {
            ShareItem shareItem = new ShareItem();
            shareItem.setIcon(icon1[i]);
            shareItem.setTitle(tittle1[i]);
            data.add(shareItem);
        }
        shareAdapter.notifyDataSetChanged();

    }

    /**
     * Records the tab and restyles the three price controls: the chosen one gets the filled red
     * background with white text, the others a red border with accent text. Case 3 leaves all
     * three unselected, and other values only set tab_selected.
     */
    private void switchMoney(int position) {
        tab_selected = position;
        switch (position) {
            case 0:
                tv_oneyuan.setBackgroundResource(R.drawable.tv_red_bg);
                tv_oneyuan.setTextColor(mContext.getResources().getColor(R.color.white));

                ll_custom_money.setBackgroundResource(R.drawable.tv_red_border);
                et_custom_money.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));
                tv_free_money.setBackgroundResource(R.drawable.tv_red_border);
                tv_free_money.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));
                break;
            case 1:
                tv_oneyuan.setBackgroundResource(R.drawable.tv_red_border);
                tv_oneyuan.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));

                ll_custom_money.setBackgroundResource(R.drawable.tv_red_bg);
                et_custom_money.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_free_money.setBackgroundResource(R.drawable.tv_red_border);
                tv_free_money.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));
                break;
            case 2:
                tv_oneyuan.setBackgroundResource(R.drawable.tv_red_border);
                tv_oneyuan.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));

                ll_custom_money.setBackgroundResource(R.drawable.tv_red_border);
                et_custom_money.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));
                tv_free_money.setBackgroundResource(R.drawable.tv_red_bg);
                tv_free_money.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 3:
                tv_oneyuan.setBackgroundResource(R.drawable.tv_red_border);
                tv_oneyuan.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));

                ll_custom_money.setBackgroundResource(R.drawable.tv_red_border);
                et_custom_money.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));
                tv_free_money.setBackgroundResource(R.drawable.tv_red_border);
                tv_free_money.setTextColor(mContext.getResources().getColor(R.color.color_ff6b6b));
                break;
        }
    }
    //设置音频的费用
    protected void requestAudioPrice(String price) {
        // Shows the progress dialog for the whole chain. requestHandle is shared with
        // requestRecommendInfo, so a new tap cancels whichever request is still pending.
        dialog.show();
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> params = new HashMap<String, String>();
        String uid="";
        // A uid is sent only when a login token exists; otherwise it is sent empty.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid=UserUtils.getLoginInfo(mContext).getData().getUid();
        } else {
            uid="";
        }

        params.put("uid", uid);
        params.put("audio_id",String.valueOf(id));
        params.put("price",price);

        WorldEndModel model = new WorldEndModel(mContext);
        // The reply type WorldEndPriceSetRes is how PageResponseHandler tells this response apart
        // and moves on to requestRecommendInfo.
        requestHandle = model.setAudioPrice(params, new ResponseHandler(new PageResponseHandler(mContext),
                WorldEndPriceSetRes.class));
    }
    //获取分享信息
    protected void requestRecommendInfo() {
        // Runs only after a successful price set, whose handler has already closed the dialog, so
        // no dialog is shown here.
        if (requestHandle != null)
            requestHandle.cancel(true);
        Map<String, String> params = new HashMap<String, String>();

        params.put("audio_id",String.valueOf(id));
        params.put("icon","icon");
        // Sends the same money that was just set, so both requests agree on the price.
        params.put("price",money+"");

        WorldEndModel model = new WorldEndModel(mContext);
        requestHandle = model.recommendInfo(params, new ResponseHandler(new PageResponseHandler(mContext),
                WordEndRecommendInfoRes.class));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so platform apps can report back to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * One handler class for both requests, which tells the two replies apart by their runtime
     * type.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(com.lorvavo.httplibrary.model.BaseEntity result) {
            // A successful price set closes the dialog and asks for the share info.
            if (result instanceof WorldEndPriceSetRes) {
                dialog.dismiss();
                requestRecommendInfo();
        } else if (result instanceof WordEndRecommendInfoRes) {
            // Takes the share text and image from the reply and rebuilds the target URL with the
            // returned share_id, so each share can be tracked.
            WordEndRecommendInfoRes res= (WordEndRecommendInfoRes) result;
            shareBean.setDescription(res.getData().getMsg());
            shareBean.setImage(res.getData().getUrl());
            shareBean.setTarget_url(BaseConfig.ShareURL.wordend(String.valueOf(id))+"&share_id="+res.getData().getShare_id());
            shareBean.setNetImage(true);
                // The share runs 200 ms after the reply, using the share_position saved when the
                // grid item was tapped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog();
                    }
                }, 200);




            }


        }

        @Override
        public void onFail(com.lorvavo.httplibrary.model.BaseEntity result) {
            // Any failure closes the dialog and shows the server message; the chain stops, so no
            // share happens.
            dialog.dismiss();
            showToast(result.getMsg());
        }

        @Override
        public void notNetwork() {
            dialog.dismiss();
            // With no network the generic network-error string is shown instead of a server
            // message.
            showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(com.lorvavo.httplibrary.model.BaseEntity result) {
            // A timeout is handled like a failure: the dialog closes and the reply's message is
            // shown.
            dialog.dismiss();
            showToast(result.getMsg());
        }
    }
}
