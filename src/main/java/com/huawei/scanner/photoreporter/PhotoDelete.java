/*
 * Asks the server to delete the user data tied to a device uuid, but only when the device is in
 * the Chinese zone. The request parameters are built from the uuid plus a category and a source
 * tag. PhotoDeleteRequestWrapper sends them on an IO thread, and the result is handled on the main
 * thread. A CloudDeleteRetryInterface obtained from Koin records the uuid with a success flag,
 * after which the stored uuid preference may be cleared. The class is a lazily created singleton
 * using double-checked locking.
 */
package com.huawei.scanner.photoreporter;

import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;

import app.log.Logger;
import app.report2.ReportRequestUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import org.koin.java.KoinJavaComponent;

/**
 * Requests deletion of the user data stored on the Hi Vision server.
 */
public class PhotoDelete {
    private static final String TAG = "PhotoDelete";

    /**
     * Value of the category parameter that marks this report as a deletion request.
     */
    public static final String USER_DATA_DELETE = "userDataDelete";

    public static final String SOURCE = "source";

    public static final String SOURCE_VALUE = "hitrans";

    public static final String CATEGORY = "category";

    private static final Object LOCK = new Object();

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile PhotoDelete sInstance;

    private PhotoDelete() {
    }

    /**
     * Single instance.
     *
     * @return PhotoDelete
     */
    public static PhotoDelete getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new PhotoDelete();
                }
            }
        }
        return sInstance;
    }

    /**
     * Post a user data delete request for the given device.
     *
     * @param deviceUuid the device uuid whose data is deleted
     * @param isOtaNotChange whether the stored device uuid is cleared afterwards
     */
    public void postPhotoDeleteRequest(final String deviceUuid, final boolean isOtaNotChange) {
        Logger.logInfo(TAG, "postPhotoDeleteRequest");
        // Outside the Chinese zone, nothing is sent and no retry record is written.
        if (!CustomConfigurationUtil.isChineseZone()) {
            Logger.logInfo(TAG, "postPhotoDeleteRequest not allowed!");
            return;
        }
        Map<String, String> reports = ReportRequestUtil.createParams(deviceUuid);
        reports.put(CATEGORY, USER_DATA_DELETE);
        reports.put(SOURCE, SOURCE_VALUE);
        final PhotoDeleteRequestWrapper photoDeleteRWrapper = new PhotoDeleteRequestWrapper();
        // The emitted TAG only starts the chain; map ignores it and performs the blocking request
        // on the IO scheduler.
        Flowable.just(TAG)
            .subscribeOn(Schedulers.io())
            .map(data -> photoDeleteRWrapper.postPhotoDeleteRequest(reports))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(photoDeleteBean -> {
                CloudDeleteRetryInterface cloudDeleteRetryInterface = KoinJavaComponent
                    .get(CloudDeleteRetryInterface.class);
                // Success is recognised only by the exact code string "0000000000"; any other
                // code, including null, takes the failure branch.
                if ("0000000000".equals(photoDeleteBean.getCode())) {
                    Logger.logInfo(TAG, "success:" + photoDeleteBean.getCode());
                    // The boolean hands the outcome to the retry component together with the uuid,
                    // on both branches.
                    cloudDeleteRetryInterface.addHiVisionCloudUserDataDeleteRetryId(deviceUuid, true);
                } else {
                    Logger.logInfo(TAG, "fail:" + photoDeleteRWrapper.getResponseMsg());
                    cloudDeleteRetryInterface.addHiVisionCloudUserDataDeleteRetryId(deviceUuid, false);
                }
                Logger.debug(TAG, "postPhotoDeleteRequest result uuid:" + deviceUuid);
                // The stored deviceUuid preference is cleared after either outcome when
                // isOtaNotChange is true.
                if (isOtaNotChange) {
                    PreferenceUtil.writeString("deviceUuid", "");
                }
            });
    }

}
