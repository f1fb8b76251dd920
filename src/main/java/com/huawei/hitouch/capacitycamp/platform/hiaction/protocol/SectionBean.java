/*
 * Holds the two corner points of a section region. If present, it marks the result as OCR in
 * EmotionGSONResult.
 */
package com.huawei.hitouch.capacitycamp.platform.hiaction.protocol;

public class SectionBean {
    private Point1Bean point1;
    private Point2Bean point2;

    public Point1Bean getPoint1() {
        return this.point1;
    }

    public void setPoint1(Point1Bean p1Param) {
        this.point1 = p1Param;
    }

    public Point2Bean getPoint2() {
        return this.point2;
    }

    public void setPoint2(Point2Bean p2Param) {
        this.point2 = p2Param;
    }
}
