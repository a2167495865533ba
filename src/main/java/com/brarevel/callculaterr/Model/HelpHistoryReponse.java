package com.brarevel.callculaterr.Model;

import java.util.List;

public class HelpHistoryReponse {

    private String flag;
    private String message;
    private List<ArrayHelpHResponse> getHelpHistory;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public List<ArrayHelpHResponse> getGetHelpHistory() {
        return getHelpHistory;
    }
}
