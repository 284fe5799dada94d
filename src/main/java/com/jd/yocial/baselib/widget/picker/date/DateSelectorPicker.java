/*
 * Wraps the platform DatePickerDialog in a DialogFragment. DatePickerBuilder hands over the title,
 * start date text and listener through setup before the dialog is created; onCreateDialog parses
 * the text into the starting date, caps the picker at the present moment and turns the confirmed
 * day into epoch milliseconds.
 */
package com.jd.yocial.baselib.widget.picker.date;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog (made with DatePickerBuilder) for dates up to today; on confirm the
 * listener gets the chosen day, at midnight local time, in milliseconds.
 */
public class DateSelectorPicker extends DialogFragment {

    public interface OnDateSelectListener {
        void onSelected(long timeInMillis);
    }

    private String title;
    private String selectedDate;
    private OnDateSelectListener listener;

    /**
     * Package-private, so values arrive only through DatePickerBuilder.build.
     */
    void setup(String title, String selectedDate, OnDateSelectListener listener) {
        this.title = title;
        this.selectedDate = selectedDate;
        this.listener = listener;
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] date = parse(selectedDate);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes the time fields, so the result is that day's local midnight
                    // rather than the current time of day.
                    calendar.clear();
                    calendar.set(year, month, dayOfMonth);
                    listener.onSelected(calendar.getTimeInMillis());
                }
            }
        }, date[0], date[1] - 1, date[2]);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * {year, month (1-12), day} of "yyyy-M-d"; 2000-1-1 when empty or unreadable.
     */
    private static int[] parse(String text) {
        try {
            // The text before the first space is split on '-'; null text, fewer than three parts
            // or non-numbers all throw a RuntimeException and fall back to the default, extra
            // parts are ignored, and values are not range-checked.
            String[] parts = text.trim().split(" ")[0].split("-");
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        } catch (RuntimeException e) {
            return new int[]{2000, 1, 1};
        }
    }
}
