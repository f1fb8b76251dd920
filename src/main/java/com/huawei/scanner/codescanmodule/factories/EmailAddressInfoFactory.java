/*
 * Builds an EmailInfo from a ZXing email parse result. It pairs a fixed mailto: prefix with the
 * first recipient, the subject and the body. Other result types and null give null.
 */
package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;
import com.huawei.scanner.codescanmodule.entities.EmailInfo;

/**
 * 获取信息的数据实体类
 *
 */
public class EmailAddressInfoFactory implements ICodeScanInfoFactory {
    /**
     * Returns the first recipient only: {a, b} gives a, and a null or empty array gives null.
     */
    private String getEmailAddress(String[] tos) {
        if (tos == null || tos.length == 0) {
            return null;
        }
        return tos[0];
    }

    /**
     * Supplies the constant scheme prefix that is passed as the first EmailInfo argument.
     */
    private String getMailtoUri() {
        return "mailto:";
    }

    @Override
    public CodeScanInfo getCodeScanInfo(ParsedResult parsedResult) {
        if (!(parsedResult instanceof EmailAddressParsedResult)) {
            return null;
        }
        EmailAddressParsedResult resultEmailAddress = (EmailAddressParsedResult) parsedResult;
        return new EmailInfo(getMailtoUri(), getEmailAddress(resultEmailAddress.getTos()), resultEmailAddress.getSubject(), resultEmailAddress.getBody());
    }
}
