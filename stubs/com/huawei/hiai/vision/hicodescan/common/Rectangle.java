// Stand-in for the HiAI code-scan SDK's code box (com.huawei.hiai.vision.hicodescan.common.Rectangle, vendor
// SDK served by no registry): the box's left, top, width and height.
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
