/*
 * Sends user feedback for the current transaction to the server, only in the Chinese zone and only
 * when the caller allows upload. Parameters are built from the device uuid, then extended with the
 * transaction id, an update category and the feedback value. PhotoUpdateRequestWrapper posts them
 * on an IO thread, and the result is only logged on the main thread. Access goes through a lazily
 * created singleton using double-checked locking.
 */
package com.huawei.scanner.photoreporter;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;

import app.log.Logger;
import app.report2.ReportRequestUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

/**
 * Reports user data update feedback to the Hi Vision server.
 */
public class PhotoUpdate {
    /**
     * Used only to guard singleton creation.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = "PhotoUpdate";

    private static final String CATEGORY = "category";

    private static final String USER_DATA_UPDATE = "userDataUpdate";

    private static final String FEEDBACK_RESULT = "feedbackResult";

    private static final String TRANS_ACTION_ID = "transactionId";

    private static volatile PhotoUpdate sInstance;

    private PhotoUpdate() {
    }

    /**
     * Single instance.
     *
     * @return PhotoUpdate
     */
    public static PhotoUpdate getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new PhotoUpdate();
                }
            }
        }
        return sInstance;
    }

    /**
     * Post the transaction id and feedback result.
     *
     * @param userExit the feedback result
     * @param saleOn whether uploading is allowed
     */
    public void postTransactionInfo(String userExit, boolean saleOn) {
        Logger.logInfo(TAG, "postTransactionInfo");
        // Oversea not post.
        if (!CustomConfigurationUtil.isChineseZone()) {
            Logger.logInfo(TAG, "postTransactionInfo not allowed oversea!");
            return;
        }

        // Terminate upload if not allowed.
        if (!saleOn) {
            Logger.logInfo(TAG, "notAllowedUpload");
            return;
        } else {
            Logger.logInfo(TAG, "AllowedUpload");
        }
        // Unlike PhotoDelete, the uuid comes from OsInfoUtil rather than from the caller.
        Map<String, String> reports = ReportRequestUtil.createParams(OsInfoUtil.getUuid());
        reports.put(TRANS_ACTION_ID, BaseAppUtil.getTransactionId());
        reports.put(CATEGORY, USER_DATA_UPDATE);
        reports.put(FEEDBACK_RESULT, userExit);
        final PhotoUpdateRequestWrapper photoUpdateRWrapper = new PhotoUpdateRequestWrapper();
        // TAG only starts the chain; the request itself runs inside map on the IO scheduler.
        Flowable.just(TAG)
            .subscribeOn(Schedulers.io())
            .map(data -> photoUpdateRWrapper.postPhotoUpdateRequest(reports))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userExitBean -> {
                // The failure branch logs the wrapper's stored response message instead of a code;
                // nothing is retried or recorded in either case.
                if (userExitBean != null) {
                    Logger.logInfo(TAG, "success:" + userExitBean.getCode());
                } else {
                    Logger.logInfo(TAG, "fail:" + photoUpdateRWrapper.getResponseMsg());
                }
            });
    }
}
