/*
 * Splash screen. It plays a slide-down animation, and when Util reports a connection it starts the
 * remote data load and prepares a native ad. On API 23 and up it then checks or requests the
 * phone-state, storage and install-packages permissions. Every path leads to PassIntent, which
 * waits through two chained 100 ms delays and then opens MainActivity when no UID is stored, or
 * ActivityMain otherwise, and finishes the splash.
 */
package com.brarevel.callculaterr.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.R;
import com.firebase.client.Firebase;

public class ActivitySplash extends AppCompatActivity {
    /**
     * Request code that links the requestPermissions calls to their case in
     * onRequestPermissionsResult.
     */
    private static final int marshMallowPermissionInt = 1990;
    ImageView splashImage;
    Animation slideAnimation;
    private Boolean isPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        findView();
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        splashImage.startAnimation(slideAnimation);
        // When offline, only the remote load and ad preparation are skipped; the permission step
        // and navigation still run.
        if (Util.isInterNetAvailable(this, true)) {
            Firebase.setAndroidContext(this);
            Util.getFireBaseDataList();
            Util.prepareNativeAd(this);
        }
        // Runtime permissions start at API 23. On older versions they are granted at install, so
        // the splash moves on at once.
        if (Build.VERSION.SDK_INT >= 23) {
            marshmallowPermision();
        } else {
            isPermission = true;
            PassIntent();
        }
        // Runs right after the permission step begins, because that step does not block:
        // PassIntent only posts delayed work, and a request dialog returns later through the
        // callback.
        Util.SpecificFullScreenCall();
    }

    /**
     * The first check looks only at phone state and storage. The second branch goes on without
     * asking when Android would show a rationale for all three permissions. In every other case
     * all three are requested.
     */
    private void marshmallowPermision() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            // INSTALL_PACKAGES is only asked for: Android grants it to no ordinary app.
            isPermission = true;
            PassIntent();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.INSTALL_PACKAGES)

                ) {

            isPermission = true;
            PassIntent();

        } else {

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INSTALL_PACKAGES
                    }, marshMallowPermissionInt);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case marshMallowPermissionInt: {
                // Only the first result, READ_PHONE_STATE, decides the outcome. For example,
                // {GRANTED, DENIED, DENIED} still sets isPermission and goes on to PassIntent.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        ) {
                    isPermission = true;
                    PassIntent();
                } else {
                    isPermission = false;
                    // A denial requests all three again while Android still asks the person; after
                    // "never ask again" the splash goes on without the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.INSTALL_PACKAGES}
                                , marshMallowPermissionInt);
                    } else {
                        PassIntent();
                    }
                }
                return;
            }
        }
    }

    private void PassIntent() {
        // The handlers are created on the UI thread, so both runnables run on the main looper,
        // about 200 ms after the call in total.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    @SuppressLint("NewApi")
                    public void run() {
                        try {
                            Intent it;
                            // An empty UID means no one is signed in, so the sign-in screen opens
                            // instead of the menu.
                            if (Preference.getUID().isEmpty()) {
                                it = new Intent(getApplicationContext(), MainActivity.class);
                            } else {
                                it = new Intent(getApplicationContext(), ActivityMain.class);
                            }
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            it.putExtra("isFromNotification", "");
                            startActivity(it);
                            // The splash is finished so that Back from the next screen does not
                            // come back to it.
                            ActivitySplash.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
        }, 100);
    }

    private void findView() {
        splashImage = (ImageView) findViewById(R.id.iv_image);
    }
}
