package com.huawei.hiai.privacyrecg;

import android.graphics.Rect;

/**
 * 矩形框实体: one sensitive area that the recognizer found, as its four corners (x,y pairs in
 * polygon order), its bounding rectangle, its mosaic type and the text it covers.
 */
public class PrivacyRect {
    private final int[] points;

    private final int type;

    private Rect rect;

    private String stringVal;

    public PrivacyRect(int[] points, int type) {
        this.points = points;
        this.type = type;
        this.rect = new Rect(Math.min(points[0], points[6]), Math.min(points[1], points[3]),
                Math.max(points[2], points[4]), Math.max(points[5], points[7]));
    }

    public PrivacyRect(Rect rect, int type) {
        this(new int[] {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom},
                type);
    }

    public int[] getPoints() {
        return points;
    }

    public int getType() {
        return type;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public String getStringVal() {
        return stringVal;
    }

    public void setStringVal(String stringVal) {
        this.stringVal = stringVal;
    }
}
