package com.huawei.ixbeto.hiactionability.central.util;

import android.text.TextUtils;

import app.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Useful method.
 */
public class HiActionUtil {
    /**
     * matches() needs the whole string: the first char is + or a digit, then digits or whitespace
     * only. "+86 138" passes, "+" alone passes, "12-34" fails.
     */
    public static final Pattern phonePattern = Pattern.compile("^[\\+0-9][0-9\\s]*");

    /**
     * Get disable information.
     *
     * @param oper oper
     * @param type type
     * @return information json
     */
    public static String getDisableInfo(String oper, int type) {
        // oper "off" and type 3 give {"oper":"off","type":3}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oper", oper);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            Logger.error("HiActionUtil", "getDisableInfo JSONException error");
        }
        return jsonObject.toString();
    }

    /**
     * Check whether the phone number is legal.
     *
     * @param phoneNumber phoneNumber
     * @return true for legal
     */
    public static boolean isLegalPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        Matcher matcher = phonePattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Only 1 maps to on; 0, 2 or any other value maps to off.
     */
    public static String getEnableOper(int enable) {
        return enable == 1 ? "on" : "off";
    }
}
