// Stand-in for the quick-app engine class com.huawei.fastengine.fastview.JSBundleLoader (vendor
// engine): gives the engine a card's widget and its script.
package com.huawei.fastengine.fastview;

public abstract class JSBundleLoader {
    private final String bundleUrl;

    public JSBundleLoader(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public abstract WidgetInfo loadWidget();

    public abstract String getScript(WidgetInfo widgetInfo);
}
