/*
 * Holds the four card dimension strings as constants and a static map from each to a rank of 1 to
 * 4 in increasing card area; the map is filled once in the static initializer, and the private
 * constructor prevents instances.
 */
package com.huawei.hag.abilitykit.entities;

import java.util.HashMap;

/**
 * 卡片维度：1*2、2*2、2*4、4*4。
 *
 */
public class CardDimension {

    /**
     * 2*2
     */
    public static final String DIM_2_2 = "2*2";

    /**
     * 2*4
     */
    public static final String DIM_2_4 = "2*4";

    /**
     * 4*4
     */
    public static final String DIM_4_4 = "4*4";

    /**
     * 1*2
     */
    public static final String DIM_1_2 = "1*2";

    private static final int NUMBER_ONE = 1;

    private static final int NUMBER_TWO = 2;

    private static final int NUMBER_THREE = 3;

    private static final int NUMBER_FOUR = 4;

    /**
     * For example, DIM_CONVERTION.get("2*4") returns 3, while "4*2" or any other string returns
     * null.
     */
    public static final HashMap<String, Integer> DIM_CONVERTION = new HashMap<>();

    static {
        DIM_CONVERTION.put(DIM_1_2, NUMBER_ONE);
        DIM_CONVERTION.put(DIM_2_2, NUMBER_TWO);
        DIM_CONVERTION.put(DIM_2_4, NUMBER_THREE);
        DIM_CONVERTION.put(DIM_4_4, NUMBER_FOUR);
    }

    /**
     * 私有化构造器
     */
    private CardDimension() {
    }
}
