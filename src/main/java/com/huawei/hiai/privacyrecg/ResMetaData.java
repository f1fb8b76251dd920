package com.huawei.hiai.privacyrecg;

/**
 * 资源包文件的基本定义
 */
public class ResMetaData {
    private String originId;

    private String resValue;

    private String resPath;

    /**
     * Kept as text. ResPackInfo stores it as a hex-style string, not a number.
     */
    private String dataVersion;

    private String encryptMode;

    private String domain;

    /**
     * 获取数据版本号
     *
     * @return 数据版本号
     */
    public String getDataVersion() {
        return dataVersion;
    }

    /**
     * 获取资源包的领域标识
     *
     * @return 资源包领域标识
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 获取加密模式
     *
     * @return 加密模式
     */
    public String getEncryptMode() {
        return encryptMode;
    }

    /**
     * 获取资源包文件id
     *
     * @return 资源包文件id
     */
    public String getOriginId() {
        return originId;
    }

    /**
     * 获取资源包文件的路径
     *
     * @return 资源包文件的路径
     */
    public String getResPath() {
        return resPath;
    }

    /**
     * 获取资源包文件的取值
     *
     * @return 资源包文件的取值
     */
    public String getResValue() {
        return resValue;
    }

    /**
     * 设置数据版本号
     *
     * @param dataVersion 设置数据版本号
     */
    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * 设置资源包的领域标识
     *
     * @param domain 资源包的领域标识
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * 设置加密模式
     *
     * @param encryptMode 加密模式
     */
    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    /**
     * 设置资源包文件id
     *
     * @param originId 资源包文件id
     */
    public void setOriginId(String originId) {
        this.originId = originId;
    }

    /**
     * 设置资源包文件的路径
     *
     * @param resPath 资源包文件的路径
     */
    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    /**
     * 设置资源包文件的取值
     *
     * @param resValue 资源包文件的取值
     */
    public void setResValue(String resValue) {
        this.resValue = resValue;
    }
}
