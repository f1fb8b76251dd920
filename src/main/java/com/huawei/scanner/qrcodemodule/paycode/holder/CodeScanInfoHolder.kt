package com.huawei.scanner.qrcodemodule.paycode.holder

import com.huawei.scanner.codescanmodule.entities.CodeScanInfo

/**
 * 支付码信息保存类型
 */
interface CodeScanInfoHolder {

    /**
     * 储存支付码信息
     *
     * @param codeScanInfos 支付码信息类集合
     */
    fun setCodeScanInfoListAndDoSelect(codeScanInfos: List<CodeScanInfo>)
}
