/*
 * Tells whether the device is on external power by reading the battery broadcast the system keeps.
 */
package com.briberia.zipperlocker_new;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class PowerUtil {
    /**
     * Reads the sticky battery status: any plugged source (AC, USB, wireless) counts as connected,
     * and no status at all as unplugged.
     */
    public static boolean isConnected(Context context) {
        // A null receiver registers nothing; the call only returns the last sticky battery intent,
        // or null if there is none.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
