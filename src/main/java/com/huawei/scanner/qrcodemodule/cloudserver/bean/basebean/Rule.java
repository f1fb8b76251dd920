package com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean;

import java.util.ArrayList;

/**
 * 基础bean Rule: a cloud code rule. matchType 0 matches the deep link built from schema, host,
 * port and path, 1 a prefix and 2 a suffix (matchedStr); intentInfo lists the apps that open a
 * matching code. The deep link's parts are those of DeepLinkInfo.
 */
public class Rule extends DeepLinkInfo {
    private int matchType;
    private String matchedStr;
    private ArrayList<IntentInfo> intentInfo;

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getMatchedStr() {
        return matchedStr;
    }

    public void setMatchedStr(String matchedStr) {
        this.matchedStr = matchedStr;
    }

    public ArrayList<IntentInfo> getIntentInfo() {
        return intentInfo;
    }

    public void setIntentInfo(ArrayList<IntentInfo> intentInfo) {
        this.intentInfo = intentInfo;
    }
}
