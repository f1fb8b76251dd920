/*
 * Mutable bean holding the operation data of one report: card type, display version code, exposure
 * duration, promotion trace id, report code and timestamp. It stores whatever the setters pass in,
 * with no checks, so unset strings stay null and unset numbers stay 0. ReceiptMsg carries one
 * instance as its operateInfo.
 */
package com.huawei.hag.abilitykit.entities;

public class OperateInfo {
    private String cardType;

    private String displayVersionCode;

    private long exposureDuration;

    private String promotionTraceId;

    /**
     * An int that defaults to 0, so a report code of 0 cannot be told apart from one that was
     * never set.
     */
    private int reportCode;

    private long timeStamp;

    public String getCardType() {
        return cardType;
    }

    public String getDisplayVersionCode() {
        return displayVersionCode;
    }

    public long getExposureDuration() {
        return exposureDuration;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public int getReportCode() {
        return reportCode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDisplayVersionCode(String displayVersionCode) {
        this.displayVersionCode = displayVersionCode;
    }

    public void setExposureDuration(long exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setReportCode(int reportCode) {
        this.reportCode = reportCode;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
