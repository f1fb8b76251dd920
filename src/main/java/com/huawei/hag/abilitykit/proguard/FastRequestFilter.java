/*
 * Rate-limits API calls by group: each known API name maps to one of two timestamp slots, and a
 * call arriving less than 500 ms after the last accepted call in its slot is flagged as fast.
 * Calls with empty or unknown names are never flagged and record no timestamp.
 */
package com.huawei.hag.abilitykit.proguard;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 快速请求过滤器，用于控制相同接口请求之间的时间间隔
 *
 */
public class FastRequestFilter {
    /**
     * Both slots start at 0, so the first call in each group is never fast.
     */
    public static final ConcurrentHashMap<String, Long> LAST_REQUEST_TIMES = new ConcurrentHashMap<String, Long>() {
        {
            put("recommendLastTime", 0L);
            put("otherLastTime", 0L);
        }
    };

    public static final ConcurrentHashMap<String, String> API_NAME_HASHMAP = new ConcurrentHashMap<String, String>() {
        {
            put("getCardViewByIntent", "otherLastTime");
            put("addToFavorite", "otherLastTime");
            put("getAbilitiesByIntents", "otherLastTime");
            put("getCardViewByAbilityInfo", "otherLastTime");
            put("filterAndCheckAbilityByCapability", "otherLastTime");
            put("startAbilityByAbilityInfo", "otherLastTime");
            put("getDeviceDispatchInfo", "otherLastTime");
            put("getRecommendCardView", "recommendLastTime");
            put("getRecInfosByIntents", "recommendLastTime");
            put("getTemplateFormInfo", "otherLastTime");
            put("templateSync", "otherLastTime");
            put("dislike", "otherLastTime");
            put("reportFeedbackInfo", "otherLastTime");
            put("removeFeedbackData", "otherLastTime");
        }
    };

    private static final long MIN_INTERVAL_MS = 500L;

    /**
     * 检查是否为快速请求（基于时间间隔）
     *
     * @param apiName 接口名称
     * @return 如果是快速请求返回true，否则返回false
     */
    public static synchronized boolean isFastRequest(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            AbilityKitUtil.logError("FastRequestUtil", "isFastRequest apiName is empty");
            return false;
        }

        long currentTime = System.currentTimeMillis();
        if (API_NAME_HASHMAP.get(apiName) == null) {
            AbilityKitUtil.logError("FastRequestUtil", "apiName in API_NAME_HASHMAP is null");
            return false;
        }
        // Every name in API_NAME_HASHMAP maps to one of the two preset slots, so this lookup
        // always finds a timestamp.
        long lastRequestTime = LAST_REQUEST_TIMES.get(API_NAME_HASHMAP.get(apiName));
        long duration = currentTime - lastRequestTime;
        // A flagged call does not update the slot, so the window counts from the last accepted
        // call: with the last at 1000, a call at 1300 is fast, and one at 1600 is accepted and
        // stored. A duration of 0 or less, as when the clock goes back, is also accepted.
        if (duration > 0 && duration < MIN_INTERVAL_MS) {
            return true;
        }
        LAST_REQUEST_TIMES.put(API_NAME_HASHMAP.get(apiName), currentTime);
        return false;
    }
}
