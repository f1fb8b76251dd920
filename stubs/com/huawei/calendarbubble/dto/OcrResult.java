// Part of the calendar bubble SDK stand-in (the vendor's calendarbubble library): the recognised text lines that
// the calendar cloud request sends as its "ocrResult".
package com.huawei.calendarbubble.dto;

import com.huawei.hiai.vision.visionkit.text.TextLine;

import java.util.List;

public class OcrResult {
    private List<TextLine> textLines;

    public void setTextLines(List<TextLine> textLines) {
        this.textLines = textLines;
    }
}
