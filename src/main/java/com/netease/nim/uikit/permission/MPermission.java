/*
 * A builder holds the fragment, the request code and the permission list. request() checks each
 * permission against the fragment's activity and either dispatches to the granted callbacks at
 * once or asks Android for only the missing ones. The static result handler classifies Android's
 * answer and, through reflection, calls every public no-argument method of the fragment whose
 * matching annotation carries the same request code.
 */
package com.netease.nim.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of a fragment and answers through the fragment's methods
 * annotated with the request code: @OnMPermissionGranted when all are granted, otherwise
 * @OnMPermissionNeverAskAgain when Android will not ask again for one of them, else
 * @OnMPermissionDenied. The fragment hands its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult}.
 */
public class MPermission {
    private final Fragment fragment;
    private int requestCode;
    /**
     * Defaults to an empty array, so request() without permissions() goes straight to the granted
     * callbacks.
     */
    private String[] permissions = new String[0];

    private MPermission(Fragment fragment) {
        this.fragment = fragment;
    }

    public static MPermission with(Fragment fragment) {
        return new MPermission(fragment);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks Android for the permissions not granted yet; with none missing, answers at once.
     */
    public void request() {
        // The fragment has to be attached, because the permissions are checked against its
        // activity.
        List<String> denied = denied(fragment.getActivity(), permissions);
        if (denied.isEmpty()) {
            call(fragment, OnMPermissionGranted.class, requestCode);
        } else {
            // The request goes through the fragment, so Android's answer comes to the fragment's
            // onRequestPermissionsResult, which must pass it on to the static handler below.
            fragment.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty arrays when a request is interrupted. No callback runs then.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // permissions[i] pairs with grantResults[i].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            call(fragment, OnMPermissionGranted.class, requestCode);
            return;
        }
        // Any denied permission that Android would no longer explain makes the outcome
        // never-ask-again, ahead of a plain denial. Example: camera denied with rationale true and
        // microphone denied with rationale false give @OnMPermissionNeverAskAgain.
        for (String permission : denied) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                call(fragment, OnMPermissionNeverAskAgain.class, requestCode);
                return;
            }
        }
        call(fragment, OnMPermissionDenied.class, requestCode);
    }

    /**
     * Logs which of the permissions are granted, before or after asking.
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        // Reads the grant state as it is now, so calls before and after a request can show the
        // change.
        List<String> denied = denied(activity, permissions);
        for (String permission : permissions) {
            LogUtil.ui((preRequest ? "before" : "after") + " request: " + permission
                    + (denied.contains(permission) ? " denied" : " granted"));
        }
    }

    private static List<String> denied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void call(Object target, Class<? extends Annotation> annotation, int requestCode) {
        // getMethods covers public methods, inherited ones included. Every method that matches
        // runs, so several callbacks for one code are all called.
        for (Method method : target.getClass().getMethods()) {
            Annotation a = method.getAnnotation(annotation);
            if (a != null && requestCode == codeOf(a)) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    // Reflection failures surface as an IllegalStateException, which also covers
                    // an exception thrown by the callback itself or a callback that takes
                    // parameters.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * call passes only the three permission annotations, so anything that is neither Granted nor
     * Denied is read as NeverAskAgain.
     */
    private static int codeOf(Annotation a) {
        if (a instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) a).value();
        }
        if (a instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) a).value();
        }
        return ((OnMPermissionNeverAskAgain) a).value();
    }
}
