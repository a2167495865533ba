/*
 * Robolectric tests of the splash screen's start-up path. They cover the permission request it
 * makes and what happens when that request is granted, already granted beforehand, or denied. They
 * also check which screen opens next depending on whether a user id is stored in Preference. Each
 * test builds ActivitySplash, answers or skips its request, waits for the splash to finish, then
 * expects a given activity to be launched.
 */
package com.brarevel.callculaterr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.ActivitySplash;
import com.brarevel.callculaterr.Activity.MainActivity;
import com.brarevel.callculaterr.CommonClass.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class StartTest extends AppTestBase {

    /**
     * Grants every permission the splash asked for and returns once the splash is finishing;
     * READ_PHONE_STATE must be the first permission requested.
     */
    private ActivitySplash startAndAllow() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // The results array must match the requested array in length, because
        // onRequestPermissionsResult pairs each permission with the result at the same index.
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The request code is read back from the shadow so the answer matches the splash's own
        // request.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, granted);
        waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void noStoredUserOpensSignInWithBothPages() {
        startAndAllow();
        MainActivity main = launchNext(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Titles of the sign-in screen's two pages, at pager positions 0 and 1.
        assertEquals("Sign In", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Sign Up", pager.getAdapter().getPageTitle(1).toString());
    }

    @Test
    public void storedUserOpensMainMenu() {
        // Stored before the splash is built, so the splash already finds a signed-in user and
        // opens the main menu instead of sign-in.
        Preference.setUID("U1");
        startAndAllow();
        launchNext(ActivityMain.class);
    }

    @Test
    public void grantedPermissionsOpenSignInWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Both permissions were granted up front, so no request is recorded at all.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        waitFor(splash::isFinishing);
        launchNext(MainActivity.class);
    }

    @Test
    public void deniedPermissionIsAskedAgainUntilAndroidStopsAskingThenSignInOpens() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // With a rationale to show, a denial is expected to lead to a new request; assertNotSame
        // checks that the last request is a different object from the first.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerPermissions(splash, denied);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

        // "Never ask again": Android answers at once and shows no rationale.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        answerPermissions(splash, denied);
        waitFor(splash::isFinishing);
        launchNext(MainActivity.class);
    }
}
