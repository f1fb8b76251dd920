/*
 * Holds string keys naming each server endpoint, plus the SDK version name and its integer code.
 * The code's digits follow the name's parts 3, 04, 52 and 305, so the two should change together.
 */
package com.huawei.openalliance.ad.constant;

public interface Config {

    /**
     * 配置服务URL Key
     */
    String CONFIG_URL = "configServer";

    String REPORT_URL = "eventServer";

    String REQUEST_URL = "adxServer";

    String ANALYSIS_REPORT_URL = "analyticsServer";

    // 权限申请上报服务
    String PERMISSION_REQUEST_URL = "permissionServer";

    // 应用使用数据上报服务
    String APP_DATA_REPORT_URL = "appDataServer";

    // 应用安装列表上报服务
    String APP_INSLIST_CONFIG_URL = "appInsListConfigServer";

    // consent上报服务
    String CONSENT_CONFIG_URL = "consentConfigServer";

    String DNKEEPER_URL = "dnkeeperServer";

    /**
     * 版本名称
     */
    String SDK_VERSION = "3.4.52.305";

    /**
     * SDK 版本数字
     */
    int SDK_VERSION_CODE = 30452305;
}
