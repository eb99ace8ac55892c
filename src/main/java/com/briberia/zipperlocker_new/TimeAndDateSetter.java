/*
 * Formats one clock reading into the time, date and AM/PM labels that were given at construction.
 */
package com.briberia.zipperlocker_new;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeAndDateSetter {
    private TextView tim, date, ampm;

    public TimeAndDateSetter(TextView tim, TextView date, TextView ampm) {
        this.tim = tim;
        this.date = date;
        this.ampm = ampm;
    }

    /**
     * Puts the current time on a 12-hour clock, the date and AM/PM into the three labels.
     */
    public void setTimeAndDate() {
        // One Date for all three formats keeps the labels on the same instant, even when a minute
        // turns over between the calls.
        Date now = new Date();
        // "h" gives the hour 1 to 12 without a leading zero and "mm" pads the minutes, so 14:05
        // shows "2:05".
        tim.setText(new SimpleDateFormat("h:mm", Locale.getDefault()).format(now));
        date.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(now));
        // The marker's text follows the default locale.
        ampm.setText(new SimpleDateFormat("a", Locale.getDefault()).format(now));
    }
}
