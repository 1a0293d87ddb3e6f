/*
 * Builds an AlertDialog around the date_time_picker layout and sets both pickers from the
 * millisecond time given to the constructor. The dialog is its own positive-button listener.
 * onClick reads the pickers and passes the result to the listener set by setOnDateTimeSetListener.
 * Cancel closes the dialog without calling it. The listener is read only at click time, so one set
 * after show still receives the result.
 */
package com.dorromex.kdxt.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dorromex.kdxt.R;

import java.util.Calendar;

/**
 * A dialog with a date picker and a time picker, starting at the given time. Confirming hands the
 * picked time (to the minute) to the listener as epoch milliseconds.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDateTimeSetListener onDateTimeSetListener;

    public DateTimePickerDialog(Context context, long date) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.date_time_picker, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // With the 24-hour view the hour picker holds 0 to 23, the same range as HOUR_OF_DAY used
        // to fill it.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        setView(view);
        setTitle("请选择取货时间");
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener onDateTimeSetListener) {
        this.onDateTimeSetListener = onDateTimeSetListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, a confirm only closes the dialog.
        if (onDateTimeSetListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear zeroes the seconds and milliseconds. For example, 14:05 picked on a day gives
            // that day at 14:05:00.000 in the default time zone.
            calendar.clear();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            onDateTimeSetListener.OnDateTimeSet(this, calendar.getTimeInMillis());
        }
    }

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(AlertDialog dialog, long date);
    }
}
