/*
 * Displays an empty-result view with an image, sized and padded for the screen type and
 * orientation, and reports vertical drags to a ScrollCallBack. Inflation and each configuration
 * change run the same image sizing, which also reads the touch slop and installs the click
 * handler. Touch handling measures travel from the press to decide when to call back. Every layout
 * pass re-applies the stored top offset, centring the content block in the height above that
 * offset.
 */
package com.huawei.hitouch.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.huawei.hitouch.R;
import com.huawei.hitouch.ScrollCallBack;
import com.huawei.hitouch.utils.DeviceUtils;
import com.huawei.hitouch.utils.LogUtils;

public class NoCommodityContentLayout extends FrameLayout {
    private Context mContext;
    private static final String TAG = NoCommodityContentLayout.class.getSimpleName();
    /**
     * Raw Y of the press, reset to -1 on release; moves are skipped while it is -1.
     */
    private float lastTouchY;
    private ScrollCallBack scrollCallBack;
    /**
     * Read in updateImageLayout, so it stays 0 until an image view has been found.
     */
    private int mTouchSlop;
    /**
     * Kept so onLayout can re-apply the last offset after each layout pass.
     */
    private int viewTopOffset = 0;

    private LinearLayout noContentLayout;
    /**
     * Package-private, and may be null.
     */
    RetryListener retryListener;

    public NoCommodityContentLayout(final Context context) {
        super(context);
        mContext = context;
    }

    public NoCommodityContentLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    public NoCommodityContentLayout(final Context context, final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public NoCommodityContentLayout(final Context context, final AttributeSet attrs,
                              final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public void setRetryListener(final RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookup happens here; setViewTopOffset and
        // onLayout use this field.
        this.noContentLayout = (LinearLayout) this.findViewById(R.id.rl_no_content);
        updateImageLayout();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateImageLayout();
    }

    private void updateImageLayout() {
        ImageView noCommodityImageView = (ImageView) this.findViewById(R.id.view_no_content);
        // The sizing, the slop read and the click listener are all skipped when the layout has no
        // such image view.
        if (noCommodityImageView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)noCommodityImageView.getLayoutParams();
            if (DeviceUtils.isLargeScreen()) {
                params.height = (int) getResources().getDimension(R.dimen.pc_no_content_image_size);
                params.width = (int) getResources().getDimension(R.dimen.pc_no_content_image_size);
                if (DeviceUtils.isPortrait(mContext)) {
                    // Portrait clears the padding. In landscape, a quarter of the screen width is
                    // padded on each side, leaving the middle half for content, e.g. 480 px per
                    // side on a 1920 px wide screen.
                    this.setPadding(0,0,0,0);
                } else {
                    final int padding = DeviceUtils.getScreenWidth(mContext) / 4;
                    this.setPadding(padding,0, padding,0);
                }
            } else {
                // Other screens get the phone image size and keep whatever padding was set before.
                params.height = (int) getResources().getDimension(R.dimen.pc_no_content_image_phone_size);
                params.width = (int) getResources().getDimension(R.dimen.pc_no_content_image_phone_size);
            }
            noCommodityImageView.setLayoutParams(params);
            final ViewConfiguration configuration = ViewConfiguration.get(mContext);
            mTouchSlop = configuration != null ? configuration.getScaledTouchSlop()
                    : mTouchSlop;
            // Each call installs a new listener that replaces the previous one, so repeated
            // configuration changes do not stack listeners.
            this.setOnClickListener(new NoCommodityClickListener(this));
        }

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // dy is measured from the press, not from the previous move.
                if (lastTouchY != -1) {
                    final float x = event.getRawX();
                    final float y = event.getRawY();
                    final float dy = y - lastTouchY;
                    // Downward travel beyond the slop is reported only while the view is not
                    // scrolled; upward travel beyond the slop always is. With a slop of 24 and a
                    // press at 500, Y 530 reports false and Y 470 reports true, and this repeats
                    // on every such move.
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
        // Calling super keeps the click listener working, and returning true keeps the gesture's
        // later events coming to this view.
        super.onTouchEvent(event);
        return true;
    }

    public void setScrollCallBack(final ScrollCallBack callBack) {
        scrollCallBack = callBack;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Expects onFinishInflate to have assigned noContentLayout.
        LogUtils.d(TAG, "onLayout changed=" + changed + ",t =" + top + ", nocontentTop=" + noContentLayout.getTop());
        // The FrameLayout pass returns the child to its layout position, so the offset is
        // re-applied after it.
        this.setViewTopOffset(this.viewTopOffset);
    }

    // Centres the content vertically in the height left above the given offset.
    public void setViewTopOffset(final int value) {
        this.viewTopOffset = value;
        if (this.noContentLayout != null) {
            final int layoutHeight = this.getMeasuredHeight();
            final int noContentLayoutHeight = this.noContentLayout.getMeasuredHeight();
            // Zero heights mean the views are not measured yet; the value stays stored and is
            // applied on the next layout.
            if (layoutHeight != 0  && noContentLayoutHeight != 0) {
                // Example: a height of 1000, content 300 and offset 200 give a top of 250. An
                // offset of 800 gives -50, which is clamped to 0.
                int noContentLayoutTop = (layoutHeight - noContentLayoutHeight - value) / 2;
                noContentLayoutTop = noContentLayoutTop < 0 ? 0 : noContentLayoutTop;
                // offsetTopAndBottom takes a delta, so the current top is subtracted; nothing
                // moves when the top already matches.
                if (noContentLayoutTop != this.noContentLayout.getTop()) {
                    this.noContentLayout.offsetTopAndBottom(noContentLayoutTop - this.noContentLayout.getTop());
                }
            }
        }
    }
}
