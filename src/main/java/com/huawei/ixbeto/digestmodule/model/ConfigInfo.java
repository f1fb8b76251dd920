/*
 * Plain mutable holder for one configuration entry: nine string settings and the isUnFix flag.
 * Each is read and written through its own getter and setter with no validation or conversion, and
 * toString renders them all in full.
 */
package com.huawei.ixbeto.digestmodule.model;

public class ConfigInfo {
    private String body;
    private String description;
    private String domain;
    /**
     * Exposed as isUnFix and setUnFix, but printed by toString under the label isNotFix.
     */
    private boolean isUnFix;
    /**
     * Stored exactly as given; nothing in this class reads, runs or checks it.
     */
    private String jsContent;
    private String packageName;
    private String remove;
    private String source;
    /**
     * Kept as a String; no parsing or format check happens in this class.
     */
    private String sourceTime;
    private String testUrl;

    public String getBody() {
        return this.body;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getJsContent() {
        return this.jsContent;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getRemove() {
        return this.remove;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceTime() {
        return this.sourceTime;
    }

    public String getTestUrl() {
        return this.testUrl;
    }

    public boolean isUnFix() {
        return this.isUnFix;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setJsContent(String jsContent) {
        this.jsContent = jsContent;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRemove(String remove) {
        this.remove = remove;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public void setUnFix(boolean isUnFix) {
        this.isUnFix = isUnFix;
    }

    /**
     * Prints all ten fields in declaration order, separated by a comma and space, with jsContent
     * and body in full and no truncation. A null field appears as the text null, so an unset
     * domain prints as domain='null'.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ConfigInfo{");
        stringBuffer.append("packageName='").append(this.packageName).append('\'');
        stringBuffer.append(", domain='").append(this.domain).append('\'');
        stringBuffer.append(", jsContent='").append(this.jsContent).append('\'');
        stringBuffer.append(", isNotFix=").append(this.isUnFix);
        stringBuffer.append(", remove='").append(this.remove).append('\'');
        stringBuffer.append(", body='").append(this.body).append('\'');
        stringBuffer.append(", source='").append(this.source).append('\'');
        stringBuffer.append(", sourceTime='").append(this.sourceTime).append('\'');
        stringBuffer.append(", description='").append(this.description).append('\'');
        stringBuffer.append(", testUrl='").append(this.testUrl).append('\'');
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
