/*
 * User record from the sign-in answer, where only unique_id has a getter.
 */
package com.brarevel.callculaterr.Model;

public class UserData {

    private String unique_id;
    private String refrell_code;
    private String mobile_no;

    public String getUnique_id() {
        return unique_id;
    }
}
