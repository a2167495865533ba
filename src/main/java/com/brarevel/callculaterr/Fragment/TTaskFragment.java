/*
 * Shows six task entries and a back button; tapping an entry triggers the Util ad calls and then
 * opens ActivityTaskPartition with that entry's number as a string extra. findView binds the views
 * and registers the fragment as the click listener for all seven, and onClick maps each view to
 * its task number. There is no network request or shared state, so nothing here depends on call
 * order beyond findView running in onCreateView before any click.
 */
package com.brarevel.callculaterr.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevel.callculaterr.Activity.ActivityTaskPartition;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.R;

/**
 * A menu of six tasks, each opening ActivityTaskPartition with its number.
 */
public class TTaskFragment extends Fragment implements View.OnClickListener {

    View rootView;
    LinearLayout mainLayout;
    ImageView backButton;
    private TextView task_1;
    private TextView task_2;
    private TextView task_3;
    private TextView task_4;
    private TextView task_5;
    private TextView task_6;


    /**
     * Receives a task number from "1" to "6", passed both to the ad helper and to the started
     * activity.
     */
    private void PassIntent(String taskSet) {
        // The two Util ad calls run before the activity starts, in this order, and the first
        // receives the same task string as the intent.
        Util.SpecificFullScreenAdLiv(taskSet);
        Util.AudienceFullScreenAdLoadLiv();
        Intent intent = new Intent(getActivity(), ActivityTaskPartition.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if an ActivityTaskPartition is already in the task, the
        // activities above it are closed rather than another instance being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target reads the task number under the key "task"; for example, tapping task_3 sends
        // "3".
        intent.putExtra("task", taskSet);
        startActivity(intent);
    }

    private void findView(View view) {
        task_1 = (TextView) view.findViewById(R.id.task_1);
        task_2 = (TextView) view.findViewById(R.id.task_2);
        task_3 = (TextView) view.findViewById(R.id.task_3);
        task_4 = (TextView) view.findViewById(R.id.task_4);
        task_5 = (TextView) view.findViewById(R.id.task_5);
        task_6 = (TextView) view.findViewById(R.id.task_6);

        backButton = (ImageView) view.findViewById(R.id.iv_back);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_MainLayout);
        Util.setFontStyles(mainLayout);

        backButton.setOnClickListener(this);
        task_1.setOnClickListener(this);
        task_2.setOnClickListener(this);
        task_3.setOnClickListener(this);
        task_4.setOnClickListener(this);
        task_5.setOnClickListener(this);
        task_6.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the seven fields findView registered; a click from
        // any other view does nothing.
        if (view == task_1) {
            PassIntent("1");
        } else if (view == task_2) {
            PassIntent("2");
        } else if (view == task_3) {
            PassIntent("3");
        } else if (view == task_4) {
            PassIntent("4");
        } else if (view == task_5) {
            PassIntent("5");
        } else if (view == task_6) {
            PassIntent("6");
        } else if (view == backButton) {
            // Back finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ttask, container, false);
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
