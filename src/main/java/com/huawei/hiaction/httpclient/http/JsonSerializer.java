/*
 * Turns request payloads into body bytes and response bytes back into objects, with one shared
 * Gson instance for everything that is not raw bytes, a string or a number.
 */
package com.huawei.hiaction.httpclient.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.ixbeto.common.util.LogUtil;
import com.huawei.hiaction.httpclient.openapi.ISerializer;

import java.io.UnsupportedEncodingException;

/**
 * A serializer converts data to byte array data for http body.
 */
public class JsonSerializer implements ISerializer {

    private static final String TAG = JsonSerializer.class.getSimpleName();

    private static final byte[] EMPTY_BYTES = new byte[0];

    private static Gson sGson = new Gson();

    @Override
    public byte[] serialize(Object data, String encoding) {
        // A null payload yields an empty body, and a byte array is returned as the same array, not
        // a copy.
        if (data == null) {
            return EMPTY_BYTES;
        } else if (data instanceof byte[]) {
            return (byte[]) data;
        } else {
            try {
                // Strings and numbers are written as plain text, so the string hello becomes hello
                // without JSON quotes and 42 becomes the two characters 42.
                if (data instanceof String || data instanceof Number) {
                    /* 字符串、数字类型不做格式转换 */
                    return data.toString().getBytes(encoding);
                } else {
                    return sGson.toJson(data).getBytes(encoding);
                }
            } catch (UnsupportedEncodingException uee) {
                throw new IllegalStateException(
                    "Unsupported charset '" + encoding + "'", uee);
            }
        }
    }

    @Override
    public <T> T deserialize(byte[] data, String encoding, Class<T> cls) {
        // Mirrors serialize: a byte[] target gets the input array back, String gets the decoded
        // text, and any other class is parsed from JSON.
        if (data == null) {
            return null;
        } else if (cls == byte[].class) {
            return (T) data;
        } else {
            String stringData;
            try {
                stringData = new String(data, encoding);
            } catch (UnsupportedEncodingException uee) {
                throw new IllegalStateException(
                    "Unsupported charset '" + encoding + "'", uee);
            }
            if (cls == String.class) {
                return (T) stringData;
            }

            try {
                return sGson.fromJson(stringData, cls);
            } catch (JsonSyntaxException jse) {
                // Malformed JSON is only logged and yields null, the same result as null input, so
                // callers cannot tell the two apart.
                LogUtil.e(TAG, "JsonSyntaxException");
            }

            return null;
        }
    }

    @Override
    public String getContentType(String encoding) {
        // For example, UTF-8 gives application/json; charset=UTF-8.
        return "application/json; charset=" + encoding;
    }
}
