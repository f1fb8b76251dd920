package com.huawei.scanner.hwclassify.api;

import android.content.Context;

import com.huawei.scanner.hwclassify.bean.HwClassifyResult;
import com.huawei.scanner.hwclassify.bean.HwRenderResult;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Interface of render implementations.
 *
 */
public interface HwRenderInterface {
    /**
     * this method used to init render resource, please call this
     * create() method before render().
     */
    void create();

    /**
     * render view card in main thread.
     *
     * @param hwClassifyResult hwClassifyResult
     * @param context context
     * @return HwRenderResult
     */
    Flowable<HwRenderResult> render(HwClassifyResult hwClassifyResult, Context context);
}
