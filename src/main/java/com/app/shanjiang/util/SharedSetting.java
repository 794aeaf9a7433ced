/*
 * Reads and writes user fields as preference entries through prefs, which picks the store: the
 * named shanjiang file when there is a context, MainApp.mShard without one. Every setter stores a
 * string under a fixed key, except setLevel with a per-user key and setLogin with a boolean. All
 * writes go through commit, so values are on disk when the call returns.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.shanjiang.main.MainApp;

/**
 * The user's stored settings, kept in the app's SharedPreferences.
 */
public class SharedSetting {
    public static final String PREFS_NAME = "shanjiang";
    public static final String LOGIN = "login";

    /** Without a context (a page not yet attached) the app's own preferences are used. */
    private static SharedPreferences prefs(Context context) {
        return context == null ? MainApp.mShard : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getUser_id(Context context, String defValue) {
        // defValue comes back when no user id has been stored.
        return prefs(context).getString("user_id", defValue);
    }

    public static void setUser_id(Context context, String value) {
        put(context, "user_id", value);
    }

    public static void setUser_name(Context context, String value) {
        put(context, "user_name", value);
    }

    public static void setNick_name(Context context, String value) {
        put(context, "nick_name", value);
    }

    public static void setUserPhone(Context context, String value) {
        put(context, "user_phone", value);
    }

    public static void setUserChatIcon(Context context, String value) {
        put(context, "user_chat_icon", value);
    }

    public static void setSharePrice(Context context, String value) {
        put(context, "share_price", value);
    }

    public static void setMyStock(Context context, String value) {
        put(context, "my_stock", value);
    }

    public static void setMyWealth(Context context, String value) {
        put(context, "my_wealth", value);
    }

    public static void setNewStock(Context context, String value) {
        put(context, "new_stock", value);
    }

    /** The level is kept per user. */
    public static void setLevel(Context context, String userId, String value) {
        // User id 42 gives the key level_42, and a null id gives level_null.
        put(context, "level_" + userId, value);
    }

    public static void setLogin(Context context, boolean login) {
        // This is stored as a boolean, so it must be read with getBoolean; getString on this key
        // throws ClassCastException.
        prefs(context).edit().putBoolean(LOGIN, login).commit();
    }
}
