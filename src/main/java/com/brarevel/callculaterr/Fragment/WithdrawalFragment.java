/*
 * Lets the user request a withdrawal by entering a mobile number and an amount, checking them
 * locally, then posting them to the server through the shared Retrofit API with the wallet name
 * fixed as "Paytm". onCreateView inflates the layout and findView wires the back image and the
 * withdraw button to the same onClick. A valid click copies the field text into Amount and MNo,
 * checks for a connection and calls AttemptWithdrawalTransaction. That method shows a progress
 * dialog and sends the request without blocking. Its callback dismisses the dialog and shows the
 * server's message.
 */
package com.brarevel.callculaterr.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.WithdrawalResponse;
import com.brarevel.callculaterr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawalFragment extends Fragment implements View.OnClickListener {
    View rootView;
    LinearLayout mainLayout;
    ImageView backImage;
    EditText mobileNoField,amountField;
    Button withdrawButton;
    /**
     * Hold the text read at the last withdraw click; AttemptWithdrawalTransaction sends these
     * fields rather than rereading the inputs, so onClick must set them first.
     */
    private String Amount="",MNo="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        findView();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it; one listener serves
     * both views, so onClick tells them apart by reference.
     */
    private void findView() {
        mainLayout=(LinearLayout)rootView.findViewById(R.id.ll_MainLayout);
        backImage=(ImageView)rootView.findViewById(R.id.iv_back);
        mobileNoField=(EditText)rootView.findViewById(R.id.et_MNo);
        amountField=(EditText)rootView.findViewById(R.id.et_Amount);
        withdrawButton=(Button) rootView.findViewById(R.id.btn_PaytmWithdrawal);
        withdrawButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        Util.setFontStyles(mainLayout);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including back, before the view is identified.
        Util.KeyBoardHide(withdrawButton,getActivity());
        if(v==backImage){
            getActivity().finish();
        }else if(v==withdrawButton){
            Amount=amountField.getText().toString();
            MNo=mobileNoField.getText().toString();
            // Checks stop at the first failure and focus the offending field; for example "98765"
            // passes the empty check, fails the length check with enter_mno10, and the amount is
            // never examined.
            if(MNo.isEmpty()){
                Util.ShowToastMessage(getString(R.string.enter_mno));
                mobileNoField.requestFocus();
            }else if(MNo.length()!=10){
                Util.ShowToastMessage(getString(R.string.enter_mno10));
                mobileNoField.requestFocus();}
            else if(Amount.isEmpty()){
                Util.ShowToastMessage(getString(R.string.enter_amount));
                amountField.requestFocus();
            }else {
                Util.KeyBoardHide(withdrawButton, getActivity());
                if (Util.isInterNetAvailable(getActivity(), true)) {
                    AttemptWithdrawalTransaction();
                }
            }
        }
    }

    private void AttemptWithdrawalTransaction() {
        // Every callback path below dismisses this dialog: successful, unsuccessful HTTP and
        // failure.
        Util.pdialog(getActivity());

        // The call is enqueued, so this method returns at once and the result arrives later in
        // onResponse or onFailure.
        Appcontroller.getInstance().getApi().getWithdrawal(Preference.getUID(),"Paytm",MNo,Amount).enqueue(new Callback<WithdrawalResponse>() {
            @Override
            public void onResponse(Call<WithdrawalResponse> call, Response<WithdrawalResponse> response) {
                if(response.isSuccessful()){
                    Util.pdialog_dismiss();
                    // The flag is compared as the string "true"; both branches toast the server
                    // message, but only success clears the inputs.
                    if (response.body().getFlag().equals("true")){
                        mobileNoField.setText("");
                        amountField.setText("");
                        Util.ShowToastMessage(response.body().getMessage());
                    }else
                    {
                        Log.e("falsemsg--", "onResponse: "+ response.body().getMessage());
                        Util.ShowToastMessage(response.body().getMessage());
                    }
                }else {
                    // A non-2xx response only closes the dialog and shows no message.
                    Util.pdialog_dismiss();
                }

            }

            @Override
            public void onFailure(Call<WithdrawalResponse> call, Throwable t) {
                Util.pdialog_dismiss();
                // Network or conversion failures show the throwable's own message.
                Util.ShowToastMessage(t.getMessage());
            }
        });

    }

    /**
     * Both lifecycle overrides only delegate to the superclass and add no behaviour.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
