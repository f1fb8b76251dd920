// Stand-in for the HiAI vision kit's request to an engine (vendor SDK served by no registry): the detect types asked
// for and the configuration as JSON.
package com.huawei.hiai.vision.visionkit.internal;

import java.util.ArrayList;
import java.util.List;

public class Feature {
    private final List<Integer> detectTypes = new ArrayList<>();

    private String parameters;

    public void addDetectType(int type) {
        detectTypes.add(type);
    }

    public List<Integer> getDetectTypes() {
        return detectTypes;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
