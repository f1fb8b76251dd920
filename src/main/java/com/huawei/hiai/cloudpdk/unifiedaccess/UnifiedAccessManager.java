/*
 * Sends HTTP POST requests to a cloud access service after resolving a base URL per service key
 * and attaching an access token. Base URLs come from a GRS lookup through CloudStrategyManager or
 * from setAccessUrl, and are cached in a static map shared by every instance. Tokens are fetched
 * from the auth endpoint and cached per service key in a second static map. getAccessResponse
 * reuses an unexpired cached token, getNewTokenAndAccess always fetches a new one, and
 * getAccessResponseWithToken posts with the head fields already on the AccessInfo, without reading
 * or fetching a token. Token lookup and refresh run under one static lock, and every header map
 * carries one process-wide session UUID and a rolling interaction id.
 */
package com.huawei.hiai.cloudpdk.unifiedaccess;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.hiai.cloudpdk.cloudstrategy.CloudStrategyManager;
import com.huawei.hiai.cloudpdk.utils.GsonUtil;
import com.huawei.hiai.cloudpdk.utils.HttpUtil;
import com.huawei.hiai.cloudpdk.utils.PdkLog;
import com.huawei.hiai.cloudpdk.utils.ProductTypeUtil;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * get accessToken and access request
 */
public class UnifiedAccessManager {
    /**
     * Put into every header map built by getBasicAccessHead, so token requests and access requests
     * send the same content type.
     */
    private static final String CONTENT_TYPE = "multipart/form-data; boundary=hivoice-boundary";

    private static final String AUTH_RECEIVER = "AS";

    private static final String AUTH_URL = "/auth/v3/generateToken";

    /**
     * The interaction counter is taken modulo this value, so ids stay in 0..32765. Starting from
     * 1, the first header gets 2, and after 32765 the next value is 32766 % 32766 = 0.
     */
    private static final short INTERACTION_ID_TURN = 32766;

    private static final String TAG = "UnifiedAccessManager";

    private static final String AUTH_MESSAGE_NAME = "generateToken";

    // GRS service name
    private static final String GRS_SERVICE_NAME = "unifiedAccessService";

    /**
     * Static, so token lookups from all instances are serialized; two threads cannot both see an
     * expired entry and fetch at the same time.
     */
    private static final Object AUTH_TOKEN_LOCK = new Object();

    /**
     * Created once when the class loads, so every request from every instance sends the same
     * sessionId until the process restarts.
     */
    private static final String REQUEST_UUID = UUID.randomUUID().toString();

    /**
     * Token info per GRS service key, shared by all instances. An entry is written only after a
     * token response parses successfully and is never removed here, so a failed refresh leaves the
     * old entry in place.
     */
    private static final Map<String, AuthTokenInfo> CACHED_AUTH_TOKEN_MAP = new ConcurrentHashMap<>(2);

    /**
     * Base URL per GRS service key, filled by grsAccessUrl lookups and by setAccessUrl. The
     * one-argument setAccessUrl stores its URL under the key "INITIATIVE_SET".
     */
    private static final Map<String, String> CACHED_GRS_URL_MAP = new ConcurrentHashMap<>(2);

    /**
     * Guarded by the class monitor in getBasicAccessHead; no other code reads or writes it.
     */
    private static short sInteractionId = 1;

    /**
     * May be null; getAccessTokenSync and getAccessResponseWithToken return empty on null, while
     * grsAccessUrl and postImpl pass it on unchecked.
     */
    private final Context mContext;

    /**
     * constructor
     *
     * @param context  context
     */
    public UnifiedAccessManager(Context context) {
        mContext = context;
    }

    /**
     * Shared precondition for getAccessResponse and getNewTokenAndAccess. It requires a non-empty
     * relative URL because postImpl appends it to the resolved base URL.
     */
    private boolean checkAccessInfo(AccessInfo accessInfo, RequestBody requestBody) {
        if (accessInfo == null || requestBody == null) {
            PdkLog.e(TAG, "params is null");
            return false;
        }
        if (TextUtils.isEmpty(accessInfo.getUrl())) {
            PdkLog.i(TAG, "suffixUrl error");
            return false;
        }
        return true;
    }

    private void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            PdkLog.e(TAG, "close IOException");
        }
    }

    /**
     * The AccessInfo that callers pass here is used as an AuthInfo. Every failure becomes an empty
     * Optional instead of an exception: invalid info, null context, headers rejected by
     * setToAuthHead, no base URL, or an IOException. The token is posted as JSON of ak/sk to the
     * base URL plus AUTH_URL. The result is also empty when HttpUtil returns a null response.
     */
    private Optional<Response> getAccessTokenSync(AuthInfo authInfo) {
        PdkLog.i(TAG, "getAccessToken return response");
        if (authInfo == null || !authInfo.checkParaIsValid() || mContext == null) {
            PdkLog.e(TAG, "authInfo input parameter invalid");
            return Optional.empty();
        }
        Map<String, String> headMap = getBasicAuthHead();
        // Adds the caller's auth fields on top of the session, interaction and routing headers; a
        // false result stops the request before any network call.
        if (!authInfo.setToAuthHead(headMap)) {
            PdkLog.e(TAG, "authInfo input parameter invalid");
            return Optional.empty();
        }
        AuthBody authBody = new AuthBody(authInfo.getAk(), authInfo.getSk());
        Optional<String> grsUrl = grsAccessUrl(authInfo.getGrsServiceKey());
        if (!grsUrl.isPresent()) {
            PdkLog.e(TAG, "grs url error");
            return Optional.empty();
        }
        String url = grsUrl.get() + AUTH_URL;
        try {
            return Optional.ofNullable(HttpUtil.getInstance(mContext)
                    .post(url, GsonUtil.getGson().toJson(authBody), headMap));
        } catch (IOException e) {
            PdkLog.e(TAG, "IOException");
            return Optional.empty();
        }
    }

    /**
     * Returns the same JSON body that getAccessTokenSync builds, or empty when either ak or sk is
     * empty.
     */
    private Optional<String> getAuthBody(AuthInfo authInfo) {
        PdkLog.i(TAG, "getAuthBody");
        if (TextUtils.isEmpty(authInfo.getAk()) || TextUtils.isEmpty(authInfo.getSk())) {
            PdkLog.i(TAG, "authClientInfo error");
            return Optional.empty();
        }
        AuthBody auth = new AuthBody(authInfo.getAk(), authInfo.getSk());
        return Optional.of(GsonUtil.getGson().toJson(auth));
    }

    /**
     * get basic access path request headMap
     *
     * @return request head map
     */
    private Map<String, String> getBasicAccessHead() {
        Map<String, String> headMap = new ArrayMap<>();
        headMap.put("sessionId", REQUEST_UUID);
        PdkLog.i(TAG, "auth head request uuid:" + REQUEST_UUID);
        short interactionId;
        // The increment and read happen under one lock, so two concurrent calls cannot both read
        // the same incremented value.
        synchronized (UnifiedAccessManager.class) {
            sInteractionId = (short) ((sInteractionId + 1) % INTERACTION_ID_TURN);
            interactionId = sInteractionId;
        }
        headMap.put("interactionId", String.valueOf(interactionId));
        headMap.put("content-type", CONTENT_TYPE);
        return headMap;
    }

    /**
     * Auth requests share the session and interaction headers and add the message name and
     * receiver used by the token endpoint.
     */
    private Map<String, String> getBasicAuthHead() {
        Map<String, String> headMap = getBasicAccessHead();
        headMap.put("messageName", AUTH_MESSAGE_NAME);
        headMap.put("receiver", AUTH_RECEIVER);
        return headMap;
    }

    /**
     * Replaces the key "INITIATIVE_SET" when grsAccessUrl has no cached URL for it; the choice
     * depends on the device product type.
     */
    private String getDefaultServiceKey() {
        return ProductTypeUtil.isHomeVision() ? "ROOTMASTERTV" : "ROOT";
    }

    /**
     * Always called under AUTH_TOKEN_LOCK. A cache hit needs an entry that is present and not
     * expired; otherwise the cloud fetch both returns and re-caches the token. A cached entry with
     * a null token gives an empty result.
     */
    private Optional<String> getTokenFromCacheOrCloud(AccessInfo accessInfo) {
        PdkLog.i(TAG, "getTokenFromCacheOrCloud");
        AuthTokenInfo tokenInfo = CACHED_AUTH_TOKEN_MAP.get(accessInfo.getGrsServiceKey());
        if (tokenInfo != null && !tokenInfo.isTokenExpired()) {
            PdkLog.i(TAG, "no need to update token");
            return Optional.ofNullable(tokenInfo.getToken());
        } else {
            return getTokenFromCloud(accessInfo);
        }
    }

    /**
     * The token is cached only after the response parses into token info, so a failed fetch
     * returns empty and leaves the cache unchanged.
     */
    private Optional<String> getTokenFromCloud(AccessInfo accessInfo) {
        PdkLog.i(TAG, "getTokenFromCloud");
        Optional<Response> response = getAccessTokenSync(accessInfo);
        if (!response.isPresent()) {
            return Optional.empty();
        }
        Optional<AuthTokenInfo> accessToken =
                ParseResponse.getInstance().parseAuthTokenFromResponse(response.get(), AUTH_URL);
        if (!accessToken.isPresent()) {
            PdkLog.e(TAG, "get token error");
            return Optional.empty();
        }
        CACHED_AUTH_TOKEN_MAP.put(accessInfo.getGrsServiceKey(), accessToken.get());
        return Optional.of(accessToken.get().getToken());
    }

    private Optional<Response> postImpl(String token, AccessInfo accessInfo, String grsUrl, RequestBody requestBody)
            throws IOException {
        Map<String, String> headMap = getBasicAccessHead();
        // This changes the caller's AccessInfo, and it happens before setToAccessHead copies the
        // AccessInfo's fields into headMap.
        accessInfo.setToken(token);
        if (!accessInfo.setToAccessHead(headMap)) {
            PdkLog.e(TAG, "accessClientInfo fields is error");
            return Optional.empty();
        }
        // The full URL is the base URL followed by the relative URL, so base B and relative /p
        // give B/p. A null response from HttpUtil becomes empty, while an IOException propagates
        // to the caller.
        return Optional.ofNullable(HttpUtil.getInstance(mContext)
                .post(grsUrl + accessInfo.getUrl(), requestBody, headMap));
    }

    /**
     * get http access response
     *
     * @param accessInfo  access request info information
     * @param requestBody http access request body data: json str or byte[] bytes..
     * @return optional object
     * @throws IOException  connect IOException
     */
    public Optional<Response> getAccessResponse(AccessInfo accessInfo, RequestBody requestBody) throws IOException {
        PdkLog.i(TAG, "getAccessResponse");
        if (!checkAccessInfo(accessInfo, requestBody)) {
            return Optional.empty();
        }
        // The base URL is resolved first, so a missing URL returns empty without spending a token
        // request.
        Optional<String> grsUrl = grsAccessUrl(accessInfo.getGrsServiceKey());
        if (!grsUrl.isPresent()) {
            PdkLog.e(TAG, "get accessUrl error");
            return Optional.empty();
        }
        Optional<String> accessToken;
        // Only the token step is locked; the data POST in postImpl runs outside the lock, so slow
        // requests do not block other callers' token lookups.
        synchronized (AUTH_TOKEN_LOCK) {
            accessToken = getTokenFromCacheOrCloud(accessInfo);
        }
        if (!accessToken.isPresent()) {
            PdkLog.e(TAG, "get token error");
            return Optional.empty();
        }
        return postImpl(accessToken.get(), accessInfo, grsUrl.get(), requestBody);
    }

    /**
     * get http access response using the head fields already set in access info
     *
     * @param accessInfo  access request info information
     * @param requestBody http access request body data: json str or byte[] bytes..
     * @return optional object
     * @throws IOException  connect IOException
     */
    public Optional<Response> getAccessResponseWithToken(AccessInfo accessInfo, RequestBody requestBody)
            throws IOException {
        PdkLog.i(TAG, "getAccessResponseSync");
        // Unlike the token paths, it checks context here, and the relative URL is checked only
        // after the base URL is resolved.
        if (accessInfo == null || mContext == null || requestBody == null) {
            PdkLog.e(TAG, "accessInfo or context is null");
            return Optional.empty();
        }
        Map<String, String> headMap = getBasicAccessHead();
        if (!accessInfo.setToAccessHead(headMap)) {
            PdkLog.e(TAG, "accessInfo is error");
            return Optional.empty();
        }
        Optional<String> accessUrl = grsAccessUrl(accessInfo.getGrsServiceKey());
        if (!accessUrl.isPresent()) {
            PdkLog.e(TAG, "accessUrl is error");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(accessInfo.getUrl())) {
            PdkLog.e(TAG, "url is error");
            return Optional.empty();
        }
        String url = accessUrl.get() + accessInfo.getUrl();
        return Optional.ofNullable(HttpUtil.getInstance(mContext).post(url, requestBody, headMap));
    }

    /**
     * get http access response with new token
     *
     * @param accessInfo  access request info information
     * @param requestBody http access request body data: json str or byte[] bytes..
     * @return optional object
     * @throws IOException  connect IOException
     */
    public Optional<Response> getNewTokenAndAccess(AccessInfo accessInfo, RequestBody requestBody) throws IOException {
        PdkLog.i(TAG, "getNewTokenAndAccess");
        if (!checkAccessInfo(accessInfo, requestBody)) {
            return Optional.empty();
        }
        Optional<String> grsUrl = grsAccessUrl(accessInfo.getGrsServiceKey());
        if (!grsUrl.isPresent()) {
            PdkLog.e(TAG, "get accessUrl error");
            return Optional.empty();
        }
        Optional<String> accessToken;
        synchronized (AUTH_TOKEN_LOCK) {
            // Skips the cache on purpose. A successful fetch overwrites the cached entry for this
            // service key, so later getAccessResponse calls reuse the new token.
            accessToken = getTokenFromCloud(accessInfo);
        }
        if (!accessToken.isPresent()) {
            PdkLog.e(TAG, "get token error");
            return Optional.empty();
        }
        return postImpl(accessToken.get(), accessInfo, grsUrl.get(), requestBody);
    }

    /**
     * gets grs url
     *
     * @param grsServiceKey grs key
     * @return grs url
     */
    public Optional<String> grsAccessUrl(String grsServiceKey) {
        PdkLog.i(TAG, "grsAccessUrl");
        if (TextUtils.isEmpty(grsServiceKey)) {
            PdkLog.i(TAG, "serviceKey empty");
            return Optional.empty();
        }
        // The cache is checked before "INITIATIVE_SET" is replaced, so a URL stored by
        // setAccessUrl(url) is returned without a GRS lookup.
        if (CACHED_GRS_URL_MAP.containsKey(grsServiceKey)) {
            PdkLog.i(TAG, "url exist");
            return Optional.ofNullable(CACHED_GRS_URL_MAP.get(grsServiceKey));
        }
        if (grsServiceKey.equals("INITIATIVE_SET")) {
            grsServiceKey = getDefaultServiceKey();
        }
        // A synchronous GRS lookup using the device country code, the fixed service name and the
        // possibly replaced key. Only a non-empty result is cached, under the key actually looked
        // up, so an empty result is retried on the next call.
        String url = CloudStrategyManager.getInstance().grsSyncProcess(mContext,
                CloudStrategyManager.getInstance().grsGetCountryCode(mContext),
                GRS_SERVICE_NAME, grsServiceKey);
        if (!TextUtils.isEmpty(url)) {
            CACHED_GRS_URL_MAP.put(grsServiceKey, url);
            return Optional.of(url);
        } else {
            return Optional.empty();
        }
    }

    /**
     * sets access url
     *
     * @param grsServiceKey grs key
     * @param url           access url
     */
    public void setAccessUrl(String grsServiceKey, String url) {
        // Overwrites any URL cached or resolved for this key; later requests for that key use this
        // URL and skip GRS. Empty arguments are ignored.
        PdkLog.i(TAG, "setAccessUrl");
        if (TextUtils.isEmpty(grsServiceKey) || TextUtils.isEmpty(url)) {
            PdkLog.i(TAG, "params empty");
            return;
        }
        CACHED_GRS_URL_MAP.put(grsServiceKey, url);
    }

    /**
     * sets access url
     *
     * @param url access url
     */
    public void setAccessUrl(String url) {
        // Stored under "INITIATIVE_SET", which grsAccessUrl checks before replacing that key with
        // the default service key.
        PdkLog.i(TAG, "setAccessUrl");
        if (TextUtils.isEmpty(url)) {
            PdkLog.i(TAG, "params empty");
            return;
        }
        CACHED_GRS_URL_MAP.put("INITIATIVE_SET", url);
    }
}
