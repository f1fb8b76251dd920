// Stand-in for the HiAI code-scan SDK's code box (com.huawei.hiai.vision.hicodescan.common.Rectangle, vendor
// SDK served by no registry). The app reads x, y, width, height as a Rect's left, top, right, bottom
// (CodeInfoConvert.convertToRect), so the engine stand-in (a_2) fills them so.
package com.huawei.hiai.vision.hicodescan.common;

public class Rectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
