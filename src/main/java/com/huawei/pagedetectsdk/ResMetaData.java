/*
 * Plain holder for one resource file's metadata: six string fields with getters and setters, no
 * validation and no defaults, so any field never set reads as null. ResIdsInfo fills every field
 * through buildMetaData.
 */
package com.huawei.pagedetectsdk;

public class ResMetaData{
    private String dataVersion;

    private String domain;

    private String encryptMode;

    /**
     * ResIdsInfo sets this to a key of its resource map, such as 0x000000000a003003.
     */
    private String originId;

    private String resPath;

    private String resValue;

    public String getDataVersion() {
        return dataVersion;
    }

    public String getDomain() {
        return domain;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public String getOriginId() {
        return originId;
    }

    public String getResPath() {
        return resPath;
    }

    public String getResValue() {
        return resValue;
    }

    public void setDataVersion(String data_version) {
        this.dataVersion = data_version;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEncryptMode(String encrypt_mode) {
        this.encryptMode = encrypt_mode;
    }

    public void setOriginId(String origin_id) {
        this.originId = origin_id;
    }

    public void setResPath(String res_path) {
        this.resPath = res_path;
    }

    public void setResValue(String res_value) {
        this.resValue = res_value;
    }

}
