/*
 * Tests the settings screen reached from the 我 tab: which screen each row opens, the image cache
 * size shown and cleared, and sharing the app. Started intents are read from Robolectric's queue,
 * and implicit ones are resolved through the package manager to a class name. The cache tests
 * create a sized file in the image loader folder, so the row has a known size to show. The share
 * test counts entries in ShareAction.SHARED, so earlier entries do not matter.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.lorvavo.commonui.R;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.MyBlackListActivity;
import com.lorvavo.xygs.activity.center.MyPushActivity;
import com.lorvavo.xygs.testing.AppTestBase;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import static com.lorvavo.xygs.testing.Screens.tap;
import static com.lorvavo.xygs.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /** Opens 设置 from the 我 tab. */
    static SettingActivty openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(com.lorvavo.xygs.R.id.tv_tab_me));
        tap(main.findViewById(com.lorvavo.xygs.R.id.ll_setting));
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivty.class, next).setup().get();
    }

    /** The class of the screen the last started intent opens, implicit actions resolved through the manifest. */
    private String opened(android.app.Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each tap must be followed by
        // exactly one read to keep later reads lined up.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next.getComponent() != null) {
            return next.getComponent().getClassName();
        }
        // Rows that start an implicit action have no component, so the class is taken from the
        // activity the manifest resolves it to.
        return app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    /** Each settings row opens its screen; the about page's rows open their web pages. */
    @Test
    public void settingsRowsOpenTheirScreens() {
        signUp("13800000071", "secret71");
        SettingActivty settings = openSettings();

        tap(settings.findViewById(R.id.ll_account_security));
        Intent security = shadowOf(settings).getNextStartedActivity();
        AccountSecurityActivty securityPage = Robolectric.buildActivity(AccountSecurityActivty.class, security).setup().get();
        // The security page shows the number that was used to sign up.
        assertEquals("13800000071", text(securityPage, R.id.tv_mobile));
        tap(securityPage.findViewById(R.id.ll_mobile));
        assertEquals(ModifyMobileActivty.class.getName(), opened(securityPage));
        // The settings screen is tapped again after the security page was built; that page's
        // started intent was already taken by opened, so the queue holds only the settings' next
        // intent.
        tap(settings.findViewById(R.id.ll_modify_pwd));
        assertEquals(ModifyPwdActivty.class.getName(), opened(settings));
        tap(settings.findViewById(R.id.ll_msgpush_setting));
        assertEquals(MyPushActivity.class.getName(), opened(settings));
        tap(settings.findViewById(R.id.ll_blacklist));
        assertEquals(MyBlackListActivity.class.getName(), opened(settings));
        tap(settings.findViewById(R.id.ll_feedback));
        assertEquals(FeedBackActivty.class.getName(), opened(settings));
        tap(settings.findViewById(R.id.ll_about));
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivty.class.getName(), about.getComponent().getClassName());

        AboutActivty aboutPage = Robolectric.buildActivity(AboutActivty.class, about).setup().get();
        tap(aboutPage.findViewById(R.id.ll_xukexieyi));
        // The about row opens the web page screen; its title and the URL its WebView last loaded
        // are checked.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, shadowOf(aboutPage).getNextStartedActivity()).setup().get();
        assertEquals("联系我们", text(page, R.id.tv_title));
        assertEquals("http://m.storyapp.example/state/contactUs.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The cache row shows the image cache's size; tapping it empties the cache. */
    @Test
    public void clearingTheCacheEmptiesTheImageCache() throws IOException {
        signUp("13800000072", "secret72");
        // The image cache lives in external storage, in a folder named after the app's name.
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/cache/imageloader");
        dir.mkdirs();
        File cached = new File(dir, "cached.jpg");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // setLength makes a file of exactly 3 × 1024 × 1024 bytes without writing data, which
            // the row shows as 3M.
            f.setLength(3 * 1024 * 1024);
        }
        SettingActivty settings = openSettings();
        assertEquals("3M", text(settings, R.id.tv_cache));

        tap(settings.findViewById(R.id.ll_clear_cache));
        // Clearing runs asynchronously; once it is done the row reads 0.0M, a different format
        // from the 3M shown before.
        waitFor(() -> text(settings, R.id.tv_cache).equals("0.0M"));
        assertFalse(cached.exists());
    }

    /** On a device whose language writes decimals with a comma, the cache row shows 1,5M. */
    @Test
    public void theCacheSizeShowsInACommaLocale() throws IOException {
        signUp("13800000074", "secret74");
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/cache/imageloader");
        dir.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "cached.jpg"), "rw")) {
            // 3 × 512 × 1024 = 1,572,864 bytes, which is 1.5 MB.
            f.setLength(3 * 512 * 1024);
        }
        Locale locale = Locale.getDefault();
        // The default locale is switched before the settings screen is built, so the size is
        // formatted with a German decimal comma; the finally block restores the locale for later
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1,5M", text(openSettings(), R.id.tv_cache));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** 推荐给好友 shares the download link to the chosen platform. */
    @Test
    public void recommendingTheAppSharesTheDownloadLink() {
        signUp("13800000073", "secret73");
        SettingActivty settings = openSettings();
        // The shared list may already hold entries from earlier tests, so only the growth from
        // this count is checked.
        int before = ShareAction.SHARED.size();

        tap(settings.findViewById(R.id.ll_tuijian_friend));
        // The share choice opens as a dialog; tapping its WeChat button starts one share.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin));
        assertEquals(before + 1, ShareAction.SHARED.size());
        ShareAction shared = ShareAction.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        // The first media item of the share is a web link whose text starts with the download page
        // URL.
        assertTrue(shared.getMedia().get(0).toString().startsWith("UMWeb(https://api.sharehost.example/share/download,"));
    }
}
