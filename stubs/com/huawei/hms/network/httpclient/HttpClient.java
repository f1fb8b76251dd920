// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.HttpClient (vendor SDK):
// the client that runs calls, handed on to OkHttp.
package com.huawei.hms.network.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpClient {
    private final OkHttpClient okHttpClient;

    HttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs a request and gives the raw response, its body read whole. */
    public Response<ResponseBody> newSubmitExecute(Request request) throws IOException {
        okhttp3.RequestBody okBody = null;
        if (request.getBody() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            request.getBody().writeTo(out);
            String type = request.getBody().contentType();
            okBody = okhttp3.RequestBody.create(out.toByteArray(), type == null ? null : MediaType.parse(type));
        } else if ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod())) {
            okBody = okhttp3.RequestBody.create(new byte[0], null);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl())
                .method(request.getMethod(), okBody);
        for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        try (okhttp3.Response okResponse = okHttpClient.newCall(builder.build()).execute()) {
            okhttp3.ResponseBody okResponseBody = okResponse.body();
            String type = okResponseBody == null || okResponseBody.contentType() == null
                    ? null : okResponseBody.contentType().toString();
            ResponseBody body = new ResponseBody(type, okResponseBody == null ? new byte[0] : okResponseBody.bytes());
            Headers headers = okResponse.headers();
            return new Response<>(request.getUrl(), okResponse.code(), okResponse.message(), headers.toMultimap(),
                    body, body);
        }
    }

    public static class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder connectTimeout(int millis) {
            builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder readTimeout(int millis) {
            builder.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder writeTimeout(int millis) {
            builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder callTimeout(int millis) {
            builder.callTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            builder.retryOnConnectionFailure(times > 0);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            builder.sslSocketFactory(factory, trustManager);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        public Builder addInterceptor(okhttp3.Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(builder.build());
        }
    }
}
