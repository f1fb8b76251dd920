/*
 * Gson-mapped holder for a command payload made of string identifiers, session and mode fields,
 * nested cloudData with original and destination versions plus an extends object, and cmdData
 * holding a target app and a URI. No accessor checks or copies anything, and Gson leaves any field
 * absent from the JSON as null.
 */
package com.huawei.ixbeto.casedeviceprojection.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * ExecuteDeepLinkCommandData.
 */
public class ExecuteDeepLinkCommandDataBean {

    private CloudDataBean cloudData;
    /**
     * Maps the JSON key x-huid, which is not a legal Java identifier, onto this field; without the
     * annotation Gson would look for a key named xhuid.
     */
    @SerializedName("x-huid")
    private String xhuid;
    private String udid;
    private String prodId;
    private String deviceName;
    /**
     * Same mapping for the JSON key x-at.
     */
    @SerializedName("x-at")
    private String xat;
    private String mode;
    private String distanceType;
    private String devId;
    private CmdDataBean cmdData;
    private String sid;

    public CloudDataBean getCloudData() {
        return cloudData;
    }

    public void setCloudData(CloudDataBean cloudData) {
        this.cloudData = cloudData;
    }

    public String getXhuid() {
        return xhuid;
    }

    public void setXhuid(String xhuid) {
        this.xhuid = xhuid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getXat() {
        return xat;
    }

    public void setXat(String xat) {
        this.xat = xat;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDistanceType() {
        return distanceType;
    }

    public void setDistanceType(String distanceType) {
        this.distanceType = distanceType;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public CmdDataBean getCmdData() {
        return cmdData;
    }

    public void setCmdData(CmdDataBean cmdData) {
        this.cmdData = cmdData;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public static class CloudDataBean {
        private DisVersionsBean disVersions;
        /**
         * extends is a Java keyword, so the JSON key of that name is mapped onto extendsX.
         */
        @SerializedName("extends")
        private ExtendsBean extendsX;

        public DisVersionsBean getDisVersions() {
            return disVersions;
        }

        public void setDisVersions(DisVersionsBean disVersions) {
            this.disVersions = disVersions;
        }

        public ExtendsBean getExtendsX() {
            return extendsX;
        }

        public void setExtendsX(ExtendsBean extendsX) {
            this.extendsX = extendsX;
        }

        /**
         * Original and destination version strings, kept as raw text with no format check.
         */
        public static class DisVersionsBean {
            private String destVersion;
            private String oriVersion;

            public String getDestVersion() {
                return destVersion;
            }

            public void setDestVersion(String destVersion) {
                this.destVersion = destVersion;
            }

            public String getOriVersion() {
                return oriVersion;
            }

            public void setOriVersion(String oriVersion) {
                this.oriVersion = oriVersion;
            }
        }

        /**
         * Declares no fields, so any keys under the extends object are dropped when it is parsed.
         */
        public static class ExtendsBean {

            public static ExtendsBean objectFromData(String json) {

                // Creates a new Gson on each call; malformed JSON makes fromJson throw
                // JsonSyntaxException, and null or empty input yields null.
                return new Gson().fromJson(json, ExtendsBean.class);
            }
        }
    }

    /**
     * Target app and URI of the command, both kept as unchecked strings.
     */
    public static class CmdDataBean {
        private String targetApp;
        private String uri;

        public String getTargetApp() {
            return targetApp;
        }

        public void setTargetApp(String targetApp) {
            this.targetApp = targetApp;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
