/*
 * Presents an empty-content view whose image size and side padding follow the screen type and
 * orientation, and forwards vertical drags to a ScrollCallBack. The sizing runs after inflation
 * and again on each configuration change, and it also reads the touch slop. A drag is judged by
 * its total travel from the press. Each layout pass re-applies the stored top offset so the
 * content block stays centred in the height above that offset.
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

public class NoContentLayout extends FrameLayout {
    private Context mContext;
    private static final String TAG = NoContentLayout.class.getSimpleName();
    /**
     * Raw Y of the press; -1 after release, and moves are ignored while it holds that value.
     */
    private float lastTouchY;
    private ScrollCallBack scrollCallBack;
    /**
     * Set only inside updateImageLayout, so it stays 0 when no image view is found.
     */
    private int mTouchSlop;
    /**
     * The last value given to setViewTopOffset, re-applied in onLayout.
     */
    private int viewTopOffset = 0;

    /**
     * Found in onFinishInflate; while it is null, setViewTopOffset only stores the value.
     */
    private LinearLayout noContentLayout;

    public NoContentLayout(final Context context) {
        super(context);
        this.mContext = context;
    }

    public NoContentLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    public NoContentLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public NoContentLayout(final Context context, final AttributeSet attrs, final int defStyleAttr,
                           final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup waits for inflation because the children do not exist earlier.
        this.noContentLayout = (LinearLayout) this.findViewById(R.id.rl_no_content);
        updateImageLayout();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateImageLayout();
    }

    private void updateImageLayout() {
        ImageView noContentImageView = (ImageView) this.findViewById(R.id.view_no_content);
        // Nothing is resized and the slop is not read when the image view is missing.
        if (noContentImageView != null) {
            LinearLayout.LayoutParams params
                    = (LinearLayout.LayoutParams) noContentImageView.getLayoutParams();
            if (DeviceUtils.isLargeScreen()) {
                params.height = (int) getResources().getDimension(R.dimen.pc_no_content_image_size);
                params.width = (int) getResources().getDimension(R.dimen.pc_no_content_image_size);
                // Large screens clear the padding in portrait. In landscape they pad each side by
                // a quarter of the screen width, e.g. 270 px per side on a 1080 px wide screen,
                // leaving half the width for content.
                if (DeviceUtils.isPortrait(this.mContext)) {
                    this.setPadding(0, 0, 0, 0);
                } else {
                    final int padding = DeviceUtils.getScreenWidth(this.mContext) / 4;
                    this.setPadding(padding, 0, padding, 0);
                }
            } else {
                // Other screens take the phone image size and leave the padding unchanged.
                params.height = (int) getResources().getDimension(R.dimen.pc_no_content_image_phone_size);
                params.width = (int) getResources().getDimension(R.dimen.pc_no_content_image_phone_size);
            }
            noContentImageView.setLayoutParams(params);
            final ViewConfiguration configuration = ViewConfiguration.get(this.mContext);
            // If ViewConfiguration.get returns null, the previous slop is kept.
            this.mTouchSlop = configuration != null ? configuration.getScaledTouchSlop()
                    : this.mTouchSlop;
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
                // dy is the distance from the press point, not from the last move event.
                if (lastTouchY != -1) {
                    final float x = event.getRawX();
                    final float y = event.getRawY();
                    final float dy = y - lastTouchY;
                    // Upward travel past the slop always counts, and downward travel only while
                    // the view is not scrolled. With a slop of 24 and a press at 500, Y 530 calls
                    // back with false and Y 470 with true, on each qualifying move.
                    if ((dy > mTouchSlop && getScrollY() == 0) || dy < -mTouchSlop) {
                        LogUtils.d(TAG, "positive vertical scroll");
                        if (!LogUtils.isNull(TAG, this.scrollCallBack)) {
                            this.scrollCallBack.onScroll(x, y, dy < 0);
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
        // super still runs so default click handling works, and returning true keeps the rest of
        // the gesture directed here.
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
        // The FrameLayout pass resets the child position, so the stored offset has to be
        // re-applied after it.
        this.setViewTopOffset(this.viewTopOffset);
    }

    // Centres the content vertically in the height left above the given offset.
    public void setViewTopOffset(final int value) {
        this.viewTopOffset = value;
        if (this.noContentLayout != null) {
            final int layoutHeight = this.getMeasuredHeight();
            final int noContentLayoutHeight = this.noContentLayout.getMeasuredHeight();
            // Heights of 0 mean no measure pass has happened yet, so the offset waits for the next
            // layout.
            if (layoutHeight != 0 && noContentLayoutHeight != 0) {
                // Example: a height of 1200, content 400 and offset 100 give (1200 - 400 - 100) /
                // 2 = 350. A negative result, as when the offset exceeds the free height, is
                // clamped to 0.
                int noContentLayoutTop = (layoutHeight - noContentLayoutHeight - value) / 2;
                noContentLayoutTop = noContentLayoutTop < 0 ? 0 : noContentLayoutTop;
                // offsetTopAndBottom moves by a delta, hence the subtraction of the current top;
                // nothing moves when the top already matches.
                if (noContentLayoutTop != this.noContentLayout.getTop()) {
                    this.noContentLayout.offsetTopAndBottom(
                            noContentLayoutTop - this.noContentLayout.getTop());
                }
            }
        }
    }
}
