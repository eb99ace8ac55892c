/*
 * Rewrites the clock labels on every broadcast it gets, through a fresh TimeAndDateSetter over the
 * labels given at construction.
 */
package com.briberia.zipperlocker_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

public class TimeChangeReceiver extends BroadcastReceiver {
    private TextView tim, date, ampm;

    /**
     * It has no no-argument constructor, so it can't be declared in the manifest and can only be
     * registered in code.
     */
    public TimeChangeReceiver(TextView tim, TextView date, TextView ampm) {
        this.tim = tim;
        this.date = date;
        this.ampm = ampm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each time tick sets the labels anew.
        new TimeAndDateSetter(tim, date, ampm).setTimeAndDate();
    }
}
