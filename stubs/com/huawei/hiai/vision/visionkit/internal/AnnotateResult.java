// Stand-in for the HiAI vision kit's engine answer (vendor SDK served by no registry): the result as a JSON string.
package com.huawei.hiai.vision.visionkit.internal;

public class AnnotateResult {
    private String result;

    public AnnotateResult() {
    }

    public AnnotateResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
