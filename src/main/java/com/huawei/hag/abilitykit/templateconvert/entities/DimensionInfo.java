/*
 * Pairs a dimension string with the largest and smallest content amount it can carry. The two int
 * capacities are 0 until set, and each setter stores any int without comparing it to the other
 * bound.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

/**
 * 尺寸信息
 */

public class DimensionInfo {
    /**
     * 尺寸
     */
    private String dimension;

    /**
     * 最大内容承载
     */
    private int maxContentCapacity;

    /**
     * 最小内容承载
     */
    private int minContentCapacity;

    public String getDimension() {
        return dimension;
    }

    public int getMaxContentCapacity() {
        return maxContentCapacity;
    }

    public int getMinContentCapacity() {
        return minContentCapacity;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setMaxContentCapacity(int maxContentCapacity) {
        this.maxContentCapacity = maxContentCapacity;
    }

    public void setMinContentCapacity(int minContentCapacity) {
        this.minContentCapacity = minContentCapacity;
    }
}
