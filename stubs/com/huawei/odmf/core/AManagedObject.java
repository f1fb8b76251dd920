package com.huawei.odmf.core;

/**
 * Stand-in for the device's object-data framework (ODMF): the base of an object that its data
 * service stores.
 */
public abstract class AManagedObject {
    private Long rowId;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
