// Stand-in for Google Cloud Messaging's GoogleCloudMessaging client (GCM service not available
// here): the first register call hands out a new registration id, later calls return the same
// one, as the service does for an app that is already registered.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private String registrationId;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            // Made locally, sender ids ignored; GCM's register asks the service.
            registrationId = "gcm-" + UUID.randomUUID();
        }
        return registrationId;
    }
}
