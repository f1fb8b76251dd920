// Stand-in for the quick-app engine class com.huawei.fastengine.fastview.JSBundleLoader (vendor
// engine): gives the engine a card's widget and its script, running its loading steps where it says.
package com.huawei.fastengine.fastview;

public abstract class JSBundleLoader {
    protected String mUri;

    public JSBundleLoader(String bundleUrl) {
        this.mUri = bundleUrl;
    }

    public String getBundleUrl() {
        return mUri;
    }

    /** Runs a loading step; a loader may hand it to its own thread pool. */
    public void execute(Runnable runnable) {
        runnable.run();
    }

    public abstract WidgetInfo loadWidget();

    public abstract String getScript(WidgetInfo widgetInfo);
}
