/*
 * Checks that the ad unit ids received at sign-in are stored in Preference and then serve every ad
 * after a fresh app start. The test drives the splash, main menu, task partition and task attempt
 * screens in turn. It dismisses or clicks the full-screen ads they show, and ends by checking that
 * the task was credited. The helpers find the banner in a footer and the full-screen ad among the
 * shown dialogs.
 */
package com.brarevel.callculaterr;

import static com.brarevel.callculaterr.TaskTest.comeBack;
import static com.brarevel.callculaterr.TaskTest.lastEarned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.ActivitySplash;
import com.brarevel.callculaterr.Activity.ActivityTaskAttempt;
import com.brarevel.callculaterr.Activity.ActivityTaskPartition;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class AdsTest extends AppTestBase {

    static String footerAdUnit(Activity a) {
        ViewGroup footer = a.findViewById(R.id.footer);
        // The banner is expected to be the footer's last child.
        return ((AdView) footer.getChildAt(footer.getChildCount() - 1)).getAdUnitId();
    }

    /** The full-screen ad showing now. */
    static Dialog shownAd() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog counts as the ad only if its content root is a TextView that reads exactly
            // "Ad".
            if (dialog.isShowing() && adView(dialog) instanceof TextView
                    && ((TextView) adView(dialog)).getText().toString().equals("Ad")) {
                return dialog;
            }
        }
        // Fails the test instead of returning null when no such dialog is showing.
        throw new AssertionError("no ad showing");
    }

    static View adView(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void adUnitIdsFromTheDatabaseAreStoredAndServeEveryAd() throws Exception {
        TaskTest.user("1", 5);
        assertEquals("test-admob-app-id-1 test-admob-banner-1 test-admob-banner-2 test-admob-full-1 test-admob-full-2 "
                        + "test-fan-banner-1 test-fan-full-1 test-fan-native-1",
                String.join(" ", Preference.getAPPID(), Preference.getADB(), Preference.getADB1(), Preference.getADF(),
                        Preference.getADF1(), Preference.getADFBB(), Preference.getADFBF(), Preference.getADFBN()));

        // The app starts again, now with the ids stored; these statics would be fresh at a new start.
        Util.isFailedLiv = false;
        // bannerTouched is a private static field, so reflection resets it to false.
        Field banner = ActivityTaskAttempt.class.getDeclaredField("bannerTouched");
        banner.setAccessible(true);
        banner.set(null, false);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // A new int[3] holds three zeros, and zero is PackageManager.PERMISSION_GRANTED, so this
        // answers three permissions as granted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        waitFor(splash::isFinishing);
        ActivityTaskPartition screen = TaskTest.open(launchNext(ActivityMain.class), "1");
        // The task list must be showing a full-screen ad first, and it is dismissed so the footers
        // can be read.
        shownAd().dismiss();
        assertTrue(footerAdUnit(TaskTest.tasks).startsWith("test-admob-banner-"));
        assertTrue(footerAdUnit(screen).startsWith("test-admob-banner-"));

        ActivityTaskAttempt attempt = TaskTest.start(screen);
        assertEquals(1, ((ViewGroup) attempt.findViewById(R.id.llnative)).getChildCount());
        Dialog ad = shownAd();
        adView(ad).performClick();
        // Tapping the ad must leave the stored click count at exactly 1.
        assertEquals(1, Preference.getCClick());
        ad.dismiss();
        // Moves the stored timer 11000 earlier before the attempt is resumed, after which the test
        // waits for the Success toast.
        Preference.setTimer(Preference.getTimer() - 11000);
        comeBack(attempt);
        waitFor(() -> "Success".equals(toast()));
        assertEquals("{status=0, task, uid}", lastEarned("1"));
    }
}
