package com.brarevel.callculaterr.Model;

import java.util.List;

public class UserNotificationResponse {

    private String flag;
    private String message;
    private List<ArrayNotification> getNotificationList;

    public String getFlag() {
        return flag;
    }

    public List<ArrayNotification> getGetNotificationList() {
        return getNotificationList;
    }
}
