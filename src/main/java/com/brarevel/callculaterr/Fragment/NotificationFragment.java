/*
 * Fetches the notification list from the server and shows each notification's text in a list, with
 * a back button that closes the host activity. The request takes no user id, unlike the other list
 * screens here. onCreate starts it after a network check, and onCreateView binds the list view
 * that the callback fills. The reply is turned into one single-key string map per notification and
 * passed to a new NotificationAdapter, and a progress dialog is shown for the call and closed on
 * each of the reply paths.
 */
package com.brarevel.callculaterr.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarevel.callculaterr.Adapter.NotificationAdapter;
import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.ArrayNotification;
import com.brarevel.callculaterr.Model.UserNotificationResponse;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists notifications from the server.
 */
public class NotificationFragment extends Fragment implements View.OnClickListener {

    View rootView;
    LinearLayout mainLayout;
    ImageView backButton;
    private ListView lv_Notification;
    NotificationAdapter notificationAdapter;
    /**
     * This is the only key in each row map, public static so code outside this class can read rows
     * by the same name.
     */
    public static String key_notification = "key_notification";
    /**
     * Holds one map per notification. It is null until an accepted reply arrives and is rebuilt
     * from scratch on each one.
     */
    public ArrayList<HashMap<String, String>> Notification_list;

    private void GetNotificationList() {
        Util.pdialog(getActivity());
        // The callback writes to lv_Notification, which findView sets in onCreateView, so this
        // call made from onCreate relies on the reply coming after the view exists.
        Appcontroller.getInstance().getApi().getuserNotification().enqueue(new Callback<UserNotificationResponse>() {
            @Override
            public void onResponse(Call<UserNotificationResponse> call, Response<UserNotificationResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        Util.pdialog_dismiss();
                        // Only the exact text "true" fills the list; any other flag leaves the
                        // list unchanged and shows nothing to the user.
                        if (response.body().getFlag().equals("true")) {
                            List<ArrayNotification> arrayNotificationList = response.body().getGetNotificationList();
                            Notification_list = new ArrayList<HashMap<String, String>>();
                            // For example, two notifications produce two maps, each holding its
                            // text under key_notification, in server order; an empty reply still
                            // installs an adapter, over an empty list.
                            for (int i = 0; i < arrayNotificationList.size(); i++) {
                                String notification = response.body().getGetNotificationList().get(i).getNotification();
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put(key_notification, notification);
                                Notification_list.add(map);
                            }

                            notificationAdapter = new NotificationAdapter(getActivity(), Notification_list);
                            lv_Notification.setAdapter(notificationAdapter);

                        }
                    } catch (Exception e) {
                        // Exceptions while reading the body or building rows are only printed, and
                        // the previous adapter stays in place.
                        e.printStackTrace();
                    }
                } else {
                    // A non-successful HTTP status closes the dialog with no message.
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserNotificationResponse> call, Throwable t) {
                Util.pdialog_dismiss();
                // On a transport failure the throwable's message is shown as a toast.
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    private void findView(View view) {

        lv_Notification = (ListView) view.findViewById(R.id.lv_Notification);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_MainLayout);
        backButton = (ImageView) view.findViewById(R.id.iv_back);

        Util.setFontStyles(mainLayout);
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
        if (Util.isInterNetAvailable(getActivity(), true))
            GetNotificationList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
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
