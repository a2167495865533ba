package com.brarevel.callculaterr.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.AppConstants;
import com.brarevel.callculaterr.CommonClass.HWatcher;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.TypefaceSpan;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class ActivityTaskAttempt extends AppCompatActivity {

    public static String     task                = "";
    public static String     type_task           = "";
    private static Boolean   fullScreenTouched             =              false  ;
    private static Boolean   bannerTouched              =              false  ;
    TextView                        successText  ;
    TextView                        timerText   ;
    LinearLayout                    mainLayout   ;
    LinearLayout                    loadViewLayout   ;
    LinearLayout                    nativeAdLayout  ;
    private AdView                  adView  ;
    private Boolean                 isLoad  =              false  ;
    private Boolean                 isStarted  =           false  ;
    private int[]                   randomValue  =
            new int[] {9, 8, 10  } ;
    private Handler handler = new Handler();
    private Timer timer;
    private int                     wait  =              6  ;
    AVLoadingIndicatorView          loadingIndicator;
    private void AudienceBannerLoad(final LinearLayout linearLayout) {
        Util.CurrentDateCheck();
        try {
            if (!Preference.getADFBB().isEmpty() && !Util.blockUser) {


                linearLayout.removeAllViews();

                adView = new AdView(getApplicationContext(), Preference.getADFBB(), com.facebook.ads.AdSize.BANNER_320_50);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.addView(adView);

                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {



                        LoadFinalImp();



                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        bannstouch();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                adView.loadAd();

            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void HManage() {
        HWatcher mHomeWatcher = new HWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                seeUnLoad();
            }

            @Override
            public void onHomeLongPressed() {
                seeUnLoad();
            }
        });
        mHomeWatcher.startWatch();
    }

    private void LoadFinalImp() {
        // A banner that refreshes reports loaded again; only its first load starts the countdown.
        if (isStarted) return;
        isStarted = true;
        isLoad = true;
        loadViewLayout.setVisibility(View.VISIBLE);
        wait  =  getRandom(randomValue);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        loadingIndicator.show();
        WaitSecond();
    }

    private void ShowBannerAdLoad(final LinearLayout linearLayout) {
        try {
            Util.CurrentDateCheck();
            if (!Preference.getADB().isEmpty() && !Util.blockUser) {
                linearLayout.removeAllViews();
                AdRequest adRequest = new AdRequest.Builder().build();
                final com.google.android.gms.ads.AdView    mAddmobBanner  =  new com.google.android.gms.ads.AdView(getApplicationContext());
                mAddmobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

                if (task.equals("1") || task.equals("3") || task.equals("5")) {
                    mAddmobBanner.setAdUnitId(Preference.getADB());
                } else {
                    mAddmobBanner.setAdUnitId(Preference.getADB1());
                }



                if (mAddmobBanner.getAdSize() != null || mAddmobBanner.getAdUnitId() != null) {
                    mAddmobBanner.loadAd(adRequest);
                }
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.addView(mAddmobBanner);
                mAddmobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                   public
                    void onAdClosed() {
                        super.onAdClosed();
                        bannreturn();
                    }

                    @Override
                   public
                    void onAdFailedToLoad(final int i) {

                        AudienceBannerLoad(linearLayout);
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public
                    void onAdLoaded() {
                        LoadFinalImp();
                        super.onAdLoaded();
                    }

                    @Override
                   public
                    void onAdOpened() {
                        super.onAdOpened();
                        bannstouch();
                    }
                });
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void TaskStatusUpdate(final String s) {


        if (s.equals("yes")) {
            Util.ShowToastMessage("Success");
            Util.isTaskFlag=true;
        } else if (s.equals("no")) {



        }
    }

    private void WaitSecond() {


        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                if (wait != 0 && isLoad) {
                    WaitSecond();
                    wait--;
                    Util.setSecond(timerText, String.valueOf(wait));

                    if (wait == 0) {
                        if (type_task.equals(getString(R.string.View)))
                            if (isLoad) {
                                pushViewData("2", "", "", task);
                                isLoad = false;
                            }
                    }
                }
                else {
                    loadingIndicator.hide();
                }
            }
        }, 1000);

    }

    public static void bannreturn() { Util.isTaskInstall = false;

        long time = Preference.getTimer();
        long current = Calendar.getInstance()
                .getTimeInMillis();
        if (bannerTouched==true && time != 0) {

            bannerTouched = false;
            Firebase.setAndroidContext(Appcontroller.getApp());
            long sec = (current - time) / 1000;


            if (type_task.equals(Appcontroller.getApp().getString(R.string.Click))) {
                Preference.setTimer(0);

                 if (sec > 10) {
                     pushData("0", "", "", task);
                 } else {
                    pushData("0", "", "", "");
                    Util.ShowToastMessage("Fail...");
                    TaskStatusUpdate("no");
                }

            }


        }
    }

    public static void bannstouch() {

        if (type_task.equals(Appcontroller.getApp().getString(R.string.Install))) {

            Util.isTaskInstall = true;
            Util.installTask = task;

        }
        bannerTouched = true;
        Preference.setCClick(Preference.getCClick() + 1);
        Util.FinishCurrentClickCheck();
        Preference.setTimer(Calendar.getInstance()
                .getTimeInMillis());
    }

    private                 void    findView() {

        timer  =  new Timer();

        mainLayout  =  (LinearLayout) findViewById(R.id.ll_MainLayout);
        loadViewLayout  =  (LinearLayout) findViewById(R.id.load_view);
        nativeAdLayout  =  (LinearLayout) findViewById(R.id.llnative);
        timerText = (TextView)findViewById(R.id.tv_timer_text);
        successText = (TextView)findViewById(R.id.success);
    }

    public static void fullreturn() {

Util.isTaskInstall = false;

        long time = Preference.getTimer();
        long current = Calendar.getInstance()
                .getTimeInMillis();

        if (fullScreenTouched==true && time != 0) {





            fullScreenTouched = false;
            Firebase.setAndroidContext(Appcontroller.getApp());
            long sec = (current - time) / 1000;
            if (type_task.equals(Appcontroller.getApp().getString(R.string.Click))) {
                Preference.setTimer(0);

                if (sec > 10) {

                    pushData("0", "", "", task);

                } else {


                    pushData("0", "", "", "");
                    Util
                            .ShowToastMessage("Fail...");
                    TaskStatusUpdate("no");


                }
            }


        }


    }

    public static void fullstouch() {

        if (type_task.equals(Appcontroller.getApp().getString(R.string.Install))) {

            Util.isTaskInstall = true;
            Util.installTask = task;


        }

        fullScreenTouched = true;
        Preference.setCClick(Preference.getCClick() + 1);
        Util.FinishCurrentClickCheck();
        Preference.setTimer(Calendar.getInstance().getTimeInMillis());
    }

    public static int getRandom(int[] array) {
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }

    private void onBackCode() {
        if (isLoad) {
            isLoad = false;
            if (type_task.equals(getString(R.string.View)))
                TaskStatusUpdate("no");
        }

        super.onBackPressed();
    }

    public static void pushData(final String status, String natural_fake, final String package_name, final String task_type) {

        Firebase.setAndroidContext(Appcontroller.getApp());
        DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                .getReference("Earn/" + Preference.getUID());

        Map<String, String> nameValues = new HashMap<>();
        nameValues.put("user_unique_id", Preference.getUID());
        nameValues.put(AppConstants.status, status);

        if (!natural_fake.isEmpty()) {
            nameValues.put(AppConstants.impression, natural_fake);
        }

        if (!package_name.isEmpty()) {
            nameValues.put(AppConstants.package_name, package_name);
        }

        nameValues.put(AppConstants.task, task_type);
        databaseReference.push()
                .setValue(nameValues);

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {

                if (status.equals("0") && !task_type.isEmpty()) {
                    TaskStatusUpdate("yes");
                    Util.isTaskFlag=true;
                }

                if (status.equals("1") && !task_type.isEmpty()) {
                    TaskStatusUpdate("yes");
                    Util.isTaskFlag=true;
                }

                if (status.equals("2") && !task_type.isEmpty()) {
                    Util.isTaskFlag=true;
                    TaskStatusUpdate("yes");
                }

                if (!task_type.isEmpty())
                    Util.AttemptNiceWork();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Util.ShowToastMessage(databaseError.getMessage());
            }
        });
    }

    private void seeUnLoad() {
        isLoad= false;
    }



    @Override
    public void onBackPressed() {

        try{
            timer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
        onBackCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_attempt);
        task = getIntent().getStringExtra("task");
        type_task = getIntent().getStringExtra("type_task");
        SpannableString s = new SpannableString("Emi - " + task);
        s.setSpan(new TypefaceSpan(this, "DDINExp.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findView();
        try {
            try {
                if (Util.interstitialAd == null) {
                    Util.SpecificFullScreenAdLiv(task);
                }
            } catch (NullPointerException e ) {
                e.printStackTrace();
            }
            try {


                if (Util.fbinterstitialAd == null) {
                    Util.AudienceFullScreenAdLoadLiv();
                }



            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (Util.interstitialAd.isLoaded()) {
                Util.interstitialAd.show();
                Util.SpecificFullScreenAdLiv(task);
                if (!Util.fbinterstitialAd.isAdLoaded()) {
                    Util.AudienceFullScreenAdLoadLiv();
                }
            }
            else {
                if (Util.fbinterstitialAd.isAdLoaded()) {
                    Util.fbinterstitialAd.show();
                    Util.AudienceFullScreenAdLoadLiv();
                    if (!Util.interstitialAd.isLoaded()) {
                        Util.SpecificFullScreenAdLiv(task);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        ShowBannerAdLoad((LinearLayout) findViewById(R.id.banner));
        Util.loadnative(this , nativeAdLayout);
        HManage();
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
        if (isLoad) {
            isLoad = false;
            if (type_task.equals(getString(R.string.View)))
                TaskStatusUpdate("no");
        }


    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackCode();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PowerManager pw = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = pw.isScreenOn();

        if(isScreenOn == false) {
            seeUnLoad();
        }

    }

    @Override
    protected void onResume() {

        long time = Preference.getTimer();
        if (bannerTouched==true && time != 0) {
            bannreturn();
        }

        if (fullScreenTouched==true && time != 0) {


            fullreturn();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }




    @Override
    protected void onStop() {
        timer.cancel();
        super.onStop();
    }

    public void pushViewData(final String status, String natural_fake, final String package_name, final String task_type) {

        Firebase.setAndroidContext(Appcontroller.getApp());
        DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                .getReference("Earn/" + Preference.getUID());

        Map<String, String> nameValues = new HashMap<>();
        nameValues.put("user_unique_id", Preference.getUID());
        nameValues.put(AppConstants.status, status);

        if (!natural_fake.isEmpty()) {
            nameValues.put(AppConstants.impression, natural_fake);
        }

        if (!package_name.isEmpty()) {
            nameValues.put(AppConstants.package_name, package_name);
        }

        nameValues.put(AppConstants.task, task_type);
        databaseReference.push()
                .setValue(nameValues);

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {

                if (status.equals("0") && !task_type.isEmpty()) {
                    Util.isTaskFlag=true;
                    TaskStatusUpdate("yes");
                }

                if (status.equals("1") && !task_type.isEmpty()) {
                    Util.isTaskFlag=true;
                    TaskStatusUpdate("yes");
                }

                if (status.equals("2") && !task_type.isEmpty()) {
                    Util.isTaskFlag=true;
                    timerText.setVisibility(View.GONE);

                    successText.setText("Success");
                }

                if (!task_type.isEmpty())
                    Util.AttemptNiceWork();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Util.ShowToastMessage(databaseError.getMessage());
            }
        });


    }

}
