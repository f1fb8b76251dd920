/*
 * Drives a screen-recognition activity: it reads the launch intent, shows the captured screenshot
 * on a superior page, and starts either a text-segmentation request or an image and commodity
 * search for a chosen region. Requests go through missionExecutor and report back through listener
 * objects bound to this instance. Results, errors and timeouts become numbered messages for a
 * handler on the main looper, and sendMessageWhat drops any pending message with the same code
 * before queuing a new one. initView must run before handleIntent, processMission or
 * onBackPressed, because those use the views it looks up. destroy clears the handler before it
 * releases the views.
 */
package com.huawei.hitouch.ui.recognition;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.compat.R;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hitouch.capacitycamp.capacity.wordseg.WordSegInfo;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.EmotionGSONResult;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.SectionBean;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.SelectViewBean;
import com.huawei.hitouch.capacitycamp.platform.hiaction.protocol.TextBean;
import com.huawei.hitouch.constants.Constants;
import com.huawei.hitouch.data.ScreenshotHolder;
import com.huawei.hitouch.data.SegmentationDataManager;
import com.huawei.hitouch.mission.SegmentationMission;
import com.huawei.hitouch.mission.commodity.CommodityCallback;
import com.huawei.hitouch.mission.commodity.CommodityMission;
import com.huawei.hitouch.mission.commodity.LocalCommodityMission;
import com.huawei.hitouch.mission.image.ImageRecognitionCallback;
import com.huawei.hitouch.mission.image.ImageRecognitionMission;
import com.huawei.hitouch.mission.remote.RemoteImageMission;
import com.huawei.hitouch.mission.remote.RemoteMission;
import com.huawei.hitouch.mission.remote.RemoteMissionCallback;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.report.ReportHelper;
import com.huawei.hitouch.ui.ArTranslateLayout;
import com.huawei.hitouch.ui.CommodityScrolledTopCallback;
import com.huawei.hitouch.ui.DrawerLayoutParams;
import com.huawei.hitouch.ui.EmotionalGroup;
import com.huawei.hitouch.ui.OcrScrolledTopCallback;
import com.huawei.hitouch.ui.ResolverDrawerLayout;
import com.huawei.hitouch.ui.SuperiorPage;
import com.huawei.hitouch.ui.basal.AuxiliaryScrollCallback;
import com.huawei.hitouch.ui.basal.BasalViewPager;
import com.huawei.hitouch.ui.basal.EmotionPagerAdapter;
import com.huawei.hitouch.ui.basal.SegmentationPage;
import com.huawei.hitouch.ui.basal.SegmentationScrollCallback;
import com.huawei.hitouch.ui.basal.commodity.CommodityPage;
import com.huawei.hitouch.ui.superior.SuperiorActionListener;
import com.huawei.hitouch.ui.superior.SuperiorHighlightShield;
import com.huawei.hitouch.ui.web.AuxiliaryWebView;
import com.huawei.hitouch.ui.web.SegmentationWebView;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.ConfigUtils;
import com.huawei.hitouch.utils.DeviceUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.ResourceUtils;
import com.huawei.hitouch.utils.StringUtils;

import huawei.android.widget.SubTabWidget;

import java.util.ArrayList;

/**
 * Acts as the highlight shield's SuperiorActionListener and as the segmentation page's web-view
 * state listener, so shield and web-view events arrive here as processMission, onWebViewEvent,
 * onLoadError and onPageLoadFinish.
 */
public class IxbeToEmotionalRecognition extends BaseRecognition implements SuperiorActionListener {
    public static final String TAG = IxbeToEmotionalRecognition.class.getSimpleName();
    /**
     * Each callback is built with a reference to this instance, so mission results can reach its
     * fields and handler. destroy sets commodityCallback to null, so a commodity mission started
     * after destroy would get a null callback.
     */
    private CommodityCallback commodityCallback = new CommodityResultListener(this);
    /**
     * The source image for commodity search. processMission needs it at least 200 by 200 pixels
     * and crops it to the requested region. destroy recycles it unless it is already recycled.
     */
    Bitmap capturedBitmap;
    private ImageRecognitionCallback recognitionCallback = new ImageRecognitionListener(this);
    private RemoteMissionCallback remoteCallback = new RemoteResultListener(this);
    /**
     * Both states are set to INIT just before a commodity search starts its remote image mission
     * and its commodity mission.
     */
    RequestState primaryRequestState;
    RequestState secondaryRequestState;
    public EmotionalGroup emotionalGroup;
    /**
     * Chooses the branch in handleIntent and processMission: while it is true, the first intent
     * starts OCR from raw coordinates rather than a parsed result.
     */
    public boolean firstLaunch = true;
    private SuperiorHighlightShield highlightShield;
    public SegmentationPage segmentationPage;
    LocalCommodityMission localMission;
    private ResolverDrawerLayout resolverDrawer;
    SuperiorPage superiorPage;
    String commodityInfo;
    RemoteMission remoteMission;
    /**
     * Filled by handleIntent in the order x, y, x1, y1, but only for the keys the extras contain,
     * so it can hold fewer than four values and later values then move to earlier positions. It is
     * passed to the first-launch SegmentationMission.
     */
    private ArrayList<Float> pointCoordinates = new ArrayList(4);
    /**
     * Recognition types for the current session. processMission reads element 0 to decide whether
     * a too-small commodity image shows the failure hint, so it must be set and non-empty before a
     * commodity request.
     */
    ArrayList<EmotionGSONResult.EMOTION_TYPE> emotionTypes;
    /**
     * Bound to the main looper, so every message and runnable posted here runs on the UI thread
     * whatever thread the missions report on.
     */
    protected Handler mHandler = new RecognitionHandler(this, Looper.getMainLooper());

    public enum RequestState {
        INIT,
        SUCCESS,
        FAILED,
        TIMEOUT
    }

    /**
     * True only for codes 201 through 206. Codes 201 and 202 are the ones processMission schedules
     * as 10-second delays for commodity and remote image missions. The recognition argument is not
     * read.
     */
    static boolean isCommodityMessage(IxbeToEmotionalRecognition recognition, int what) {
        return what == 201 || what == 202 || what == 203 || what == 204 || what == 205 || what == 206;
    }

    public IxbeToEmotionalRecognition(Context context) {
        super(context);
    }

    /**
     * Removing earlier messages with the same code first means a burst of identical requests (say
     * three sends of 50 before the looper runs) collapses into one delivery carrying the latest
     * object. The null guard on mHandler makes this a no-op once no handler is present.
     */
    final void sendMessageWhat(int recoMessageType, Object object) {
        if (!LogUtils.isNull(TAG, this.mHandler)) {
            this.mHandler.removeMessages(recoMessageType);
            Message message = new Message();
            message.what = recoMessageType;
            message.obj = object;
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * Looks up the shared views, builds the two-page pager inside the resolver drawer, wires the
     * scroll callbacks and, on tablets, locks the orientation. Call it once with the inflated root
     * view before any intent is handled.
     */
    @Override
    public final void initView(View view) {
        this.emotionalGroup = (EmotionalGroup) view.findViewById(com.huawei.hitouch.R.id.emotional_group);
        this.emotionalGroup.setMainActivity(this.activity);
        this.superiorPage = (SuperiorPage) view.findViewById(com.huawei.hitouch.R.id.superior_page);
        this.resolverDrawer = (ResolverDrawerLayout) view.findViewById(com.huawei.hitouch.R.id.resolver_drawer_layout);
        this.highlightShield = (SuperiorHighlightShield) view.findViewById(com.huawei.hitouch.R.id.superior_shield);
        this.highlightShield.setOnViewGroupListener(this);
        ResolverDrawerLayout resolverDrawerLayout = this.resolverDrawer;
        resolverDrawerLayout.viewPager = (BasalViewPager) resolverDrawerLayout.findViewById(com.huawei.hitouch.R.id.basal_viewpager);
        // The OCR and commodity pages come from the pager by emotion type. They are added to pages
        // as commodity first and segmentation second, so adapter positions 0 and 1 line up with
        // the two sub tabs created below.
        SegmentationPage segmentationPage = (SegmentationPage) resolverDrawerLayout.viewPager.getPage(EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
        segmentationPage.setScrolledTopCallback(new OcrScrolledTopCallback(resolverDrawerLayout));
        CommodityPage commodityPage = (CommodityPage) resolverDrawerLayout.viewPager.getPage(EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY);
        resolverDrawerLayout.pages.add(commodityPage);
        resolverDrawerLayout.pages.add(segmentationPage);
        resolverDrawerLayout.pagerAdapter = new EmotionPagerAdapter(resolverDrawerLayout.getContext(), resolverDrawerLayout.pages);
        resolverDrawerLayout.viewPager.setAdapter(resolverDrawerLayout.pagerAdapter);
        commodityPage.setScrolledTopCallback(new CommodityScrolledTopCallback(resolverDrawerLayout));
        resolverDrawerLayout.subTabWidget = (SubTabWidget) resolverDrawerLayout.findViewById(com.huawei.hitouch.R.id.sub_tabwidget);
        // bottomView is the first child of the first tab container. It is only set when the widget
        // already has children, otherwise it keeps its previous value.
        if (resolverDrawerLayout.subTabWidget.getChildCount() > 0) {
            resolverDrawerLayout.bottomView = ((ViewGroup) resolverDrawerLayout.subTabWidget.getChildAt(0)).getChildAt(0);
        }
        // Tabs are added only when the widget has none, so a second call does not duplicate them.
        // Tab 0 carries the goods text and tab 1 the emotion text, each using the drawer's shared
        // listener.
        if (resolverDrawerLayout.subTabWidget.getSubTabCount() == 0) {
            resolverDrawerLayout.subTabWidget.setVisibility(View.VISIBLE);
            SubTabWidget.SubTab newSubTab = resolverDrawerLayout.subTabWidget.newSubTab();
            SubTabWidget.SubTab newSubTab2 = resolverDrawerLayout.subTabWidget.newSubTab();
            newSubTab.setText(com.huawei.hitouch.R.string.emotion_goods_text);
            newSubTab.setSubTabListener(resolverDrawerLayout.subTabListener);
            newSubTab2.setText(com.huawei.hitouch.R.string.emotion_text);
            newSubTab2.setSubTabListener(resolverDrawerLayout.subTabListener);
            resolverDrawerLayout.subTabWidget.addSubTab(newSubTab, 0, false);
            resolverDrawerLayout.subTabWidget.addSubTab(newSubTab2, 1, false);
        }
        resolverDrawerLayout.topContainer = (FrameLayout) resolverDrawerLayout.findViewById(com.huawei.hitouch.R.id.top_container);
        resolverDrawerLayout.arLayout = (ArTranslateLayout) resolverDrawerLayout.findViewById(com.huawei.hitouch.R.id.ar_translate_layout);
        // With translation enabled the AR layout is forced to stay shown (only when its params are
        // DrawerLayoutParams) and linked back to the drawer. Otherwise it is hidden and its
        // reference is dropped, so later code must null-check arLayout.
        if (resolverDrawerLayout.translationEnabled) {
            ArTranslateLayout arTranslateLayout = resolverDrawerLayout.arLayout;
            if (!(arTranslateLayout.getLayoutParams() == null || !(arTranslateLayout.getLayoutParams() instanceof DrawerLayoutParams))) {
                DrawerLayoutParams drawerLayoutParams = (DrawerLayoutParams) arTranslateLayout.getLayoutParams();
                if (drawerLayoutParams != null) {
                    drawerLayoutParams.alwaysShow = true;
                }
                LogUtils.d(ArTranslateLayout.TAG, "set alwaysShow true");
            }
            resolverDrawerLayout.arLayout.drawer = resolverDrawerLayout;
        } else {
            resolverDrawerLayout.arLayout.setVisibility(View.GONE);
            resolverDrawerLayout.arLayout = null;
        }
        resolverDrawerLayout.dragHandle = (ImageView) resolverDrawerLayout.findViewById(com.huawei.hitouch.R.id.drag_handle_view);
        this.segmentationPage = segmentationPage;
        // The page gets this instance's handler, so messages it sends share the queue that
        // sendMessageWhat manages.
        this.segmentationPage.setHandler(this.mHandler);
        SegmentationPage page = this.segmentationPage;
        ((SegmentationWebView) page.findViewById(2131624149)).setScrollCallBack(new SegmentationScrollCallback(page));
        ((AuxiliaryWebView) page.findViewById(2131624150)).setScrollCallBack(new AuxiliaryScrollCallback(page));
        this.segmentationPage.setRootView(view);
        this.segmentationPage.setOnWebViewStateChangedListener(this);
        // Locks the activity to whatever orientation the configuration reports now, so a rotation
        // cannot re-lay out the screenshot overlay on tablets. An undefined orientation leaves the
        // request unchanged.
        if (DeviceUtils.isTablet() && this.activity != null) {
            LogUtils.d(TAG, "initRequestedOrientation requested = " + this.activity.getRequestedOrientation());
            // The current orientation is locked. Any other value leaves the orientation unlocked.
            int orientation = this.activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            LogUtils.d(TAG, "initRequestedOrientationafter requested = " + this.activity.getRequestedOrientation());
        }
    }

    /**
     * Always makes the window full screen with a translucent status bar and layout drawn behind
     * the system bars. enableNBColor only decides the navigation bar: translucent when true,
     * otherwise not translucent and filled with the transparent color resource.
     */
    @Override
    public final void setFullScreenMode(boolean enableNBColor) {
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (enableNBColor) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            return;
        }
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        this.activity.getWindow().setNavigationBarColor(ResourceUtils.getColor(com.huawei.hitouch.R.color.ixbeto_color_transparent));
    }

    /**
     * Chooses how a session starts. While firstLaunch is true and no types are set, it starts an
     * OCR session from raw coordinates. Otherwise it parses EMOTION_GSON_RESULT, and an empty or
     * unparsable result falls back to a whole-screen commodity search. A null intent or null
     * extras does nothing.
     */
    @Override
    public final void handleIntent(Intent intent) {
        Rect rect;
        if (!LogUtils.isNull(TAG, intent)) {
            Bundle extras = intent.getExtras();
            if (!LogUtils.isNull(TAG, extras)) {
                float f;
                float f2;
                float f3;
                float f4 = 0.0f;
                // When emotionTypes is already set during first launch (a repeated intent), the
                // whole intent is ignored, so the coordinates are read only once.
                if (this.firstLaunch) {
                    if (this.emotionTypes == null) {
                        // Moves the task to the back while the rest of setup continues, so the
                        // session can start without coming to the front.
                        if (extras.getBoolean("cdvStartInBackground", false)) {
                            this.activity.moveTaskToBack(true);
                        }
                        // Cleared first so a fresh launch never mixes with coordinates left from
                        // an earlier session. A missing key is skipped here but still logged as 0.
                        this.pointCoordinates.clear();
                        if (extras.containsKey("x")) {
                            f = extras.getFloat("x", 0.0f);
                            this.pointCoordinates.add(Float.valueOf(f));
                        } else {
                            f = 0.0f;
                        }
                        if (extras.containsKey("y")) {
                            f2 = extras.getFloat("y", 0.0f);
                            this.pointCoordinates.add(Float.valueOf(f2));
                        } else {
                            f2 = 0.0f;
                        }
                        if (extras.containsKey("x1")) {
                            f3 = extras.getFloat("x1", 0.0f);
                            this.pointCoordinates.add(Float.valueOf(f3));
                        } else {
                            f3 = 0.0f;
                        }
                        if (extras.containsKey("y1")) {
                            f4 = extras.getFloat("y1", 0.0f);
                            this.pointCoordinates.add(Float.valueOf(f4));
                        }
                        ArrayList<EmotionGSONResult.EMOTION_TYPE> arrayList = new ArrayList<>();
                        arrayList.add(EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
                        this.emotionTypes = arrayList;
                        this.emotionalGroup.setEmotionRecoType(arrayList);
                        Bitmap bitmap = ScreenshotHolder.getInstance().getScreenshot();
                        this.emotionTypes = arrayList;
                        // OCR starts over the whole visible screenshot. getWholeRect clamps it to
                        // both screen and bitmap size, and no section, duplicate or text region is
                        // given.
                        this.superiorPage.setRectRegions(getWholeRect(bitmap), null, null, null);
                        this.superiorPage.setPhotoView(bitmap);
                        // A full-size frosted-glass view is laid over the screenshot, so the page
                        // appears dimmed while segmentation runs.
                        View view = new View(this.mContext);
                        view.setBackgroundColor(ResourceUtils.getColor(com.huawei.hitouch.R.color.ixbeto_bg_frosted_glass));
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        this.superiorPage.addView(view);
                        // Queues message 50 for OCR. Because sendMessageWhat replaces a pending
                        // 50, a later processMission call that sends 50 again yields one delivery.
                        sendMessageWhat(50, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
                        EventReporter.reportRecognitionTypes(arrayList);
                        LogUtils.sensitive(TAG, "initialize x1: " + f + " y1: " + f2 + " x2: " + f3 + " y2: " + f4);
                    }
                } else if (extras.containsKey("EMOTION_GSON_RESULT")) {
                    String string = extras.getString("EMOTION_GSON_RESULT");
                    if (StringUtils.isEmpty(string)) {
                        LogUtils.i(TAG, "No valid content contained!");
                        initFromBundle(extras);
                    } else {
                        LogUtils.i(TAG, "rectString=" + string);
                        // The same JSON string is parsed into the result and then passed again to
                        // getHiActionRecognizationType to get the requested types.
                        EmotionGSONResult result = ConfigUtils.parseEmotionResult(string);
                        if (LogUtils.isNull(TAG, result)) {
                            initFromBundle(extras);
                            return;
                        }
                        // Each optional bean becomes a Rect from its two points, or null when
                        // absent. Point 1 gives left and top and point 2 gives right and bottom,
                        // so a bean with (10, 20) and (110, 220) becomes a 100 by 200 rect.
                        ArrayList<EmotionGSONResult.EMOTION_TYPE> hiActionRecognizationType = result.getHiActionRecognizationType(string);
                        this.emotionTypes = hiActionRecognizationType;
                        SelectViewBean selectViewBean = result.getSelectViewBean();
                        if (LogUtils.isNull(TAG, selectViewBean)) {
                            rect = null;
                        } else {
                            rect = new Rect(selectViewBean.getPoint1().getX(), selectViewBean.getPoint1().getY(), selectViewBean.getPoint2().getX(), selectViewBean.getPoint2().getY());
                        }
                        SectionBean sectionBean = result.getSectionBean();
                        Rect sectionRect;
                        if (LogUtils.isNull(TAG, sectionBean)) {
                            sectionRect = null;
                        } else {
                            sectionRect = new Rect(sectionBean.getPoint1().getX(), sectionBean.getPoint1().getY(), sectionBean.getPoint2().getX(), sectionBean.getPoint2().getY());
                        }
                        TextBean textBean = result.getTextBean();
                        Rect textRect;
                        if (LogUtils.isNull(TAG, textBean)) {
                            textRect = null;
                        } else {
                            textRect = new Rect(textBean.getPoint1().getX(), textBean.getPoint1().getY(), textBean.getPoint2().getX(), textBean.getPoint2().getY());
                        }
                        // Any EMOTION_INVALID entry ends the activity before views or missions are
                        // touched, even when valid types are also listed.
                        if (hiActionRecognizationType.contains(EmotionGSONResult.EMOTION_TYPE.EMOTION_INVALID)) {
                            LogUtils.e(TAG, "Invalid Type OCR!");
                            this.activity.finish();
                            return;
                        }
                        this.emotionalGroup.setEmotionRecoType(hiActionRecognizationType);
                        Bitmap bitmap = ScreenshotHolder.getInstance().getScreenshot();
                        if (bitmap != null) {
                            // The select rect fills both the first and third region slots. The
                            // image recognition mission runs on that same rect, so the highlighted
                            // area and the recognized area match.
                            this.superiorPage.setRectRegions(rect, sectionRect, rect, textRect);
                            this.superiorPage.setPhotoView(bitmap);
                            ImageRecognitionMission mission = new ImageRecognitionMission(ScreenshotHolder.getInstance().getScreenshot(), rect, this.recognitionCallback);
                            missionExecutor.execute(mission, mission);
                            EventReporter.reportRecognitionTypes(hiActionRecognizationType);
                            return;
                        }
                        // Without a screenshot there is nothing to show or recognize, so the
                        // activity closes.
                        this.activity.finish();
                    }
                } else {
                    LogUtils.i(TAG, "No valid intent contained!");
                    initFromBundle(extras);
                }
            }
        }
    }

    /**
     * Returns a rect at the origin sized to the smaller of screen and bitmap in each dimension,
     * using the screen size when the bitmap is null. For example, a 1080x2340 screen and a
     * 1080x2400 bitmap give (0, 0, 1080, 2340).
     */
    private Rect getWholeRect(Bitmap bitmap) {
        int screenWidth = DeviceUtils.getScreenWidth(this.mContext);
        int screenHeight = DeviceUtils.getScreenHeight(this.mContext);
        Rect rect = new Rect(0, 0, screenWidth > (bitmap != null ? bitmap.getWidth() : screenWidth) ? bitmap != null ? bitmap.getWidth() : screenWidth : screenWidth, screenHeight > (bitmap != null ? bitmap.getHeight() : screenHeight) ? bitmap != null ? bitmap.getHeight() : screenHeight : screenHeight);
        LogUtils.d(TAG, "getRectWhole=" + rect);
        return rect;
    }

    /**
     * The fallback when the intent has no usable recognition result. It starts a commodity
     * recognition over the whole screenshot, or finishes the activity when no screenshot is held.
     * The coordinates are read only for the log line and do not affect the request.
     */
    private void initFromBundle(Bundle extras) {
        float f;
        float f2;
        float f3;
        if (extras.containsKey("x")) {
            f = extras.getFloat("x", 0.0f);
        } else {
            f = 0.0f;
        }
        if (extras.containsKey("y")) {
            f2 = extras.getFloat("y", 0.0f);
        } else {
            f2 = 0.0f;
        }
        if (extras.containsKey("x1")) {
            f3 = extras.getFloat("x1", 0.0f);
        } else {
            f3 = 0.0f;
        }
        float f4;
        if (extras.containsKey("y1")) {
            f4 = extras.getFloat("y1", 0.0f);
        } else {
            f4 = 0.0f;
        }
        LogUtils.sensitive(TAG, "initialize x1: " + f + " y1: " + f2 + " x2: " + f3 + " y2: " + f4);
        Bitmap bitmap = ScreenshotHolder.getInstance().getScreenshot();
        if (bitmap == null) {
            this.activity.finish();
            return;
        }
        Rect wholeRect = getWholeRect(bitmap);
        ArrayList<EmotionGSONResult.EMOTION_TYPE> arrayList = new ArrayList<>(1);
        arrayList.add(EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY);
        this.emotionalGroup.setEmotionRecoType(arrayList);
        // The whole rect fills the first and third region slots, so the page highlights the entire
        // screenshot while the full image is recognized.
        this.superiorPage.setRectRegions(wholeRect, null, wholeRect, null);
        this.emotionTypes = arrayList;
        this.superiorPage.setPhotoView(bitmap);
        // Unlike the parsed-result path, no rect is given, so recognition runs on the full
        // screenshot.
        ImageRecognitionMission mission = new ImageRecognitionMission(ScreenshotHolder.getInstance().getScreenshot(), this.recognitionCallback);
        missionExecutor.execute(mission, mission);
        EventReporter.reportRecognitionTypes(arrayList);
    }

    /**
     * Releases everything this instance holds. Handler callbacks go first so no queued message or
     * runnable runs against views that are being nulled, and super.destroy runs last after the
     * count report.
     */
    @Override
    public final void destroy() {
        this.mHandler.removeCallbacksAndMessages(null);
        this.highlightShield = null;
        this.commodityCallback = null;
        // The bitmap is recycled only when present and not yet recycled, because recycling twice
        // or reading a recycled bitmap is an error.
        if (!(this.capturedBitmap == null || this.capturedBitmap.isRecycled())) {
            this.capturedBitmap.recycle();
            this.capturedBitmap = null;
        }
        // Detaches children and clears every view, listener and rect reference on the superior
        // page, and stops its scroller, so the page no longer holds the context or bitmaps after
        // the activity goes away.
        if (this.superiorPage != null) {
            this.superiorPage.removeAllViews();
            SuperiorPage superiorPage = this.superiorPage;
            superiorPage.removeAllViews();
            superiorPage.mContext = null;
            superiorPage.selectRect = null;
            superiorPage.sectionRect = null;
            superiorPage.textRect = null;
            superiorPage.photoView = null;
            if (superiorPage.closeButton != null) {
                superiorPage.closeButton.setOnClickListener(null);
                superiorPage.closeButton = null;
            }
            if (superiorPage.actionButton != null) {
                superiorPage.actionButton.setOnClickListener(null);
                superiorPage.actionButton = null;
            }
            superiorPage.highlightView = null;
            superiorPage.maskView = null;
            superiorPage.callback = null;
            if (superiorPage.mScroller != null) {
                superiorPage.mScroller.forceFinished(true);
                superiorPage.mScroller = null;
            }
            this.superiorPage = null;
        }
        // The pages list is cleared before being nulled, so any other holder of that list also
        // loses the page references.
        if (this.resolverDrawer != null) {
            this.resolverDrawer.removeAllViews();
            ResolverDrawerLayout resolverDrawerLayout = this.resolverDrawer;
            resolverDrawerLayout.viewPager = null;
            resolverDrawerLayout.pages.clear();
            resolverDrawerLayout.pages = null;
            resolverDrawerLayout.pagerAdapter = null;
            resolverDrawerLayout.subTabWidget = null;
            resolverDrawerLayout.topContainer = null;
            resolverDrawerLayout.arLayout = null;
            resolverDrawerLayout.emotionalGroup = null;
            this.resolverDrawer = null;
        }
        // The group's own handler is emptied before it is dropped, so its delayed callbacks cannot
        // fire after teardown.
        if (this.emotionalGroup != null) {
            this.emotionalGroup.removeAllViews();
            EmotionalGroup emotionalGroup = this.emotionalGroup;
            emotionalGroup.removeAllViews();
            emotionalGroup.resolverDrawer = null;
            emotionalGroup.superiorPage = null;
            emotionalGroup.mContext = null;
            emotionalGroup.activity = null;
            emotionalGroup.viewPager = null;
            emotionalGroup.callback = null;
            emotionalGroup.tipView = null;
            emotionalGroup.animator = null;
            emotionalGroup.selectListener = null;
            emotionalGroup.mHandler.removeCallbacksAndMessages(null);
            emotionalGroup.mHandler = null;
            this.emotionalGroup = null;
        }
        if (this.segmentationPage != null) {
            this.segmentationPage.removeAllViews();
            this.segmentationPage.release();
            this.segmentationPage = null;
        }
        EventReporter.reportCount(56, "{type:%s,count:%s}");
        super.destroy();
    }

    /**
     * Handles back in order: leave the highlight selection if it is active; otherwise report
     * selection 2, then either step back inside the OCR page when the drawer is visible and the
     * type is OCR, or go back on the superior page and finish. Returns true unless an OCR step
     * sets it false.
     */
    @Override
    public final boolean onBackPressed() {
        boolean result = true;
        EmotionalGroup emotionalGroup = this.emotionalGroup;
        boolean handled;
        // This path returns true without checking the drawer or page state.
        if (emotionalGroup.selectAreaActive) {
            emotionalGroup.exitHighlightMode();
            handled = true;
        } else {
            emotionalGroup.reportSelection(2);
            handled = false;
        }
        if (!handled) {
            boolean hideState = this.resolverDrawer.getHideState();
            LogUtils.trace(TAG, "pressBack: " + hideState);
            if (!hideState && this.emotionalGroup.getEmotionRecoType() == EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR) {
                SegmentationPage segmentationPage = this.segmentationPage;
                LogUtils.trace(SegmentationPage.TAG, "pressBack: " + segmentationPage.auxiliaryLoaded);
                // The network error view is always hidden first, then at most one of the following
                // back steps runs.
                if (segmentationPage.netErrorStub != null) {
                    segmentationPage.netErrorStub.setVisibility(View.GONE);
                }
                // A visible no-content view is hidden and the method returns false, so one press
                // only clears that view.
                if (segmentationPage.noContentLayout != null && segmentationPage.noContentLayout.getVisibility() == View.VISIBLE) {
                    segmentationPage.noContentLayout.setVisibility(View.GONE);
                    result = false;
                } else if (segmentationPage.auxiliaryLoaded && segmentationPage.loadingLayout != null && segmentationPage.loadingLayout.getVisibility() == View.VISIBLE) {
                    segmentationPage.hideContentLayout();
                    result = false;
                } else {
                    // When the auxiliary page is loaded and the segmentation web view has nothing
                    // to go back to, the page's exitApp script is run and false is returned at
                    // once.
                    if (segmentationPage.auxiliaryLoaded && !segmentationPage.webViewLoading) {
                        LogUtils.i(SegmentationPage.TAG, "webView press back =" + segmentationPage.segmentationWebView.canGoBack());
                        if (!segmentationPage.segmentationWebView.canGoBack()) {
                            segmentationPage.segmentationWebView.evaluateJavascript("javascript:exitApp()", null);
                            return false;
                        }
                    }
                    // If the auxiliary page is loaded but the segmentation web view could go back,
                    // false is returned without navigating here.
                    if (segmentationPage.auxiliaryLoaded) {
                        result = false;
                    } else if (!LogUtils.isNull(SegmentationPage.TAG, segmentationPage.auxiliaryWebView) && segmentationPage.auxiliaryWebView.getDisplayState()) {
                        LogUtils.i(SegmentationPage.TAG, "hideCustomView");
                        segmentationPage.auxiliaryWebView.getChromeClient().onHideCustomView();
                    } else {
                        LogUtils.i(SegmentationPage.TAG, "mAnotherWebView press back");
                        if (segmentationPage.auxiliaryWebView.canGoBack()) {
                            segmentationPage.auxiliaryWebView.goBack();
                        } else {
                            segmentationPage.resetAuxiliaryWebView();
                        }
                    }
                }
            } else {
                // Drawer hidden or a non-OCR type: back always ends the activity and returns true.
                SuperiorPage.goBack();
                this.activity.finish();
            }
        }
        return result;
    }

    /**
     * Posted to the main-looper handler, so a refresh asked for from any thread runs on the UI
     * thread after messages already queued.
     */
    @Override
    public final void refreshPage() {
        this.mHandler.post(new RefreshPageRunnable(this));
    }

    /**
     * Marks segmentation page loading as finished through control message 2090 with no delay, then
     * queues message 53. Does nothing when the segmentation page is null, for example after
     * destroy.
     */
    @Override
    public final void onPageLoadFinish() {
        if (!LogUtils.isNull(TAG, this.segmentationPage)) {
            this.segmentationPage.controlMessage(2090, 0, Constants.WEB_VIEW_TYPE.SEGMENTATION, 1);
            LogUtils.d(TAG, "onPageLoadFinish");
            sendMessageWhat(53, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
        }
    }

    /**
     * Event 0 shows a dialog with the given data. Event 1 schedules control message 2090 with
     * 20000. Event 2 finishes loading only when both page and result are ready. Event 3 finishes
     * loading and queues message 10. Any other code is ignored.
     */
    @Override
    public final void onWebViewEvent(int what, String data) {
        switch (what) {
            case 0:
                this.segmentationPage.showDialog(data);
                return;
            case 1:
                this.segmentationPage.controlMessage(2090, 20000, Constants.WEB_VIEW_TYPE.SEGMENTATION, 0);
                return;
            case 2:
                // Both flags must be set, because onPageLoadFinish pushes the result into the
                // page. When only the page is ready, the other side is left to call
                // onPageLoadFinish later, as refreshResult does.
                if (SegmentationDataManager.getInstance().isPageReady() && SegmentationDataManager.getInstance().isResultReady()) {
                    onPageLoadFinish();
                }
                LogUtils.i(TAG, "Segmentation Web View Load Finished!");
                return;
            case 3:
                this.segmentationPage.controlMessage(2090, 0, null, 1);
                sendMessageWhat(10, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
                LogUtils.i(TAG, "Segmentation Web View CODE_LOADING_ERROR!");
                return;
            default:
                return;
        }
    }

    /**
     * Handles a web-view load error. For the segmentation view it first ends loading through
     * onPageLoadFinish and stops the view. Error 2100 then either shows the no-content view or
     * goes on to message 10, depending on R.o. The error is reported at the end.
     */
    @Override
    public final void onLoadError(Constants.WEB_VIEW_TYPE type, int errorCode) {
        if (type == Constants.WEB_VIEW_TYPE.SEGMENTATION) {
            onPageLoadFinish();
        }
        SegmentationPage segmentationPage = this.segmentationPage;
        if (type == Constants.WEB_VIEW_TYPE.SEGMENTATION) {
            segmentationPage.segmentationWebView.stopLoading();
        }
        if (errorCode == 2100 && R.o(segmentationPage.mContext)) {
            segmentationPage.noContentLayout.setVisibility(View.VISIBLE);
        }
        // When the no-content view was not shown, message 10 is queued for OCR or commodity. Any
        // other web view type returns here and skips the event report.
        if (!(errorCode == 2100 && R.o(this.mContext))) {
            EmotionGSONResult.EMOTION_TYPE emotionType = EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR;
            if (type == Constants.WEB_VIEW_TYPE.SEGMENTATION) {
                emotionType = EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR;
            } else if (type != Constants.WEB_VIEW_TYPE.COMMODITY) {
                return;
            } else {
                emotionType = EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY;
            }
            sendMessageWhat(10, emotionType);
            LogUtils.i(TAG, "Message Time out occur!");
        }
        EventReporter.reportEventWithArgs(ReportHelper.getEventId(errorCode), "{type:%s,reason:%s}", ReportHelper.getTypeName(this.emotionalGroup.getEmotionRecoType()), ReportHelper.getReason(errorCode));
    }

    /**
     * Starts recognition for a region. On first launch OCR uses the launch coordinates with mode
     * 34. A later OCR uses the rect corners with mode 33. Commodity crops capturedBitmap and runs
     * a remote image mission and a commodity mission side by side, each with a 10-second timeout
     * message.
     */
    @Override
    public final void processMission(Rect rect, EmotionGSONResult.EMOTION_TYPE emotionType) {
        // This branch runs before the null checks, so OCR on first launch works even with a null
        // rect.
        if (EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR.equals(emotionType) && this.firstLaunch) {
            SegmentationMission segmentationMission = new SegmentationMission(this.pointCoordinates, 34, new SegmentationResultListener(this, this.mHandler));
            // Control message 2090 is scheduled with 5000, the segmentation page is reloaded and
            // the shared segmentation data is reset before the mission starts, so the new result
            // never mixes with an earlier one.
            this.segmentationPage.controlMessage(2090, 5000, Constants.WEB_VIEW_TYPE.SEGMENTATION, 0);
            this.activity.loadUrl(ActivityUtils.getSegmentationUrl(this.mContext, true));
            SegmentationDataManager.getInstance().reset();
            missionExecutor.execute(segmentationMission, null);
            sendMessageWhat(50, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
        } else if (LogUtils.isNull(TAG, emotionType) || LogUtils.isNull(TAG, rect)) {
            LogUtils.e(TAG, "Invalid type and Rect!");
        } else {
            LogUtils.i(TAG, "Request Mission Start Here, RectRegion:" + rect.toShortString() + "; type:" + emotionType);
            switch (emotionType) {
                case EMOTION_OCR:
                    // The rect is passed as left, top, right and bottom floats, the same
                    // four-value shape as the launch coordinates. For example, Rect(10, 20, 110,
                    // 220) gives [10, 20, 110, 220].
                    ArrayList<Float> arrayList = new ArrayList<>(4);
                    arrayList.add(Float.valueOf((float) rect.left));
                    arrayList.add(Float.valueOf((float) rect.top));
                    arrayList.add(Float.valueOf((float) rect.right));
                    arrayList.add(Float.valueOf((float) rect.bottom));
                    this.segmentationPage.controlMessage(2090, 5000, Constants.WEB_VIEW_TYPE.SEGMENTATION, 0);
                    LogUtils.i(TAG, "Reload Segmentation Info!");
                    this.activity.loadUrl(ActivityUtils.getSegmentationUrl(this.mContext, true));
                    SegmentationDataManager.getInstance().reset();
                    SegmentationMission segmentationMission2 = new SegmentationMission(arrayList, 33, new SegmentationResultListener(this, this.mHandler));
                    missionExecutor.execute(segmentationMission2, null);
                    sendMessageWhat(50, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
                    break;
                case EMOTION_COMMODITY:
                    // A null capturedBitmap ends the commodity case without a request or message,
                    // though the mission type is still recorded below.
                    if (!LogUtils.isNull(TAG, this.capturedBitmap)) {
                        // Images under 200 pixels on either side are rejected with message 102.
                        // The failure hint is shown and reported only when commodity is the
                        // session's first type, so a 199x500 image never reaches the network.
                        if (this.capturedBitmap.getWidth() < 200 || this.capturedBitmap.getHeight() < 200) {
                            sendMessageWhat(102, EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY);
                            if (this.emotionTypes.get(0) == EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY) {
                                LogUtils.d(TAG, "=====>processMission showImageFail");
                                showImageFail();
                                EventReporter.reportEvent(51, "{type:shop,reason:size}");
                            }
                            break;
                        }
                        this.primaryRequestState = RequestState.INIT;
                        this.secondaryRequestState = RequestState.INIT;
                        // Message 300 is queued with no object before the missions start, as the
                        // two request states are reset.
                        sendMessageWhat(300, null);
                        LogUtils.d(TAG, "=====>" + this.capturedBitmap.getWidth() + ", " + this.capturedBitmap.getHeight());
                        // Crop to the requested region, clamped to the bitmap bounds.
                        Bitmap createBitmap = Bitmap.createBitmap(this.capturedBitmap, rect.left, rect.top, rect.left + rect.width() > this.capturedBitmap.getWidth() ? this.capturedBitmap.getWidth() - rect.left : rect.width(), rect.top + rect.height() > this.capturedBitmap.getHeight() ? this.capturedBitmap.getHeight() - rect.top : rect.height());
                        if (createBitmap == null) {
                            createBitmap = this.capturedBitmap;
                        }
                        RemoteImageMission remoteImageMission = new RemoteImageMission(createBitmap, this.remoteCallback);
                        // Message 202 is scheduled 10 seconds out. sendEmptyMessageDelayed does
                        // not remove earlier pending 202s, unlike sendMessageWhat.
                        this.mHandler.sendEmptyMessageDelayed(202, 10000);
                        missionExecutor.execute(remoteImageMission, remoteImageMission);
                        // With commodityInfo set, the commodity mission reuses that info together
                        // with the rect instead of the bitmap. Either way message 201 is scheduled
                        // 10 seconds out and message 101 is queued.
                        if (!LogUtils.isNull(TAG, this.commodityInfo)) {
                            LogUtils.i(TAG, "Reload Commodity Info!");
                            CommodityMission commodityMission = new CommodityMission(this.activity, this.commodityInfo, rect, this.commodityCallback);
                            missionExecutor.execute(commodityMission, commodityMission);
                            this.mHandler.sendEmptyMessageDelayed(201, 10000);
                            sendMessageWhat(101, EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY);
                            break;
                        }
                        CommodityMission commodityMission2 = new CommodityMission(this.activity, this.capturedBitmap, this.commodityCallback);
                        this.mHandler.sendEmptyMessageDelayed(201, 10000);
                        missionExecutor.execute(commodityMission2, commodityMission2);
                        sendMessageWhat(101, EmotionGSONResult.EMOTION_TYPE.EMOTION_COMMODITY);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Only requests that pass the type and rect checks are recorded. The first-launch OCR
            // branch above skips this.
            ReportHelper.recordMissionType(emotionType);
        }
    }

    /**
     * Handles a result by type. Type 2 stores the server cards URL and stops. Type 0 parses and
     * stores word segmentation and queues message 51. Type 1 passes URL info on when none is held
     * yet. A data value that is not a String is logged and otherwise ignored.
     */
    @Override
    protected final void onResult(int requestID, int requestType, Object data) {
        super.onResult(requestID, requestType, data);
        LogUtils.d(TAG, "getServerCardsUrl onResult rCode : " + requestID + "; type:" + requestType + "; extra: " + data);
        if (requestType == 2) {
            SegmentationDataManager.getInstance().setServerCardsUrl(requestID, data instanceof String ? (String) data : null);
            return;
        }
        if (requestType == 0) {
            try {
                WordSegInfo wordSegInfo = new WordSegInfo();
                wordSegInfo.parse((String) data);
                EventReporter.recordWordSegResult((String) data);
                SegmentationDataManager.getInstance().setWordSegInfo(requestID, wordSegInfo);
                sendMessageWhat(51, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
            } catch (ClassCastException e) {
                LogUtils.e(TAG, "setWordSegInfo ClassCastException");
            }
        }
        // Read before the type 1 result is stored, so the result that supplies URL info does not
        // itself trigger the message at the end. Only a later type 0 result sees it.
        boolean hasUrlInfo = SegmentationDataManager.getInstance().hasUrlInfo();
        if (requestType == 1 && !hasUrlInfo) {
            try {
                SegmentationDataManager.getInstance().notifyUrlInfoResult(requestID, (String) data);
            } catch (ClassCastException e2) {
                LogUtils.d(TAG, "notifyUrlInfoResult ClassCastException");
            }
        }
        // Request ID 520 queues message 10 whatever the request type.
        if (requestID == 520) {
            LogUtils.i(TAG, "RECDE Network unavailable!");
            sendMessageWhat(10, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
        }
        // A type 0 result with URL info already held queues 52 or 10 depending on R.o, after
        // message 51 above. The two codes differ, so neither removes the other.
        if (hasUrlInfo && requestType == 0) {
            sendMessageWhat(R.o(this.mContext) ? 52 : 10, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
        }
    }

    /**
     * Re-sends the current segmentation state. It finishes page loading when the page is ready,
     * then queues 52 or 51 depending on whether URL info is held, or 10 when R.o is false, and
     * hides the tablet alpha for OCR.
     */
    public final void refreshResult() {
        if (SegmentationDataManager.getInstance().isPageReady()) {
            onPageLoadFinish();
        }
        if (R.o(this.mContext)) {
            sendMessageWhat(SegmentationDataManager.getInstance().hasUrlInfo() ? 52 : 51, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
        } else {
            sendMessageWhat(10, EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
        }
        this.superiorPage.hideTabletAlpha(EmotionGSONResult.EMOTION_TYPE.EMOTION_OCR);
    }

    /**
     * Posted to the main-looper handler, so the orientation change is applied on the UI thread in
     * queue order.
     */
    @Override
    public final void onStateChanged(boolean isPortrait) {
        this.mHandler.post(new StateChangedRunnable(this, isPortrait));
    }

    /**
     * Sets the image-fail flag at once, then posts ShowImageFailRunnable after 700 ms and
     * HideImageFailRunnable after 2700 ms, 2000 ms apart. destroy clears both if it runs first.
     */
    public final void showImageFail() {
        this.emotionalGroup.setImageFail(true);
        this.mHandler.postDelayed(new ShowImageFailRunnable(this), 700);
        this.mHandler.postDelayed(new HideImageFailRunnable(this), 2700);
    }

    /**
     * Hands the caller string to the UI thread through the handler, so callers on any thread can
     * use it.
     */
    public final void onUrlReceived(String caller) {
        this.mHandler.post(new UrlReceivedRunnable(this, caller));
    }

    /**
     * Like onUrlReceived, the data is handled in a runnable on the main looper rather than on the
     * calling thread.
     */
    public final void onDataReceived(String data) {
        this.mHandler.post(new DataReceivedRunnable(this, data));
    }
}
