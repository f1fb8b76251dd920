/*
 * Carries one digest article exchanged with the cloud: page addresses, title, excerpt, HTML, image
 * references, source details and params, plus articleId and isExist set through inherited
 * BaseEntity setters. Instances come either from the no-argument constructor with setters or from
 * the JSONObject constructor. That constructor fills eleven of the fourteen fields declared here
 * plus the two inherited values, and leaves the rest at their defaults.
 */
package com.huawei.ixbeto.digestmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DigestEntity extends BaseEntity {
    private static final long serialVersionUID = -7891706949857266692L;
    private String domain;
    private String excerpt;
    private String html;
    /**
     * Not read by the JSON constructor, so it stays 0 unless set; primaryImageUrl and timestamp
     * likewise stay null.
     */
    private int imageloaded;
    private String isMhtHasTitle;
    private String oriPageUrl;
    private String params;
    private String primaryImage;
    private String primaryImageUrl;
    private String source;
    private String sourceTime;
    private String timestamp;
    private String title;
    private String url;

    public DigestEntity() {
    }

    public String getDomain() {
        return this.domain;
    }

    public String getExcerpt() {
        return this.excerpt;
    }

    /**
     * getHTML and getHtml return the same field, and setHTML and setHtml both write it, so a value
     * set under either spelling is visible under the other.
     */
    public String getHTML() {
        return this.html;
    }

    public String getHtml() {
        return this.html;
    }

    public int getImageloaded() {
        return this.imageloaded;
    }

    public String getIsMhtHasTitle() {
        return this.isMhtHasTitle;
    }

    public String getOriPageUrl() {
        return this.oriPageUrl;
    }

    public String getParams() {
        return this.params;
    }

    public String getPrimaryImage() {
        return this.primaryImage;
    }

    public String getPrimaryImageUrl() {
        return this.primaryImageUrl;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceTime() {
        return this.sourceTime;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setHTML(String html) {
        this.html = html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setImageloaded(int imageloaded) {
        this.imageloaded = imageloaded;
    }

    public void setIsMhtHasTitle(String isMhtHasTitle) {
        this.isMhtHasTitle = isMhtHasTitle;
    }

    public void setOriPageUrl(String oriPageUrl) {
        this.oriPageUrl = oriPageUrl;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints thirteen fields back to back with no separators, html in full and params left out; a
     * null string prints as null.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer(20);
        stringBuffer.append("DigestEntity{");
        stringBuffer.append("title='").append(this.title).append('\'');
        stringBuffer.append("oriPageUrl='").append(this.oriPageUrl).append('\'');
        stringBuffer.append("html='").append(this.html).append('\'');
        stringBuffer.append("primaryImage='").append(this.primaryImage).append('\'');
        stringBuffer.append("excerpt='").append(this.excerpt).append('\'');
        stringBuffer.append("primaryImageUrl='").append(this.primaryImageUrl).append('\'');
        stringBuffer.append("imageloaded='").append(this.imageloaded).append('\'');
        stringBuffer.append("url='").append(this.url).append('\'');
        stringBuffer.append("source='").append(this.source).append('\'');
        stringBuffer.append("sourceTime='").append(this.sourceTime).append('\'');
        stringBuffer.append("timestamp='").append(this.timestamp).append('\'');
        stringBuffer.append("domain='").append(this.domain).append('\'');
        stringBuffer.append("isMhtHasTitle='").append(this.isMhtHasTitle).append('\'');
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * Each optString call yields an empty string rather than null for a missing key, so those
     * eleven fields are non-null after parsing even when the JSON omits them.
     */
    public DigestEntity(JSONObject object) throws JSONException {
        // A missing articleId key likewise stores an empty string, not null.
        setArticleId(object.optString("articleId"));
        // isExist is set only when the key is present and not JSON null; otherwise the entity
        // keeps whatever value BaseEntity already holds.
        if (!object.isNull("isExist")) {
            setIsExist(object.optBoolean("isExist"));
        }
        this.domain = object.optString("domain");
        this.excerpt = object.optString("excerpt");
        this.html = object.optString("html");
        this.oriPageUrl = object.optString("oriPageUrl");
        this.source = object.optString("source");
        this.sourceTime = object.optString("sourceTime");
        this.title = object.optString("title");
        this.url = object.optString("url");
        this.primaryImage = object.optString("primaryImage");
        this.params = object.optString("params");
        this.isMhtHasTitle = object.optString("isMhtHasTitle");
    }
}
