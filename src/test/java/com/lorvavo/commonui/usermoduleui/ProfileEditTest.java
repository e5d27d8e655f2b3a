/*
 * Tests the profile editor: text fields edited on their own screens, gender and birthday pickers,
 * avatar and background upload, and the region picker. Helpers open the editor from a new main
 * page, answer a started sub-screen, and set NumberPickers the way a user's scroll does. Changes
 * are checked in three places: the editor's rows, the backend store and the login saved in the
 * app. One test reads the bundled region file straight through the application and round-trips it
 * through JSON. Each backend test signs up its own account first.
 */
package com.lorvavo.commonui.usermoduleui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import backend.Backend;

import com.alibaba.fastjson.JSON;

import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.clip.ClipActivity;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.imagepickerlibrary.MultiImageSelectorActivity;
import com.lorvavo.xygs.activity.MainActivity;
import com.lorvavo.xygs.activity.center.GenderPickerActivity;
import com.lorvavo.xygs.testing.AppTestBase;
import com.lorvavo.xygs.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lorvavo.xygs.testing.Screens.answer;
import static com.lorvavo.xygs.testing.Screens.inDialog;
import static com.lorvavo.xygs.testing.Screens.tap;
import static com.lorvavo.xygs.testing.Screens.text;
import static org.robolectric.Shadows.shadowOf;

public class ProfileEditTest extends AppTestBase {

    /** Opens the 我 tab of a new main page and taps the profile editor row. */
    static PersionalInfoActivty openEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(com.lorvavo.xygs.R.id.tv_tab_me));
        tap(main.findViewById(com.lorvavo.xygs.R.id.ll_editor));
        // The started intent is checked to target the editor before it is built, so a wrong row
        // shows up here rather than as a failed lookup later.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersionalInfoActivty.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PersionalInfoActivty.class, next).setup().get();
    }

    /**
     * One helper serves every text row: it taps the row, then fills in the edit screen that opens
     * and confirms it with the right-hand title button.
     */
    private static void editText(PersionalInfoActivty info, int row, final String value) {
        tap(info.findViewById(row));
        answer(info, TextModifyActivity.class, new Screens.Action<TextModifyActivity>() {
            @Override
            public void run(TextModifyActivity edit) {
                // When the edit screen is opened with the controlerType extra set to introduce, it
                // uses its own multi-line input, so the helper picks the field from that extra.
                EditText input = edit.findViewById("introduce".equals(edit.getIntent().getStringExtra("controlerType"))
                        ? R.id.et_input_intro : R.id.et_input);
                input.setText(value);
                tap(edit.findViewById(R.id.ll_right));
            }
        });
    }

    /** Sets the picker as a user's scroll does, telling its listener. */
    private static void scroll(NumberPicker picker, int value) {
        // The public setValue does not call the value-change listener, so the internal setter is
        // called by reflection with its notify flag set to true.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value), ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /**
     * Walks the view tree depth first in child order and collects every NumberPicker, so the list
     * follows the layout order of the dialog.
     */
    private static List<NumberPicker> pickers(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Name, introduction, ID card, gender and birthday, each saved at once; the tab shows the name after a restart. */
    @Test
    public void editedProfileFieldsAreSavedAndShownAfterARestart() {
        String uid = signUp("13800000061", "secret61").getString("uid");
        PersionalInfoActivty info = openEditor();

        // Each edit is checked on the editor row right away, before the next row is opened.
        editText(info, R.id.ll_nick, "咸鱼王");
        assertEquals("咸鱼王", text(info, R.id.tv_nick));
        editText(info, R.id.ll_introduce, "爱写故事");
        assertEquals("爱写故事", text(info, R.id.tv_introduce));
        editText(info, R.id.ll_card, "110101199005200011");
        assertEquals("110101199005200011", text(info, R.id.tv_card));

        tap(info.findViewById(R.id.ll_gender));
        answer(info, GenderPickerActivity.class, new Screens.Action<GenderPickerActivity>() {
            @Override
            public void run(GenderPickerActivity picker) {
                tap(picker.findViewById(com.lorvavo.xygs.R.id.ll_female));
            }
        });
        // Gender is saved through the backend asynchronously, so the test waits until the stored
        // user shows the chosen value.
        waitFor(() -> "小姐姐".equals(Backend.store().user(uid).gender));

        tap(info.findViewById(R.id.ll_birs));
        // The first three pickers in the date dialog are taken as year, month and day, in that
        // order.
        List<NumberPicker> ymd = pickers(inDialog("选择日期").getRootView(), new ArrayList<NumberPicker>());
        // For example, 1990, 5 and 20 are expected to show as 1990-05-20, with month and day
        // padded to two digits.
        scroll(ymd.get(0), 1990);
        scroll(ymd.get(1), 5);
        scroll(ymd.get(2), 20);
        tap(inDialog("确定"));
        assertEquals("1990-05-20", text(info, R.id.tv_birs));
        // The backend holds the birthday before the app has its answer, which it keeps as the
        // login that the reopened editor shows.
        waitForAnswers();
        // The store is read only after the pending answers have arrived, so the saved birthday is
        // checked in its final state.
        assertEquals("1990-05-20", Backend.store().user(uid).birthday);

        assertEquals("咸鱼王", Backend.store().user(uid).username);
        assertEquals("爱写故事", Backend.store().user(uid).introduce);
        assertEquals("110101199005200011", Backend.store().user(uid).identificationCard);
        // The editor is closed before the restart, so the new main page builds everything again
        // from saved state.
        info.finish();

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(restarted.findViewById(com.lorvavo.xygs.R.id.tv_tab_me));
        // The name on the 我 tab of a new main page comes from what was saved, not from the closed
        // editor.
        assertEquals("咸鱼王", text(restarted, com.lorvavo.xygs.R.id.tv_username));
        PersionalInfoActivty reopened = openEditor();
        assertEquals("小姐姐", text(reopened, R.id.tv_gender));
        assertEquals("1990-05-20", text(reopened, R.id.tv_birs));
        assertEquals("爱写故事", text(reopened, R.id.tv_introduce));
    }

    /** A picked avatar is cropped, a picked background compressed; both go to the object store and into the profile. */
    @Test
    public void pickedAvatarAndBackgroundAreUploadedAndSaved() throws IOException {
        String uid = signUp("13800000062", "secret62").getString("uid");
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A solid colour gives the picture real content to crop and compress, rather than an empty
        // transparent image.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PersionalInfoActivty info = openEditor();

        tap(info.findViewById(R.id.ll_header));
        tap(inDialog("从手机相册选择"));
        Intent pick = Screens.startedForResult(info, MultiImageSelectorActivity.class);
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath())));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, picked);

        answer(info, ClipActivity.class, new Screens.Action<ClipActivity>() {
            @Override
            public void run(ClipActivity screen) {
                // An avatar opens the clip screen with mode 0. The default of -1 makes the check
                // fail when the extra is missing.
                assertEquals(0, screen.getIntent().getIntExtra("mode", -1));
                View shown = screen.getWindow().getDecorView();
                // The clip screen's views are drawn once into an offscreen bitmap, so they have
                // been laid out and rendered before the crop is confirmed.
                shown.draw(new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
                tap(screen.findViewById(R.id.ll_right));
            }
        });
        waitFor(() -> !Backend.store().user(uid).image.isEmpty());
        String url = Backend.store().user(uid).image;
        assertTrue(url, url.contains("/oss/avatar/" + uid + "/"));
        // The stored URL is opened to check that the upload actually serves bytes, not only that
        // the profile was updated.
        try (InputStream served = new URL(url).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
        // The login saved in the app must end up with the same URL the backend stored.
        waitFor(() -> url.equals(UserUtils.getLoginInfo(app).getData().getProfile_image_url()));

        tap(info.findViewById(R.id.ll_bg));
        tap(inDialog("从手机相册选择"));
        // The same picked-file intent is reused for the background; its upload is stored under the
        // same avatar path for this uid.
        shadowOf(info).receiveResult(Screens.startedForResult(info, MultiImageSelectorActivity.class), Activity.RESULT_OK, picked);
        waitFor(() -> !Backend.store().user(uid).backgroundImage.isEmpty());
        assertTrue(Backend.store().user(uid).backgroundImage.contains("/oss/avatar/" + uid + "/"));
    }

    /** A province, then one of its cities, from the region list; saved as province and city. */
    @Test
    public void anAreaPickedFromTheRegionListIsSaved() {
        String uid = signUp("13800000063", "secret63").getString("uid");
        // The region picker reads the province list kept statically on the application, so the
        // test waits until it has been loaded.
        waitFor(() -> BaseApplication.provinceList != null);
        PersionalInfoActivty info = openEditor();

        tap(info.findViewById(R.id.ll_area));
        // The province screen is answered first, and the city screen that it opens is answered
        // inside it, so the city result passes back through the province screen to the editor.
        answer(info, CityListActivty.class, new Screens.Action<CityListActivty>() {
            @Override
            public void run(CityListActivty provinces) {
                tap(Screens.withText(provinces.getWindow().getDecorView(), "广东省"));
                answer(provinces, ProviceCityListActivty.class, new Screens.Action<ProviceCityListActivty>() {
                    @Override
                    public void run(ProviceCityListActivty cities) {
                        tap(Screens.withText(cities.getWindow().getDecorView(), "深圳"));
                    }
                });
            }
        });
        // The row joins province and city with a single space, while the backend keeps them as two
        // separate fields.
        assertEquals("广东省 深圳", text(info, R.id.tv_area));
        waitFor(() -> "深圳".equals(Backend.store().user(uid).city));
        assertEquals("广东省", Backend.store().user(uid).province);
    }

    /** The city list rebuilt after a rotation still lists the picked province's cities. */
    @Test
    public void theCityListStaysAfterARotation() {
        signUp("13800000064", "secret64");
        waitFor(() -> BaseApplication.provinceList != null);
        PersionalInfoActivty info = openEditor();
        tap(info.findViewById(R.id.ll_area));
        CityListActivty provinces = Robolectric.buildActivity(CityListActivty.class,
                Screens.startedForResult(info, CityListActivty.class)).setup().get();
        tap(Screens.withText(provinces.getWindow().getDecorView(), "广东省"));
        ProviceCityListActivty cities = Robolectric.buildActivity(ProviceCityListActivty.class,
                Screens.startedForResult(provinces, ProviceCityListActivty.class)).setup().recreate().get();
        assertNotNull(Screens.withText(cities.getWindow().getDecorView(), "深圳"));
    }

    /**
     * assets/region.json becomes provinces ordered by first letter (重庆 read as C), each holding its
     * cities and their districts; the copy kept in the preferences reads back the same.
     */
    @Test
    public void theRegionFileBecomesAProvinceTree() {
        // The region file is parsed directly through the application, with no backend or sign-up
        // involved.
        List<CityBean> provinces = ((BaseApplication) app).getAddressInfo();
        List<String> names = new ArrayList<>();
        for (CityBean p : provinces) {
            names.add(p.getFirstLetter() + p.getRegion_name());
        }
        // Provinces are sorted by first letter. For example, 重庆 sorts under C, between 北京 under B
        // and 福建 under F.
        assertEquals(List.of("B北京市", "C重庆市", "F福建省", "G广东省", "H湖南省", "H海南省", "S上海市", "Z浙江省"), names);
        // Index 3 is Guangdong in the sorted order asserted above.
        CityBean guangdong = provinces.get(3);
        assertEquals("广州", guangdong.getChildList().get(0).getRegion_name());
        // Its second city holds 南山区 as its first district, so the tree goes three levels deep:
        // province, city, district.
        assertEquals("南山区", guangdong.getChildList().get(1).getChildList().get(0).getRegion_name());
        assertEquals(1, provinces.get(0).getChildList().size());

        // The tree is turned into a JSON string and parsed back into CityBean objects, the same
        // round trip the copy kept in the preferences goes through.
        List<CityBean> reread = JSON.parseArray(JSON.toJSONString(provinces.toArray()), CityBean.class);
        // The deepest level must survive the round trip as well: Guangdong, its second city, then
        // that city's second district.
        assertEquals("福田区", reread.get(3).getChildList().get(1).getChildList().get(1).getRegion_name());
    }
}
