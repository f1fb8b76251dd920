/*
 * Fixed description of one model resource group: identity fields with constant values, plus one
 * ResMetaData per RESOURCE_HASHMAP entry built in the constructor. Only getters are exposed.
 */
package com.huawei.pagedetectsdk;

import java.io.File;
import java.util.HashMap;

public class ResIdsInfo {

    /**
     * Maps each resource id to its file name; the file names match RESOURCE_LIST in
     * PageDetectEngine.
     */
    private static final HashMap<String, String> RESOURCE_HASHMAP = new HashMap<String, String>() {
        {
            this.put("0x000000000a003001","cv_pageparse_990.ms");
            this.put("0x000000000a003002","litegalleryDetect.ms");
            this.put("0x000000000a003003","textrecog.ms");
            this.put("0x000000000a003004","libpage_detect_locate.so");
        }
    };

    private String resId = "Ixbeto_OCR_Device_dllite_Group_V5.0";
    private String domain = "Ixbeto";
    private String district = "china";
    private String deviceType = "common";
    private String productName = "common";
    private String romVersion = "common";
    private String osVersion = "common";
    /**
     * This uses the 0x-plus-eight-hex-digit form read by ResourceVersionUtil, which splits this
     * value into 0101 and 0002.
     */
    private String version = "0x01010002";
    private String digest = "a78d0f75055405821f42be02b3447ab1596cac12a13cf27db5fc48fd52b3bd8b";
    private ResMetaData[] resMetaData;

    public ResIdsInfo(){
        resMetaData = new ResMetaData[RESOURCE_HASHMAP.size()];
        int index = 0;
        // Array order follows HashMap key iteration, not the order of the put calls, so positions
        // in resMetaData are not fixed.
        for (String originId:RESOURCE_HASHMAP.keySet()) {
            // Each path is resId, the platform file separator and the file name, for example resId
            // + "/" + "textrecog.ms" on Android.
            resMetaData[index]=buildMetaData(originId, resId+File.separator+RESOURCE_HASHMAP.get(originId));
            index++;
        }
    }

    /**
     * Every entry gets the same data version as the group, an empty resValue and encryptMode "0".
     */
    private ResMetaData buildMetaData(String originId, String resPath){
        ResMetaData metaData = new ResMetaData();
        metaData.setOriginId(originId);
        metaData.setResValue("");
        metaData.setResPath(resPath);
        metaData.setDataVersion("0x01010002");
        metaData.setEncryptMode("0");
        metaData.setDomain("Ixbeto");

        return metaData;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDigest() {
        return digest;
    }

    public String getDistrict() {
        return district;
    }

    public String getDomain() {
        return domain;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProductName() {
        return productName;
    }

    public String getResId() {
        return resId;
    }

    public ResMetaData[] getResMetaData() {
        return resMetaData;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getVersion() {
        return version;
    }
}
