// Stand-in for the quick-app engine view com.huawei.fastengine.fastview.FastView (vendor engine; the
// engine that runs a card's script is not rebuilt): rendering loads the card's widget and script
// through the instance's loader and shows the widget's name and the card data as text, telling the
// render listener as the engine does.
package com.huawei.fastengine.fastview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FastView extends FrameLayout {
    public FastView(Context context) {
        super(context);
    }

    public FastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void render(FastViewInstance instance) {
        render(instance, null);
    }

    public void render(FastViewInstance instance, String data) {
        RenderListener listener = instance.getRenderListener();
        JSBundleLoader loader = instance.getJSBundleLoader();
        if (loader == null) {
            if (listener != null) {
                listener.onException(instance, "-1", "no bundle loader");
            }
            return;
        }
        WidgetInfo widget = loader.loadWidget();
        String script = loader.getScript(widget);
        if (script == null || script.isEmpty()) {
            if (listener != null) {
                listener.onException(instance, "-2", "empty script");
            }
            return;
        }
        removeAllViews();
        TextView card = new TextView(getContext());
        card.setText(widget == null || widget.getName() == null ? (data == null ? "" : data)
                : widget.getName() + (data == null ? "" : "\n" + data));
        int width = instance.getViewWidth() > 0 ? instance.getViewWidth() : LayoutParams.MATCH_PARENT;
        addView(card, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.onViewCreated(instance, card);
            listener.onRenderSuccess(instance);
        }
    }
}
