/*
 * Shows a detail page whose body is an HTML string rendered in a WebView, with an optional header
 * row (title, time, source, view count), a favorite toggle and a share picker. initConfigs fills
 * the fields from saved state or intent extras, and initViews reads them to build the screen, so
 * it must run after initConfigs. The favorite toggle and the detail refetch after a login event
 * both report to PageResponseHandler, which tells the two apart by response type and keeps
 * isFavrite and the button background in step. Sharing is driven entirely by shareBean and does
 * nothing when it is absent.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvavo.baseuilibrary.event.LoginEvent;
import com.lorvavo.baseuilibrary.module.CommonModule;
import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.NewsDetailRes;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.model.IndexModel;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class HtmlActivity extends BaseActivity {

    public WebView wv_detail;

    public TextView tv_news_title;
    public LinearLayout ll_news_title;

    public TextView tv_view;
    public TextView tv_source;
    public TextView tv_time;
    public TextView tv_content;

    private WebSettings webSettings;
    /**
     * Page body markup; when it is empty, initWebView is never called and the WebView stays
     * unconfigured.
     */
    String html;

    String title;
    String news_title;
    String news_time;
    String news_source;
    String id;

    public TextView btn_collection;
    public TextView btn_share;

    /**
     * Handle of the latest favorite request, kept so a new tap can cancel the previous one.
     */
    RequestHandle requestHandle_collection;
    /**
     * Local favorite state, read by initViews and rewritten by PageResponseHandler after each
     * successful call.
     */
    boolean isFavrite;

    /**
     * Share payload; null disables the share picker.
     */
    ShareBean shareBean;

    /**
     * View count; Bundle.getLong yields 0 when the key is absent.
     */
    long view;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_html;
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
    public String getTitleString() {
        // Falls back to a fixed default when no title was supplied.
        return TextUtils.isEmpty(title) ? "商品详情" : title;
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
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

            }
        };
    }



    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // When there is no saved state, or it lacks the keys, the intent extras are used in its place.
        if (savedInstanceState == null || !savedInstanceState.containsKey("html")) {
            savedInstanceState = getIntent().getExtras();
        }
        // Every field is read only when the bundle has an "html" key; otherwise all keep their
        // defaults, with isFavrite false and view 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("html")) {
            html = savedInstanceState.getString("html");
            title = savedInstanceState.getString("title");

            news_title = savedInstanceState.getString("news_title");
            news_time = savedInstanceState.getString("news_time");
            news_source = savedInstanceState.getString("news_source");
            id = savedInstanceState.getString("id");

            isFavrite = savedInstanceState.getBoolean("isFavrite",false);

            shareBean = (ShareBean) savedInstanceState.getSerializable("shareBean");
            view = savedInstanceState.getLong("view");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        ll_news_title= (LinearLayout) findViewById(R.id.ll_news_title);
        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_time = (TextView) findViewById(R.id.tv_news_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_view = (TextView) findViewById(R.id.tv_view);


        btn_collection = (TextView) findViewById(R.id.btn_collection);
        btn_share = (TextView) findViewById(R.id.btn_share);

        // Sets the initial icon from the passed-in flag before any server answer arrives.
        if(isFavrite){
            btn_collection.setBackgroundResource(R.mipmap.icon_course_collected);
        }else{
            btn_collection.setBackgroundResource(R.mipmap.icon_course_uncollected);
        }
        btn_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the tap opens the login screen instead of sending a request; the
                // LoginEvent handled in onEventReceive then refreshes the favorite state.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    requestCollectiong();
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePicker();
            }
        });

        //标题,发布日期,媒体来源
        if (TextUtils.isEmpty(news_title) && TextUtils.isEmpty(news_time) &&TextUtils.isEmpty(news_source)) {
            // The header row is hidden only when all three texts are empty; any one of them shows
            // the whole row, including the view count.
            ll_news_title.setVisibility(View.GONE);
        } else {
            ll_news_title.setVisibility(View.VISIBLE);
            tv_news_title.setText(news_title);
            tv_time.setText(news_time);
            tv_source.setText(news_source);
            // The long count is shown as its decimal text, e.g. 1234 becomes "1234".
            tv_view.setText(String.valueOf(view));
        }
        //解析Html页面
        if (!TextUtils.isEmpty(html)) {
            initWebView();
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if(mEvent instanceof LoginEvent){
            // Refetches the detail after login so the favorite flag reflects the now logged-in
            // user.
            getNewsDetail(id);
        }
    }

    /**
     * Applies WebView settings and then loads html; the client is attached before loading, so its
     * onPageFinished can lift the image block that is set here.
     */
    public void initWebView() {
        wv_detail.setFocusable(false);
        webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置默认为最高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置允许不加载网络图片,提高页面加载速度
        webSettings.setBlockNetworkImage(true);
        // 启用支持viewPort属性,网页的呈现会是页面的宽度默认等于屏幕宽度
        // 设置页面宽度
        webSettings.setUseWideViewPort(true);
        // Served from cache when a cached copy exists, otherwise from the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        webSettings.setDisplayZoomControls(false);


        /*
            有些网页需要启用支持javascript， 启用Javascript接口
         */

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁用缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        /*
         * 当 load 到 WebView 时, WebView 将页面放到一个很大的比例 (百分比),
         * 使整个页面能够在 WebView 上面适当的显示
         */
        webSettings.setLoadWithOverviewMode(true);

        // This layout choice holds only on older API levels; the version check below replaces it
        // on KitKat and later.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setAllowFileAccess(true);

        // Must come after webSettings is assigned, because the client's onPageFinished uses that
        // field.
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, text autosizing replaces the single-column layout set above.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            int fontSize = 30;
            fontSize = (int) AutoUtils.getTextSize(30.0F);
            // Text zoom is a percentage scaled by the screen's text ratio, truncated to int: a
            // rate of 1.333 gives 133.
            int textZoom = (int) (100.0 * AutoUtils.textPixelsRate);
            // 设置WebView页面字体大小
            webSettings.setTextZoom(textZoom);
        }

        // The HTML is passed as-is with an explicit UTF-8 encoding.
        wv_detail.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Sends a favorite toggle for this item; the server answer is a plain BaseEntity, which
     * PageResponseHandler treats as confirmation and flips isFavrite.
     */
    protected void requestCollectiong() {
        // 请求数据:收藏,取消收藏
        if (requestHandle_collection != null) {
            // Cancels any earlier favorite request that is still held, so rapid taps do not leave
            // several toggles running at once.
            requestHandle_collection.cancel(true);
        }

        String uid = "";
        // uid stays empty when no token is stored; the click handler only calls this method once a
        // token exists.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        CommonModule model = new CommonModule(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id", String.valueOf(id));
        // The item kind is fixed, so this request always targets the news entry identified by id.
        params.put("type", "NEWS");
        requestHandle_collection = model.favorite(params, new ResponseHandler(
                new PageResponseHandler(mContext), BaseEntity.class));
    }

    /**
     * Requests the item detail; its NewsDetailRes reply carries the authoritative favorite flag.
     */
    protected void getNewsDetail(String id) {
        IndexModel model = new IndexModel(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = id;
        // Stored in the base class's requestHandle, not in requestHandle_collection, so a favorite
        // request does not cancel it.
        requestHandle = model.info(params, new ResponseHandler(
                pageResponseHandler, NewsDetailRes.class));
    }


    /**
     * 页面加载数据
     */
    class PageResponseHandler extends ANetworkResult {

        /**
         * getNewsDetail stores the requested id here.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            // A detail reply sets the flag from the server's value rather than toggling it.
            if (o instanceof NewsDetailRes) {
                NewsDetailRes newsDetailRes = (NewsDetailRes) o;
                isFavrite = newsDetailRes.getData().isIsFavorite();
                if(isFavrite){
                    btn_collection.setBackgroundResource(R.mipmap.icon_course_collected);
                }else{
                    btn_collection.setBackgroundResource(R.mipmap.icon_course_uncollected);
                }
            } else {
                // Any other successful reply is taken as a toggle acknowledgement, so the local
                // flag flips: false becomes true and the icon switches to collected.
                isFavrite = !isFavrite;

                if(isFavrite){
                    btn_collection.setBackgroundResource(R.mipmap.icon_course_collected);
                }else{
                    btn_collection.setBackgroundResource(R.mipmap.icon_course_uncollected);
                }

            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // Reports the server's message through the loading dialog instead of changing the
            // favorite state.
            dialog.onDealFailed(o.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // Both this overload and connectionTimeOut add a toast on top of onNetError; the
            // no-argument overload does not.
            super.notNetwork(o);
            onNetError();
            showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    /**
     * Keeps every link inside the loaded HTML from navigating and lifts the network-image block
     * once the page is done.
     */
    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the URL as handled; nothing else happens, so taps on links
            // leave the page as it is.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Images were blocked during the load so text renders first; they are fetched only
            // now.
            webSettings.setBlockNetworkImage(false);
        }
    }

    //创建一个 UMShareListener实例
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                // The throwable can be null, so its message is logged only when one is given.
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    public void showSharePicker() {
        // Without a share payload the tap does nothing and no dialog is built.
        if (shareBean != null) {
            final ShareDialog shareDialog = new ShareDialog(mContext, R.style.picker_dialog);
            // Each option in the dialog maps to one platform constant and passes it to share.
            shareDialog.setListener(new ShareDialog.ShareTypeSelectedListener() {
                @Override
                public void onShareWeixin() {
                    share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN);
                }

                @Override
                public void onShareCircle() {
                    share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                @Override
                public void onShareQQ() {
                    share(shareDialog, shareBean, SHARE_MEDIA.QQ);
                }

                @Override
                public void onShareWeibo() {
                    share(shareDialog, shareBean, SHARE_MEDIA.SINA);
                }

                @Override
                public void onShareQzon() {
                    share(shareDialog, shareBean, SHARE_MEDIA.QZONE);
                }
            });

            // The dialog is widened to the full screen and pinned to the bottom by changing its
            // window attributes in place before show.
            WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
            attributes.width = screenWidth;
            shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            shareDialog.show();
        }
    }

    /**
     * Dismisses the picker first, then builds the share with only the non-empty fields of the
     * payload.
     */
    private void share(ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA platform) {
        shareDialog.dismiss();
        if (shareBean != null) {
            ShareAction shareAction = new ShareAction(mContext).setPlatform(platform);
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareAction.withSubject(shareBean.getTitle());
            }
            if (!TextUtils.isEmpty(shareBean.getDescription())) {
                shareAction.withText(shareBean.getDescription());
            }
            //url
            if (!TextUtils.isEmpty(shareBean.getTarget_url())) {
                UMWeb umWeb = new UMWeb(shareBean.getTarget_url());
                // When both a target URL and an image are present, both are added as media to the
                // same action.
                shareAction.withMedia(umWeb);
            }
            //图片
            if (!TextUtils.isEmpty(shareBean.getImage())) {
                UMImage umImage = new UMImage(mContext, shareBean.getImage());
                shareAction.withMedia(umImage);
            }
            // The listener must be set before share() so the result reaches the toasts above.
            shareAction.setCallback(umShareListener);
            shareAction.share();
        }
    }
}
