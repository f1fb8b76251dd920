/*
 * Sends a JSON object as the body of an HTTPS POST and reports whether the server answered 200.
 * doPostRequest validates the address, builds the URL and calls getOpenedUrlConnection. That
 * method configures the connection, adds the package name and white-box auth headers, then writes
 * the body through getHttpsResponsesStream. doPostRequest then reads the status code and
 * disconnects. The failures it checks for are logged and make it return false.
 */
package com.huawei.ixbeto.hitouchcommon.common.skynet;

import app.log.Logger;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.networkmodule.cetificate.HuaweiOpenSSLSocketFactory;
import com.huawei.scanner.whiteboxmodule.WhiteBoxAuthUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * This class provides a https POST request helper.
 */
public class IxbeToHttpsRequest {
    private static final String TAG = "IxbeToHttpsRequest";
    private static final String ENCODE_TYPE = "UTF-8";
    private static final String HTTP_POST = "POST";
    /**
     * Both timeouts are in milliseconds, so connecting and each read may each wait up to 10
     * seconds before throwing.
     */
    private static final int CONNECTED_TIME_OUT = 10000;
    private static final int READ_TIME_OUT = 10000;
    /**
     * Only exactly 200 counts as success; 201 or 204 also make doPostRequest return false.
     */
    private static final int SUCCESS = 200;

    private IxbeToHttpsRequest() {

    }

    private static HttpsURLConnection getOpenedUrlConnection(URL url, JSONObject jsonData) {
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(new HuaweiOpenSSLSocketFactory());
            urlConnection.setRequestMethod(HTTP_POST);
            byte[] bytes = encodeJsonToByteArray(jsonData);
            // Returning here skips connect, so nothing is sent when the body cannot be encoded,
            // and doPostRequest sees a null connection.
            if (bytes == null) {
                Logger.error(TAG, "data is null.");
                return null;
            }

            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(CONNECTED_TIME_OUT);
            urlConnection.setReadTimeout(READ_TIME_OUT);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Uses the UTF-8 byte count rather than the string length, because non-ASCII
            // characters take several bytes. For example, {"a":"é"} is 9 characters but 10 bytes.
            urlConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            urlConnection.setRequestProperty("packageName", BaseAppUtil.getContext().getPackageName());
            setWhiteBoxAuthPara(urlConnection);
            // All headers are set before this call because it connects and writes the body, and a
            // URLConnection rejects new request properties once connected.
            getHttpsResponsesStream(bytes, urlConnection);
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "openConnection failed");
        }
        return urlConnection;
    }

    private static byte[] encodeJsonToByteArray(JSONObject postJsonData) {
        byte[] data = null;
        try {
            String postData = postJsonData.toString();
            Logger.debug(TAG, "Delete Photo Request Body: " + postData);
            data = postData.getBytes(ENCODE_TYPE);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "UnsupportedEncodingException");
        }
        return data;
    }

    private static Optional<InputStream> getHttpsResponsesStream(byte[] data, HttpsURLConnection urlConnection) {
        OutputStream outputStream = null;
        try {
            urlConnection.connect();
            outputStream = urlConnection.getOutputStream();
            outputStream.write(data);

        } catch (IOException e) {
            Logger.error(TAG, "getHttpsResponsesStream error ");
            return Optional.empty();
        } finally {
            // The finally block flushes and closes the output stream on both the success path and
            // the error path.
            closeOutputStream(outputStream);
        }

        return getInputStream(urlConnection);
    }

    private static Optional<InputStream> getInputStream(HttpsURLConnection urlConnection) {
        Optional<InputStream> inputStreamOptional = Optional.empty();
        try {
            inputStreamOptional = Optional.ofNullable(urlConnection.getInputStream());
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "UnsupportedEncodingException");
        } catch (IOException e) {
            Logger.error(TAG, "IOException");
        } finally {
            closeInputStream(inputStreamOptional);
        }

        return inputStreamOptional;
    }

    private static void setRequestProperties(HttpsURLConnection urlConnection, Map<String, String> headers) {
        // Each map entry becomes one header, replacing any earlier value with the same name.
        headers.forEach(urlConnection::setRequestProperty);
    }

    private static void closeInputStream(Optional<InputStream> inputStreamOptional) {
        try {
            if (inputStreamOptional.isPresent()) {
                inputStreamOptional.get().close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "io error");
        }
    }

    private static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                Logger.error(TAG, "io error");
            }
        }
    }

    /**
     * Post json data to the given https address.
     *
     * @param hostname         host
     * @param deleteRequestRaw data
     * @return success flag
     */
    public static boolean doPostRequest(String hostname, JSONObject deleteRequestRaw) {
        if (hostname == null || !hostname.contains("https://") || deleteRequestRaw == null) {
            Logger.error(TAG, "input parameter is error");
            return false;
        }

        Logger.debug(TAG, "Delete Photo Request Hostname: " + hostname);
        URL url;
        try {
            url = new URL(hostname);
        } catch (MalformedURLException e) {
            Logger.error(TAG, "MalformedURLException error");
            return false;
        }
        HttpsURLConnection urlConnection = getOpenedUrlConnection(url, deleteRequestRaw);
        if (urlConnection == null) {
            Logger.error(TAG, "urlConnection is null.");
            return false;
        }

        try {
            int responseCode = urlConnection.getResponseCode();
            Logger.debug(TAG, "post response code is :" + responseCode);
            if (responseCode != SUCCESS) {
                return false;
            }
        } catch (IOException e) {
            Logger.error(TAG, "get post response code error");
            return false;
        } finally {
            // disconnect runs on every path after the status read, including the non-200 return.
            urlConnection.disconnect();
        }

        return true;
    }

    private static void setWhiteBoxAuthPara(HttpsURLConnection urlConnection) {
        Map<String, String> headers = WhiteBoxAuthUtil.getWhiteBoxAuthHeadMap("IXBETO_PRIVATE_KEY", true);
        // only the header names are logged, the values carry auth data
        Logger.debug(TAG, "Delete Record Request Headers: " + headers.keySet());
        setRequestProperties(urlConnection, headers);
    }
}
