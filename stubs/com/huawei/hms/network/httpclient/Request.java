// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.Request (vendor SDK).
package com.huawei.hms.network.httpclient;

import java.util.List;
import java.util.Map;

public final class Request {
    private final String url;
    private final String method;
    private final Map<String, List<String>> headers;
    private final RequestBody body;

    public Request(String url, String method, Map<String, List<String>> headers, RequestBody body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }
}
