/*
 * Keeps exposure bookkeeping for one form: a start time guarded by a flag, and a running sum of
 * visible area with a count of additions. The two reset methods clear the time pair and the area
 * pair separately.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 动态曝光中需要保存的基本数据项（曝光上报内容）
 *
 */
public class ExposeReportItem {
    /**
     * 当前表单曝光开始时间
     */
    private long exposeStartTime = 0L;

    /**
     * 是否已设置曝光开始时间
     */
    private volatile boolean isHaveStartTime = false;

    /**
     * 当前表单总共的可视面积
     */
    private int totalArea = 0;
    /**
     * Counts addTotalArea calls since the last resetTotalArea; setTotalArea leaves it unchanged.
     */
    private int totalCount = 0;

    /**
     * 累加面积
     *
     * @param addedArea 本次曝光卡片面积
     */
    public void addTotalArea(int addedArea) {
        // Two calls with 40 and 60 leave totalArea at 100 and totalCount at 2.
        totalArea += addedArea;
        totalCount++;
    }

    /**
     * 获取当前表单曝光开始时间
     *
     * @return 当前表单曝光开始时间
     */
    public long getExposeStartTime() {
        return exposeStartTime;
    }

    /**
     * 获取当前表单总共的可视面积
     *
     * @return 当前表单总共的可视面积
     */
    public int getTotalArea() {
        return totalArea;
    }

    /**
     * 获取累加面积的次数
     *
     * @return 累加面积的次数
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 判断是开始时间是否已赋值
     *
     * @return true：已赋值
     */
    public boolean isHaveStartTime() {
        // The flag, not a zero exposeStartTime, tells whether a start time is set, since
        // setExposeStartTime(0) still sets it.
        return isHaveStartTime;
    }

    /**
     * 重置表单曝光开始时间和标志
     */
    public void resetExposeStartTime() {
        this.exposeStartTime = 0L;
        isHaveStartTime = false;
    }

    /**
     * 重置当前面积和上报面积的次数
     */
    public void resetTotalArea() {
        this.totalArea = 0;
        this.totalCount = 0;
    }

    /**
     * 设置表单曝光开始时间
     *
     * @param exposeStartTime 表单曝光开始时间
     */
    public void setExposeStartTime(long exposeStartTime) {
        this.exposeStartTime = exposeStartTime;
        isHaveStartTime = true;
    }

    /**
     * 设置当前表单总共的可视面积
     *
     * @param totalArea 当前表单总共的可视面积
     */
    public void setTotalArea(int totalArea) {
        this.totalArea = totalArea;
    }
}
