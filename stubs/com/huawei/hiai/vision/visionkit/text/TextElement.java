// Stand-in for the HiAI vision kit's text element (vendor SDK served by no registry): one recognised word and its
// four corners.
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

public class TextElement {
    private String value;

    private Point[] cornerPoints;

    private float probability;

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

    public float getProbability() {
        return probability;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }
}
