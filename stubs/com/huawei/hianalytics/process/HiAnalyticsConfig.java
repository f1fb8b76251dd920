/*
 * Stand-in for the HiAnalytics SDK class com.huawei.hianalytics.process.HiAnalyticsConfig (vendor
 * analytics SDK, not served by any registry): where and how an analytics instance reports.
 */
package com.huawei.hianalytics.process;

public final class HiAnalyticsConfig {
    private final String collectUrl;
    private final String channel;
    private final boolean enableUuid;
    private final boolean enableMccMnc;

    private HiAnalyticsConfig(Builder builder) {
        collectUrl = builder.collectUrl;
        channel = builder.channel;
        enableUuid = builder.enableUuid;
        enableMccMnc = builder.enableMccMnc;
    }

    public String getCollectURL() {
        return collectUrl;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isEnableUUID() {
        return enableUuid;
    }

    public boolean isEnableMccMnc() {
        return enableMccMnc;
    }

    public static final class Builder {
        private String collectUrl = "";
        private String channel = "";
        private boolean enableUuid;
        private boolean enableMccMnc;

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setEnableUUID(boolean enableUuid) {
            this.enableUuid = enableUuid;
            return this;
        }

        public Builder setEnableMccMnc(boolean enableMccMnc) {
            this.enableMccMnc = enableMccMnc;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
