/*
 * Fetches the stored user's balances and shows four amounts, each prefixed by the R.string.Rs
 * text, with a back button that closes the host activity. onCreate starts the request after a
 * network check, and onCreateView binds the text views the callback writes to. The same reply
 * updates two values outside this screen: the static Util.blockUser flag and the max ad click
 * limit in Preference. Both are set only when the reply carries those fields.
 */
package com.brarevel.callculaterr.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.AppConstants;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.UserBalance;
import com.brarevel.callculaterr.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the stored user's balances. The same reply also updates the static block flag and the max
 * ad click limit.
 */
public class WalletFragment extends Fragment implements View.OnClickListener {

    View rootView;
    LinearLayout mainLayout;
    ImageView backButton;
    /**
     * These four views show the balance figures, filled only on a reply whose flag is "true".
     */
    private TextView tv_Paytm;
    private TextView tv_Referral;
    private TextView tv_Earning;
    private TextView tv_TotalEarning;

    private void GetEarningData() {
        Util.pdialog(getActivity());
        // The callback writes to views assigned in onCreateView, so this request from onCreate
        // expects the reply after the view is created.
        Appcontroller.getInstance().getApi().getDataUserBalance(Preference.getUID()).enqueue(new Callback<UserBalance>() {
            @Override
            public void onResponse(Call<UserBalance> call, Response<UserBalance> response) {
                if (response.isSuccessful()) {
                    Util.pdialog_dismiss();
                    if (response.body().getFlag().equals("true")) {

                        // Each amount is shown as the currency string, a space and the server
                        // value; for example, a main balance of "50" is shown as the Rs text
                        // followed by " 50".
                        tv_TotalEarning.setText(Appcontroller.getApp().getString(R.string.Rs) + " " + response.body().getMain_balance());
                        tv_Earning.setText(Appcontroller.getApp().getString(R.string.Rs) + " " + response.body().getEarning());
                        tv_Paytm.setText(Appcontroller.getApp().getString(R.string.Rs) + " " + response.body().getWallet());
                        tv_Referral.setText(Appcontroller.getApp().getString(R.string.Rs) + " " + response.body().getReferral_earning());

                        try {
                            Gson gson = new Gson();
                            // The body is converted back into JSON with Gson to test which fields
                            // were present; by default Gson leaves out null fields, so has() is
                            // true only for non-null values.
                            JSONObject jsonObject = new JSONObject(gson.toJson(response.body()));

                            // The key names in AppConstants must match the serialized field names,
                            // or these updates are skipped.
                            if (jsonObject.has(AppConstants.block_status))
                                Util.blockUser = response.body().getBlock_status();

                            // Saving to Preference here changes the max ad click limit for the
                            // rest of the app, not only this screen.
                            if (jsonObject.has(AppConstants.max_click))
                                Preference.setMaxAdClick(response.body().getMax_click());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A flag other than "true" is only logged; the amounts and the block and
                        // click values are left unchanged, and the user sees no message.
                        Log.e("falsemsg--", "onResponse: " + response.body().getMessage());
                    }
                } else {
                    // A non-successful HTTP status closes the dialog without a message.
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserBalance> call, Throwable t) {
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    private void findView(View view) {
        tv_TotalEarning = (TextView) view.findViewById(R.id.tv_TotalEarning);
        tv_Earning = (TextView) view.findViewById(R.id.tv_Earning);
        tv_Referral = (TextView) view.findViewById(R.id.tv_Referral);
        tv_Paytm = (TextView) view.findViewById(R.id.tv_Paytm);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_MainLayout);
        backButton = (ImageView) view.findViewById(R.id.iv_back);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a connection no request is made, and the amount views keep their layout
        // defaults.
        if (Util.isInterNetAvailable(getActivity(), true))
            GetEarningData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
        findView(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
