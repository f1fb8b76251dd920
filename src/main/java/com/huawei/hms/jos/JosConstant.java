/*
 * Gathers shared constants: package names of the app market and game assistant apps, integer
 * version thresholds for HMS and those apps, numeric API levels, and a metadata key with its two
 * values for the game analytics SDK.
 */
package com.huawei.hms.jos;

public class JosConstant {
    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    public static final String APP_ASSISTANT_PACKAGE = "com.huawei.gameassistant";
    /**
     * This is a key name, not a size value.
     */
    public static final String APP_ASSISTANT_APK_SIZE = "app_assistant_apk_size";
    /**
     * Integer forms of named versions; in every constant shown, a later named version has a larger
     * number.
     */
    public static final int APP_HMS_VERSION_3_0_0 = 30000000;
    public static final int APP_HMS_VERSION_3_0_3 = 30003300;
    public static final int APP_HMS_VERSION_4_0_0 = 40000000;
    public static final int APP_HMS_VERSION_6_3_0 = 60300000;
    public static final int APP_HMS_VERSION_6_5_0 = 60500000;
    public static final int APP_HMS_VERSION_6_6_0 = 60600000;
    public static final int APP_HMS_VERSION_6_1_0 = 60100000;
    public static final int APP_HMS_VERSION_6_8_0 = 60800000;

    public JosConstant() {
    }

    public interface ApiLevel {
        int API_LEVEL_1 = 1;
        int API_LEVEL_2 = 2;
        int API_LEVEL_3 = 3;
        int API_LEVEL_4 = 4;
        int API_LEVEL_5 = 5;
        int API_LEVEL_6 = 6;
        int API_LEVEL_14 = 14;
        int API_LEVEL_15 = 15;
    }

    public static final int APP_HMS_VERSION_5_0_1 = 50001000;
    public static final int APP_HMS_VERSION_5_0_2 = 50002000;
    public static final int APP_HMS_VERSION_5_0_5 = 50005000;

    public static final int APP_ASSISTANT_VERSION = 1001000000;
    public static final int APP_ASSISTANT_VERSION_10_3 = 1003000000;
    public static final int APP_MARKET_VER_BUOY = 90000000;
    /**
     * 判断是否集成分析sdk
     */
    public static final String HW_GAME_ANALYTICS_EXIST = "com.huawei.gamecenter.game.analytics.exist";
    /**
     * The two states that go with the analytics key above, 0 for absent and 1 for present.
     */
    public static final int GAME_ANALYTICS_SDK_NOT_INTEGRATED = 0;
    public static final int GAME_ANALYTICS_SDK_INTEGRATED = 1;
}
