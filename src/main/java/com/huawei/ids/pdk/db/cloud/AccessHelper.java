/*
 * Sends JSON request bodies to a cloud endpoint and returns the parsed response text. postJson
 * wraps a string in a JSON body and postRequestBody picks the access type from the current
 * IdsContext and sets the access URL on the shared UnifiedAccessManager. accessCloud then sends
 * the request and parses the response. handleTokenExpired checks for an expired-token error and,
 * if found, fetches a new token and retries once. Each request builds a fresh AccessInfo from the
 * IdsContext, so credential or locale changes in that context take effect on the next call.
 */
package com.huawei.ids.pdk.db.cloud;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.hag.abilitykit.proguard.IdsContext;
import com.huawei.hag.abilitykit.proguard.IdsContextManager;
import com.huawei.hag.abilitykit.proguard.IdsLog;
import com.huawei.hiai.cloudpdk.unifiedaccess.AccessInfo;
import com.huawei.hiai.cloudpdk.unifiedaccess.ParseResponse;
import com.huawei.hiai.cloudpdk.unifiedaccess.UnifiedAccessManager;
import com.huawei.hiai.cloudpdk.utils.ProductTypeUtil;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessHelper {
    /**
     * Maps a context service key to the key sent for devices where ProductTypeUtil.isHomeVision()
     * is true; keys that are not listed fall back to INITIATIVE_SET in getGrsServiceKey.
     */
    public static final Map<String, String> TV_SERVICE_KEYS = new ArrayMap<>(2);
    /**
     * Same mapping as TV_SERVICE_KEYS for all other devices, for example "dev" becomes "ROOTDEV"
     * instead of "ROOTDEVTV".
     */
    public static final Map<String, String> SERVICE_KEYS = new ArrayMap<>(2);
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created once per singleton and shared by every request, so the URL set in postRequestBody
     * stays in place until the next post changes it.
     */
    public final UnifiedAccessManager accessManager;

    public enum AccessType {
        INVALID,
        TOKEN_URL,
        AK_SK
    }

    static {
        TV_SERVICE_KEYS.put("master", "ROOTMASTERTV");
        TV_SERVICE_KEYS.put("dev", "ROOTDEVTV");
        TV_SERVICE_KEYS.put("INITIATIVE_SET", "INITIATIVE_SET");
        SERVICE_KEYS.put("master", "ROOT");
        SERVICE_KEYS.put("dev", "ROOTDEV");
        SERVICE_KEYS.put("INITIATIVE_SET", "INITIATIVE_SET");
    }

    /**
     * JVM class initialization creates INSTANCE only once, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final AccessHelper INSTANCE = new AccessHelper();

        public static AccessHelper get() {
            return INSTANCE;
        }
    }

    public static AccessHelper getInstance() {
        return SingletonHolder.get();
    }

    public AccessHelper() {
        // Takes whatever context IdsContextManager holds when getInstance is first called; the
        // context is not read again afterwards.
        accessManager = new UnifiedAccessManager(IdsContextManager.getContext());
    }

    public final AccessInfo buildAccessInfo(final String messageName) {
        final IdsContext context = IdsContextManager.getIdsContext();
        AccessInfo.Builder builder = new AccessInfo.Builder();
        builder.setUrl("/hiai/v3/ids").setSender("NativeIDS")
            .setReceiver("IDS").setMessageName(messageName)
            .setGrsServiceKey(getGrsServiceKey(context.getGrsServiceKey()))
            .setDeviceCategory(context.getDeviceCategory())
            .setDeviceId(context.getDeviceId().orElse(""))
            .setAk(context.getAk()).setSk(context.getSk())
            .setToken(context.getToken()).setLanguage(context.getLanguage())
            .setLocate(context.getLocate()).setAppVersion(context.getAppVersion())
            .setAppName(context.getAppName())
            .setExtensionHeadMap(context.getExtensionHeadMap());
        return builder.build();
    }

    public final void closeQuietly(final Closeable socket) {
        if (Objects.nonNull(socket)) {
            try {
                socket.close();
            } catch (IOException e) {
                IdsLog.error("AccessHelper", "close IOException");
            }
        }
    }

    /**
     * The finally block closes the first response on every path, including the early returns. A
     * retry response made inside handleTokenExpired is closed there. An IOException from sending
     * or parsing is logged and gives an empty Optional. So does an empty final result, including
     * the "" that a failed token refresh returns.
     */
    public final Optional<String> accessCloud(final AccessType accessType, final RequestBody body,
        final String messageName) {
        Optional<Response> optional = Optional.empty();
        try {
            // Every type other than TOKEN_URL, including INVALID if it were passed here, uses the
            // plain access call.
            if (accessType == AccessType.TOKEN_URL) {
                optional = accessManager.getAccessResponseWithToken(buildAccessInfo(messageName), body);
            } else {
                optional = accessManager.getAccessResponse(buildAccessInfo(messageName), body);
            }
            if (optional.isPresent()) {
                final String accessResult = ParseResponse.getInstance().parseResponse(optional.get(),
                    "/hiai/v3/ids", null);
                IdsLog.debug("AccessHelper", "accessResult:" + accessResult);
                // 校验result是否token过期，是的话则请求获取新token和访问一次
                final String result = handleTokenExpired(accessResult, messageName, body);
                if (TextUtils.isEmpty(result)) {
                    IdsLog.error("AccessHelper", "accessResult is empty");
                    return Optional.empty();
                }
                return Optional.of(result);
            }
            IdsLog.error("AccessHelper", "postJsonResult error");
            return Optional.empty();
        } catch (IOException e) {
            IdsLog.error("AccessHelper", "IOException error");
        } finally {
            optional.ifPresent(this::closeQuietly);
        }
        IdsLog.error("AccessHelper", "postJsonResult error");
        return Optional.empty();
    }

    public final AccessType getAccessType() {
        final IdsContext context = IdsContextManager.getIdsContext();
        if (Objects.isNull(context)) {
            return AccessType.INVALID;
        }
        // Token access needs both the access URL and the token to be non-null. If either is
        // missing, the request falls back to AK_SK.
        if (!Objects.isNull(context.getAccessUrl()) && !Objects.isNull(context.getToken())) {
            return AccessType.TOKEN_URL;
        }
        return AccessType.AK_SK;
    }

    public final String getGrsServiceKey(final String originGrsServiceKey) {
        IdsLog.info("AccessHelper", "getGrsServiceKey:" + originGrsServiceKey);
        // When an access URL is set, the mapping tables are skipped. For example, on a non-TV
        // device "dev" gives "ROOTDEV", an unknown "abc" gives "INITIATIVE_SET", and "dev" with an
        // access URL set gives "INITIATIVE_SET".
        if (IdsContextManager.getIdsContext() != null && IdsContextManager.getIdsContext().getAccessUrl() != null) {
            return "INITIATIVE_SET";
        }
        return ProductTypeUtil.isHomeVision()
            ? TV_SERVICE_KEYS.getOrDefault(originGrsServiceKey, "INITIATIVE_SET")
            : SERVICE_KEYS.getOrDefault(originGrsServiceKey, "INITIATIVE_SET");
    }

    /**
     * Returns the input unchanged when it is not a JSON object or has no integer errorCode,
     * because the JSONException is caught. It makes at most one retry and does not check the
     * retried result again.
     */
    public final String handleTokenExpired(String result, final String messageName,
        final RequestBody body) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int errorCode =  jsonObject.getInt("errorCode");
            // errorCode==40002表示token过期
            if (errorCode == 40002) {
                IdsLog.info("AccessHelper", "token expired, access cloud again");
                final Optional<Response> response = accessManager
                    .getNewTokenAndAccess(buildAccessInfo(messageName), body);
                if (response.isPresent()) {
                    // 再次解析
                    try {
                        result = ParseResponse.getInstance().parseResponse(response.get(), "/hiai/v3/ids", null);
                    } finally {
                        closeQuietly(response.get());
                    }
                } else {
                    // An empty string tells accessCloud that the refresh failed, and accessCloud
                    // turns it into an empty Optional.
                    return "";
                }
            } else {
                return result;
            }
        } catch (JSONException e) {
            IdsLog.error("AccessHelper", "parse response JSONException");
        }
        return result;
    }

    public final Optional<String> postRequestBody(final RequestBody body, final String messageName) {
        IdsLog.info("AccessHelper", "AccessHelper postJsonResult with requestBody");
        if (Objects.isNull(body)) {
            IdsLog.info("AccessHelper", "param check error");
            return Optional.empty();
        }
        AccessType accessType = getAccessType();
        if (accessType == AccessType.INVALID) {
            IdsLog.info("AccessHelper", "ids context error");
            return Optional.empty();
        }
        final IdsContext context = IdsContextManager.getIdsContext();
        if (Objects.isNull(context)) {
            IdsLog.error("AccessHelper", "ids context is null");
            return Optional.empty();
        }
        // The access URL must be set before accessCloud runs, because the manager uses it for the
        // request. The service key passed here goes through the same mapping as the key in
        // buildAccessInfo.
        accessManager.setAccessUrl(getGrsServiceKey(context.getGrsServiceKey()), context.getAccessUrl());
        return accessCloud(accessType, body, messageName);
    }

    public Optional<String> postJson(final String json, final String messageName) {
        IdsLog.info("AccessHelper", "AccessHelper postJsonResult with json");
        if (TextUtils.isEmpty(json)) {
            return Optional.empty();
        }
        // Empty or null JSON returns earlier, so a body is only created for non-empty text.
        final RequestBody body = RequestBodyProviders.create(JSON_MEDIA_TYPE, json);
        return postRequestBody(body, messageName);
    }
}
