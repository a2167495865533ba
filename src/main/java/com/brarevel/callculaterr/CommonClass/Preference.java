/*
 * Static accessors for one private SharedPreferences file, reached through Appcontroller's
 * application instance, so Appcontroller.onCreate must have run first. Most values are stored as
 * plain strings or numbers under their own key. The login value and the four task lists are first
 * Java-serialized and Base64-encoded into strings. A missing string reads as "", a missing number
 * as 0, and a missing task list as a new empty list.
 */
package com.brarevel.callculaterr.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.brarevel.callculaterr.Appcontroller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Preference {

    private static final String PREF_NAME = "callculaterr_pref";

    // Fetched on every call, so it always belongs to the current Application instance.
    private static SharedPreferences getPref() {
        return Appcontroller.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right afterwards already sees the new value.
        getPref().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        // A missing key reads as the empty string, never null, so isEmpty is the test for an unset
        // value.
        return getPref().getString(key, "");
    }

    // Java-serializes the object and encodes the bytes as Base64 text.
    private static String serialize(Serializable obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // Writing to a byte array stream fails only if part of the object is not serializable,
            // and that surfaces here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    private static Object deserialize(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return ois.readObject();
        } finally {
            // The stream is closed whether readObject returns or throws.
            ois.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<HashMap<String, String>> getTaskArray(String key) {
        String str = getString(key);
        // An unset key reads as "", which is returned as a new empty list instead of being
        // decoded.
        if (str.isEmpty()) {
            return new ArrayList<HashMap<String, String>>();
        }
        try {
            return (ArrayList<HashMap<String, String>>) deserialize(str);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return new ArrayList<HashMap<String, String>>();
        }
    }

    public static void setDataLogin(String value) {
        // The login string is serialized before it is stored, so it must be read back through
        // getDataLogin and not as a raw preference string.
        putString("DataLogin", serialize(value));
    }

    public static String getDataLogin() throws IOException, ClassNotFoundException {
        String str = getString("DataLogin");
        if (str.isEmpty()) {
            return "";
        }
        // Unlike the other getters, this one passes decoding failures to the caller as checked
        // exceptions.
        return (String) deserialize(str);
    }

    public static void setUID(String value) {
        // UID and the string values below are stored raw and read back unchanged.
        putString("UID", value);
    }

    public static String getUID() {
        return getString("UID");
    }

    public static void setAPPID(String value) {
        putString("APPID", value);
    }

    public static String getAPPID() {
        return getString("APPID");
    }

    public static void setADB(String value) {
        putString("ADB", value);
    }

    public static String getADB() {
        return getString("ADB");
    }

    public static void setADB1(String value) {
        putString("ADB1", value);
    }

    public static String getADB1() {
        return getString("ADB1");
    }

    public static void setADF(String value) {
        putString("ADF", value);
    }

    public static String getADF() {
        return getString("ADF");
    }

    public static void setADF1(String value) {
        putString("ADF1", value);
    }

    public static String getADF1() {
        return getString("ADF1");
    }

    public static void setADFBB(String value) {
        putString("ADFBB", value);
    }

    public static String getADFBB() {
        return getString("ADFBB");
    }

    public static void setADFBF(String value) {
        putString("ADFBF", value);
    }

    public static String getADFBF() {
        return getString("ADFBF");
    }

    public static void setADFBN(String value) {
        putString("ADFBN", value);
    }

    public static String getADFBN() {
        return getString("ADFBN");
    }

    public static void setDate(String value) {
        putString("Date", value);
    }

    public static String getDate() {
        return getString("Date");
    }

    public static void setGCMID(String value) {
        putString("GCMID", value);
    }

    public static String getGCMID() {
        return getString("GCMID");
    }

    public static void setCClick(int value) {
        // Stored with putInt, so reading this key with getString would throw ClassCastException.
        getPref().edit().putInt("CClick", value).apply();
    }

    public static int getCClick() {
        return getPref().getInt("CClick", 0);
    }

    public static void setMaxAdClick(int value) {
        getPref().edit().putInt("MaxAdClick", value).apply();
    }

    public static int getMaxAdClick() {
        return getPref().getInt("MaxAdClick", 0);
    }

    public static void setTimer(long value) {
        // A long with a default of 0, so an unset timer reads as 0.
        getPref().edit().putLong("Timer", value).apply();
    }

    public static long getTimer() {
        return getPref().getLong("Timer", 0);
    }

    public static void setTaskArray1(ArrayList<HashMap<String, String>> list) {
        // Each set replaces the whole stored list. A list from a getter is a freshly decoded copy,
        // so changes to it are kept only after it is set again.
        putString("TaskArray1", serialize(list));
    }

    public static ArrayList<HashMap<String, String>> getTaskArray1() {
        return getTaskArray("TaskArray1");
    }

    public static void setTaskArray2(ArrayList<HashMap<String, String>> list) {
        putString("TaskArray2", serialize(list));
    }

    public static ArrayList<HashMap<String, String>> getTaskArray2() {
        return getTaskArray("TaskArray2");
    }

    public static void setTaskArray3(ArrayList<HashMap<String, String>> list) {
        putString("TaskArray3", serialize(list));
    }

    public static ArrayList<HashMap<String, String>> getTaskArray3() {
        return getTaskArray("TaskArray3");
    }

    public static void setTaskArray4(ArrayList<HashMap<String, String>> list) {
        putString("TaskArray4", serialize(list));
    }

    public static ArrayList<HashMap<String, String>> getTaskArray4() {
        return getTaskArray("TaskArray4");
    }
}
