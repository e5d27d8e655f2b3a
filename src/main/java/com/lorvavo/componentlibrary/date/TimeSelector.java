/*
 * Builds a bottom dialog of NumberPickers for year, month and day, plus hour and minute when mode
 * is not 0, all kept inside the start-to-end range. The constructor parses the three strings into
 * Calendars and clamps the initial choice into that range. show() builds the pickers from those
 * Calendars and calls updateRanges, and every later value change repeats that call, so each column
 * narrows to what the columns before it allow. On confirm, readPickers copies the picker values
 * into selected, which is formatted back for the handler.
 */
package com.lorvavo.componentlibrary.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvavo.componentlibrary.R;
import com.lorvavo.componentlibrary.utils.DensityUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部时间选择框：在 startDate 到 endDate 之间选一个时间，确定后以 "yyyy-MM-dd HH:mm" 交给 ResultHandler。
 * 三个时间串都用这个格式，value 是初始选中的时间。mode 为 0 时只选年月日（时分沿用 value 的），
 * 其他值还可选时和分。
 */
public class TimeSelector {

    /**
     * Used both to parse the three input strings and to format the result passed to the handler.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    /**
     * These are the range bounds and the current choice. Each defaults to the current time when
     * its string does not parse, and setTime zeroes its seconds and milliseconds.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    /**
     * True for any mode other than 0; it decides whether the hour and minute pickers exist.
     */
    private final boolean withTime;
    /**
     * Created in show(), so updateRanges and readPickers must not run before it; hourPicker and
     * minutePicker stay null when withTime is false.
     */
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate, String value, int mode) {
        this.context = context;
        this.handler = handler;
        this.withTime = mode != 0;
        setTime(start, startDate);
        setTime(end, endDate);
        setTime(selected, value);
        // A value before start is replaced by start, and one after end by end, so the pickers open
        // inside the range.
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
    }

    /**
     * When the string is null or does not match FORMAT, the calendar keeps its prior value, which
     * is the current time from Calendar.getInstance.
     */
    private static void setTime(Calendar calendar, String time) {
        Date date = DateUtil.parse(time, FORMAT);
        if (date != null) {
            calendar.setTime(date);
        }
        // Zeroing seconds and milliseconds makes the before/after checks and the result work at
        // minute precision, matching what the pickers can show.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public void show() {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.white));

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barButton("取消", R.color.color_999999);
        TextView title = barButton("选择日期", R.color.color_333333);
        TextView confirm = barButton("确定", R.color.color_3baeff);
        // The bar splits its width 1:2:1 between cancel, title and confirm, and each is 48 dp
        // tall.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(48), 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(48), 2));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(48), 1));
        root.addView(bar);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER_HORIZONTAL);
        yearPicker = addPicker(pickers, start.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        // Calendar months are 0-based, so the month picker shows MONTH + 1.
        monthPicker = addPicker(pickers, 1, 12, selected.get(Calendar.MONTH) + 1);
        // Starts at 1 to 31; the updateRanges call below narrows it to the real month length and
        // to the range bounds.
        dayPicker = addPicker(pickers, 1, 31, selected.get(Calendar.DAY_OF_MONTH));
        if (withTime) {
            hourPicker = addPicker(pickers, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
            minutePicker = addPicker(pickers, 0, 59, selected.get(Calendar.MINUTE));
        }
        root.addView(pickers);
        // Must run after all pickers are added, because it reads and narrows each of them.
        updateRanges();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPickers();
                if (handler != null) {
                    // When handler is null, confirm only closes the dialog.
                    handler.handle(DateUtil.format(selected.getTime(), FORMAT));
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is stretched to the display width only when the context is an Activity,
        // because that width is read through the Activity's WindowManager.
        if (context instanceof Activity) {
            dialog.getWindow().getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    private TextView barButton(String text, int colorRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(context.getResources().getColor(colorRes));
        return button;
    }

    private NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // No wrapping, so scrolling past an end stops there instead of jumping, e.g., from 12 back
        // to 1 without changing the year.
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so values cannot be typed and no
        // keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any column change re-runs updateRanges, because the allowed months, days, hours
                // and minutes depend on the columns before them.
                updateRanges();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = DensityUtil.dip2px(8);
        parent.addView(picker, params);
        return picker;
    }

    /**
     * 按已选的年月（日、时）收窄后面各列的范围，使选中的时间不超出 start 到 end
     */
    private void updateRanges() {
        // Example with start in month 3 on day 15 at 08:30 of year Y and a later end: choosing
        // year Y limits months to 3–12, then month 3 limits days to 15 up to the month length, day
        // 15 limits hours to 8–23, and hour 8 limits minutes to 30–59. Picking any other month
        // frees the day column again.
        int year = yearPicker.getValue();
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        // Only the boundary years narrow the month column; a year strictly between start and end
        // allows 1 to 12.
        setRange(monthPicker, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12);

        int month = monthPicker.getValue();
        // startMonth is true only when both year and month match start's, so the restriction
        // carries down one column at a time.
        boolean startMonth = startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        // A cleared calendar set to the first of the chosen month gives that month's real length,
        // e.g. 29 for February in a leap year and 28 otherwise.
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.clear();
        firstOfMonth.set(year, month - 1, 1);
        int daysInMonth = firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayPicker, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1, endMonth ? end.get(Calendar.DAY_OF_MONTH) : daysInMonth);
        // In date-only mode there are no hour or minute pickers, and selected keeps the hour and
        // minute of the initial value.
        if (!withTime) {
            return;
        }

        int day = dayPicker.getValue();
        boolean startDay = startMonth && day == start.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == end.get(Calendar.DAY_OF_MONTH);
        setRange(hourPicker, startDay ? start.get(Calendar.HOUR_OF_DAY) : 0, endDay ? end.get(Calendar.HOUR_OF_DAY) : 23);

        int hour = hourPicker.getValue();
        boolean startHour = startDay && hour == start.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == end.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker, startHour ? start.get(Calendar.MINUTE) : 0, endHour ? end.get(Calendar.MINUTE) : 59);
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        // Clamps the current value into the new bounds, so a choice that still fits is kept; e.g.
        // day 31 under a new maximum of 30 becomes 30.
        int value = Math.max(min, Math.min(max, picker.getValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private void readPickers() {
        selected.set(Calendar.YEAR, yearPicker.getValue());
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
        selected.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        // Without time, the hour and minute from the initial value stay in selected.
        if (withTime) {
            selected.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            selected.set(Calendar.MINUTE, minutePicker.getValue());
        }
    }
}
