package com.huawei.hag.abilitykit.entities;

import java.util.List;

/**
 * Stand-in for the HAG card kit SDK's entity (a class of the SDK that the tree lacks): one keyed
 * list of values that a content card hands over (a card info's transBuffer, read from JSON).
 */
public class ContentCardTransBufferItem {
    private String key;
    private List<String> values;

    public String getKey() {
        return key;
    }

    public List<String> getValues() {
        return values;
    }
}
