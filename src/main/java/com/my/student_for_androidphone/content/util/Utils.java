package com.my.student_for_androidphone.content.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.my.student_for_androidphone.content.service.MainService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;

/**
 * Checks of what the user types, and facts of the device.
 */
public class Utils {
    private static long lastClickTime;

    /** True for a tap less than a second after the last one that counted. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The answer as it is sent for the question type: trimmed, a multiple choice's options in
     * order ("C#A" gives "A#C"); "" when there is no answer.
     */
    public static String isTrueAnswer(String type, String answer) {
        if (answer == null || answer.trim().isEmpty()) {
            return "";
        }
        if (Const.QUESTION_TYPE_STRING_MULTI.equals(type)) {
            String[] choices = answer.trim().split("#");
            java.util.Arrays.sort(choices);
            return android.text.TextUtils.join("#", choices);
        }
        return answer.trim();
    }

    /** A page that shows the picture at the address at the width of the screen. */
    public static String getStringBaseUrl(String imgUrl) {
        return "<html><body style=\"margin:0\"><img src=\"" + imgUrl + "\" width=\"100%\"/></body></html>";
    }

    /** A mainland mobile number: 11 digits beginning with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** A QQ number: 5 to 11 digits, not beginning with 0. */
    public static boolean isQq(String qq) {
        return qq != null && qq.matches("[1-9]\\d{4,10}");
    }

    /** The first IPv4 address of the device that is not the loopback, or "". */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps the map's JSON on the device under the key, after the ones kept before (append) or
     * in their place; BaseActivity.sendResultToDangAnGuan sends and clears them.
     */
    public static void writeInfo(Context context, String key, Map<String, Object> map, boolean append) throws Exception {
        android.content.SharedPreferences sp = context.getSharedPreferences("answer_records", Context.MODE_PRIVATE);
        JSONArray records = append ? new JSONArray(sp.getString(key, "[]")) : new JSONArray();
        records.put(new JSONObject(map));
        sp.edit().putString(key, records.toString()).commit();
    }

    /** Whether the screen is the one shown last among those open. */
    public static boolean isTopActivy(Activity activity) {
        return getTopActivity(activity).equals(activity.getClass().getSimpleName());
    }

    /** The simple class name of the screen opened last that is still open, or "". */
    public static String getTopActivity(Context context) {
        for (int i = MainService.allActivity.size() - 1; i >= 0; i--) {
            if (!MainService.allActivity.get(i).isFinishing()) {
                return MainService.allActivity.get(i).getClass().getSimpleName();
            }
        }
        return "";
    }
}
