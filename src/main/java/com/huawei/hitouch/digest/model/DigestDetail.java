/*
 * Extends DigestItem with the detail fields of one stored digest, built from a DSDigest record.
 * webTransDetail copies the record's page URL, title, origin, created time, HTML path, id, title
 * flag, source, source time, thumbnails, local URL and extra into a new detail. The shared item
 * fields go through the inherited setters. The factory reads dsDigest without a null check.
 */
package com.huawei.hitouch.digest.model;

import com.huawei.nb.model.collectencrypt.DSDigest;

public class DigestDetail extends DigestItem {
    private static final String TAG = "Digest_" + DigestDetail.class.getSimpleName();
    private String mhtLocalUrl;
    private String htmlUrl;
    private String sourceTime;
    private String isMhtHasTitle;
    private String extra;

    public static DigestDetail webTransDetail(DSDigest dsDigest) {
        DigestDetail detail = new DigestDetail();
        detail.setUrl(dsDigest.getPageUrl());
        detail.setTitle(dsDigest.getTitle());
        detail.setComefrom(dsDigest.getComeFrom());
        detail.setCreatedTime(dsDigest.getCreatedtime());
        // The record's HTML path is stored as htmlUrl, and getLocalUrl becomes mhtLocalUrl further
        // down. These renames must stay in step with any change to the record's mapping.
        detail.setHtmlUrl(dsDigest.getHtmlPath());
        detail.setId(dsDigest.getId());
        detail.setIsMhtHasTitle(dsDigest.getIsMhtHastitle());
        detail.setSource(dsDigest.getSource());
        detail.setSourceTime(dsDigest.getSourceTime());
        detail.setThumbnail(dsDigest.getThumbnail());
        detail.setThumbnailUrl(dsDigest.getThumbnailUrl());
        detail.setMhtLocalUrl(dsDigest.getLocalUrl());
        detail.setExtra(dsDigest.getExtra());
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMhtLocalUrl() {
        return mhtLocalUrl;
    }

    public void setMhtLocalUrl(String mhtLocalUrl) {
        this.mhtLocalUrl = mhtLocalUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public String getIsMhtHasTitle() {
        return isMhtHasTitle;
    }

    public void setIsMhtHasTitle(String isMhtHasTitle) {
        this.isMhtHasTitle = isMhtHasTitle;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here, not the inherited DigestItem fields, with no
        // separators between entries.
        StringBuffer sb = new StringBuffer();
        sb.append("DigestDetail").append("{");
        sb.append("mhtLocalUrl='").append(mhtLocalUrl).append('\'');
        sb.append("htmlUrl='").append(htmlUrl).append('\'');
        sb.append("sourceTime='").append(sourceTime).append('\'');
        sb.append("isMhtHasTitle='").append(isMhtHasTitle).append('\'');
        sb.append("extra='").append(extra).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
