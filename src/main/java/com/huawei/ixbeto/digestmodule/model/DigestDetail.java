/*
 * Extends DigestItem with HTML, MHT and source details. webTransDetail copies a ContentEntity into
 * a new instance by calling the inherited and own setters, and toString prints the fields declared
 * here.
 */
package com.huawei.ixbeto.digestmodule.model;

public class DigestDetail extends DigestItem {
    private static final String TAG = "Digest_DigestDetail";
    private String extra;
    /**
     * Only set through its setter; webTransDetail never fills it, so it stays null there.
     */
    private String htmlUriList;
    private String htmlUrl;
    private String isMhtHasTitle;
    private String mhtLocalUrl;
    private String sourceTime;

    /**
     * Always returns a new object, an empty one for a null entity, so callers need no null check.
     */
    public static DigestDetail webTransDetail(ContentEntity entity) {
        DigestDetail detail = new DigestDetail();
        if (entity == null) {
            return detail;
        }
        // The entity's origin URL becomes url, its localUrl becomes mhtLocalUrl, and its image URI
        // becomes thumbnailUrl, while the thumbnail path goes to thumbnail.
        detail.setUrl(entity.getOriginUrl());
        detail.setTitle(entity.getTitle());
        detail.setComefrom(entity.getComeFrom());
        detail.setCreatedTime(entity.getCreatedTime());
        detail.setHtmlUrl(entity.getHtmlPath());
        detail.setId((int) entity.getId());
        detail.setIsMhtHasTitle(String.valueOf(entity.getHasMhtHasTitle()));
        detail.setSource(entity.getServerSource());
        detail.setSourceTime(entity.getServerSourceTime());
        detail.setThumbnail(entity.getThumbnailPath());
        detail.setThumbnailUrl(entity.getImageUri());
        detail.setMhtLocalUrl(entity.getLocalUrl());
        detail.setExtra(entity.getExtra());
        return detail;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getHtmlUriList() {
        return this.htmlUriList;
    }

    public String getHtmlUrl() {
        return this.htmlUrl;
    }

    public String getIsMhtHasTitle() {
        return this.isMhtHasTitle;
    }

    public String getMhtLocalUrl() {
        return this.mhtLocalUrl;
    }

    public String getSourceTime() {
        return this.sourceTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHtmlUriList(String htmlUriList) {
        this.htmlUriList = htmlUriList;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setIsMhtHasTitle(String isMhtHasTitle) {
        this.isMhtHasTitle = isMhtHasTitle;
    }

    public void setMhtLocalUrl(String mhtLocalUrl) {
        this.mhtLocalUrl = mhtLocalUrl;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    /**
     * Prints only the six fields declared here, not the inherited ones, with no separator between
     * fields, so two set values print as mhtLocalUrl='a'htmlUrl='b'.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer(20);
        stringBuffer.append("DigestDetail{");
        stringBuffer.append("mhtLocalUrl='").append(this.mhtLocalUrl).append('\'');
        stringBuffer.append("htmlUrl='").append(this.htmlUrl).append('\'');
        stringBuffer.append("sourceTime='").append(this.sourceTime).append('\'');
        stringBuffer.append("isMhtHasTitle='").append(this.isMhtHasTitle).append('\'');
        stringBuffer.append("htmlUriList='").append(this.htmlUriList).append('\'');
        stringBuffer.append("extra='").append(this.extra).append('\'');
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
