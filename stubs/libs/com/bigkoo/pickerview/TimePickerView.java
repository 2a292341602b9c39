/*
 * Stand-in for Android-PickerView 2.x's TimePickerView (com.bigkoo.pickerview, not served by any
 * registry here): a dialog of number pickers for the fields its Type names, which hands the picked
 * date to the listener when 确定 is pressed.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context mContext;
    private final Type mType;
    private int mStartYear = 1900;
    private int mEndYear = 2100;
    private Date mTime;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mType = type;
    }

    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
    }

    /** The date shown first; null means now. */
    public void setTime(Date date) {
        mTime = date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        if (mTime != null) {
            calendar.setTime(mTime);
        }
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(android.view.Gravity.CENTER);
        final NumberPicker year = picker(row, mStartYear, mEndYear,
                Math.max(mStartYear, Math.min(mEndYear, calendar.get(Calendar.YEAR))));
        final NumberPicker month = picker(row, 1, 12, calendar.get(Calendar.MONTH) + 1);
        final NumberPicker day = mType == Type.YEAR_MONTH ? null : picker(row, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = mType == Type.ALL ? picker(row, 0, 23, calendar.get(Calendar.HOUR_OF_DAY)) : null;
        final NumberPicker minute = mType == Type.ALL ? picker(row, 0, 59, calendar.get(Calendar.MINUTE)) : null;
        new AlertDialog.Builder(mContext)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(Calendar.YEAR, year.getValue());
                        picked.set(Calendar.MONTH, month.getValue() - 1);
                        int lastDay = picked.getActualMaximum(Calendar.DAY_OF_MONTH);
                        // Every month offers days 1 to 31 in this stub, and a day past the month's
                        // end is cut to its last day on 确定 (31 in February 2023 gives 28), unlike
                        // the library, whose day wheel holds only that month's days.
                        picked.set(Calendar.DAY_OF_MONTH, day == null ? 1 : Math.min(day.getValue(), lastDay));
                        picked.set(Calendar.HOUR_OF_DAY, hour == null ? 0 : hour.getValue());
                        picked.set(Calendar.MINUTE, minute == null ? 0 : minute.getValue());
                        if (mListener != null) {
                            mListener.onTimeSelect(picked.getTime());
                        }
                    }
                })
                .show();
    }

    private NumberPicker picker(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker);
        return picker;
    }
}
