/*
 * Wraps a list of Card objects, and the getter and setter pass that list reference through
 * unchanged.
 */
package com.huawei.ixbeto.hitouchsdk.bean;

import java.util.List;

public class LocalCardData {
    private List<Card> results;

    public LocalCardData(List<Card> results) {
        this.results = results;
    }

    public List<Card> getResult() {
        return this.results;
    }

    public void setResult(List<Card> results) {
        this.results = results;
    }
}
