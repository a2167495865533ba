/*
 * Sign-in answer that adds the user data and account settings on top of flag and message, and that
 * RegisterResponse reuses.
 */
package com.brarevel.callculaterr.Model;

public class LoginResponse extends FlagResponse {

    private String applicationgmail;
    private UserData data;
    /**
     * The boxed Boolean and Integer stay null when the JSON omits them, so unboxing them directly
     * would throw.
     */
    private Boolean block_status;
    private Integer max_click;
    private String gcm_id;

    public String getApplicationgmail() {
        return applicationgmail;
    }

    public UserData getData() {
        return data;
    }

    public Boolean getBlock_status() {
        return block_status;
    }

    public Integer getMax_click() {
        return max_click;
    }

    public String getGcm_id() {
        return gcm_id;
    }
}
