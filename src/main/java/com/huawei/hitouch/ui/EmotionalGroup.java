/*
 * Hosts the top-level overlay over a screen capture: a superior page with a highlight shield drawn
 * over the image, a sliding drawer holding a view pager of result pages, and an animation layout
 * for a particle loading effect. onFinishInflate looks up these child views and registers this
 * group, along with small adapter objects, as their listeners. refreshUserState receives state
 * messages with an emotion type and results. It updates the pager and highlight states and shows
 * or hides the drawer, progress and selection mask, and most of these changes apply only when the
 * message type equals the current emotionType. While a show animation is pending, the first
 * matching result is deferred through a runnable posted to the animation layout. Highlight mode is
 * entered and left through enterHighlightMode and exitHighlightMode, and the selections made in it
 * are counted and reported on submit or close.
 */
package com.huawei.hitouch.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.huawei.hitouch.IxbeToMainActivity;
import com.huawei.hitouch.R;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult.EMOTION_TYPE;
import com.huawei.hitouch.mission.local.MissionResult;
import com.huawei.hitouch.mission.remote.RemoteResult;
import com.huawei.hitouch.particle.ParticleAnimation;
import com.huawei.hitouch.particle.initializer.AccelerationInitializer;
import com.huawei.hitouch.particle.initializer.AlphaInitializer;
import com.huawei.hitouch.particle.initializer.ScaleInitializer;
import com.huawei.hitouch.particle.initializer.SpeedInitializer;
import com.huawei.hitouch.particle.interpolator.CubicBezierInterpolator;
import com.huawei.hitouch.particle.modifier.AlphaModifier;
import com.huawei.hitouch.particle.modifier.ScaleModifier;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.ui.basal.BasalViewPager;
import com.huawei.hitouch.ui.basal.SegmentationPage;
import com.huawei.hitouch.ui.basal.commodity.CommodityPage;
import com.huawei.hitouch.ui.basal.commodity.ProviderSwitchListener;
import com.huawei.hitouch.ui.superior.RegionApplier;
import com.huawei.hitouch.ui.superior.SelectAreaChangeListener;
import com.huawei.hitouch.ui.superior.SuperiorHighlightShield;
import com.huawei.hitouch.ui.superior.selection.CornerCoordinate;
import com.huawei.hitouch.ui.superior.selection.RectKeys;
import com.huawei.hitouch.utils.DimenUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Basal view group managing IxbeToService top-level views, eg. mask, selector
 * and result panel.
 */
public class EmotionalGroup extends FrameLayout implements SuperiorActionListener,
        ProviderSwitchListener, SelectAreaChangeListener {
    /**
     * Tag String.
     */
    static final String TAG = EmotionalGroup.class.getSimpleName();

    /**
     * Basal view group context.
     */
    public Context mContext;

    /**
     * Drawer layout maintaining sliding up result panel.
     */
    public ResolverDrawerLayout drawerLayout;

    /**
     * Highlight shield maintaining and rendering data picked from the image
     * recognize result.
     */
    public SuperiorHighlightShield highlightShield;

    /**
     * Superior page containing screen cap and take care of user interaction.
     */
    public SuperiorPage superiorPage;

    /**
     * Basal view pager containing result panel view list, from OCR to last
     * Commodity.
     */
    public BasalViewPager basalViewPager;

    /**
     * Particle animation played inside the animation layout.
     */
    public ParticleAnimation particleAnimation;

    /**
     * Main activity, handed on to the commodity page.
     */
    public IxbeToMainActivity activity;

    /**
     * Emotion recognize type, ONLY support single type for current.
     */
    EMOTION_TYPE emotionType = EMOTION_TYPE.EMOTION_INVALID;

    /**
     * Highlight area selection state, at this state may do selection to mask, or
     * just present selection mask.
     */
    public boolean selectAreaActive;

    /**
     * Last selection data for reporting behavior.
     */
    public CornerCoordinate lastSelection;

    /**
     * Commodity page of the Commodity result implied in superior viewpager.
     */
    CommodityPage commodityPage;

    /**
     * {@code true} until the first searching state of the current type has been handled.
     */
    boolean isInitialState = true;

    /**
     * Provider name of last selection request.
     */
    private String providerName;

    /**
     * Layout hosting the particle animation.
     */
    public FrameLayout animLayout;

    /**
     * Set by showWithAnimation and cleared when refreshUserState defers a result message of the
     * current type. While it is true, further show calls do nothing.
     */
    private boolean isAnimPending = false;

    /**
     * Number of selection updates received in highlight mode since the last report.
     * reportSelection sends this count minus one and then resets it to zero.
     */
    private int selectCount = 0;

    /**
     * Handler running on the main looper.
     */
    public Handler mHandler = new GroupHandler(this, getContext().getMainLooper());

    /**
     * Set through {@link #setImageFail(boolean)}.
     */
    boolean imageFailed = false;

    /**
     * Three parameter constructor of {@link EmotionalGroup}.
     *
     * @param context basal context
     * @param attrs attribute
     * @param defStyleAttr style attribute
     */
    public EmotionalGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Single constructor of {@link EmotionalGroup}.
     *
     * @param context basal context
     */
    public EmotionalGroup(Context context) {
        // Chains through the two-parameter constructor to the three-parameter one, with a null
        // attribute set and a zero default style.
        this(context, null);
        mContext = context;
    }

    /**
     * Two parameter constructor of {@link EmotionalGroup}.
     *
     * @param context basal context
     * @param attrs attribute
     */
    public EmotionalGroup(Context context, AttributeSet attrs) {
        // Delegates with a zero default style attribute, so every constructor ends in the
        // superclass three-argument constructor.
        this(context, attrs, 0);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The group starts hidden, and showWithAnimation later makes it visible. The lookups below
        // assume that the superior page, shield and drawer ids exist in the inflated layout,
        // because each result is used right away.
        setVisibility(INVISIBLE);
        superiorPage = (SuperiorPage) findViewById(R.id.superior_page);
        superiorPage.setStateChangedListener(new SuperiorStateAdapter(this));
        superiorPage.setActionListener(this);
        highlightShield = (SuperiorHighlightShield) superiorPage.findViewById(R.id.highlight_shield);
        highlightShield.setOnChangeSelectAreaListener(this);
        drawerLayout = (ResolverDrawerLayout) findViewById(R.id.rdl_content);
        drawerLayout.setStateChangedListener(new DrawerStateAdapter(this));
        drawerLayout.setEmotionalGroup(this);
        basalViewPager = (BasalViewPager) drawerLayout.findViewById(R.id.basal_pager);
        basalViewPager.setOnPageChangeListener(new PageChangeAdapter(this));
        // The commodity and OCR pages are optional. Each is wired only when LogUtils.isNull finds
        // it present, so a pager without that page type keeps working.
        commodityPage = (CommodityPage) basalViewPager.getPageForType(EMOTION_TYPE.EMOTION_COMMODITY);
        if (!LogUtils.isNull(TAG, commodityPage)) {
            // The activity may still be null at this point. setMainActivity also pushes the
            // activity into this page when it arrives later.
            commodityPage.mActivity = activity;
            commodityPage.setOnRetryListener(new CommodityRetryListener(this));
            commodityPage.setProviderSwitchListener(this);
        }
        SegmentationPage segmentationPage = (SegmentationPage) basalViewPager.getPageForType(EMOTION_TYPE.EMOTION_OCR);
        if (!LogUtils.isNull(TAG, segmentationPage)) {
            segmentationPage.setOnRetryListener(new OcrRetryListener(this));
        }
        animLayout = (FrameLayout) superiorPage.findViewById(R.id.animation_layout);
    }

    @Override
    public final void onSelectAreaChanged(String providerNames, Rect rect) {
        // Kept for reportSelection, which maps the provider name to a report label.
        providerName = providerNames;
        SuperiorPage page = superiorPage;
        // On the first change, the background is cleared to colour 0 (fully transparent in Android
        // ARGB) and the shield is made visible. Later changes skip this step.
        if (page.highlightShield.getVisibility() != VISIBLE) {
            page.backgroundView.setBackgroundColor(0);
            page.highlightShield.setVisibility(VISIBLE);
        }
        SuperiorHighlightShield shield = page.highlightShield;
        int offsetX = page.offsetX;
        int offsetY = page.offsetY;
        if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.rectConverter)) {
            shield.providerName = providerNames;
            // The incoming rect is converted and then shifted by the page offsets. When a rect
            // store exists, the rect stored under the commodity key for this provider replaces
            // that result.
            shield.commodityRect = shield.rectConverter.convert(rect);
            shield.commodityRect = shield.adjustRect(offsetX, offsetY, shield.commodityRect,
                    EMOTION_TYPE.EMOTION_COMMODITY);
            LogUtils.i(SuperiorHighlightShield.TAG, "initIxbeToRectRegion: " + shield.commodityRect.toString());
            if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.rectStore)) {
                String key = RectKeys.keyOf(EMOTION_TYPE.EMOTION_COMMODITY, providerNames);
                shield.commodityRect = shield.rectStore.getRect(key);
                LogUtils.i(SuperiorHighlightShield.TAG,
                        "updateCommodityRectImage: " + shield.commodityRect);
            }
            // The select box moves only when a rect is available and the shield is currently
            // showing commodity results. For other types the rect is stored on the shield but not
            // shown.
            if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.commodityRect)
                    && shield.emotionType == EMOTION_TYPE.EMOTION_COMMODITY) {
                // The flag is cleared at once, so only the first change animates. For example, a
                // rect with left 100, top 200, width 500 and height 1000 starts from (300, 600,
                // 400, 800), then grows to the full bounds set below.
                if (shield.firstCommodityShow) {
                    // Start from the centre fifth of the rect and animate out to the full rect.
                    shield.firstCommodityShow = false;
                    shield.setSelectBounds((int) (shield.commodityRect.width() / 5.0F * 2.0F + shield.commodityRect.left),
                            (int) (shield.commodityRect.height() / 5.0F * 2.0F + shield.commodityRect.top),
                            (int) (shield.commodityRect.width() / 5.0F * 3.0F + shield.commodityRect.left),
                            (int) (shield.commodityRect.height() / 5.0F * 3.0F + shield.commodityRect.top));
                    shield.shieldAnimator.animateFrom(shield.selectBox);
                }
                shield.setSelectBounds(shield.commodityRect.left, shield.commodityRect.top,
                        shield.commodityRect.right, shield.commodityRect.bottom);
                shield.shieldAnimator.refresh();
            }
            if (shield.commodityRect != null) {
                LogUtils.i(SuperiorHighlightShield.TAG,
                        "finally ixbeto position left:" + shield.commodityRect.left + "; top:" + shield.commodityRect.top
                        + "; right:" + shield.commodityRect.right + "; bottom:" + shield.commodityRect.bottom);
            }
            shield.invalidate();
        }
        // Once the initial state has ended, each later area change scrolls the superior page with
        // smoothScrollTo(2, 650). During the initial state the page is not scrolled.
        if (!isInitialState) {
            superiorPage.smoothScrollTo(2, 650);
        }
    }

    @Override
    public final void applyTextRegions(List<ProviderRegion> regions) {
        SuperiorPage page = superiorPage;
        SuperiorHighlightShield shield = page.highlightShield;
        int offsetX = page.offsetX;
        int offsetY = page.offsetY;
        // Nothing is cleared or applied unless both the converter and the store are present.
        if (!LogUtils.isNull(SuperiorHighlightShield.TAG, shield.rectConverter)
                && !LogUtils.isNull(SuperiorHighlightShield.TAG, shield.rectStore)) {
            // Keep only the OCR rect while releasing the stored rects.
            Rect rect = shield.rectStore.getRect(RectKeys.keyOf(EMOTION_TYPE.EMOTION_OCR, null));
            shield.rectStore.release();
            if (rect != null) {
                // The OCR rect is put back under the same key it was read from, so it survives the
                // release. When none was stored, nothing is restored.
                shield.rectStore.putRect(RectKeys.keyOf(EMOTION_TYPE.EMOTION_OCR, null), rect);
            }
            // Each region is applied by one RegionApplier bound to the shield and to the offsets
            // read above, so every region uses the same offsets.
            regions.forEach(new RegionApplier(shield, offsetX, offsetY));
        }
    }

    /**
     * Show mask with anim.
     */
    public final void showWithAnimation() {
        // Acts once per initial state. The pending flag blocks repeats until a matching result
        // arrives, and after isInitialState turns false no show animation plays again.
        if (isInitialState && !isAnimPending) {
            isAnimPending = true;
            setVisibility(VISIBLE);
            animLayout.setVisibility(VISIBLE);
            // Posting to the layout runs ShowAnimRunnable on the UI thread after the visibility
            // changes above have been queued.
            animLayout.post(new ShowAnimRunnable(this));
        }
    }

    /**
     * Fade out the animation layout and refresh the state shortly afterwards.
     */
    void stopAnim(int messageId, EMOTION_TYPE type, MissionResult basicResult, RemoteResult remoteResult) {
        LogUtils.d(TAG, "stopAnim mAnimLayout=" + animLayout);
        // With no animation layout, neither the fade nor the delayed refresh happens, so the
        // passed message is not handled here.
        if (animLayout != null) {
            // Shrinks to 40 percent and fades to zero around the layout centre, given in absolute
            // pixels, over 250 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.4F, 1.0F, 0.4F, animLayout.getWidth() / 2.0F,
                    animLayout.getHeight() / 2.0F);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scaleAnimation);
            set.addAnimation(alphaAnimation);
            set.setDuration(250L);
            set.setInterpolator(new FastOutSlowInInterpolator());
            set.setAnimationListener(new StopAnimListener(this));
            animLayout.startAnimation(set);
            // The deferred state refresh runs 20 ms later, while the 250 ms fade is still playing
            // rather than after it ends.
            mHandler.postDelayed(new StopAnimRunnable(this, basicResult, remoteResult, messageId, type), 20L);
        }
    }

    /**
     * Whether a fling of the basal page ends at the full page position.
     */
    boolean isFlingToFullPage(int startY, int dy) {
        // Full page means the fling ends exactly at offset 0. For example, startY 300 with dy -300
        // returns true, and dy -200 ends at 100, which logs a collapse and returns false. An end
        // below 0 also returns false, without a log.
        boolean fullPage;
        if (startY + dy == 0) {
            LogUtils.i(TAG, "Basal Page Fling Up To Full Page! startY :" + startY + "; dy:" + dy);
            fullPage = true;
        } else {
            if (startY + dy > 0) {
                LogUtils.i(TAG, "Basal Page Collipsed To Mini Page! startY :" + startY + "; dy:" + dy);
            }
            fullPage = false;
        }
        return fullPage;
    }

    /**
     * Recalculate the collapsed height of the drawer layout.
     */
    void updateCollapsedHeight() {
        // The collapsed height depends on whether the superior page is in compact mode. The small
        // collapsed height set below is always 100.
        int collapsedHeight = DimenUtils.getCollapsedHeight(mContext, !superiorPage.isCompactMode());
        int maxHeight = ScreenUtils.getMaxHeight(mContext);
        drawerLayout.setMaxCollapsedHeight(collapsedHeight);
        drawerLayout.setMaxCollapsedHeightSmall(100);
        LogUtils.i(TAG, "height:" + collapsedHeight + ", maxheight=" + maxHeight);
        ResolverDrawerLayout layout = drawerLayout;
        layout.heightChanged = true;
        // With collapsible 800 plus uncollapsible 400 and a collapsed height of 300, the offset is
        // 900. If the sum were 200, the screen max height would be used instead, for example 2000
        // minus 300 giving 1700.
        if (layout.collapsibleHeight + layout.uncollapsibleHeight >= collapsedHeight) {
            layout.setCollapseOffset(layout.collapsibleHeight + layout.uncollapsibleHeight - collapsedHeight);
        } else {
            layout.setCollapseOffset(maxHeight - collapsedHeight);
        }
        drawerLayout.requestLayout();
    }

    /**
     * Start the particle animation in the centre of the animation layout and fade it in.
     */
    void startAnim() {
        LogUtils.d(TAG, "startAnim mAnimLayout=" + animLayout);
        // The particle effect is built at most once, because a non-null particleAnimation blocks
        // later calls. Without a layout, no effect is built.
        if (particleAnimation == null && animLayout != null) {
            Rect rect = new Rect();
            int[] location = new int[2];
            animLayout.getLocationInWindow(location);
            // The emit rect is the middle half of the layout in window coordinates. For example, a
            // 400 by 600 layout at (40, 100) gives left 140, right 340, top 250 and bottom 550.
            rect.left = location[0] + animLayout.getWidth() / 4;
            rect.right = rect.left + animLayout.getWidth() / 2;
            rect.top = location[1] + animLayout.getHeight() / 4;
            rect.bottom = rect.top + animLayout.getHeight() / 2;
            LogUtils.d(TAG,
                    "startAnim left=" + rect.left + ", right=" + rect.right + ", top=" + rect.top + ", bottom="
                    + rect.bottom);
            particleAnimation = new ParticleAnimation(animLayout, 1500, mContext.getDrawable(2130837601), 600L);
            ParticleAnimation animation = particleAnimation;
            animation.initializers.add(new AccelerationInitializer(1e-05F, 1e-05F, 0, 360));
            animation.initializers.add(new ScaleInitializer(0.01F, 0.55F));
            // The speed bounds are multiplied by dpToPxScale, so the spread stays the same across
            // screen densities.
            animation.initializers.add(new SpeedInitializer(-0.02F * animation.dpToPxScale,
                    0.08F * animation.dpToPxScale, 0, 360));
            animation.initializers.add(new AlphaInitializer(1, 255));
            // The four modifiers split their effects by time window: alpha over 0 to 200 and 400
            // to 600, and scale over 0 to 150 and 450 to 600. Each window uses its own cubic
            // Bezier curve.
            particleAnimation.addModifier(new AlphaModifier(0, -1, 0L, 200L,
                    new CubicBezierInterpolator(0.1, 0.55, 0.35, 1.0)))
                    .addModifier(new AlphaModifier(-1, 0, 400L, 600L,
                    new CubicBezierInterpolator(0.9, 0.55, 0.65, 1.0)))
                    .addModifier(new ScaleModifier(0.01F, -1.0F, 0L, 150L,
                    new CubicBezierInterpolator(0.5, 0.96, 0.77, 1.0)))
                    .addModifier(new ScaleModifier(-1.0F, 0.01F, 450L, 600L,
                    new CubicBezierInterpolator(0.64, 0.15, 0.23, 1.0)));
            particleAnimation.emit(rect, 60);
            // The layout itself fades in over 250 ms with the same interpolator that stopAnim uses
            // to fade it out.
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(fadeIn);
            set.setDuration(250L);
            set.setInterpolator(new FastOutSlowInInterpolator());
            animLayout.startAnimation(set);
        }
    }

    /**
     * Handle a state message; showing the mask, the selection, the view list
     * and sliding the panel are controlled by this method.
     *
     * @param messageId state message
     * @param type emotion type of the recognize request
     * @param basicResult result of basal recognize
     * @param remoteResult result of remote recognize
     */
    public final void refreshUserState(int messageId, EMOTION_TYPE type,
                                       MissionResult basicResult, RemoteResult remoteResult) {
        LogUtils.i(TAG, "refreshUserState state is " + messageId + " type is " + type);
        // The first switch updates the pager and highlight for each group of message ids. The
        // second switch runs only for the current emotion type and adjusts the progress, the mask
        // and the initial-state flag.
        switch (messageId) {
            // For 2 and 3 the highlight state is updated before the pager, and for 5, 51, 1001 and
            // 1002 the pager goes first. None of these groups compares the type with emotionType.
            case 2:
                superiorPage.updateHighlightState(2);
                basalViewPager.updatePageStates(2, type);
                break;
            case 3:
                superiorPage.updateHighlightState(3);
                basalViewPager.updatePageStates(messageId, type);
                break;
            case 5:
            case 51:
            case 1001:
            case 1002:
                basalViewPager.updatePageStates(messageId, type);
                superiorPage.updateHighlightState(messageId);
                break;
            case 10:
            case 11:
            case 52:
            case 53:
            case 100:
            case 102:
            case 103:
            case 104:
                // While a show animation is pending, the first result of the current type is
                // reposted to the animation layout with all its arguments and the pending flag is
                // cleared, so the repost is handled normally. The second switch below still runs
                // for this call now.
                if (isAnimPending && emotionType == type) {
                    isAnimPending = false;
                    animLayout.post(new RefreshRunnable(this, messageId, type,
                            basicResult, remoteResult));
                    break;
                }
                // Results of any type reach the commodity page and the pager. Only the current
                // type updates the highlight and reveals the drawer.
                if (commodityPage != null) {
                    commodityPage.setMissionData(basicResult, remoteResult);
                }
                basalViewPager.updatePageStates(messageId, type);
                if (emotionType == type) {
                    superiorPage.updateHighlightState(messageId);
                    LogUtils.d(TAG, "showBasalPage=" + messageId);
                    // The inner switch lists the same ids as the outer case, so every message that
                    // reaches it shows the drawer.
                    switch (messageId) {
                        case 10:
                        case 11:
                        case 52:
                        case 53:
                        case 100:
                        case 102:
                        case 103:
                        case 104:
                            // Only message 100 also scrolls the superior page, and only while the
                            // drawer is not hidden.
                            if (messageId == 100
                                    && !drawerLayout.getHideState()
                                    && superiorPage != null) {
                                superiorPage.smoothScrollTo(2, 650);
                            }
                            drawerLayout.setVisibility(VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 50:
            case 101:
                // Messages 50 and 101 ask for the show animation whatever their type, but
                // showWithAnimation acts only in the initial state.
                showWithAnimation();
                basalViewPager.updatePageStates(messageId, type);
                if (emotionType == type) {
                    superiorPage.updateHighlightState(messageId);
                }
                break;
            default:
                break;
        }
        if (type == emotionType) {
            switch (messageId) {
                case 10:
                case 11:
                case 52:
                case 53:
                case 100:
                case 102:
                case 103:
                case 104:
                    // A result received in highlight mode leaves that mode. Otherwise the progress
                    // is hidden, except while the initial state lasts.
                    if (selectAreaActive) {
                        exitHighlightMode();
                        break;
                    }
                    if (!isInitialState) {
                        superiorPage.setProgressVisible(false);
                    }
                    break;
                case 50:
                case 101:
                    // The first 50 or 101 of the current type only ends the initial state. Later
                    // ones show the progress when the drawer is hidden and hide the selection mask
                    // in highlight mode.
                    if (isInitialState) {
                        isInitialState = false;
                        break;
                    }
                    if (drawerLayout.getHideState()) {
                        superiorPage.setProgressVisible(true);
                    }
                    if (selectAreaActive) {
                        superiorPage.setTabletVisible(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set the recognized emotion types; the first one becomes the current type.
     *
     * @param basicRecos Reco data get from the recognize
     */
    public void setEmotionRecoType(ArrayList<EMOTION_TYPE> basicRecos) {
        // The list must hold at least one type. The three child views are updated before get(0),
        // so an empty list throws IndexOutOfBoundsException after they have already changed.
        superiorPage.setEmotionRecoType(basicRecos);
        drawerLayout.setEmotionRecoType(basicRecos);
        basalViewPager.setEmotionRecoType(basicRecos);
        emotionType = basicRecos.get(0);
    }

    /**
     * Return current reco type.
     *
     * @return emotion reco type
     */
    public EMOTION_TYPE getEmotionRecoType() {
        return emotionType;
    }

    /**
     * Set main activity to group instance.
     *
     * @param activityRef IxbeTo main activity instance
     */
    public void setMainActivity(IxbeToMainActivity activityRef) {
        activity = activityRef;
        // The commodity page exists only after inflation. If this runs earlier, onFinishInflate
        // copies the stored activity into the page instead.
        if (commodityPage != null) {
            commodityPage.mActivity = activityRef;
        }
    }

    @Override
    public final boolean isHighlightActive() {
        return selectAreaActive;
    }

    /**
     * Exit highlight area selection mode.
     */
    public final void exitHighlightMode() {
        // Leaving the mode resets the shield's select bounds to the stored rect of the current
        // result type, but only when both that rect and its region are present.
        if (selectAreaActive) {
            selectAreaActive = false;
            SuperiorPage page = superiorPage;
            if (!LogUtils.isNull(SuperiorPage.TAG, page.highlightShield)) {
                SuperiorHighlightShield shield = page.highlightShield;
                switch (shield.emotionType) {
                    case EMOTION_COMMODITY:
                        if (shield.commodityRect != null && shield.commodityRegion != null) {
                            shield.setSelectBounds(shield.commodityRect.left, shield.commodityRect.top,
                                    shield.commodityRect.right, shield.commodityRect.bottom);
                            shield.shieldAnimator.refresh();
                            shield.invalidate();
                        }
                        break;
                    case EMOTION_OCR:
                        if (shield.ocrRect != null && shield.ocrRegion != null) {
                            shield.setSelectBounds(shield.ocrRect.left, shield.ocrRect.top,
                                    shield.ocrRect.right, shield.ocrRect.bottom);
                            shield.shieldAnimator.refresh();
                            shield.invalidate();
                        }
                        // For OCR, a sub-rect that is present with its region is applied after the
                        // main rect, so its bounds are the ones that remain.
                        if (shield.ocrSubRect != null && shield.ocrSubRegion != null) {
                            shield.setSelectBounds(shield.ocrSubRect.left, shield.ocrSubRect.top,
                                    shield.ocrSubRect.right, shield.ocrSubRect.bottom);
                            shield.shieldAnimator.refresh();
                            shield.invalidate();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Undoes enterHighlightMode: the drawer expands again and the progress and selection
            // mask are hidden.
            drawerLayout.setExpanded(true);
            superiorPage.setProgressVisible(false);
            superiorPage.setTabletVisible(false);
        }
    }

    @Override
    public final void enterHighlightMode() {
        // Repeated calls are ignored. Entering collapses the drawer, shows the mask and hides the
        // progress.
        if (!selectAreaActive) {
            selectAreaActive = true;
            drawerLayout.setExpanded(false);
            superiorPage.setTabletVisible(true);
            superiorPage.setProgressVisible(false);
        }
    }

    @Override
    public final void hideSelectionMask() {
        // Outside highlight mode, the mask is left as it is.
        if (selectAreaActive) {
            superiorPage.setTabletVisible(false);
        }
    }

    @Override
    public final void onSelectionUpdated(CornerCoordinate coordinate) {
        // Updates outside highlight mode are ignored and not counted. Each counted update keeps
        // the latest corners for the report and shows the mask again.
        if (selectAreaActive) {
            lastSelection = coordinate;
            selectCount++;
            superiorPage.setTabletVisible(true);
        }
    }

    /**
     * Report the selection status and selection corner coordinates.
     *
     * @param optType 0 when the selection is submitted, 1 when it is closed
     */
    public void reportSelection(int optType) {
        // Nothing is sent until a selection has been seen. lastSelection is kept after a report,
        // so a later call sends the same corners with the count since the last report.
        if (lastSelection != null) {
            String typeProvider = "";
            // OCR is reported as txt. Other types map the provider name to a label: unknown when
            // no name was received, and an empty label for names that are not listed.
            if (emotionType == EMOTION_TYPE.EMOTION_OCR) {
                typeProvider = "txt";
            } else {
                if (providerName == null) {
                    typeProvider = "unknown";
                } else {
                    switch (providerName) {
                        case "\u6dd8\u5b9d":
                            typeProvider = "img_taobao";
                            break;
                        case "\u534e\u4e3a\u5546\u57ce":
                            typeProvider = "img_vmall";
                            break;
                        case "\u5168\u7403\u8d2d":
                            typeProvider = "img_oversea";
                            break;
                        default:
                            break;
                    }
                }
            }
            // Event 61 carries a formatted key-value string in which count is selectCount minus
            // one, so three updates report 2.
            EventReporter.reportEvent(61, String.format(
                    "{type:%s,type_provider:%s,count:%d,point_1st_x:%d,point_1st_y:%d,point_2rd_x:%d,point_2rd_y:%d,opt:%d}",
                    EventReporter.getTypeName(emotionType), typeProvider, selectCount - 1,
                    lastSelection.firstX, lastSelection.firstY, lastSelection.secondX, lastSelection.secondY,
                    optType));
            selectCount = 0;
        }
    }

    @Override
    public final void onClose() {
        // Highlight mode is left before the report is sent with opt 1.
        exitHighlightMode();
        reportSelection(1);
    }

    @Override
    public final void submitSelectionRequest() {
        // The request goes through the shield with the current box corners and type. Highlight
        // mode is left here only when the shield or box is missing or requestTask returns false,
        // and the selection is reported with opt 0 in every case.
        if (selectAreaActive) {
            SuperiorPage page = superiorPage;
            boolean notified;
            if (LogUtils.isNull(SuperiorPage.TAG, page.highlightShield)) {
                notified = false;
            } else {
                SuperiorHighlightShield shield = page.highlightShield;
                if (LogUtils.isNull(SuperiorHighlightShield.TAG, shield.selectBox)) {
                    LogUtils.e(SuperiorHighlightShield.TAG, "Request Task Failure!");
                    notified = false;
                } else {
                    notified = shield.requestTask(shield.selectBox.getCorners(), shield.emotionType);
                }
            }
            if (!notified) {
                exitHighlightMode();
            }
            reportSelection(0);
        }
    }

    public void setImageFail(boolean imageFail) {
        // Only stores the flag, with no other change to the group.
        imageFailed = imageFail;
    }
}
