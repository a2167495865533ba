/*
 * Sign-in screen. It checks a mobile number and password, then sends them to the login API
 * together with device identifiers and a push registration id. On a successful response it signs
 * into Firebase with the email from that response, stores the login data and opens ActivityMain.
 * Each onResume loads the push id, from Preference or by a background GCM registration, and reads
 * the device IDs, asking once for READ_PHONE_STATE when reading fails. A granted permission reruns
 * the ID read. AttemptLogin sends whatever these fields hold at the time of the click.
 */
package com.brarevel.callculaterr.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.AppConstants;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.LoginResponse;
import com.brarevel.callculaterr.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment1 extends Fragment {

    @Nullable
    private static final int marshMallowPermissionInt = 1990;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Set to the newest instance each time onCreateView runs.
     */
    public static Fragment1 fragment1;
    Button loginButton;
    private EditText et_Mno, et_PassW;
    private RelativeLayout ll_MainLayout;
    /**
     * Boxed, but getImeiNumberMethod assigns it before testing it.
     */
    private Boolean isPermission;
    /**
     * Kept per fragment instance, so a recreated fragment may ask again.
     */
    private boolean isPermissionAsked;
    private String MNo = "";
    private String PassW = "";
    private String Imei1 = "";
    private String Imei2 = "";
    private GoogleCloudMessaging googleCloudMessaging;
    /**
     * volatile because the AsyncTask writes it on a worker thread and AttemptLogin reads it on the
     * main thread.
     */
    private volatile String GcmId = "";
    private FirebaseAuth firebaseAuth;

    /**
     * A flag of "true" hands the response to LoginAuthentication. Any other flag shows the
     * server's message, and an HTTP error only closes the dialog.
     */
    private void AttemptLogin() {
        Util.pdialog(getActivity());

        Appcontroller.getInstance().getApi().getDataLogin(MNo, PassW, Imei1, Imei2, GcmId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response.isSuccessful()) {

                    Util.pdialog_dismiss();

                    Log.e("flag--", "onResponse: " + response.body().getFlag());
                    if (response.body().getFlag().equals("true")) {
                        Log.e("truemsg--", "onResponse: " + response.body().getMessage());
                        LoginAuthentication(response);
                    } else {
                        Log.e("falsemsg--", "onResponse: " + response.body().getMessage());
                        Util.ShowToastMessage(response.body().getMessage());
                    }
                } else {
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    private void BackCode() {
        getActivity().finish();
    }

    /**
     * Signs out first so an earlier Firebase session does not remain. A failed sign-in only shows
     * the exception text and stays on this screen.
     */
    private void LoginAuthentication(final Response<LoginResponse> response) {
        try {
            firebaseAuth.signOut();
            firebaseAuth.signInWithEmailAndPassword(response.body().getApplicationgmail(), response.body().getApplicationgmail())
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (!task.isSuccessful()) {
                                Util.ShowToastMessage("" + task.getException());
                            } else {
                                try {
                                    // Gson leaves out null fields by default, so the has() checks
                                    // apply block_status and max_click only when the server sent
                                    // them.
                                    JSONObject jsonObj = new JSONObject(new Gson().toJson(response.body()));
                                    Preference.setDataLogin(jsonObj.toString());
                                    if (jsonObj.has(AppConstants.block_status)) {
                                        Util.blockUser = response.body().getBlock_status();
                                    }
                                    if (jsonObj.has(AppConstants.max_click)) {
                                        // A non-numeric max_click throws here. The catch logs it,
                                        // and a block_status set just before stays set.
                                        Preference.setMaxAdClick(Integer.valueOf(response.body().getMax_click()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("-----exception", e.toString());
                                }

                                // Placed outside the try so the UID and GCM id are saved even when
                                // the JSON step fails, and navigation still happens.
                                Preference.setUID(response.body().getData().getUnique_id());
                                Preference.setGCMID(response.body().getGcm_id());

                                Intent intent = new Intent(getActivity(), ActivityMain.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("isFromNotification", "");
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * GCM registration blocks on the network, so it runs in doInBackground. An IOException is
     * swallowed and GcmId keeps its prior value.
     */
    private void RegisterProcessInBackground() {
        new AsyncTask() {

            @Override
            protected void onPostExecute(Object o) {

            }

            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    if (googleCloudMessaging == null) {
                        googleCloudMessaging = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    GcmId = googleCloudMessaging.register(Util.GOOGLE_SENDER_ID);

                    // Only a non-empty id other than the literal "null" is persisted.
                    if (!GcmId.isEmpty() && !GcmId.equals("null")) {
                        Preference.setGCMID(GcmId);
                    }

                } catch (IOException ex) {
                    String msg = "Error :" + ex.getMessage();

                }
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Any result other than SUCCESS returns false. The resolution dialog appears only for errors
     * the user can fix.
     */
    private boolean ValidatePlayServices() {
        boolean isAvailable = true;
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());

        if (result != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {

                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result,
                        getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.show();
            }
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Without the permission, getDeviceId throws and isPermission becomes false. When either ID is
     * empty, the per-slot API is tried, reading both slots on dual-SIM devices and slot 0
     * otherwise. On a single-SIM device Imei2 stays empty, so this block runs on every call.
     * NoClassDefFoundError and NoSuchMethodError are caught for devices without these newer
     * methods.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getImeiNumberMethod() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            Imei1 = telephonyManager.getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }

        try {
            if (TextUtils.isEmpty(Imei1) || TextUtils.isEmpty(Imei2)) {

                try {
                    TelephonyManager telephoneManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    Log.e("Mobile", "Single or Dula Sim " + telephoneManager.getPhoneCount());

                    try {
                        if (telephoneManager.getPhoneCount() == 2) {
                            Imei1 = telephoneManager.getDeviceId(0);
                            Imei2 = telephoneManager.getDeviceId(1);
                        } else {
                            Imei1 = telephoneManager.getDeviceId(0);
                        }

                        Log.e("Mobile imei", "Single 1 " + Imei1);
                        Log.e("Mobile imei", "Single 2 " + Imei2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            isPermission = false;
            e.printStackTrace();
        }

        // Asked once per screen: a denial is not asked again on each resume.
        if (isPermission == false && !isPermissionAsked) {
            isPermissionAsked = true;
            marshmallowPermission();
        }
    }

    /**
     * Uses the saved id and registers in the background only when none is saved.
     */
    public void getGcmId() {
        if (ValidatePlayServices()) {
            googleCloudMessaging = GoogleCloudMessaging.getInstance(getActivity());
            GcmId = Preference.getGCMID();
            if (GcmId.isEmpty()) {
                RegisterProcessInBackground();
            }
        }
    }

    public void marshmallowPermission() {
        // Request code 100 matches the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_PHONE_STATE},
                100);
    }

    public void onBackPressed() {
        BackCode();
    }

    @Override
    public String toString() {
        // Returns a fixed label instead of the default object description.
        return "Sign In";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_fragment1, container, false);

        fragment1 = this;

        firebaseAuth = FirebaseAuth.getInstance();

        et_Mno = (EditText) rootView.findViewById(R.id.et_Mno);
        et_PassW = (EditText) rootView.findViewById(R.id.et_PassW);
        loginButton = (Button) rootView.findViewById(R.id.btn_Login);

        ll_MainLayout = (RelativeLayout) rootView.findViewById(R.id.ll_MainLayout);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The number is trimmed but the password is not, so spaces count in the password.
                MNo = et_Mno.getText().toString().trim();
                PassW = et_PassW.getText().toString();

                // The first failing check shows its message and focuses its field. Length is only
                // a minimum, so "98765" fails with enter_mno10 and any 10 or more characters pass.
                if (MNo.isEmpty()) {
                    Util.ShowToastMessage(getString(R.string.enter_mno));
                    et_Mno.requestFocus();
                } else if (MNo.length() < 10) {
                    Util.ShowToastMessage(getString(R.string.enter_mno10));
                    et_Mno.requestFocus();
                } else if (PassW.isEmpty()) {
                    Util.ShowToastMessage(getString(R.string.enter_passw));
                    et_PassW.requestFocus();
                } else if (Util.isInterNetAvailable(getActivity(), true)) {
                    AttemptLogin();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // An empty grantResults, as when the request is cancelled, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    getImeiNumberMethod();
                } else {
                    try {
                        isPermission = false;

                    } catch (StackOverflowError stackOverflowError) {
                        stackOverflowError.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, loading the push id before the device IDs.
        getGcmId();
        getImeiNumberMethod();
        super.onResume();
    }
}
