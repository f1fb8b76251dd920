package com.huawei.hiai.objectdetectsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * ObjectdetectsdkResult
 *
 */
public class ObjectdetectsdkResult {
    private List<VisionObjectSdk> mVisionObjects = new ArrayList<>();

    /**
     * add obj
     *
     * @param visionObject image object data
     */
    public void addVisionObject(VisionObjectSdk visionObject) {
        // Objects whose getObjectRect() is null are dropped without notice; a null visionObject
        // throws NullPointerException here.
        if (visionObject.getObjectRect() != null) {
            mVisionObjects.add(visionObject);
        }
    }

    /**
     * add objs
     *
     * @param visionObjectsList image object data list
     */
    public void addVisionObjects(List<VisionObjectSdk> visionObjectsList){
        // Each element passes through addVisionObject, so rect-less entries are filtered here too.
        for(VisionObjectSdk visionObjectOne : visionObjectsList){
            addVisionObject(visionObjectOne);
        }
    }

    /**
     * get VisionObjects, or a new empty list when there are none
     */
    public List<VisionObjectSdk> getVisionObjects() {
        // A non-empty result returns the internal list itself, so caller edits change this result;
        // an empty one returns a fresh list that is not kept.
        return (mVisionObjects == null || mVisionObjects.isEmpty()) ? new ArrayList<>() : mVisionObjects;
    }
}
