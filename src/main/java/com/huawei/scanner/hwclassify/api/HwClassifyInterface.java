package com.huawei.scanner.hwclassify.api;

import android.graphics.Bitmap;
import android.location.Location;

import com.huawei.scanner.hwclassify.bean.HagFoodQueryBean;
import com.huawei.scanner.hwclassify.bean.HwClassifyResult;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Interface of classify implementations.
 *
 */
public interface HwClassifyInterface {
    /**
     * classify food
     *
     * @param bean food query
     * @param category category of server
     * @return HwClassifyResult
     */
    Flowable<HwClassifyResult> classifyFood(HagFoodQueryBean bean, String category);

    /**
     * classify normal
     *
     * @param bitmap bitmap
     * @param category category
     * @param categoryName category name of server
     * @param location location
     * @return HwClassifyResult
     */
    Flowable<HwClassifyResult> classifyNormal(Bitmap bitmap, int category, String categoryName, Location location);
}
