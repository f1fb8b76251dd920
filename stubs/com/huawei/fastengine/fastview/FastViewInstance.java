// Stand-in for the quick-app engine class com.huawei.fastengine.fastview.FastViewInstance (vendor
// engine): one card, its loader, listener and message channel.
package com.huawei.fastengine.fastview;

import android.content.Context;

public class FastViewInstance {
    private final Context context;
    private final JSBundleLoader bundleLoader;
    private final RenderListener renderListener;
    private final ICardMessage cardMessage;
    private final int viewWidth;
    private boolean destroyed;

    private FastViewInstance(Builder builder) {
        this.context = builder.context;
        this.bundleLoader = builder.bundleLoader;
        this.renderListener = builder.renderListener;
        this.cardMessage = builder.cardMessage;
        this.viewWidth = builder.viewWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Context getContext() {
        return context;
    }

    public JSBundleLoader getJSBundleLoader() {
        return bundleLoader;
    }

    public RenderListener getRenderListener() {
        return renderListener;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /** Sends a message from the card to the app, as a card's script does. */
    public void postCardMessage(String data) {
        if (cardMessage != null && !destroyed) {
            cardMessage.onCardMessage(this, data);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public static class Builder {
        private Context context;
        private JSBundleLoader bundleLoader;
        private RenderListener renderListener;
        private ICardMessage cardMessage;
        private int viewWidth;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setJSBundleLoader(JSBundleLoader loader) {
            this.bundleLoader = loader;
            return this;
        }

        public Builder setRenderListener(RenderListener listener) {
            this.renderListener = listener;
            return this;
        }

        public Builder registerCardMessage(ICardMessage message) {
            this.cardMessage = message;
            return this;
        }

        public Builder setViewWidth(int width) {
            this.viewWidth = width;
            return this;
        }

        public Builder setDestroySync(boolean sync) {
            return this;
        }

        public FastViewInstance build() {
            return new FastViewInstance(this);
        }
    }
}
