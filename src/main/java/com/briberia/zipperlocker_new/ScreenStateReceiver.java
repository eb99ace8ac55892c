/*
 * Reacts to screen and boot broadcasts. It records in a static flag whether the screen is on, and
 * for screen-off and boot it launches ZipperActivity as a standalone screen that is kept out of
 * history.
 */
package com.briberia.zipperlocker_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares one value and other classes can read it: false
     * after screen-off, true after screen-on.
     */
    public static boolean wasScreenOn = true;
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {
            wasScreenOn = false;
            Intent i=new Intent(context,ZipperActivity.class);
            // NEW_TASK is required because a receiver's Context is not an Activity. NO_HISTORY
            // drops the lock from the back stack once it is left, and CLEAR_TOP brings an existing
            // instance forward instead of stacking another.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(i);
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
        {
            wasScreenOn = true;

            Intent i=new Intent(context,ZipperActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // Uses the same flags as the screen-off launch, so a boot start behaves the same way.
            Intent launchIntent = new Intent(context, ZipperActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        }
    }
}
