package com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean;

import java.util.ArrayList;

/**
 * 基础bean Rule: a cloud code rule. matchType 0 matches the deep link built from schema, host,
 * port and path, 1 a prefix and 2 a suffix (matchedStr); intentInfo lists the apps that open a
 * matching code.
 */
public class Rule {
    private int matchType;
    private String schema;
    private String host;
    private String port;
    private String path;
    private String matchedStr;
    private ArrayList<IntentInfo> intentInfo;

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
