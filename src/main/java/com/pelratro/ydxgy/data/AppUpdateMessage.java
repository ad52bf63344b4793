/*
 * Maps an update-check JSON reply onto public fields through Gson: an envelope of code, message
 * and data, with a DataBean holding the app details. Its DataBean has its own set of keys: it
 * includes appFileName, appLauncherActivity, appIdentifier, appPassword and appFileKey, and has no
 * comment or other-app lists. Both classes expose the same four static factories. These either
 * parse the whole text directly, or first parse an outer JSON object with org.json and pass one
 * named member's text on to Gson.
 */
package com.pelratro.ydxgy.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateMessage{

    /**
     * Gson reads numbers and booleans into these String fields as text, so a code of 200 becomes
     * "200".
     */
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DataBean data;

    public static AppUpdateMessage objectFromData(String json) {
        return new Gson().fromJson(json, AppUpdateMessage.class);
    }

    /**
     * If str is not a JSON object or has no member called name, the JSONException is caught and
     * null is returned. With {"r":"{\"message\":\"ok\"}"} and name "r", Gson parses
     * {"message":"ok"} and fills message alone.
     */
    public static AppUpdateMessage objectFromData(String str, String name) {
        AppUpdateMessage objResult;
        try {
            JSONObject jsonObject = new JSONObject(str);
            objResult = new Gson().fromJson(jsonObject.getString(name), AppUpdateMessage.class);
        } catch (JSONException e) {
            e.printStackTrace();
            objResult = null;
        }
        return objResult;
    }

    public static List<AppUpdateMessage> arrayAppUpdateMessageFromData(String json) {
        // The TypeToken subclass records ArrayList<AppUpdateMessage> at run time, so Gson builds
        // typed elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<AppUpdateMessage>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    public static List<AppUpdateMessage> arrayAppUpdateMessageFromData(String str, String name) {
        List<AppUpdateMessage> objResult;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AppUpdateMessage>>() {
            }.getType();
            objResult = new Gson().fromJson(jsonObject.getString(name), listType);
        } catch (JSONException e) {
            e.printStackTrace();
            // The list forms return an empty list on a JSONException, while the object forms
            // return null.
            objResult = new ArrayList<>();
        }
        return objResult;
    }

    /**
     * Every field is a String, so version numbers, sizes and the latest-version flag stay as the
     * reply's text. Any comparison or arithmetic needs the caller to parse them first.
     */
    public static class DataBean {

        @SerializedName("appKey")
        public String appKey;
        @SerializedName("appName")
        public String appName;
        @SerializedName("appIsLastest")
        public String appIsLastest;
        @SerializedName("appFileName")
        public String appFileName;
        @SerializedName("appLauncherActivity")
        public String appLauncherActivity;
        @SerializedName("appCreated")
        public String appCreated;
        @SerializedName("appBuildVersion")
        public String appBuildVersion;
        @SerializedName("appType")
        public String appType;
        @SerializedName("appIdentifier")
        public String appIdentifier;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("appIcon")
        public String appIcon;
        @SerializedName("appUpdated")
        public String appUpdated;
        /**
         * A JSON key missing from the reply leaves its field null, since nothing here sets
         * defaults.
         */
        @SerializedName("appVersionNo")
        public String appVersionNo;
        @SerializedName("appPassword")
        public String appPassword;
        @SerializedName("appDescription")
        public String appDescription;
        @SerializedName("appFileSize")
        public String appFileSize;
        @SerializedName("appUpdateDescription")
        public String appUpdateDescription;
        @SerializedName("appFileKey")
        public String appFileKey;
        @SerializedName("appShortcutUrl")
        public String appShortcutUrl;
        @SerializedName("appScreenshots")
        public String appScreenshots;

        public static DataBean objectFromData(String json) {
            return new Gson().fromJson(json, DataBean.class);
        }

        public static DataBean objectFromData(String str, String name) {
            DataBean objResult;
            try {
                JSONObject jsonObject = new JSONObject(str);
                objResult = new Gson().fromJson(jsonObject.getString(name), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
                objResult = null;
            }
            return objResult;
        }

        public static List<DataBean> arrayDataBeanFromData(String json) {
            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();
            return new Gson().fromJson(json, listType);
        }

        public static List<DataBean> arrayDataBeanFromData(String str, String name) {
            List<DataBean> objResult;
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                objResult = new Gson().fromJson(jsonObject.getString(name), listType);
            } catch (JSONException e) {
                e.printStackTrace();
                objResult = new ArrayList<>();
            }
            return objResult;
        }
    }
}
