// Stand-in for the HiAI vision kit's text block (vendor SDK served by no registry): lines of text that stand together.
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
    private String value;

    private Point[] cornerPoints;

    private List<TextLine> textLines = new ArrayList<>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public void setCornerPoints(Point[] cornerPoints) {
        this.cornerPoints = cornerPoints;
    }

    public List<TextLine> getTextLines() {
        return textLines;
    }

    public void setTextLines(List<TextLine> textLines) {
        this.textLines = textLines;
    }
}
