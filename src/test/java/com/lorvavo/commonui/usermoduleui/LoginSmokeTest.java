package com.lorvavo.commonui.usermoduleui;

import android.content.Intent;
import android.widget.EditText;

import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.xygs.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginSmokeTest extends AppTestBase {

    /** A password login from a device the user never used asks for the texted code next. */
    @Test
    public void loginFromNewDeviceAsksForCode() {
        signUp("13800000001", "secret1");
        UserUtils.saveToken(app, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_user_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginConfirmAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("mobile"));
    }
}
