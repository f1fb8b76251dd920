// Stand-in for the HiAI vision kit's text line (vendor SDK served by no registry): one recognised line, its four
// corners (top-left, top-right, bottom-right, bottom-left) and its words.
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class TextLine {
    private String value;

    private Point[] cornerPoints;

    private int languageType;

    private int clusterId;

    private String prefixId = "0";

    private int direction;

    private List<TextElement> elements = new ArrayList<>();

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

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public String getPrefixId() {
        return prefixId;
    }

    public void setPrefixId(String prefixId) {
        this.prefixId = prefixId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public List<TextElement> getElements() {
        return elements;
    }

    public void setElements(List<TextElement> elements) {
        this.elements = elements;
    }

    /** The smallest rectangle holding the line's corners (empty without corners). */
    public Rect getLineRect() {
        Rect rect = new Rect();
        if (cornerPoints == null || cornerPoints.length == 0) {
            return rect;
        }
        rect.set(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
        for (Point point : cornerPoints) {
            rect.union(point.x, point.y);
        }
        return rect;
    }
}
