/*
 * Wraps FormManagerProxy calls for form acquisition and deletion and turns their FormExceptions
 * into callback errors or a false result. During acquisition, null input and form manager
 * exceptions are reported immediately through AbilityFormCallback.onError, while on a successful
 * request the proxy receives the callback itself.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;

import ability.form.proxy.FormManagerProxy;
import com.huawei.ohos.localability.FormException;

/**
 * 卡片层
 *
 */
public class AbilityFormStrategy {
    /**
     * Requires callback to be an AbilityFormCallback, because the error paths cast it to call
     * onError. Returns false whenever onError is called here.
     */
    public boolean acquireForm(Context context, Intent intent, FormCallback callback) {
        AbilityKitUtil.logInfo("AbilityFormStrategy", "acquireForm start");
        boolean isAcquiredSuccess = false;
        if (context == null || intent == null) {
            AbilityKitUtil.logError("AbilityFormStrategy", "acquireForm context or intent is null");
            ((AbilityFormCallback) callback).onError(-2, "");
            return isAcquiredSuccess;
        }
        try {
            isAcquiredSuccess = FormManagerProxy.acquireForm(context, intent, callback);
        } catch (FormException e) {
            AbilityKitUtil.logDebug("AbilityFormStrategy",
                "acquireForm: FormException " + e.getMessage() + "intent: " + intent.getComponent().getPackageName()
                    + ", " + intent.getComponent().getClassName());
            // Maps error enums to onError codes: a missing app, ability, module, dimension or form
            // info gives -4, a missing form id gives -3, a bundle lookup failure gives -1, and
            // anything else gives -2, the same code used for null input. The enum name becomes the
            // error name.
            switch (e.getErrorCode()) {
                case FA_NOT_INSTALLED:
                case ABILITY_NOT_EXIST:
                case MODULE_NOT_EXIST:
                case DIMENSION_NOT_EXIST:
                case FORM_INFO_NOT_FOUND:
                    ((AbilityFormCallback) callback).onError(-4, e.getErrorCode().name());
                    break;
                case FORM_ID_NOT_EXIST:
                    ((AbilityFormCallback) callback).onError(-3, e.getErrorCode().name());
                    break;
                case GET_BUNDLE_FAILED:
                    ((AbilityFormCallback) callback).onError(-1,
                        e.getErrorCode().name());
                    break;
                default:
                    ((AbilityFormCallback) callback).onError(-2, e.getErrorCode().name());
                    break;
            }
        }

        AbilityKitUtil.logInfo("AbilityFormStrategy", "acquireForm isAcquiredSuccess " + isAcquiredSuccess);
        return isAcquiredSuccess;
    }

    /**
     * 卡片删除
     *
     * @param formId 待删除卡片的formId
     * @return boolean 卡片删除结果
     */
    public boolean deleteForm(long formId) {
        AbilityKitUtil.logInfo("AbilityFormStrategy", "deleteForm start");
        boolean isDeleteSuccess = false;
        try {
            // Exceptions are logged without their details and reported only as false.
            isDeleteSuccess = FormManagerProxy.deleteForm(formId);
        } catch (FormException e) {
            AbilityKitUtil.logError("AbilityFormStrategy", "deleteForm: FormException");
        }

        return isDeleteSuccess;
    }
}
