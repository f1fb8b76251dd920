/*
 * Converts a list of handwritten points to and from an Android Bundle, storing each point as a
 * nested Bundle under the key handwritten_point_list. Each PointInfo does its own per-point
 * conversion, so toBundle followed by fromBundle rebuilds a group with the same points in the same
 * order.
 */
package com.huawei.hiai.vision.visionkit.text.handwritten;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HandwrittenPointGroup {
    //HandwrittenPointGroup:手写点信息
    @SerializedName("pointList")
    private List<PointInfo> mPointList;

    public HandwrittenPointGroup() { mPointList = new ArrayList<>(0); }

    /**
     * Keeps the given list itself and accepts null, in which case toBundle writes no list.
     */
    public HandwrittenPointGroup(List<PointInfo> pointList) { mPointList = pointList; }

    public List<PointInfo> getPointList() { return mPointList; }

    public void setPointList(List<PointInfo> pointList) { mPointList = pointList; }

    public static HandwrittenPointGroup fromBundle(Bundle bundle) {
        HandwrittenPointGroup handwrittenPointGroup = new HandwrittenPointGroup();
        // A null bundle or a missing list key gives an empty, non-null point list.
        if (bundle == null) { return handwrittenPointGroup; }
        ArrayList<Parcelable> bundlePointList =
                bundle.getParcelableArrayList("handwritten_point_list");
        if (bundlePointList == null) { return handwrittenPointGroup; }
        List<PointInfo> pointGroup = new ArrayList<>(bundlePointList.size());
        for (Parcelable parcelable : bundlePointList) {
            // Entries that are not Bundles are skipped, so the result may be shorter than the
            // stored list.
            if (parcelable instanceof Bundle) { pointGroup.add(PointInfo.fromBundle((Bundle) parcelable)); }
        }
        handwrittenPointGroup.setPointList(pointGroup);
        return handwrittenPointGroup;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // With a null list the bundle has no list key, which fromBundle reads back as an empty
        // group.
        if (mPointList == null) { return bundle; }
        ArrayList<Bundle> bundlePointList = new ArrayList<>(mPointList.size());
        for (PointInfo pointInfo : mPointList) {
            bundlePointList.add(pointInfo.toBundle());
        }
        bundle.putParcelableArrayList("handwritten_point_list", bundlePointList);
        return bundle;
    }
}
