package com.huawei.scanner.codescanmodule.factories;

import com.google.zxing.client.result.ParsedResult;
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo;

/**
 * 实体类的工厂接口
 *
 */
public interface ICodeScanInfoFactory {
    /**
     * 获取实体类方法
     *
     * @param parsedResult parsedResult
     * @return 实体类
     */
    CodeScanInfo getCodeScanInfo(ParsedResult parsedResult);
}
