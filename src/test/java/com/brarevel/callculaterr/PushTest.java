/*
 * Drives the app's push path end to end under Robolectric. A GCM-style broadcast goes to the app,
 * the service it starts is built and run by hand as GCMIntentService, and the posted
 * notification's title, text and content intent are checked. The test then traces which screen a
 * tap opens, depending on whether a user id is stored in Preference and on the push's code and
 * message type.
 */
package com.brarevel.callculaterr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarevel.callculaterr.Activity.ActivityFragment;
import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.MainActivity;
import com.brarevel.callculaterr.CommonClass.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

    /** Delivers a push as GCM does; the notification it posts must show the text. Returns its content intent. */
    private static Intent push(Intent gcm, String text) {
        Application app = RuntimeEnvironment.getApplication();
        // The receive action is addressed to the app's own package, so only the app's receivers
        // for that action get it.
        app.sendBroadcast(gcm.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast; the service its receiver starts is only
        // recorded, not run.
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded service intent is used to create GCMIntentService and deliver one start
        // command, start id 1.
        Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Cancelling everything leaves the manager empty, so the next call's get(0) reads that
        // call's own notification rather than an earlier one.
        nm.cancelAll();
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        // The intent saved in the PendingIntent names the activity a tap on the notification would
        // open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Intent push(String message) {
        // Code "1", with the message doubling as the expected notification text.
        return push(new Intent().putExtra("message", message).putExtra("code", "1"), message);
    }

    @Test
    public void pushOpensNotificationsForStoredUserElseSignIn() {
        // With no UID stored yet, a tap leads to the sign-in screen MainActivity.
        assertEquals(MainActivity.class.getName(), push("Hello").getComponent().getClassName());
        Preference.setUID("U1");
        Intent open = push("New task");
        assertEquals(ActivityFragment.class.getName(), open.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Notification), open.getStringExtra("FName"));

        // A deleted_messages push carries no message, so its notification text is expected to be
        // the app name; it must open the same FName as the code-1 push.
        Intent deleted = new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3");
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertEquals(open.getStringExtra("FName"), push(deleted, appName).getStringExtra("FName"));

        Intent other = new Intent().putExtra("message", "Welcome").putExtra("code", "7");
        // Code "7" with a user stored opens ActivityMain instead of ActivityFragment.
        assertEquals(ActivityMain.class.getName(), push(other, "Welcome").getComponent().getClassName());
    }
}
