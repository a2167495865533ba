/*
 * One group entry, with Gson filling user_name and user_count from the JSON fields of the same
 * names.
 */
package com.brarevel.callculaterr.Model;

public class ArrayGroup {

    private String user_name;
    private String user_count;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_count() {
        return user_count;
    }
}
