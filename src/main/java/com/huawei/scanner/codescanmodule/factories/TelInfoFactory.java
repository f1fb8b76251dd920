/*
 * Converts a ZXing telephone parse result into a TelInfo; other result types and null give null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.TelInfo;

/**
 * 获取电话信息的数据实体类
 *
 */
public class TelInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof TelParsedResult)) {
            return null;
        }
        TelParsedResult resultTel = (TelParsedResult) parsedResult;
        // Passes the full tel URI from getTelURI rather than the bare number.
        return new TelInfo(resultTel.getTelURI());
    }
}
