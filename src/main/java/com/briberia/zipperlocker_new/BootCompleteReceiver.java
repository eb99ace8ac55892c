/*
 * Restarts the lock service after a broadcast. On each broadcast it receives, it reads the
 * activation flag that ZipperActivity stores, and starts ScreenLockService only when that flag is
 * true.
 */
package com.briberia.zipperlocker_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(CommonApplication.PREFS_NAME,
                Context.MODE_PRIVATE);

        if (sharedPreferences.getBoolean(CommonApplication.IS_ACTIVATE, false)) {
            Intent i = new Intent(context,ScreenLockService.class);
            context.startService(i);
        }


    }
}
