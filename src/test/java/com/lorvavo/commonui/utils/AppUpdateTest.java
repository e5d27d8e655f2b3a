/*
 * Runs the settings screen's update check against the backend's data, with the installed app at
 * 1.0.5. Each test signs up, reaches the settings page through the main page's me tab, and
 * rewrites the upgrade record with publish before tapping the update row, so the dialog reflects
 * what that record holds at that moment. The first test also uploads a package so the offered
 * version has a real download address. It then binds AppService, so the download can run and end
 * in an install intent.
 */
package com.lorvavo.commonui.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baseuilibrary.callback.ProgressCallback;
import com.lorvavo.baseuilibrary.utils.UploadUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.customer.AppService;
import com.lorvavo.commonui.usermoduleui.SettingActivty;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static com.lorvavo.xygs.testing.Screens.inDialog;
import static com.lorvavo.xygs.testing.Screens.later;
import static com.lorvavo.xygs.testing.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateTest extends AppTestBase {

    /**
     * Robolectric does not start activities on its own, so the intent the main page fires after
     * the two taps is read back and used to build the settings screen, keeping any extras it
     * carries.
     */
    private SettingActivty openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(com.lorvavo.xygs.R.id.tv_tab_me));
        tap(main.findViewById(com.lorvavo.xygs.R.id.ll_setting));
        return Robolectric.buildActivity(SettingActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The operator publishes a version in the backend's data; the installed app is 1.0.5. */
    private static JSONObject publish(String version, String minVersion) {
        // Changes the backend's upgrade object in place and hands it back, so a caller can add
        // fields such as appurl to the same record.
        JSONObject upgrade = Backend.store().data.getJSONObject("upgrade");
        upgrade.put("version", version);
        upgrade.put("min_version", minVersion);
        return upgrade;
    }

    /** Up to date says so; a newer version is offered, downloaded through AppService and handed to the installer. */
    @Test
    public void anOfferedUpdateIsDownloadedAndInstalled() throws IOException {
        signUp("13800000091", "secret91");
        SettingActivty settings = openSettings();
        tap(settings.findViewById(R.id.ll_update));
        // With no newer version published yet, the check ends in the up-to-date dialog, which is
        // dismissed before the next tap.
        waitFor(() -> inDialog("已经是最新版本了哦！") != null);
        tap(inDialog("我知道了"));

        byte[] apk = "a new package".getBytes();
        File local = new File(app.getCacheDir(), "release.apk");
        Files.write(local.toPath(), apk);
        // A one-slot array lets the anonymous callback hand back the uploaded address, since it
        // can only capture effectively final locals.
        String[] published = new String[1];
        new UploadUtils(app).ossUpload("download/", List.of(local.getPath()), new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(List<String> urls) {
                published[0] = urls.get(0);
            }

            @Override
            public void onFailed(String error) {
            }
        });
        waitFor(() -> published[0] != null);
        // 1.1.0 is above the installed 1.0.5, and 1.0.5 is not below the minimum 1.0.0, so the
        // update is offered but optional; that is why the put-off button is checked as visible.
        publish("1.1.0", "1.0.0").put("appurl", published[0]);

        tap(settings.findViewById(R.id.ll_update));
        waitFor(() -> inDialog("立即更新") != null);
        assertNotNull(inDialog("版本更新"));
        assertEquals(View.VISIBLE, inDialog("以后再说").getVisibility());

        // Under Robolectric, bindService only connects when a binder is registered for the
        // component, so the service is created here and its onBind result is handed to the shadow
        // application.
        AppService service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class), service.onBind(null));
        tap(inDialog("立即更新"));
        Intent[] install = new Intent[1];
        // Polls until the download ends and the app starts an activity; each pass calls later(200)
        // before reading the next started intent.
        waitFor(() -> {
            later(200);
            install[0] = shadowOf(app).getNextStartedActivity();
            return install[0] != null;
        });
        // An ACTION_VIEW intent with the package-archive MIME type is how Android hands a file to
        // the installer, and the file it points at must hold exactly the uploaded bytes.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File downloaded = new File(install[0].getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    /** Below the lowest supported version the update is forced: no way to put it off. Versions compare part by part as numbers. */
    @Test
    public void anUpdateBelowTheMinimumVersionIsForced() {
        signUp("13800000092", "secret92");
        // Versions compare part by part as numbers, so 1.0.10 is newer than 1.0.5 because 10 > 5,
        // though as plain text it would sort lower. The installed 1.0.5 is below the minimum
        // 1.0.6, so the dialog has no put-off button and cannot be cancelled.
        publish("1.0.10", "1.0.6");
        SettingActivty settings = openSettings();
        tap(settings.findViewById(R.id.ll_update));
        waitFor(() -> inDialog("立即更新") != null);
        assertEquals(View.GONE, inDialog("以后再说").getVisibility());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // With the minimum lowered to 1.0.5, the installed version equals it rather than falling
        // below it, so the same offer becomes optional and cancelable.
        publish("1.0.10", "1.0.5");
        tap(settings.findViewById(R.id.ll_update));
        // The wait checks visibility as well as presence, because the put-off button is found even
        // while it is GONE.
        waitFor(() -> inDialog("以后再说") != null && inDialog("以后再说").getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
