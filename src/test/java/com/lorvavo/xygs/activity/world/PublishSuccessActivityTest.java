/*
 * Checks the pricing screen shown after a worldend post. pricingScreen posts with the
 * WorldEndFragmentTest helper and opens PublishSuccessActivity for the post's audio_id. shareTo
 * taps a share target and polls until a new ShareAction appears, and thePost reads the stored post
 * back. The price is stored as a string with two decimals.
 */
package com.lorvavo.xygs.activity.world;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.testing.AppTestBase;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.frame;
import static com.lorvavo.xygs.fragment.WorldEndFragmentTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublishSuccessActivityTest extends AppTestBase {

    /** The screen the publish screen opens for the author's new post. */
    private PublishSuccessActivity pricingScreen(JSONObject author) {
        publish(author, 30);
        // The screen is opened by the post's audio_id. frame() then runs the work the screen left
        // pending after setup.
        Intent open = new Intent(app, PublishSuccessActivity.class).putExtra("id", thePost().getIntValue("audio_id"));
        PublishSuccessActivity screen = Robolectric.buildActivity(PublishSuccessActivity.class, open).setup().get();
        frame();
        return screen;
    }

    private static void shareTo(PublishSuccessActivity screen, int target) {
        RecyclerView targets = screen.findViewById(R.id.rv_share);
        int before = ShareAction.SHARED.size();
        targets.findViewHolderForAdapterPosition(target).itemView.performClick();
        // Polling calls frame() each time, so the screen's queued work keeps running until the
        // share reaches ShareAction.SHARED.
        waitFor(() -> {
            frame();
            return ShareAction.SHARED.size() > before;
        });
    }

    private static JSONObject thePost() {
        return Backend.store().records("worldend").values().iterator().next();
    }

    @Test
    public void theAuthorSetsAPriceAndSharesThePostToWeChat() {
        JSONObject author = signUp("13900000022", "pw2");
        PublishSuccessActivity screen = pricingScreen(author);
        screen.findViewById(R.id.tv_custom_money).performClick();
        ((EditText) screen.findViewById(R.id.et_custom_money)).setText("5");
        shareTo(screen, 2);

        assertEquals("5.00", thePost().getString("price"));
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        JSONObject link = Backend.store().records("recommend").values().iterator().next();
        assertTrue(shared.getMedia().toString(), shared.getMedia().toString().contains(
                "voiceDetails?id=" + thePost().getString("audio_id") + "&share_id=" + link.getString("share_id")));
    }

    /** An untouched price is 1元; the amount keeps at most two decimals and no leading zero; free sends 0. */
    @Test
    public void theAmountKeepsAPriceShapeAndFreeIsZero() {
        PublishSuccessActivity screen = pricingScreen(signUp("13900000023", "pw3"));
        // Sharing without touching the amount stores the default "1.00".
        shareTo(screen, 2);
        assertEquals("1.00", thePost().getString("price"));
        screen.findViewById(R.id.tv_custom_money).performClick();
        EditText amount = screen.findViewById(R.id.et_custom_money);
        // The amount field keeps at most two decimals by cutting: 3.456 becomes 3.45, not 3.46. 05
        // becomes 0, and a lone dot becomes "0.".
        amount.setText("3.456");
        assertEquals("3.45", amount.getText().toString());
        amount.setText("05");
        assertEquals("0", amount.getText().toString());
        amount.setText(".");
        assertEquals("0.", amount.getText().toString());

        // Choosing free and sharing through target 3 stores "0.00".
        screen.findViewById(R.id.tv_free_money).performClick();
        shareTo(screen, 3);
        assertEquals("0.00", thePost().getString("price"));
    }
}
