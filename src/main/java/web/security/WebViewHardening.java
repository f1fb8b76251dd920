package web.security;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Turns off WebView features that the app does not need: file and content
 * access, saved passwords, geolocation, mixed content and a few JavaScript
 * interfaces that older platforms may expose.
 *
 * <p>JavaScript itself is left as it is.
 */
public class WebViewHardening {

    /**
     * Apply the full hardening profile to a WebView.
     *
     * @param webView the WebView to harden
     */
    public static void hardenWebView(WebView webView) {
        // Each step checks its own API level, so on older devices some steps leave the setting
        // unchanged.
        WebSettings settings = webView.getSettings();
        disableFileAccess(settings);
        removeJavascriptInterfaces(webView);
        disableSavePassword(settings);
        disableGeolocation(settings);
        restrictMixedContent(settings);
        disableContentAccess(settings);
    }

    /**
     * Remove the JavaScript interfaces named below. Names that are not bound
     * are ignored by {@link WebView#removeJavascriptInterface}.
     *
     * <p>Any JavaScript interface bound after {@code hardenWebView(...)} is
     * still exposed.
     */
    public static void removeJavascriptInterfaces(WebView webView) {
        // removeJavascriptInterface is only available from API 11, so below that nothing is
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Disable access to files, including access from {@code file://} URLs.
     */
    public static void disableFileAccess(WebSettings settings) {
        settings.setAllowFileAccess(false);
        // The file-URL settings are only available from API 16; below that only setAllowFileAccess
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * Disable geolocation.
     */
    public static void disableGeolocation(WebSettings settings) {
        settings.setGeolocationEnabled(false);
    }

    /**
     * Block mixed content (HTTPS page that loads HTTP subresources) on API 21+.
     */
    public static void restrictMixedContent(WebSettings settings) {
        // setMixedContentMode is only available from API 21; below that the WebView's default
        // mixed-content handling stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Disable saving passwords on API 18 and below.
     */
    public static void disableSavePassword(WebSettings settings) {
        // setSavePassword is deprecated from API 18, so it is called only up to that level.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setSavePassword(false);
        }
    }

    /**
     * Disable access to {@code content://} URLs.
     */
    public static void disableContentAccess(WebSettings settings) {
        // setAllowContentAccess is only available from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setAllowContentAccess(false);
        }
    }
}
