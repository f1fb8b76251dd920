/*
 * Fixed lookup table pairing each kit API name with a version string; AbilityUtils.isApiSupported
 * and getApiVersion scan it in order and stop at the first exact name match.
 */
package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.entities.KitApiVersion;

public class ApiVersionTable {
    /**
     * Fifteen entries, each name appearing once, so the scan order never changes a result. An
     * added duplicate name would be hidden by the earlier entry. Every version has the
     * digits.digits form that isVersionNumber accepts.
     */
    public static final KitApiVersion[] KIT_API_VERSIONS = {
            new KitApiVersion("getAbilitiesByIntents", "3.0"),
            new KitApiVersion("addToFavorite", "3.0"),
            new KitApiVersion("filterAndCheckAbilityByCapability", "3.0"),
            new KitApiVersion("getCardViewByAbilityInfo", "3.0"),
            new KitApiVersion("startAbilityByAbilityInfo", "3.0"),
            new KitApiVersion("getCardViewByIntent", "2.0"),
            new KitApiVersion("getDeviceDispatchInfo", "8.0"),
            new KitApiVersion("getRecommendCardView", "8.0"),
            new KitApiVersion("getTemplateFormInfo", "7.0"),
            new KitApiVersion("dislike", "8.0"),
            new KitApiVersion("getRecInfosByIntents", "8.0"),
            new KitApiVersion("reportFeedbackInfo", "8.0"),
            new KitApiVersion("removeFeedbackData", "8.0"),
            new KitApiVersion("templateSync", "9.0"),
            new KitApiVersion("getFeatureSupportInfo", "9.0")
    };
}
