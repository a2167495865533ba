/*
 * Tests the main menu after a fresh sign-up: the login details it shows, copying and sharing the
 * referral code, and the confirmation dialogs on Back and Logout. Each dialog is answered through
 * the last one shown. Logout is checked against the stored UID and the signed-in state of
 * FirebaseAuth.
 */
package com.brarevel.callculaterr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.MainActivity;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class MenuTest extends AppTestBase {

    /** Taps tv_ok or tv_cancel in the dialog the menu put up last. */
    private static void answer(int button) {
        // Uses the latest dialog, so it must be called right after the action that opens one.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void menuShowsLoginAndCopiesAndSharesReferralCode() {
        String mobile = newMobile();
        ActivityMain menu = signUp(mobile, "NONE");
        String code = ((TextView) menu.findViewById(R.id.tv_RCode)).getText().toString();
        assertEquals(mobile, ((TextView) menu.findViewById(R.id.tv_MNo)).getText().toString());
        // The code is expected as REF followed by digits, for example REF123.
        assertTrue(code, code.matches("REF\\d+"));
        // The user record in the database must include the stored UID as its unique_id.
        assertTrue(records("user/" + Preference.getUID()).toString().contains("unique_id=" + Preference.getUID() + "}"));

        menu.findViewById(R.id.iv_CopyReferral).performClick();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral Code Copied", toast());

        menu.findViewById(R.id.iv_Share).performClick();
        // Share opens a chooser whose EXTRA_INTENT holds the send intent carrying the text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code :-" + code + "\n"));
    }

    @Test
    public void backAndLogoutAskBeforeActing() throws Exception {
        ActivityMain menu = signUp(newMobile(), "NONE");
        menu.onBackPressed();
        // Cancel keeps the menu open, and the second Back, answered with OK, finishes it.
        answer(R.id.tv_cancel);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        answer(R.id.tv_ok);
        assertTrue(menu.isFinishing());

        // The stored login opens the menu again, as the splash does.
        menu = Robolectric.buildActivity(ActivityMain.class).setup().get();
        menu.findViewById(R.id.iv_Logout).performClick();
        answer(R.id.tv_cancel);
        // Cancelling logout keeps both the activity and the stored UID.
        assertFalse(menu.isFinishing() || Preference.getUID().isEmpty());
        menu.findViewById(R.id.iv_Logout).performClick();
        // signedInEmail is private, so reflection reads it to see whether a user is signed in.
        Field signedIn = FirebaseAuth.class.getDeclaredField("signedInEmail");
        signedIn.setAccessible(true);
        assertNotNull(signedIn.get(FirebaseAuth.getInstance()));
        answer(R.id.tv_ok);
        assertNull(signedIn.get(FirebaseAuth.getInstance()));
        // OK signs out and clears the stored UID to "", and launchNext then confirms that the
        // sign-in screen was started.
        assertEquals("", Preference.getUID());
        assertTrue(menu.isFinishing());
        launchNext(MainActivity.class);
    }
}
