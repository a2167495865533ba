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
import com.brarevel.callculaterr.Activity.MainActivity;
import com.brarevel.callculaterr.CommonClass.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

    /** Delivers a push as GCM does and returns the content intent of the notification it posts. */
    private static Intent push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        app.sendBroadcast(gcm.putExtra("message", message).putExtra("code", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        nm.cancelAll();
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(message, n.extras.getString(Notification.EXTRA_TEXT));
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushOpensNotificationsForStoredUserElseSignIn() {
        assertEquals(MainActivity.class.getName(), push("Hello").getComponent().getClassName());
        Preference.setUID("U1");
        Intent open = push("New task");
        assertEquals(ActivityFragment.class.getName(), open.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Notification), open.getStringExtra("FName"));
    }
}
