package com.huawei.hiaction.httpclient.openapi;

/**
 * Turns a request's body into the bytes sent and the bytes received into the response class
 * (JsonSerializer is the default).
 */
public interface ISerializer {
    byte[] serialize(Object data, String encoding);

    <T> T deserialize(byte[] data, String encoding, Class<T> cls);

    String getContentType(String encoding);
}
