/*
 * Sends a picture to a remote translation service and turns the reply into translated text
 * regions. uploadBitmap checks the inputs and JPEG-compresses and Base64-encodes the image. If the
 * static app id or key is empty, it first fetches them from the key service through an RxJava
 * stream; otherwise it goes straight to a signed OkHttp form POST. Both paths report back through
 * the ResultCallBack. The id, key, memory-priority flag and the most recently built OkHttpClient
 * are static and shared by every caller, and cancelNet works on that latest client.
 * parseTranslateResult turns the JSON reply into PicTranslateResult rectangles and texts, while
 * configLanguage and getRequestParams build parameter maps for callers.
 */
package com.huawei.scanner.translatepicmodule.process.pictranslate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;
import com.huawei.base.b.a_2;
import com.huawei.base.b.b;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.business.ThirdPartyHostUtil;
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;
import com.huawei.scanner.basicmodule.util.picture.ImageUtils;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.basicmodule.util.report.OperationReporter;
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper;
import com.huawei.scanner.networkmodule.cetificate.HuaweiOpenSSLSocketFactory;
import com.huawei.scanner.networkmodule.cetificate.HuaweiTrustManagerImpl;
import com.huawei.scanner.translatepicmodule.interf.PicTranslateInterface;
import com.huawei.scanner.translatepicmodule.util.PictureTranslateRequestUtil;
import com.huawei.scanner.translatepicmodule.util.network.TranslateNetworkApiForPic;
import com.huawei.scanner.translatepicmodule.util.network.bean.EncryptionResultForPic;
import com.huawei.scanner.translatepicmodule.util.network.bean.YouDaoResultForPic;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

// 图片翻译入口角色
public class PicTranslateHandler {
    private static final String TAG = "PicTranslateHandler";

    private static final String OKHTTP_REQUEST_CANCEL = "Canceled";

    private static final String OKHTTP_REQUEST_TIMEOUT = "timeout";

    private static final String OKHTTP_REQUEST_FAILED = "get translate result onFailure: ";

    private static final String OKHTTP_REQUEST_UNABLE_TO_RESOLVE_HOST = "Unable to resolve host";

    /**
     * Reply code the key step needs; any other code fails the key step and reports that code.
     */
    private static final String AUTH_SUCCESS = "0000000000";

    private static final int INDEX_FIRST = 0;

    private static final int INDEX_SECOND = 1;

    private static final int INDEX_THIRD = 2;

    private static final int INDEX_FOURTH = 3;

    private static final int ARRAY_LENGTH = 4;

    /**
     * Connect and read timeout of each translate client, in milliseconds, so 8 seconds.
     */
    private static final int TIME_OUT = 8000;

    private static final String FROM = "from";

    private static final String TO = "to";

    private static final String SOURCE_LANGUAGE = "srcLanguage";

    private static final String DESTINY_LANGUAGE = "dstLanguage";

    /**
     * JPEG quality used both by uploadBitmap's encoding and by getRequestParams' size-limited
     * image.
     */
    private static final int BITMAP_QUALITY = 65;

    /**
     * Passed as the limit to ImageUtils.getLimitedSizeImage in getRequestParams.
     */
    private static final int BITMAP_LIMIT_SIZE = 500;

    /**
     * Initial capacity of the form-field map, which holds the caller's entries plus eight fixed
     * fields.
     */
    private static final int DEFAULT_PARAMETERS = 16;

    private static final String OCR_RES_VALUE = "composite";

    private static final String OCR_SIGN_TYPE_VALUE = "v2";

    private static final String OCR_UPLOAD_TYPE_VALUE = "1";

    private static final String OCR_Q = "q";

    private static final String OCR_RES = "res";

    private static final String UPLOAD_IMAGE = "photo";

    private static final String OCR_SIGN = "sign";

    private static final String OCR_SIGN_TYPE = "signType";

    private static final String OCR_TYPE = "type";

    private static final String OCR_APP_KEY = "appKey";

    private static final String OCR_SALT = "salt";

    private static final String SERVER_RENDER = "render";

    private static final String SERVER_RENDER_FLAG = "1";

    private static final int SUCCESS_CODE = 200;

    private static final int MIN_PARAMETERS = 2;

    /**
     * Divisor that turns the JPEG byte count into whole kilobytes for the debug line, so 70000
     * bytes shows as 68kb.
     */
    private static final int BYTE_LENGTH = 1024;

    /**
     * Resolved from the Koin container once, when the class is initialised.
     */
    private static OperationReporter operationReporter = KoinJavaComponent.get(OperationReporter.class);

    /**
     * Replaced by every getTranslateRequest call and null until the first translate request, which
     * is why cancelNet checks it.
     */
    private static OkHttpClient sOkHttpClient;

    /**
     * Cached app id from the key service, sent as the appKey form field and used in the sign
     * input; while it is empty, uploadBitmap asks for keys first.
     */
    private static String sAppId;

    /**
     * Cached secret that goes only into the SHA-256 sign input and is never sent as a field of its
     * own.
     */
    private static String sAppKey;

    private static final int MAX_IDLE_CONNECTION = 5;

    private static final int MEMORY_PRIORITY_KEEP_ALIVE_SECONDS = 20;

    /**
     * Read by getCustomConnectionPool each time a client is built, so a change takes effect from
     * the next translate request.
     */
    private static boolean isMemoryPriority;

    private PicTranslateHandler() { }

    /**
     * 图片翻译核心逻辑
     *
     * @param param          请求参数
     * @param bitmap         bitmap
     * @param resultCallBack resultCallBack
     * @param context        context
     */
    public static void uploadBitmap(Map<String, String> param, Bitmap bitmap,
        PicTranslateInterface.ResultCallBack resultCallBack, Context context) {
        // A null or empty map or an empty bitmap ends the call without any callback.
        if (!isParametersLegal(param, bitmap)) {
            return;
        }
        Bitmap imageBitmap = Bitmap.createBitmap(bitmap);
        // The derived bitmap is the one that gets compressed, so it is checked too; an empty one
        // also returns without calling resultCallBack.
        if (BitmapUtil.isEmptyBitmap(imageBitmap)) {
            a_2.error(TAG, "innerBitmap is null or recycled");
            return;
        }
        // The async paths get this copy, so later changes the caller makes to its own map do not
        // reach the request.
        Map<String, String> paramCopy = new HashMap<>(param);
        String imageString = getBitmapString(imageBitmap, Base64.DEFAULT);
        // Keys are fetched only while either cached value is empty; once both are set, later
        // uploads skip the key request.
        if (TextUtils.isEmpty(sAppId) || TextUtils.isEmpty(sAppKey)) {
            requestPicTranslateKey(paramCopy, resultCallBack, imageString, context);
        } else {
            requestPicTranslateResult(paramCopy, resultCallBack, imageString, context);
        }
    }

    private static boolean isParametersLegal(Map<String, String> param, Bitmap bitmap) {
        if (param == null || param.isEmpty() || BitmapUtil.isEmptyBitmap(bitmap)) {
            a_2.error(TAG, "params is null!");
            return false;
        }
        return true;
    }

    /**
     * Base64.DEFAULT from uploadBitmap inserts line breaks into the string, unlike the NO_WRAP
     * encoding in getRequestParams.
     */
    private static String getBitmapString(Bitmap bitmap, int flag) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY, baos);
        byte[] bitmapByte = baos.toByteArray();
        a_2.debug(TAG, "bitmap=(" + bitmap.getWidth() + "," + bitmap.getHeight() + ")");
        long base64Start = System.currentTimeMillis();
        String encodeImage = Base64.encodeToString(bitmapByte, flag);

        a_2.debug(TAG, "bitmap size: " + (bitmapByte.length / BYTE_LENGTH) +
            "kb,base64 consumedTime = " + (System.currentTimeMillis() - base64Start));
        return encodeImage;
    }

    public static boolean isMemoryPriority() {
        return isMemoryPriority;
    }

    public static void setMemoryPriority(boolean memoryPriority) {
        isMemoryPriority = memoryPriority;
    }

    private static void requestPicTranslateKey(Map<String, String> param,
        PicTranslateInterface.ResultCallBack resultCallBack, String imageString, Context context) {
        a_2.info(TAG, "requestPicTranslateKey");
        TranslateNetworkApiForPic networkApi = new TranslateNetworkApiForPic();
        // The key reply is handled on the main thread, so callbacks from this stream run there,
        // while the translate callbacks later run on OkHttp's threads.
        networkApi.requestServer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<YouDaoResultForPic>() {
                @Override
                public void accept(YouDaoResultForPic youDaoResultForPic) throws Exception {
                    // A non-success code fails the request with the key error result and leaves
                    // the cached values as they were.
                    if (!AUTH_SUCCESS.equals(youDaoResultForPic.getCode())) {
                        resultCallBack.resultCallback("network_error_youdao_key", false);
                        operationReporter.reportHttpOrSdkErrorCode("you_dao_key", youDaoResultForPic.getCode());
                        a_2.error(TAG, "requestPicTranslateKey: failed");
                        return;
                    }
                    EncryptionResultForPic encryptionResult = youDaoResultForPic.getResult();
                    // The pair is cached for all later uploads; if either value is empty, the
                    // callback fails now and the next uploadBitmap asks the key service again.
                    sAppId = encryptionResult.getAppId();
                    sAppKey = encryptionResult.getAppKey();

                    if (TextUtils.isEmpty(sAppId) || TextUtils.isEmpty(sAppKey)) {
                        resultCallBack.resultCallback("network_error_youdao_key", false);
                        a_2.error(TAG, "get key and id failed");
                    } else {
                        // Goes on with the same copied params and encoded image, so the picture is
                        // encoded only once.
                        requestPicTranslateResult(param, resultCallBack, imageString, context);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Stream errors end with the same key error result as a failed reply code.
                    a_2.error(TAG, "connect server error: " + b.cl(throwable.getMessage()));
                    resultCallBack.resultCallback("network_error_youdao_key", false);
                }
            });
    }

    private static void requestPicTranslateResult(Map<String, String> param,
        PicTranslateInterface.ResultCallBack resultCallBack, String imageString, Context context) {
        // getTranslateRequest also builds the new sOkHttpClient, so it must run before newCall
        // below reads that static field.
        Request request = getTranslateRequest(param, imageString);
        // The elapsed time is reported in both outcomes, measured from here.
        long start = System.currentTimeMillis();
        OkHttp3Instrumentation.newCall(sOkHttpClient, request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                operationReporter.reportStepTimeRequired("pic_translate_screen_full",
                    System.currentTimeMillis() - start);
                // 除了cancel和timeout的连接失败，也需要走回调的onFailure逻辑
                if (TextUtils.equals(OKHTTP_REQUEST_CANCEL, e.getMessage())) {
                    a_2.info(TAG, OKHTTP_REQUEST_FAILED + OKHTTP_REQUEST_CANCEL);
                    resultCallBack.resultCallback("network_cancel_translate", false);
                } else if (TextUtils.equals(OKHTTP_REQUEST_TIMEOUT, e.getMessage())) {
                    a_2.info(TAG, OKHTTP_REQUEST_FAILED + OKHTTP_REQUEST_TIMEOUT);
                    resultCallBack.resultCallback(OKHTTP_REQUEST_FAILED, false);
                } else if (e.getMessage() != null && e.getMessage().contains(OKHTTP_REQUEST_UNABLE_TO_RESOLVE_HOST)) {
                    a_2.info(TAG, OKHTTP_REQUEST_FAILED + OKHTTP_REQUEST_UNABLE_TO_RESOLVE_HOST);
                    resultCallBack.resultCallback(OKHTTP_REQUEST_FAILED, false);
                } else {
                    resultCallBack.resultCallback("failed connect", false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                operationReporter.reportStepTimeRequired("pic_translate_screen_full",
                    System.currentTimeMillis() - start);
                // The response is closed in finally, so it is released even if reading or parsing
                // the body throws.
                try {
                    okHttpResponseHandler(response, resultCallBack, context);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Caller entries are copied first and the fixed fields are written after them, so on a key
     * clash the fixed value wins. The same millisecond value goes into both the salt field and the
     * sign input, so the two must stay equal. With salt 12345, the sign is SHA-256 of appId, then
     * getOriginCharacter(image), then "12345", then appKey.
     */
    private static Request getTranslateRequest(Map<String, String> param, String imageString) {

        Map<String, String> urlParam = new HashMap<>(DEFAULT_PARAMETERS);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            urlParam.put(entry.getKey(), entry.getValue());
        }
        long nowTime = System.currentTimeMillis();
        urlParam.put(OCR_RES, OCR_RES_VALUE);
        // 请求结果是否包含文字块的图片数据
        urlParam.put(SERVER_RENDER, SERVER_RENDER_FLAG);
        urlParam.put(OCR_SIGN_TYPE, OCR_SIGN_TYPE_VALUE);
        // q必须是图片base64字符串 type=1
        urlParam.put(OCR_TYPE, OCR_UPLOAD_TYPE_VALUE);
        urlParam.put(OCR_APP_KEY, sAppId);
        urlParam.put(OCR_Q, imageString);
        urlParam.put(OCR_SALT, String.valueOf(nowTime));
        String urlAfterOriginNotAfterEncode =
            sAppId + PictureTranslateRequestUtil.getOriginCharacter(imageString) + nowTime + sAppKey;
        String urlEncode = PictureTranslateRequestUtil.getSha256Encryption(urlAfterOriginNotAfterEncode);
        urlParam.put(OCR_SIGN, urlEncode);
        // 超时设置
        sOkHttpClient = new OkHttpClient.Builder()
            .sslSocketFactory(new HuaweiOpenSSLSocketFactory(), new HuaweiTrustManagerImpl())
            .connectionPool(getCustomConnectionPool()).connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
        // FormBody URL-encodes every field, including the large Base64 image, which matches the
        // form-urlencoded header below.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : urlParam.entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        // The endpoint is looked up from the host configuration file on each request.
        String url = ThirdPartyHostUtil.getValue("youdao", "youdao_server.json");
        return OkHttp3Instrumentation.build(new Request.Builder().url(url).post(formBodyBuilder.build())
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"));
    }

    /**
     * With memory priority, the pool keeps at most 5 idle connections for 20 seconds each;
     * otherwise it uses OkHttp's default pool.
     */
    private static ConnectionPool getCustomConnectionPool() {
        a_2.info(TAG, "get custom connection pool with memory priority : " + isMemoryPriority);
        return isMemoryPriority
            ? new ConnectionPool(MAX_IDLE_CONNECTION, MEMORY_PRIORITY_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS)
            : new ConnectionPool();
    }

    private static void okHttpResponseHandler(Response response, PicTranslateInterface.ResultCallBack resultCallBack,
        Context context) throws IOException {
        String windowModeReportString = WindowModeReportHelper.getDefaultWindowModeReportString();
        if (context instanceof Activity) {
            windowModeReportString = WindowModeReportHelper.getDefaultWindowModeReportString();
        }
        // The usage report goes out for every response code, before the branch below.
        BasicReporterUtil.reportCommon(context, ConstantValue.SceneId.TRANSLATION_RESULT_USAGE.getId(),
            String.format(Locale.ENGLISH, "{transmode:response,response:\"%s\",model:\"%s\"}", response.code(),
                windowModeReportString));
        a_2.info(TAG, "response code: " + response.code());
        // 200 passes the body to resultCallBack. Other 2xx codes are reported as error codes and
        // end with a failed callback, and non-2xx codes produce just the usage report above.
        if (response.isSuccessful()) {
            switch (response.code()) {
                case SUCCESS_CODE:

                    // The body can be read only once; the parsed list only decides the boolean,
                    // while the raw JSON string is what the callback receives.
                    String resultStr = response.body().string();
                    ArrayList<PicTranslateResult> resList = parseTranslateResult(resultStr);
                    // The flag is false when parsing returns null for bad JSON or returns an empty
                    // list, and true when at least one region is parsed.
                    boolean isShowToast = resList != null && resList.size() > 0;
                    resultCallBack.resultCallback(resultStr, isShowToast);
                    break;
                default:
                    // 统计场景：截屏翻译
                    operationReporter.reportHttpOrSdkErrorCode("pic_translate_screen_full",
                        String.valueOf(response.code()));
                    resultCallBack.resultCallback("failed connect", false);
                    break;
            }
        }
    }

    /**
     * Cancels all queued and running calls on the client built by the latest request; those calls
     * then reach onFailure.
     */
    public static void cancelNet() {
        if (sOkHttpClient != null) {
            sOkHttpClient.dispatcher().cancelAll();
        }
    }

    /**
     * Returns null when the text is not a JSON object with a "resRegions" array, otherwise a list
     * that may be empty. A region is added only after all three strings are read, so a region with
     * a missing field, or with an empty boundingBox, is dropped. A malformed box alone still keeps
     * the region, only without a rectangle.
     */
    public static ArrayList<PicTranslateResult> parseTranslateResult(String json) {
        ArrayList<PicTranslateResult> list = new ArrayList<>();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("resRegions");
        } catch (JSONException e) {
            a_2.debug(TAG, "parseTranslateResult exception:" + e.getMessage());
            return null;
        }

        int len = jsonArray.length();
        for (int i = INDEX_FIRST; i < len; i++) {
            PicTranslateResult result = new PicTranslateResult();
            try {
                String rects = jsonArray.getJSONObject(i).getString("boundingBox");
                a_2.debug(TAG, "parseTranslateResult boundingBox:" + rects);
                if (!TextUtils.isEmpty(rects)) {
                    setBoundingBoxRect(rects.split(","), result);

                    String orgText = jsonArray.getJSONObject(i).getString("context");
                    a_2.debug(TAG, "parseTranslateResult context:" + orgText);
                    result.setOrgText(orgText);

                    String translateText = jsonArray.getJSONObject(i).getString("tranContent");
                    a_2.debug(TAG, "parseTranslateResult tranContent:" + translateText);
                    result.setTranslateText(translateText);

                    a_2.debug(TAG, result.getTranslateText());
                    list.add(result);
                } else {
                    a_2.debug(TAG, "parseTranslateResult boundingBox is null!!!");
                }
            } catch (JSONException e) {
                a_2.debug(TAG, "parseTranslateResult:" + e.getMessage());
            }
        }
        return list;
    }

    /**
     * Uses the keys "from" and "to", unlike the srcLanguage and dstLanguage keys of
     * getRequestParams.
     */
    public static Map<String, String> configLanguage(String from, String to) {
        Map<String, String> param = new HashMap<>(MIN_PARAMETERS);
        param.put(FROM, from);
        param.put(TO, to);
        return param;
    }

    /**
     * On invalid input this returns an empty map rather than null.
     */
    public static Map<String, String> getRequestParams(String from, String to, Bitmap bitmap) {
        Map<String, String> params = new HashMap<>(MIN_PARAMETERS);
        params.put(SOURCE_LANGUAGE, from);
        params.put(DESTINY_LANGUAGE, to);
        // The two puts always make the map non-empty, even with null values, so this check rests
        // on the bitmap alone.
        if (!isParametersLegal(params, bitmap)) {
            return new HashMap<>(MIN_PARAMETERS);
        }

        Bitmap imageBitmap = Bitmap.createBitmap(bitmap);
        if (BitmapUtil.isEmptyBitmap(imageBitmap)) {
            a_2.error(TAG, "innerBitmap is null or recycled");
            return new HashMap<>(MIN_PARAMETERS);
        }
        a_2.debug(TAG, "bitmap=(" + imageBitmap.getWidth() + "," + imageBitmap.getHeight() + ")");
        Map<String, String> result = new HashMap<>(params);

        // The size-limited bytes are encoded with NO_WRAP, so the string has no line breaks, and
        // stored under "photo".
        byte[] imageBytes = ImageUtils.getLimitedSizeImage(imageBitmap, BITMAP_LIMIT_SIZE, BITMAP_QUALITY);
        String imageString = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        result.put(UPLOAD_IMAGE, imageString);
        return result;
    }

    private static void setBoundingBoxRect(String[] rects, PicTranslateResult result) {
        // Expects exactly four parts, left, top, width and height; any other count leaves the
        // rectangle unset. For example, "10,20,30,40" gives Rect(10, 20, 40, 60).
        if (rects.length != ARRAY_LENGTH) {
            return;
        }
        try {
            int left = Integer.parseInt(rects[INDEX_FIRST]);
            int top = Integer.parseInt(rects[INDEX_SECOND]);
            int width = Integer.parseInt(rects[INDEX_THIRD]);
            int height = Integer.parseInt(rects[INDEX_FOURTH]);
            Rect rect = new Rect(left, top, left + width, top + height);
            result.setRect(rect);
            a_2.debug(TAG,
                "parseTranslateResult rect:" + rect.left + "|" + rect.top + "|" + rect.right + "|" + rect.bottom);
        } catch (NumberFormatException e) {
            a_2.error(TAG, "parse int error");
        }
    }

}
