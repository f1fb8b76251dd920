package com.huawei.ixbeto.common.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * A GSON util to make dumping and parsing JSON much simpler.
 */
public class GsonUtils {
    private static final String TAG = GsonUtils.class.getSimpleName();
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Convert a object to JSON.
     *
     * @param object the given object.
     * @return a JSON string, or null if :object is null.
     */
    public static String toJson(final Object object) {
        // A null object gives null, never the JSON text "null".
        return object == null ? null : gson.toJson(object);
    }

    /**
     * Convert a JSON string to object.
     *
     * @param json  the give JSON string.
     * @param clazz object class must be provided..
     * @param <T>   class type
     * @return instance, may be null
     */
    public static <T> T toBean(@NonNull final String json, final Class<T> clazz) {
        T result = null;
        // Null and empty input both count as empty here and return null without calling Gson.
        if (!TextUtils.isEmpty(json)) {
            try {
                result = gson.fromJson(json, clazz);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is logged and also gives null, so callers cannot tell it apart
                // from empty input.
                LogUtil.e(TAG, "JsonSyntaxException");
            }
        }
        return result;
    }

    /**
     * Convert a JSON string to object.
     *
     * @param json    the give JSON string.
     * @param typeOfT class type, may be not null.
     * @param <T>     class type
     * @return instance, may be null
     */
    public static <T> T toBean(@NonNull final String json, final Type typeOfT) {
        T result = null;
        // Same rules as the Class overload: empty input or a syntax error gives null.
        if (!TextUtils.isEmpty(json)) {
            try {
                result = gson.fromJson(json, typeOfT);
            } catch (JsonSyntaxException e) {
                LogUtil.e(TAG, "JsonSyntaxException");
            }
        }
        return result;
    }

    /**
     * Convert a object to JSON, skipping fields marked with {@link Exclude}.
     *
     * @param obj the given object.
     * @return a JSON string, or null if :object is null.
     */
    public static String toJsonExcludeExposeFields(final Object obj) {
        // A separate Gson is built on each call so that only this method skips Exclude fields. The
        // shared instance still writes them.
        return obj == null ? null : new GsonBuilder().disableHtmlEscaping()
                .setExclusionStrategies(new CommonExclusionStrategy()).create().toJson(obj);
    }

    static final class CommonExclusionStrategy implements ExclusionStrategy {

        @Override
        public final boolean shouldSkipField(final FieldAttributes f) {
            // Exclude has RUNTIME retention, which is what lets this check see it.
            return f.getAnnotation(Exclude.class) != null;
        }

        @Override
        public final boolean shouldSkipClass(final Class<?> c) {
            // Whole classes are never skipped, only annotated fields.
            return false;
        }
    }
}
