/*
 * Positions a bottom drawer of stacked children by one collapse offset: 0 shows it fully expanded,
 * mCollapsibleHeight leaves it collapsed, and larger values push it further down out of view.
 * onMeasure derives the collapsible span and onLayout stacks children from mTopOffset. Finger
 * drags and nested scrolls shift the drawer directly through dragBy. Releases, flings, focus
 * changes and public calls go through animateToOffset, whose OverScroller computeScroll replays
 * frame by frame into dragBy. animateToOffset also drives mDrawerState, event reports, pager page
 * states and listener callbacks, and updateArLayout ties the AR translate bar and page top offsets
 * to each offset change.
 */
package com.huawei.hitouch.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.huawei.hitouch.IxbeToService;
import com.huawei.hitouch.R$dimen;
import com.huawei.hitouch.R$drawable;
import com.huawei.hitouch.R$styleable;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult$EMOTION_TYPE;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.translation.TranslationUtils;
import com.huawei.hitouch.ui.basal.BasalViewPager;
import com.huawei.hitouch.ui.basal.BasePage;
import com.huawei.hitouch.ui.basal.EmotionPagerAdapter;
import com.huawei.hitouch.ui.basal.commodity.CommodityPage;
import com.huawei.hitouch.utils.DeviceUtils;
import com.huawei.hitouch.utils.LogUtils;

import huawei.android.widget.SubTabWidget;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AvoidMax/Min")
public class ResolverDrawerLayout extends ViewGroup {
    private static final String TAG = "ResolverDrawerLayout";
    /**
     * 0 doubles as the fully expanded offset target and as the direction code passed to
     * onScrollToBounds. BOUNDS_COLLAPSED is used only as a direction code.
     */
    private static final int BOUNDS_EXPANDED = 0;
    private static final int BOUNDS_COLLAPSED = 1;
    /**
     * Milliseconds. animateToOffset uses DEFAULT_DURATION by default and COLLAPSE_DURATION for
     * later scrolls that leave the drawer in COLLIPSE. The very first scroll uses
     * DELAY_DEFAULT_DURATION, which is also the delay before the expand or collapse end runnable
     * is posted.
     */
    private static final int DEFAULT_DURATION = 650;
    private static final int COLLAPSE_DURATION = 500;
    private static final int DELAY_DEFAULT_DURATION = 250;
    /**
     * A negative value, the attribute default of -1, lets children be measured at the full
     * available width.
     */
    private int mMaxWidth;
    /**
     * Height of the non-alwaysShow content that stays visible when collapsed; onMeasure subtracts
     * it to get mCollapsibleHeight.
     */
    private int mMaxCollapsedHeight;
    private int mMaxCollapsedHeightSmall;
    private Drawable mDrawable;
    private final OverScroller mScroller;
    private final VelocityTracker mVelocityTracker;
    private final float mMinFlingVelocity;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private int mOffsetHeight;
    /**
     * Offset target used by setExpanded(false) to slide the drawer off screen.
     */
    private int mScreenHeight;
    /**
     * Makes the touch event be reported only once per layout instance, on the first ACTION_MOVE
     * seen.
     */
    private boolean mTouchReported = false;

    final int mTouchSlop;
    /**
     * Distance between the expanded offset 0 and the collapsed offset; recomputed by onMeasure and
     * never negative.
     */
    int mCollapsibleHeight;
    /**
     * Summed with mCollapsibleHeight it equals all measured content height, the largest offset
     * dragBy allows.
     */
    int mUncollapsibleHeight;
    /**
     * Y of the first child in layout, including mCollapseOffset. dragBy moves it with the offset,
     * and touches at or above it are ignored.
     */
    private int mTopOffset;
    /**
     * Current drawer offset: 0 is expanded, mCollapsibleHeight collapsed, larger values lower
     * still. updateArLayout may add or remove the AR bar height here.
     */
    private int mCollapseOffset;
    private boolean mIsDragging;
    /**
     * Set by setCollapsed or onRestoreInstanceState before the first layout. onMeasure then starts
     * the drawer at 0 instead of at the collapsed offset.
     */
    private boolean mOpenOnLayout;
    /**
     * True from an ACTION_DOWN inside isTouchInDragArea until ACTION_UP or resetTouch. Without it
     * or pendingDrag, both touch handlers ignore events.
     */
    private boolean mTouchOnDrawer;
    /**
     * Scratch rect reused by isViewCoveredByBottom.
     */
    private final Rect mTempRect = new Rect();
    /**
     * Its selectAreaActive flag suspends all drawer dragging; it must be set before touches
     * arrive.
     */
    public EmotionalGroup mEmotionalGroup;
    public BasalViewPager mViewPager;
    public EmotionPagerAdapter mPagerAdapter;
    public List<BasePage> mPages = new ArrayList<>(2);
    public FrameLayout mMainContainer;
    public View mContainer;
    public SubTabWidget mSubTabWidget;
    public ImageView mImageView;
    /**
     * May be null; then updateArLayout skips the bar and animateToOffset adds no bar height.
     */
    public ArTranslateLayout mArLinearLayout;
    /**
     * Touch points in this view's coordinates; lastTouchY is the baseline each drag delta is
     * measured from.
     */
    float initialTouchY;
    float initialTouchX;
    float lastTouchY;
    /**
     * The other gate, besides mTouchOnDrawer, for both touch handlers; resetTouch clears it at the
     * end of each gesture.
     */
    boolean pendingDrag = false;
    private EmotionGSONResult$EMOTION_TYPE mCurrentType; // first reco & (current & last) selected page type
    private EmotionGSONResult$EMOTION_TYPE mFirstRecoType;
    ArrayList<EmotionGSONResult$EMOTION_TYPE> mRecoTypes = new ArrayList<>(2);
    /**
     * While true, animateToOffset uses the short duration, sends page state 2 on collapse and
     * skips listener callbacks. It is cleared once animateToOffset starts a scroll.
     */
    boolean isFirstScroll = true;
    /**
     * Starts as HIDE. animateToOffset switches it to EXPANDED or COLLIPSE, and setExpanded(false)
     * sets HIDE again.
     */
    private ResolverDrawerLayout$DRAWER_STATE mDrawerState = ResolverDrawerLayout$DRAWER_STATE.HIDE;
    private DrawerStateListener mStateListener;
    public boolean mTranslationEnabled = false; 
    /**
     * Last AR bar height updateArLayout folded into mCollapseOffset. computeScroll adds it back on
     * each step, so the running animation continues shifted by it; animateToOffset resets it to 0.
     */
    private int mOffsetAddToCollapse = 0; 

    public SubTabWidget.SubTabListener mSubTabListener = new SubTabChangeListener(this);

    public ResolverDrawerLayout(Context context) {
        this(context, null);
    }

    public ResolverDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResolverDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.ResolverDrawerLayout,
                defStyle, 0);
        // Styleable indices 0, 1 and 2 fill mMaxWidth, mMaxCollapsedHeight and
        // mMaxCollapsedHeightSmall. The last falls back to the max collapsed height when unset.
        mMaxWidth = a.getDimensionPixelSize(0, -1);
        mMaxCollapsedHeight = a.getDimensionPixelSize(1, 0);
        mMaxCollapsedHeightSmall = a.getDimensionPixelSize(2, mMaxCollapsedHeight);
        a.recycle();
        mDrawable = context.getDrawable(R$drawable.ixbeto_drawer_spitline_background);

        // The decelerate-quint interpolator makes animated offset changes slow down toward their
        // end.
        mScroller = new OverScroller(context,
                AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_quint));
        mVelocityTracker = VelocityTracker.obtain();
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // Slop and minimum fling speed come from the system configuration, scaled for screen
        // density.
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mOffsetHeight = context.getResources().getDimensionPixelSize(
                R$dimen.oversea_translate_offset_height);
        mScreenHeight = DeviceUtils.getScreenHeight(context);
        DeviceUtils.initScreenSize(context);

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        LogUtils.d(TAG, "mMaxCollapsedHeight=" + mMaxCollapsedHeight + ", mMaxCollapsedHeightSmall=" + mMaxCollapsedHeightSmall);
        LogUtils.d(TAG, "mOffsetHeight=" + mOffsetHeight + ", mScreenHeight=" + mScreenHeight);

        // Evaluated once at construction; this field does not follow later language changes.
        mTranslationEnabled = TranslationUtils.isTranslationAvailable(TranslationUtils.getDefaultLanguage());
    }
    /**
     * Both values are in this view's coordinates. A touch at or above the drawer top gives false,
     * and the gesture is not started.
     */
    private boolean isTouchBelowTop(float y) {
        return mTopOffset < y;
    }

    /**
     * True only for COLLIPSE; EXPANDED and HIDE both give false.
     */
    public boolean getCollipsedState() {
        return mDrawerState == ResolverDrawerLayout$DRAWER_STATE.COLLIPSE;
    }

    public boolean getHideState() {
        return mDrawerState == ResolverDrawerLayout$DRAWER_STATE.HIDE;
    }

    /**
     * Assigns the state directly, with no animation, report or listener callback.
     */
    public void setCollipsedState(ResolverDrawerLayout$DRAWER_STATE state) {
        mDrawerState = state;
    }

    /**
     * types must be non-empty, since its first entry becomes the current type, and mSubTabWidget
     * and mPagerAdapter must already be set. With one type and two pages the sub tabs are hidden;
     * for example, [EMOTION_COMMODITY] also drops the second page, leaving one.
     */
    public void setEmotionRecoType(ArrayList<EmotionGSONResult$EMOTION_TYPE> types) {
        mRecoTypes = types;
        mFirstRecoType = mRecoTypes.get(0);
        mCurrentType = mFirstRecoType;
        final int size = mRecoTypes.size();
        if (size == 1 && mPages.size() == 2) {
            if (mCurrentType == EmotionGSONResult$EMOTION_TYPE.EMOTION_COMMODITY) {
                mPages.remove(1); 
            }
            mSubTabWidget.setVisibility(GONE); 
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    public void setEmotionalGroup(EmotionalGroup group) {
        this.mEmotionalGroup = group;
    }

    /**
     * EMOTION_COMMODITY selects page 0 and EMOTION_OCR page 1, without animation, syncing the sub
     * tab only when it differs. Any other type just updates mCurrentType, and nothing moves when
     * mViewPager is null.
     */
    public void setCurrentEmotionRecoType(EmotionGSONResult$EMOTION_TYPE type) {
        mCurrentType = type;
        LogUtils.d(TAG, "setCurrentEmotionRecoType = " + type + ", size=" + mPagerAdapter.getCount());
        if (!LogUtils.isNull(TAG, mViewPager)) {
            if (type == EmotionGSONResult$EMOTION_TYPE.EMOTION_COMMODITY) {
                mViewPager.setCurrentItem(0, false);
                if (mSubTabWidget.getSelectedSubTabPostion() != 0) {
                    mSubTabWidget.setSubTabSelected(0);
                    mSubTabWidget.setSubTabScrollingOffsets(0, 0);
                }
            } 
            if (type == EmotionGSONResult$EMOTION_TYPE.EMOTION_OCR) {
                mViewPager.setCurrentItem(1, false);
                if (mSubTabWidget.getSelectedSubTabPostion() != 1) {
                    mSubTabWidget.setSubTabSelected(1);
                    mSubTabWidget.setSubTabScrollingOffsets(1, 0);
                }
            }
        }
    }

    public EmotionGSONResult$EMOTION_TYPE getCurrentPageType() {
        return mCurrentType;
    }

    /**
     * Null when there is no view pager; otherwise the page for EMOTION_COMMODITY cast to
     * CommodityPage.
     */
    public CommodityPage getCommodityPage() {
        return !LogUtils.isNull(TAG, mViewPager) ? (CommodityPage) mViewPager.getPageForType(EmotionGSONResult$EMOTION_TYPE.EMOTION_COMMODITY) : null;
    }

    /**
     * Before the first layout there is nothing to animate, so its opposite is kept in
     * mOpenOnLayout for onMeasure to apply.
     */
    public void setCollapsed(boolean collapsed) {
        if (!isLaidOut()) {
            mOpenOnLayout = !collapsed;
        } else {
            // After layout, true animates to the collapsed offset and false to 0.
            animateToOffset(collapsed ? mCollapsibleHeight : 0);
        }
    }

    private int getMaxCollapsedHeight() {
        return mMaxCollapsedHeight + (0);
    }

    public void setMaxCollapsedHeight(int height) {
        mMaxCollapsedHeight = height;
    }

    public void setMaxCollapsedHeightSmall(int heightSmall) {
        mMaxCollapsedHeightSmall = heightSmall;
    }

    /**
     * Claims the gesture only once a vertical drag beyond the touch slop starts, so children still
     * get taps and small moves. Gates run in order: the one-time event report, the current page's
     * vertical fling state, the drag area or pendingDrag, then mEmotionalGroup's select area.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;

        // Runs before any gate, so the report fires even when dragging is disabled.
        if (!mTouchReported && ev.getAction() == MotionEvent.ACTION_MOVE) {
            mTouchReported = true;
            EventReporter.report(63, String.format("{source_package:%s,type:%s}",
                    IxbeToService.getSourcePackageName(), EventReporter.getReportType(mCurrentType)));
        }

        if (!isPageFlingVertical()) {
            return false;
        }

        final int action = ev.getActionMasked();
        // Raw screen coordinates, because isTouchInDragArea compares against global visible rects.
        if(action == MotionEvent.ACTION_DOWN && isTouchInDragArea(ev.getRawX(), ev.getRawY())) {
            mTouchOnDrawer = true;
        }

        if (!pendingDrag && !mTouchOnDrawer) {
            return handled;
        }
        if (mEmotionalGroup.selectAreaActive) {
            return handled;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // Clearing on DOWN limits the fling velocity to samples from this gesture.
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                if (!isTouchBelowTop(y)) {
                    return handled;
                }

                initialTouchX = x;
                lastTouchY = y;
                initialTouchY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float y = ev.getY();
                final float dy = y - initialTouchY;
                // Also requires that no vertical nested scroll is in progress, since the nested
                // scroll callbacks move the drawer in that case.
                if (Math.abs(dy) > mTouchSlop && findChildUnder(x, y) != null
                        && (getNestedScrollAxes() & SCROLL_AXIS_VERTICAL) == 0) {
                    mActivePointerId = ev.getPointerId(0);
                    mIsDragging = true;
                    // Pulls lastTouchY at most one slop toward the finger, so the slop is not
                    // applied as drawer movement. Example: slop 8, down at 100, finger at 120:
                    // lastTouchY becomes 108, and onTouchEvent counts the next delta from 108.
                    lastTouchY = Math.max(lastTouchY - mTouchSlop,
                            Math.min(lastTouchY + dy, lastTouchY + mTouchSlop));
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetTouch();
                break;
        }

        if (mIsDragging) {
            // A started drag stops any running offset animation so the finger controls the drawer.
            mScroller.abortAnimation();
        }
        LogUtils.d(TAG, "onInterceptTouchEvent mIsDragging=" + mIsDragging);
        return mIsDragging;
    }

    /**
     * Uses the same gates as onInterceptTouchEvent, without the report. Moves the drawer with the
     * finger through dragBy and, on release, animates to expanded or collapsed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (!isPageFlingVertical()) {
            return handled;
        }

        final int action = ev.getActionMasked();
        if(action == MotionEvent.ACTION_DOWN && isTouchInDragArea(ev.getRawX(), ev.getRawY())) {
            mTouchOnDrawer = true;
        }

        if (!pendingDrag && !mTouchOnDrawer) {
            return handled;
        }
        if (mEmotionalGroup.selectAreaActive) {
            return handled;
        }

        mVelocityTracker.addMovement(ev);
        LogUtils.d(TAG, "onTouchEvent ev.getY()=" + ev.getY());
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                if (!isTouchBelowTop(y)) {
                    return handled;
                }

                initialTouchX = x;
                lastTouchY = y;
                initialTouchY = y;
                mActivePointerId = ev.getPointerId(0);
                final boolean hitView = findChildUnder(initialTouchX, initialTouchY) != null;
                // With nothing to collapse, DOWN returns false and the layout declines the rest of
                // the gesture.
                final boolean checkDrawerLayout = mCollapsibleHeight > 0;
                mIsDragging = hitView && checkDrawerLayout;
                mScroller.abortAnimation();
                handled = checkDrawerLayout;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger becomes the active pointer, and the baselines move to it so the
                // drawer does not jump.
                final int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                final float x = ev.getX(index);
                final float y = ev.getY(index);
                initialTouchX = x;
                initialTouchY = lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(mActivePointerId);
                // If the active pointer is not in this event, fall back to the first pointer and
                // rebase the touch points so the delta starts from here.
                if (pointerIndex < 0) {
                    LogUtils.e(TAG, "Bad pointer id " + mActivePointerId + ", resetting");
                    pointerIndex = 0;
                    mActivePointerId = ev.getPointerId(0);
                    initialTouchX = ev.getX();
                    initialTouchY = lastTouchY = ev.getY();
                }
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                float dy;
                if (!mIsDragging) {
                    dy = y - initialTouchY;
                    if (Math.abs(dy) > mTouchSlop && findChildUnder(x, y) != null) {
                        mIsDragging = true;
                        handled = true;
                        lastTouchY = Math.max(lastTouchY - mTouchSlop,
                                Math.min(lastTouchY + dy, lastTouchY + mTouchSlop));
                    }
                }
                // Finger drags only act while the drawer is at or above the collapsed offset.
                // Downward moves are capped there: collapsible 600, offset 580 and dy 50 give 20.
                // Upward moves are clamped at 0 by dragBy.
                if (mIsDragging && mCollapseOffset <= mCollapsibleHeight) {
                    dy = y - lastTouchY;
                    if (dy > 0) {
                        dy = Math.min(dy, mCollapsibleHeight - mCollapseOffset);
                    }
                    dragBy(dy);
                }
                // Updated on every move, dragging or not, so each delta covers one event.
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mTouchOnDrawer = false;
                mIsDragging = false;
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity in pixels per second. A fast fling goes by direction, with upward
                // (negative) expanding to 0. Otherwise the nearer end wins: collapsible 600 and
                // offset 250, below 300, expands.
                velocityTracker.computeCurrentVelocity(1000);
                final float yvel = velocityTracker.getYVelocity(mActivePointerId);
                if (Math.abs(yvel) > mMinFlingVelocity) {
                    animateToOffset(yvel < 0 ? 0 : mCollapsibleHeight);
                } else if (mCollapseOffset < mCollapsibleHeight / 2) {
                    animateToOffset(0);
                } else {
                    animateToOffset(mCollapsibleHeight);
                }
                resetTouch();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end without using velocity, and the event is always reported
                // as handled.
                if (mIsDragging) {
                    animateToOffset(mCollapseOffset < mCollapsibleHeight / 2 ? 0 : mCollapsibleHeight);
                }
                resetTouch();
                return true;
        }
        LogUtils.d(TAG, "onTouchEvent handled=" + handled);
        return handled;
    }

    /**
     * If the lifted finger was the active one, the other of the first two pointers takes over with
     * rebased touch points. Other lifts change nothing.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newIndex = pointerIndex == 0 ? 1 : 0;
            initialTouchX = ev.getX(newIndex);
            initialTouchY = lastTouchY = ev.getY(newIndex);
            mActivePointerId = ev.getPointerId(newIndex);
        }
    }

    /**
     * Ends a gesture: clears the pointer, both drag gates, the dragging flag, the coordinates and
     * the velocity samples.
     */
    private void resetTouch() {
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        mTouchOnDrawer = false;
        mIsDragging = false;
        lastTouchY = 0;
        initialTouchY = 0;
        initialTouchX = 0;
        mVelocityTracker.clear();
        pendingDrag = false;
    }

    /**
     * Replays the OverScroller into dragBy once per frame and re-invalidates while it runs.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            final boolean keepGoing = !mScroller.isFinished();
            // mOffsetAddToCollapse adds back any AR bar height updateArLayout folded into
            // mCollapseOffset, so the animation continues shifted by it instead of undoing it.
            float dy = mScroller.getCurrY() - mCollapseOffset + mOffsetAddToCollapse;
            if (dy > 0) {
                // Downward steps stop at the collapsed offset except in HIDE, which lets
                // setExpanded(false) slide past it toward mScreenHeight.
                dy = mDrawerState != ResolverDrawerLayout$DRAWER_STATE.HIDE ? Math.min(dy, mCollapsibleHeight - mCollapseOffset) : dy;
            }
            dragBy(dy);
            if (keepGoing) {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Moves the drawer by dy, clamped between 0 and all measured content height, and returns the
     * delta applied (0 when clamped); onNestedPreScroll reports that as consumed. The listener
     * hears the new offset on every call, even when unchanged. Example: offset 100 and dy -30 give
     * 70, and non-collapsible children and mTopOffset move up 30.
     */
    private float dragBy(float dy) {
        final int newCollapseOffset = Math.max(0, 
            Math.min((int) dy + mCollapseOffset, mCollapsibleHeight + mUncollapsibleHeight));
        if (mStateListener != null) {
            mStateListener.onCollapseOffsetChanged(newCollapseOffset, mCurrentType);
        }

        if (newCollapseOffset == mCollapseOffset) {
            return 0;
        }

        final int dCollapse = newCollapseOffset - mCollapseOffset;

        // Only non-collapsible children are shifted in place here, without a relayout.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final com.huawei.hitouch.ui.LayoutParams lp = (com.huawei.hitouch.ui.LayoutParams) child.getLayoutParams();
            if (!lp.isCollapsible) {
                child.offsetTopAndBottom(dCollapse);
            }
        }
        final boolean wasCollapsed = mCollapseOffset != 0;
        mCollapseOffset = newCollapseOffset;
        mTopOffset += dCollapse;
        // Can change mCollapseOffset again when the AR bar shows or hides.
        updateArLayout(mTopOffset);

        final boolean isCollapsed = newCollapseOffset != 0;
        // Divider drawing is enabled only while the drawer is not fully expanded, toggled when the
        // offset crosses 0.
        if (wasCollapsed != isCollapsed) {
            if (mDrawable != null) {
                setWillNotDraw(!isCollapsed);
            }
        }
        postInvalidateOnAnimation();
        LogUtils.d(TAG, "mCollapseOffset=" + mCollapseOffset + ", mTopOffset=" + mTopOffset + ", dy=" + dCollapse);
        return dCollapse;
    }

    private void updateWillNotDraw(boolean isCollapsed) {
        if (mDrawable != null) {
            setWillNotDraw(!isCollapsed);
        }
    }

    /**
     * False when the pager or the page for mCurrentType is missing; this gates both touch
     * handlers.
     */
    private boolean isPageFlingVertical() {
        boolean result = false;
        if (!LogUtils.isNull(TAG, mViewPager)) {
            final BasePage page = mViewPager.getPageForType(mCurrentType);
            if (!LogUtils.isNull(TAG, page)) {
                result = page.getPageFlingVerticalState();
            }
        }
        return result;
    }

    /**
     * true animates to the collapsed offset, not to 0. false slides to mScreenHeight and then sets
     * HIDE. That must follow animateToOffset, which sets COLLIPSE, because computeScroll lets the
     * animation pass the collapsed offset only in HIDE.
     */
    public final void setExpanded(boolean expanded) {
        if (expanded) {
            animateToOffset(mCollapsibleHeight);
        } else {
            animateToOffset(mScreenHeight);
            mDrawerState = ResolverDrawerLayout$DRAWER_STATE.HIDE;
        }
    }

    @SuppressLint("ResourceAsColor")
    void animateToOffset(int offset) {
        int duration = DEFAULT_DURATION;

        if (offset == 0) {
            if (mDrawerState == ResolverDrawerLayout$DRAWER_STATE.COLLIPSE) {
                EventReporter.report(60, String.format("{source_package:%s,opt:%s,type:%s}",
                        IxbeToService.getSourcePackageName(), "expand", EventReporter.getReportType(mCurrentType)));
            }
            mDrawerState = ResolverDrawerLayout$DRAWER_STATE.EXPANDED;
            if (!LogUtils.isNull(TAG, mViewPager)) {
                mViewPager.updatePageStates(0, mCurrentType);
            }
            postDelayed(new ExpandEndRunnable(this), DELAY_DEFAULT_DURATION);
        } else {
            if (mDrawerState == ResolverDrawerLayout$DRAWER_STATE.EXPANDED) {
                EventReporter.report(60, String.format("{source_package:%s,opt:%s,type:%s}",
                        IxbeToService.getSourcePackageName(), "collipse", EventReporter.getReportType(mCurrentType)));
            }
            mDrawerState = ResolverDrawerLayout$DRAWER_STATE.COLLIPSE;
            if (isFirstScroll) {
                mViewPager.updatePageStates(2, mCurrentType);
            }else {
                mViewPager.updatePageStates(1, mCurrentType);
            }
            postDelayed(new CollapseEndRunnable(this), DELAY_DEFAULT_DURATION);
        }

        // Drops any running animation so the new one starts from the current offset.
        mScroller.abortAnimation();
        final int oldY = mCollapseOffset;
        int dy = offset - oldY;
        // Already at the target: no scroll. The listener still hears a zero-length start unless
        // this is the first scroll, which then stays first.
        if (dy == 0) {
            if (!isFirstScroll) {
                notifyScrollStarted(oldY, dy, 0);
            }
            return;
        }

        if (isFirstScroll) {
            duration = DELAY_DEFAULT_DURATION;
        } else {
            if (mDrawerState == ResolverDrawerLayout$DRAWER_STATE.COLLIPSE) {
                duration = COLLAPSE_DURATION;
            }
        }
        // Adjusts the scroll distance for the AR bar. Expanding overshoots by a visible bar's
        // height, because updateArLayout adds that height back when it hides the bar near 0: from
        // 600 with a 120 bar the scroll ends at -120. Other non-hide targets go exactly to
        // mCollapsibleHeight, and hiding adds the height of a gone bar.
        if (offset != mScreenHeight) {
            if (offset == BOUNDS_EXPANDED) {
                dy = dy - (mArLinearLayout != null && mArLinearLayout.getVisibility() == VISIBLE ? mArLinearLayout.getHeight() : 0);
            } else {
                dy = mCollapsibleHeight - oldY;
            }
        } else {
            dy = dy + (mArLinearLayout != null && mArLinearLayout.getVisibility() == GONE ? mArLinearLayout.getHeight() : 0);
        }
        LogUtils.d(TAG, "sy = " + oldY + ", dy = " + dy + ", dur = " + duration);
        mScroller.startScroll(0, oldY, 0, dy, duration);
        mOffsetAddToCollapse = 0;
        postInvalidateOnAnimation();
        // The first scroll gets no listener callbacks. An upward scroll ending exactly at
        // mCollapsibleHeight reports BOUNDS_EXPANDED, and a downward scroll ending at the hide
        // target reports BOUNDS_COLLAPSED; any other scroll reports nothing.
        if (!isFirstScroll) {
            notifyScrollStarted(oldY, dy, duration);
            int direction = -1;
            if (dy < 0 && oldY + dy == mCollapsibleHeight) {
                direction = BOUNDS_EXPANDED;
            } else if (dy > 0 && oldY + dy == mScreenHeight + 
                    (mArLinearLayout != null && mArLinearLayout.getVisibility() == GONE ? mArLinearLayout.getHeight() : 0)) {
                direction = BOUNDS_COLLAPSED;
            }
            if (mStateListener != null && (direction == BOUNDS_EXPANDED || direction == BOUNDS_COLLAPSED)) {
                mStateListener.onScrollToBounds(direction, duration);
            }
        }
        isFirstScroll = false;
    }

    /**
     * Besides informing the listener, this clears isFirstScroll.
     */
    private void notifyScrollStarted(final int oldY, final int totalDy, final int duration) {
        if (mStateListener != null) {
            mStateListener.onScrollStarted(oldY, totalDy);
        }
        isFirstScroll = false;
    }


    public void setStateChangedListener(DrawerStateListener listener) {
        mStateListener = listener;
    }

    /**
     * x and y are raw screen coordinates. A point counts if it is inside the main container's
     * visible area, or inside the visible sub tab widget but outside mContainer's visible area.
     * mMainContainer and mSubTabWidget must be set.
     */
    private boolean isTouchInDragArea(float x, float y) {
        boolean isInArea = false;
        Rect visibleRect = new Rect();
        mMainContainer.getGlobalVisibleRect(visibleRect);
        if (!(isInArea = visibleRect.contains((int) x, (int) y))) {
            if ((mSubTabWidget.getVisibility() != View.GONE) && mContainer != null) {
                visibleRect.setEmpty();
                mSubTabWidget.getGlobalVisibleRect(visibleRect);

                Rect bottomRect = new Rect();
                mContainer.getGlobalVisibleRect(bottomRect);
                if (visibleRect.contains((int) x, (int) y) && !bottomRect.contains((int) x, (int) y)) {
                    isInArea = true;
                }
            }
        }
        return isInArea;
    }
    /**
     * Checks children from last to first, so the topmost drawn child wins; getX and getY include
     * any translation.
     */
    private View findChildUnder(float x, float y) {
        final int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final float childLeft = child.getX();
            final float childTop = child.getY();
            final float childRight = childLeft + child.getWidth();
            final float childBottom = childTop + child.getHeight();
            if (x >= childLeft && y >= childTop && x < childRight && y < childBottom) {
                return child;
            }
        }
        return null;
    }

    /**
     * Climbs from child to the direct child of this layout, so child must be a descendant.
     * clipEdge is the highest of the padded bottom and the tops of later visible siblings. The
     * result is whether mTempRect.bottom, the original child's height, exceeds it.
     */
    final boolean isViewCoveredByBottom(View child) {
        mTempRect.set(0, 0, child.getWidth(), child.getHeight());

        if (child.getParent() != this) {
            ViewParent parent = child.getParent();
            // climb up to the direct child of this layout
            while (parent != this) {
                final View ancestor = (View) parent;
                parent = ancestor.getParent();
                child = ancestor;
            }
        }

        int clipEdge = getHeight() - getPaddingBottom();
        final int childCount = getChildCount();
        for (int i = indexOfChild(child) + 1; i < childCount; i++) {
            final View nextChild = getChildAt(i);
            if (nextChild.getVisibility() == View.GONE) {
                continue;
            }
            final int top = nextChild.getTop();
            if (top < clipEdge) {
                clipEdge = top;
            }
        }

        return mTempRect.bottom > clipEdge;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);

        // Only for non-touch focus: a covered focused view expands the drawer.
        if (!isInTouchMode() && isViewCoveredByBottom(focused)) {
            animateToOffset(BOUNDS_EXPANDED);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the removal in onDetachedFromWindow.
        getViewTreeObserver().addOnTouchModeChangeListener(mTouchModeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnTouchModeChangeListener(mTouchModeListener);
        // Stops a running offset animation on detach.
        mScroller.abortAnimation();
    }

    /**
     * On leaving touch mode, applies requestChildFocus's rule to the view that already has focus.
     */
    private final ViewTreeObserver.OnTouchModeChangeListener mTouchModeListener = new ViewTreeObserver.OnTouchModeChangeListener() {
        @Override
        public void onTouchModeChanged(boolean isInTouchMode) {
            if (!isInTouchMode) {
                final View focused = findFocus();
                if (focused != null && focused != ResolverDrawerLayout.this && isViewCoveredByBottom(focused)) {
                    animateToOffset(BOUNDS_EXPANDED);
                }
            }
        }
    };

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any vertical nested scroll; while one runs, onInterceptTouchEvent leaves the
        // gesture to these callbacks.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        // Only when no animation is running does the drawer snap to the nearer end: collapsible
        // 600 and offset 310 collapses.
        if (mScroller.isFinished()) {
            if (mCollapseOffset < mCollapsibleHeight / 2) {
                animateToOffset(0);
            } else {
                animateToOffset(mCollapsibleHeight);
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
        // Negative leftover means the child is at its top and still pulled down, so the drawer
        // takes the rest and lowers: -40 gives dragBy(40).
        if (dyUnconsumed < 0) {
            LogUtils.d(TAG, "onNestedScroll dyUnconsumed=" + dyUnconsumed);
            dragBy(-dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // An upward content scroll expands the drawer first, and consumed[1] holds what dragBy
        // moved. Example: offset 30 and dy 50: dragBy returns -30, so 30 is consumed and the child
        // scrolls the remaining 20.
        if (dy > 0) {
            consumed[1] = (int) -dragBy(-dy);
            LogUtils.d(TAG, "onNestedPreScroll dy=" + dy + ", consumed[1]=" + consumed[1]);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean result = false;
        // A positive fling while not fully expanded is taken: the drawer expands and the child
        // gets no fling.
        if (velocityY > mMinFlingVelocity && mCollapseOffset != 0) {
            LogUtils.d(TAG, "onNestedPreFling mCollapseOffset=" + mCollapseOffset + ", velocityY=" + velocityY);
            animateToOffset(0);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean result = false;
        // A fling the child did not consume, above minimum speed: positive velocity expands and
        // negative collapses.
        if (!consumed && Math.abs(velocityY) > mMinFlingVelocity) {
            LogUtils.d(TAG, "onNestedFling velocityY=" + velocityY + ", mMinFlingVelocity=" + mMinFlingVelocity);
            LogUtils.d(TAG, "onNestedFling consumed=" + consumed + ", mCollapseOffset=" + mCollapseOffset + ", mCollapsibleHeight=" + mCollapsibleHeight + ", mUncollapsibleHeight=" + mUncollapsibleHeight);
            animateToOffset(velocityY > 0 ? BOUNDS_EXPANDED : mCollapsibleHeight);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onNestedPrePerformAccessibilityAction(View target, int action, Bundle args) {
        if (super.onNestedPrePerformAccessibilityAction(target, action, args)) {
            return true;
        }

        // A forward scroll expands a drawer that is not fully expanded before the child scrolls.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            if (mCollapseOffset != 0) {
                animateToOffset(0);
                return true;
            }
        }

        return false;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported to accessibility services as a ScrollView.
        return ScrollView.class.getName();
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        // The divider is drawn before the foreground. Its bounds come from onLayout, and drawing
        // is enabled only while the offset is nonzero.
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
        super.onDrawForeground(canvas);
    }

    /**
     * Measures alwaysShow children first so their height is reserved, then the rest against what
     * is left. The layout always takes the full spec size; only children are width-capped by
     * mMaxWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int childWidthSize = mMaxWidth < 0 ? widthSize : Math.min(widthSize, mMaxWidth);
        final int widthSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

        final int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightUsed = getPaddingTop() + getPaddingBottom();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final com.huawei.hitouch.ui.LayoutParams lp = (com.huawei.hitouch.ui.LayoutParams) child.getLayoutParams();

            if (lp.alwaysShow && child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthSpec, widthPadding, heightSpec, heightUsed);

                // getChildSpace counts a list by its content, not by its measured height.
                heightUsed += getChildSpace(child);
            }
        }

        final int alwaysShowHeight = heightUsed;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final com.huawei.hitouch.ui.LayoutParams lp = (com.huawei.hitouch.ui.LayoutParams) child.getLayoutParams();
            if (lp.alwaysShow || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthSpec, widthPadding, heightSpec, heightUsed);

            heightUsed += getChildSpace(child);
        }
        LogUtils.d(TAG, "onMeasure mCollapsibleHeight=" + mCollapsibleHeight + ", heightUsed=" + heightUsed + ", alwaysShowHeight=" + alwaysShowHeight + ", getMaxCollapsedHeight()=" + getMaxCollapsedHeight());
        final int oldCollapsibleHeight = mCollapsibleHeight;
        // Example: heightUsed 1500, alwaysShowHeight 200 and max collapsed 400 give collapsible
        // 900 and uncollapsible 600.
        mCollapsibleHeight = Math.max(0, heightUsed - alwaysShowHeight - getMaxCollapsedHeight());
        mUncollapsibleHeight = heightUsed - mCollapsibleHeight;

        // True when there is no drag and no vertical nested scroll.
        final boolean remainClosed = !(mIsDragging || getNestedScrollAxes() == SCROLL_AXIS_VERTICAL);
        LogUtils.d(TAG, "oldCollapsibleHeight=" + oldCollapsibleHeight + ", remainClosed=" + remainClosed + ", mCollapsibleHeight=" + mCollapsibleHeight + ", mOpenOnLayout=" + mOpenOnLayout);
        // The offset changes only when the collapsible span does. Before the first layout,
        // mOpenOnLayout picks 0 or collapsed. After it, a drawer resting at the old collapsed
        // offset follows a grown span, a HIDE drawer shifts by the change to stay hidden, and
        // otherwise the offset is clamped to the new span.
        if (oldCollapsibleHeight != mCollapsibleHeight) {
            if (!isLaidOut()) {
                mCollapseOffset = mOpenOnLayout ? BOUNDS_EXPANDED : mCollapsibleHeight;
            } else {
                final boolean isCollapsedOld = mCollapseOffset != 0;
                if (remainClosed && oldCollapsibleHeight < mCollapsibleHeight && mCollapseOffset == oldCollapsibleHeight) {
                    mCollapseOffset = mCollapsibleHeight;
                } else if (mDrawerState == ResolverDrawerLayout$DRAWER_STATE.HIDE) {
                    mCollapseOffset = mCollapseOffset + (mCollapsibleHeight - oldCollapsibleHeight);
                } else {
                    mCollapseOffset = Math.min(mCollapseOffset, mCollapsibleHeight);
                }
                final boolean isCollapsedNew = mCollapseOffset != 0;
                if (isCollapsedOld != isCollapsedNew) {
                    updateWillNotDraw(isCollapsedNew);
                }
                LogUtils.d(TAG, "isLaidOut = true, isCollapsedOld=" + isCollapsedOld + ", isCollapsedNew=" + isCollapsedNew);
            }
        }

        // Empty space above the content plus the offset: height 2000, content 1500 and offset 900
        // give 1400.
        mTopOffset = Math.max(0, heightSize - heightUsed) + mCollapseOffset;
        updateArLayout(mTopOffset);
        LogUtils.d(TAG, "onMeasure mTopOffset=" + mTopOffset + ", mCollapseOffset=" + mCollapseOffset + ", mCollapsibleHeight=" + mCollapsibleHeight + ", mUncollapsibleHeight=" + mUncollapsibleHeight + ", heightSize=" + heightSize + ", heightUsed=" + heightUsed);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Measured height plus vertical margins. An AbsListView counts only to its lowest shown
     * child's bottom plus bottom padding: measured 800 with last bottom 300 and padding 20 gives
     * 320.
     */
    private static int getChildSpace(View child) {
        int childHeight = child.getMeasuredHeight();
        if (child instanceof AbsListView) {
            final AbsListView lv = (AbsListView) child;
            int maxDifference = remeasureForList(child,lv);
            childHeight = Math.min(childHeight, maxDifference);
        }
        final com.huawei.hitouch.ui.LayoutParams lp = (com.huawei.hitouch.ui.LayoutParams) child.getLayoutParams();
        childHeight += lp.topMargin + lp.bottomMargin;
        return childHeight;
    }

    /**
     * A list with no child views yields 0, and the result never exceeds the measured height.
     */
    private static int remeasureForList(View child, AbsListView lv) {
        int maxDifference = 0;
        final int listPaddingBottom = lv.getPaddingBottom();
        final int listChildCount = lv.getChildCount();
        for (int i = 0; i < listChildCount; i++) {
            final View listChild = lv.getChildAt(i);
            final int difference = listChild.getBottom() + listPaddingBottom;
            maxDifference = Math.max(maxDifference, difference);
        }
        return Math.min(maxDifference, child.getMeasuredHeight());
    }

    /**
     * Stacks visible children downward from mTopOffset, each centered horizontally, with
     * collapsible children placed mCollapseOffset higher. The last anchor child, recorded even
     * when gone, positions the divider just above its top at the drawable's intrinsic height. With
     * no anchor the drawable is dropped for good.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth();

        View ash = null;

        int childTop = mTopOffset;
        int ol = getPaddingLeft();
        int or = width - getPaddingRight();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final com.huawei.hitouch.ui.LayoutParams lp = (com.huawei.hitouch.ui.LayoutParams) child.getLayoutParams();
            if (lp.isAnchor) {
                ash = child;
            }

            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = childTop + lp.topMargin;
            if (lp.isCollapsible) {
                top -= mCollapseOffset;
            }
            final int bottom = top + child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();

            // center horizontally inside the padding
            final int childLeft = (or - ol - childWidth) / 2 + ol;
            child.layout(childLeft, top, childLeft + childWidth, bottom);
            childTop = bottom + lp.bottomMargin;
        }

        if (mDrawable != null) {
            if (ash != null) {
                int left = ash.getLeft();
                int right = ash.getRight();
                int top = ash.getTop();

                int bottom = top - mDrawable.getIntrinsicHeight();
                mDrawable.setBounds(left, bottom, right, top);
                // The divider shows only while the offset is above 0.
                final boolean hasShadow = mCollapseOffset > 0;
                setWillNotDraw(!hasShadow);
            } else {
                mDrawable = null;
                setWillNotDraw(true);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new com.huawei.hitouch.ui.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof com.huawei.hitouch.ui.LayoutParams
                ? new com.huawei.hitouch.ui.LayoutParams((com.huawei.hitouch.ui.LayoutParams) p)
                : p instanceof MarginLayoutParams
                ? new com.huawei.hitouch.ui.LayoutParams((MarginLayoutParams) p)
                : new com.huawei.hitouch.ui.LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params are full width and content height.
        return new com.huawei.hitouch.ui.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // open records a fully expanded drawer that has something to collapse; a collapsed or
        // hidden drawer restores as closed.
        final ResolverDrawerLayout$SavedState ss = new ResolverDrawerLayout$SavedState(super.onSaveInstanceState());
        final boolean isInCascade = mCollapsibleHeight > 0 && mCollapseOffset == 0;
        ss.open = isInCascade;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // state must come from onSaveInstanceState. onMeasure applies mOpenOnLayout only if the
        // layout has not yet been laid out and the collapsible span changes.
        final ResolverDrawerLayout$SavedState ss = (ResolverDrawerLayout$SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mOpenOnLayout = ss.open;
    }

    // Fades and scales the AR translate bar with the collapse offset and shows or hides it near the bounds.
    private void updateArLayout(int topOffset) {
        float scale = 1.0f;
        if (mArLinearLayout != null) {
            final ArTranslateLayout layout = mArLinearLayout;
            final int collapseOffset = mCollapseOffset;
            final int collapsibleHeight = mCollapsibleHeight;
            if (layout.getHeight() != 0) {
                // Once the bar has a height, the pivot is set to its bottom-left corner so scaling
                // shrinks toward that corner.
                final float pivotY = layout.getPivotY();
                final int layoutHeight = layout.getHeight();
                if (pivotY != layoutHeight) {
                    LogUtils.d(ArTranslateLayout.TAG, "initArLinearLayout, pivotY=" + pivotY + ", height=" + layoutHeight);
                    layout.setPivotX(0.0f);
                    layout.setPivotY(layoutHeight);
                }
            }
            // Ratio of offset to collapsible span; past the collapsed offset, scale stays 1.
            final float rate = (float) collapseOffset / collapsibleHeight;
            if (!(rate > 1.0f)) {
                scale = rate;
            }
            final int height = layout.getHeight();
            LogUtils.d(ArTranslateLayout.TAG, "scale=" + scale + ", collapseOffset=" + collapseOffset + ", height=" + height);
            int translation;
            // Hides the bar at an offset of 5 or less and shows it again only above its height
            // plus 5, so small moves near 0 do not toggle it. Hiding adds the bar height to the
            // offset, and showing subtracts it.
            if (collapseOffset <= 5 && layout.getVisibility() == VISIBLE) {
                layout.setVisibility(GONE);
                translation = height;
            } else {
                if (collapseOffset > height + 5 && layout.getVisibility() == GONE) {
                    layout.setVisibility(VISIBLE);
                    translation = -height;
                } else {
                    translation = 0;
                }
                if (layout.getVisibility() == VISIBLE) {
                    layout.setAlpha(scale);
                    // Example: offset 300 of 600 gives alpha 0.5 and scale 0.65. At offset 0 the
                    // scale is 0.3 of full size.
                    final float viewScale = scale * 0.7f + 0.3f;
                    LogUtils.d(ArTranslateLayout.TAG, "scale=" + viewScale);
                    layout.setScaleX(viewScale);
                    layout.setScaleY(viewScale);
                }
            }
            // Records the shift so computeScroll can offset the running animation by it.
            if (translation != 0) {
                mCollapseOffset += translation;
                mOffsetAddToCollapse = translation;
            }
        }
        // Each recognised type's page gets the drawer top; types with no page are skipped.
        if (mRecoTypes != null && mRecoTypes.size() != 0) {
            final int size = mRecoTypes.size();
            if (!LogUtils.isNull(TAG, mViewPager)) {
                for (int i = 0; i < size; i++) {
                    final BasePage page = mViewPager.getPageForType(mRecoTypes.get(i));
                    if (page != null) {
                        page.setViewTopOffset(topOffset);
                    }
                }
            }
        }
    }

}
