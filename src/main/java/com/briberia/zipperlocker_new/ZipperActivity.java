/*
 * Shows a lock screen with the time, date, battery level, charger icon and a zipper image that the
 * user drags down to unlock. onCreate sets the lock's flag in preferences, starts
 * ScreenLockService, registers minute-tick and battery receivers, and routes touches on the zipper
 * to onTouch. onTouch maps the finger's height to one of nine frames through setImage. Releasing
 * after frame index 7 or 8 plays a click and finishes the activity; any other release snaps the
 * zipper back. Every fifth draw of the last frame loads and shows an interstitial ad.
 */
package com.briberia.zipperlocker_new;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ZipperActivity extends Activity implements View.OnTouchListener {
    private String TAG;
    private int pemitno;
    /**
     * One more than the last frame index drawn by setImage; onTouch finishes the activity on
     * release when it is 8 or more.
     */
    private int frameNumber;
    private int[] IMAGE_UNZIP;
    private ImageView zipImageView;
    private int mScreenHeight, mScreenWidth, mStartWidthRange, mEndWidthRange;
    /**
     * Set only when a press starts in the top quarter of the middle strip; move events do nothing
     * until then.
     */
    private boolean isDownFromStart;
    Handler handler;
    MediaPlayer mp;
    Typeface tf, uf;
    private TimeChangeReceiver timeChangeReceiver;
    SharedPreferences prefs;
    private boolean isTimeReceiverRegistered;
    TextView date, tim, battery, charger, ampm;
    int lastFrameCount;
    int level;
    boolean before;
    private boolean isPowerReceiverRegistered;
    private RelativeLayout batteryImg;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zipper);

        IMAGE_UNZIP = new int[]{
                R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5,
                R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9,
                R.drawable.s10

        };


        frameNumber = 0;
        isDownFromStart = false;
        tf = Typeface.createFromAsset(getAssets(), "roboto.ttf");
        uf = Typeface.createFromAsset(getAssets(), "roboto.ttf");
        mp = MediaPlayer.create(ZipperActivity.this, R.raw.click);

        date = findViewById(R.id.tv_date);
        tim = findViewById(R.id.tv_time);
        ampm = findViewById(R.id.tv_ampm);
        charger = findViewById(R.id.charger);

        tim.setTypeface(tf);
        date.setTypeface(uf);
        ampm.setTypeface(uf);

        prefs = getSharedPreferences(CommonApplication.PREFS_NAME, MODE_PRIVATE);
        // Launching arms the lock: the service shows it on screen-off, and boot starts it again.
        prefs.edit().putBoolean(CommonApplication.IS_ACTIVATE, true).apply();
        startService(new Intent(this, ScreenLockService.class));

        //---------- Update time on every minute tick ----------
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver(tim, date, ampm);
        // Minute ticks reach only a receiver registered at runtime; the flag below tells onDestroy
        // it must be unregistered.
        this.registerReceiver(timeChangeReceiver, intentFilter);
        isTimeReceiverRegistered = true;

        // Ticks arrive only when the minute changes, so the views are also filled directly here
        // before the first tick.
        TimeAndDateSetter timeAndDateSetter = new TimeAndDateSetter(tim, date, ampm);
        timeAndDateSetter.setTimeAndDate();


        zipImageView = findViewById(R.id.zipImageView);
        zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
        // A frame can also be drawn by posting a Message whose arg1 is the frame index.
        handler = new Handler(new FrameMessageCallback());
        battery = findViewById(R.id.bettry);
        zipImageView.setOnTouchListener(this);
        // Battery-changed is a sticky broadcast, so the receiver gets the current status right
        // after registering and fills the battery views at once.
        registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        isPowerReceiverRegistered = true;


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Sizes are read on every event because the view has no size until layout. The track lies
        // between two and three fifths of the width: a width of 1000 gives 400 to 600.
        mScreenHeight = zipImageView.getHeight();
        mScreenWidth = zipImageView.getWidth();
        mStartWidthRange = (mScreenWidth / 5) * 2;
        mEndWidthRange = (mScreenWidth / 5) * 3;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only inside the track and in the top quarter, e.g. y under 225
                // for a height of 900.
                if (event.getY() < (mScreenHeight / 4) && event.getX() > mStartWidthRange
                        && event.getX() < mEndWidthRange) {
                    isDownFromStart = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDownFromStart && event.getX() > mStartWidthRange
                        && event.getX() < mEndWidthRange) {
                    if (isDownFromStart) {
                        // Splits the height into nine bands: a height of 900 gives bands of 100,
                        // so y 350 selects index 3 and frameNumber becomes 4. A y past the last
                        // band gives index 9 or more, which matches no case in setImage and leaves
                        // the frame unchanged.
                        setImage((int) (event.getY() / (mScreenHeight / 9)));
                        Log.e("ppp", ">>>>>" + frameNumber);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // A frameNumber below 8 means the last frame drawn was index 6 or lower, so the
                // zipper resets; setImage(0) then leaves frameNumber at 1.
                if (frameNumber < 8) {
                    frameNumber = 0;
                    isDownFromStart = false;
                    setImage(frameNumber);
                } else {
                    frameNumber = 0;
                    isDownFromStart = true;
                    // The player is rebuilt on the application context before the click plays, and
                    // then the activity finishes.
                    mp.release();
                    mp = MediaPlayer.create(getApplicationContext(), R.raw.click);
                    mp.start();
                    finish();

                }

                break;
        }
        // Returns true for every action so that the view keeps getting the move and up events of
        // the gesture.
        return true;
    }




    class FrameMessageCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            // Unlike setImage, stores arg1 itself rather than arg1 + 1; returning false lets the
            // Handler's own handleMessage run too.
            zipImageView.setBackgroundResource(IMAGE_UNZIP[msg.arg1]);
            frameNumber = msg.arg1;
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private void setImage(int pos) {
        // Each case draws IMAGE_UNZIP[pos] and sets frameNumber to pos + 1; a pos outside 0 to 8
        // does nothing.
        switch (pos) {
            case 0:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
                frameNumber = 1;
                break;
            case 1:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[1]);
                frameNumber = 2;
                break;
            case 2:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[2]);
                frameNumber = 3;
                break;
            case 3:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[3]);
                frameNumber = 4;
                break;
            case 4:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[4]);
                frameNumber = 5;
                break;
            case 5:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[5]);
                frameNumber = 6;
                break;
            case 6:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[6]);
                frameNumber = 7;
                break;
            case 7:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[7]);
                frameNumber = 8;
                break;
            case 8:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[8]);
                // Each move event that lands in the last band counts, so one drag held at the
                // bottom can count several times toward the ad.
                frameNumber = 9;
                // nextAdCount steps 5, 10, 15 as lastFrameCount reaches each multiple of five, and
                // each time the interstitial loads.
                lastFrameCount++;
                if (lastFrameCount == nextAdCount) {
                    nextAdCount = nextAdCount + 5;
                    showInterstitialAd();
                }

                break;
        }

    }
    int nextAdCount = 5;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // keyCheck starts true and every branch sets it to true, so every key event is reported as
        // handled and none reaches the default dispatch.
        boolean keyCheck = true;
        //--------- lock menu button ----
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            keyCheck = true;
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            keyCheck = true;
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            keyCheck = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            keyCheck = true;
        }
        // ------------ lock hard keys
        else if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            keyCheck = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            keyCheck = true;
        }
        return keyCheck;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each flag is set in onCreate right after its registration; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        if (isTimeReceiverRegistered == true) {
            unregisterReceiver(timeChangeReceiver);
        }

        if (isPowerReceiverRegistered == true) {
            unregisterReceiver(mBatInfoReceiver);
        }

        mp.stop();
        mp.release();

    }


    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("pppp", ">>>>");
            level = intent.getIntExtra("level", 0);
            battery.setText(Integer.toString(level) + "%");
            battery.setTypeface(tf, Typeface.BOLD);
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                if (PowerUtil.isConnected(context)) {
                    charger.setBackgroundResource(R.drawable.battery_plugin);
                } else {
                    charger.setBackgroundResource(R.drawable.charger);
                }
            }
        }

    };


    private void showInterstitialAd() {
        // Each call builds and loads a new ad. It is shown from onAdLoaded rather than here
        // because loading finishes asynchronously.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }


}
