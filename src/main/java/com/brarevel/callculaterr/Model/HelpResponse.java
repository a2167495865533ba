package com.brarevel.callculaterr.Model;

public class HelpResponse {

    private String flag;
    private String message;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
