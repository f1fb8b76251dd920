/*
 * Carries one digest article parsed from a JSON object, on top of BaseEntity, which receives the
 * article id and the existence flag. The JSON constructor copies the string fields with optString,
 * so missing keys become empty strings. primaryImageUrl, imageloaded and timestamp are never read
 * from JSON and are set only through setters. The html field has two accessor pairs,
 * getHtml/setHtml and getHTML/setHTML, and both read and write the same value.
 */
package com.huawei.hitouch.digest.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DigestEntity extends BaseEntity {
    /**
     * Fixes the serialization identity of this class.
     */
    private static final long serialVersionUID = -7891706949857266692L;
    private String title;
    private String oriPageUrl;
    private String html;
    private String primaryImage;
    private String excerpt;
    private String primaryImageUrl;
    /**
     * Defaults to 0; the JSON constructor never sets it.
     */
    private int imageloaded;
    private String url;
    private String source;
    private String sourceTime;
    private String timestamp;
    private String domain;
    private String isMhtHasTitle;
    private String params;

    public DigestEntity() {
    }

    /**
     * Only the opt and isNull readers are used, so a missing key yields a default; an absent
     * title, for example, gives an empty string.
     */
    public DigestEntity(JSONObject digest) throws JSONException {
        setArticleId(digest.optString("articleId"));
        // The existence flag is set only when the key is present with a non-null value. An absent
        // flag keeps BaseEntity's default instead of being forced to false by optBoolean.
        if (!digest.isNull("isExist")) {
            setIsExist(digest.optBoolean("isExist"));
        }
        this.domain = digest.optString("domain");
        this.excerpt = digest.optString("excerpt");
        this.html = digest.optString("html");
        this.oriPageUrl = digest.optString("oriPageUrl");
        this.source = digest.optString("source");
        this.sourceTime = digest.optString("sourceTime");
        this.title = digest.optString("title");
        this.url = digest.optString("url");
        this.primaryImage = digest.optString("primaryImage");
        this.params = digest.optString("params");
        // The title flag is kept as a string, so a JSON number 1 is read as "1".
        this.isMhtHasTitle = digest.optString("isMhtHasTitle");
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageloaded() {
        return imageloaded;
    }

    public void setImageloaded(int imageloaded) {
        this.imageloaded = imageloaded;
    }

    public String getOriPageUrl() {
        return oriPageUrl;
    }

    public void setOriPageUrl(String oriPageUrl) {
        this.oriPageUrl = oriPageUrl;
    }

    /**
     * Reads the same field as getHtml.
     */
    public String getHTML() {
        return html;
    }

    /**
     * Writes the same field as setHtml, so a value set through either pair is seen by both.
     */
    public void setHTML(String HTML) {
        this.html = HTML;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getIsMhtHasTitle() {
        return isMhtHasTitle;
    }

    public void setIsMhtHasTitle(String isMhtHasTitle) {
        this.isMhtHasTitle = isMhtHasTitle;
    }

    @Override
    public String toString() {
        // The output includes the full html text and can be very long. Inherited BaseEntity fields
        // are not printed.
        StringBuffer sb = new StringBuffer();
        sb.append("DigestEntity").append("{");
        sb.append("title='").append(title).append('\'');
        sb.append("oriPageUrl='").append(oriPageUrl).append('\'');
        sb.append("html='").append(html).append('\'');
        sb.append("primaryImage='").append(primaryImage).append('\'');
        sb.append("excerpt='").append(excerpt).append('\'');
        sb.append("primaryImageUrl='").append(primaryImageUrl).append('\'');
        sb.append("imageloaded='").append(imageloaded).append('\'');
        sb.append("url='").append(url).append('\'');
        sb.append("source='").append(source).append('\'');
        sb.append("sourceTime='").append(sourceTime).append('\'');
        sb.append("timestamp='").append(timestamp).append('\'');
        sb.append("domain='").append(domain).append('\'');
        sb.append("isMhtHasTitle='").append(isMhtHasTitle).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
