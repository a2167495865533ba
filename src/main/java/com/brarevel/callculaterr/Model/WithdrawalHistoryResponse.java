/*
 * FlagResponse plus the withdrawal rows from getWithdrawalHistory, which is null when that field
 * is absent.
 */
package com.brarevel.callculaterr.Model;

import java.util.List;

public class WithdrawalHistoryResponse extends FlagResponse {

    private List<ArrayWithdrawalH> getWithdrawalHistory;

    public List<ArrayWithdrawalH> getGetWithdrawalHistory() {
        return getWithdrawalHistory;
    }
}
