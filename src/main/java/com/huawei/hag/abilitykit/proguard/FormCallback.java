/*
 * Re-declares onAcquired and onFormUninstalled from ability.form.proxy.FormCallback under this
 * package, marking onFormUninstalled as deprecated.
 */
package com.huawei.hag.abilitykit.proguard;

import com.huawei.ohos.localability.Form;

public interface FormCallback extends ability.form.proxy.FormCallback {
    @Override
    void onAcquired(int formId, Form form);

    @Deprecated
    @Override
    void onFormUninstalled(int formId);
}
