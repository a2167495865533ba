/*
 * Home menu for a signed-in user. onCreate gives Firebase its context, starts
 * Util.getFireBaseDataList, wires every menu view to this class, and fills the mobile number and
 * referral code from the login JSON in Preference. onClick sends each menu view's string resource
 * to ActivityFragment as "FName", or copies the referral code, shares the app, or opens the logout
 * dialog. ShowDialog handles both the back press and logout, and picks its action from the title
 * text. onResume starts the remote load again while any of three cached Preference values is still
 * empty.
 */
package com.brarevel.callculaterr.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevel.callculaterr.CommonClass.AppConstants;
import com.brarevel.callculaterr.CommonClass.HWatcher;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.R;
import com.firebase.client.Firebase;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept in a field so the button listeners made in ShowDialog can dismiss it; each ShowDialog
     * call replaces it with a new Dialog.
     */
    public Dialog dialog;
    TextView mobileNoView, referralCodeView;
    /**
     * Static. clipboardManager is set in findView, which has to run before the copy branch of
     * onClick uses it.
     */
    public static ClipData clipData;
    public static ClipboardManager clipboardManager;
    ImageView copyReferralButton;
    private LinearLayout iv_TTask, iv_Notification, iv_Wallet, iv_Group, iv_Withdraval, iv_WithdravalHistory, iv_Help, iv_HelpHistory, iv_Share, iv_Logout, ll_MainLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Gives the Firebase client its context before Util.getFireBaseDataList runs; onResume
        // repeats the same pair in the same order.
        Firebase.setAndroidContext(this);
        Util.getFireBaseDataList();
        // Must come before the JSON block, which writes into the text views that findView looks
        // up.
        findView();
        CheckIfAlreadyhavePermission();
        try {
            // The login record is a JSON string with a "data" object that holds the referral code
            // under AppConstants.refrell_code and the number under "mobile_no". A parse or key
            // failure stops at that point and is printed, so views not yet filled keep their
            // layout text.
            JSONObject json = new JSONObject(Preference.getDataLogin()).getJSONObject("data");
            referralCodeView.setText(json.getString(AppConstants.refrell_code));
            mobileNoView.setText(json.getString("mobile_no"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HManage();
    }


    /**
     * Creates an HWatcher on the application context and gives it a listener whose two callbacks
     * do nothing, then starts watching.
     */
    private void HManage() {
        HWatcher mHomeWatcher = new HWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {

            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }


    /**
     * Returns true only when PACKAGE_USAGE_STATS is granted to this app, as ContextCompat reports
     * it.
     */
    private boolean CheckIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.PACKAGE_USAGE_STATS);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It opens the confirm dialog, and that dialog's
        // OK button finishes the activity.
        ShowDialog("Closing Application", "Are you sure want to close this Application? ");
    }

    private void requestForSpecificPermission() {
        // Request code 101 is the value that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.PACKAGE_USAGE_STATS}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101:
                // When code 101 is denied, the request is sent again straight away.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    requestForSpecificPermission();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the fields set in findView, so each branch runs only
        // for the view registered there.
        if (v == copyReferralButton) {
            try {
                // Reads the stored login JSON again on every tap, so the copied code is the stored
                // one, and refreshes the view with it. If reading fails, nothing reaches the
                // clipboard and no toast appears.
                JSONObject json = new JSONObject(Preference.getDataLogin()).getJSONObject("data");
                referralCodeView.setText(json.getString(AppConstants.refrell_code));
                clipData = ClipData.newPlainText("text", json.getString(AppConstants.refrell_code));
                clipboardManager.setPrimaryClip(clipData);
                Util.ShowToastMessage("Referral Code Copied");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (v == iv_TTask) {
            PassIntent(getString(R.string.TTask));
        } else if (v == iv_Notification) {
            PassIntent(getString(R.string.Notification));
        } else if (v == iv_Wallet) {
            PassIntent(getString(R.string.Wallet));
        } else if (v == iv_Group) {
            PassIntent(getString(R.string.Group));
        } else if (v == iv_Withdraval) {
            PassIntent(getString(R.string.Withdrawal));
        } else if (v == iv_WithdravalHistory) {
            PassIntent(getString(R.string.WithdrawalH));
        } else if (v == iv_Help) {
            PassIntent(getString(R.string.Help));
        } else if (v == iv_HelpHistory) {
            PassIntent(getString(R.string.HelpH));
        } else if (v == iv_Share) {
            AppShare();
        } else if (v == iv_Logout) {
            ShowDialog("Logging out..", "Are you sure want to Logout ?");
        }
    }

    private void AppShare() {
        // Stays "" if the login JSON cannot be read, and the share still goes out with an empty
        // "Refer Code" line. On success it ends in "\n".
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(Preference.getDataLogin());
            code = jsonObject.getJSONObject("data").getString(AppConstants.refrell_code) + "\n";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String shareBody = "Hii Friends..\n" +
                "Your friend come to new app " + getString(R.string.app_name) + "\n" +
                "Get lots of paytm money.";
        // Sends plain text through a chooser. The text joins the message, the referral code and a
        // store address built from getPackageName.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody
                + "\n" + "Refer Code :-" + code
                + "\n" + "Link :- https://play.google.com/store/apps/details?id="
                + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share App Link"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations request sensor portrait, so after a rotation the screen goes back to
        // portrait, either side up.
        if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * The dialog cannot be cancelled, so only Cancel or OK closes it. OK compares the title with
     * "Closing Application": if equal, it finishes this activity; for any other title it logs out.
     * Callers must pass that exact title to get the close path.
     */
    private void ShowDialog(final String title, final String msg) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.display_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txt_Msg = (TextView) dialog.findViewById(R.id.tv_Msg);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        txt_Msg.setText(msg);
        tv_title.setText(title);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (title.equals("Closing Application")) {
                    finish();
                } else {
                    try {
                        FirebaseAuth.getInstance().signOut();
                        // Clearing the UID matters: ActivitySplash and GCMIntentService send a
                        // user with an empty UID to MainActivity.
                        Preference.setDataLogin("");
                        Preference.setUID("");
                        Intent intent = new Intent(ActivityMain.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back
                        // cannot return to this menu after logout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.show();
    }

    private void findView() {
        // The clipboard service is fetched here, before any click can reach the copy branch that
        // uses it.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mobileNoView = (TextView) findViewById(R.id.tv_MNo);
        referralCodeView = (TextView) findViewById(R.id.tv_RCode);
        ll_MainLayout = (LinearLayout) findViewById(R.id.ll_MainLayout);
        copyReferralButton = (ImageView) findViewById(R.id.iv_CopyReferral);
        iv_TTask = (LinearLayout) findViewById(R.id.iv_TTask);
        iv_Notification = (LinearLayout) findViewById(R.id.iv_Notification);
        iv_Wallet = (LinearLayout) findViewById(R.id.iv_Wallet);
        iv_Group = (LinearLayout) findViewById(R.id.iv_Group);
        iv_Withdraval = (LinearLayout) findViewById(R.id.iv_Withdraval);
        iv_WithdravalHistory = (LinearLayout) findViewById(R.id.iv_WithdravalHistory);
        iv_Help = (LinearLayout) findViewById(R.id.iv_Help);
        iv_HelpHistory = (LinearLayout) findViewById(R.id.iv_HelpHistory);
        iv_Share = (LinearLayout) findViewById(R.id.iv_Share);
        iv_Logout = (LinearLayout) findViewById(R.id.iv_Logout);
        copyReferralButton.setOnClickListener(this);
        iv_TTask.setOnClickListener(this);
        iv_Notification.setOnClickListener(this);
        iv_Wallet.setOnClickListener(this);
        iv_Group.setOnClickListener(this);
        iv_Withdraval.setOnClickListener(this);
        iv_WithdravalHistory.setOnClickListener(this);
        iv_Help.setOnClickListener(this);
        iv_HelpHistory.setOnClickListener(this);
        iv_Share.setOnClickListener(this);
        iv_Logout.setOnClickListener(this);
        // Font styles are applied to the root layout after every view has been looked up.
        Util.setFontStyles(ll_MainLayout);
    }

    /**
     * The name must be one of the resource strings that ActivityFragment checks, or that screen
     * shows nothing.
     */
    private void PassIntent(String name) {
        Intent intent = new Intent(this, ActivityFragment.class);
        intent.putExtra("FName", name);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // If any of getADB, getADB1 or getADF returns empty, the Firebase context is set and the
        // remote load runs again before super.onResume.
        if (Preference.getADB().isEmpty() || Preference.getADB1().isEmpty()
                || Preference.getADF().isEmpty()) {
            Firebase.setAndroidContext(this);
            Util.getFireBaseDataList();
        }
        super.onResume();
    }
}
