/*
 * FlagResponse plus the entries from the getHelpHistory field, which is null when the JSON omits
 * it.
 */
package com.brarevel.callculaterr.Model;

import java.util.List;

public class HelpHistoryReponse extends FlagResponse {

    private List<ArrayHelpHResponse> getHelpHistory;

    public List<ArrayHelpHResponse> getGetHelpHistory() {
        return getHelpHistory;
    }
}
