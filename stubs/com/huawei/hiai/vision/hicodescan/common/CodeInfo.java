// Stand-in for the HiAI code-scan SDK's found code (com.huawei.hiai.vision.hicodescan.common.CodeInfo, vendor SDK
// served by no registry): its text, its type (ZXing's BarcodeFormat ordinal, as CodeInfoConvert reads it)
// and its box.
package com.huawei.hiai.vision.hicodescan.common;

public class CodeInfo {
    private final String text;
    private final int type;
    private final Rectangle box;

    public CodeInfo(String text, int type, Rectangle box) {
        this.text = text;
        this.type = type;
        this.box = box;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public Rectangle getBox() {
        return box;
    }
}
