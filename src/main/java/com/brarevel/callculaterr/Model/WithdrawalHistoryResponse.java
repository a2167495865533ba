package com.brarevel.callculaterr.Model;

import java.util.List;

public class WithdrawalHistoryResponse {

    private String flag;
    private String message;
    private List<ArrayWithdrawalH> getWithdrawalHistory;

    public String getFlag() {
        return flag;
    }

    public List<ArrayWithdrawalH> getGetWithdrawalHistory() {
        return getWithdrawalHistory;
    }
}
