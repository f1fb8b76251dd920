package com.huawei.nb.model.collectencrypt;

import com.huawei.odmf.core.AManagedObject;

/**
 * Stand-in for the device data service's record: a saved page (Favorites / Read later).
 */
public class DSDigest extends AManagedObject {
    private Integer id;
    private String title;
    private String pageUrl;
    private String serverId;
    private String mhtUtl;
    private String thumbnail;
    private String htmlPath;
    private String createdtime;
    private String comeFrom;
    private String localUrl;
    private String excerpt;
    private String uniqueFlag;
    private String isLoaded;
    private Integer deleted;
    private String thumbnailUrl;
    private Integer isImgLoaded;
    private Integer isUpload;
    private Integer isDownload;
    private Integer syncCount;
    private String extra;
    private String pkgName;
    private String source;
    private String sourceTime;
    private String params;
    private String isMhtHastitle;
    private String htmlDigest;
    private String reserved0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMhtUtl() {
        return mhtUtl;
    }

    public void setMhtUtl(String mhtUtl) {
        this.mhtUtl = mhtUtl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getUniqueFlag() {
        return uniqueFlag;
    }

    public void setUniqueFlag(String uniqueFlag) {
        this.uniqueFlag = uniqueFlag;
    }

    public String getIsLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(String isLoaded) {
        this.isLoaded = isLoaded;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Integer getIsImgLoaded() {
        return isImgLoaded;
    }

    public void setIsImgLoaded(Integer isImgLoaded) {
        this.isImgLoaded = isImgLoaded;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(Integer isDownload) {
        this.isDownload = isDownload;
    }

    public Integer getSyncCount() {
        return syncCount;
    }

    public void setSyncCount(Integer syncCount) {
        this.syncCount = syncCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getIsMhtHastitle() {
        return isMhtHastitle;
    }

    public void setIsMhtHastitle(String isMhtHastitle) {
        this.isMhtHastitle = isMhtHastitle;
    }

    public String getHtmlDigest() {
        return htmlDigest;
    }

    public void setHtmlDigest(String htmlDigest) {
        this.htmlDigest = htmlDigest;
    }

    public String getReserved0() {
        return reserved0;
    }

    public void setReserved0(String reserved0) {
        this.reserved0 = reserved0;
    }
}
