/*
 * Holds the data shared by every recognition result shown in a view: a title, a target url, a
 * probability, a service id and an accuracy flag, each with a getter and setter. Subclasses add
 * their own payloads on top. Because title, url and mProbability are public, they can also be
 * assigned directly without going through the setters.
 */
package com.huawei.scanner.hwclassify.bean;

import android.os.Parcel;

import com.huawei.scanner.hwclassify.common.StringUtil;

public class BaseViewBean {
    private static final String SERVICE_ID_BAIDU = "baidu";

    /**
     * 标题
     */
    public String title;

    /**
     * 识别结果跳转协议
     */
    public String url;


    /**
     * 结果准确率
     */
    public float mProbability = 0F;

    public BaseViewBean() {
    }


    /**
     * Starts as SERVICE_ID_BAIDU until setServiceId replaces it, and null is accepted.
     */
    private String mServiceId = SERVICE_ID_BAIDU;

    public float getProbability() {
        return mProbability;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getTitle() {
        // Passes the stored title through StringUtil.toFirstCharCap on every call, while the field
        // itself keeps the value as set.
        return StringUtil.toFirstCharCap(title);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Defaults to true, so a bean reports itself as accurate unless setIsAccurate(false) is
     * called.
     */
    private boolean isAccurate = true;

    public boolean isAccurate() {
        return isAccurate;
    }

    public void setIsAccurate(boolean isAccurate) {
        this.isAccurate = isAccurate;
    }

    public void setProbability(float probability) {
        this.mProbability = probability;
    }

    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads title and then url, so the parcel must have been written in that same order;
     * probability, service id and accuracy keep their field defaults.
     */
    public BaseViewBean(Parcel source) {
        title = source.readString();
        url = source.readString();
    }
}
