// Stand-in for the HiAI vision kit's single label (vendor SDK served by no registry): a label id and its probability.
package com.huawei.hiai.vision.visionkit.image.detector;

public class LabelContent {
    private int labelId;

    private float probability;

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public float getProbability() {
        return probability;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }
}
