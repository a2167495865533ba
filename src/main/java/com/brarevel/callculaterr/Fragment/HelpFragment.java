/*
 * Lets the user type a help request and sends it, with the stored user id, to the server, which
 * answers with a message shown as a toast. Nothing is fetched on creation; findview wires the back
 * and submit buttons. On submit, onClick validates the text, checks the network and calls
 * AttemptHelpOperation. That method sends the Help field captured at click time rather than
 * reading the EditText again, so the capture must happen first.
 */
package com.brarevel.callculaterr.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.brarevel.callculaterr.Model.HelpResponse;
import com.brarevel.callculaterr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a free-text help request for the stored user id.
 */
public class HelpFragment extends Fragment implements View.OnClickListener {

    View rootView;
    LinearLayout mainLayout;
    ImageView backButton;
    EditText helpEditText;
    Button submitButton;
    /**
     * Snapshot of the edit text taken when submit is pressed; it starts empty and is the value the
     * request sends.
     */
    private String Help = "";

    private void AttemptHelpOperation() {
        Util.pdialog(getActivity());
        Appcontroller.getInstance().getApi().getHelp(Preference.getUID(), Help).enqueue(new Callback<HelpResponse>() {
            @Override
            public void onResponse(Call<HelpResponse> call, Response<HelpResponse> response) {
                if (response.isSuccessful()) {
                    Util.pdialog_dismiss();
                    // When the flag is "true", the input is cleared so the same text is not sent
                    // twice; for any other flag the server message is still shown and the text is
                    // kept for editing.
                    if (response.body().getFlag().equals("true")) {
                        Util.ShowToastMessage(response.body().getMessage());
                        helpEditText.setText("");
                    } else {
                        Util.ShowToastMessage(response.body().getMessage());
                    }
                } else {
                    // A non-successful HTTP status only closes the dialog, and the user sees no
                    // message.
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<HelpResponse> call, Throwable t) {
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    private void findview(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_MainLayout);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        helpEditText = (EditText) view.findViewById(R.id.et_Help);
        submitButton = (Button) view.findViewById(R.id.btn_ok);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Util.setFontStyles(mainLayout);
    }

    @Override
    public void onClick(View view) {
        // This runs for every click, including back, before the clicked view is checked.
        Util.KeyBoardHide(submitButton, getActivity());

        if (view == backButton) {
            getActivity().finish();
        } else if (view == submitButton) {
            Help = helpEditText.getText().toString();
            // Only a zero-length string is rejected; text made only of spaces passes this check
            // and is sent.
            if (Help.isEmpty()) {
                Util.ShowToastMessage(getString(R.string.enter_help));
                helpEditText.requestFocus();
            } else {
                Util.KeyBoardHide(submitButton, getActivity());

                // Without a connection nothing is sent and the typed text stays in place.
                if (Util.isInterNetAvailable(getActivity(), true))
                    AttemptHelpOperation();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        findview(rootView);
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
