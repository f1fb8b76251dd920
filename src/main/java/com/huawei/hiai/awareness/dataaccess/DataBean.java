package com.huawei.hiai.awareness.dataaccess;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataBean for pass data to awareness.
 *
 *
 */
public class DataBean {
    /**
     * Header values live in a Bundle and content in a JSONObject; the awareness calls send both.
     */
    private static final String TAG = "DataBean";

    private Bundle bundle = new Bundle();

    private JSONObject jsonObject = new JSONObject();

    /**
     * Only String values are written, so headers set as int, long or double are left out of
     * getHeaderJsonFromBundle.
     */
    private void writeHeaderField(JSONObject jsonObject, String key) {
        if (!(bundle.get(key) instanceof String)) {
            LogUtil.info(TAG,
                    "getHeaderJsonFromBundle, the type of this value is not the instance of String. key: " + key);
            return;
        }
        try {
            jsonObject.put(key, bundle.getString(key));
        } catch (JSONException e) {
            LogUtil.error(TAG, "getHeaderJsonFromBundle, JSONException occurs.");
        }
    }

    /**
     * get awareness header
     *
     * @return Bundle
     */
    public Bundle getBundle() {
        // Returns the live bundle, so changes made through it stay in this bean.
        return bundle;
    }

    /**
     * get data content
     *
     * @return String
     */
    public String getContent() {
        return jsonObject.toString();
    }

    /**
     * get total content size
     *
     * @return int
     */
    public int getContentSize() {
        // Counts top-level keys, not bytes: content holding "a" and "b" gives 2 whatever the value
        // lengths.
        return jsonObject.length();
    }

    /**
     * getHeaderJsonFromBundle
     *
     * @return JSONObject
     */
    public JSONObject getHeaderJsonFromBundle() {
        JSONObject jsonObject = new JSONObject();
        bundle.keySet().forEach(key -> writeHeaderField(jsonObject, key));
        return jsonObject;
    }

    /**
     * get header size
     *
     * @return int
     */
    public int getHeaderSize() {
        return bundle.size();
    }

    /**
     * get content from key
     *
     * @param key key
     * @return String
     */
    public String getStringContent(String key) {
        // Returns "" for a missing key and for a non-String value: after setContent("source", 5)
        // this returns "" for "source".
        Object obj;
        try {
            obj = jsonObject.get(key);
        } catch (JSONException e) {
            LogUtil.error(TAG, "getContent exception");
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }

    /**
     * setContent int
     *
     * @param key   key
     * @param value value
     * @return DataBean
     */
    public DataBean setContent(String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            LogUtil.error(TAG, "set int content exception");
        }
        return this;
    }

    /**
     * setHeader int
     *
     * @param name  name
     * @param value value
     * @return DataBean
     */
    public DataBean setHeader(String name, int value) {
        bundle.putInt(name, value);
        return this;
    }

    /**
     * setHeader long
     *
     * @param name  name
     * @param value value
     * @return DataBean
     */
    public DataBean setHeader(String name, long value) {
        bundle.putLong(name, value);
        return this;
    }

    /**
     * setContent long
     *
     * @param key   key
     * @param value value
     * @return DataBean
     */
    public DataBean setContent(String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            LogUtil.error(TAG, "set long content exception");
        }
        return this;
    }

    /**
     * setHeader double
     *
     * @param name  name
     * @param value value
     * @return DataBean
     */
    public DataBean setHeader(String name, double value) {
        bundle.putDouble(name, value);
        return this;
    }

    /**
     * setHeader string
     *
     * @param name  name
     * @param value value
     * @return DataBean
     */
    public DataBean setHeader(String name, String value) {
        bundle.putString(name, value);
        return this;
    }

    /**
     * setContent double
     *
     * @param key   key
     * @param value value
     * @return DataBean
     */
    public DataBean setContent(String key, double value) {
        // org.json rejects NaN and infinite doubles with JSONException, so such a value is logged
        // and not stored. Any setContent with an existing key replaces its value.
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            LogUtil.error(TAG, "set double content exception");
        }
        return this;
    }

    /**
     * setContent String
     *
     * @param key   key
     * @param value value
     * @return DataBean
     */
    public DataBean setContent(String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            LogUtil.error(TAG, "set String content exception");
        }
        return this;
    }
}
