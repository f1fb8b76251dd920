/*
 * Maps a ZXing geographic-point parse result to a GeoInfo that holds its coordinates; other result
 * types and null give null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.GeoInfo;

/**
 * 获取地理位置信息的数据实体类
 *
 */
public class GeoInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof GeoParsedResult)) {
            return null;
        }
        GeoParsedResult resultGeo = (GeoParsedResult) parsedResult;
        // Longitude is passed before latitude, so this order must stay aligned with the GeoInfo
        // constructor.
        return new GeoInfo(resultGeo.getLongitude(), resultGeo.getLatitude());
    }
}
