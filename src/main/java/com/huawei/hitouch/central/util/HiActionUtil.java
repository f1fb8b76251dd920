/*
 * Static helpers that build and parse the JSON bodies used for server requests, validate input and
 * gate work on network state. getServerBody assembles a search body from NLP info, a selected text
 * entity, device location and service flags. queryH5Server checks that such a body has non-empty
 * nlpInfo and ENTITY before posting it asynchronously, and it reports rejected bodies through the
 * same H5ServerCallback that later receives the server response. The word-segment helpers extract
 * or strip the wordSeg part of NLP text, and removeFamousNames filters NAME entities. No state is
 * kept between calls.
 */
package com.huawei.hitouch.central.util;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.huawei.hiaction.httpclient.openapi.ICallback;
import com.huawei.hiaction.httpclient.openapi.Method;
import com.huawei.hiaction.httpclient.openapi.Request;
import com.huawei.hiaction.httpclient.util.HttpClientUtils;
import com.huawei.hitouch.central.bean.ServerResult;
import com.huawei.hitouch.central.common.CentralCallback;
import com.huawei.hitouch.common.data.HiActionSettings;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.common.util.NetworkUtil;
import com.huawei.hitouch.common.util.TraceServiceFlow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiActionUtil {
    private static final String TAG = "HiActionUtil";

    /**
     * get server request body.
     */
    public static String getServerBody(Context context, String nlpInfo, String text,
            String packageName) {
        JSONObject serverBody = new JSONObject();

        try {
            JSONObject requestBody = null;
            // nlpInfo, when given, must be a JSON object string. It becomes the base object;
            // otherwise the catch below swallows the error and "{}" is returned.
            if (nlpInfo != null && !TextUtils.isEmpty(nlpInfo)) {
                requestBody = new JSONObject(nlpInfo);
            }
            // text must itself be one JSON object. It is wrapped in a one-element array and stored
            // as ENTITY.DIGEST, and ENTITY is created when absent. For example, null nlpInfo with
            // text {"a":1} gives nlpInfo {"ENTITY":{"DIGEST":[{"a":1}]}}.
            if (!TextUtils.isEmpty(text)) {
                JSONArray entityArray = new JSONArray();
                entityArray.put(new JSONObject(text));
                if (requestBody == null) {
                    requestBody = new JSONObject();
                    JSONObject entity = new JSONObject();
                    requestBody.put("ENTITY", entity);
                }
                if (!requestBody.has("ENTITY")) {
                    requestBody.put("ENTITY", new JSONObject());
                }
                JSONObject entityObject = requestBody.optJSONObject("ENTITY");
                entityObject.put("DIGEST", entityArray);
            }
            // With neither nlpInfo nor text there is nothing to query, so null is returned instead
            // of a body. queryH5Server rejects such an empty body.
            if (requestBody == null) {
                return null;
            }
            serverBody.put("nlpInfo", requestBody);

            LogUtil.d(TAG, "request server to get  location ");
            long startTime = System.currentTimeMillis();
            // The lookup is timed and logged. refreshLocation is called only after the current
            // value has been read, so this body carries whatever location was available before the
            // refresh.
            LocationInfo locationInfo = LocationUtil.getLocationInfo(context);
            LogUtil.d(TAG, "get location cust " + (System.currentTimeMillis() - startTime));
            LocationUtil.refreshLocation();

            JSONObject location = new JSONObject();
            if (locationInfo == null) {
                // lat 91.0 and lng 181.0 are written when no location is available; both fall just
                // outside the valid ranges of ±90 and ±180.
                location.put("lat", 91.0);
                location.put("lng", 181.0);
            } else {
                Location location1 = locationInfo.location;
                if (location1 == null) {
                    location.put("lat", 91.0);
                    location.put("lng", 181.0);
                } else {
                    location.put("lat", location1.getLatitude());
                    location.put("lng", location1.getLongitude());
                }
                // cityName is added only when non-empty, even if the coordinates themselves were
                // missing.
                if (!TextUtils.isEmpty(locationInfo.cityName)) {
                    location.put("cityName", locationInfo.cityName);
                }
            }
            serverBody.put("location", location);
            serverBody.put("serviceFlag", HiActionSettings.getAllServerFlag(context));
            serverBody.put("appPackage", packageName);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getWeiBoServerBody JSONException: " + e);
        }
        return serverBody.toString();
    }

    /**
     * build a req body for phone handle.
     */
    public static String buildPhoneVerifyBody(int type, String phoneNumber, String verifyCode,
            String token) {
        // An empty phone number is left out. verifyCode and token are put as given, and
        // JSONObject.put with a null value drops the key instead of writing null.
        JSONObject body = new JSONObject();
        try {
            body.put("opType", type);
            if (!TextUtils.isEmpty(phoneNumber)) {
                body.put("phone", phoneNumber);
            }
            body.put("verifyCode", verifyCode);
            body.put("tokencode", token);
            body.put("sysver", HttpClientUtils.getSystemVer());
        } catch (JSONException e) {
            LogUtil.e(TAG, "getPhoneInfo JSONException: " + e);
        }
        return body.toString();
    }

    /**
     * build a req body for enable setting.
     */
    public static String buildDisableInfo(String oper, int type) {
        // For example, oper "on" with type 3 produces an object holding oper "on" and type 3, in
        // that insertion order.
        JSONObject data = new JSONObject();

        try {
            data.put("oper", oper);
            data.put("type", type);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getDisableInfo JSONException: " + e);
        }

        return data.toString();
    }

    /**
     * parse DisableType from req body.
     */
    public static int parseDisableType(String disableInfo) {
        // -1 results only when the string is not valid JSON. A valid object without a numeric type
        // yields optInt's default of 0.
        int type = -1;
        try {
            type = new JSONObject(disableInfo).optInt("type");
        } catch (JSONException e) {
            LogUtil.e(TAG, "getTypeFromDisableInfo JSONException: " + e);
        }
        return type;
    }

    /**
     * get operation when set card status enable or disable.
     */
    public static String getOperation(int enable) {
        // Only exactly 1 maps to "on"; 0, -1, 2 and every other value map to "off".
        return 1 == enable ? "on" : "off";
    }

    /**
     * check phone number if legal.
     */
    public static boolean isLegalPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // The first character must be a plus sign or a digit, and the rest only digits or
        // whitespace. "+86 123" passes, "12-34" fails, and a lone "+" passes because the tail may
        // be empty.
        Pattern pattern = Pattern.compile("^[\\+0-9][0-9\\s]*");
        return pattern.matcher(phoneNumber).matches();
    }

    /**
     * build a req body for phone.
     */
    public static String buildPhoneTypeInfo(String phoneNumber, String type) {
        // A null phone or type is dropped from the object by put, not written as null.
        JSONObject data = new JSONObject();

        try {
            data.put("phone", phoneNumber);
            data.put("type", type);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getDisableInfo JSONException: " + e);
        }

        return data.toString();
    }

    /**
     * check network availability, notify callback on failure.
     */
    public static boolean checkNetworkAvailable(Context context, CentralCallback centralCallback) {
        // Reports error code 100 with no message to the callback when offline; the callback is
        // optional.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogUtil.w(TAG, "network is unavailable, ignore");
            if (centralCallback != null) {
                centralCallback.onError(100, null);
            }
            return false;
        }
        return true;
    }

    /**
     * check network availability, notify callback with an error message on failure.
     */
    public static boolean checkNetworkOrFail(Context context, CentralCallback centralCallback) {
        // Same test as checkNetworkAvailable, but it reports code 520 with a message instead of
        // 100 with null, and it logs at error level.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogUtil.e(TAG, "network is unavailable");
            if (centralCallback != null) {
                centralCallback.onError(520, "network is unavailable");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns a new JSON string holding only the wordSeg object of the input, so
     * {"wordSeg":{...},"x":1} becomes {"wordSeg":{...}}. It gives null for empty input, for
     * non-JSON input, or when wordSeg is missing or is not an object.
     */
    private static String extractWordSeg(String data) {
        JSONObject wordSeg;
        JSONObject extractedResult = null;
        if (data == null || TextUtils.isEmpty(data)) {
            LogUtil.w(TAG, "nlp text is null, ignore.");
        } else {
            try {
                wordSeg = new JSONObject(data).optJSONObject("wordSeg");
                if (wordSeg != null) {
                    extractedResult = new JSONObject();
                    extractedResult.put("wordSeg", wordSeg);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "getNlpAnalyzeWords JSONException: " + e);
                return null;
            }
        }
        return extractedResult != null ? extractedResult.toString() : null;
    }

    /**
     * callback word seg info.
     */
    public static void packageNlpWords(String nlpText, CentralCallback cardCallback, int getWord) {
        // Calls onDivide once on each path. It passes code 108 with an empty string when there are
        // no word segments. Otherwise it passes code 0 with the segments plus a get_word field, or
        // code 0 with the segments alone if adding that field fails.
        String wordSegs = HiActionUtil.extractWordSeg(nlpText);
        LogUtil.d(TAG, "nlpWords = " + wordSegs);
        if (TextUtils.isEmpty(wordSegs)) {
            cardCallback.onDivide(108, "");
            return;
        }
        JSONObject nlp = null;
        try {
            nlp = new JSONObject(wordSegs);
            nlp.put("get_word", getWord);
        } catch (JSONException e) {
            LogUtil.e(TAG, "packageNlpAnalyzeWords JSONException.");
            cardCallback.onDivide(0, wordSegs);
            return;
        }
        cardCallback.onDivide(0, nlp.toString());
    }

    /**
     * Returns the input with its top-level wordSeg key removed, or null for empty or non-JSON
     * input. Input without wordSeg comes back re-serialized but otherwise unchanged.
     */
    public static String removeWordSeg(String data) {
        if (TextUtils.isEmpty(data)) {
            LogUtil.w(TAG, "removeWordSegForNlp: nlp text is null, ignore.");
            return null;
        }

        try {
            JSONObject jsonObj = new JSONObject(data);
            jsonObj.remove("wordSeg");
            return jsonObj.toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, "getWordSegFromNlp JSONException: " + e);
        }

        return null;
    }

    /**
     * query server.
     */
    public static void queryH5Server(String body, CentralCallback callback, String packageName) {
        TraceServiceFlow.print("HiActionUtil", "TraceFlow.addCardFlow", "Query card information from h5 server.");
        // The callback is created first so every rejection below reaches the caller through the
        // same onFail path as a server failure, each with code 400.
        ICallback serverCallback = new H5ServerCallback(packageName, callback);
        if (TextUtils.isEmpty(body)) {
            LogUtil.d("ServerUtil", "queryH5FromServer, but request body is null, do not request server");
            serverCallback.onFail(400, "request body is null");
            return;
        }
        try {
            JSONObject bodyJson = new JSONObject(body);
            String nlpInfo = bodyJson.optString("nlpInfo");
            // optString turns a nested object into its JSON text, so an empty object reads as "{}"
            // and is rejected just like a missing key.
            if (TextUtils.isEmpty(nlpInfo) || TextUtils.equals("{}", nlpInfo)) {
                LogUtil.d("ServerUtil", "queryH5FromServer, but nlp info is null, do not request server");
                serverCallback.onFail(400, "nlp info is null");
                return;
            }
            JSONObject nlpJson = new JSONObject(nlpInfo);
            // For example, nlpInfo {"ENTITY":{}} is rejected here, while
            // {"ENTITY":{"DIGEST":[...]}} passes on to the request.
            String digestInfo = nlpJson.optString("ENTITY");
            if (TextUtils.isEmpty(digestInfo) || TextUtils.equals("{}", digestInfo)) {
                LogUtil.d("ServerUtil", "queryH5FromServer, but entity info is null, do not request server");
                serverCallback.onFail(400, "nlp entity info is null");
                return;
            }
        } catch (JSONException e) {
            LogUtil.d("ServerUtil", "queryH5FromServer JSONException :" + e);
            serverCallback.onFail(400, "request body is invalid");
            return;
        }

        // Only a body that passed every check is posted. The response is parsed as ServerResult
        // and delivered to serverCallback asynchronously, so this method returns before any result
        // arrives.
        new Request().setUrl("https://card-server.example/v1/search").setMethod(Method.POST).setRequestBody(body)
            .asyncSend(ServerResult.class, serverCallback);
    }

    /**
     * Returns null for null or blank input; otherwise it form-encodes the string as UTF-8, so "a
     * b/c" becomes "a+b%2Fc".
     */
    static String encodeUrl(String url) {
        String encodedUrl = null;
        if (url == null || url.trim().length() <= 0) {
            return encodedUrl;
        }

        try {
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "getURLEncoder UnsupportedEncodingException: " + e);
        }

        return encodedUrl;
    }

    /**
     * remove famous names from the nlp entity.
     */
    public static String removeFamousNames(String data, List<String> famousNames) {
        // Rebuilds ENTITY.NAME, keeping in their original order only the entries whose
        // standardName is not in famousNames. Names [A, B, C] with famous [B] leave [A, C]. Empty
        // input gives null, a null or empty list returns the input untouched, and input without
        // ENTITY or NAME comes back re-serialized.
        LogUtil.d(TAG, "removeFamousForNlp enter. ");
        if (TextUtils.isEmpty(data)) {
            LogUtil.w(TAG, "removeFamousForNlp: nlp text is null, ignore.");
            return null;
        }

        if (famousNames == null || famousNames.isEmpty()) {
            LogUtil.d(TAG, "removeFamousForNlp: nlp text has no famous.");
            return data;
        }

        try {
            JSONObject jsonObj = new JSONObject(data);
            if (jsonObj.has("ENTITY")) {
                JSONObject entityObj = jsonObj.getJSONObject("ENTITY");
                if (entityObj.has("NAME")) {
                    JSONArray names = entityObj.getJSONArray("NAME");
                    LogUtil.d(TAG, "removeFamousForNlp ,names length:" + names.length());
                    JSONArray newNames = new JSONArray();
                    int newNamesIndex = 0;
                    JSONObject name;

                    for (int i = 0, length = names.length(); i < length; i++) {
                        name = (JSONObject) names.get(i);
                        String standardName = name.optString("standardName");
                        if (famousNames.contains(standardName)) {
                            LogUtil.d(TAG, "removeFamousForNlp in remove Famous: " + standardName);
                        } else {
                            // newNamesIndex is the next free slot, so the kept names stay
                            // contiguous with no gaps where removed ones were.
                            newNames.put(newNamesIndex, name);
                            newNamesIndex++;
                        }
                    }
                    entityObj.put("NAME", newNames);
                }
            }
            return jsonObj.toString();
        } catch (JSONException e) {
            // On a JSON error the original string is returned rather than a partly filtered one.
            LogUtil.e(TAG, "removeFamousForNlp JSONException: " + e);
        }

        return data;
    }
}
