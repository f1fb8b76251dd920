package com.huawei.hag.abilitykit.entities.request;

import com.huawei.hag.abilitykit.templateconvert.entities.Intent;

import java.util.List;

/**
 * Stand-in for the HAG card kit SDK's entity (a class of the SDK that the tree lacks): a template
 * request, read from JSON: the common header and the intents asked about.
 */
public class RequestMsg extends CommonMsg {
    private List<Intent> intents;

    public List<Intent> getIntents() {
        return intents;
    }
}
