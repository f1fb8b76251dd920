// Stand-in for the HiAI vision kit's multi-object result (vendor SDK served by no registry): the objects found.
package com.huawei.hiai.vision.visionkit.image.detector;

import java.util.ArrayList;
import java.util.List;

public class MultiobjectDetectResult {
    private List<VisionObject> visionObjects = new ArrayList<>();

    public void addVisionObject(VisionObject visionObject) {
        if (visionObject != null && visionObject.getObjectRect() != null) {
            visionObjects.add(visionObject);
        }
    }

    public List<VisionObject> getVisionObjects() {
        return visionObjects;
    }

    public void setVisionObjects(List<VisionObject> visionObjects) {
        this.visionObjects = visionObjects;
    }
}
