/*
 * Wraps one private SharedPreferences file with a static saver and getter for each key, and each
 * call opens the file through prefs, so any Context will do. Savers use apply, which changes the
 * in-memory values at once and writes to disk in the background, so a get right after a save
 * already sees the new value. Getters give "", false or 0 when a key is missing. Lists and the
 * user model are stored as JSON text through Gson.
 */
package com.raldavex.sutiap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldavex.sutiap.models.LoginDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's saved state: the signed-in user (the LoginDataModel kept as Gson JSON), the access
 * token, remembered credentials, the approvals count, the push token and the screen logs.
 */
public class APSharedPreferences {

    /**
     * Every key below lives in this one file; a different name would start from an empty file.
     */
    private static final String PREFS_NAME = "APSharedPreferences";
    private static final String LOGGED_IN_USER_NAME = "loggedInUserName";
    /**
     * This key differs from LOGGED_IN_USER_NAME's only by the trailing 1, so the login id and the
     * display name are stored as separate entries; changing either string loses the values saved
     * under the old key.
     */
    private static final String LOGIN_PERSON_NAME = "loggedInUserName1";
    private static final String LOGGED_IN_USER_PASSWORD = "loggedInUserPassword";
    private static final String REMEMBER_CHECKBOX = "rememberCheckBoxIsChecked";
    private static final String LOGGED_IN_USER_DETAILS = "loggedInUserDetails";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String URL_FROM_SERVER = "urlFromServer";
    private static final String APPROVALS_COUNT = "approvalsCount";
    private static final String FIREBASE_TOKEN = "firebaseToken";
    private static final String IN_OUT_BOARD_STATUS = "inOutBoardStatus";
    private static final String CUSTOM_APPROVERS_NAME = "customApproversName";
    private static final String VISITED_FRAGMENTS_LOG = "visitedFragmentsLog";
    private static final String LOADED_FRAGMENTS = "loadedFragments";

    /**
     * Called again on every access; the platform returns the same instance for the same name
     * within a process, so all of these methods share one state.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static List<String> getStringList(Context context, String key) {
        // A missing key reads as "[]" and so gives an empty list, while stored text "null" makes
        // Gson return null, which the next line turns into an empty list, so callers never get
        // null.
        List<String> list = new Gson().fromJson(prefs(context).getString(key, "[]"), new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * The versionName of the installed package, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static void saveLoggedInUserName(Context context, String userName) {
        saveString(context, LOGGED_IN_USER_NAME, userName);
    }

    public static String getLoggedInUserName(Context context) {
        return prefs(context).getString(LOGGED_IN_USER_NAME, "");
    }

    /**
     * The display name of the signed-in person.
     */
    public static void saveLoginPersonName(Context context, String loginPerson) {
        saveString(context, LOGIN_PERSON_NAME, loginPerson);
    }

    public static String getLoginPersonName(Context context) {
        return prefs(context).getString(LOGIN_PERSON_NAME, "");
    }

    public static void saveLoggedInUserPassword(Context context, String password) {
        saveString(context, LOGGED_IN_USER_PASSWORD, password);
    }

    public static String getLoggedInUserPassword(Context context) {
        return prefs(context).getString(LOGGED_IN_USER_PASSWORD, "");
    }

    public static void removeLoggedInUserPassword(Context context) {
        remove(context, LOGGED_IN_USER_PASSWORD);
    }

    public static void saveRememberCheckBoxIsChecked(Context context, boolean isChecked) {
        prefs(context).edit().putBoolean(REMEMBER_CHECKBOX, isChecked).apply();
    }

    public static boolean getRememberCheckBoxIsChecked(Context context) {
        // Defaults to false, so credentials are not remembered until the box has been saved as
        // checked.
        return prefs(context).getBoolean(REMEMBER_CHECKBOX, false);
    }

    public static void saveLoggedInUserDetails(Context context, LoginDataModel loginDataModel) {
        // Stores the model as Gson JSON of its fields; Gson later rebuilds it from those fields,
        // not through the (String, Context) constructor.
        saveString(context, LOGGED_IN_USER_DETAILS, new Gson().toJson(loginDataModel));
    }

    /**
     * With no saved user this is a model parsed from an empty response, so every text field is "".
     */
    public static LoginDataModel getLoggedInUserDetails(Context context) {
        String json = prefs(context).getString(LOGGED_IN_USER_DETAILS, null);
        // The null default tells a missing key apart from a saved value; the empty model is only
        // built, never saved, so the key stays absent.
        return json == null ? new LoginDataModel("{}", context) : new Gson().fromJson(json, LoginDataModel.class);
    }

    public static void removeLoggedInUserDetails(Context context) {
        // After this, getLoggedInUserDetails falls back to the empty model.
        remove(context, LOGGED_IN_USER_DETAILS);
    }

    public static void saveAccessToken(Context context, String accessToken) {
        saveString(context, ACCESS_TOKEN, accessToken);
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(ACCESS_TOKEN, "");
    }

    public static void saveUrlFromServer(Context context, String url) {
        saveString(context, URL_FROM_SERVER, url);
    }

    public static void saveApprovalsCount(Context context, int count) {
        prefs(context).edit().putInt(APPROVALS_COUNT, count).apply();
    }

    public static int getApprovalsCount(Context context) {
        // Gives 0 until a count has been saved.
        return prefs(context).getInt(APPROVALS_COUNT, 0);
    }

    public static void savefirebaseToken(Context context, String token) {
        saveString(context, FIREBASE_TOKEN, token);
    }

    public static String getfirebaseToken(Context context) {
        return prefs(context).getString(FIREBASE_TOKEN, "");
    }

    public static void saveInOutBoardStatus(Context context, String status) {
        saveString(context, IN_OUT_BOARD_STATUS, status);
    }

    public static void removeCustomApproversNameKeys(Context context) {
        // Clears the single customApproversName entry.
        remove(context, CUSTOM_APPROVERS_NAME);
    }

    /**
     * A null list is saved as an empty log.
     */
    public static void saveVisitedFragmentsLog(Context context, List<String> log) {
        // Writes the list as a JSON array of strings, the form getStringList reads back.
        saveString(context, VISITED_FRAGMENTS_LOG, new Gson().toJson(log == null ? new ArrayList<String>() : log));
    }

    public static List<String> getVisitedFragmentsLog(Context context) {
        // Each call parses a new list, so changes made to it are not stored until they are passed
        // to saveVisitedFragmentsLog.
        return getStringList(context, VISITED_FRAGMENTS_LOG);
    }

    public static void removeVisitedFragmentsLog(Context context) {
        // Afterwards the getter returns an empty list.
        remove(context, VISITED_FRAGMENTS_LOG);
    }

    /**
     * Class names of the fragments to rebuild after a restore.
     */
    public static List<String> getLoadedFragments(Context context) {
        // Empty when nothing is stored under loadedFragments.
        return getStringList(context, LOADED_FRAGMENTS);
    }
}
