/*
 * Tests the in-app web page that shows a world-end post. The page must load its "url" extra and
 * hand the payment call of its JavaScript "control" bridge on to WeChat. The author publishes a 30
 * s post and prices it through the backend, then a second user opens the page; because WeChat is
 * missing, only a toast follows, with no reload and no balance record. The second test calls the
 * WebView client directly to check that another host goes to the browser while a share URL stays
 * in the page.
 */
package com.lorvavo.xygs.activity.world;

import android.content.Intent;
import android.webkit.WebView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.commonui.utils.BaseConfig;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorldEndH5ActivityTest extends AppTestBase {

    /** The page asks to pay for a priced post: an order, then WeChat, which isn't installed. */
    @Test
    public void payingToListenGoesToWeChatAndLeavesThePostUnpaid() {
        JSONObject author = signUp("13900000031", "pw1");
        publish(author, 30);
        // The only worldend record's key is the post's audio id.
        String audioId = Backend.store().records("worldend").keySet().iterator().next();
        // JSON is built by concatenation, with the price sent as a string.
        post("/endofworld/price", "{\"uid\":\"" + author.getString("uid") + "\",\"audio_id\":\"" + audioId
                + "\",\"price\":\"1.0\"}", author.getString("token"));
        // The page is then opened after a second sign-up, not as the author.
        signUp("13900000032", "pw2");

        // As a shared card in a chat or a note opens it (IntentUtils.gotoWorldEndH5).
        Intent open = new Intent(app, WorldEndH5Activity.class).putExtra("title", "世界尽头")
                .putExtra("url", BaseConfig.ShareURL.wordend(audioId));
        WorldEndH5Activity page = Robolectric.buildActivity(WorldEndH5Activity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(BaseConfig.ShareURL.wordend(audioId), shadowOf(web).getLastLoadedUrl());

        // Fetches the object registered under "control" and calls it as page script would.
        WorldEndH5Activity.JsInteration control = (WorldEndH5Activity.JsInteration) shadowOf(web).getJavascriptInterface("control");
        control.paymentId(audioId, "1.00");
        waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Zero reloads means the page was not refreshed as paid.
        assertEquals("the page isn't reloaded as paid", 0, shadowOf(web).getReloadInvocations());
        assertTrue("nor is a payment recorded", Backend.store().records("balance").isEmpty());
    }

    /** A link to another host leaves the page, and its bridge, for the browser. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        String url = BaseConfig.ShareURL.wordend("1");
        WorldEndH5Activity page = Robolectric.buildActivity(WorldEndH5Activity.class,
                new Intent(app, WorldEndH5Activity.class).putExtra("title", "世界尽头").putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Calls the client as the WebView does before following a navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        // The last loaded URL is unchanged, so the web view did not follow the link.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/page", browser.getDataString());

        String sameSite = BaseConfig.ShareURL.wordend("2");
        // A share URL on the app's own site is loaded in place instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sameSite);
        assertEquals(sameSite, shadowOf(web).getLastLoadedUrl());
    }
}
