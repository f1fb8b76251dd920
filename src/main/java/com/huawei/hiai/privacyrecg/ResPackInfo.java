/*
 * Holds the fixed description of the privacy resource package. The constructor builds one
 * ResMetaData entry for each of the four model files that PrivacyRecognize checks for. Each
 * entry's path sits under the resId folder and uses the same data version, domain and encrypt
 * mode. Nothing changes these fields after construction, so every instance reports identical
 * values through its getters.
 */
package com.huawei.hiai.privacyrecg;

/**
 * 资源包最基础信息，如Id/Domain
 */
public class ResPackInfo {
    /**
     * Also used as the leading folder of every entry's resPath, so changing it alone would leave
     * the paths pointing elsewhere.
     */
    private String resId = "Ixbeto_PrivacyProtect_V1.0";

    private String domain = "Ixbeto";

    /**
     * Repeated as each model entry's dataVersion; the two are kept equal by hand.
     */
    private String version = "0x01010002";

    private String district = "china";

    private String deviceType = "common";

    private String productName = "common";

    private String romVersion = "common";

    private String osVersion = "common";

    /**
     * Returned unchanged by getDigest.
     */
    private String digest = "92763c83e0c94565701d9026d0ddacaaf52c7f6c6032e218cff12a7c7e3d78f2";

    private ResMetaData[] resMetaData;

    public ResPackInfo() {
        ResMetaData imageDetectModel = new ResMetaData();
        // Each of the four entries gets its own originId; the other fields match across all
        // entries apart from resPath.
        imageDetectModel.setOriginId("0x000000000a003001");
        imageDetectModel.setResValue("");
        imageDetectModel.setResPath("Ixbeto_PrivacyProtect_V1.0/imageDetect.ms");
        imageDetectModel.setDataVersion("0x01010002");
        imageDetectModel.setEncryptMode("0");
        imageDetectModel.setDomain("Ixbeto");

        ResMetaData textDetectModel = new ResMetaData();
        textDetectModel.setOriginId("0x000000000a003002");
        textDetectModel.setResValue("");
        textDetectModel.setResPath("Ixbeto_PrivacyProtect_V1.0/textDetect.ms");
        textDetectModel.setDataVersion("0x01010002");
        textDetectModel.setEncryptMode("0");
        textDetectModel.setDomain("Ixbeto");

        ResMetaData galleryDetectModel = new ResMetaData();
        galleryDetectModel.setOriginId("0x000000000a003003");
        galleryDetectModel.setResValue("");
        galleryDetectModel.setResPath("Ixbeto_PrivacyProtect_V1.0/galleryDetect.ms");
        galleryDetectModel.setDataVersion("0x01010002");
        galleryDetectModel.setEncryptMode("0");
        galleryDetectModel.setDomain("Ixbeto");

        ResMetaData textRecogModel = new ResMetaData();
        textRecogModel.setOriginId("0x000000000a003004");
        textRecogModel.setResValue("");
        textRecogModel.setResPath("Ixbeto_PrivacyProtect_V1.0/textrecog.ms");
        textRecogModel.setDataVersion("0x01010002");
        textRecogModel.setEncryptMode("0");
        textRecogModel.setDomain("Ixbeto");

        // The order is image detect, text detect, gallery detect, text recognition, the same four
        // file names listed in PrivacyRecognize.
        resMetaData = new ResMetaData[4];
        resMetaData[0] = imageDetectModel;
        resMetaData[1] = textDetectModel;
        resMetaData[2] = galleryDetectModel;
        resMetaData[3] = textRecogModel;
    }

    /**
     * 获取设备类型标识
     *
     * @return 设备类型标识
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 返回压缩包的摘要
     *
     * @return 压缩包的摘要
     */
    public String getDigest() {
        return digest;
    }

    /**
     * 获取设备资源相关联的地理区域标识
     *
     * @return 设备资源相关联的地理区域标识
     */
    public String getDistrict() {
        return district;
    }

    /**
     * 获取设备资源的领域标识
     *
     * @return 设备资源的领域标识
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 返回操作系统类型标识
     *
     * @return 操作系统类型标识
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 返回产品名标识
     *
     * @return 产品名标识
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 获取资源包的相对路径，例如"HZ_TEST1/HZ_TEST2"
     *
     * @return 资源包的相对路径
     */
    public String getResId() {
        return resId;
    }

    /**
     * 获取压缩包内的每个文件的基本信息
     *
     * @return 压缩包内的每个文件的基本信息
     */
    public ResMetaData[] getResMetaData() {
        // Returns the internal array itself, so changes a caller makes to its elements show up in
        // this instance.
        return resMetaData;
    }

    /**
     * 获取ROM版本标识
     *
     * @return ROM版本标识
     */
    public String getRomVersion() {
        return romVersion;
    }

    /**
     * 返回压缩包的版本号
     *
     * @return 压缩包的版本号
     */
    public String getVersion() {
        return version;
    }
}
