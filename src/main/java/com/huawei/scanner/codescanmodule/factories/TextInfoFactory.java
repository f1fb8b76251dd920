/*
 * Wraps the plain text of a ZXing text parse result in a TextInfo; other result types and null
 * give null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.TextInfo;

/**
 * 获取文本信息的数据实体类
 *
 */
public class TextInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof TextParsedResult)) {
            return null;
        }
        TextParsedResult resultText = (TextParsedResult) parsedResult;
        // Only the text is kept; the language value on the parse result is not read.
        return new TextInfo(resultText.getText());
    }
}
