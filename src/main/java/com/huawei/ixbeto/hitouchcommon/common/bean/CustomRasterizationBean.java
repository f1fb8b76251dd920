/*
 * Holds four mutable int grid settings (column type, columns count, margin count and gutter count)
 * behind plain getters and setters with no range checks.
 */
package com.huawei.ixbeto.hitouchcommon.common.bean;

public class CustomRasterizationBean {
    private int mColumnType;
    private int mColumnsCount;
    private int mGutterCount;
    private int mMarginCount;

    /**
     * The margin argument comes before the gutter argument, unlike the field order, so callers
     * must pass margin third and gutter fourth.
     */
    public CustomRasterizationBean(int columnType, int columnsCount, int marginCount, int gutterCount) {
        this.mColumnType = columnType;
        this.mColumnsCount = columnsCount;
        this.mMarginCount = marginCount;
        this.mGutterCount = gutterCount;
    }

    public int getColumnType() {
        return this.mColumnType;
    }

    public int getColumnsCount() {
        return this.mColumnsCount;
    }

    public int getGutterCount() {
        return this.mGutterCount;
    }

    public int getMarginCount() {
        return this.mMarginCount;
    }

    public void setColumnType(int columnType) {
        this.mColumnType = columnType;
    }

    public void setColumnsCount(int columnsCount) {
        this.mColumnsCount = columnsCount;
    }

    public void setGutterCount(int gutterCount) {
        this.mGutterCount = gutterCount;
    }

    public void setMarginCount(int marginCount) {
        this.mMarginCount = marginCount;
    }
}
