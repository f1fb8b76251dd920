// Stand-in for the HiAI vision kit's engine error (vendor SDK served by no registry): a result code.
package com.huawei.hiai.vision.visionkit.internal;

public class ErrorResult {
    private final int resultCode;

    public ErrorResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
