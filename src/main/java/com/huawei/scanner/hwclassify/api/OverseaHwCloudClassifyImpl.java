/*
 * Classifies images and food queries through remote servers and turns the replies into view beans.
 * For images, the bitmap is prepared and compressed on an IO thread and sent with a server
 * category name: 1 maps to calorie, everything else to similarPicture. The reply is then examined
 * on the main thread. A missing or empty reply to a calorie request retries the same bitmap once
 * as similarPicture, while a similarPicture failure ends with error 1. Non-success codes and
 * calorie replies of another category yield error 3. Food queries go straight to the HAG server
 * and its converter.
 */
package com.huawei.scanner.hwclassify.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;
import com.huawei.scanner.basicmodule.util.picture.ImageUtils;
import com.huawei.scanner.hwclassify.bean.BaseViewBean;
import com.huawei.scanner.hwclassify.bean.HagFoodQueryBean;
import com.huawei.scanner.hwclassify.bean.HwClassifyResult;
import com.huawei.scanner.hwclassify.bean.HwHagServerResultBean;
import com.huawei.scanner.hwclassify.bean.HwServerResultBean;
import com.huawei.scanner.hwclassify.convert.HagToBaseViewBeanConvert;
import com.huawei.scanner.hwclassify.convert.HwServerResultBeanConvert;
import com.huawei.scanner.hwclassify.hwserver.HwHagServerClient;
import com.huawei.scanner.hwclassify.hwserver.HwOverseaOldServerClient;
import com.huawei.scanner.hwclassify.util.HagBitmapUtil;

import app.log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

/**
 * Implementation of classify using the oversea cloud server
 *
 */
public class OverseaHwCloudClassifyImpl implements HwClassifyInterface {
    private static final String TAG = "OverseaHwCloudClassifyImpl";

    /**
     * Success code from the server. Any other code, including null, leads to error 3.
     */
    private static final String RET_OK = "0000000000";

    /**
     * Target length of the shorter side when scaling non-calorie images.
     */
    private static final int MAX_PICTURE_LENGTH = 640;

    private static final int MIN_PICTURE_LENGTH = 200;

    private HagToBaseViewBeanConvert mHagConvert;

    public OverseaHwCloudClassifyImpl() {
        // Converter resolved from the Koin container and used only for food results.
        mHagConvert = KoinJavaComponent.<HagToBaseViewBeanConvert>get(HagToBaseViewBeanConvert.class);
    }

    @Override
    public Flowable<HwClassifyResult> classifyFood(HagFoodQueryBean hagFoodQueryBean, String category) {
        // Passes null as the second argument to provideFoodResult, and maps each server bean to a
        // HwClassifyResult through the converter.
        return HwHagServerClient.getInstance().provideFoodResult(hagFoodQueryBean, null).map(hwHagServerResultBean -> convertHagResult(hwHagServerResultBean));
    }

    @Override
    public Flowable<HwClassifyResult> classifyNormal(Bitmap bitmap, int category, String categoryName, Location location) {
        // Delegates to requestServer, which derives the server category name from the int
        // category.
        return requestServer(bitmap, category);
    }

    private HwClassifyResult convertHagResult(HwHagServerResultBean hagServerResultBean) throws Throwable {
        return mHagConvert.convertResultToBaseViewBean(hagServerResultBean);
    }

    private Flowable<byte[]> getBitmapData(Bitmap bitmap, int category) {
        return Flowable.create(new FlowableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(FlowableEmitter<byte[]> flowableEmitter) throws Exception {
                // Runs when subscribed. requestServer subscribes this on the IO scheduler, so
                // preparing and compressing the bitmap stay off the main thread.
                Bitmap croppedBitmap = processBitmap(bitmap, category);
                Logger.logInfo(TAG, "CroppedImage: " + croppedBitmap.getWidth() + " " + croppedBitmap.getHeight());
                // The emitted byte array is the server payload. One item is emitted, then
                // completion.
                flowableEmitter.onNext(ImageUtils.getLimitedSizeImage(croppedBitmap));
                flowableEmitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    private Flowable<HwClassifyResult> handleServerResult(HwServerResultBean hwServerResultBean,
                                                          Bitmap bitmap, String category) throws Exception {
        // A null reply means no bean came back. Calorie requests then retry as similarPicture, and
        // similarPicture requests fail.
        if (hwServerResultBean == null) {
            return requestServerForFindSimilar(bitmap, category);
        }

        // A reply with both result parts null counts as empty even if its code is success. One
        // present part is enough to continue.
        if (hwServerResultBean.getResult() == null && hwServerResultBean.getPetalResult() == null) {
            return requestServerWithEmptyHwCloudResult(hwServerResultBean, bitmap, category);
        } else {
            return requestServerForHwClassifyResultFlowable(hwServerResultBean, category);
        }
    }

    private Bitmap processBitmap(Bitmap bitmap, int category) {
        int bitmapHeight;
        int bitmapWidth;
        // Category 1 (calorie) uses the HAG-specific preparation instead of scaling.
        if (category == 1) {
            return HagBitmapUtil.INSTANCE.getBitmapForHag(bitmap);
        } else {
            // scale so that the shorter side becomes MAX_PICTURE_LENGTH
            float widthRatio = bitmap.getWidth() / (float) MAX_PICTURE_LENGTH;
            float heightRatio = bitmap.getHeight() / (float) MAX_PICTURE_LENGTH;
            // The smaller ratio belongs to the shorter side. For 1280x960 the ratios are 2.0 and
            // 1.5, so divide is 1.5 and the image becomes 853x640. Smaller images are enlarged:
            // 320x480 gives divide 0.5 and 640x960.
            float divide = widthRatio > heightRatio ? heightRatio : widthRatio;
            bitmapHeight = (int) (bitmap.getHeight() / divide);
            bitmapWidth = (int) (bitmap.getWidth() / divide);
            return BitmapUtil.zoomImg(bitmap, bitmapWidth, bitmapHeight);
        }
    }

    private Flowable<HwClassifyResult> requestServer(Bitmap bitmap, int category) {
        // A null bitmap returns error 1 without contacting the server.
        if (bitmap == null) {
            return returnError(1);
        }
        String serverCategory = getServerCategoryName(category);
        Logger.logInfo(TAG, "requestServer category : "+ serverCategory);
        // The bitmap work and the upload run on the IO scheduler. observeOn then moves reply
        // handling to the Android main thread, so handleServerResult and any retry it starts begin
        // there.
        return getBitmapData(bitmap, category).subscribeOn(Schedulers.io())
            .flatMap(new Function<byte[], Flowable<HwServerResultBean>>() {
                @Override
                public Flowable<HwServerResultBean> apply(byte[] bytes) {
                    Logger.logInfo(TAG, "getBitmapData finish");
                    // NO.1 Find level2 category
                    return HwOverseaOldServerClient.getInstance().provideResult(bytes, serverCategory);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Function<HwServerResultBean, Flowable<HwClassifyResult>>() {
                @Override
                public Flowable<HwClassifyResult> apply(HwServerResultBean hwServerResultBean) throws Exception {
                    // The server category name is passed on instead of the int, so the retry
                    // decisions compare against calorie or similarPicture.
                    return handleServerResult(hwServerResultBean, bitmap, serverCategory);
                }
            });
    }

    private Flowable<HwClassifyResult> requestServerForFindSimilar(Bitmap bitmap, String category) {
        // similarPicture requests never retry, which limits the chain to one extra request.
        if ("similarPicture".equals(category)) {
            Logger.logInfo(TAG, "hwServerResultBean null, return error");
            return returnError(1);
        } else {
            Logger.logInfo(TAG, "hwServerResultBean null, need another try category is " + category);
            // -4 maps to similarPicture and takes the scaling branch of processBitmap.
            return requestServer(bitmap, -4);
        }
    }

    private Flowable<HwClassifyResult> requestServerForHwClassifyResultFlowable(HwServerResultBean hwServerResultBean,
                                                                                String category) {
        // Checked before the category split, so a non-success reply gives error 3 for any
        // category.
        if (!TextUtils.equals(RET_OK, hwServerResultBean.getCode())) {
            Logger.error(TAG, hwServerResultBean.getDesc());
            return returnError(3);
        }

        // similarPicture always converts the reply. Since getServerCategoryName yields only
        // calorie or similarPicture, the next branch in effect handles calorie. It succeeds only
        // when the server also reports calorie; otherwise the result is error 3.
        if ("similarPicture".equals(category)) {
            ArrayList<BaseViewBean> baseViewBeans = HwServerResultBeanConvert.convertViewBean(hwServerResultBean);
            Logger.logInfo(TAG, "createViewHolder(CATEGORY_FIND_SIMILAR)");
            return Flowable.just(new HwClassifyResult(baseViewBeans));
        } else if (TextUtils.equals(hwServerResultBean.getCategory(), category) ||
            !TextUtils.equals("calorie", category)) {
            Logger.logInfo(TAG, "baseViewHolder have level2 category" + hwServerResultBean.getCategory());
            ArrayList<BaseViewBean> baseViewBeans = HwServerResultBeanConvert.convertViewBean(hwServerResultBean);
            return Flowable.just(new HwClassifyResult(baseViewBeans));
        } else {
            return returnError(3);
        }
    }

    private Flowable<HwClassifyResult> requestServerWithEmptyHwCloudResult(HwServerResultBean hwServerResultBean,
                                                                           Bitmap bitmap, String category) {
        // An empty result on similarPicture ends with error 1. Any other category retries once as
        // similarPicture.
        if ("similarPicture".equals(category)) {
            Logger.logInfo(TAG, "hwServerResultBean result null, return error: " + hwServerResultBean.getCode());
            return returnError(1);
        } else {
            Logger.logInfo(TAG,
                "hwServerResultBean null, need another try category is " + category);
            return requestServer(bitmap, -4);
        }
    }

    /**
     * Wraps an error code in a one-item Flowable so every path returns the same type.
     */
    private static Flowable<HwClassifyResult> returnError(int error) {
        Logger.logInfo(TAG, "returnError");
        return Flowable.just(HwClassifyResult.createError(error));
    }

    private String getServerCategoryName(int category) {
        // Only 1 maps to calorie. Every other int, including -4, maps to similarPicture.
        switch(category){
            case 1:
                return "calorie";
            default:
                return "similarPicture";
        }
    }
}
