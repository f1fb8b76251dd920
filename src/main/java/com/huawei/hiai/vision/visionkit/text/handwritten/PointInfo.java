/*
 * Holds one handwritten sample point (x, y, pressure and motion type) and converts it to and from
 * a flat Bundle of four keys. Floats are stored as they are and the motion type as its enum
 * ordinal, so fromBundle(toBundle()) restores equal field values as long as PointerMotionType
 * keeps its constant order.
 */
package com.huawei.hiai.vision.visionkit.text.handwritten;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

public class PointInfo {
    /**
     * 点 x 坐标
     */
    @SerializedName("pointX")
    private float mPointX;
    /**
     * 点 y 坐标
     */
    @SerializedName("pointY")
    private float mPointY;
    /**
     * 书写压力
     */
    @SerializedName("pressure")
    private float mPressure;
    /**
     * 手写点的移动类型
     */
    @SerializedName("motionType")
    private PointerMotionType mMotionType;

    /**
     * Defaults are zero coordinates and pressure with motion type CANCEL; fromBundle returns
     * exactly these when the bundle is null.
     */
    public PointInfo() {
        mPointX = 0.0f;
        mPointY = 0.0f;
        mPressure = 0.0f;
        mMotionType = PointerMotionType.CANCEL;
    }

    public PointInfo(float pointX, float pointY, float pressure, PointerMotionType motionType) {
        mPointX = pointX;
        mPointY = pointY;
        mPressure = pressure;
        mMotionType = motionType;
    }

    public float getPointX() { return mPointX; }

    public void setPointX(float pointX) { mPointX = pointX; }

    public float getPointY() { return mPointY; }

    public void setPointY(float pointY) { mPointY = pointY; }

    public float getPressure() { return mPressure; }

    public void setPressure(float pressure) { mPressure = pressure; }

    public PointerMotionType getMotionType() { return mMotionType; }

    public void setMotionType(PointerMotionType motionType) { mMotionType = motionType; }

    public static PointInfo fromBundle(Bundle bundle) {
        PointInfo pointInfo = new PointInfo();
        if (bundle != null) {
            pointInfo.setPointX(bundle.getFloat("handwritten_point_info_X"));
            pointInfo.setPointY(bundle.getFloat("handwritten_point_info_Y"));
            pointInfo.setPressure(bundle.getFloat("handwritten_point_info_pressure"));
            // The stored int is used as an index into values(): an ordinal outside the constant
            // range throws ArrayIndexOutOfBoundsException, and a missing key reads as 0, giving
            // the first constant.
            pointInfo.setMotionType(
                    PointerMotionType.values()[bundle.getInt("handwritten_point_info_motion_type")]);
        }
        return pointInfo;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putFloat("handwritten_point_info_X", mPointX);
        bundle.putFloat("handwritten_point_info_Y", mPointY);
        bundle.putFloat("handwritten_point_info_pressure", mPressure);
        // Stores the ordinal rather than the name, which is why reading must rely on the same
        // constant order.
        bundle.putInt("handwritten_point_info_motion_type", mMotionType.ordinal());
        return bundle;
    }
}
