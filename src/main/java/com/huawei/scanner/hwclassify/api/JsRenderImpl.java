/*
 * Renders cloud results through a single HwCloudViewHolder and, on create, starts the fast SDK
 * engine in the background. create skips initialization when the installed quick app version is
 * reported as low, or when the app context is not an Application. render does no version check and
 * wraps the result's single bean in one holder.
 */
package com.huawei.scanner.hwclassify.api;

import android.app.Application;
import android.content.Context;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.business.QuickAppVersionUtil;
import com.huawei.scanner.hwclassify.bean.HwClassifyResult;
import com.huawei.scanner.hwclassify.bean.HwRenderResult;
import com.huawei.scanner.hwclassify.sdkwrapper.FastSdkEngineWrapper;
import com.huawei.scanner.hwclassify.viewholder.BaseViewHolder;
import com.huawei.scanner.hwclassify.viewholder.HwCloudViewHolder;

import app.log.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Quick app render implementation
 *
 */
public class JsRenderImpl implements HwRenderInterface {
    private static final String TAG = "JsRenderImpl";

    @Inject
    public JsRenderImpl() {
    }

    @Override
    public void create() {
        Logger.logInfo(TAG, "create");
        // Returning here leaves the fast SDK engine uninitialized for this create call.
        if(QuickAppVersionUtil.isLowQuickAppVersion(BaseAppUtil.getContext())){
            Logger.logInfo(TAG, "Quick App version is low, not initialize FastSdkEngine.");
            return;
        }
        if (BaseAppUtil.getContext() instanceof Application) {
            // Initialization is posted to the computation scheduler, so create returns before the
            // SDK is ready. The emitted TAG only triggers the subscriber.
            Flowable.just(TAG)
                .observeOn(Schedulers.computation())
                .subscribe(s -> FastSdkEngineWrapper.initialize((Application) BaseAppUtil.getContext()));
        }
    }

    @Override
    public Flowable<HwRenderResult> render(HwClassifyResult hwClassifyResult, Context context) {
        Logger.logInfo(TAG, "render");
        // A new holder is built on each call, and getResult supplies one bean rather than the
        // list.
        BaseViewHolder baseViewHolder = new HwCloudViewHolder();
        baseViewHolder.setData(hwClassifyResult.getResult());
        return Flowable.just(new HwRenderResult(baseViewHolder));
    }
}
