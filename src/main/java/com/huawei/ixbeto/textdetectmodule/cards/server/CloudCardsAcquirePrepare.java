/*
 * Builds the JSON request body for a card server from an NLP result string and an optional digest,
 * and separately strips listed famous names from NLP output. getWeiBoServerBody drops the word
 * segmentation from a copy of the NLP JSON and merges the digest under ENTITY. It adds the
 * concatenated words as FULLTEXT, then attaches the device location, a service flag chosen by
 * which package is installed, and the caller's package name. All helpers are static and share no
 * state, and most parse failures are logged and yield an empty, null or partial result rather than
 * propagating.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;
import com.huawei.ixbeto.hitouchcommon.common.util.LocationUtil;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudCardsAcquirePrepare {
    private static final String TAG = "CloudCardsAcquirePrepare";

    private CloudCardsAcquirePrepare() {
    }

    /**
     * Concatenates wordSeg.words with no separator, so ["New","York"] gives "NewYork"; a missing
     * key or bad JSON is logged and returns whatever was appended before the failure, possibly "".
     */
    private static String getFullTextFromNlpWordSeg(String nlpJson) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(nlpJson)) {
            return stringBuilder.toString();
        }
        try {
            JSONObject nlpJsonObj = new JSONObject(nlpJson);
            JSONArray words = nlpJsonObj.getJSONObject("wordSeg").getJSONArray("words");
            int len = words.length();
            for (int i = 0; i < len; i++) {
                stringBuilder.append(words.getString(i));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "getWordSegFromNlp JSONException error");
        }
        return stringBuilder.toString();
    }

    @NonNull
    private static JSONObject getJsonObjectL(LocationUtil.GeocodeBean geocodeBean) throws JSONException {
        JSONObject jsonObjectL = new JSONObject();
        // With no bean, only the coordinates 91 and 181 are written; both lie just outside the
        // valid latitude and longitude ranges.
        if (geocodeBean == null) {
            jsonObjectL.put("lat", 91.0);
            jsonObjectL.put("lng", 181.0);
        } else {
            Location location = geocodeBean.getLocation();
            // A bean without a fix still contributes its city below.
            if (location == null) {
                jsonObjectL.put("lat", 91.0);
                jsonObjectL.put("lng", 181.0);
            } else {
                jsonObjectL.put("lat", location.getLatitude());
                jsonObjectL.put("lng", location.getLongitude());
            }

            if (!TextUtils.isEmpty(geocodeBean.getCity())) {
                jsonObjectL.put("cityName", geocodeBean.getCity());
            }
        }
        return jsonObjectL;
    }

    /**
     * Returns null only when both strings are empty; otherwise the digest, parsed as one object,
     * goes into a one-element array at ENTITY.DIGEST, creating ENTITY and the outer object when
     * absent. An invalid NLP or digest string throws to the caller.
     */
    private static JSONObject getNlpJsonData(String nlpJson, String digest) throws JSONException {
        JSONObject nlpJsonData = null;
        if (!TextUtils.isEmpty(nlpJson)) {
            nlpJsonData = new JSONObject(nlpJson);
        }
        if (!TextUtils.isEmpty(digest)) {
            JSONArray jsonArray = new JSONArray();
            JSONObject textSummaryObj = new JSONObject(digest);
            jsonArray.put(textSummaryObj);
            if (null == nlpJsonData) {
                nlpJsonData = new JSONObject();
                nlpJsonData.put("ENTITY", new JSONObject());
            }
            if (!nlpJsonData.has("ENTITY")) {
                nlpJsonData.put("ENTITY", new JSONObject());
            }
            nlpJsonData.optJSONObject("ENTITY").put("DIGEST", jsonArray);
        }
        return nlpJsonData;
    }

    /**
     * Returns null if nlpJson is not valid JSON, and the parsed object unchanged when ENTITY or
     * ENTITY.NAME is missing. Kept names are re-indexed densely through count, so names A, B, C
     * with B famous become [A, C] with no gap.
     */
    private static JSONObject getRemoveFamousJson(String nlpJson, List<String> famousList) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(nlpJson);
            if (!jsonObject.has("ENTITY")) {
                return jsonObject;
            }
            JSONObject entityJsonObj = jsonObject.getJSONObject("ENTITY");
            if (!entityJsonObj.has("NAME")) {
                return jsonObject;
            }
            JSONArray names = entityJsonObj.getJSONArray("NAME");
            Logger.info(TAG, "removeFamousForNlp ,names length:" + names.length());
            JSONArray includeFamousNames = new JSONArray();
            for (int i = 0, count = 0, length = names.length(); i < length; i++) {
                JSONObject name = names.getJSONObject(i);
                String standardName = name.optString("standardName");
                // A name also matches when its middle dots, swapped for bullets, appear in the
                // list, so either spelling of a separated name is removed.
                if (famousList.contains(standardName) || famousList.contains(standardName.replaceAll("·", "•"))) {
                    Logger.info(TAG, "removeFamousForNlp in remove Famous: " + standardName);
                    continue;
                }
                includeFamousNames.put(count, name);
                count++;
            }
            entityJsonObj.put("NAME", includeFamousNames);
        } catch (JSONException e) {
            Logger.error(TAG, "removeFamousForNlp JSONException");
        }
        return jsonObject;
    }

    /**
     * The ixbeto package takes precedence over scanner. If neither is installed the flag is "".
     */
    private static String getServiceFlag(Context context) {
        // The first package is checked first, so when both are installed its stored settings flag
        // wins over the fixed string.
        if (PackageInstallChecker.isPackageInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto")) {
            return HiActionSettings.getAllServerFlag(context);
        } else if (PackageInstallChecker.isPackageInstalled(BaseAppUtil.getContext(), "com.huawei.scanner")) {
            return "0011111111111111111111111111111111111111111111111111111111111111";
        }
        return "";
    }

    /**
     * Create body of server request.
     *
     * @param context     context
     * @param nlpJson     nlp json string.
     * @param summaryJson digest json string.
     * @return body json string
     */
    public static String getWeiBoServerBody(Context context, String nlpJson, String summaryJson, String packageName) {
        JSONObject jsonBody = new JSONObject();
        // Word segmentation is stripped only from the copy sent as nlpInfo, while fullText below
        // is still read from the original nlpJson, which keeps wordSeg.
        String nlpWithoutWordSeg = removeWordSegForNlp(nlpJson);
        try {
            JSONObject nlpInfoJson = getNlpJsonData(nlpWithoutWordSeg, summaryJson);
            // Null means neither usable NLP JSON nor a digest was given; invalid NLP text also
            // becomes null in removeWordSegForNlp, so no body is built.
            if (nlpInfoJson == null) {
                return "";
            }
            String fullText = getFullTextFromNlpWordSeg(nlpJson);
            Logger.info(TAG, "body fullText:" + fullText);
            // The ENTITY check also guards isTransmitTo3rd, which reads ENTITY without a null
            // check.
            if (!TextUtils.isEmpty(fullText) && nlpInfoJson.optJSONObject("ENTITY") != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject textSummaryObj = new JSONObject();
                textSummaryObj.put("text", fullText);
                textSummaryObj.put("gps", isTransmitTo3rd(nlpInfoJson) ? 1 : 0);
                jsonArray.put(textSummaryObj);
                nlpInfoJson.optJSONObject("ENTITY").put("FULLTEXT", jsonArray);
            }
            jsonBody.put("nlpInfo", nlpInfoJson);
            Logger.info(TAG, "request server to get location");
            long nowTime = System.currentTimeMillis();
            // The location lookup runs inline, so its elapsed milliseconds are logged.
            LocationUtil.GeocodeBean geocodeBean = LocationUtil.getCurrentGeocodeBean(context);
            Logger.info(TAG, "get location cust " + (System.currentTimeMillis() - nowTime));
            jsonBody.put("location", getJsonObjectL(geocodeBean));
            jsonBody.put("serviceFlag", getServiceFlag(context));
            jsonBody.put("appPackage", packageName);
        } catch (JSONException jsonException) {
            // Keys added before the failure stay in the returned body, so a partly filled object
            // can be returned.
            Logger.error(TAG, "getWeiBoServerBody JSONException");
        }
        return jsonBody.toString();
    }

    private static boolean isTransmitTo3rd(JSONObject nlpJson) {
        boolean isOpentGps = LocationUtil.isOpenGps();
        // gps is flagged only when gps is on and nlp found a location entity.
        boolean isGetLocationFromNlp = nlpJson.optJSONObject("ENTITY").has("LOCATION");
        Logger.debug(TAG, "isOpenGps: " + isOpentGps + ",isGetLocationFromNlp:" + isGetLocationFromNlp);
        return isOpentGps && isGetLocationFromNlp;
    }

    /**
     * Remove famous name stuff for nlp json.
     *
     * @param nlpJson    nlp json string, which from nlp
     * @param famousList famous list
     * @return nlp json without famous names.
     */
    public static String removeFamousForNlp(String nlpJson, List<String> famousList) {
        Logger.info(TAG, "removeFamousForNlp enter. ");
        // Empty input gives "", a missing or empty famous list returns the input untouched, and
        // invalid JSON makes the helper return null so the original string comes back.
        if (TextUtils.isEmpty(nlpJson)) {
            Logger.warn(TAG, "removeFamousForNlp: nlp text is null, ignore.");
            return "";
        }

        if (famousList == null || famousList.isEmpty()) {
            Logger.info(TAG, "removeFamousForNlp: nlp text has no famous.");
            return nlpJson;
        }
        String resultJson = nlpJson;
        JSONObject jsonObject = getRemoveFamousJson(nlpJson, famousList);
        if (jsonObject != null) {
            resultJson = jsonObject.toString();
        }
        return resultJson;
    }

    /**
     * Returns null on empty or invalid input, which makes getNlpJsonData ignore the NLP part.
     */
    private static String removeWordSegForNlp(String nlpJson) {
        if (TextUtils.isEmpty(nlpJson)) {
            Logger.warn(TAG, "removeWordSegForNlp: nlp text is null, ignore.");
            return null;
        }
        String resultJson = null;
        try {
            JSONObject jsonObject = new JSONObject(nlpJson);
            jsonObject.remove("wordSeg");
            resultJson = jsonObject.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "getWordSegFromNlp JSONException error");
        }
        return resultJson;
    }
}
