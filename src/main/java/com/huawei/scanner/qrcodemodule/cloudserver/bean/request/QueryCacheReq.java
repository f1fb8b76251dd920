/*
 * Extends the base request with a cache version and the index from which the server should return
 * rules. startIdx defaults to 0, the first page.
 */
package com.huawei.scanner.qrcodemodule.cloudserver.bean.request;

/**
 * 云侧请求Bean类
 */
public class QueryCacheReq extends Request {
    /**
     * 缓存版本
     */
    private int cacheVersion;

    /**
     * 查询缓存的起始索引
     */
    private int startIdx = 0;

    public int getCacheVersion() {
        return cacheVersion;
    }

    public int getStartIdx() {
        return startIdx;
    }

    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public void setStartIdx(int startIdx) {
        this.startIdx = startIdx;
    }
}
