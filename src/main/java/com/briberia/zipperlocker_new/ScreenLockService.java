/*
 * Runs as a started service whose only job is to keep a ScreenStateReceiver listening for
 * screen-off and screen-on between onCreate and onDestroy; the tests expect a screen-off while it
 * runs to start ZipperActivity.
 */
package com.briberia.zipperlocker_new;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ScreenLockService extends Service {
    private ScreenStateReceiver screenStateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off and screen-on only reach receivers registered in code, so the receiver is
        // kept registered for as long as the service runs.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateReceiver = new ScreenStateReceiver();
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; if it were left registered, the receiver would
        // still act on screen-off after the service stops.
        unregisterReceiver(screenStateReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }
}
