package com.lorvavo.baseuilibrary;

import android.app.Application;

/**
 * The application base: holds whether the signed-in user is muted (is_gag 1) and for how many
 * days, as the server's user/is_gag answers; muted users may not publish or comment.
 */
public class BApplication extends Application {
    public static int is_gag;
    public static String gag_days = "";
}
