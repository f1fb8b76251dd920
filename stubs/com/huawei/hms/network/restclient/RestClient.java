// Stand-in for the HMS network kit class com.huawei.hms.network.restclient.RestClient (vendor SDK):
// turns an interface annotated with @GET/@POST, @Headers, @Path, @Url, @HeaderMap and @Body into
// calls on its HttpClient (OkHttp underneath).
package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.Headers;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Path;
import com.huawei.hms.network.restclient.anno.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RestClient {
    private final String baseUrl;
    private final HttpClient httpClient;
    private final List<Converter.Factory> factories;

    private RestClient(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.httpClient = builder.httpClient != null ? builder.httpClient : new HttpClient.Builder().build();
        this.factories = new ArrayList<>(builder.factories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return new CallSubmit<>(buildRequest(method, args == null ? new Object[0] : args),
                            responseType(method));
                });
    }

    private Request buildRequest(Method method, Object[] args) throws IOException {
        String httpMethod;
        String path;
        if (method.getAnnotation(POST.class) != null) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else if (method.getAnnotation(GET.class) != null) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else {
            throw new IllegalArgumentException("no HTTP method on " + method.getName());
        }
        Map<String, List<String>> headers = new LinkedHashMap<>();
        Headers fixed = method.getAnnotation(Headers.class);
        if (fixed != null) {
            for (String line : fixed.value()) {
                int colon = line.indexOf(':');
                addHeader(headers, line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        RequestBody body = null;
        String url = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Path) {
                    path = path.replace("{" + ((Path) annotation).value() + "}", String.valueOf(args[i]));
                } else if (annotation instanceof Url) {
                    url = String.valueOf(args[i]);
                } else if (annotation instanceof HeaderMap && args[i] != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                        addHeader(headers, String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                } else if (annotation instanceof Body) {
                    body = toBody(args[i], types[i]);
                }
            }
        }
        if (url == null) {
            url = join(baseUrl, path);
        }
        return new Request(url, httpMethod, headers, body);
    }

    @SuppressWarnings("unchecked")
    private RequestBody toBody(Object value, Type type) throws IOException {
        if (value instanceof RequestBody) {
            return (RequestBody) value;
        }
        for (Converter.Factory factory : factories) {
            Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>) factory.requestBodyConverter(type);
            if (converter != null) {
                return converter.convert(value);
            }
        }
        throw new IllegalArgumentException("no converter for body " + type);
    }

    private static void addHeader(Map<String, List<String>> headers, String name, String value) {
        headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private static String join(String base, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String left = base == null ? "" : base;
        if (left.endsWith("/") && path.startsWith("/")) {
            return left + path.substring(1);
        }
        if (!left.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            return left + "/" + path;
        }
        return left + path;
    }

    private static Type responseType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return ResponseBody.class;
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(ResponseBody body, Type type) throws IOException {
        if (type == ResponseBody.class) {
            return (T) body;
        }
        if (type == String.class) {
            return (T) body.string();
        }
        for (Converter.Factory factory : factories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type);
            if (converter != null) {
                return (T) converter.convert(body);
            }
        }
        throw new IllegalArgumentException("no converter for response " + type);
    }

    private final class CallSubmit<T> extends Submit<T> {
        private final Request request;
        private final Type type;
        private final RequestFinishedInfo finishedInfo;
        private volatile boolean executed;
        private volatile boolean canceled;

        CallSubmit(Request request, Type type) {
            this.request = request;
            this.type = type;
            this.finishedInfo = new RequestFinishedInfo(request.getUrl());
        }

        @Override
        public Response<T> execute() throws IOException {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed");
                }
                executed = true;
            }
            if (canceled) {
                throw new IOException("Canceled");
            }
            finishedInfo.started();
            try {
                Response<ResponseBody> raw = httpClient.newSubmitExecute(request);
                T body = raw.isSuccessful() ? convert(raw.getBody(), type) : null;
                return new Response<>(raw.getUrl(), raw.getCode(), raw.getMessage(), raw.getHeaders(), body,
                        raw.isSuccessful() ? null : raw.getErrorBody());
            } finally {
                finishedInfo.ended();
            }
        }

        @Override
        public void enqueue(Callback<T> callback) {
            new Thread(() -> {
                try {
                    callback.onResponse(this, execute());
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(this, e);
                }
            }, "RestClient").start();
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public RequestFinishedInfo getRequestFinishedInfo() {
            return finishedInfo;
        }

        @Override
        public Submit<T> clone() {
            return new CallSubmit<>(request, type);
        }
    }

    public static final class Builder {
        private String baseUrl;
        private HttpClient httpClient;
        private final List<Converter.Factory> factories = new ArrayList<>();

        public Builder baseUrl(String url) {
            this.baseUrl = url;
            return this;
        }

        public Builder httpClient(HttpClient client) {
            this.httpClient = client;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            factories.add(factory);
            return this;
        }

        public RestClient build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new RestClient(this);
        }
    }
}
