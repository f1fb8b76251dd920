/*
 * Shows a network-error screen with a retry button, sizes it for the screen, and turns vertical
 * drags on it into scroll callbacks. After inflation the child views are looked up, listeners are
 * attached and widths are set. The same sizing runs again on each configuration change. Touch
 * handling stores the raw Y of the press and compares each move against it to decide whether to
 * notify the ScrollCallBack. Every layout pass re-applies the stored top offset, which places the
 * retry button near the bottom and centres the content block above it.
 */
package com.huawei.hitouch.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.huawei.hitouch.R;
import com.huawei.hitouch.ScrollCallBack;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.utils.DeviceUtils;
import com.huawei.hitouch.utils.LogUtils;

public class NetErrorLayout extends FrameLayout {

    /**
     * Content block moved by setViewTopOffset; it stays null until onFinishInflate finds it.
     */
    private LinearLayout contentLayout;
    static final String TAG = NetErrorLayout.class.getSimpleName();
    private Context mContext;
    private Button retryButton;
    /**
     * Raw screen Y of the current press; it is reset to -1 on release, and a move is ignored while
     * it holds -1.
     */
    private float lastTouchY;
    /**
     * Scaled touch slop in pixels, read in onFinishInflate; it stays 0 if no ViewConfiguration is
     * returned.
     */
    private int mTouchSlop;
    /**
     * Last offset passed to setViewTopOffset, kept so onLayout can re-apply it.
     */
    private int viewTopOffset = 0;

    /**
     * Only gates the log line in onConfigurationChanged.
     */
    private boolean networkErrorShown;
    /**
     * Package-private so ButtonClickListener can reach it; while it is null, retry clicks do
     * nothing.
     */
    NetOnClickListener netOnClickListener;
    private ScrollCallBack scrollCallBack;

    public NetErrorLayout(final Context context) {
        super(context);
        mContext = context;
    }

    public NetErrorLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public NetErrorLayout(final Context context, final AttributeSet attrs,
                          final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public NetErrorLayout(final Context context, final AttributeSet attrs,
                          final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public void setNetOnClickListener(final NetOnClickListener listener) {
        this.netOnClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so they are looked up here rather than
        // in the constructors; updateLayout and setViewTopOffset depend on these fields.
        this.retryButton = (Button) this.findViewById(R.id.net_retry);
        this.retryButton.setOnClickListener(new ButtonClickListener());
        this.contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        ((FrameLayout) this.findViewById(R.id.net_error_root)).setOnClickListener(
                new NetErrorClickListener(this));
        // Must run after retryButton is assigned, because updateLayout reads its layout params
        // without a null check.
        updateLayout();
        final ViewConfiguration configuration = ViewConfiguration.get(this.mContext);
        // When ViewConfiguration.get returns null, the field keeps its current value.
        mTouchSlop = configuration != null ? configuration.getScaledTouchSlop()
                             : this.mTouchSlop;

        // Sends event 505 each time the layout finishes inflating.
        EventReporter.reportEvent(505, "{type:appear}");
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is recomputed on every configuration change. The log is written only while
        // networkErrorShown is true, as set through setNetworkErrorViewState.
        if (this.networkErrorShown) {
            LogUtils.log(TAG, "net error, show netError view");
        }
        updateLayout();
    }

    private void updateLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.retryButton.getLayoutParams();
        // The default width is half the screen, e.g. 540 px on a 1080 px wide screen; on large
        // screens it is overwritten below.
        layoutParams.width = DeviceUtils.getScreenWidth(this.mContext) / 2;
        this.retryButton.setLayoutParams(layoutParams);
        if (DeviceUtils.isLargeScreen()) {
            final Configuration configuration = this.getResources().getConfiguration();
            ImageView noContentImageView = (ImageView) this.findViewById(R.id.view_no_net);
            TextView noContentTextView = (TextView) this.findViewById(R.id.tv_net_no_data);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) noContentTextView.getLayoutParams();
            LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) noContentImageView.getLayoutParams();
            viewParams.width = (int) getResources().getDimension(R.dimen.pc_no_content_image_size);
            viewParams.height = (int) getResources().getDimension((R.dimen.pc_no_content_image_size));
            // Re-reads the button params so the large-screen widths replace the half-width set
            // above.
            layoutParams = (FrameLayout.LayoutParams) retryButton.getLayoutParams();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the button width follows the screen height: 0.75 of it minus the
                // pc_layout_padding dimension, e.g. a 1200 px height and 48 px padding give 852
                // px. The text width becomes half the screen width minus the same padding.
                layoutParams.width = (int) (DeviceUtils.getScreenHeight(mContext) * 0.75f
                        - this.getResources().getDimension(R.dimen.pc_layout_padding));
                textParams.width = (int) (DeviceUtils.getScreenWidth(mContext) * 0.5f
                        - this.getResources().getDimension(R.dimen.pc_layout_padding));
                noContentTextView.setLayoutParams(textParams);
            } else {
                // In portrait the width is 0.75 of the screen width minus the pc_layout_width
                // dimension, and the text keeps its current width.
                layoutParams.width = (int) (DeviceUtils.getScreenWidth(mContext) * 0.75f
                        - this.getResources().getDimension(R.dimen.pc_layout_width));
            }
            retryButton.setLayoutParams(layoutParams);
            noContentImageView.setLayoutParams(viewParams);
        }
    }

    public void setNetworkErrorViewState(final boolean visible) {
        this.networkErrorShown = visible;
    }

    /**
     * Forwards retry-button clicks to the listener set through setNetOnClickListener.
     */
    private class ButtonClickListener implements OnClickListener {
        @Override
        public void onClick(final View view) {
            if (NetErrorLayout.this.netOnClickListener != null) {
                NetErrorLayout.this.netOnClickListener.onClick();
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The start Y is kept for the whole gesture, so dy below is the total travel since
                // the press, not the step since the last move.
                lastTouchY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (lastTouchY != -1) {
                    final float x = event.getRawX();
                    final float y = event.getRawY();
                    final float dy = y - lastTouchY;
                    // Downward travel past the slop counts only while the view is not scrolled;
                    // upward travel past the slop always counts. With a slop of 24 and a press at
                    // 500, a move to 530 gives dy 30 and a callback with false, and a move to 470
                    // gives dy -30 and true. Every qualifying move event fires the callback again.
                    if ((dy > mTouchSlop && getScrollY() == 0) || dy < -mTouchSlop) {

                        LogUtils.d(TAG, "positive vertical scroll");
                        if (!LogUtils.isNull(TAG, scrollCallBack)) {
                            scrollCallBack.onScroll(x, y, dy < 0);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                lastTouchY = -1;
            }
            break;
            default:
                break;
        }
        // Calling super keeps this view's click handling working, and returning true claims the
        // gesture so its later move and up events keep arriving here.
        super.onTouchEvent(event);
        return true;
    }

    public void setScrollCallBack(final ScrollCallBack callBack) {
        this.scrollCallBack = callBack;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The FrameLayout pass puts children back at their layout positions, so the offsets from
        // setViewTopOffset must be applied again after it.
        this.setViewTopOffset(this.viewTopOffset);
    }

    // Places the retry button at the bottom and centres the content in the space above it.
    public void setViewTopOffset(final int value) {
        this.viewTopOffset = value;
        // Before inflation the views are null, and before measuring their heights are 0. In both
        // cases only the value is stored, and onLayout applies it later.
        if (this.retryButton != null && this.contentLayout != null) {
            final int layoutHeight = this.getMeasuredHeight();
            final int retryButtonHeight = this.retryButton.getMeasuredHeight();
            final int contentLayoutHeight = this.contentLayout.getMeasuredHeight();
            if (layoutHeight != 0 && retryButtonHeight != 0 && contentLayoutHeight != 0) {
                // 16 dp converted to pixels, e.g. 48 px at density 3.
                final int margin = (int) (16f * DeviceUtils.getDensity(this.mContext));
                // Example: a height of 1000, margin 48, button 120 and offset 200 give a button
                // top of 632. Content 300 high then gets a top of (632 - 300) / 2 = 166.
                int retryButtonTop = layoutHeight - margin - retryButtonHeight - value;
                // A button that would overlap the content is pushed down to the content height.
                // For example, a computed top of 100 with 300 px of content becomes 300, and the
                // content top becomes 0.
                retryButtonTop = retryButtonTop < contentLayoutHeight ? contentLayoutHeight : retryButtonTop;
                final int contentLayoutTop = (retryButtonTop - contentLayoutHeight) / 2;
                // offsetTopAndBottom moves a view by a delta, so the current top is subtracted;
                // the call is skipped when the view is already in place.
                if (retryButtonTop != this.retryButton.getTop()) {
                    this.retryButton.offsetTopAndBottom(retryButtonTop - this.retryButton.getTop());
                }
                if (contentLayoutTop != this.contentLayout.getTop()) {
                    this.contentLayout.offsetTopAndBottom(contentLayoutTop - this.contentLayout.getTop());
                }
            }
        }
    }
}
