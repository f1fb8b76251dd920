/*
 * Sends screen images to a cloud recognition server through HwHagServerClient and converts each
 * reply into a HwClassifyResult stream, using a converter taken from Koin. classifyNormal scales
 * and compresses the bitmap and rewrites some categories to -2. getHwClassifyResultCheckFood then
 * requests the scene for the category and converts the reply. If a category 1 ("calorie") request
 * fails while a specific package is not installed, it requests again as -2 ("similarPicture").
 * classifyFood skips the image path and queries food data directly.
 */
package com.huawei.scanner.hwclassify.api;

import android.graphics.Bitmap;
import android.location.Location;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.picture.ImageUtils;
import com.huawei.scanner.hwclassify.bean.HagFoodQueryBean;
import com.huawei.scanner.hwclassify.bean.HwClassifyResult;
import com.huawei.scanner.hwclassify.bean.HwHagServerResultBean;
import com.huawei.scanner.hwclassify.convert.HagToBaseViewBeanConvert;
import com.huawei.scanner.hwclassify.hwserver.HwHagServerClient;
import com.huawei.scanner.hwclassify.util.HagBitmapUtil;

import io.reactivex.rxjava3.core.Flowable;

import org.koin.java.KoinJavaComponent;
import org.reactivestreams.Publisher;

/**
 * 识屏引擎云端识别
 *
 */
public class ChinaHwCloudClassifyImpl implements HwClassifyInterface {
    /**
     * 云端HAG识别成功
     */
    public static final String HW_CLOUD_REQUEST_SUCCESS_CODE = "0000000000";

    private static final String TAG = "ChinaHwCloudClassifyImp";

    /**
     * Scene name of the latest server request, overwritten on each call of getHwServerResult,
     * including the fallback request.
     */
    private String mRequestCategory;

    /**
     * Resolved from Koin when the instance is created, so Koin must be started before this class
     * is constructed.
     */
    private HagToBaseViewBeanConvert mHagConvert = KoinJavaComponent.get(HagToBaseViewBeanConvert.class);

    /**
     * Both converters declare Throwable so they can be passed as RxJava map functions, whose
     * failures travel down the stream as errors.
     */
    private HwClassifyResult convertServerResult(HwHagServerResultBean bean) throws Throwable {
        return mHagConvert.convertResultToBaseViewBean(bean);
    }

    private HwClassifyResult convertFoodResult(HwHagServerResultBean bean) throws Throwable {
        return mHagConvert.convertResultToBaseViewBean(bean);
    }

    /**
     * True only when the converted result has a nonzero error code, the category is 1, and the
     * checked package is not installed on the device.
     */
    private boolean isFoodRequestFailButNotHiVisionRequest(HwClassifyResult result, int category) {
        return result.getErrorCode() != 0 && category == 1 && !PackageInstallChecker
                .isInstalled(BaseAppUtil.getContext(), "com.huawei.scanner");
    }

    @Override
    public Flowable<HwClassifyResult> classifyFood(HagFoodQueryBean hagQueryBean, String languageCode) {
        // Food queries go to the server's food endpoint with no image scaling or category mapping.
        return HwHagServerClient.getInstance()
                .provideFoodResult(hagQueryBean, languageCode)
                .map(this::convertFoodResult);
    }

    @Override
    public Flowable<HwClassifyResult> classifyNormal(Bitmap bitmap, int category, String languageCode,
            Location location) {
        Logger.info(TAG, "classifyNormal");
        // A null scaled bitmap yields a single error result with code 1, and the server is never
        // contacted.
        Bitmap scaledBitmap = HagBitmapUtil.INSTANCE.getBitmapForHag(bitmap);
        if (scaledBitmap == null) {
            Logger.error(TAG, "scaledBitmap is null");
            return Flowable.just(HwClassifyResult.createError(1));
        }
        byte[] imgBytes = ImageUtils.getLimitedSizeImage(scaledBitmap);
        // shop signs need a location; fall back to the default category
        if (category == 110 && location == null) {
            Logger.error(TAG, "shopSign location is null");
            category = -2;
        }
        // Category 109 is sent as -2, so painting requests from this path go out as
        // "similarPicture".
        if (category == 109) {
            Logger.info(TAG, "paintings Offline");
            category = -2;
        }
        // The category passed here is the one after rewriting, so the fallback check sees -2
        // rather than 110 or 109.
        return getHwClassifyResultCheckFood(imgBytes, category, languageCode, location);
    }

    private Flowable<HwClassifyResult> getHwClassifyResult(byte[] imgBytes, int category, String languageCode,
            Location location) {
        return getHwServerResult(imgBytes, category, languageCode, location)
                .map(this::convertServerResult);
    }

    /**
     * Returns either a new request stream or the given result wrapped in Flowable.just. Example:
     * for category 1 with a converted error code of 5 and the package absent, the image is sent
     * again as -2; if the package is installed, the failed result passes through unchanged.
     */
    private Publisher checkFoodResult(int category, byte[] imgBytes, String languageCode, Location location,
            HwClassifyResult result) throws Throwable {
        if (isFoodRequestFailButNotHiVisionRequest(result, category)) {
            Logger.warn(TAG, "getHwClassifyResultCheckFood, redirect to object classify");
            return getHwClassifyResult(imgBytes, -2, languageCode, location);
        } else {
            Logger.info(TAG, "getHwClassifyResultCheckFood, use the result directly");
        }
        return Flowable.just(result);
    }

    private Flowable<HwClassifyResult> getHwClassifyResultCheckFood(byte[] imgBytes, final int category,
            String languageCode, Location location) {
        // flatMap lets each converted result be swapped for a second request that reuses the same
        // image bytes and location.
        return getHwClassifyResult(imgBytes, category, languageCode, location).flatMap(
                result -> checkFoodResult(category, imgBytes, languageCode, location, result));
    }

    private Flowable<HwHagServerResultBean> getHwServerResult(byte[] imgBytes, int category, String languageCode,
            Location location) {
        mRequestCategory = getCloudRequestCategory(category);
        return HwHagServerClient.getInstance()
                .provideResult(imgBytes, mRequestCategory, languageCode, location);
    }

    /**
     * Maps category numbers to server scene names; any value not listed, for example 2, falls back
     * to "similarPicture", the same as -2.
     */
    private String getCloudRequestCategory(int category) {
        String scene;
        switch (category) {
            case -2:
                scene = "similarPicture";
                break;
            case 0:
                scene = "celebrity";
                break;
            case 1:
                scene = "calorie";
                break;
            case 3:
                scene = "questionBank";
                break;
            case 109:
                scene = "painting";
                break;
            case 103:
                scene = "plant";
                break;
            case 104:
                scene = "animal";
                break;
            case 105:
                scene = "landMark";
                break;
            case 106:
                scene = "automobile";
                break;
            case 110:
                scene = "shopSign";
                break;
            default:
                scene = "similarPicture";
                break;
        }
        return scene;
    }
}
