package host;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start host's device web view: a page that the app loads finishes loading, as on a device (its
 * client hears the page start and finish); Robolectric's web view never finishes a page.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    @Implementation
    protected void setWebViewClient(WebViewClient client) {
        performSuccessfulPageLoadClientCallbacks();
        super.setWebViewClient(client);
    }
}
