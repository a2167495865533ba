/*
 * Loads the stored user's help history from the server and shows each entry's two text values in a
 * list, with a back button that closes the host activity. onCreate starts the request when the
 * network check passes, and onCreateView binds the list view that the callback later fills. The
 * callback copies each entry's getA and getQ values into a string map and gives the list to a
 * HelpHAdapter. A progress dialog covers the request and is closed on each of the reply paths.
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
import android.widget.ListView;

import com.brarevel.callculaterr.Adapter.HelpHAdapter;
import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.ArrayHelpHResponse;
import com.brarevel.callculaterr.Model.HelpHistoryReponse;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows past help questions and answers for the stored user id.
 */
public class HelpHFragment extends Fragment implements View.OnClickListener {

    View rootView;
    ImageView backButton;
    ListView historyListView;
    LinearLayout mainLayout;
    HelpHAdapter historyAdapter;
    /**
     * These are the map keys for the two values of each history row, public static so code outside
     * this class can read rows by the same names.
     */
    public static String key_a = "key_a";
    public static String key_q = "key_q";
    /**
     * Stays null when the server returns no entries, because it is only built for a non-empty
     * list.
     */
    public ArrayList<HashMap<String, String>> HelpH_list;


    private void HelpHistoryOperation() {
        Util.pdialog(getActivity());
        // The callback uses historyListView, assigned in onCreateView, so this request started in
        // onCreate depends on the reply arriving after the view is created.
        Appcontroller.getInstance().getApi().getDataHelpHistory(Preference.getUID()).enqueue(new Callback<HelpHistoryReponse>() {
            @Override
            public void onResponse(Call<HelpHistoryReponse> call, Response<HelpHistoryReponse> response) {
                if (response.isSuccessful()) {
                    try
                    {Util.pdialog_dismiss();
                        if (response.body().getFlag().equals("true")) {
                            List<ArrayHelpHResponse> helpHlist = response.body().getGetHelpHistory();
                            // An empty history sets no adapter, so the list view keeps whatever it
                            // already had, and no message is shown for this case.
                            if (helpHlist.size() != 0) {
                                HelpH_list = new ArrayList<HashMap<String, String>>();
                                // For example, three entries give three maps in server order, each
                                // with key_a set from getA and key_q set from getQ.
                                for (int i = 0; i < helpHlist.size(); i++) {
                                    String a = response.body().getGetHelpHistory().get(i).getA();
                                    String q = response.body().getGetHelpHistory().get(i).getQ();
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put(key_a, a);
                                    map.put(key_q, q);
                                    HelpH_list.add(map);
                                }

                                historyAdapter = new HelpHAdapter(getActivity(), HelpH_list);
                                historyListView.setAdapter(historyAdapter);
                            }
                        } else {
                            // A flag other than "true" is logged under the tag "falsemsg--", and
                            // the server's message is shown as a toast.
                            Log.e("falsemsg--", "onResponse: " + response.body().getMessage());
                            Util.ShowToastMessage(response.body().getMessage());
                        }
                    }catch (Exception e){
                        // Any exception while reading the body or building rows is printed only;
                        // the screen is left as it was.
                        e.printStackTrace();
                    }


                } else {
                    // A non-successful HTTP status closes the dialog without telling the user.
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<HelpHistoryReponse> call, Throwable t) {
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    private void findView(View view) {
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        historyListView = (ListView) view.findViewById(R.id.lv_HelpHistory);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_MainLayout);

        backButton.setOnClickListener(this);

        Util.setFontStyles(mainLayout);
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
        // If there is no connection, no request is made and the history list stays blank.
        if (Util.isInterNetAvailable(getActivity(), true))
            HelpHistoryOperation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_helphistory, container, false);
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
