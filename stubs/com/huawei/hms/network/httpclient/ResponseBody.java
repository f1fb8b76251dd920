// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.ResponseBody (vendor
// SDK): a response's content, read whole.
package com.huawei.hms.network.httpclient;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResponseBody implements Closeable {
    private final String contentType;
    private final byte[] bytes;

    public ResponseBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return bytes.length;
    }

    public byte[] bytes() {
        return bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void close() {
    }
}
