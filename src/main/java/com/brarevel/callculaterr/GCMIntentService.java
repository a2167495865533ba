/*
 * Receives push messages through GCMBaseIntentService, registered with Util.GOOGLE_SENDER_ID, and
 * turns them into system notifications; registration, unregistration and errors are only logged.
 * onMessage posts a notification when the extras hold both "message" and "code". onDeletedMessages
 * posts the app name with code "1". generateNotification chooses the screen the notification
 * opens, wraps it in a PendingIntent under a random ID, and posts it with vibration and sound.
 */
package com.brarevel.callculaterr;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.brarevel.callculaterr.Activity.ActivityFragment;
import com.brarevel.callculaterr.Activity.ActivityMain;
import com.brarevel.callculaterr.Activity.MainActivity;
import com.brarevel.callculaterr.CommonClass.Preference;
import com.brarevel.callculaterr.CommonClass.Util;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        // The sender ID goes to the superclass, which registers with it.
        super(Util.GOOGLE_SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.e(TAG, "Device registered: regId = " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.e(TAG, "Device unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.e(TAG, "Received message");
        // Both keys are needed. If either one is missing, the message is dropped and nothing is
        // shown.
        if (intent.getExtras().containsKey("message") && intent.getExtras().containsKey("code"))
            generateNotification(context, intent.getExtras().getString("message"),intent.getExtras().getString("code"));

    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.e(TAG, "Received deleted messages notification");
        // For a signed-in user, code "1" makes this notification open the Notification screen.
        generateNotification(context, context.getString(R.string.app_name), "1");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.e(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.e(TAG, "Received Recoverable Error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }


    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(Context context, String message, String code) {
        // Without a stored UID the user goes to the sign-in screen whatever the code is. Otherwise
        // codes "1" and "3" pick a screen, and any other code opens the main menu.
        Intent notificationIntent = new Intent(getApplicationContext(), ActivityMain.class);
        // The same number serves as the PendingIntent request code and as the id passed to
        // nm.notify.
        int id = getRandomNumber();
        try {
            // The UID check comes first, so a signed-out user gets MainActivity even when the code
            // is "1" or "3".
            if (Preference.getUID().isEmpty()) {
                notificationIntent = new Intent(getApplicationContext(), MainActivity.class);

            } else if(code.equals("1")) {
                notificationIntent = new Intent(getApplicationContext(), ActivityFragment.class);
                notificationIntent.putExtra("FName", getString(R.string.Notification));
            }
            else if(code.equals("3")){
                notificationIntent = new Intent(getApplicationContext(), ActivityFragment.class);
                notificationIntent.putExtra("FName", getString(R.string.WithdrawalH));
            }
            // Set inside the try, after the branches, so the flags apply to whichever intent was
            // chosen.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each notification's random ID is its request code, so each keeps its own PendingIntent.
        PendingIntent pending = PendingIntent.getActivity(context, id,
                notificationIntent, 0);


        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);

        // setAutoCancel removes the notification once it is tapped. The ticker and the title both
        // use the app name, and the text is the message.
        builder.setContentIntent(pending)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(
                        BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setTicker(getString(R.string.app_name)).setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle(getString(R.string.app_name))
                .setContentText(message);

        Notification n = builder.build();

        // These defaults are OR-ed in after build, so vibration and sound are added to whatever
        // defaults build already set.
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;

        nm.notify(id, n);
    }

    private int getRandomNumber() {
        int min = 1000;
        int max = 9999;

        Random r = new Random();
        // nextInt(9999 - 1000) gives 0 to 8998, and adding 1000 gives 1000 to 9998, so 9999 never
        // comes up.
        return r.nextInt(max - min) + min;
    }
}
