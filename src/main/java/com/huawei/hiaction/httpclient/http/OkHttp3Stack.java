/*
 * Runs HttpRequest objects synchronously through OkHttp. The constructor builds one base client,
 * with a custom SSL socket factory when HttpsUtils supplies one. For each call, performRequest
 * turns the request into an OkHttp Request through createOkHttpRequest and createRequestBody, and
 * derives a per-call client with fixed timeouts. It executes the call and copies the response
 * headers into a map. A 2xx body goes to the request's own handleResponse, and any other status
 * becomes an error response carrying the body text. A null request or null response makes it
 * return null instead of throwing.
 */
package com.huawei.hiaction.httpclient.http;

import com.huawei.hiaction.httpclient.util.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

public class OkHttp3Stack implements IHttpStack {
    private static final String TAG = "OkHttp3Stack";
    /**
     * Base client built once in the constructor; every request derives its own client from it
     * rather than changing it.
     */
    private final OkHttpClient mClient;
    private HttpsUtils.SSLParams params = null;

    public OkHttp3Stack() {
        params = HttpsUtils.getSslSocketFactory();
        // Without SSL params the client keeps OkHttp's default socket factory.
        if (params != null) {
            Logger.i(TAG, "okClient add cert");
            mClient = new OkHttpClient.Builder()
                .sslSocketFactory(params.sSLSocketFactory)
                .build();
        } else {
            Logger.i(TAG, "okClient not add cert");
            mClient = new OkHttpClient.Builder().build();
        }
    }

    @Override
    public <T> HttpResponse<T> performRequest(HttpRequest<T> req, Map<String, String> headers)
        throws IOException, HttpException {
        // Defaults retryOnFailure to true, which leaves the base client's retry setting in place.
        return performRequest(req, headers, true);
    }

    @Override
    public <T> HttpResponse<T> performRequest(HttpRequest<T> req,
        Map<String, String> headers, boolean retryOnFailure)
        throws IOException, HttpException {
        HttpResponse<T> httpResponse = null;

        // Callers must check for a null result here and after execute, since neither case throws.
        if (req == null) {
            Logger.e(TAG, "performRequest request is null");
            return httpResponse;
        }
        Logger.d(TAG, "performRequest req: " + req.info() + ", headers: " + headers);

        Request okhttpRequest = createOkHttpRequest(req, headers);
        // newBuilder gives a client that shares the base client's connection pool and dispatcher,
        // so the per-call timeouts do not cost new connections.
        OkHttpClient client = createOkHttpClient(mClient, req, okhttpRequest, retryOnFailure);
        Logger.i(TAG, String.format("performRequest - id: %s begin %s request @%d",
            req.getId(), req.getHttpMethod().name(), System.currentTimeMillis()));
        // Blocks the calling thread until the response headers arrive; network failures propagate
        // as IOException.
        Response okhttpResponse = execute(okhttpRequest, client);
        if (okhttpResponse == null) {
            Logger.e(TAG, "execute response is null !");
            return httpResponse;
        }
        Logger.i(TAG, String.format("performRequest - id: %s end %s request @%d",
            req.getId(), req.getHttpMethod().name(), System.currentTimeMillis()));

        int code = okhttpResponse.code();
        Headers responseHeaders = okhttpResponse.headers();
        Map<String, List<String>> header = null;
        if (responseHeaders != null) {
            header = new HashMap<String, List<String>>();
            // Headers that repeat are grouped, so two Set-Cookie lines become one key with a list
            // of two values.
            for (String key : responseHeaders.names()) {
                header.put(key, responseHeaders.values(key));
            }
        }

        logRspHeader(header);

        ResponseBody respBody = okhttpResponse.body();

        // OkHttp counts only codes 200 to 299 as successful; redirects it has not followed and all
        // other codes take the error path below.
        if (okhttpResponse.isSuccessful()) {
            Logger.d(TAG, String.format("performRequest - id: %s begin handleResponse", req.getId()));
            T respObj;
            try {
                // The request type decides how the body is parsed into T.
                respObj = req.handleResponse(respBody);
            } catch (IOException ie) {
                // Closing before rethrowing frees the connection when parsing fails.
                okhttpResponse.close();
                throw ie;
            }
            Logger.d(TAG, String.format("performRequest - id: %s end handleResponse", req.getId()));
            httpResponse = new HttpResponse<T>(req, respObj, code, true);
            httpResponse.setHeaders(header);
            Logger.d(TAG, String.format("id: %s, code: %s, succ: true", req.getId(), code));
            httpResponse.setHeaders(header);
            return httpResponse;
        }

      // string() reads the whole error body into memory and closes it, and a missing body becomes
      // the empty string.
      String errData = respBody != null ? respBody.string() : "";
        httpResponse =
            HttpResponse.constructErrorResponse(req,
                code,
                new HttpRequestError(okhttpResponse.code(), errData));
        Logger.w(TAG, String.format("id: %s, code: %s, isSuccessful: false", req.getId(),
            code));
        Logger.d(TAG, String.format("error:%s", httpResponse.getError()));
        httpResponse.setHeaders(header);
        return httpResponse;
    }

    public Response execute(Request req, OkHttpClient hacl) throws IOException {
        if (req == null) {
            return null;
        }

        return hacl.newCall(req).execute();

    }

    /**
     * create http request body by okHttp
     *
     * @param req
     *            request object
     * @return okhttp RequestBody
     */
    static RequestBody createRequestBody(final HttpRequest<?> req)
        throws IOException {
        if (req == null) {
            Logger.e(TAG, "createRequestBody request is null");
            return null;
        }
        Logger.d(TAG, "createRequestBody - id: " + req.getId());

        final String contentType = req.getContentType();
        final byte[] requestBody = req.getRequestBody();

        return new RequestBody() {
            @Override
            public final MediaType contentType() {
                // With no body bytes the declared type is content/unknown; otherwise the request's
                // content type is parsed, and OkHttp returns null for a malformed type string.
                return requestBody == null ? MediaType
                    .parse("content/unknown") : MediaType.parse(contentType);
            }

            @Override
            public final long contentLength() throws IOException {
                // Zero matches the empty write below, so the declared length and the bytes sent
                // agree.
                return requestBody != null ? requestBody.length : 0L;
            }

            @Override
            public final void writeTo(BufferedSink bufferedSink) throws IOException {
                if (requestBody == null) {
                    bufferedSink.write(new byte[0]);
                } else {
                    OutputStream os = new BufferedOutputStream(bufferedSink
                        .outputStream());

                    try {
                        // flush pushes the buffered bytes into the sink before close.
                        os.write(requestBody);
                        os.flush();
                    } finally {
                        try {
                            os.close();
                        } catch (IOException ie) {
                            // A failed close is only logged, so a body that was fully written is
                            // not reported as a failed request.
                            Logger.e(TAG, "[writeTo] IOException");
                        }
                    }
                }

            }
        };
    }

    /**
     * create HttpRequest by okHttp
     */
    static Request createOkHttpRequest(final HttpRequest<?> req,
        final Map<String, String> headers) throws IOException {
        if (req == null) {
            Logger.e(TAG, "createOkHttpRequest request is null");
            return null;
        }
        Logger.d(TAG, "createHttpRequest - id: " + req.getId());
        Request.Builder builder = new Request.Builder();
        // OkHttp rejects a URL that is not valid http or https with IllegalArgumentException.
        builder.url(req.getUrl());

        // Only POST, PUT and PATCH take the request body; GET and DELETE send none from the
        // request.
        switch (req.getHttpMethod()) {
            case POST:
                // createRequestBody returns null only for a null request, which the check above
                // has already ruled out.
                builder.post(createRequestBody(req));
                break;
            case GET:
                builder.get();
                break;
            case PUT:
                builder.put(createRequestBody(req));
                break;
            case PATCH:
                builder.patch(createRequestBody(req));
                break;
            case DELETE:
                builder.delete();
                break;
            default:
                throw new IllegalArgumentException("unknown httpmethod -"
                    + req.getHttpMethod());
        }

        // headers must not be null. header() replaces earlier values of the same name, and names
        // are case-insensitive, so map keys Accept and accept leave only the one iterated last.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    /**
     * create OkHttpClient by okhttp
     *
     * @param retryOnFailure whether the client retries on connection failure
     */
    static OkHttpClient createOkHttpClient(OkHttpClient origClient,
        HttpRequest<?> req, Request hreq, boolean retryOnFailure)
        throws HttpException {
        if (req == null || origClient == null || hreq == null) {
            Logger.e(TAG, "createOkHttpClient args is null");
            return null;
        }
        boolean ignoreCert = false;
        Logger.d(TAG, String.format("createOkHttpClient - id: %s, ignoreCert: %b, isHttps: %b",
            req.getId(), ignoreCert, hreq.isHttps()));
        OkHttpClient.Builder builder = origClient.newBuilder();
        // 10000 ms is 10 seconds each for connecting, reading and writing, and replaces whatever
        // the base client set.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10000L, TimeUnit.MILLISECONDS);
        // Retry is only switched off; when true, the builder keeps the base client's setting.
        if (!retryOnFailure) {
            builder.retryOnConnectionFailure(false);
            Logger.d(TAG, "create createOkHttpClient builder.setRetryOnConnectionFailure(false);");
        }

        return builder.build();
    }

    /**
     * change rsp header to string then log debug
     */
    private void logRspHeader(Map<String, List<String>> hrsp) {
        // A null map arises when the response had no Headers object.
        if (hrsp == null) {
            Logger.e(TAG, "rsp Header is null");
            return;
        }
        StringBuilder bldr = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : hrsp.entrySet()) {
            String currentKey = entry.getKey();
            List<String> vlist = entry.getValue();
            if (vlist != null) {
                // Each value is logged as its own key=value line, so a header with three values
                // produces three lines; null value lists are skipped.
                for (String item : vlist) {
                    bldr.append(currentKey).append('=').append(item)
                        .append("\r\n");
                }
            }
        }
        Logger.d(TAG, String.format("[rsp Header] = %s", bldr.toString()));
    }
}
