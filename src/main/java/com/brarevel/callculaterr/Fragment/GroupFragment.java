/*
 * Fetches the stored user's groups from the server and shows each group's user name and user count
 * in a list, with a back button that closes the host activity. onCreate starts the request only if
 * the network check passes, and onCreateView inflates the layout and binds the views through
 * findView. The asynchronous callback then turns the reply into a list of string maps and hands it
 * to a new GroupAdapter on groupListView. A Util progress dialog is opened before the call and
 * closed on each of the reply paths.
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

import com.brarevel.callculaterr.Adapter.GroupAdapter;
import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.ArrayGroup;
import com.brarevel.callculaterr.Model.GroupResponse;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's groups from the server.
 */
public class GroupFragment extends Fragment implements View.OnClickListener {

    View rootView;
    LinearLayout mainLayout;
    ListView groupListView;
    ImageView backButton;
    GroupAdapter groupAdapter;
    /**
     * These keys are shared by every row map, and they are public static so code outside this
     * class can read the rows by the same names.
     */
    public static String key_username = "key_username";
    public static String key_usercount = "key_usercount";
    /**
     * Holds one map per group for the adapter. It is null until the first accepted reply, and each
     * accepted reply replaces it with a new list.
     */
    public ArrayList<HashMap<String, String>> Group_list;

    private void GetGroupList() {
        Util.pdialog(getActivity());
        // The callback writes to groupListView, which findView assigns in onCreateView, so this
        // request made from onCreate relies on the reply arriving after the view exists.
        Appcontroller.getInstance().getApi().getGroup(Preference.getUID()).enqueue(new Callback<GroupResponse>() {
            @Override
            public void onResponse(Call<GroupResponse> call, Response<GroupResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        Util.pdialog_dismiss();
                        // The flag is compared as text, and only the exact string "true" fills the
                        // list; any other flag leaves the screen unchanged and shows no message.
                        if (response.body().getFlag().equals("true")) {
                            List<ArrayGroup> arrayGroupList = response.body().getGetGroupList();
                            Group_list = new ArrayList<HashMap<String, String>>();
                            // For example, a reply with two groups yields two maps, each with
                            // key_username and key_usercount, in server order; an empty group list
                            // yields an empty adapter.
                            for (int i = 0; i < arrayGroupList.size(); i++) {
                                String user_name = response.body().getGetGroupList().get(i).getUser_name();
                                String user_count = response.body().getGetGroupList().get(i).getUser_count();
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put(key_username, user_name);
                                map.put(key_usercount, user_count);
                                Group_list.add(map);
                            }

                            groupAdapter = new GroupAdapter(getActivity(), Group_list);
                            groupListView.setAdapter(groupAdapter);

                        }
                    } catch (Exception e) {
                        // Any exception while reading the body or building rows is only printed,
                        // and the list view keeps its previous adapter.
                        e.printStackTrace();
                    }

                } else {
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<GroupResponse> call, Throwable t) {
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    private void findView(View view) {

        mainLayout = (LinearLayout) view.findViewById(R.id.ll_MainLayout);
        groupListView = (ListView) view.findViewById(R.id.lv_Group);
        backButton = (ImageView) view.findViewById(R.id.iv_back);

        backButton.setOnClickListener(this);

        Util.setFontStyles(mainLayout);

    }

    @Override
    public void onClick(View view) {
        // A plain identity check is enough because backButton is the only view this fragment
        // registers itself on.
        if (view == backButton) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there is no connection, no request is made and the list stays empty for the life of
        // the fragment.
        if (Util.isInterNetAvailable(getActivity(), true))
            GetGroupList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_group, container, false);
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
