// Stand-in for the HMS network kit class com.huawei.hms.network.httpclient.RequestFinishedInfo
// (vendor SDK): the timings of a finished call (the stand-in records its start and end).
package com.huawei.hms.network.httpclient;

public class RequestFinishedInfo {
    private final String url;
    private final Metrics metrics = new Metrics();
    private final MetricsTime metricsTime = new MetricsTime();

    public RequestFinishedInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public MetricsTime getMetricsTime() {
        return metricsTime;
    }

    public static class Metrics {
        String protocol = "http/1.1";

        public String getProtocol() {
            return protocol;
        }
    }

    public static class MetricsTime {
        long callStartTime;
        long callEndTime;

        public long getCallStartTime() {
            return callStartTime;
        }

        public long getCallEndTime() {
            return callEndTime;
        }

        public long getDnsStartTime() {
            return 0;
        }

        public long getDnsEndTime() {
            return 0;
        }

        public long getConnectStartTime() {
            return 0;
        }

        public long getSecureConnectStartTime() {
            return 0;
        }

        public long getSecureConnectEndTime() {
            return 0;
        }

        public long getConnectEndTime() {
            return 0;
        }

        public long getConnectionAcquiredTime() {
            return 0;
        }

        public long getRequestHeadersStartTime() {
            return 0;
        }

        public long getRequestHeadersEndTime() {
            return 0;
        }

        public long getRequestBodyStartTime() {
            return 0;
        }

        public long getRequestBodyEndTime() {
            return 0;
        }

        public long getResponseHeadersStartTime() {
            return 0;
        }

        public long getResponseHeadersEndTime() {
            return 0;
        }

        public long getResponseBodyStartTime() {
            return 0;
        }

        public long getResponseBodyEndTime() {
            return 0;
        }
    }

    public void started() {
        metricsTime.callStartTime = System.currentTimeMillis();
    }

    public void ended() {
        metricsTime.callEndTime = System.currentTimeMillis();
    }
}
