/*
 * Holds the shared constants for GRS lookups: the app names and service names passed into
 * GrsProcess requests, the enum of service keys, and the country code for the China zone. The
 * private constructor keeps the class from being instantiated.
 */
package com.huawei.scanner.networkmodule.grs;

/**
 * GrsConfig - Grs config
 */
public class GrsConfig {
    // 应用名称
    public static final String APP_NAME_HIVISION = "hivision";

    public static final String APP_NAME_HIACTION = "hiaction";

    public static final String APP_NAME_IXBETO = "ixbeto";

    // 该字段用于区分不同的服务域名
    public static final String APP_SERVICE_NAME_HIVISION = "com.huawei.scanner";

    public static final String APP_SERVICE_NAME_HIACTION = "com.huawei.hiaction";

    public static final String APP_SERVICE_NAME_IXBETO = "com.huawei.ixbeto";

    // service key of Grs
    public enum ServiceKey {
        HIVISION, HIVISIONDEV, HIVISIONTEST, SHOP, SHOPTEST, TRANSLATE, QRCODE, IXBETO, CLOUDDATA, CARD, FASTAPPDOWNLOAD, NLPCLOUD, HAG
    }

    public static final String CHINA_ZONE_COUNTRY_CODE = "CN";

    private GrsConfig() {
    }
}
