/*
 * Static helpers shared across the app: UI utilities (asset font, alert and progress dialogs,
 * custom toast, keyboard hiding), a connectivity check, and AdMob and Audience Network ad
 * handling. getFireBaseDataList copies ad unit ids from the Firebase "Value" node into Preference,
 * and every ad loader reads them back from Preference, so ads built before that listener fires use
 * whatever Preference already held. AudienceFullScreenAdLoadLiv and SpecificFullScreenAdLiv first
 * run CurrentDateCheck, the daily reset, and then load nothing while blockUser is set by
 * FinishCurrentClickCheck. All state sits in public static fields shared by every caller, and
 * toggled flags make successive AdMob requests alternate between two unit ids.
 */
package com.brarevel.callculaterr.CommonClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarevel.callculaterr.Activity.ActivityTaskAttempt;
import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.Model.NiceWorkResponse;
import com.brarevel.callculaterr.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {
    /**
     * Each flag flips on every call of its loader (fullflag in SpecificFullScreenCall, bannerflag
     * in Showsmartbanner), so consecutive requests alternate between the primary id and the _1 id,
     * starting with the _1 id because both begin false.
     */
    public static boolean fullflag = false, bannerflag = false;
    /**
     * The single progress dialog used by pdialog and pdialog_dismiss; pdialog replaces it on each
     * call, so only the most recent dialog is tracked.
     */
    public static Dialog dialog;
    public static String GOOGLE_SENDER_ID = "YOUR_SENDER_ID";
    /**
     * Receives the app id stored in Preference just before getFireBaseDataList overwrites it, so
     * the old and new ids can be compared.
     */
    public static String application_id = "";
    /**
     * Set to true by FinishCurrentClickCheck once the daily click count reaches the maximum; while
     * it is true, AudienceFullScreenAdLoadLiv and SpecificFullScreenAdLiv request no ads.
     */
    public static volatile Boolean blockUser = false;
    /**
     * isFailedAdsLiv is set by the Audience Network interstitial error callback; isFailedLiv is
     * set by the AdMob failure callbacks and is consumed by SpecificFullScreenLoad, which then
     * requests a fresh interstitial.
     */
    public static Boolean isFailedAdsLiv = false, isFailedLiv = false;
    /**
     * nativeAd is reassigned by prepareNativeAd; nativeAd1 holds the manager ad that loadnative
     * last rendered.
     */
    public static  NativeAd nativeAd,nativeAd1;
    public static  NativeAdsManager nativeAdsManager;
    /**
     * The ad view loadnative last added, kept so that the next call can remove it before adding a
     * new one.
     */
    public static View nativeView;

    /**
     * Builds a new Typeface from the bundled DDINExp asset on every call; nothing is cached.
     */
    public static Typeface FontStylesAdapter() {
        return Typeface.createFromAsset(Appcontroller.getApp()
                .getAssets(), "font/DDINExp.otf");
    }

    /**
     * Walks the view tree depth first: TextView, EditText and Button children get the font, and
     * any other ViewGroup is searched recursively. For example, a LinearLayout holding a
     * FrameLayout that holds a Button ends with the Button styled two levels down. Each recursive
     * call builds its own Typeface.
     */
    public static void setFontStyles(final ViewGroup rootContainer) {
        Typeface typeface = Typeface.createFromAsset(Appcontroller.getApp()
                .getAssets(), "font/DDINExp.otf");
        int childCount = rootContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = rootContainer.getChildAt(i);
            // The cast in the else branch holds because EditText and Button both extend TextView.
            if (!(childAt instanceof TextView) && !(childAt instanceof EditText) && !(childAt instanceof Button)) {
                if (childAt instanceof ViewGroup) {
                    setFontStyles((ViewGroup) childAt);
                }
            } else {
                ((TextView) childAt).setTypeface(typeface);
            }
        }
    }

    /**
     * Non-cancelable, so back and outside taps do nothing; the empty "ok" handler relies on the
     * default dismissal that follows a button click.
     */
    public static void AlertDialog(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false).setTitle(title).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Returns false when activity is null. The result is true if the mobile or the Wi-Fi network is
     * connected or connecting.
     */
    public static boolean isInterNetAvailable(Activity activity, boolean showAlert) {
        boolean isConnected = false;
        if (activity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobileAvailable = mobileInfo != null ? mobileInfo.isAvailable() : false;
                boolean mobileConnected;
                boolean wifiConnected;
                // A null NetworkInfo counts as unavailable. When neither network is available, the
                // connection state is never queried and the result stays false; otherwise each
                // network's connected-or-connecting state decides. For example, Wi-Fi null and
                // mobile available but idle gives false.
                if ((wifiInfo != null ? !wifiInfo.isAvailable() : true) && !mobileAvailable) {
                    wifiConnected = false;
                    mobileConnected = false;
                } else {
                    mobileConnected = mobileInfo != null ? mobileInfo.isConnectedOrConnecting() : false;
                    wifiConnected = wifiInfo != null ? wifiInfo.isConnectedOrConnecting() : false;
                }
                if (mobileConnected || wifiConnected) {
                    isConnected = true;
                }
            }
            // The no-internet alert appears only when the caller asks for it and no connection was
            // found.
            if (!isConnected && showAlert && activity instanceof Activity) {
                AlertDialog(activity, activity.getString(R.string.app_name), activity.getString(R.string.nointernetavailable));
            }
        }
        return isConnected;
    }

    public static void KeyBoardHide(View view, Activity activity) {
        ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adds a persistent listener, so onDataChange runs once with the current data and again on
     * every later change, rewriting all ids each time. Keys missing from the snapshot are saved as
     * empty strings, replacing earlier values.
     */
    public static void getFireBaseDataList() {
        FirebaseDatabase.getInstance().getReference("Value").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println(dataSnapshot.getValue());
                String app_id = "";
                String admob_banner = "";
                String admob_full = "";
                String admob_banner_1 = "";
                String admob_full_1 = "";
                String fb_native = "";
                String fb_banner = "";
                String fb_full = "";
                // Only the eight known keys are read; any other child is ignored.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    if (child.getKey().equals("app_id")) {
                        app_id = child.getValue().toString();
                    } else if (child.getKey().equals("banner")) {
                        admob_banner = child.getValue().toString();
                    } else if (child.getKey().equals("full")) {
                        admob_full = child.getValue().toString();
                    } else if (child.getKey().equals("banner_1")) {
                        admob_banner_1 = child.getValue().toString();
                    } else if (child.getKey().equals("full_1")) {
                        admob_full_1 = child.getValue().toString();
                    } else if (child.getKey().equals("banner_fb")) {
                        fb_banner = child.getValue().toString();
                    } else if (child.getKey().equals("full_fb")) {
                        fb_full = child.getValue().toString();
                    } else if (child.getKey().equals("native_fb")) {
                        fb_native = child.getValue().toString();
                    }
                }
                // Any exception from Preference is printed and swallowed; setters that ran before
                // the failure stay applied.
                try {
                    // The previous id is read before setAPPID overwrites it, so the comparison
                    // below sees old against new and MobileAds is initialized only when the id
                    // changed.
                    application_id = Preference.getAPPID();
                    Preference.setAPPID(app_id);
                    Preference.setADB(admob_banner);
                    Preference.setADF(admob_full);
                    Preference.setADB1(admob_banner_1);
                    Preference.setADF1(admob_full_1);
                    Preference.setADFBB(fb_banner);
                    Preference.setADFBF(fb_full);
                    Preference.setADFBN(fb_native);
                    if (!application_id.equals(Preference.getAPPID())) {
                        MobileAds.initialize(Appcontroller.getApp(), Preference.getAPPID());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Only logs; the ids already in Preference remain in use.
                Log.e("Error", "fire:-" + error.getMessage());
            }
        });
    }

    /**
     * Appends a new smart banner to layout on each call, so repeated calls on the same layout
     * stack banners. The unit id alternates via bannerflag: the first call uses ADB1 and sets the
     * flag, the next uses ADB and clears it. The request is tagged with a registered test device.
     */
    public static void Showsmartbanner(View view, Context context, LinearLayout layout) {
        try {
            String ad_un_id = "";
            if (bannerflag) {
                ad_un_id = Preference.getADB();
                bannerflag = false;
            } else {
                ad_un_id = Preference.getADB1();
                bannerflag = true;
            }
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(ad_un_id);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static InterstitialAd fbinterstitialAd;

    /**
     * Runs the daily reset, then replaces fbinterstitialAd with a new interstitial and starts
     * loading it; it is not shown here. Clicks go to ActivityTaskAttempt.fullstouch and dismissal
     * to ActivityTaskAttempt.fullreturn.
     */
    public static void AudienceFullScreenAdLoadLiv() {
        CurrentDateCheck();
        try {
            if (!blockUser) {
                String ad_un_id = Preference.getADFBF();
                fbinterstitialAd = new InterstitialAd(Appcontroller.getApp(), ad_un_id);
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A load error only records the failure; no retry starts here.
                        isFailedAdsLiv = true;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        ActivityTaskAttempt.fullstouch();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        ActivityTaskAttempt.fullreturn();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                fbinterstitialAd.setAdListener(adListener);
                fbinterstitialAd.loadAd();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags "1", "3" and "5" select ADF, and any other value, such as "2", selects ADF1.
     * interstitialAd is replaced before the blockUser check, so when the user is blocked the field
     * holds a new ad that never loads. A null flag throws inside the try and is only printed.
     */
    public static void SpecificFullScreenAdLiv(String add_show_flag) {
        try {
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(Appcontroller.getApp());
            CurrentDateCheck();
            if (!blockUser) {
                String ad_un_id = "";
                if (add_show_flag.equals("1") || add_show_flag.equals("3") || add_show_flag.equals("5")) {
                    ad_un_id = Preference.getADF();
                } else {
                    ad_un_id = Preference.getADF1();
                }
                interstitialAd.setAdUnitId(ad_un_id);

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("Load", "inte");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Marks the failure so that SpecificFullScreenLoad requests a fresh ad
                        // next time.
                        isFailedLiv = true;
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        // Leaving the app from the ad is reported to ActivityTaskAttempt as a
                        // click.
                        ActivityTaskAttempt.fullstouch();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    public static com.google.android.gms.ads.InterstitialAd interstitialAdCall;

    /**
     * Replaces interstitialAdCall with a new load request; unlike SpecificFullScreenAdLiv it skips
     * the daily reset and the blockUser check. The unit id alternates via fullflag: the first call
     * uses ADF1, the second ADF.
     */
    public static void SpecificFullScreenCall() {
        try {
            interstitialAdCall = new com.google.android.gms.ads.InterstitialAd(Appcontroller.getApp());
            String ad_un_id = "";
            if (fullflag) {
                ad_un_id = Preference.getADF();
                fullflag = false;
            } else {
                ad_un_id = Preference.getADF1();
                fullflag = true;
            }
            interstitialAdCall.setAdUnitId(ad_un_id);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdCall.loadAd(adRequest);
            interstitialAdCall.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    isFailedLiv = true;
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call order matters: a recorded failure first triggers a new request, then a loaded ad is
     * shown and the next one is requested right away, so one ad is always pending. A request made
     * in this same call is not yet loaded, so nothing shows. If SpecificFullScreenCall never ran,
     * interstitialAdCall is null and the caught exception means nothing shows.
     */
    public static void SpecificFullScreenLoad() {
        try {
            if (isFailedLiv) {
                isFailedLiv = false;
                SpecificFullScreenCall();
            }
            if (interstitialAdCall.isLoaded()) {
                interstitialAdCall.show();
                SpecificFullScreenCall();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a local interstitial with the same flag-to-unit mapping as SpecificFullScreenAdLiv
     * and shows it as soon as it loads. It is kept in no field, so later calls cannot reach it.
     */
    public static void SpecificFullScreenCoLoad(String add_show_flag) {
        try {
            final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(Appcontroller.getApp());
            String ad_un_id = "";
            if (add_show_flag.equals("1") || add_show_flag.equals("3") || add_show_flag.equals("5")) {
                ad_un_id = Preference.getADF();
            } else {
                ad_un_id = Preference.getADF1();
            }
            interstitial.setAdUnitId(ad_un_id);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    isFailedLiv = true;
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    ActivityTaskAttempt.fullstouch();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any dialog still showing before building the new one, so at most one stays
     * visible. It cannot be cancelled by the user and must be closed with pdialog_dismiss.
     */
    public static void pdialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_progressbar);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * dialog starts out null, so pdialog must have run at least once before this is called.
     */
    public static void pdialog_dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Sends the stored UID. A toast appears only when the call succeeds and the flag is not
     * "true", showing the server message, or when the request fails, showing the error text. An
     * unsuccessful HTTP status shows nothing.
     */
    public static void AttemptNiceWork() {
        Appcontroller.getInstance().getApi().getDataNiceWork(Preference.getUID()).enqueue(new Callback<NiceWorkResponse>() {
            @Override
            public void onResponse(Call<NiceWorkResponse> call, Response<NiceWorkResponse> response) {
                if (response.isSuccessful()) {
                    if (!response.body().getFlag().equals("true")) {
                        ShowToastMessage(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<NiceWorkResponse> call, Throwable t) {
                ShowToastMessage(t.getMessage());
            }
        });
    }

    /**
     * Sets img_show_flag to "0" in every map and then saves the list to the Preference slot chosen
     * by i (1 to 4). Any other i leaves Preference untouched.
     */
    private static void TaskArrayEdit(ArrayList<HashMap<String, String>> array_temp1, int i) {
        if (array_temp1.size() > 0) {
            for (int j = 0; j < array_temp1.size(); j++) {
                HashMap<String, String> map = array_temp1.get(j);
                map.put(AppConstants.img_show_flag, "0");
                array_temp1.remove(j);
                array_temp1.add(j, map);
            }
        }
        if (i == 1) {
            Preference.setTaskArray1(array_temp1);
        } else if (i == 2) {
            Preference.setTaskArray2(array_temp1);
        } else if (i == 3) {
            Preference.setTaskArray3(array_temp1);
        } else if (i == 4) {
            Preference.setTaskArray4(array_temp1);
        }
    }

    // On a new day, resets the click count and the shown flags of all task lists.
    public static void CurrentDateCheck() {
        // The key is the day in yyyyMMdd with a literal "a" appended. Only equality with the
        // stored key is tested, so any change of day, forward or back, triggers the reset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date();
        String curDate = sdf.format(currentTime) + "a";
        if (!curDate.equals(Preference.getDate())) {
            Preference.setDate(curDate);
            Preference.setCClick(0);
            ArrayList<HashMap<String, String>> array_temp1 = Preference.getTaskArray1();
            ArrayList<HashMap<String, String>> array_temp2 = Preference.getTaskArray2();
            ArrayList<HashMap<String, String>> array_temp3 = Preference.getTaskArray3();
            ArrayList<HashMap<String, String>> array_temp4 = Preference.getTaskArray4();

            TaskArrayEdit(array_temp1, 1);
            TaskArrayEdit(array_temp2, 2);
            TaskArrayEdit(array_temp3, 3);
            TaskArrayEdit(array_temp4, 4);
        }
    }

    /**
     * For example, with a maximum of 10 a count of 10 or more blocks. Nothing in this method
     * clears blockUser again.
     */
    public static void FinishCurrentClickCheck() {
        if (Preference.getCClick() >= Preference.getMaxAdClick()) {
            blockUser = true;
        }
    }

    /**
     * Shows the message in the custom toast layout at the bottom of the screen and cancels it
     * after 1000 ms, well before LENGTH_LONG expires. new Handler() binds to the calling thread's
     * Looper, so the caller needs a thread with a Looper, such as the main thread.
     */
    public static void ShowToastMessage(String message) {
        Appcontroller appcontroller = Appcontroller.getApp();
        LayoutInflater inflater = LayoutInflater.from(appcontroller);
        View toastView = inflater.inflate(R.layout.custom_toast_layout, null);
        TextView mToastTextView = (TextView) toastView.findViewById(R.id.tv_ToastMsg);
        final Toast toast;
        mToastTextView.setText(message);
        toast = new Toast(appcontroller);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    public static boolean flag = false, flag1 = false, flag2 = false, flag3 = false, flag4 = false;
    public static volatile Boolean isTaskFlag = false, isTaskInstall = false;
    public static volatile String installTask = "";

    /**
     * Starts two loads: a manager requesting up to 50 ads, and a standalone ad assigned to
     * nativeAd right away. When the manager finishes, its first ad replaces nativeAd and gets a
     * listener that logs errors. loadnative draws from the manager, so it renders nothing until
     * onAdsLoaded has run.
     */
    public static void prepareNativeAd(final Context context) {
        nativeAdsManager = new NativeAdsManager(context, Preference.getADFBN(), 50);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAd = nativeAdsManager.nextNativeAd();
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("nativeerror",adError.getErrorMessage()+" "+adError.getErrorCode());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                });
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        nativeAdsManager.loadAds();
        nativeAd = new NativeAd(context, Preference.getADFBN());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
    /**
     * Removes the view this method last added, then renders the manager's next ad at 300 height.
     * nativeView is one static field shared by every layout passed in.
     */
    public static void loadnative(Context context, LinearLayout natives_lay1) {
        try {
            // Taking the next manager ad comes first; if prepareNativeAd never ran, the manager is
            // null, the exception is printed, and the render below reuses the previous nativeAd1.
            nativeAd1 = nativeAdsManager.nextNativeAd();
            natives_lay1.removeViewInLayout(nativeView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            // Each call renders a new 300-height view and records it in nativeView, so the next
            // call removes it from whichever layout it is given.
            nativeView = NativeAdView.render(context, nativeAd1, NativeAdView.Type.HEIGHT_300);
            natives_lay1.addView(nativeView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    public static void setSecond(TextView tvSecond, String second) {
        tvSecond.setText(second);
    }



    /**
     * date must be epoch milliseconds as a decimal string and formate a SimpleDateFormat pattern;
     * a non-numeric date throws NumberFormatException to the caller. The result uses the device's
     * default time zone and locale.
     */
    public static String convertMilliSecondsToDate(String date, String formate) {

        SimpleDateFormat formatter = new SimpleDateFormat(formate);
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(Long.parseLong(date));

        return formatter.format(calendar.getTime());
    }
}
