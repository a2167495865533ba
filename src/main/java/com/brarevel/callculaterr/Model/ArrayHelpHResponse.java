/*
 * One help-history entry, with Gson filling q and a by field name.
 */
package com.brarevel.callculaterr.Model;

public class ArrayHelpHResponse {

    private String q;
    private String a;

    public String getQ() {
        return q;
    }

    public String getA() {
        return a;
    }
}
