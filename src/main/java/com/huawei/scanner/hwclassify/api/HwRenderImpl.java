/*
 * Renders a classify result into view holders by one of two paths. A HagCloudViewBean result goes
 * to the JsRenderImpl taken from Koin. Otherwise, outside legacy mode, a Flowable builds one view
 * holder per bean when it is subscribed. If neither path applies, which means legacy mode without
 * the JS path, it emits a single error result with code 1.
 */
package com.huawei.scanner.hwclassify.api;

import android.content.Context;

import com.huawei.scanner.hwclassify.bean.BaseViewBean;
import com.huawei.scanner.hwclassify.bean.HagCloudViewBean;
import com.huawei.scanner.hwclassify.bean.HwClassifyResult;
import com.huawei.scanner.hwclassify.bean.HwRenderResult;
import com.huawei.scanner.hwclassify.viewholder.BaseViewHolder;
import com.huawei.scanner.hwclassify.viewholder.ViewHolderFactory;

import app.log.Logger;
import app.util.FlagUtils;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

/**
 * implementation of render, uses the js render for hag cloud results
 *
 */
public class HwRenderImpl implements HwRenderInterface {
    private static final String TAG = "HwRenderImpl";

    private JsRenderImpl mJsRender;

    public HwRenderImpl() {
        // The JS renderer comes from the Koin container rather than from the factory or the
        // caller.
        mJsRender = KoinJavaComponent.<JsRenderImpl>get(JsRenderImpl.class);
    }

    @Override
    public void create() {
        Logger.logInfo(TAG, "create");
    }

    @Override
    public Flowable<HwRenderResult> render(HwClassifyResult hwClassifyResult, Context context) {
        Logger.logInfo(TAG, "render");
        // Here getResult is tested as a single bean, while the oversea path below iterates the
        // getResults list.
        if(mJsRender != null && hwClassifyResult.getResult() instanceof HagCloudViewBean) {
            Logger.logInfo(TAG, "do Js render start");
            return mJsRender.render(hwClassifyResult, context);
        }
        if(!FlagUtils.isLegacyMode()) {
            return Flowable.create(new FlowableOnSubscribe<HwRenderResult>() {
                @Override
                public void subscribe(FlowableEmitter<HwRenderResult> emitter) throws Exception {
                    // This runs only on subscription, on whichever thread subscribes, and it emits
                    // exactly one result before completing.
                    emitter.onNext(renderOverseaCard(hwClassifyResult, context));
                    emitter.onComplete();
                }
            }, BackpressureStrategy.BUFFER);
        }
        // Reached only in legacy mode when the JS path was not taken.
        Logger.error(TAG, "invalid hag render args or not init, return fail" + "mJsRender is null?" + (mJsRender == null)
            + "baseViewBean instance of HagCloudViewBean:" + (hwClassifyResult.getResult() instanceof HagCloudViewBean));
        return Flowable.just(HwRenderResult.createError(1));
    }

    private HwRenderResult renderOverseaCard(HwClassifyResult hwClassifyResult, Context context) {
        ArrayList<BaseViewBean> baseViewBeans = hwClassifyResult.getResults();
        ArrayList<BaseViewHolder> baseViewHolders = new ArrayList<>();
        // Holders keep the order of the beans, and each gets setData right after it is created. An
        // empty bean list yields a result with an empty holder list.
        for (BaseViewBean baseViewBean : baseViewBeans) {
            BaseViewHolder baseViewHolder = ViewHolderFactory.createViewHolder(baseViewBean, context);
            baseViewHolder.setData(baseViewBean);
            baseViewHolders.add(baseViewHolder);
        }
        return new HwRenderResult(baseViewHolders);
    }
}
