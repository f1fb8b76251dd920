/*
 * A mutable bean of ten configuration fields with only getters, setters and toString. It does no
 * parsing or validation, so each string stays null and the flag stays false until set.
 */
package com.huawei.hitouch.digest.model;

public class ConfigInfo {
    private String packageName;
    private String domain;
    private String jsContent;
    private String body;
    private String remove;
    /**
     * Its accessors are isNotFix and setNotFix rather than get-style names.
     */
    private boolean isNotFix;
    private String source;
    private String sourceTime;
    private String description;
    private String testUrl;

    public String getJsContent() {
        return jsContent;
    }

    public void setJsContent(String jsContent) {
        this.jsContent = jsContent;
    }

    public boolean isNotFix() {
        return isNotFix;
    }

    public void setNotFix(boolean notFix) {
        isNotFix = notFix;
    }

    public String getRemove() {
        return remove;
    }

    public void setRemove(String remove) {
        this.remove = remove;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    @Override
    public String toString() {
        // Prints every field, including the full script content, so the output can be long. The
        // flag is printed before remove, which differs from the declaration order.
        final StringBuffer sb = new StringBuffer("ConfigInfo{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", domain='").append(domain).append('\'');
        sb.append(", jsContent='").append(jsContent).append('\'');
        sb.append(", isNotFix=").append(isNotFix);
        sb.append(", remove='").append(remove).append('\'');
        sb.append(", body='").append(body).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", sourceTime='").append(sourceTime).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", testUrl='").append(testUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
