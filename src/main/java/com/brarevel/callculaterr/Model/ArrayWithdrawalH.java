/*
 * One withdrawal-history row as Gson reads it, with mobile_no, amount, date and status all kept as
 * strings, so amounts arrive unparsed.
 */
package com.brarevel.callculaterr.Model;

public class ArrayWithdrawalH {

    private String mobile_no;
    private String amount;
    private String date;
    private String status;

    public String getMobile_no() {
        return mobile_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
