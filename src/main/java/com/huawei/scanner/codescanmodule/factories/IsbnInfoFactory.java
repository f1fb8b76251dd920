/*
 * Wraps the ISBN string of a ZXing ISBN parse result in an IsbnInfo entity; other result types and
 * null give null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.IsbnInfo;

/**
 * 获取ISBN信息的数据实体类
 *
 */
public class IsbnInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof ISBNParsedResult)) {
            return null;
        }
        ISBNParsedResult resultIsbn = (ISBNParsedResult) parsedResult;
        // Only the ISBN string is kept; no other field of the parse result is read.
        return new IsbnInfo(resultIsbn.getISBN());
    }
}
