package com.huawei.scanner.qrcodemodule.codeshopping.mode

/**
 * 条形码扫码业务处理类
 *
 */
class CodeShoppingResultMode
