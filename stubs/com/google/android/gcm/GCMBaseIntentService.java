// Stand-in for the GCM helper library's GCMBaseIntentService (library not served by any registry
// here): turns the registration and message intents that GCM delivers into calls of the
// callbacks below.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Turns GCM registration intents into onRegistered, onUnregistered or onError, and receive intents
 * into onDeletedMessages or onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            String registrationId = intent.getStringExtra("registration_id");
            String unregistered = intent.getStringExtra("unregistered");
            String error = intent.getStringExtra("error");
            if (registrationId != null) {
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                onUnregistered(context, unregistered);
            } else if (error != null) {
                if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                    // When onRecoverableError returns true, nothing more happens here, but the
                    // real library then schedules a retry with backoff.
                    if (!onRecoverableError(context, error)) {
                        onError(context, error);
                    }
                } else {
                    onError(context, error);
                }
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                onDeletedMessages(context, Integer.parseInt(total != null ? total : "0"));
            } else {
                onMessage(context, intent);
            }
        }
    }
}
