/*
 * Tests the sign-in screen MainActivity, whose pager holds sign-in on page 0 and sign-up on page
 * 1. A nine-digit mobile and a lost connection must each stop the form before any request is sent.
 * A wrong password must keep the screen open, while the right one opens ActivityMain and leaves
 * the screen's push id with BackendServer. The phone permission must be asked only when missing,
 * and not again after a denial.
 */
package com.brarevel.callculaterr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.MainActivity;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class SignInTest extends AppTestBase {

    private static View page(MainActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Selecting the index first makes that page the current one before its fragment's view is
        // read.
        pager.setCurrentItem(index);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void signUpWithNineDigitMobileShowsMessageAndSendsNothing() {
        // Dropping the first digit of a fresh mobile leaves nine digits, which the ten-digit rule
        // refuses.
        String mobile = newMobile().substring(1);
        View page = page(signInScreen(), 1);
        type(page, R.id.et_Name, "Nine");
        type(page, R.id.et_Mno, mobile);
        type(page, R.id.et_RCode, "NONE");
        type(page, R.id.et_PassW, "secret1");
        type(page, R.id.et_CPassW, "secret1");
        page.findViewById(R.id.btnRegister).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_mno10), toast());
        // No dialog at all was shown, so no progress dialog for a request either.
        assertNull(ShadowDialog.getLatestDialog());
        // No push id stored for the mobile shows the backend never received the sign-up.
        assertNull(BackendServer.gcmIdOf(mobile));
    }

    @Test
    public void offlineSignInShowsNoInternetAndSendsNothing() {
        String mobile = newMobile();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types cleared stand for no connection at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        View page = page(signInScreen(), 0);
        type(page, R.id.et_Mno, mobile);
        type(page, R.id.et_PassW, "secret1");
        page.findViewById(R.id.btn_Login).performClick();
        // The offline message is read from a dialog's android.R.id.message, not from a toast.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nointernetavailable), message.getText().toString());
        assertFalse(Util.dialog != null && Util.dialog.isShowing());
    }

    @Test
    public void signInChecksPasswordAndSendsPushId() throws Exception {
        String mobile = newMobile();
        // The user is registered straight through the API with "old" as its last value, so the
        // final check shows that sign-in sent the id the screen obtained.
        Appcontroller.getInstance().getApi().getDataRegister("A", "NONE", mobile, "secret1", "", "", "old").execute();
        MainActivity screen = signInScreen();
        // Sign-in is tried only once Preference holds the screen's push id, so that id can be
        // compared with the backend's afterwards.
        waitFor(() -> !Preference.getGCMID().isEmpty());
        String pushId = Preference.getGCMID();
        View page = page(screen, 0);
        type(page, R.id.et_Mno, mobile);
        type(page, R.id.et_PassW, "wrong");
        page.findViewById(R.id.btn_Login).performClick();
        waitFor(() -> "Invalid mobile number or password".equals(toast()));
        // A refused login leaves the sign-in screen open.
        assertFalse(screen.isFinishing());

        type(page, R.id.et_PassW, "secret1");
        page.findViewById(R.id.btn_Login).performClick();
        waitFor(screen::isFinishing);
        ActivityMain menu = launchNext(ActivityMain.class);
        assertEquals(mobile, ((TextView) menu.findViewById(R.id.tv_MNo)).getText().toString());
        // The backend now holds the push id read before login.
        assertEquals(pushId, BackendServer.gcmIdOf(mobile));
    }

    @Test
    public void phonePermissionIsAskedOnlyWhenMissingAndOnlyOnce() {
        // Granted on a device that has no id to give: nothing to ask for.
        assertNull(shadowOf(signInScreen()).getLastRequestedPermission());

        // Not granted, so the id can't be read: asked once, and a denial is not asked again on resume.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony shadow is also told the permission is missing, so the device id cannot be
        // read.
        shadowOf(tm).setReadPhoneStatePermission(false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        answerPermissions(screen.get(), PackageManager.PERMISSION_DENIED);
        // assertSame compares the request object itself, so any new request on resume fails even
        // when it names the same permission.
        screen.pause().resume();
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());
    }
}
