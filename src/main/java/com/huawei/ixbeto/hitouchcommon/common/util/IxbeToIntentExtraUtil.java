/*
 * Null-tolerant wrappers around the Intent extra getters. Each returns its fallback (the given
 * default, null, or an empty array) when the intent or key is null or when a caught exception
 * occurs, and then logs only an error tag. The boolean, Parcelable, permissions, Serializable and
 * both string-array wrappers catch only Resources.NotFoundException, so other runtime exceptions
 * from reading extras reach the caller. The char sequence, float, int, long and string wrappers
 * catch any RuntimeException.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;

import app.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class IxbeToIntentExtraUtil {
    private static final String INTERNAL_INTENT_RESULT_KEY_PERMISSIONS = "permissions";
    private static final String TAG = "IxbeToIntentExtraUtil";

    private IxbeToIntentExtraUtil() {
    }

    /**
     * A missing key or a value of another type gives defaultValue through Intent itself, without
     * reaching the catch.
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        if (intent == null || name == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "getBooleanExtra error");
            return defaultValue;
        }
    }

    public static CharSequence getCharSequenceExtra(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        try {
            return intent.getCharSequenceExtra(name);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getCharSequenceExtra error");
            return null;
        }
    }

    /**
     * For example, a key "k" that is absent with a default of 1.5f returns 1.5.
     */
    public static float getFloatExtra(Intent intent, String name, float defaultValue) {
        if (intent == null || name == null) {
            return defaultValue;
        }
        try {
            return intent.getFloatExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.error(TAG, "geFloatExtra error");
            return defaultValue;
        }
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        if (intent == null || name == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getIntExtra error");
            return defaultValue;
        }
    }

    public static long getLongExtra(Intent intent, String name, long defaultValue) {
        if (intent == null || name == null) {
            return defaultValue;
        }
        try {
            return intent.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getLongExtra error");
            return defaultValue;
        }
    }

    /**
     * T is not checked here; a stored Parcelable of another class fails with ClassCastException
     * where the caller assigns the result.
     */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        try {
            return intent.getParcelableExtra(name);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "getParcelableExtra error");
            return null;
        }
    }

    /**
     * Reads the string array under "permissions". A null intent or a caught exception gives an
     * empty array, but an intent without that key gives null, so callers must handle both.
     */
    public static String[] getPermission(Intent intent) {
        if (intent == null) {
            return new String[0];
        }
        try {
            return intent.getStringArrayExtra(INTERNAL_INTENT_RESULT_KEY_PERMISSIONS);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "get permissions error");
            return new String[0];
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        try {
            return intent.getSerializableExtra(name);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "getSerializableExtra error");
            return null;
        }
    }

    public static String[] getStringArrayExtra(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        try {
            return intent.getStringArrayExtra(name);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "getStringArrayExtra error");
            return null;
        }
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        try {
            return intent.getStringArrayListExtra(name);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "getStringArrayListExtra error");
            return null;
        }
    }

    /**
     * Null comes back for a missing key as well as for a null intent or name, so a null result
     * does not tell these cases apart.
     */
    public static String getStringExtra(Intent intent, String name) {
        if (intent == null || name == null) {
            return null;
        }
        try {
            return intent.getStringExtra(name);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getStringExtra error");
            return null;
        }
    }
}
