/*
 * Holds one file-copy record: the source file name, the real copy path, the temporary path the
 * copy is saved to, a sign and a uri. It is a mutable bean whose fields start as null and are read
 * and written only through the plain getters and setters.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

/**
 * 原始文件与拷贝文件信息
 */
public class CopyFileParam {

    // 拷贝path
    private String copyRealPath;

    // 拷贝后的临时保存path
    private String copyTempPath;

    // 源文件名
    private String fileName;

    // 拷贝文件sign
    private String sign;

    /**
     * Stored and returned exactly as given, with no format check.
     */
    private String uri;

    public String getCopyRealPath() {
        return copyRealPath;
    }

    public String getCopyTempPath() {
        return copyTempPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSign() {
        return sign;
    }

    public String getUri() {
        return uri;
    }

    public void setCopyRealPath(String copyRealPath) {
        this.copyRealPath = copyRealPath;
    }

    public void setCopyTempPath(String copyTempPath) {
        this.copyTempPath = copyTempPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
