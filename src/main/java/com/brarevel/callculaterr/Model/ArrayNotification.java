/*
 * One notification entry, holding a single text field that Gson fills.
 */
package com.brarevel.callculaterr.Model;

public class ArrayNotification {

    private String notification;

    public String getNotification() {
        return notification;
    }
}
