/*
 * Holds three integer options carried in a cloud rule response, read and written only through
 * plain getters and setters. Fields that are never set keep Java's default of zero.
 */
package com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean;

/**
 * 基础bean GlobalInfo
 */
public class GlobalInfo {
    // 跳转应用市场。
    private int redirectMkt;

    // 优先级。
    private int priorityOpt;

    // 保留。
    private int reserveOpt;

    public int getPriorityOpt() {
        return priorityOpt;
    }

    public int getRedirectMkt() {
        return redirectMkt;
    }

    public int getReserveOpt() {
        return reserveOpt;
    }

    public void setPriorityOpt(int priorityOpt) {
        this.priorityOpt = priorityOpt;
    }

    public void setRedirectMkt(int redirectMkt) {
        this.redirectMkt = redirectMkt;
    }

    public void setReserveOpt(int reserveOpt) {
        this.reserveOpt = reserveOpt;
    }
}
