/*
 * Static helpers for unit conversion, manifest and device ids, the keyboard, price formatting and
 * dialing; each works from the context passed in. Only getUUID keeps state, in the private device
 * preferences.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Small helpers the screens share.
 */
public class Util {

    public static float dip2px(Context context, float dp) {
        // The added 0.5 makes a later int cast round: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // cast to 5.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /** The distribution channel named by the manifest's CHANNEL meta-data. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf also covers meta-data that the manifest parsed as a number.
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Missing meta-data, a missing key and an unknown package all give the empty string.
        return "";
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text such as "  " counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static void hidekeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** An id made once for this installation and kept. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned, and later
            // calls read it back.
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** A price without trailing zeros: 199.0 gives "199", 12.5 gives "12.5". */
    public static String floatTrans(float value) {
        // At most two decimals are kept, rounded by DecimalFormat's default half-even mode.
        return new DecimalFormat("0.##").format(value);
    }

    /** Opens the dialer on the number. */
    public static void callPhone(Context context, String phone) {
        // Spaces are stripped first, so "12 34" dials 1234; ACTION_DIAL only opens the dialer and
        // places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace(" ", "")));
        // NEW_TASK lets a non-Activity context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
