/*
 * Balance answer whose money fields are strings left unparsed. It also carries the block status
 * and the click limit, like LoginResponse does.
 */
package com.brarevel.callculaterr.Model;

public class UserBalance extends FlagResponse {

    private String earning;
    private String referral_earning;
    private String wallet;
    private String main_balance;
    /**
     * Boxed, so both stay null when the JSON omits them.
     */
    private Boolean block_status;
    private Integer max_click;

    public String getEarning() {
        return earning;
    }

    public String getReferral_earning() {
        return referral_earning;
    }

    public String getWallet() {
        return wallet;
    }

    public String getMain_balance() {
        return main_balance;
    }

    public Boolean getBlock_status() {
        return block_status;
    }

    public Integer getMax_click() {
        return max_click;
    }
}
