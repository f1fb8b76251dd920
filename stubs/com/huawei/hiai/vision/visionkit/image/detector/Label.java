// Stand-in for the HiAI vision kit's label result (vendor SDK served by no registry): the main category of a picture,
// its probability, the objects' rectangles and the labels found.
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Label {
    private int category = -1;

    private float categoryProbability;

    private Rect[] objectRects;

    private List<LabelContent> labelContent = new ArrayList<>();

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public float getCategoryProbability() {
        return categoryProbability;
    }

    public void setCategoryProbability(float categoryProbability) {
        this.categoryProbability = categoryProbability;
    }

    public Rect[] getObjectRects() {
        return objectRects;
    }

    public void setObjectRects(Rect[] objectRects) {
        this.objectRects = objectRects;
    }

    public List<LabelContent> getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(List<LabelContent> labelContent) {
        this.labelContent = labelContent;
    }
}
