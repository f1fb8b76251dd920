/*
 * Follows the same flow as the type-0 about display but keeps only items whose type is 1. Each
 * matching item's view is appended, in list order, to the scroll container of one cached activity
 * layout. The root is inflated when first needed and then reused by getScrollLayout, inflateLayout
 * and getView; getView returns null before either of the first two has run.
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

public class AboutActivityTypeOneDisplay implements PrivacyDisplay {
    public Context context;
    public View view;
    public BasePrivacyBuilder config;

    public AboutActivityTypeOneDisplay(Context context, BasePrivacyBuilder config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void create2() {
        ArrayList<PolicyItem> items = config.getDocument().getItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            PolicyItem item = items.get(i);
            int type = item.getType();
            if (type == 1) {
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
        // findViewById searches the cached root, so repeated calls return the same container and
        // the added views accumulate in it.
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
