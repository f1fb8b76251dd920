/*
 * Converts a ZXing Wi-Fi parse result into a WifiDataInfo with SSID, password, encryption type and
 * hidden flag; other result types and null give null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo;

/**
 * 获取WiFi信息的数据实体类
 *
 */
public class WiFiInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof WifiParsedResult)) {
            return null;
        }
        WifiParsedResult resultWifi = (WifiParsedResult) parsedResult;
        // The four values go in this order; no other network field of the parse result is read.
        return new WifiDataInfo(resultWifi.getSsid(), resultWifi.getPassword(), resultWifi.getNetworkEncryption(), resultWifi.isHidden());
    }
}
