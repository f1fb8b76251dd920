/*
 * Times each phase of an OkHttp call and logs the result once the call ends. callStart creates a
 * NetMeter for the Call and stores it in timeMap. Each later phase callback looks that meter up
 * and stamps the current wall-clock millis into its field; a callback for a call with no entry is
 * ignored. callEnd stamps the end, logs one line with every phase as an offset from callStart plus
 * the last URL path segment, and then drops the entry. Phases that never fire print as -1, and a
 * phase that fires more than once keeps its last stamp.
 */
package com.huawei.hiai.cloudpdk.unifiedaccess;

import com.huawei.hiai.cloudpdk.utils.PdkLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This class is used for collecting and printing the latency info of OkHttp call events.
 */

public class NetworkMeterEventListener extends EventListener {
    private static final String TAG = "NetworkMeterEventListener";

    private static final long CLEAN_TIME = 60000L;

    private static final int EVENT_TYPE_DEFAULT_SIZE = 4;

    /**
     * Holds one meter per call in flight, keyed by the Call object, from callStart until callEnd
     * removes it. It is a concurrent map because events for different calls can arrive on
     * different threads.
     */
    private final Map<Call, NetMeter> timeMap = new ConcurrentHashMap<>(EVENT_TYPE_DEFAULT_SIZE);

    @Override
    public void callStart(Call call) {
        NetMeter netMeter = new NetMeter();
        // setCallStart must run first: it also sets every other phase to callStart - 1, which
        // later prints as -1 for any phase that never fires.
        netMeter.setCallStart(System.currentTimeMillis());

        // put replaces any entry already held for the same Call, and that entry's timings are
        // lost.
        timeMap.put(call, netMeter);
        startTimer(call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        // Like every phase callback below, this does nothing when callStart never registered the
        // call or callEnd has already removed it.
        getNetMeter(call).ifPresent(meter -> meter.setDnsStart(System.currentTimeMillis()));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // The stamp is taken before the address list is checked, so dnsEnd is recorded even when
        // resolution returns no addresses.
        getNetMeter(call).ifPresent(meter -> meter.setDnsEnd(System.currentTimeMillis()));

        // An empty list only skips the log line.
        if (inetAddressList.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (InetAddress inetAddress : inetAddressList) {
            // Null entries are skipped so that one missing address does not break the log line.
            if (inetAddress == null) {
                continue;
            }
            // Each address is followed by a space, so the bracketed list ends with one; two
            // addresses print as [a b ].
            stringBuilder.append(inetAddress.getHostAddress()).append(" ");
        }
        PdkLog.d(TAG, "domainName = " + domainName + " hostAddress = [" + stringBuilder.toString() + "]");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // OkHttp calls this again for each route it tries, and each call overwrites the stamp, so
        // the printed value belongs to the last attempt.
        getNetMeter(call).ifPresent(meter -> meter.setConnectStart(System.currentTimeMillis()));
    }

    @Override
    public void secureConnectStart(Call call) {
        // TLS events fire only for HTTPS, so plain HTTP calls print -1 for sslStart and sslEnd.
        getNetMeter(call).ifPresent(meter -> meter.setSecureConnectStart(System.currentTimeMillis()));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        getNetMeter(call).ifPresent(meter -> meter.setSecureConnectEnd(System.currentTimeMillis()));
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        getNetMeter(call).ifPresent(meter -> meter.setConnectEnd(System.currentTimeMillis()));
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // This also fires when a pooled connection is reused; in that case the DNS and connect
        // phases keep their preset value and print as -1.
        getNetMeter(call).ifPresent(meter -> meter.setConnectionAcquired(System.currentTimeMillis()));
    }

    @Override
    public void requestHeadersStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setRequestHeadersStart(System.currentTimeMillis()));
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        getNetMeter(call).ifPresent(meter -> meter.setRequestHeadersEnd(System.currentTimeMillis()));
    }

    @Override
    public void requestBodyStart(Call call) {
        // Request body events fire only for requests that carry a body, so a bodiless request
        // prints -1 for reqBodyStart and reqBodyEnd.
        getNetMeter(call).ifPresent(meter -> meter.setRequestBodyStart(System.currentTimeMillis()));
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        getNetMeter(call).ifPresent(meter -> meter.setRequestBodyEnd(System.currentTimeMillis()));
    }

    @Override
    public void responseHeadersStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseHeadersStart(System.currentTimeMillis()));
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseHeadersEnd(System.currentTimeMillis()));
    }

    @Override
    public void responseBodyStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseBodyStart(System.currentTimeMillis()));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseBodyEnd(System.currentTimeMillis()));
    }

    @Override
    public void callEnd(Call call) {
        // The end stamp has to be written before printAndRemoveNetMeter, because that method logs
        // the meter and then discards it.
        getNetMeter(call).ifPresent(meter -> meter.setCallEnd(System.currentTimeMillis()));
        printAndRemoveNetMeter(call);
    }

    private void printAndRemoveNetMeter(Call call) {
        if (call == null) {
            return;
        }
        // The log comes before removal because printNetMeterInfo reads the meter back out of
        // timeMap; removing it first would log nothing.
        if (timeMap.containsKey(call)) {
            printNetMeterInfo(call);
            timeMap.remove(call);
        }
    }

    /**
     * Yields empty when the call, its request or the request URL is null.
     */
    private Optional<HttpUrl> getHttpUrl(Call call) {
        Optional<HttpUrl> httpUrlOptional = Optional.ofNullable(call)
                .map(Call::request)
                .map(Request::url);

        return Optional.ofNullable(httpUrlOptional.orElse(null));
    }

    /**
     * Returns empty for a null call or a call with no entry. If another thread removes the entry
     * between containsKey and get, get returns null and the result is also empty.
     */
    private Optional<NetMeter> getNetMeter(Call call) {
        if (call == null) {
            return Optional.empty();
        }

        return Optional.ofNullable(timeMap.containsKey(call) ? timeMap.get(call) : null);
    }

    private void printNetMeterInfo(final Call call) {
        Optional<NetMeter> netMeter = getNetMeter(call);
        Optional<HttpUrl> httpUrl = getHttpUrl(call);

        // Logs only when both the meter and the URL can be found.
        if (netMeter.isPresent() && httpUrl.isPresent()) {
            NetMeter meter = netMeter.get();
            HttpUrl url = httpUrl.get();
            // Stays empty if slicing the path throws.
            String requestType = "";
            try {
                String encodedPath = url.encodedPath();
                // A trailing slash is dropped first so the last real segment is taken: a path
                // ending in /v1/detect/ yields detect instead of an empty string.
                if (encodedPath.endsWith("/")) {
                    encodedPath = encodedPath.substring(0, encodedPath.length() - 1);
                }
                // Takes the text after the last slash, so /hiai/api/cv/v1/multiclothingdetect
                // gives multiclothingdetect. A root path / becomes empty after trimming, finds no
                // slash, and gives an empty type.
                int i = encodedPath.lastIndexOf('/');
                if (i >= 0) {
                    requestType = encodedPath.substring(i + 1);
                } else {
                    requestType = encodedPath;
                }
            } catch (IndexOutOfBoundsException e) {
                PdkLog.i(TAG, "IndexOutOfBoundsException for httpurl");
            }
            PdkLog.i(TAG, "requestType = " + requestType + " latency -> " + meter.toString());
        }
    }

    private void startTimer(final Call call) {
        if (call == null) {
            return;
        }

        Runnable removeNetMeterRunnable = () -> {
            if (timeMap.containsKey(call)) {
                printAndRemoveNetMeter(call);
            }
        };
    }

    /**
     * Stores absolute millis for one call; only toString turns them into offsets from callStart.
     */
    private static class NetMeter {
        private long callStart;

        private long dnsStart;

        private long dnsEnd;

        private long connectStart;

        private long secureConnectStart;

        private long secureConnectEnd;

        private long connectEnd;

        private long connectionAcquired;

        private long requestHeadersStart;

        private long requestHeadersEnd;

        private long requestBodyStart;

        private long requestBodyEnd;

        private long responseHeadersStart;

        private long responseHeadersEnd;

        private long responseBodyStart;

        private long responseBodyEnd;

        private long callEnd;

        /**
         * Resets every phase as well as recording the start. Example: callStart 1000 sets all
         * other fields to 999, and each of them prints as -1 until its callback overwrites it.
         */
        public void setCallStart(long callStart) {
            this.callStart = callStart;
            this.dnsStart = callStart - 1L;
            this.dnsEnd = callStart - 1L;
            this.connectStart = callStart - 1L;
            this.secureConnectStart = callStart - 1L;
            this.secureConnectEnd = callStart - 1L;
            this.connectEnd = callStart - 1L;
            this.connectionAcquired = callStart - 1L;
            this.requestHeadersStart = callStart - 1L;
            this.requestHeadersEnd = callStart - 1L;
            this.requestBodyStart = callStart - 1L;
            this.requestBodyEnd = callStart - 1L;
            this.responseHeadersStart = callStart - 1L;
            this.responseHeadersEnd = callStart - 1L;
            this.responseBodyStart = callStart - 1L;
            this.responseBodyEnd = callStart - 1L;
            this.callEnd = callStart - 1L;
        }

        public void setDnsStart(long dnsStart) {
            this.dnsStart = dnsStart;
        }

        public void setDnsEnd(long dnsEnd) {
            this.dnsEnd = dnsEnd;
        }

        public void setConnectStart(long connectStart) {
            this.connectStart = connectStart;
        }

        public void setSecureConnectStart(long secureConnectStart) {
            this.secureConnectStart = secureConnectStart;
        }

        public void setSecureConnectEnd(long secureConnectEnd) {
            this.secureConnectEnd = secureConnectEnd;
        }

        public void setConnectEnd(long connectEnd) {
            this.connectEnd = connectEnd;
        }

        public void setConnectionAcquired(long connectionAcquired) {
            this.connectionAcquired = connectionAcquired;
        }

        public void setRequestHeadersStart(long requestHeadersStart) {
            this.requestHeadersStart = requestHeadersStart;
        }

        public void setRequestHeadersEnd(long requestHeadersEnd) {
            this.requestHeadersEnd = requestHeadersEnd;
        }

        public void setRequestBodyStart(long requestBodyStart) {
            this.requestBodyStart = requestBodyStart;
        }

        public void setRequestBodyEnd(long requestBodyEnd) {
            this.requestBodyEnd = requestBodyEnd;
        }

        public void setResponseHeadersStart(long responseHeadersStart) {
            this.responseHeadersStart = responseHeadersStart;
        }

        public void setResponseHeadersEnd(long responseHeadersEnd) {
            this.responseHeadersEnd = responseHeadersEnd;
        }

        public void setResponseBodyStart(long responseBodyStart) {
            this.responseBodyStart = responseBodyStart;
        }

        public void setResponseBodyEnd(long responseBodyEnd) {
            this.responseBodyEnd = responseBodyEnd;
        }

        public void setCallEnd(long callEnd) {
            this.callEnd = callEnd;
        }

        @Override
        public String toString() {
            return createLatencyInfo();
        }

        /**
         * Each value is the phase minus callStart. For a call started at 1000 whose DNS finished
         * at 1012, dnsEnd prints 12. The printed keys are shortened forms such as connStart,
         * sslStart and reqHeaderStart, not the field names.
         */
        private String createLatencyInfo() {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("dnsStart:").append(dnsStart - callStart).append(",").append("dnsEnd:")
                    .append(dnsEnd - callStart)
                    .append(",").append("connStart:").append(connectStart - callStart).append(",")
                    .append("sslStart:").append(secureConnectStart - callStart)
                    .append(",").append("sslEnd:").append(secureConnectEnd - callStart).append(",").append("connEnd:")
                    .append(connectEnd - callStart)
                    .append(",").append("connAcquired:").append(connectionAcquired - callStart).append(",")
                    .append("reqHeaderStart:")
                    .append(requestHeadersStart - callStart).append(",").append("reqHeaderEnd:")
                    .append(requestHeadersEnd - callStart)
                    .append(",").append("reqBodyStart:").append(requestBodyStart - callStart).append(",")
                    .append("reqBodyEnd:")
                    .append(requestBodyEnd - callStart).append(",").append("resHeaderStart:")
                    .append(responseHeadersStart - callStart)
                    .append(",").append("resHeaderEnd:").append(responseHeadersEnd - callStart).append(",")
                    .append("resBodyStart:")
                    .append(responseBodyStart - callStart).append(",").append("resBodyEnd:")
                    .append(responseBodyEnd - callStart)
                    .append(",").append("callEnd:").append(callEnd - callStart);
            builder.append("}");
            return builder.toString();
        }
    }
}
