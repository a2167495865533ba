/*
 * Holds the backend base URL, read once when the class loads, and the string key names shared by
 * the app.
 */
package com.brarevel.callculaterr.CommonClass;

public class AppConstants {

    // Backend base URL; the "backend.url" system property points it at another server.
    public static final String MainUrl = System.getProperty("backend.url", "http://127.0.0.1:8080/");

    /**
     * Each key's text is the same as its constant name, so renaming a constant would not change
     * the key text itself.
     */
    public static final String block_status = "block_status";
    public static final String max_click = "max_click";
    public static final String refrell_code = "refrell_code";
    public static final String unique_id = "unique_id";
    public static final String status = "status";
    public static final String impression = "impression";
    public static final String package_name = "package_name";
    public static final String task = "task";
    public static final String img_show_flag = "img_show_flag";
}
