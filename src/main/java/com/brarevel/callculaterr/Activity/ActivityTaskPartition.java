/*
 * Shows one task's pending and total counts of views, clicks and installs for the current user,
 * and routes a press on the start button to the next step. onCreate reads the "task" extra, sets
 * the titles and requests the counts when online. onResume requests them again only when
 * Util.isTaskFlag is set. AttemptGetTask fills the string fields that onClick reads later: an
 * empty TotalViews means nothing has loaded, pending counts that are all "0" show a completion
 * dialog, and otherwise ActivityTaskAttempt opens for the first pending kind in the order view,
 * click, install.
 */
package com.brarevel.callculaterr.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevel.callculaterr.Appcontroller;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.TypefaceSpan;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Model.PendingWorkTaskResponse;
import com.brarevel.callculaterr.R;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTaskPartition extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ll_MainLayout;
    private TextView tv_VCount, tv_CCount, tv_INCount, tv_VTotal, tv_CTotal, tv_INTotal;
    private TextView bill_no;
    private Button btn_TStart;
    private TextView textView;
    /**
     * Starts from the total impression count and gains one for each click or install kind counted
     * in AttemptGetTask; nothing outside that method reads it.
     */
    private int Total_View = 0;
    private String Task = "";
    /**
     * Pending counts kept as the server's strings, defaulting to "0". onClick compares them as
     * strings and parses them with Integer.valueOf.
     */
    private String Views = "0";
    private String Clicks = "0";
    private String Installls = "0";
    /**
     * Totals stay empty until a response with flag "true" arrives, so onClick treats an empty
     * TotalViews as "not loaded yet".
     */
    private String TotalViews = "";
    private String TotalClicks = "";
    private String TotalInstallls = "";
    private LinearLayout linear;
    HorizontalScrollView horizontalScrollView;


    /**
     * Shows the progress dialog and requests counts for the saved UID and this task. Every path
     * dismisses the dialog: an HTTP error, a network failure, or a success before the flag check.
     * When the flag is not "true", the fields keep their earlier values.
     */
    private void AttemptGetTask() {
        Util.pdialog(this);
        Appcontroller.getInstance().getApi().getDataPendingWorkTask(Preference.getUID(), Task).enqueue(new Callback<PendingWorkTaskResponse>() {
            @Override
            public void onResponse(Call<PendingWorkTaskResponse> call, Response<PendingWorkTaskResponse> response) {

                Log.e("response", "data: " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {

                    Util.pdialog_dismiss();
                    if (response.body().getFlag().equals("true")) {

                        Views = response.body().getImpression();
                        Clicks = response.body().getClick();
                        Installls = response.body().getDownload();

                        TotalViews = response.body().getTotal_impression();
                        // total_impression must be a decimal integer string, or Integer.valueOf
                        // throws out of onResponse after the pending counts have been stored.
                        Total_View = Integer.valueOf(TotalViews);
                        TotalClicks = response.body().getTotal_click();
                        TotalInstallls = response.body().getTotal_download();

                        tv_CCount.setText(Clicks);
                        tv_VCount.setText(Views);
                        tv_INCount.setText(Installls);

                        tv_VTotal.setText(TotalViews);
                        tv_CTotal.setText(TotalClicks);
                        tv_INTotal.setText(TotalInstallls);

                        // Counts the click kind only when both numbers are positive. For example,
                        // Clicks "2" with TotalClicks "5" adds one, while Clicks "0" with
                        // TotalClicks "5" passes the outer test, fails the inner one and adds
                        // nothing.
                        if ((!Clicks.equals("0") || !TotalClicks.equals("0"))) {
                            if (Integer.valueOf(Clicks) > 0 && Integer.valueOf(TotalClicks) > 0)
                                Total_View = Total_View + 1;
                        }

                        if ((!Installls.equals("0") || !TotalInstallls.equals("0"))) {
                            if (Integer.valueOf(Installls) > 0 && Integer.valueOf(TotalInstallls) > 0)
                                Total_View = Total_View + 1;
                        }

                        // With nothing pending for clicks or installs, at most one is added,
                        // because of the else-if. For example, TotalClicks 3 and TotalInstallls 4
                        // give total impressions plus one.
                        if (Installls.equals("0") && Clicks.equals("0")) {
                            if (Integer.valueOf(TotalClicks) > 0) {
                                Total_View = Total_View + 1;
                            } else if (Integer.valueOf(TotalInstallls) > 0) {
                                Total_View = Total_View + 1;
                            }
                        }
                    }

                } else {
                    Util.pdialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<PendingWorkTaskResponse> call, Throwable t) {
                Util.pdialog_dismiss();
                Util.ShowToastMessage(t.getMessage());
            }
        });
    }

    /**
     * Must run after setContentView so the lookups find views. The header spans the custom
     * typeface over the whole text, so task "3" reads "Emi - 3".
     */
    private void findView() {

        ll_MainLayout = (LinearLayout) findViewById(R.id.ll_MainLayout);
        tv_VCount = (TextView) findViewById(R.id.tv_VCount);
        tv_CCount = (TextView) findViewById(R.id.tv_CCount);
        tv_INCount = (TextView) findViewById(R.id.tv_INCount);
        tv_VTotal = (TextView) findViewById(R.id.tv_VTotal);
        tv_CTotal = (TextView) findViewById(R.id.tv_CTotal);
        tv_INTotal = (TextView) findViewById(R.id.tv_INTotal);

        bill_no = (TextView) findViewById(R.id.bill_no);
        btn_TStart = (Button) findViewById(R.id.btn_TStart);
        Intent intent = getIntent();
        Task = intent.getStringExtra("task");

        SpannableString ss = new SpannableString("Emi - " + Task);
        ss.setSpan(new TypefaceSpan(this, "DDINExp.otf"), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bill_no.setText(ss);

        btn_TStart.setOnClickListener(this);
        Util.setFontStyles(ll_MainLayout);
    }

    /**
     * The dialog cannot be cancelled, so neither back nor an outside touch closes it; only its
     * button does. The transparent window background lets the layout's own shape show.
     */
    public void TaskCompletedDialog(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.task_complete_dialog);

        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view == btn_TStart) {
            if (TotalViews.isEmpty()) {
                // Nothing loaded yet (offline or a failed request): the counts are unknown, so load them.
                if (Util.isInterNetAvailable(this, true)) {
                    AttemptGetTask();
                }
            } else if (Views.equals("0") && Clicks.equals("0") && Installls.equals("0")) {
                TaskCompletedDialog(this, "Task Completed");
            } else {
                Intent intent = new Intent(getApplicationContext(), ActivityTaskAttempt.class);
                // CLEAR_TOP clears any activities above an existing ActivityTaskAttempt in the
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("task", Task);

                // The first positive kind chooses the extras. For example, Views "0" and Clicks
                // "2" send the Click type, TotalClicks as "total" and "2" as "pending_bg". If no
                // kind parses above zero, the intent carries only "task".
                if (Integer.valueOf(Views) > 0) {
                    intent.putExtra("type_task", getString(R.string.View));
                    intent.putExtra("total", TotalViews);
                    intent.putExtra("pending_bg", Views);
                } else if (Integer.valueOf(Clicks) > 0) {
                    intent.putExtra("type_task", getString(R.string.Click));
                    intent.putExtra("total", TotalClicks);
                    intent.putExtra("pending_bg", Clicks);
                } else if (Integer.valueOf(Installls) > 0) {
                    intent.putExtra("type_task", getString(R.string.Install));
                    intent.putExtra("total", TotalInstallls);
                    intent.putExtra("pending_bg", Installls);
                }

                startActivity(intent);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the banner and findView look up their views.
        setContentView(R.layout.activity_task_partition);

        Util.Showsmartbanner(findViewById(R.id.adView), this, (LinearLayout) findViewById(R.id.footer));

        findView();
        Util.CurrentDateCheck();

        Intent intent = getIntent();
        Task = intent.getStringExtra("task");

        SpannableString ss = new SpannableString("Emi - " + Task);
        ss.setSpan(new TypefaceSpan(this, "DDINExp.otf"), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(ss);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each flag is cleared before its call, so one setting triggers at most one call. A
        // NullPointerException from either call is logged and onCreate carries on.
        try {
            if (Util.isFailedLiv) {
                Util.isFailedLiv = false;
                Util.SpecificFullScreenAdLiv(Task);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            if (Util.isFailedAdsLiv) {
                Util.isFailedAdsLiv = false;
                Util.AudienceFullScreenAdLoadLiv();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // First load of the counts. Offline, the fields stay empty and the start button retries.
        if (Util.isInterNetAvailable(this, true)) {
            AttemptGetTask();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before reloading, so one setting causes one reload. The first load
        // comes from onCreate, not from here.
        if (Util.isTaskFlag) {
            Util.isTaskFlag = false;
            if (Util.isInterNetAvailable(this, true)) {
                AttemptGetTask();
            }
        }
        super.onResume();
    }
}
