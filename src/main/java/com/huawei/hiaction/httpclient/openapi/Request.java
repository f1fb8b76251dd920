package com.huawei.hiaction.httpclient.openapi;

import android.text.TextUtils;

import com.huawei.hiaction.httpclient.http.Http;
import com.huawei.hiaction.httpclient.http.HttpRequest;
import com.huawei.hiaction.httpclient.http.HttpResponse;
import com.huawei.hiaction.httpclient.http.JsonSerializer;
import com.huawei.hiaction.httpclient.util.DeviceTokenGenerator;
import com.huawei.hiaction.httpclient.util.HttpClientUtils;
import com.huawei.hiaction.httpclient.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

public class Request {
    // log tag.
    private static final String TAG = "Request";
    // url to send request to.
    private String url;
    // the query parameter of the url.
    private Map<String, String> mQueryParam = new HashMap<String, String>();
    // server domain name.
    private String serverDomain;
    // server interface, start with /.
    private String serverInterface;
    // enum Method.
    private Method mMethod = Method.GET;
    // deviceToken.
    private boolean isNeedDeviceToken = true;
    // headers of the request.
    private Map<String, String> mHeaders = new HashMap<String, String>();
    // request body.
    private Object mRequestBody;
    // content type.
    private ContentType mContentType = null;
    // whether need check receiver PushId.
    private boolean mNeedVerifyPushId = false;
    // serializer.
    ISerializer serializer = new JsonSerializer();
    /**
     * Passed to executeAndWait and executeAsync on every send; true unless setRetry(false) is
     * called.
     */
    private boolean mRetry = true;

    /**
     * set the domain name of the the server.
     *
     * @param serverDomain The server domain name, such as "https://www.baidu
     *                     .com".
     * @return the Request
     */
    public Request setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
        return this;
    }

    /**
     * set the Server interface to send request to, must start with / .
     *
     * @param serverInterface the Server interface to send request to, must
     *                        start with / .
     * @return the Request
     */
    public Request setServerInterface(String serverInterface) {
        this.serverInterface = serverInterface;
        return this;
    }

    /**
     * set the completely url, has higher priority than "serverDomain +
     * serverInterface", do not use url and serverDomain and serverInterface in
     * the meantime.
     *
     * @param url if serverDomain and serverInterface is null , url can not be
     *            null
     * @return the Request
     */
    public Request setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * add query parameter to url.
     *
     * @param key   String.
     * @param value String.
     * @return the Request
     */
    public Request addQueryParam(String key, String value) {
        // A null or blank key or value is dropped with only a warning, and the Request is still
        // returned for chaining.
        if (key == null || key.trim().length() <= 0 || value == null || value.trim().length() <= 0) {
            Logger.w(TAG, String.format("[addQueryParam] input parameter error, key : [%s], value : [%s]", key, value));
        } else {
            try {
                // The value is URL-encoded as UTF-8 when it is added, but the key is not. For
                // example, "a b" is stored as "a+b". A repeated key replaces the earlier value.
                mQueryParam.put(key, URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "[addQueryParam] UnsupportedEncodingException");
            }
        }
        return this;
    }

    /**
     * set the method of the http reqeust.
     *
     * @param method Method.
     * @return the Request.
     */
    public Request setMethod(Method method) {
        this.mMethod = method;
        return this;
    }

    /**
     * add header to the http request.
     *
     * @param key   String.
     * @param value String.
     * @return the Request.
     */
    public Request addHeader(String key, String value) {
        if (key == null || key.trim().length() <= 0 || value == null || value.trim().length() <= 0) {
            Logger.w(TAG, String.format("[addHeader] input parameter error, key : [%s], value : [%s]", key, value));
        } else {
            // The value is stored as given. A repeated key replaces the earlier value.
            // Device-Token, ClientPublicKey, EncryptedPushId and Ext-Info are written at send time
            // and overwrite any value added here under the same name.
            mHeaders.put(key, value);
        }
        return this;
    }

    /**
     * set the deviceToken is needed.
     *
     * @param isNeedDeviceToken boolean.
     * @return the Request.
     */
    public Request setNeedDeviceToken(boolean isNeedDeviceToken) {
        this.isNeedDeviceToken = isNeedDeviceToken;
        return this;
    }

    /**
     * set the ContentType.
     *
     * @param contentType ContentType.
     * @return request The Request.
     */
    public Request setContentType(ContentType contentType) {
        this.mContentType = contentType;
        return this;
    }

    /**
     * set the reqBody.
     *
     * @param reqBody Object.
     * @return request The request.
     */
    public Request setRequestBody(Object reqBody) {
        this.mRequestBody = reqBody;
        return this;
    }

    /**
     * set the time out.
     *
     * @param timeout time out.
     * @return the Request.
     * @deprecated this interface is no longer supported.
     */
    @Deprecated
    public Request setTimeout(long timeout) {
        // The timeout is not applied; the call only logs the fixed 10000 ms values.
        Logger.w(TAG,
            String.format(
                "setTimeout is no longer supported, timeout fixed as DEFAULT_CONNECT_TIMEOUT = %dms, "
                    + "DEFAULT_READ_TIMEOUT = %dms, DEFAULT_WRITE_TIMEOUT = %dms.",
                10000L, 10000L, 10000L));
        return this;
    }

    /**
     * whether to retry the send if fail.
     *
     * @param isRetry true if need retry, false else. default true.
     * @return request The request.
     */
    public Request setRetry(boolean isRetry) {
        this.mRetry = isRetry;
        return this;
    }

    /**
     * whether need check receiver PushId.
     *
     * @param isNeedVerify boolean.
     * @return the Request.
     */
    public Request setNeedVerifyPushId(boolean isNeedVerify) {
        this.mNeedVerifyPushId = isNeedVerify;
        return this;
    }

    /**
     * set the serializer, a null value falls back to the json serializer.
     *
     * @param serializer ISerializer.
     * @return the Request.
     */
    public Request setSerializer(ISerializer serializer) {
        // Never leaves the serializer null, because serialize and deserialize are called on it
        // without a check.
        if (serializer != null) {
            this.serializer = serializer;
        } else {
            this.serializer = new JsonSerializer();
        }
        return this;
    }

    /**
     * Synchronously send the request and immediately return the response.
     *
     * @param responseClass class of the response data.
     * @return the <code>Response</code> object .
     */
    public <T> Response<T> syncSend(Class<T> responseClass) {
        // return value
        Response<T> response = null;
        // if responseClass is null, can not creat HttpRequest correctly.
        if (responseClass == null) {
            Logger.e(TAG, "syncSend responseClass is null");
        } else {
            HttpRequest<T> httpRequest = createHttpRequest(responseClass);
            // Blocks the calling thread until a response arrives, with retries if mRetry is set.
            // Returns null when responseClass is null or no HttpResponse is produced.
            HttpResponse httpResponse = httpRequest.executeAndWait(mRetry);
            if (httpResponse == null) {
                Logger.e(TAG, "syncSend httpResponse is null");
            } else {
                if (httpResponse.isSuccessful()) {
                    // The raw response is cast to T without a check; createHttpRequest
                    // deserializes it into responseClass.
                    response =
                        Response.createSucceededResponse(this, httpResponse.getStatusCode(),
                            httpResponse.getHeaders(), (T) httpResponse.getRawResponse());
                } else {
                    // the HttpResponse returned failed, and another failed
                    // response created.
                    response =
                        Response.createFailedResponse(this, httpResponse.getStatusCode(),
                            httpResponse.getError().getErrorMessage());
                }
            }
        }
        return response;
    }

    /**
     * Asynchronously send the request and deliver the result to the callback.
     *
     * @param responseClass class of the response data.
     * @param callback      call back interface.
     */
    public <T> void asyncSend(Class<T> responseClass, final ICallback<T> callback) {
        // if responseClass is null, can not creat HttpRequest correctly.
        if (responseClass == null) {
            Logger.e(TAG, "syncSend responseClass is null");
        } else {
            HttpRequest<T> httpRequest = createHttpRequest(responseClass);
            httpRequest.setCallback(new HttpResponse.Callback() {
                @Override
                public void onComplete(HttpResponse httpResponse) {
                    // With no callback or no HttpResponse, completion is dropped silently.
                    if (callback == null) {
                        return;
                    }

                    if (httpResponse == null) {
                        return;
                    }

                    if (httpResponse.isSuccessful()) {
                        callback.onSuccess(httpResponse.getStatusCode(), (T) httpResponse.getRawResponse());
                    } else {
                        // The failure path reports the status code carried by the error object,
                        // not the response's own status code.
                        callback.onFail(httpResponse.getError().getStatusCode(),
                            httpResponse.getError().getErrorMessage());
                    }
                }
            });

            // A null result means the task was not queued, so the failure is reported right away
            // on the calling thread with code 524.
            if (httpRequest.executeAsync(mRetry) == null && callback != null) {
                callback.onFail(524, "httpclient thread poll is full");
            }
        }
    }

    private <T> HttpRequest<T> createHttpRequest(final Class<T> responseClass) {
        HttpRequest<T> httpRequest = null;
        // if responseClass is null, can not creat HttpRequest correctly.
        if (responseClass == null) {
            Logger.e(TAG, "createHttpRequest responseClass is null");
        } else {
            String tempUrl = getUrl();
            // Throws when neither url nor serverDomain is usable, because getUrl then returns
            // null.
            if (TextUtils.isEmpty(tempUrl) || mMethod == null) {
                throw new IllegalArgumentException("url and method must be valid, please check.");
            }

            // create new HttpRequest.
            httpRequest = new HttpRequest<T>() {

                // anonymous class . call handleResponse when data received.
                @Override
                public T handleResponse(ResponseBody body) throws IOException {
                    // An InputStream is returned as the body's stream without reading it. Every
                    // other type is read fully and deserialized as UTF-8.
                    if (responseClass == InputStream.class) {
                        return (T) body.byteStream();
                    }
                    return serializer
                        .deserialize(body.bytes(), "UTF-8", responseClass);
                }
            };
            // set url in the HttpRequest.
            httpRequest.setUrl(tempUrl);
            // set method in the HttpRequest.
            httpRequest.setHttpMethod(mMethod);

            // set headers in the HttpRequest.
            setHeader(httpRequest);
            // set requestBody in the HttpRequest.
            setReqData(httpRequest);
        }
        return httpRequest;
    }

    private <T> void setReqData(HttpRequest<T> httpRequest) {
        // No body means no content type is set either, even if setContentType was called.
        if (mRequestBody != null && httpRequest != null) {
            String data = serializer.serialize(mRequestBody, "UTF-8");
            httpRequest.setRequestBody(data);
            // An explicit JSON or XML choice overrides the serializer's own content type.
            String contentType =
                mContentType == ContentType.JSON ? "application/json; charset=UTF-8"
                    : mContentType == ContentType.XML ? "application/xml; charset=UTF-8"
                        : serializer.getContentType("UTF-8");
            httpRequest.setContentType(contentType);
        }
    }

    private <T> void setHeader(HttpRequest<T> httpRequest) {
        if (httpRequest == null) {
            Logger.e(TAG, "setHeader httpRequest is null");
        } else {
            // put deviceToken into headers
            if (isNeedDeviceToken) {
                // Generated headers go into mHeaders itself, so they stay on this Request for
                // later sends. If a later token is empty, the earlier Device-Token is kept.
                String token =
                    new DeviceTokenGenerator().getDeviceToken(Http.getApplicationContext());
                if (TextUtils.isEmpty(token)) {
                    Logger.w(TAG, "[createHttpRequest] cannot generate Device-Token, pls check.");
                } else {
                    mHeaders.put("Device-Token", token);
                }
            }
            if (mNeedVerifyPushId) {
                String sendPublicKey = HttpClientUtils.getClientPublicKey();
                if (TextUtils.isEmpty(sendPublicKey)) {
                    Logger.w(TAG, "[createHttpRequest] verifyPublicKey is empty, pls check.");
                } else {
                    mHeaders.put("ClientPublicKey", sendPublicKey);
                }

                String encryptedPushId = HttpClientUtils.getEncryptedPushId();
                if (TextUtils.isEmpty(encryptedPushId)) {
                    Logger.w(TAG, "[createHttpRequest] verifyEncryptedPushId is empty, pls check.");
                } else {
                    mHeaders.put("EncryptedPushId", encryptedPushId);
                }
            }
            // add ext-info to header.
            StringBuilder extInfo = new StringBuilder();
            // Produces "sysVer=…;buildVer=…;phoneType=…;version=…;userId=…" with no trailing
            // semicolon.
            extInfo.append("sysVer=").append(HttpClientUtils.getSystemVer()).append(";")
                .append("buildVer=").append(HttpClientUtils.getDisplayVersion()).append(";")
                .append("phoneType=").append(HttpClientUtils.getPhoneType()).append(";")
                .append("version=")
                .append(HttpClientUtils.getVersion(Http.getApplicationContext())).append(";").append("userId=")
                .append(HttpClientUtils.getUserId());
            String value = extInfo.toString();
            mHeaders.put("Ext-Info", value);
            // Ext-Info was just put, so this always holds.
            if (mHeaders.size() > 0) {
                // add headers to the httpRequest.
                httpRequest.setHeaders(mHeaders);
            }
        }
    }

    private String getUrl() {
        String rl = null;
        // Returns null only when both url and serverDomain are null or blank. A non-empty url
        // always takes priority over serverDomain.
        if ((url == null || url.trim().length() == 0)
            && (serverDomain == null || serverDomain.trim().length() == 0)) {
            Logger.w(TAG, String.format("[getUrl] input parameter error, url : [%s], serverDomain : [%s]", url,
                serverDomain));
        } else {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(url)) {
                builder.append(url);
            } else {
                builder.append(serverDomain);
                if (!TextUtils.isEmpty(serverInterface)) {
                    builder.append(serverInterface);
                }
            }
            rl = builder.toString();
            if (!mQueryParam.isEmpty()) {
                // Parameter order follows HashMap iteration, not the order in which parameters
                // were added.
                builder.append('?');
                Iterator<String> keys = mQueryParam.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.append(key);
                    builder.append("=");
                    String value = mQueryParam.get(key);
                    builder.append(value);
                    builder.append('&');
                }
                rl = builder.substring(0, builder.length() - 1);
            }
        }
        return rl;
    }
}
