/*
 * Gathers stateless UI and time-string helpers plus one piece of shared state: the last click
 * time, which isFastDoubleClick reads and replaces under the class lock. The date helpers parse
 * with the server pattern in the China locale. formatTime turns the parsed time into a relative
 * label, and the helpers return the input unchanged when parsing fails. setClearAction ties a
 * clear button's visibility to an EditText's content. The keyboard helpers work through
 * InputMethodManager.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseUtils {

    /**
     * 服务端时间的格式
     */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 两次点击间隔不足 500ms 时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The >= 0 check treats a clock that went backwards as a slow click. The first call
        // compares with 0 and returns false. Every call stores its own time, so clicks every 400
        // ms keep counting as fast.
        boolean fast = now - lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return 0 无网络，1 WiFi，2 其他网络
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, such as mobile data, returns 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Unlike AppUtils.getAppInfo, a failed lookup gives an empty string here, not null.
            return "";
        }
    }

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED asks for the keyboard even when no editor has focus. toggleSoftInput
            // hides the keyboard instead if it is already shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Hides the keyboard of the activity that context is (dialogs pass theirs); does nothing for
     * another context.
     */
    public static void hideInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else if (activity.getWindow() != null) {
            // With nothing focused, the decor view's window token still names the window whose
            // keyboard is hidden.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 输入框有内容时显示清除按钮，点击清除按钮清空输入框；内容每次变化都告诉 listener（可为 null）
     */
    public static void setClearAction(final EditText editText, final View clearView, final ValueChangedListener listener) {
        // Sets the starting visibility, because the watcher below only reacts to later edits.
        clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so the watcher hides the button and reports the
                // empty string to the listener.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (listener != null) {
                    listener.onValueChanged(s.toString());
                }
            }
        });
    }

    /**
     * 对话框宽度设为屏幕宽度的 widthRate 倍
     */
    public static void setDialogSize(Activity activity, Dialog dialog, float widthRate) {
        // The dialog must already have a window. Only the width changes and the height keeps its
        // value; for example, widthRate 0.8 on a 1080 px display gives 864 px.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * widthRate);
        dialog.getWindow().setAttributes(lp);
    }

    public static SpannableString getSpanablePart(String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // end is clamped to the text length, so end 20 on a 10-character text colours up to the
        // end; start is used as given and must lie within the text.
        spannable.setSpan(new ForegroundColorSpan(color), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 把 srcFormat 格式的时间串转成 destFormat 格式；解析不了时原样返回
     */
    public static String dateFormat(String srcFormat, String destFormat, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // A new formatter is built on each call because SimpleDateFormat keeps internal state.
            // parse reads from the start of time and may ignore trailing text.
            Date date = new SimpleDateFormat(srcFormat, Locale.CHINA).parse(time);
            return new SimpleDateFormat(destFormat, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    public static String dateFormatYMDHm(String time) {
        return dateFormat(SERVER_FORMAT, "yyyy-MM-dd HH:mm", time);
    }

    /**
     * 服务端时间转成相对时间：刚刚、N分钟前、N小时前、昨天 HH:mm，今年内 MM-dd，更早 yyyy-MM-dd
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A time in the future gives a negative difference and lands in the first branch.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division truncates, so 150 000 ms gives 2分钟前.
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            // Truncation again: 5 h 59 min ago gives 5小时前.
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Matches by calendar date, not by elapsed time. At 01:00, a time from two days ago at
        // 23:30 is 25.5 h old but not on yesterday's date, so it shows as MM-dd.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Otherwise the year decides between MM-dd and the full date.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
