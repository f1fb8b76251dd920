/*
 * A Preference that lets the platform inflate its row view, then passes that view with the context
 * to ViewHelper.adjustPreferenceView before returning it. The constructors forward to Preference,
 * and the protected no-argument one passes a null context.
 */
package com.huawei.hitouch.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hitouch.utils.ViewHelper;

public class CustomPreference extends Preference {
    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewHelper.adjustPreferenceView(view, getContext());
        return view;
    }

    protected CustomPreference() {
        super(null);
    }

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
