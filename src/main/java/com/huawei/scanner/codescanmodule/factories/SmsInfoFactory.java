/*
 * Converts a ZXing SMS parse result into an SmsInfo carrying its recipient numbers and message
 * body; other result types and null give null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.SmsInfo;

/**
 * 获取短信信息的数据实体类
 *
 */
public class SmsInfoFactory implements ICodeScanInfoFactory {
    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof SMSParsedResult)) {
            return null;
        }
        SMSParsedResult resultSms = (SMSParsedResult) parsedResult;
        // The whole numbers array is passed on, unlike the email factory, which keeps only the
        // first recipient.
        return new SmsInfo(resultSms.getNumbers(), resultSms.getBody());
    }
}
