/*
 * A process-wide, lazily created singleton that owns the TemplateConvertStrategy whose lock guards
 * template file work, and posts form-info results to callbacks.
 */
package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.dispatch.callback.TemplateFormInfoCallBack;

public class TemplateConvertPresenter {
    public static volatile TemplateConvertPresenter sInstance;
    /**
     * CopyFileAndUpdateSpTask synchronizes on this store's mLock.
     */
    public final TemplateConvertStrategy store = new TemplateConvertStrategy();

    public static TemplateConvertPresenter getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (TemplateConvertPresenter.class) {
                if (sInstance == null) {
                    sInstance = new TemplateConvertPresenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * The callback runs through AppContext.postTask, not on the caller's thread. Code 0 calls
     * onSucceed with data. Any other code calls onFailed with message.
     */
    public final void notifyFormInfoCallBack(TemplateFormInfoCallBack templateFormInfoCallBack, int code, String message, String data) {
        AppContext.postTask(() -> {
            AbilityKitUtil.logInfo("TemplateConvertPresenter", "handTemplateFormInfoCallBack, code: " + code);
            if (code != 0) {
                templateFormInfoCallBack.onFailed(code, message);
                return;
            }
            templateFormInfoCallBack.onSucceed(code, data);
        });
    }
}
