package com.huawei.nb.model.collectencrypt;

import com.huawei.odmf.core.AManagedObject;

/**
 * Stand-in for the device data service's record: the express and digest switches.
 */
public class DSHiTouchSwitch extends AManagedObject {
    private Long timestamp;
    private Integer digest;
    private Integer express;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getDigest() {
        return digest;
    }

    public void setDigest(Integer digest) {
        this.digest = digest;
    }

    public Integer getExpress() {
        return express;
    }

    public void setExpress(Integer express) {
        this.express = express;
    }
}
