package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.dispatch.callback.TemplateFormInfoCallBack;

/**
 * Lazily created singleton that holds the strategy whose lock serialises template file copies.
 */
public class TemplateConvertPresenter {
    public static volatile TemplateConvertPresenter sInstance;
    public final TemplateConvertStrategy store = new TemplateConvertStrategy();

    /**
     * Double-checked locking on a volatile field, so at most one instance is created.
     */
    public static TemplateConvertPresenter getInstance() {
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
     * onSucceed with str2. Any other code calls onFailed with str.
     */
    public final void notifyFormInfoCallBack(TemplateFormInfoCallBack templateFormInfoCallBack, int i, String str, String str2) {
        AppContext.postTask(() -> {
            AbilityKitUtil.logInfo("TemplateConvertPresenter", "handTemplateFormInfoCallBack, code: " + i);
            if (i != 0) {
                templateFormInfoCallBack.onFailed(i, str);
                return;
            }
            templateFormInfoCallBack.onSucceed(i, str2);
        });
    }
}
