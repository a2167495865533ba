/*
 * Impression, click and download counts with their matching totals, all read as strings, so
 * callers must parse them before doing arithmetic, and an absent field stays null.
 */
package com.brarevel.callculaterr.Model;

public class PendingWorkTaskResponse extends FlagResponse {

    private String impression;
    private String click;
    private String download;
    private String total_impression;
    private String total_click;
    private String total_download;

    public String getImpression() {
        return impression;
    }

    public String getClick() {
        return click;
    }

    public String getDownload() {
        return download;
    }

    public String getTotal_impression() {
        return total_impression;
    }

    public String getTotal_click() {
        return total_click;
    }

    public String getTotal_download() {
        return total_download;
    }
}
