// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.Response (vendor SDK):
// status, headers and the converted body of a call.
package com.huawei.hms.network.httpclient;

import java.util.List;
import java.util.Map;

public class Response<T> {
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final T body;
    private final ResponseBody errorBody;
    private final String url;

    public Response(String url, int code, String message, Map<String, List<String>> headers, T body,
            ResponseBody errorBody) {
        this.url = url;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
