/*
 * Receives the outcome of a form acquisition request and turns it into one ResultCallback delivery
 * of AbilityFormData per event. AbilityFormStrategy calls onError directly when the request cannot
 * be made or the form manager throws, while onAcquired and onFormUninstalled are FormCallback
 * events. On success the shared AbilityBasicInfo is updated with the acquired form's name and id
 * and bundled with the form's host view. Every failure path hands over either null or a data
 * object without a view. Each path shown passes 0 as the result code, so callers must tell success
 * from failure by the data, not the code.
 */
package com.huawei.hag.abilitykit.proguard;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.ohos.localability.Form;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

/**
 * 卡片回调处理类
 */
public class AbilityFormCallback implements FormCallback {
    public final AbilityFormPresenter presenter;

    public final AbilityBasicInfo abilityInfo;

    /**
     * Each handler below calls this exactly once.
     */
    public final ResultCallback<AbilityFormData> callback;

    public AbilityFormCallback(AbilityFormPresenter presenter, AbilityBasicInfo abilityInfo,
                        ResultCallback<AbilityFormData> callback) {
        this.presenter = presenter;
        this.abilityInfo = abilityInfo;
        this.callback = callback;
    }

    /**
     * The error code and name are only logged; the caller receives a data object that carries
     * faDetails but no formView, so the failing ability's details still reach it.
     */
    public void onError(int errorCode, String errorName) {
        AbilityKitUtil.logError("AbilityFormPresenter", "onError errorCode: " + errorCode + ", errorName: " + errorName);
        AbilityFormData cardEntity = new AbilityFormData();
        cardEntity.faDetails = abilityInfo;
        callback.onResult(cardEntity, 0);
    }

    @Override
    public void onAcquired(int office, Form formComponent) {
        AbilityKitUtil
                .logInfo("AbilityFormPresenter", "onAcquired code: " + office + ", formName: " + abilityInfo.getFormName());
        if (formComponent == null) {
            AbilityKitUtil.logError("AbilityFormPresenter", "acquireFormInner onAcquired fail: null form");
            callback.onResult(null, 0);
            return;
        }
        AbilityKitUtil.logInfo("AbilityFormPresenter", "onAcquired formId: " + formComponent.getFormId());
        // Writes the acquired form's name and id back into abilityInfo, the same object the
        // presenter received as faDetails, so the caller sees them through the delivered data,
        // including the id that deleteForm takes.
        abilityInfo.setFormName(formComponent.getFormName());
        abilityInfo.setFormId(formComponent.getFormId());
        View formView = formComponent.getHostView();
        Optional<AbilityFormData> formData;
        if (formView == null) {
            AbilityKitUtil.logError("AbilityFormPresenter", "acquireAbilityForm onAcquired fail: null formComponent");
            formData = Optional.empty();
        } else {
            if (formView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) formView;
                if (group.getChildCount() > 0) {
                    // Only the first child gets the appearing duration of 500; a host view that is
                    // not a ViewGroup, or has no children, is delivered without this step.
                    View childAt = group.getChildAt(0);
                    // 通过反射设置卡片出现动画时长
                    try {
                        // Every reflection failure is logged and swallowed, including
                        // IllegalArgumentException when the child is not an InstantView, so the
                        // form view is delivered either way.
                        Method declaredMethod = Class.forName("ohos.ace.InstantView")
                                .getDeclaredMethod("setAppearingDuration", int.class);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(childAt, 500);
                        AbilityKitUtil.logInfo("AbilityFormPresenter", "setAppearingDuration is invoked success!");
                    } catch (ClassNotFoundException e) {
                        AbilityKitUtil.logError("AbilityFormPresenter", "ohos.ace.InstantView class not found");
                    } catch (NoSuchMethodException e) {
                        AbilityKitUtil.logError("AbilityFormPresenter", "setAppearingDuration no such method");
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        AbilityKitUtil.logError("AbilityFormPresenter",
                                "setAppearingDurationIllegalAccessException or IllegalArgumentException");
                    } catch (InvocationTargetException e) {
                        AbilityKitUtil.logError("AbilityFormPresenter", "setAppearingDurationInvocationTargetException");
                    }
                }
            }
            AbilityFormData cardEntity = new AbilityFormData();
            cardEntity.faDetails = abilityInfo;
            cardEntity.formView = formView;
            formData = Optional.of(cardEntity);
        }
        // Empty only when the host view was null, in which case the caller receives null.
        AbilityFormData result = formData.orElse(null);
        AbilityKitUtil.logInfo("AbilityFormPresenter", "callBack.onResult start");
        callback.onResult(result, 0);
    }

    @Override
    public void onFormUninstalled(int formId) {
        // An uninstalled form ends the request with a null result, the same outcome as a null form
        // in onAcquired.
        AbilityKitUtil.logInfo("AbilityFormPresenter", "acquireFormInner onFormUninstalled formId: " + formId);
        callback.onResult(null, 0);
    }
}
