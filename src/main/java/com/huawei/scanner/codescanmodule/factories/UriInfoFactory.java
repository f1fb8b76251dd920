/*
 * Wraps the URI string of a ZXing URI parse result in a UriInfo; other result types and null give
 * null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.UriInfo;

/**
 * 获取Uri链接信息的数据实体类
 *
 */
public class UriInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof URIParsedResult)) {
            return null;
        }
        URIParsedResult resultUri = (URIParsedResult) parsedResult;
        // Only the URI is kept; the title on the parse result is not read.
        return new UriInfo(resultUri.getURI());
    }
}
