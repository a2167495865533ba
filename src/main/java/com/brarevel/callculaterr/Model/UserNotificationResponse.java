/*
 * FlagResponse plus the notification entries from getNotificationList, which is null when that
 * field is absent.
 */
package com.brarevel.callculaterr.Model;

import java.util.List;

public class UserNotificationResponse extends FlagResponse {

    private List<ArrayNotification> getNotificationList;

    public List<ArrayNotification> getGetNotificationList() {
        return getNotificationList;
    }
}
