// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.RequestBody (vendor SDK):
// a request's content and its type.
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public abstract String contentType();

    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;

    public static RequestBody of(String type, byte[] content) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }
}
