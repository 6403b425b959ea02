/*
 * Shows a date picker dialog preset from a date string and hands the chosen date back to a
 * listener as a string. The same format pattern, stored by display, is used to parse the initial
 * value and to format the chosen date. Parse and format failures fall back to the current date or
 * an empty string.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ARUIDatePickerView implements DatePickerDialog.OnDateSetListener
{
    public static interface ARUIDatePickerViewListener
    {
        void onDateSet(String dateValueString);
    }

    private ARUIDatePickerViewListener mListener;

    private Activity mContext;
    private DatePickerDialog mDateDialog;
    private String mDateFormatString;

    public ARUIDatePickerView(Activity context, ARUIDatePickerViewListener listener)
    {
        mContext = context;
        mListener = listener;
        mDateFormatString = null;
        mDateDialog = null;
    }

    /**
     * The format must be stored before parsing, because convertStringToCalendar reads
     * mDateFormatString.
     */
    public void display(String dateValueString, String formatString)
    {
        mDateFormatString = formatString;

        Calendar calendar = convertStringToCalendar(dateValueString);

        mDateDialog = new DatePickerDialog(mContext, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        mDateDialog.show();
    }

    public void dismiss()
    {
        if (mDateDialog != null)
        {
            mDateDialog.dismiss();
            mDateDialog = null;
        }
    }

    private Calendar convertStringToCalendar(String dateString)
    {
        // Starts from the current date and time, so any parse failure, including a null pattern or
        // text that does not match, opens the dialog on today.
        Calendar calendar = Calendar.getInstance();

        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mDateFormatString, Locale.getDefault());
            calendar.setTime(simpleDateFormat.parse(dateString));
        }
        catch (Exception e)
        {
            /** do nothing - the default calendar has been returned */
        }

        return calendar;
    }

    private String convertDateToString(Date date)
    {
        // Returns "" when the pattern is null or invalid, and the listener then gets an empty
        // string.
        String dateString = "";
        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mDateFormatString, Locale.getDefault());
            dateString = simpleDateFormat.format(date);
        }
        catch (Exception e)
        {
            /** do nothing - return an empty string */
        }

        return dateString;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // The month from DatePicker is zero-based, the same as Calendar, so it is passed through
        // unchanged. The time of day stays at the current time, since only the date parts are set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);

        String dateValueString = convertDateToString(calendar.getTime());

        mListener.onDateSet(dateValueString);
    }
}
