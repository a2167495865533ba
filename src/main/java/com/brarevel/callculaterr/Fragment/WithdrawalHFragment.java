/*
 * Fetches the user's withdrawal history from the server and shows it in a list that can be
 * reloaded by pulling down. The first request starts in onCreate, before any view exists, so it
 * uses a progress dialog. Later requests come from the swipe listener, and their progress shows in
 * the refresh indicator. Each successful response is turned into a fresh list of string maps, one
 * per entry, keyed by the static key names, and handed to a new WithdrawalHAdapter. The callback
 * shares swipeRefresh, historyList and WithdrawalH_list with the rest of the fragment.
 */
package com.brarevel.callculaterr.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarevel.callculaterr.Adapter.WithdrawalHAdapter;
import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.ArrayWithdrawalH;
import com.brarevel.callculaterr.Model.WithdrawalHistoryResponse;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawalHFragment extends Fragment implements View.OnClickListener {
    View rootView;
    LinearLayout mainLayout;
    ListView historyList;
    ImageView backImage;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Every row map built in GetWithdrawalHistory uses exactly these four keys, one per field of a
     * history entry.
     */
    public static String key_date="key_date", key_status="key_status",key_mobileno="key_mobileno",
            key_amount="key_amount";
    /**
     * Replaced by a new list on each successful load instead of appended to, so a refresh shows
     * only the latest server data.
     */
    public ArrayList<HashMap<String, String >> WithdrawalH_list;
    WithdrawalHAdapter historyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_withdrawalhistory, container, false);
        findView();
        return rootView;
    }

    /**
     * onCreate runs before onCreateView, so the first request is already in flight when findView
     * assigns swipeRefresh and historyList, which the callback then uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Util.isInterNetAvailable(getActivity(),true)){
            GetWithdrawalHistory();
        }
    }

    /**
     * Called from onCreate and from the pull-to-refresh listener; both callers check connectivity
     * first.
     */
    private void GetWithdrawalHistory() {
        // The progress dialog is only shown before the view exists; later loads use the swipe indicator
        if (swipeRefresh==null){
            Util.pdialog(getActivity());
        }
        // Only the stored user ID is sent; the server decides which withdrawals belong to that
        // user.
        Appcontroller.getInstance().getApi().getWithdrawalHistory(Preference.getUID()).enqueue(new Callback<WithdrawalHistoryResponse>() {
            @Override
            public void onResponse(Call<WithdrawalHistoryResponse> call, Response<WithdrawalHistoryResponse> response) {
                if(response.isSuccessful()) {
                    // Any exception thrown while handling the body is caught and only printed,
                    // leaving the list showing its previous adapter.
                    try {
                        swipeRefresh.setRefreshing(false);
                        Util.pdialog_dismiss();
                        // When the flag is anything but "true", nothing is shown and the old list
                        // stays in place.
                        if (response.body().getFlag().equals("true")) {
                            List<ArrayWithdrawalH> history=response.body().getGetWithdrawalHistory();
                            WithdrawalH_list=new ArrayList<>();
                            // Each entry becomes one map in server order; three entries, for
                            // example, give three rows with their amount, date, status and mobile
                            // number.
                            for (int i = 0 ; i<history.size();i++) {
                                String mobileno = response.body().getGetWithdrawalHistory().get(i).getMobile_no();
                                String amount = response.body().getGetWithdrawalHistory().get(i).getAmount();
                                String date = response.body().getGetWithdrawalHistory().get(i).getDate();
                                String status = response.body().getGetWithdrawalHistory().get(i).getStatus();
                                HashMap<String, String> map = new HashMap<String, String>();
                                 map.put(key_amount, amount);
                                map.put(key_date, date);
                                map.put(key_status, status);
                                map.put(key_mobileno, mobileno);
                                WithdrawalH_list.add(map);
                            }
                            // A new adapter is built and set on every successful load rather than
                            // updating the old one.
                            historyAdapter=new WithdrawalHAdapter(getActivity(), WithdrawalH_list);
                            historyList.setAdapter(historyAdapter);

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // A non-2xx response stops the refresh indicator and closes the dialog without
                    // a message.
                    swipeRefresh.setRefreshing(false);
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<WithdrawalHistoryResponse> call, Throwable t) {
                // Failures clear both progress indicators and show the throwable's message.
                swipeRefresh.setRefreshing(false);
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    private void findView() {
        mainLayout=(LinearLayout)rootView.findViewById(R.id.ll_MainLayout);
        historyList=(ListView)rootView.findViewById(R.id.lv_WalletHistory);
        backImage=(ImageView)rootView.findViewById(R.id.iv_back);
        swipeRefresh=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        // swipeRefresh is non-null by now, so a pull-triggered load skips the progress dialog and
        // relies on the callback to stop the refresh indicator.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Util.isInterNetAvailable(getActivity(),true)){
                    GetWithdrawalHistory();
                }
            }
        });
        backImage.setOnClickListener(this);
        Util.setFontStyles(mainLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and it closes the whole activity.
        if(v==backImage){
            getActivity().finish();
        }
    }

    /**
     * Both lifecycle overrides only call the superclass.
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
