/*
 * Preference row that restyles its view when it is created and, on every bind, shows or hides a
 * red point image according to RedPointUtils.isRedPointVisible. The red point is looked up as
 * R.id.red_point_tips in the bound view, so the row's layout must contain that ImageView; when it
 * does not, binding logs an error and leaves the row as it is.
 */
package com.huawei.hitouch.settings.introduction;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hitouch.R;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.RedPointUtils;
import com.huawei.hitouch.utils.ViewHelper;

public class CustomRedPointPreference extends Preference {
    private static final String TAG = CustomRedPointPreference.class.getSimpleName();
    private ImageView redPointView;

    protected CustomRedPointPreference() {
        super(null);
    }

    public CustomRedPointPreference(Context context) {
        super(context);
    }

    public CustomRedPointPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewHelper.applyPreferenceStyle(view, getContext());
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        redPointView = (ImageView) view.findViewById(R.id.red_point_tips);
        if (redPointView == null) {
            LogUtils.e(TAG, "red point is null");
            return;
        }
        // The flag is read again on each bind, so a change to it appears the next time the list
        // rebinds this row; GONE rather than INVISIBLE removes the point's space from the row.
        boolean bShow = RedPointUtils.isRedPointVisible(getContext());
        LogUtils.d(TAG, "onBindView show:" + bShow);
        LogUtils.d(TAG, "updateRedPointVisible visible:" + bShow);
        if (redPointView == null) {
            LogUtils.e(TAG, "red point is null");
        } else {
            redPointView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }
}
