/*
 * Runs the app under Robolectric and checks it from outside: the launcher activity's clock and
 * battery labels, the frames of the zipper strip, the unlock and its click sound, key handling,
 * the screen-off and boot paths into the lock screen and service, and the ad shown on the fifth
 * move into the last frame. Each test sends real broadcasts or touch events, then idles the main
 * looper so that queued deliveries run before it asserts. Most tests share launch(), which brings
 * the activity to a laid-out, visible state.
 */
package com.briberia.zipperlocker_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ZipperLockerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the click sound a length, so that MediaPlayer.create returns a player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Starts the launcher activity that the manifest names, as the home screen would. */
    private ActivityController<ZipperActivity> launch() throws Exception {
        // Takes the class from the manifest's launcher entry, so the tests follow whatever
        // activity the home screen would open; with no launcher entry the intent is null and the
        // next line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher isn't a ZipperActivity, which fails
        // the test here rather than later.
        Class<? extends ZipperActivity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(ZipperActivity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out and have the nonzero size the band arithmetic needs.
        return Robolectric.buildActivity((Class<ZipperActivity>) launcher, intent).setup();
    }

    private String text(ZipperActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Identifies the frame by the resource id the background drawable was loaded from.
     */
    private int frame(View zip) {
        return shadowOf(zip.getBackground()).getCreatedFromResId();
    }

    private void touch(View zip, int action, float x, float y) {
        // Coordinates are relative to the view, and the zero down and event times are enough for a
        // listener that reads only the action and position.
        zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void launchShowsTimeAmPmAndDate() throws Exception {
        ZipperActivity activity = launch().get();
        // Accepts 1 to 12 with no leading zero and two-digit minutes; the AM|PM check assumes an
        // English default locale.
        assertTrue(text(activity, R.id.tv_time).matches("(1[0-2]|[1-9]):[0-5]\\d"));
        assertTrue(text(activity, R.id.tv_ampm).matches("AM|PM"));
        assertFalse(text(activity, R.id.tv_date).isEmpty());
    }

    @Test
    public void timeTickSetsLabelsAnew() throws Exception {
        ZipperActivity activity = launch().get();
        // Clearing the labels first means the asserts below can only pass if the tick made the
        // receiver rewrite them.
        activity.tim.setText("");
        activity.date.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Robolectric delivers broadcasts through the main looper, so idle() runs the receiver
        // before the asserts.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(text(activity, R.id.tv_time).matches("(1[0-2]|[1-9]):[0-5]\\d"));
        assertFalse(text(activity, R.id.tv_date).isEmpty());
    }

    @Test
    public void batteryShowsLevelAndCharger() throws Exception {
        // Sent sticky before launch, so the activity gets it on registering its battery receiver;
        // a USB plug value is expected to show battery_plugin.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ZipperActivity activity = launch().get();
        assertEquals("57%", text(activity, R.id.bettry));
        assertEquals(R.drawable.battery_plugin, frame(activity.charger));

        // With no plugged extra the value reads as 0, which is expected to switch the icon to
        // charger.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("30%", text(activity, R.id.bettry));
        assertEquals(R.drawable.charger, frame(activity.charger));

        // With no level extra either, the level reads as 0 and is shown as "0%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("0%", text(activity, R.id.bettry));
    }

    @Test
    public void unzipToLastFramesClicksAndUnlocks() throws Exception {
        ZipperActivity activity = launch().get();
        View zip = activity.findViewById(R.id.zipImageView);
        // getHeight() / 9 is integer division before the float assignment, so a 905-pixel view
        // gives band 100; the strip is treated as nine bands, numbered 0 to 8.
        float x = zip.getWidth() / 2f, band = zip.getHeight() / 9;
        touch(zip, MotionEvent.ACTION_DOWN, x, band / 2);
        // The extra pixel puts the point just past the boundary into band 8, the last one, so
        // rounding can't leave it in band 7.
        touch(zip, MotionEvent.ACTION_MOVE, x, band * 8 + 1);
        // The test expects band 8 to show s10, two above the band index; band 3 giving s5 below
        // follows the same offset.
        assertEquals(R.drawable.s10, frame(zip));
        touch(zip, MotionEvent.ACTION_UP, x, band * 8 + 1);
        // Only passes because setUp gave the sound a length; otherwise MediaPlayer.create returns
        // null and there is no player to inspect.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortDragSnapsBackAndDragOutsideStripDoesNothing() throws Exception {
        ZipperActivity activity = launch().get();
        View zip = activity.findViewById(R.id.zipImageView);
        float x = zip.getWidth() / 2f, band = zip.getHeight() / 9;

        // A touch-down at a tenth of the width counts as off the strip, so the drag that follows
        // is expected to leave the first frame, s2.
        touch(zip, MotionEvent.ACTION_DOWN, zip.getWidth() / 10f, band / 2);
        touch(zip, MotionEvent.ACTION_MOVE, x, band * 8 + 1);
        assertEquals(R.drawable.s2, frame(zip));
        touch(zip, MotionEvent.ACTION_UP, x, band * 8 + 1);
        assertFalse(activity.isFinishing());

        touch(zip, MotionEvent.ACTION_DOWN, x, band / 2);
        touch(zip, MotionEvent.ACTION_MOVE, x, band * 3 + 1);
        assertEquals(R.drawable.s5, frame(zip));
        touch(zip, MotionEvent.ACTION_UP, x, band * 3 + 1);
        // A drag that stops short of the last band is expected to snap back to s2 when the finger
        // lifts, and not to unlock.
        assertEquals(R.drawable.s2, frame(zip));
        assertFalse(activity.isFinishing());

        // Starting the drag in band 4 instead of band 0 is expected not to unlock, even when it
        // ends in the last band.
        touch(zip, MotionEvent.ACTION_DOWN, x, band * 4);
        touch(zip, MotionEvent.ACTION_MOVE, x, band * 8 + 1);
        touch(zip, MotionEvent.ACTION_UP, x, band * 8 + 1);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void keysAreConsumed() throws Exception {
        ZipperActivity activity = launch().get();
        // A true return means the activity consumed the key; back is checked on both down and up,
        // and the activity must stay open.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenOffWhileServiceRunsStartsLockScreen() {
        // create() alone runs onCreate, which is all that is needed to register the screen-state
        // receiver.
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(app.getMainLooper()).idle();
        // Screen-on is expected to start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(app.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZipperActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK, so its
        // absence would make a real start fail.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After onDestroy the receiver is unregistered, so a further screen-off must start
        // nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootStartsServiceOnlyWhenActivatedAndLockScreenAlways() {
        // With no IS_ACTIVATE flag saved, boot is expected to open the lock screen but start no
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(ZipperActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // commit() writes at once, so the boot broadcast that follows already sees the flag.
        app.getSharedPreferences(CommonApplication.PREFS_NAME, 0).edit()
                .putBoolean(CommonApplication.IS_ACTIVATE, true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void launchArmsTheLock() throws Exception {
        // Launching alone is expected to save the flag and start the service, with no user step.
        launch();
        assertTrue(app.getSharedPreferences(CommonApplication.PREFS_NAME, 0)
                .getBoolean(CommonApplication.IS_ACTIVATE, false));
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fifthLastFrameShowsInterstitial() throws Exception {
        ZipperActivity activity = launch().get();
        View zip = activity.findViewById(R.id.zipImageView);
        float x = zip.getWidth() / 2f, band = zip.getHeight() / 9;
        touch(zip, MotionEvent.ACTION_DOWN, x, band / 2);
        // Four moves into the last frame are expected to show no ad; the fifth must show exactly
        // one.
        for (int i = 0; i < 4; i++) {
            touch(zip, MotionEvent.ACTION_MOVE, x, band * 8 + 1);
        }
        // Runs the stub's posted load callback and anything else queued before the logs are
        // counted.
        shadowOf(activity.getMainLooper()).idle();
        // The stub's show() writes one line under this tag per call, so the log count equals the
        // number of shows.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        touch(zip, MotionEvent.ACTION_MOVE, x, band * 8 + 1);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void destroyUnregistersBothReceivers() throws Exception {
        // The count is taken before launch; getting it back after destroy shows that the activity
        // unregistered every receiver it registered.
        int before = shadowOf(app).getRegisteredReceivers().size();
        launch().destroy();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }
}
