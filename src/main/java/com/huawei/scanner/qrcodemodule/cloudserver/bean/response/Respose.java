package com.huawei.scanner.qrcodemodule.cloudserver.bean.response;

/**
 * 云侧应答的公共部分：结果码
 */
public class Respose {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
