/*
 * Base for the app's Robolectric tests. Its static block starts the local BackendServer and points
 * the app at it. Its helpers drive the real screens: they pump the main looper until a condition
 * holds, launch the activity the app started, answer permission requests, sign up a user through
 * the pager, read database children and read the latest toast.
 */
package com.brarevel.callculaterr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.MainActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // Port 0 lets the system pick a free port. The property must be set before AppConstants
        // loads, because MainUrl is read once when that class initializes.
        System.setProperty("backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
    }

    /**
     * Seeded from the clock, so separate runs start at different numbers.
     */
    private static int mobile = (int) (System.nanoTime() % 100000);

    /** A mobile number no earlier test has registered. */
    protected static String newMobile() {
        // With mobile at 41236, the counter becomes 41237 and the result is 9876541237; at 99999,
        // the next call gives 9876500000.
        return "98765" + String.format("%05d", ++mobile % 100000);
    }

    /** Lets the main looper and the network run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // There are at most 300 rounds, each advancing the looper clock by 100 ms and then
        // sleeping 20 ms of real time, so a timeout costs about 30 s of looper time and at least 6
        // s of real time.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives network threads time to deliver answers, which the next
                // idle then runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Creates and resumes the activity the app asked to start last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Fails with the started class name when it differs from the expected one.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // setup creates, starts and resumes the activity with the app's own intent, so its extras
        // reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Answers the activity's last permission request as Android does: through its activity result. */
    protected static void answerPermissions(Activity activity, int... results) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The "@android:requestPermissions:" who string routes the result to the activity's
        // permission callback, with the results matched to requestedPermissions by index.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, data);
    }

    /** Starts the sign-in screen as the splash does, with permissions granted. */
    protected static MainActivity signInScreen() {
        // Granting READ_PHONE_STATE first means the sign-in screen already holds the permission
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Signs up a new user through the Sign Up page and returns the main menu the app opens. */
    protected static ActivityMain signUp(String mobile, String referral) {
        MainActivity screen = signInScreen();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Page 1 is the Sign Up page, the second fragment that MainActivity adds.
        pager.setCurrentItem(1);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        type(page, R.id.et_Name, "User " + mobile);
        type(page, R.id.et_Mno, mobile);
        type(page, R.id.et_RCode, referral);
        type(page, R.id.et_PassW, "secret1");
        type(page, R.id.et_CPassW, "secret1");
        page.findViewById(R.id.btnRegister).performClick();
        // Returns only once the sign-in screen is finishing, which follows a completed sign-up.
        waitFor(screen::isFinishing);
        return launchNext(ActivityMain.class);
    }

    /** The children of a database location, read back as the app's listeners read it. */
    protected static List<Object> records(String path) {
        List<Object> records = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // An empty location gives a null value, so the list stays empty.
                if (snapshot.getValue() != null) {
                    records.addAll(((Map<?, ?>) snapshot.getValue()).values());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // A single idle of the main looper runs the callback if it has already been posted;
        // otherwise the list is returned empty.
        shadowOf(Looper.getMainLooper()).idle();
        return records;
    }

    protected static String toast() {
        // Null when no toast has been shown yet.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // Toasts use a custom view, so the text is read from its tv_ToastMsg.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_ToastMsg)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
