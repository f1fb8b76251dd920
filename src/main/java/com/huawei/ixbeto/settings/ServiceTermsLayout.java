/*
 * A RelativeLayout that, once inflated from XML, inflates layout_server_terms, fills its
 * server_terms TextView with HTML read from an asset chosen by PrivacyAssetsHelper, and adds that
 * view as its child, with links made clickable.
 */
package com.huawei.ixbeto.settings;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ixbeto.R;

import app.ixbeto.oversea.notice.PrivacyAssetsHelper;
import app.terms.AssetTextReader;

public class ServiceTermsLayout extends RelativeLayout {
    /**
     * Kept for the inflater and asset reads in inflateTerms.
     */
    public Context context;

    public ServiceTermsLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ServiceTermsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ServiceTermsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Runs only when the view comes from XML inflation, so an instance built in code shows no
     * terms unless inflateTerms is called.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflateTerms();
    }

    /**
     * Inflating with a null parent means the root layout attributes of layout_server_terms are not
     * applied and addView uses default parameters; each call adds one more copy of the terms view.
     */
    public final void inflateTerms() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View termsView = inflater.inflate(R.layout.layout_server_terms, null);
        TextView termsTextView = termsView.findViewById(R.id.server_terms);
        String termsData =
                PrivacyAssetsHelper.getPrivacyAsset(context, "hitouchtermsoversea/", "ixbeto_notice_oversea1.html");
        // The asset text is parsed as HTML, and LinkMovementMethod on the next line lets taps on
        // its links be handled.
        termsTextView.setText(Html.fromHtml(AssetTextReader.readAssetText(context, termsData)));
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(termsView);
    }
}
