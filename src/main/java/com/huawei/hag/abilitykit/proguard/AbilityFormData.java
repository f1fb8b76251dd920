/*
 * Pairs a form's View with the AbilityBasicInfo it shows; toString prints both through their own
 * toString, or null when unset.
 */
package com.huawei.hag.abilitykit.proguard;

import android.view.View;

import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;

public class AbilityFormData {
    /**
     * ability基本信息
     */
    public AbilityBasicInfo faDetails;

    public View formView;

    @Override
    public String toString() {
        return "AbilityFormData{" + "formView=" + formView + ", faDetails=" + faDetails + '}';
    }
}
