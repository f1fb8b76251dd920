/*
 * Records timing for HTTP requests. addRequestCall registers a Submit with an empty NetMeter and
 * starts a 2-second timer. The entry is printed and removed by printRequestCall or by the timer,
 * whichever comes first. Printing copies the Submit's MetricsTime into the NetMeter and logs the
 * last path segment of the URL with each phase's offset from call start. The map lives in the
 * singleton, and the synchronized check-print-remove means an entry is printed once even when both
 * triggers race.
 */
package com.huawei.hiai.cloudpdk.utils;

import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.url.HttpUrl;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network data statistics
 */
public class NetworkMeterEventUtil {
    /**
     * Initial capacity of the map of pending requests.
     */
    private static final int EVENT_TYPE_DEFAULT_SIZE = 4;

    private static final String TAG = "NetworkMeterEventUtil";

    /**
     * Milliseconds, as passed to Timer.schedule; after this a request that was never printed is
     * printed and dropped.
     */
    private static final long TIME_DELAY = 2000L;

    private static NetworkMeterEventUtil meterInstance;

    /**
     * Holds requests that are registered but not yet printed. ConcurrentHashMap rejects a null
     * key, so addRequestCall with a null Submit throws.
     */
    private Map<Submit, NetMeter> timeMap = new ConcurrentHashMap<>(EVENT_TYPE_DEFAULT_SIZE);

    private NetworkMeterEventUtil() {
    }

    /**
     * If parsing the request URL throws IOException, the result is empty and printNetMeterInfo
     * logs nothing for that request.
     */
    private Optional<HttpUrl> getHttpUrl(Submit cloudSubmit) {
        try {
            if (cloudSubmit == null || cloudSubmit.request() == null) {
                return Optional.empty();
            }
            return Optional.ofNullable(new HttpUrl(cloudSubmit.request().getUrl()));
        } catch (IOException e) {
            PdkLog.e(TAG, "request is IOException");
            return Optional.empty();
        }
    }

    /**
     * getInstance
     *
     * @return instance
     */
    public static synchronized NetworkMeterEventUtil getInstance() {
        if (meterInstance == null) {
            meterInstance = new NetworkMeterEventUtil();
        }
        return meterInstance;
    }

    /**
     * Empty for a null or unregistered Submit, for example one already printed by the other
     * trigger.
     */
    private Optional<NetMeter> getNetMeter(Submit cloudSubmit) {
        if (cloudSubmit == null) {
            return Optional.empty();
        }
        NetMeter netMeter = null;
        // if map has, get NetMeter
        if (timeMap.containsKey(cloudSubmit)) {
            netMeter = timeMap.get(cloudSubmit);
        }
        return Optional.ofNullable(netMeter);
    }

    /**
     * Returns the last path segment, ignoring one trailing slash: "/a/b/" becomes "/a/b", the last
     * slash is at index 2, and the result is "b". A bare "/" becomes "", no slash is found, and
     * the result is "".
     */
    private String getUrlTail(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String urlTail = "";
        try {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            int pos = url.lastIndexOf('/');
            if (pos >= 0) {
                urlTail = url.substring(pos + 1);
            }
        } catch (IndexOutOfBoundsException e) {
            PdkLog.e(TAG, "getUrlTail failed");
        }
        return urlTail;
    }

    /**
     * Synchronized so the containsKey, print and remove steps are not interleaved with another
     * call; the timer and printRequestCall cannot both print one entry.
     */
    private synchronized void printAndRemoveNetMeter(Submit cloudSubmit) {
        if (cloudSubmit == null) {
            return;
        }
        // timeMap includes cloudCall
        if (timeMap.containsKey(cloudSubmit)) {
            printNetMeterInfo(cloudSubmit);
            timeMap.remove(cloudSubmit);
        }
    }

    /**
     * Logs the protocol at debug level. It returns null when the Submit has no finished info yet,
     * which leaves every NetMeter field at 0.
     */
    private RequestFinishedInfo.MetricsTime getMetricsTime(Submit cloudSubmit) {
        RequestFinishedInfo.MetricsTime metricsTime = null;
        RequestFinishedInfo finishedInfo = cloudSubmit.getRequestFinishedInfo();
        if (finishedInfo != null) {
            RequestFinishedInfo.Metrics metrics = finishedInfo.getMetrics();
            if (metrics != null) {
                String protocol = metrics.getProtocol();
                PdkLog.d(TAG, "protocol\uff1a" + protocol);
            }
            metricsTime = finishedInfo.getMetricsTime();
        }
        return metricsTime;
    }

    /**
     * Returns quietly if the entry is absent or the URL cannot be parsed; the caller removes the
     * entry either way. If getURL throws, urlTail stays null and the log line starts with "null ->
     * ".
     */
    private void printNetMeterInfo(Submit cloudSubmit) {
        Optional<NetMeter> oldNetMeter = getNetMeter(cloudSubmit);
        Optional<HttpUrl> httpUrl = getHttpUrl(cloudSubmit);
        if (!oldNetMeter.isPresent() || !httpUrl.isPresent()) {
            return;
        }
        NetMeter netMeter = oldNetMeter.get();
        setNetMeterTime(cloudSubmit, netMeter);
        String urlTail = null;
        HttpUrl url = httpUrl.get();
        try {
            urlTail = getUrlTail(url.getURL().getPath());
        } catch (MalformedURLException exception) {
            PdkLog.d(TAG, "MalformedURLException");
        }

        String logStr = urlTail + " -> " + netMeter.toString();
        PdkLog.i(TAG, "netd " + logStr);
    }

    /**
     * A zero timestamp is taken to mean the phase did not happen and is stored as callStart - 1,
     * so it prints as offset -1, not as a false 0. For example, with callStart 1000 and dnsStart
     * 0, dnsStart becomes 999 and prints as -1.
     */
    private void setNetMeterTime(Submit cloudSubmit, NetMeter netMeter) {
        // get metricsTime obj and set the value of object
        RequestFinishedInfo.MetricsTime metricsTime = getMetricsTime(cloudSubmit);
        if (metricsTime != null) {
            long callStartTime = metricsTime.getCallStartTime();
            netMeter.setCallStart(callStartTime);
            netMeter.setDnsStart(metricsTime.getDnsStartTime() == 0 ? callStartTime - 1 : metricsTime.getDnsStartTime());
            netMeter.setDnsEnd(metricsTime.getDnsEndTime() == 0 ? callStartTime - 1 : metricsTime.getDnsEndTime());
            netMeter.setConnectStart(metricsTime.getConnectStartTime() == 0 ? callStartTime - 1 : metricsTime.getConnectStartTime());
            netMeter.setSecureConnectStart(metricsTime.getSecureConnectStartTime() == 0 ? callStartTime - 1 : metricsTime.getSecureConnectStartTime());
            netMeter.setSecureConnectEnd(
                metricsTime.getSecureConnectEndTime() == 0 ? callStartTime - 1 : metricsTime.getSecureConnectEndTime());
            netMeter.setConnectEnd(metricsTime.getConnectEndTime() == 0 ? callStartTime - 1 : metricsTime.getConnectEndTime());
            netMeter.setConnectionAcquired(
                metricsTime.getConnectionAcquiredTime() == 0 ? callStartTime - 1 : metricsTime.getConnectionAcquiredTime());
            netMeter.setRequestHeadersStart(
                metricsTime.getRequestHeadersStartTime() == 0 ? callStartTime - 1 : metricsTime.getRequestHeadersStartTime());
            netMeter.setRequestHeadersEnd(
                metricsTime.getRequestHeadersEndTime() == 0 ? callStartTime - 1 : metricsTime.getRequestHeadersEndTime());
            netMeter.setRequestBodyStart(
                metricsTime.getRequestBodyStartTime() == 0 ? callStartTime - 1 : metricsTime.getRequestBodyStartTime());
            netMeter.setRequestBodyEnd(metricsTime.getRequestBodyEndTime() == 0 ? callStartTime - 1 : metricsTime.getRequestBodyEndTime());
            netMeter.setResponseHeadersStart(
                metricsTime.getResponseHeadersStartTime() == 0 ? callStartTime - 1 : metricsTime.getResponseHeadersStartTime());
            netMeter.setResponseHeadersEnd(
                metricsTime.getResponseHeadersEndTime() == 0 ? callStartTime - 1 : metricsTime.getResponseHeadersEndTime());
            netMeter.setResponseBodyStart(
                metricsTime.getResponseBodyStartTime() == 0 ? callStartTime - 1 : metricsTime.getResponseBodyStartTime());
            netMeter.setResponseBodyEnd(
                metricsTime.getResponseBodyEndTime() == 0 ? callStartTime - 1 : metricsTime.getResponseBodyEndTime());
            netMeter.setCallEnd(metricsTime.getCallEndTime() == 0 ? callStartTime - 1 : metricsTime.getCallEndTime());
        } else {
            PdkLog.d(TAG, "metricsTime==null");
        }
        PdkLog.d(TAG, "getNetMeterTime==" + netMeter.toString());
    }

    /**
     * Each request gets its own Timer thread. The task cancels that Timer on its single run, so
     * the thread ends after the task finishes.
     */
    private void startTimer(Submit cloudSubmit) {
        if (cloudSubmit == null) {
            return;
        }
        Timer timer = new Timer();
        // create TimerTask and override run
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Skips the entry if printRequestCall has already printed and removed it.
                if (!timeMap.containsKey(cloudSubmit)) {
                    return;
                }
                printAndRemoveNetMeter(cloudSubmit);
                PdkLog.i(TAG, "timer.schedule remove cloudCall: " + cloudSubmit);
            }
        }, TIME_DELAY);
    }

    /**
     * add RequestCall
     *
     * @param cloudSubmit cloudSubmit obj
     */
    public void addRequestCall(Submit cloudSubmit) {
        NetMeter netMeter = new NetMeter();
        timeMap.put(cloudSubmit, netMeter);
        startTimer(cloudSubmit);
    }

    /**
     * print data, and remove
     *
     * @param cloudSubmit cloudSubmit
     */
    public void printRequestCall(Submit cloudSubmit) {
        printAndRemoveNetMeter(cloudSubmit);
    }

    /**
     * NetMeter class
     */
    public static class NetMeter {
        /**
         * Every field holds an absolute timestamp copied from MetricsTime, or callStart - 1 for a
         * phase that did not happen; the private constructor means only the outer class creates
         * these objects.
         */
        private long callEnd;

        private long callStart;

        private long connectEnd;

        private long connectStart;

        private long connectionAcquired;

        private long dnsEnd;

        private long dnsStart;

        private long requestBodyEnd;

        private long requestBodyStart;

        private long requestHeadersEnd;

        private long requestHeadersStart;

        private long responseBodyEnd;

        private long responseBodyStart;

        private long responseHeadersEnd;

        private long responseHeadersStart;

        private long secureConnectEnd;

        private long secureConnectStart;

        private NetMeter() {
        }

        /**
         * Prints sixteen offsets from callStart, split by " | " into groups. The first seven cover
         * DNS, connection and secure connection, the next four cover request headers and body, and
         * the last five cover response headers, response body and call end. For example, callStart
         * 1000 with dnsStart 1002 prints 2 first.
         */
        private String createLatencyInfo() {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            sb.append(dnsStart - callStart).append(',');
            sb.append(dnsEnd - callStart).append(',');
            sb.append(connectStart - callStart).append(',');
            sb.append(secureConnectStart - callStart).append(',');
            sb.append(secureConnectEnd - callStart).append(',');
            sb.append(connectEnd - callStart).append(',');
            sb.append(connectionAcquired - callStart).append(" | ");
            sb.append(requestHeadersStart - callStart).append(',');
            sb.append(requestHeadersEnd - callStart).append(',');
            sb.append(requestBodyStart - callStart).append(',');
            sb.append(requestBodyEnd - callStart).append(" | ");
            sb.append(responseHeadersStart - callStart).append(',');
            sb.append(responseHeadersEnd - callStart).append(',');
            sb.append(responseBodyStart - callStart).append(',');
            sb.append(responseBodyEnd - callStart).append(',');
            sb.append(callEnd - callStart).append(']');
            return sb.toString();
        }

        public void setCallEnd(long callEnd) {
            this.callEnd = callEnd;
        }

        public void setCallStart(long callStart) {
            this.callStart = callStart;
        }

        public void setConnectEnd(long connectEnd) {
            this.connectEnd = connectEnd;
        }

        public void setConnectStart(long connectStart) {
            this.connectStart = connectStart;
        }

        public void setConnectionAcquired(long connectionAcquired) {
            this.connectionAcquired = connectionAcquired;
        }

        public void setDnsEnd(long dnsEnd) {
            this.dnsEnd = dnsEnd;
        }

        public void setDnsStart(long dnsStart) {
            this.dnsStart = dnsStart;
        }

        public void setRequestBodyEnd(long requestBodyEnd) {
            this.requestBodyEnd = requestBodyEnd;
        }

        public void setRequestBodyStart(long requestBodyStart) {
            this.requestBodyStart = requestBodyStart;
        }

        public void setRequestHeadersEnd(long requestHeadersEnd) {
            this.requestHeadersEnd = requestHeadersEnd;
        }

        public void setRequestHeadersStart(long requestHeadersStart) {
            this.requestHeadersStart = requestHeadersStart;
        }

        public void setResponseBodyEnd(long responseBodyEnd) {
            this.responseBodyEnd = responseBodyEnd;
        }

        public void setResponseBodyStart(long responseBodyStart) {
            this.responseBodyStart = responseBodyStart;
        }

        public void setResponseHeadersEnd(long responseHeadersEnd) {
            this.responseHeadersEnd = responseHeadersEnd;
        }

        public void setResponseHeadersStart(long responseHeadersStart) {
            this.responseHeadersStart = responseHeadersStart;
        }

        public void setSecureConnectEnd(long secureConnectEnd) {
            this.secureConnectEnd = secureConnectEnd;
        }

        public void setSecureConnectStart(long secureConnectStart) {
            this.secureConnectStart = secureConnectStart;
        }

        @Override
        public String toString() {
            return createLatencyInfo();
        }
    }
}
