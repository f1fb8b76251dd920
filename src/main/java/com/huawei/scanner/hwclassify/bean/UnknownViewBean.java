/*
 * Extends the base result bean with a numeric category id and a category string, both public and
 * also reachable through getters and setters; categoryId reads 0 until it is set.
 */
package com.huawei.scanner.hwclassify.bean;

public class UnknownViewBean extends BaseViewBean {
    /**
     * 识别结果类型
     */
    public int categoryId;

    public String categoryString;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryString() {
        return categoryString;
    }

    /**
     * The id and the string are stored independently, so setting one never updates the other.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryString(String categoryString) {
        this.categoryString = categoryString;
    }
}
