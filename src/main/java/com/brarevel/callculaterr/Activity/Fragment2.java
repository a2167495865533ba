/*
 * Collects sign-up fields, checks them locally, and registers the user with a Retrofit call that
 * also carries the device IMEI values and a GCM id gathered on each resume. When the server's flag
 * is "true", it signs into Firebase Auth and writes a record under user/<unique id> in Firebase
 * Database. It then stores the login response and limits in Preference, asks the server to add the
 * user, opens ActivityMain and finishes the host activity. Imei1, Imei2 and GcmId are shared
 * between the background GCM task, the resume path and the register request.
 */
package com.brarevel.callculaterr.Activity;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.LinearLayout;

import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.AppConstants;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.AddUserResponse;
import com.brarevel.callculaterr.Model.RegisterResponse;
import com.brarevel.callculaterr.R;
import com.firebase.client.Firebase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment2 extends Fragment {

    /**
     * Request code passed to the Play Services error dialog shown by ValidatePlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private FirebaseAuth firebaseAuth;
    /**
     * Placeholder values; the register button handler overwrites all five before AttemptRegister
     * reads them.
     */
    private String Name = " ", RCode = " ", MNo = "", PassW = "", CPassW = " ";
    private EditText et_Name, et_RCode, et_Mno, et_PassW, et_CPassW;
    @Nullable
    private LinearLayout ll_MainLayout;
    private GoogleCloudMessaging googleCloudMessaging;
    private static Object activityLogin;
    Button registerButton;

    /**
     * Boxed and null until getImeiNumberMethod assigns it; both branches of its first try block
     * set it before the unboxing check near the end of that method.
     */
    private Boolean IsImeiPermission;
    /**
     * Stays true for the life of this fragment instance, so a denied prompt is not repeated on
     * each resume.
     */
    private boolean IsImeiPermissionAsked;
    private volatile String Imei1 ="", Imei2 = "", GcmId = "";

    /**
     * Sends the UID that saveUserData stored just before this call. Feedback is only a toast when
     * the flag is not "true"; a network failure does nothing.
     */
    private void AttemptAddUser() {
        Call<AddUserResponse> registerResponseCall = Appcontroller.getInstance().getApi().getDataAddUser(Preference.getUID());
        registerResponseCall.enqueue(new Callback<AddUserResponse>() {
            @Override
            public void onResponse(Call<AddUserResponse> call, Response<AddUserResponse> response) {
                if (response.isSuccessful()) {
                    if (!response.body().getFlag().equals("true")) {
                        Util.ShowToastMessage(response.body().getMessage());

                    }
                }
            }

            @Override
            public void onFailure(Call<AddUserResponse> call, Throwable t) {
            }
        });

    }

    /**
     * The progress dialog is dismissed on all three outcomes: success, HTTP error and failure.
     * Only a "true" flag moves on to Firebase sign-in; any other flag shows the server's message.
     */
    private void AttemptRegister() {

        Util.pdialog(getActivity());
        Call<RegisterResponse> registerResponseCall = Appcontroller.getInstance().getApi()
                .getDataRegister(Name,RCode,MNo,PassW, Imei1,Imei2,GcmId);
        registerResponseCall.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, final Response<RegisterResponse> response) {
                if (response.isSuccessful()) {
                    Util.pdialog_dismiss();
                    if(response.body().getFlag().equals("true")){
                        RegisterAuthentication(response);

                    } else {
                        Util.ShowToastMessage(response.body().getMessage());
                    }
                } else {

                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });

    }

    /**
     * Signing out first replaces any earlier Firebase session. The listener is bound to the
     * activity, so it is dropped if the activity stops before completion. On success, the unique
     * id from the response data is passed to saveUserData; exceptions are only printed.
     */
    private void RegisterAuthentication(final Response<RegisterResponse> response) {
        try{
            firebaseAuth.signOut();
            firebaseAuth.signInWithEmailAndPassword(response.body().getApplicationgmail(),response.body().getApplicationgmail())
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (!task.isSuccessful()) {
                                Util.ShowToastMessage("" + task.getException());

                            } else {
                                try{
                                    saveUserData(response,response.body().getData().getUnique_id());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Runs GCM registration off the main thread because register() is a blocking network call. The
     * id is written straight into GcmId, so a register request sent before this finishes carries
     * the empty default.
     */
    private void RegisterProcessInBackground() {
        new AsyncTask<Object, Void, Object>() {
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    if (googleCloudMessaging == null)
                        googleCloudMessaging = GoogleCloudMessaging.getInstance(getActivity());
                    GcmId = googleCloudMessaging.register(Util.GOOGLE_SENDER_ID);
                    // Only a non-empty id that is not the literal text "null" is cached in
                    // Preference.
                    if (!GcmId.isEmpty() && !GcmId.equals("null")) {
                        Preference.setGCMID(GcmId);
                    }

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return null;
            }

            protected void onPostExecute(Object msg) {

            }
        }.execute(null, null, null);
    }

    /**
     * Returns true only for SUCCESS. A recoverable error also shows the resolution dialog, but it
     * still returns false, so getGcmId skips GCM in both failure cases.
     */
    private boolean ValidatePlayServices() {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                GooglePlayServicesUtil.getErrorDialog(result, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /*************************************
     * GET IMEI NUMBER
     *
     ************************************/
    @TargetApi(Build.VERSION_CODES.M)
    private void getImeiNumberMethod() {
        // Without READ_PHONE_STATE, getDeviceId throws, and the catch records the permission as
        // missing.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            this.Imei1 = telephonyManager.getDeviceId();
            IsImeiPermission = true;
        } catch (Exception e) {
                e.printStackTrace();
                IsImeiPermission = false;
        }

        try {
            // Falls back to per-slot lookups when either IMEI is empty. A phone reporting two
            // slots fills Imei1 from slot 0 and Imei2 from slot 1; otherwise only Imei1 is
            // refreshed from slot 0.
            if (TextUtils.isEmpty(Imei1) || TextUtils.isEmpty(Imei2))
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                    Log.e("Mobile", "Single or Dula Sim " + telephonyManager.getPhoneCount());
                    try {
                        if (telephonyManager.getPhoneCount() == 2) {
                            Imei1 = telephonyManager.getDeviceId(0);
                            Imei2 = telephonyManager.getDeviceId(1);
                        } else {
                            this.Imei1 = telephonyManager.getDeviceId(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
            IsImeiPermission = false;
            e.printStackTrace();
        }
        // Asked once per screen: a denial is not asked again on each resume.
        if (!IsImeiPermission && !IsImeiPermissionAsked) {
            IsImeiPermissionAsked = true;
            marshmallowPermission();
        }
    }

    void saveUserData(final Response<RegisterResponse> response, final String uniqueId) {
        Firebase.setAndroidContext(Appcontroller.getApp());
        // push() adds a child with a generated key under user/<uniqueId>, so each registration
        // appends a new record instead of replacing one.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user/"+uniqueId);
        Map<String, Object> userdata = new HashMap<>();
        userdata.put(AppConstants.unique_id, uniqueId);
        userdata.put("mob_imei", Imei1);
        userdata.put("mob_imei2", Imei2);
        databaseReference.push().setValue(userdata);

        // The single-value listener fires once after the read, and all remaining login steps run
        // inside it.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Must be stored before AttemptAddUser, which reads the id back from
                // Preference.getUID().
                Preference.setUID(uniqueId);
                AttemptAddUser();

                try{
                    // The response body is serialised with Gson so its JSON field names can be
                    // tested with has(). A field missing from the body leaves the stored value
                    // unchanged.
                    JSONObject result =new JSONObject(new Gson().toJson(response.body()));
                    Preference.setDataLogin(result.toString());
                    if (result.has(AppConstants.block_status)) {
                        Util.blockUser = response.body().getBlock_status();
                    }
                    if (result.has(AppConstants.max_click)) {
                        // A non-numeric max_click makes Integer.valueOf throw; the catch below
                        // absorbs it, and the login data saved above stays stored.
                        Preference.setMaxAdClick(Integer.valueOf(response.body().getMax_click()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("-----exception", e.toString());
                }

                // update gcm id
                Preference.setGCMID(response.body().getGcm_id());

                // Clears activities above an existing ActivityMain, and passes an empty
                // isFromNotification extra.
                Intent goMain = new Intent(getActivity(), ActivityMain.class);
                goMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goMain.putExtra("isFromNotification", "");
                startActivity(goMain);

                if (activityLogin != null)
                    getActivity().finish();
                getActivity().finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read, only a toast is shown; the user stays on this screen.
                Util.ShowToastMessage(databaseError.getMessage());
            }
        });
    }

    /**
     * Reuses the cached id from Preference and starts background registration only when the cache
     * is empty.
     */
    public void getGcmId() {
        // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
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
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_fragment2, container, false);

        firebaseAuth = FirebaseAuth.getInstance();

        ll_MainLayout = (LinearLayout) v.findViewById(R.id.ll_MainLayout);

        et_Name = (EditText) v.findViewById(R.id.et_Name);
        et_Mno = (EditText) v.findViewById(R.id.et_Mno);
        et_RCode = (EditText) v.findViewById(R.id.et_RCode);
        et_PassW = (EditText) v.findViewById(R.id.et_PassW);
        et_CPassW = (EditText) v.findViewById(R.id.et_CPassW);

        registerButton = (Button) v.findViewById(R.id.btnRegister);

        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Phone, code and name are trimmed, but both passwords are kept exactly as typed
                // for the match check.
                MNo = et_Mno.getText().toString().trim();
                RCode = et_RCode.getText().toString().trim();
                Name = et_Name.getText().toString().trim();
                PassW = et_PassW.getText().toString();
                CPassW = et_CPassW.getText().toString();

                // The checks run in order, and the first failure shows its toast and focuses that
                // field. For example, "98765" is non-empty but fails the 10-character check, so
                // nothing after it is tested.
                if (MNo.isEmpty())

                {
                    Util.ShowToastMessage(getString(R.string.enter_mno));
                    et_Mno.requestFocus();
                }
                else if(MNo.length()!=10) {
                    Util.ShowToastMessage(getString(R.string.enter_mno10));
                    et_Mno.requestFocus();
                }
                else if (RCode.isEmpty())

                {
                    Util.ShowToastMessage(getString(R.string.enter_rcode));
                    et_RCode.requestFocus();

                } else if (Name.isEmpty())

                {
                    Util.ShowToastMessage(getString(R.string.enter_uname));
                    et_Name.requestFocus();



                } else if (PassW.isEmpty())

                {
                    Util.ShowToastMessage(getString(R.string.enter_passw));
                    et_PassW.requestFocus();

                } else if (CPassW.isEmpty())

                {
                    Util.ShowToastMessage(getString(R.string.enter_cpassw));
                    et_CPassW.requestFocus();

                } else if (!PassW.equals(CPassW)) {
                    Util.ShowToastMessage(getString(R.string.pass_match));
                    et_CPassW.requestFocus();
                }else {

                    Util.KeyBoardHide(registerButton,getActivity());

                    // The register request is sent only when the network check passes.
                    if(Util.isInterNetAvailable(getActivity(),true)){
                        AttemptRegister();

                    }


                }
            }

        });



        return v;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case 100:
                // A grant re-reads the IMEI values at once. A denial leaves IsImeiPermissionAsked
                // true, so later resumes do not prompt again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IsImeiPermission = true;

                    getImeiNumberMethod();
                }
                else
                {
                    try {
                        IsImeiPermission = false;
                    } catch (StackOverflowError e) {e.printStackTrace();}
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Both run on every resume, so the GCM id and IMEI values are refreshed before the user
        // can submit the form.
        getGcmId();
        getImeiNumberMethod();
        super.onResume();
    }

    /**
     * Supplies the tab title, which MyPagerAdapter.getPageTitle reads through toString().
     */
    public String toString(){
        return "Sign Up";
    }




}
