/*
 * Holds a list of cards as the result; the list reference is stored and returned as is, not
 * copied.
 */
package com.huawei.hitouch.central.localcard.bean;

import java.util.List;

public class LocalCardData {
    private List<Card> results;

    public LocalCardData(List<Card> list) {
        this.results = list;
    }

    public List<Card> getResult() {
        return this.results;
    }

    public void setResult(List<Card> list) {
        this.results = list;
    }
}
