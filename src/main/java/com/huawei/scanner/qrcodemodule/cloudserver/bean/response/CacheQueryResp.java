/*
 * Holds one page of the rule query reply, together with cache metadata.
 */
package com.huawei.scanner.qrcodemodule.cloudserver.bean.response;

import com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean.GlobalInfo;
import com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean.Rule;

import java.util.List;

/**
 * 查询规则应答实体类 CacheQueryResp 信息字段
 */
public class CacheQueryResp extends Respose {

    private Long cachePeriod;
    /**
     * Boxed, so a value missing from the reply stays null. CloudRulesUpdate reads null as version
     * 0 before comparing it with the locally saved version.
     */
    private Integer cacheVersion;
    private GlobalInfo globalInfo;
    /**
     * When non-null, CloudRulesUpdate requests another page starting at this index. Null marks the
     * last page.
     */
    private Integer nextIdx;
    /**
     * Holds the rules of this page only. CloudRulesUpdate later replaces it with the merged list
     * from all pages before saving to query_cache.json.
     */
    private List<Rule> ruleList;

    public Long getCachePeriod() {
        return cachePeriod;
    }

    public Integer getCacheVersion() {
        return cacheVersion;
    }

    public GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public Integer getNextIdx() {
        return nextIdx;
    }

    public List<Rule> getRuleList() {
        return ruleList;
    }

    public void setCachePeriod(Long cachePeriod) {
        this.cachePeriod = cachePeriod;
    }

    public void setCacheVersion(Integer cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public void setGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
    }

    public void setNextIdx(Integer nextIdx) {
        this.nextIdx = nextIdx;
    }

    public void setRuleList(List<Rule> ruleList) {
        this.ruleList = ruleList;
    }
}
