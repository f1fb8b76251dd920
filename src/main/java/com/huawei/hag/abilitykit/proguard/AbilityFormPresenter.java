/*
 * Turns an ability's card configuration into an acquisition Intent and hands it, with an
 * AbilityFormCallback, to AbilityFormStrategy; it also forwards deletion requests to the same
 * strategy. acquireContentForm checks its inputs and builds the Intent through
 * getAcquireFormIntent. It then either reports a null result at once or lets the strategy and
 * callback deliver the outcome. The Intent carries the target component, module name, converted
 * dimension, matched form name and a Bundle of card intent values; any missing required piece
 * yields no Intent. getInstance lazily creates one shared presenter.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.entities.CardDimension;
import com.huawei.hag.abilitykit.entities.FaCardInfo;
import com.huawei.hag.abilitykit.entities.OhosAbilityForm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 卡片呈现层
 *
 */
public class AbilityFormPresenter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * presenter to other threads.
     */
    public static volatile AbilityFormPresenter INSTANCE;

    /**
     * Performs the actual form manager calls for both acquisition and deletion.
     */
    public final AbilityFormStrategy strategy;

    public AbilityFormPresenter() {
        this.strategy = new AbilityFormStrategy();
    }

    public static AbilityFormPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (AbilityFormPresenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AbilityFormPresenter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 卡片拉起
     *
     * @param context 调用方传入的context
     * @param callback      回调类
     * @param faDetails     FA的配置信息
     */
    public void acquireContentForm(Context context, AbilityBasicInfo faDetails, ResultCallback<AbilityFormData> callback) {
        // The passed context is only null-checked; acquisition below uses AppContext.getContext()
        // instead.
        if (context == null || faDetails == null) {
            AbilityKitUtil.logError("AbilityFormPresenter", "acquireContentForm: context or faDetails is null");
            callback.onResult(null, 0);
            return;
        }
        Context applicationContext = AppContext.getContext();
        Intent intent;
        FaCardInfo faCardInfo = faDetails.getFaCardInfo();
        String requestDimension = faDetails.getFormDimension();
        Optional<Intent> acquireFormIntent = getAcquireFormIntent(faCardInfo, requestDimension);
        intent = acquireFormIntent.orElse(null);
        // getAcquireFormIntent returns empty in five cases: no card info, a missing package or
        // service name, no dimension at all, no form matching the dimension, or no card intent
        // JSON. Each ends the request here with a null result and code 0.
        if (intent == null) {
            AbilityKitUtil.logError("AbilityFormPresenter", "acquireContentFormInner: formIntent is null");
            callback.onResult(null, 0);
        } else {
            strategy.acquireForm(applicationContext, intent, new AbilityFormCallback(this, faDetails, callback));
        }
    }

    /**
     * Fills the Intent step by step and returns empty as soon as a required piece is missing, so a
     * partly built Intent is never returned.
     */
    private Optional<Intent> getAcquireFormIntent(FaCardInfo faCardInfo, String requestDimension) {
        if (faCardInfo == null) {
            AbilityKitUtil.logInfo("AbilityFormPresenter", "loadFaFormView getFaCardInfo is null");
            return Optional.empty();
        }
        String bundleName = faCardInfo.getPackageName();
        String abilityName = faCardInfo.getServiceName();
        String moduleName = faCardInfo.getModuleName();
        // The module name may be empty and is still put as an extra; only the package and service
        // names are needed for the ComponentName.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)) {
            AbilityKitUtil.logInfo("AbilityFormPresenter", "bundleName is" + bundleName + "abilityName is" + abilityName);
            return Optional.empty();
        }
        ComponentName componentName = new ComponentName(bundleName, abilityName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("ohos.extra.param.key.module_name", moduleName);
        String recommendFormDimension = faCardInfo.getRecommendFormDimension();
        // 如果推荐尺寸为空，且request的formdimension也为空，此时直接返回空
        if (TextUtils.isEmpty(recommendFormDimension) && TextUtils.isEmpty(requestDimension)) {
            AbilityKitUtil.logError("AbilityFormPresenter", "formDimension is empty and requestDimension is empty");
            return Optional.empty();
        }
        // request的formdimension为空时取推荐尺寸，否则取request的formdimension
        String formDim = TextUtils.isEmpty(requestDimension) ? recommendFormDimension : requestDimension;
        AbilityKitUtil
                .logInfo("AbilityFormPresenter", "formDim is " + formDim + CardDimension.DIM_CONVERTION.get(formDim));
        // The chosen dimension is converted through CardDimension.DIM_CONVERTION before being
        // sent; for example, with an empty request dimension and a recommended dimension D,
        // formDim is D and the extra holds DIM_CONVERTION.get(D), while a non-empty request
        // dimension always wins over the recommendation.
        intent.putExtra("ohos.extra.param.key.form_dimension", (Serializable) CardDimension.DIM_CONVERTION.get(formDim));
        String formName = "";
        List<OhosAbilityForm> ohosAbilityForms = faCardInfo.getAbilityForms();
        // Takes the name of the first non-null form whose dimension equals formDim exactly; later
        // forms with the same dimension are ignored, and a null or empty list leaves formName
        // empty.
        for (int i = 0; ohosAbilityForms != null && !ohosAbilityForms.isEmpty() && i < ohosAbilityForms.size(); i++) {
            OhosAbilityForm ohosAbilityForm = ohosAbilityForms.get(i);
            if (ohosAbilityForm == null || TextUtils.isEmpty(ohosAbilityForm.getDimension())) {
                continue;
            }
            if (ohosAbilityForm.getDimension().equals(formDim) && !TextUtils.isEmpty(formDim)) {
                formName = ohosAbilityForm.getName();
                break;
            }
        }
        AbilityKitUtil.logInfo("AbilityFormPresenter", "formName is " + formName);
        // No form declared for the chosen dimension means there is nothing to request, so the
        // Intent is discarded.
        if (TextUtils.isEmpty(formName)) {
            AbilityKitUtil.logError("AbilityFormPresenter", "formName is null");
            return Optional.empty();
        }
        intent.putExtra("ohos.extra.param.key.form_name", formName);

        // 获取卡片意图
        JsonObject cardIntentObj = faCardInfo.getFormIntentInfo();
        if (cardIntentObj == null) {
            AbilityKitUtil.logInfo("AbilityFormPresenter", "cardIntent is null");
            return Optional.empty();
        }
        Bundle bundleExtra = new Bundle();
        // Each value is stored as its JSON text via JsonElement.toString, so a JSON string value
        // keeps its surrounding quotes and nested objects arrive serialized.
        for (Map.Entry<String, JsonElement> entry : cardIntentObj.entrySet()) {
            bundleExtra.putString(entry.getKey(), entry.getValue().toString());
        }
        intent.putExtra("ohos.extra.param.key.form_customize", bundleExtra);
        return Optional.of(intent);
    }

    /**
     * 卡片删除
     *
     * @param formId 待删除卡片的formId
     * @return boolean 卡片删除结果
     */
    public boolean deleteForm(long formId) {
        // Returns the strategy's result unchanged; false also covers a FormException thrown during
        // deletion.
        boolean isDeleteSuccess = strategy.deleteForm(formId);
        AbilityKitUtil.logInfo("AbilityFormPresenter", "deleteForm delete formId: " + formId + ", isDeleteSuccess: "
            + isDeleteSuccess);
        return isDeleteSuccess;
    }
}
