/*
 * Collects each policy item whose type is 0 and appends its view, in list order, to a scroll
 * container inside one lazily inflated activity layout, then logs. The root view is cached in the
 * view field, so getScrollLayout and inflateLayout share a single inflation. getView returns null
 * until create2 or inflateLayout has run.
 */
package app.privacy.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ixbeto.privacymodule.R;

import app.log.Logger;
import app.privacy.builder.BasePrivacyBuilder;
import app.privacy.model.PolicyItem;

import java.util.ArrayList;

public class AboutActivityDisplay implements PrivacyDisplay {
    public Context context;
    public View view;
    public BasePrivacyBuilder config;

    public AboutActivityDisplay(Context context, BasePrivacyBuilder config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void create2() {
        // Each matching item's view must already be set and must have no parent, because addView
        // rejects a view that is attached elsewhere.
        ArrayList<PolicyItem> items = config.getDocument().getItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            PolicyItem item = items.get(i);
            int type = item.getType();
            if (type == 0) {
                ViewGroup parent = getScrollLayout(context);
                parent.addView(item.getView());
            }
        }
        Logger.logInfo("AboutActivityDisplayStruct", "create: " + "");
    }


    public ViewGroup getScrollLayout(Context context) {
        if (view == null) {
            view = inflateLayout(context);
        }
        return view.findViewById(R.id.privacy_scroll_linear_layout);
    }

    public View inflateLayout(Context context) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.privacy_policy_activity_layout, null);
        }
        return view;
    }

    public View getView() {
        return view;
    }
}
