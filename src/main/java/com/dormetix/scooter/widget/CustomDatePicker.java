/*
 * Shows a bottom dialog of NumberPicker columns for year, month, day and optionally hour and
 * minute, limited to the start and end times parsed in the constructor. selectedCalendar is the
 * one shared state: show seeds it, and each column change or the confirm button first copies the
 * columns into it with readPickers, then refresh clamps it to the range and rebuilds every
 * column's bounds from it. Confirm passes the formatted result to the ResultHandler and closes the
 * dialog; cancel only closes it.
 */
package com.dormetix.scooter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dormetix.scooter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择弹框：年/月/日（可选 时/分），范围为 [startDate, endDate]（"yyyy-MM-dd HH:mm"）。
 * 确定后以 "yyyy-MM-dd HH:mm" 回传选中的时间。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final ResultHandler handler;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * The current pick; readPickers writes it and refresh clamps it, and both run in that order
     * before it is read.
     */
    private final Calendar selectedCalendar = Calendar.getInstance();
    private final Dialog datePickerDialog;
    private final NumberPicker yearPv, monthPv, dayPv, hourPv, minutePv;
    private boolean isLoop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        try {
            // If a bound fails to parse, that calendar keeps its value from Calendar.getInstance.
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA);
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePickerDialog = new Dialog(context, R.style.MyAlertDialogStyle);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setContentView(R.layout.dialog_date_picker);
        Window window = datePickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        yearPv = (NumberPicker) datePickerDialog.findViewById(R.id.year_pv);
        monthPv = (NumberPicker) datePickerDialog.findViewById(R.id.month_pv);
        dayPv = (NumberPicker) datePickerDialog.findViewById(R.id.day_pv);
        hourPv = (NumberPicker) datePickerDialog.findViewById(R.id.hour_pv);
        minutePv = (NumberPicker) datePickerDialog.findViewById(R.id.minute_pv);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
                refresh();
            }
        };
        for (NumberPicker pv : new NumberPicker[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
            // Keeps the picker's inner text field from taking focus.
            pv.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pv.setOnValueChangedListener(listener);
        }

        TextView cancelTv = (TextView) datePickerDialog.findViewById(R.id.tv_cancel);
        TextView okTv = (TextView) datePickerDialog.findViewById(R.id.tv_ok);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the columns so the handler gets what is shown, clamped to the range.
                readPickers();
                refresh();
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA);
                handler.handle(sdf.format(selectedCalendar.getTime()));
                datePickerDialog.dismiss();
            }
        });
    }

    /** 是否显示时、分 */
    public void showSpecificTime(boolean show) {
        hourPv.setVisibility(show ? View.VISIBLE : View.GONE);
        minutePv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 是否循环滚动 */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 显示弹框，time 为初始选中时间（"yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"），超出范围时取最近的边界
     */
    public void show(String time) {
        try {
            // A trimmed string longer than the ten characters of the date pattern is parsed with
            // hour and minute; otherwise it is read as a date at midnight.
            String format = time.trim().length() > FORMAT_DATE.length() ? FORMAT_TIME : FORMAT_DATE;
            selectedCalendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(time.trim()));
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable time opens the dialog at the range start.
            selectedCalendar.setTime(startCalendar.getTime());
        }
        refresh();
        datePickerDialog.show();
    }

    /** 按各列当前值设定选中时间，日期不超过该月天数 */
    private void readPickers() {
        // The day is set to 1 before the year and month so a leftover day can't roll into the next
        // month; for example, day column 31 with month column 2 in a non-leap year finds an actual
        // maximum of 28 and keeps day 28.
        selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        selectedCalendar.set(Calendar.YEAR, yearPv.getValue());
        selectedCalendar.set(Calendar.MONTH, monthPv.getValue() - 1);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(dayPv.getValue(), selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selectedCalendar.set(Calendar.HOUR_OF_DAY, hourPv.getValue());
        selectedCalendar.set(Calendar.MINUTE, minutePv.getValue());
    }

    /** 把选中时间限制在范围内，并按当前选中值刷新各列的取值范围 */
    private void refresh() {
        // Seconds and milliseconds are dropped so the range checks compare whole minutes, as the
        // parsed bounds carry none.
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
        // Columns run from year down to minute. While every higher column equals the start (or
        // end) value, this column's lower (or upper) bound comes from that limit, otherwise from
        // lows or highs. For example, with a start on day 15 of month 3 and that year selected,
        // months begin at 3; month 3 makes days begin at 15, month 4 at 1.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {yearPv, monthPv, dayPv, hourPv, minutePv};
        int[] lows = {0, 0, 1, 0, 0};
        // Both flags are true for the year column, so its entries here and in lows are never read;
        // the day maximum follows the selected month.
        int[] highs = {0, 11, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59};
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            int min = atStart ? startCalendar.get(fields[i]) : lows[i];
            int max = atEnd ? endCalendar.get(fields[i]) : highs[i];
            int value = selectedCalendar.get(fields[i]);
            // 月份显示为 1~12
            int shift = fields[i] == Calendar.MONTH ? 1 : 0;
            // 先放宽再收紧，任何时刻都不出现 min > max
            if (min + shift > pickers[i].getMaxValue()) {
                pickers[i].setMaxValue(max + shift);
                pickers[i].setMinValue(min + shift);
            } else {
                pickers[i].setMinValue(min + shift);
                pickers[i].setMaxValue(max + shift);
            }
            // Set only after the bounds are final, since the value must fall inside them.
            pickers[i].setValue(value + shift);
            pickers[i].setWrapSelectorWheel(isLoop);
            // A column restricts the next one only while its value equals the limit.
            atStart = atStart && value == startCalendar.get(fields[i]);
            atEnd = atEnd && value == endCalendar.get(fields[i]);
        }
    }
}
