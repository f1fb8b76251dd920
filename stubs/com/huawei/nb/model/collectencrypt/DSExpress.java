package com.huawei.nb.model.collectencrypt;

import com.huawei.odmf.core.AManagedObject;

/**
 * Stand-in for the device data service's record: a parcel, read here from the express provider's
 * Express table.
 */
public class DSExpress extends AManagedObject {
    private Integer id;
    private String expressNumber;
    private String expressCompany;
    private Integer mState;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public Integer getMState() {
        return mState;
    }

    public void setMState(Integer mState) {
        this.mState = mState;
    }
}
