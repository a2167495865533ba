package com.brarevel.callculaterr.Model;

/**
 * Every answer of the backend: flag "true" or "false", and a message to show.
 */
public class FlagResponse {

    /**
     * flag is text, not boolean, so compare it with "true" as a string.
     */
    private String flag;
    private String message;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
