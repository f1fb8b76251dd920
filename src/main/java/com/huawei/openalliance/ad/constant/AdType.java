/*
 * Integer codes for ad formats; the values are distinct but not sequential, with -1 for an unknown
 * type and 60 for placement ads.
 */
package com.huawei.openalliance.ad.constant;

public interface AdType {
    int SPLASH = 1;

    int BANNER = 8;

    int REWARD = 7;

    int NATIVE = 3;
    int NATIVE_INTERSTITIAL = 12;

    int AUDIO = 17;

    int TV_SPLASH = 18;

    int ICON = 9;

    /**
     * 搜索广告
     */
    int SEARCH = 13;

    /**
     * 广告标识，占位广告
     */
    int PLACEMENT = 60;

    /**
     * 未知类型广告
     */
    int NONE = -1;
}
