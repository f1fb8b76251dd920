/*
 * Plain holder for recommendation data: row and column counts, a layout id, a recommendation id,
 * the requesting recommendation id and a session id. Every field is a String, rowCount and
 * columnCount included, so any numeric use needs parsing by the caller. ResponseAbilityInfo
 * carries one instance, and since nothing here validates or defaults a value, unset fields are
 * null.
 */
package com.huawei.hag.abilitykit.entities;

public class RecommendInfo {
    private String columnCount;

    private String layoutId;

    private String recId;

    private String requestRecId;

    private String rowCount;

    private String sessionId;

    public String getColumnCount() {
        return columnCount;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getRecId() {
        return recId;
    }

    public String getRequestRecId() {
        return requestRecId;
    }

    public String getRowCount() {
        return rowCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setColumnCount(String columnCount) {
        this.columnCount = columnCount;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRequestRecId(String requestRecId) {
        this.requestRecId = requestRecId;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
