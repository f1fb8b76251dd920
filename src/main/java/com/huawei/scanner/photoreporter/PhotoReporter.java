/*
 * Uploads a recognised photo and its result text to a cloud photo service, but only when the
 * preference "checkbox_preference" is on. reportDataYunPhoto compresses the bitmap to base64 JPEG
 * and fills a flat string map with tags, category, provider, the result text, device parameters,
 * an instance id and a timestamp. observeReport then posts the map through PhotoReporterHttpApi on
 * a computation thread and logs the outcome on the main thread. Nothing is returned, and failures
 * are only logged.
 */
package com.huawei.scanner.photoreporter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.base.log.LogFormatter;
import app.log.Logger;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.basic.RxUtil;
import com.huawei.scanner.basicmodule.util.business.ThirdPartyHostUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData;
import com.huawei.scanner.networkmodule.network.NetWorkApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * class for reporting photo to cloud
 */
class PhotoReporter {
    /**
     * Result text of this length or longer is cut to its first MAX_REPORT_SIZE - 1 characters.
     */
    private static final int MAX_REPORT_SIZE = 2000;

    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int QUALITY_DATA = 50;

    private static final String TAG = "PhotoReporter";

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String PHOTO = "photo";

    private static final String HAG = "HAG";

    private static final String PHOTO_URL = "photoUrl";

    private static final String TAGS = "tags";

    private static final String NORMAL = "normal";

    private static final String TRANSLATE = "translate";

    private static final String YOUDAO = "youdao";

    private static final String PROVIDER_NAME = "providerName";

    private static final String PROVIDER_ID = "providerId";

    private static final String CATEGORY = "category";

    private static final String SERVICE_DATA = "serviceData";

    private static final String USER_ID = "userid";

    private static final String SRC_INSTANCE_ID = "srcInstanceId";

    private static final String TIME = "time";

    public static final String KEY_IDENT_REGION = "identRegion";

    private static final String UID = "uid";

    private static final String ACTION = "action";

    private static final String COMMENT = "comment";

    private static final String YUN_PHOTO_HOST = "YUN_PHOTO_HOST";

    private static final String YUN_PHOTO_SAVE = "photos/save";

    private static final String YUN_PHOTO_BASE = "YUN_PHOTO_BASE";

    /**
     * 默认的构造方法
     */
    private PhotoReporter() {
    }

    /**
     * 上报云相册
     *
     * @param reportData 结果数据
     * @param bitmap     bitmap
     * @param type       类型
     */
    public static void reportDataYunPhoto(String reportData, Bitmap bitmap, int type) {
        Logger.info(TAG, "reportDataYunPhoto");
        // The default is false, so nothing is sent until the preference has been stored as true.
        final boolean allowedUpload = PreferenceUtil.readBoolean("checkbox_preference", false);
        if (!allowedUpload) {
            Logger.info(TAG, "notAllowedUpload");
            return;
        } else {
            Logger.info(TAG, "AllowedUpload");
        }
        // Empty result text or a missing bitmap ends the report before any encoding work is done.
        if (TextUtils.isEmpty(reportData) || (bitmap == null)) {
            Logger.error(TAG, "reportData or bitmap is null!");
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY_DATA, baos);
        // Base64.DEFAULT wraps its output into lines, so the photo field contains newline
        // characters.
        String imgStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        Logger.debug(TAG, "imgStr length:" + imgStr.length());
        Logger.debug(TAG, "category:" + ReportData.getInstance().get("center_decision_result"));
        Map<String, String> body = new HashMap<>();
        body.put(PHOTO, imgStr);
        body.put(PHOTO_URL, null);
        // Type 1 adds the normal tag plus category, region and provider id from cached report
        // data; type 2 marks a translation; any other value sends neither tags nor provider
        // fields.
        if (type == 1) {
            body.put(TAGS, NORMAL);
            body.put(CATEGORY, ReportData.getInstance().get("center_decision_result"));
            body.put(KEY_IDENT_REGION, ReportData.getInstance().get(KEY_IDENT_REGION));
            body.put(PROVIDER_ID, ReporterCacheData.getServiceId());
            body.put(PROVIDER_NAME, HAG);
        } else if (type == 2) {
            body.put(TAGS, TRANSLATE);
            body.put(PROVIDER_NAME, YOUDAO);
        }
        String uploadString;
        // For example, 1500 characters are sent whole, while 2500 characters are cut by
        // substring(0, 1999) to 1999 characters.
        if (reportData.length() < MAX_REPORT_SIZE) {
            uploadString = reportData;
            Logger.info(TAG, "reportData " + reportData.length());
        } else {
            uploadString = reportData.substring(0, MAX_REPORT_SIZE - 1);
            Logger.info(TAG, "uploadString: ");
        }

        body.put(SERVICE_DATA, uploadString);
        // setPara receives the map before the instance id and time are put, so those two keys
        // overwrite any same-named entries it may add.
        OsInfoUtil.setPara(body);
        body.put(SRC_INSTANCE_ID, OsInfoUtil.getUuid());
        Date date = new Date();
        // The formatter is created on each call and uses the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT);
        body.put(TIME, formatter.format(date));
        observeReport(body);
    }

    private static void observeReport(Map<String, String> body) {
        // The save path "photos/save" is split into the {root} and {path} segments, which gives
        // POST photos/save relative to the base URL stored under YUN_PHOTO_BASE.
        io.reactivex.Observable<HwFeedBackResultBean> resultBeanObservable =
            NetWorkApi.createRxApi(PhotoReporterHttpApi.class, ThirdPartyHostUtil.getValue(YUN_PHOTO_BASE))
                .postPhoto(YUN_PHOTO_SAVE.split("/")[0], YUN_PHOTO_SAVE.split("/")[1], body);
        // The API's RxJava 2 observable is converted so the rxjava3 schedulers apply: the request
        // runs on the computation pool and the callbacks run on the main thread.
        Observable<HwFeedBackResultBean> observable = RxUtil.toObservable(resultBeanObservable)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread());
        if (observable == null) {
            Logger.error(TAG, "observable is null!");
            return;
        }
        // Both callbacks only log; the response content is not read, and the caller learns neither
        // success nor failure.
        observable.subscribe(new Consumer<HwFeedBackResultBean>() {
            @Override
            public void accept(HwFeedBackResultBean response) throws Exception {
                Logger.info(TAG, "onNext:");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(TAG, "onError: " + LogFormatter.format(throwable.getMessage()));
            }
        });
    }
}
