/*
 * End-to-end Robolectric tests of the task flow, from a freshly signed-up user through the task
 * screens. Each test seeds the backend with n units of work already done through the Appservice
 * API. It then opens a task from the Tasks tile and drives ActivityTaskPartition and
 * ActivityTaskAttempt through view, click and install tasks. Results are checked in screen
 * counters, toasts and dialogs, Preference values, backend pending counts and the last record
 * under Earn/<uid>. The helpers share the signed-in uid through Preference and the static tasks
 * field, so they must run in order: user, then open, then start.
 */
package com.brarevel.callculaterr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brarevel.callculaterr.Activity.ActivityFragment;
import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.ActivityTaskAttempt;
import com.brarevel.callculaterr.Activity.ActivityTaskPartition;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Interfaces.Appservice;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class TaskTest extends AppTestBase {

    /** The Tasks screen open() went through last. */
    static ActivityFragment tasks;

    /** Opens the task from the Tasks tile for a new user who has done n units of it. */
    static ActivityTaskPartition task(String task, int done) throws Exception {
        return open(user(task, done), task);
    }

    /** A new user with the ad ids loaded, for whom the backend has n units of the task done already. */
    static ActivityMain user(String task, int done) throws Exception {
        ActivityMain menu = signUp(newMobile(), "NONE");
        waitFor(() -> !Preference.getADB().isEmpty());
        Appservice api = Appcontroller.getInstance().getApi();
        // This call must come before the NiceWork loop, because the backend credits NiceWork to
        // the task it was last asked about; without it every NiceWork call is refused.
        api.getDataPendingWorkTask(Preference.getUID(), task).execute();
        // Each NiceWork call credits the first kind still short of its total, in the order views,
        // clicks, installs. For task 1 (totals 5 2 1), done = 6 leaves 0 views, 1 click and 1
        // install.
        for (int i = 0; i < done; i++) {
            api.getDataNiceWork(Preference.getUID()).execute();
        }
        return menu;
    }

    /** The pending views the backend holds for the user now. */
    static String pendingViews(String task) {
        try {
            return Appcontroller.getInstance().getApi().getDataPendingWorkTask(Preference.getUID(), task).execute().body().getImpression();
        } catch (java.io.IOException e) {
            // Wrapped unchecked so callers, including polling lambdas, need not handle
            // IOException.
            throw new RuntimeException(e);
        }
    }

    static ActivityTaskPartition open(ActivityMain menu, String task) {
        menu.findViewById(R.id.iv_TTask).performClick();
        tasks = launchNext(ActivityFragment.class);
        // The tile is looked up by resource name, so task "2" needs a view id named task_2.
        tasks.findViewById(tasks.getResources().getIdentifier("task_" + task, "id", tasks.getPackageName())).performClick();
        ActivityTaskPartition screen = launchNext(ActivityTaskPartition.class);
        // Waits until the totals have been filled in, so counts() read after this sees loaded
        // values rather than empty text.
        waitFor(() -> text(screen, R.id.tv_VTotal).length() > 0);
        return screen;
    }

    static ActivityTaskAttempt start(ActivityTaskPartition screen) {
        screen.findViewById(R.id.btn_TStart).performClick();
        ActivityTaskAttempt attempt = launchNext(ActivityTaskAttempt.class);
        // Runs the work the attempt screen posted while starting, before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return attempt;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Six values joined by spaces, the three counters followed by the three totals; for example "0
     * 0 0 5 2 1" once all eight units of task 1 are done.
     */
    static String counts(Activity a) {
        return text(a, R.id.tv_VCount) + " " + text(a, R.id.tv_CCount) + " " + text(a, R.id.tv_INCount) + " "
                + text(a, R.id.tv_VTotal) + " " + text(a, R.id.tv_CTotal) + " " + text(a, R.id.tv_INTotal);
    }

    /**
     * The banner's first child is the ad view, the same child that is cast to AdView when the ad
     * is reloaded.
     */
    static void clickBanner(Activity a) {
        ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0).performClick();
    }

    /** The user leaves the screen and comes back. */
    static void comeBack(Activity a) {
        // Pauses and resumes the same instance, so its onPause and onResume logic runs without a
        // real navigation.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /** The records under Earn/<uid>, read back from the database. */
    static List<Object> earned() {
        return records("Earn/" + Preference.getUID());
    }

    static String lastEarned(String task) {
        List<Object> records = earned();
        // Swaps the uid and task values for placeholders so the expected strings do not depend on
        // the user number. Only "task=<task>" is replaced, so a record with an empty task keeps
        // "task=".
        return records.get(records.size() - 1).toString()
                .replace("user_unique_id=" + Preference.getUID(), "uid").replace("task=" + task, "task");
    }

    @Test
    public void taskScreenShowsPendingWorkAndStartsTheFirstPendingType() throws Exception {
        ActivityTaskPartition screen = task("1", 0);
        assertEquals("5 2 1 5 2 1", counts(screen));
        assertEquals("View", start(screen).getIntent().getStringExtra("type_task"));

        // Eight units is the whole of task 1 (5 + 2 + 1), so nothing is left to start.
        screen = task("1", 8);
        assertEquals("0 0 0 5 2 1", counts(screen));
        // Clicked directly rather than through start(), because a completed task shows a dialog
        // instead of opening the attempt screen.
        screen.findViewById(R.id.btn_TStart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Task Completed", ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());
    }

    @Test
    public void viewTaskCountsDownRecordsAndReportsTheView() throws Exception {
        ActivityTaskPartition screen = task("2", 0);
        ActivityTaskAttempt attempt = start(screen);
        waitFor(() -> text(attempt, R.id.success).equals("Success"));
        assertEquals("0", text(attempt, R.id.tv_timer_text));
        assertEquals("{status=2, task, uid}", lastEarned("2"));
        // The banner refreshes and reports loaded again: no second countdown, no second record.
        ((AdView) ((ViewGroup) attempt.findViewById(R.id.banner)).getChildAt(0)).loadAd(new AdRequest.Builder().build());
        // Twelve seconds of looper time lets any second countdown run out, so a second record
        // would show up here if one were made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(1, earned().size());
        attempt.onBackPressed();
        // Task 2 has 6 views in total (see the totals asserted below), so the one credited view
        // leaves 5 pending.
        waitFor(() -> pendingViews("2").equals("5"));
        // Resuming the task screen makes it show the new counts.
        comeBack(screen);
        waitFor(() -> counts(screen).equals("5 2 1 6 2 1"));
    }

    @Test
    public void clickTaskReturningAfterTenSecondsSucceeds() throws Exception {
        ActivityTaskAttempt attempt = start(task("3", 8));
        assertEquals("Click", attempt.getIntent().getStringExtra("type_task"));
        clickBanner(attempt);
        assertEquals(1, Preference.getCClick());
        // Moves the stored timer back 11000 ms, so on resume more than ten seconds seem to have
        // passed since the click.
        Preference.setTimer(Preference.getTimer() - 11000);
        comeBack(attempt);
        waitFor(() -> "Success".equals(toast()));
        assertEquals("{status=0, task, uid}", lastEarned("3"));
    }

    @Test
    public void clickTaskReturningWithinTenSecondsFails() throws Exception {
        ActivityTaskAttempt attempt = start(task("3", 8));
        clickBanner(attempt);
        // Exactly 10000 ms falls on the failing side of the limit, while 11000 ms in the test
        // above succeeds.
        Preference.setTimer(Preference.getTimer() - 10000);
        comeBack(attempt);
        assertEquals("Fail...", toast());
        // A failed click is still recorded, with status 0 and an empty task.
        assertEquals("{status=0, task=, uid}", lastEarned("3"));
    }

    @Test
    public void installTaskRecordsTheInstalledPackage() throws Exception {
        ActivityTaskAttempt attempt = start(task("4", 13));
        assertEquals("Install", attempt.getIntent().getStringExtra("type_task"));
        clickBanner(attempt);
        // Robolectric registers manifest receivers by action only, so a sendBroadcast with data matches
        // none; the receivers the manifest declares for the action get the intent directly.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.x"));
        // Each receiver is called with the application context and the same intent, so each sees
        // the package URI.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added)) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), added);
        }
        waitFor(() -> "Success".equals(toast()));
        // The package name in the record comes from the intent's package: URI.
        assertEquals("{package_name=com.example.x, status=1, task, uid}", lastEarned("4"));
    }

    @Test
    public void homeKeyStopsTheViewCountdown() throws Exception {
        ActivityTaskAttempt attempt = start(task("5", 0));
        waitFor(() -> text(attempt, R.id.tv_timer_text).length() > 0);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Long enough for the countdown to have ended had it kept running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("", text(attempt, R.id.success));
        assertTrue(earned().isEmpty());
    }

    @Test
    public void reachingTheDailyClickLimitBlocksTheAds() throws Exception {
        ActivityTaskPartition screen = task("6", 15);
        ActivityTaskAttempt attempt = start(screen);
        // Set to 18 before two clicks: at 19 the user is not blocked, and at 20 (the backend's
        // daily limit) the user is.
        Preference.setCClick(18);
        clickBanner(attempt);
        assertFalse(Util.blockUser);
        clickBanner(attempt);
        assertTrue(Util.blockUser);
        attempt.onBackPressed();
        // A later attempt screen, started while the user is blocked, gets no ad in its banner.
        assertEquals(0, ((ViewGroup) start(screen).findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void aNewDayResetsTheClickCount() throws Exception {
        ActivityTaskPartition screen = task("6", 15);
        // A stored date that is not today makes the next click reset the count of 20, so one click
        // leaves it at 1 and the user stays unblocked.
        Preference.setDate("20000101a");
        Preference.setCClick(20);
        clickBanner(start(screen));
        assertEquals(1, Preference.getCClick());
        assertFalse(Util.blockUser);
    }
}
