/*
 * Maps an update-check JSON reply onto public fields with Gson: a top-level envelope of code,
 * message and data, a DataBean holding the app details, and a nested OtherappsBean for each entry
 * of the otherapps array. Each of the three classes has the same four static factories. The
 * one-argument forms hand the whole text to Gson. The two-argument forms first parse the outer
 * text with org.json, pull one member out by name, and give that member's text to Gson. A new Gson
 * instance is made on every call, so no parser state is shared between calls.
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

public class AppUpdateMesg {

    /**
     * The SerializedName keys fix the JSON names, so renaming a Java field does not change what it
     * binds to. Gson's string adapter also accepts a JSON number or boolean, so a reply of "code":
     * 200 still lands here as the string "200".
     */
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DataBean data;

    /**
     * Gson returns null for null or empty input, and throws JsonSyntaxException on malformed JSON;
     * nothing is caught here.
     */
    public static AppUpdateMesg objectFromData(String json) {
        return new Gson().fromJson(json, AppUpdateMesg.class);
    }

    public static AppUpdateMesg objectFromData(String str, String name) {
        AppUpdateMesg objResult;
        try {
            // Only JSONException is caught, for example when the outer text is not a JSON object
            // or has no member called name. A Gson syntax error while parsing the member's text is
            // not a JSONException and so still reaches the caller.
            JSONObject jsonObject = new JSONObject(str);
            // Example: str {"resp":"{\"code\":\"0\"}"} with name "resp" gives the member text
            // {"code":"0"}, which Gson turns into code "0" with message and data left null.
            objResult = new Gson().fromJson(jsonObject.getString(name), AppUpdateMesg.class);
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the single-object form returns null, while the list forms below return an
            // empty list, so callers must check each case differently.
            objResult = null;
        }
        return objResult;
    }

    public static List<AppUpdateMesg> arrayAppUpdateMesgFromData(String json) {
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop.
        // Without it Gson would fill the list with generic maps instead of AppUpdateMesg objects.
        Type listType = new TypeToken<ArrayList<AppUpdateMesg>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    public static List<AppUpdateMesg> arrayAppUpdateMesgFromData(String str, String name) {
        List<AppUpdateMesg> objResult;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AppUpdateMesg>>() {
            }.getType();
            objResult = new Gson().fromJson(jsonObject.getString(name), listType);
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty, mutable ArrayList rather than null, so a caller can iterate the result
            // without a null check.
            objResult = new ArrayList<>();
        }
        return objResult;
    }

    /**
     * Holds the app record under "data". Every scalar is a String, so counts, sizes and flags keep
     * whatever text form the reply gives them and must be converted by the caller.
     */
    public static class DataBean {

        @SerializedName("appVersionNo")
        public String appVersionNo;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("appName")
        public String appName;
        @SerializedName("appBuildVersion")
        public String appBuildVersion;
        /**
         * A reply of "commentsCount": 3 arrives as the string "3", not as a number.
         */
        @SerializedName("commentsCount")
        public String commentsCount;
        @SerializedName("appIcon")
        public String appIcon;
        @SerializedName("appUpdateDescription")
        public String appUpdateDescription;
        @SerializedName("appIsLastest")
        public String appIsLastest;
        @SerializedName("appQRCodeURL")
        public String appQRCodeURL;
        @SerializedName("appDescription")
        public String appDescription;
        @SerializedName("appCreated")
        public String appCreated;
        @SerializedName("appUpdated")
        public String appUpdated;
        @SerializedName("appType")
        public String appType;
        @SerializedName("userKey")
        public String userKey;
        @SerializedName("otherAppsCount")
        public String otherAppsCount;
        @SerializedName("appShortcutUrl")
        public String appShortcutUrl;
        @SerializedName("appFileSize")
        public String appFileSize;
        @SerializedName("appFollowed")
        public String appFollowed;
        @SerializedName("appKey")
        public String appKey;
        @SerializedName("appScreenshots")
        public String appScreenshots;
        /**
         * The wildcard gives Gson no element type, so each comment comes back in Gson's generic
         * form, such as a map for a JSON object, rather than as a typed bean.
         */
        @SerializedName("comments")
        public List<?> comments;

        /**
         * Gson builds one OtherappsBean per element here; if the key is absent the field stays
         * null, not empty.
         */
        @SerializedName("otherapps")
        public List<OtherappsBean> otherapps;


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

        /**
         * Describes one entry of otherapps with a smaller field set than DataBean, again all
         * strings; its factories follow the same null-versus-empty-list rules as the outer
         * classes.
         */
        public static class OtherappsBean {

            @SerializedName("appKey")
            public String appKey;
            @SerializedName("appName")
            public String appName;
            @SerializedName("userKey")
            public String userKey;
            @SerializedName("appVersion")
            public String appVersion;
            @SerializedName("appBuildVersion")
            public String appBuildVersion;
            @SerializedName("appUpdateDescription")
            public String appUpdateDescription;
            @SerializedName("appIdentifier")
            public String appIdentifier;
            @SerializedName("appCreated")
            public String appCreated;

            public static OtherappsBean objectFromData(String json) {
                return new Gson().fromJson(json, OtherappsBean.class);
            }

            public static OtherappsBean objectFromData(String str, String name) {
                OtherappsBean objResult;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    objResult = new Gson().fromJson(jsonObject.getString(name), OtherappsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    objResult = null;
                }
                return objResult;
            }

            public static List<OtherappsBean> arrayOtherappsBeanFromData(String json) {
                Type listType = new TypeToken<ArrayList<OtherappsBean>>() {
                }.getType();
                return new Gson().fromJson(json, listType);
            }

            public static List<OtherappsBean> arrayOtherappsBeanFromData(String str, String name) {
                List<OtherappsBean> objResult;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<OtherappsBean>>() {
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
}
