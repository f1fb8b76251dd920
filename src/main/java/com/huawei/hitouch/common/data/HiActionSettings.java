/*
 * Keeps shared settings in the private "common_property" preference file and per-service switch
 * states in a DSHiTouchSwitch table reached through NBDataSourceManager. The public setProperty
 * writes a value, then calls notifyChange, which turns a few specific keys into a local broadcast
 * or a Settings.Global write. getSettingBody and removeBody maintain one JSON string per key,
 * holding a "bodyArray" of objects told apart by their integer "type"; they also accept an older
 * single-object form. Enable switches go to the table, while phone, cloud-sync and agreement
 * values go to preferences, and a separate "data_transmission" file holds integers that default to
 * 0.
 */
package com.huawei.hitouch.common.data;

import static com.huawei.hitouch.common.constants.HiActionConstants.HIACTION_SERVICE_DIGEST;
import static com.huawei.hitouch.common.constants.HiActionConstants.HIACTION_SERVICE_EXPRESS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.hitouch.common.constants.HiActionConstants;
import com.huawei.hitouch.common.constants.ServerConstants;
import com.huawei.hitouch.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.hitouch.common.util.CommonUtils;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.nb.model.collectencrypt.DSHiTouchSwitch;
import com.huawei.nb.query.Query;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiActionSettings {
    private static final String EXTRA_AGREEMENT_VALUE = "agreeValue";
    private static final String EXTRA_ENABLE = "enable";
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_PHONE_NUMBER = "phoneNum";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_VALUE = "value";
    /**
     * Table name passed to every NBDataSourceManager query, insert and update of DSHiTouchSwitch
     * rows in this class.
     */
    private static final String SWITCH_TABLE_NAME = "DSHiTouchSwitch";
    public static final String TAG = HiActionSettings.class.getSimpleName();

    /**
     * Maps a just-written key to its side effect. The express switch key becomes a local
     * ENABLE_CARD_ACTION broadcast, the digest switch key is mirrored into Settings.Global as
     * ixbeto_comm_enable_2, and the switch-state key becomes an IXBETO_SWITCH_ACTION broadcast.
     * Any other key, including bindPhone and unbindPhone, reaches default and does nothing. A
     * value of the wrong type drops the extra, but in the broadcast cases the intent is still
     * sent.
     */
    private static void notifyChange(Context context, String key, Object value) {
        LogUtil.d(TAG, "notifyChange to local receiver key = " + key);
        Intent intent;
        switch (key) {
            case "comm_enable_1":
                intent = new Intent(HiActionConstants.ENABLE_CARD_ACTION);
                intent.putExtra(EXTRA_KEY, key);
                // The type extra is 1 to match the key, since getCommonEnableKey builds
                // comm_enable_1 from service type 1.
                intent.putExtra(EXTRA_TYPE, 1);
                if (value instanceof Integer) {
                    intent.putExtra(EXTRA_ENABLE, (Integer) value);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            case "comm_enable_2":
                if (value instanceof Integer) {
                    Settings.Global.putInt(context.getContentResolver(), "ixbeto_comm_enable_2", (Integer) value);
                }
                break;
            case "comm_enable_Ixbeto_switch_state":
                intent = new Intent(HiActionConstants.IXBETO_SWITCH_ACTION);
                if (value instanceof String) {
                    intent.putExtra(EXTRA_VALUE, (String) value);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The value is committed synchronously before notifyChange runs, so any broadcast or
     * Settings.Global write happens only after the preference file already holds the new value.
     */
    public static void setProperty(Context context, String key, Object value) {
        setProperty(context.getSharedPreferences("common_property", 0), key, value);
        notifyChange(context, key, value);
    }

    /**
     * The runtime type of defaultValue picks the getter. A default that is not a String, Integer,
     * Boolean, Float or Long yields null.
     */
    public static Object getProperty(Context context, String key, Object defaultValue) {
        return getProperty(context.getSharedPreferences("common_property", 0), key, defaultValue);
    }

    /**
     * Builds the merged JSON for key by folding phoneBody into the stored body, matching on the
     * integer type field; it does not save the result, so the caller must persist it. Returns null
     * for a null context or key, an empty phoneBody, or any JSONException, such as a missing type
     * or oper field.
     */
    public static String getSettingBody(Context context, String phoneBody, String key) {
        if (context == null || TextUtils.isEmpty(phoneBody) || key == null) {
            LogUtil.e(TAG, "getSettingBody return null ");
            return null;
        }
        String settingBody = (String) getProperty(context, key, "");
        try {
            // Nothing is stored yet, so phoneBody is wrapped alone: {"type":1,"oper":"a"} becomes
            // {"bodyArray":[{"type":1,"oper":"a"}]}.
            if (TextUtils.isEmpty(settingBody)) {
                JSONArray bodyArray = new JSONArray();
                bodyArray.put(new JSONObject(phoneBody));
                JSONObject settingBodyObj = new JSONObject();
                settingBodyObj.put("bodyArray", bodyArray);
                settingBody = settingBodyObj.toString();
            } else {
                JSONObject settingBodyObj = new JSONObject(settingBody);
                JSONObject bodyObj = new JSONObject(phoneBody);
                if (settingBodyObj.has("bodyArray")) {
                    JSONArray bodyArray = settingBodyObj.getJSONArray("bodyArray");
                    JSONObject newBodyObj = new JSONObject();
                    boolean find = false;
                    int bodyArraySize = bodyArray.length();
                    // The first entry with the same type gets only its oper replaced; other fields
                    // of phoneBody are not copied. With no match, the whole phoneBody object is
                    // appended.
                    for (int i = 0; i < bodyArraySize; i++) {
                        if (bodyArray.getJSONObject(i).getInt("type") == bodyObj.getInt("type")) {
                            bodyArray.getJSONObject(i).put("oper", bodyObj.getString("oper"));
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        bodyArray.put(bodyObj);
                    }
                    newBodyObj.put("bodyArray", bodyArray);
                    settingBody = newBodyObj.toString();
                } else {
                    JSONObject newBodyObj = new JSONObject();
                    JSONArray bodyArray = new JSONArray();
                    if (settingBodyObj.getInt("type") != bodyObj.getInt("type")) {
                        bodyArray.put(settingBodyObj);
                    }
                    bodyArray.put(bodyObj);
                    newBodyObj.put("bodyArray", bodyArray);
                    settingBody = newBodyObj.toString();
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "getSettingBody JSONException " + e);
            settingBody = null;
        }
        return settingBody;
    }

    /**
     * Stores the value according to its runtime type, and any other object is saved as its
     * toString text. A null value reaches toString and throws NullPointerException. commit writes
     * to disk before returning, unlike remove and clear, which use apply.
     */
    private static void setProperty(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    private static Object getProperty(SharedPreferences prefs, String key, Object defaultValue) {
        Object ret = null;
        if (defaultValue instanceof String) {
            ret = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            ret = Integer.valueOf(prefs.getInt(key, ((Integer) defaultValue).intValue()));
        } else if (defaultValue instanceof Boolean) {
            ret = Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        } else if (defaultValue instanceof Float) {
            ret = Float.valueOf(prefs.getFloat(key, ((Float) defaultValue).floatValue()));
        } else if (defaultValue instanceof Long) {
            ret = Long.valueOf(prefs.getLong(key, ((Long) defaultValue).longValue()));
        }
        return ret;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("common_property", 0).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Drops every entry in the stored body whose type equals phoneBody's type and saves the rest.
     * If none remain, or the stored single object matches, the key is removed. Example: [type 1,
     * type 2] minus type 1 saves [type 2]. Null arguments, an empty stored value or a
     * JSONException leave the store unchanged.
     */
    public static void removeBody(Context context, String key, String phoneBody) {
        if (phoneBody == null || key == null) {
            LogUtil.e(TAG, "removeBody body is null or key is null.");
            return;
        }
        String settingBody = (String) getProperty(context, key, "");
        if (TextUtils.isEmpty(settingBody)) {
            LogUtil.i(TAG, "settingBody is null.");
            return;
        }
        try {
            JSONObject newBodyObj;
            JSONObject settingBodyObj = new JSONObject(settingBody);
            JSONObject bodyObj = new JSONObject(phoneBody);
            int i;
            if (settingBodyObj.has("bodyArray")) {
                JSONArray newBodyArray;
                JSONArray bodyArray = settingBodyObj.getJSONArray("bodyArray");
                newBodyArray = new JSONArray();
                newBodyObj = new JSONObject();
                JSONObject obj;
                for (i = 0; i < bodyArray.length(); i++) {
                    obj = bodyArray.getJSONObject(i);
                    if (obj.getInt("type") != bodyObj.getInt("type")) {
                        newBodyArray.put(obj);
                    }
                }
                if (newBodyArray.length() > 0) {
                    newBodyObj.put("bodyArray", newBodyArray);
                    LogUtil.d(TAG, "newBodyObj = " + newBodyObj);
                    // This public setProperty also runs notifyChange for key.
                    setProperty(context, key, newBodyObj.toString());
                } else {
                    remove(context, key);
                }
            } else if (settingBodyObj.getInt("type") == bodyObj.getInt("type")) {
                remove(context, key);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "removeBody JSONException e:" + e);
        }
    }

    /**
     * Wipes every key in common_property, including the bound phone and cloud-sync flags.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("common_property", 0).edit();
        editor.clear();
        editor.apply();
    }

    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences("common_property", 0).contains(key);
    }

    public static Map<String, ?> getProperties(Context context) {
        return context.getSharedPreferences("common_property", 0).getAll();
    }

    /**
     * The string "null" is the default, so both an absent key and a stored literal "null" return
     * null.
     */
    public static String getPhone(Context context) {
        String phone = (String) getProperty(context, "comm_phone", "null");
        if (TextUtils.equals("null", phone)) {
            return null;
        }
        return phone;
    }

    /**
     * Returns 101 when phone is empty or DataUtil.isPhoneLegal rejects it. Otherwise it stores the
     * phone under comm_phone and returns 0.
     */
    public static int bindPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone) || !DataUtil.isPhoneLegal(phone)) {
            return 101;
        }
        setProperty(context, "comm_phone", phone);
        notifyChange(context, "bindPhone", phone);
        return 0;
    }

    /**
     * Reads the phone before removing it so the notification carries the old number, and returns 0
     * on every path.
     */
    public static int unbindPhone(Context context) {
        String phone = getPhone(context);
        remove(context, "comm_phone");
        notifyChange(context, "unbindPhone", phone);
        return 0;
    }

    /**
     * Works the same as unbindPhone(Context), except the notification is sent only when isNotify
     * is true.
     */
    public static int unbindPhone(Context context, boolean isNotify) {
        String phone = getPhone(context);
        remove(context, "comm_phone");
        if (isNotify) {
            notifyChange(context, "unbindPhone", phone);
        }
        return 0;
    }

    /**
     * Accepts only a type above 0 and an enable value of 0 or 1; other input is logged and
     * ignored. Example: type 2 with enable 1 stores digest 1 in the table, then writes 1 to
     * Settings.Global through the key comm_enable_2. Nothing is written to common_property.
     */
    public static void enableType(Context context, int type, int enable) {
        if (type <= 0 || !(enable == 0 || enable == 1)) {
            LogUtil.e(TAG, "unknow service type, and enable type");
            return;
        }
        String key = getCommonEnableKey(type);
        saveSwitchDataInODMF(type, enable);
        notifyChange(context, key, Integer.valueOf(enable));
    }

    /**
     * @param type enabled switch type
     * @param enable switch for enabled
     * @return save success
     */
    private static boolean saveSwitchDataInODMF(int type, int enable) {
        NBDataSourceManager manager = NBDataSourceManager.getInstance();
        List<DSHiTouchSwitch> results = manager.query(SWITCH_TABLE_NAME, Query.select(DSHiTouchSwitch.class));
        // When the table is empty, one row is inserted with the chosen switch set and the other at
        // 0. For a type other than 1 or 2, the new row gets only a timestamp.
        if (results == null || results.size() == 0) {
            DSHiTouchSwitch ixbeToSwitch = new DSHiTouchSwitch();
            ixbeToSwitch.setTimestamp(System.currentTimeMillis());
            if (type == HIACTION_SERVICE_DIGEST) {
                ixbeToSwitch.setDigest(enable);
                ixbeToSwitch.setExpress(0);
            } else if (type == HIACTION_SERVICE_EXPRESS) {
                ixbeToSwitch.setDigest(0);
                ixbeToSwitch.setExpress(enable);
            }
            manager.insert(SWITCH_TABLE_NAME,ixbeToSwitch);
            LogUtil.d(TAG, "saveDataInODMF->insert type " + type + " enable:" + enable);
        } else {
            // Only the first row is read and updated. The update, with a fresh timestamp, happens
            // only when the value differs, so repeating the same value writes nothing.
            DSHiTouchSwitch ixbeToSwitch = results.get(0);
            int digest = results.get(0).getDigest();
            int express = results.get(0).getExpress();
            if (type == HIACTION_SERVICE_DIGEST && enable != digest) {
                ixbeToSwitch.setTimestamp(System.currentTimeMillis());
                ixbeToSwitch.setDigest(enable);
                manager.update(SWITCH_TABLE_NAME,ixbeToSwitch);
                LogUtil.d(TAG, "saveDataInODMF->update type " + type + " enable:" + enable);
            } else if (type == HIACTION_SERVICE_EXPRESS && enable != express) {
                ixbeToSwitch.setTimestamp(System.currentTimeMillis());
                ixbeToSwitch.setExpress(enable);
                manager.update(SWITCH_TABLE_NAME,ixbeToSwitch);
                LogUtil.d(TAG, "saveDataInODMF->update type " + type + " enable:" + enable);
            }
        }
        // Returns true on every path, and enableType ignores the result.
        return true;
    }

    /**
     * Reads the first row's digest column for type 2 or its express column for type 1. No row, a
     * null column or any other type gives 0.
     */
    private static int getDataInODMF(int type) {
        int enable = 0;
        NBDataSourceManager manager = NBDataSourceManager.getInstance();
        List<DSHiTouchSwitch> results = manager.query(SWITCH_TABLE_NAME, Query.select(DSHiTouchSwitch.class));
        if (results != null && results.size() != 0) {
            if (type == HIACTION_SERVICE_DIGEST && results.get(0).getDigest() != null) {
                enable = results.get(0).getDigest();
            } else if (type == HIACTION_SERVICE_EXPRESS && results.get(0).getExpress() != null) {
                enable = results.get(0).getExpress();
            }
        }
        return enable;
    }

    /**
     * Returns 523 for a type of 0 or below, the table value for types 1 and 2, and 1 for any other
     * positive type.
     */
    public static int getTypeEnable(Context context, int type) {
        int enable = 1;
        if (type <= 0) {
            enable = 523;
            LogUtil.e(TAG, "unknow service type");
        } else {
            if (type == 1 || type == 2) {
                enable = getDataInODMF(type);
            }

        }
        return enable;
    }

    /**
     * Stores enable without checking it, under comm_cloudBackup for type 10000 or under
     * <type>_cloudBackup otherwise; for example, type 3 gives 3_cloudBackup. A type of 0 or below
     * is ignored, and notifyChange has no case for these keys.
     */
    public static void enableCloudSync(Context context, int type, int enable) {
        if (type <= 0) {
            LogUtil.e(TAG, "unknow service type");
            return;
        }
        String key;
        if (10000 == type) {
            key = "comm_cloudBackup";
        } else {
            key = getEnableCloudKey(type);
        }
        if (!TextUtils.isEmpty(key)) {
            setProperty(context, key, Integer.valueOf(enable));
        }
    }

    /**
     * The format string has two %s slots, filled in order with the tracking number and the
     * company.
     */
    public static String getExpressDetailUrlFormat() {
        return "https://ixbeto.example/ixbeToWeb/web/v3/index0.html?number=%s&company=%s&type=express";
    }

    /**
     * Reads a system property through CommonUtils, passing "unknown" as the fallback, as do
     * getSysVer and getEmuiVer.
     */
    public static String getPhoneName() {
        return CommonUtils.getSysProperty("ro.product.name", "unknown");
    }

    public static String getSysVer() {
        return CommonUtils.getSysProperty("ro.comp.system_version", "unknown");
    }

    public static String getEmuiVer() {
        return CommonUtils.getSysProperty("ro.armadillo.version.emui", "unknown");
    }

    public static String getDefaultUrl() {
        return ServerConstants.DEFAULT_URL;
    }

    /**
     * Agreement values are kept as strings, and an absent key gives "false". Returns null for a
     * null context or an empty type.
     */
    public static String getUserAgreeMent(Context context, String type) {
        if (context == null || TextUtils.isEmpty(type)) {
            LogUtil.e(TAG, "getUserAgreeMentValue: ignore.");
            return null;
        }
        String agreeValue = (String) getProperty(context, type, Boolean.toString(false));
        LogUtil.d(TAG, "getUserAgreeMentValue agreeValue: " + agreeValue);
        return agreeValue;
    }

    /**
     * Uses the separate data_transmission file and commits synchronously. getTransmission returns
     * 0 for a missing key.
     */
    public static void commitTransmission(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data_transmission", 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getTransmission(Context context, String key) {
        return context.getSharedPreferences("data_transmission", 0).getInt(key, 0);
    }

    /**
     * Example: type 1 gives comm_enable_1, the key that notifyChange matches for the express
     * switch.
     */
    private static String getCommonEnableKey(int type) {
        StringBuilder keyBuilder = new StringBuilder("comm");
        keyBuilder.append("_enable").append("_").append(type);
        return keyBuilder.toString();
    }

    private static String getEnableCloudKey(int type) {
        StringBuilder keyBuilder = new StringBuilder("");
        keyBuilder.append(type);
        keyBuilder.append("_cloudBackup");
        return keyBuilder.toString();
    }

    /**
     * Concatenates the express value, then the digest value, then a fixed run of '1' characters.
     * Example: express 1 and digest 0 give "10" followed by the run of ones.
     */
    public static String getAllServerFlag(Context context) {
        int expressEnable = getTypeEnable(context, HIACTION_SERVICE_EXPRESS);
        int digestEnable = getTypeEnable(context, HIACTION_SERVICE_DIGEST);
        StringBuilder keyBuilder = new StringBuilder("");
        keyBuilder.append(String.valueOf(expressEnable)).append(String.valueOf(digestEnable)).append("11111111111111111111111111111111111111111111111111111111111111");
        return keyBuilder.toString();
    }
}
