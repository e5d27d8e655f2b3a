/*
 * Starts screens by intent action name, such as the PageActions strings, with an optional Bundle
 * of extras. Variants add intent flags or request a result from an Activity or a support Fragment.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PageUtils {

    /**
     * 通过Action跳转Activity 例如:PageActions.page_login
     * 
     * @param context
     * @param pageActions
     */
    public static void startActivityByAction(Context context, String pageActions,Bundle bundle) {
        // An action-only intent is resolved through intent filters; if no activity matches,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(pageActions);
        if(bundle!=null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 通过Action跳转Activity 例如:PageActions.page_login
     *
     * @param context
     * @param pageActions
     * @param flags
     */
    public static void startActivityByAction(Context context, String pageActions, Bundle bundle, int[] flags) {
        Intent intent = new Intent(pageActions);
        // addFlags ORs each flag in, so {a, b} equals one addFlags(a | b); a null array adds none.
        if (flags != null) {
            for (int i : flags)
                intent.addFlags(i);
        }
        if(bundle!=null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityByActionForResult(Activity context, String pageActions,Bundle bundle,int requestCode) {
        Intent intent = new Intent(pageActions);
        if(bundle!=null)
            intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }
    public static void startActivityByActionForResult(Fragment fragment, String pageActions,Bundle bundle,int requestCode) {
        Intent intent = new Intent(pageActions);
        if(bundle!=null)
            intent.putExtras(bundle);
        // Starting through the fragment delivers the result to the fragment's own
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }
}
