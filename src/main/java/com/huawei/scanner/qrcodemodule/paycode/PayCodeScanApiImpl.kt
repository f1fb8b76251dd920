package com.huawei.scanner.qrcodemodule.paycode

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 扫码SDK提供出的api，供其他模块调取的service需要通过阿里路由服务
 */
@Route(path = "/CodeBusiness/qrcodemodule/paycode")
class PayCodeScanApiImpl : BasePayCodeScanApiImpl()
