/*
 * Builds a swipeable picture introduction that is shown either as a first-run start guide or
 * inside settings, chosen by the "isStartGuide" argument. onCreateView picks a layout, then
 * initViews wires the buttons and finds the pager, and initPager loads the configured pictures
 * into page views that a shared list feeds to the adapter. A page-change listener keeps
 * currentPosition, lastStep and maxStep current and toggles indicator auto-play. Tapping start or
 * cancel, or an automatic skip in onResume, sends an agreement report built from those fields and
 * the elapsed time since startTime, then closes the activity.
 */
package com.huawei.hitouch.hitouchsupport.setting.introduction;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hag.abilitykit.proguard.AssetUtils;
import com.huawei.hag.abilitykit.proguard.ImageScaleModel;
import com.huawei.hag.abilitykit.proguard.IntroductionConfig;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.PrivacyReportManager;
import com.huawei.hag.abilitykit.proguard.PrivacyReporter;
import com.huawei.hitouch.hitouchsupport.R;
import com.huawei.hitouch.hitouchsupport.privacyagreement.reportInfo.ReportPrivacyAgreementInfo;
import com.huawei.hitouch.settings.SettingActivity;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.koin.java.KoinJavaComponent;

public class IntroductionFragment extends Fragment {
    private static final String TAG = "IntroductionFragment";

    /**
     * Null until initViews runs; the auto-play helpers check for null because lifecycle callbacks
     * can arrive before or after the view exists.
     */
    public HwDotsPageIndicator dotsIndicator;

    /**
     * Owned by the fragment and passed by reference to IntroductionPagerAdapter, so the adapter
     * and getCurrentPageTag read the same views in the same order.
     */
    public List<View> pageViews = new ArrayList<>(10);

    public View rootView;

    public WrapContentHeightViewPager viewPager;

    /**
     * Zero-based index of the shown page, refreshed from viewPager by the page-change listener.
     */
    public int currentPosition;

    /**
     * lastStep and maxStep are one-based page counts used in the agreement report; maxStep only
     * grows, so it records the furthest page reached.
     */
    public int lastStep = 1;

    public int maxStep = 1;

    /**
     * Set in initViews; createReportInfo subtracts it from the current time to get how long the
     * introduction was shown.
     */
    public long startTime;

    public PrivacyReporter privacyReporter;

    public final PrivacyReportManager reportManager = KoinJavaComponent.get(PrivacyReportManager.class);

    public IntroductionConfig introConfig;

    public Context context;

    public String language;

    /**
     * Start button: the report uses position 1, while the cancel listener below uses 0, so the
     * report tells the two choices apart.
     */
    public final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            privacyReporter.onStartClick();
            reportManager.reportAgreement(createReportInfo(1));
            finishActivity();
        }
    };

    public final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            privacyReporter.onCancelClick();
            reportManager.reportAgreement(createReportInfo(0));
            finishActivity();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener touchListener = (view, motionEvent) -> {
        // While a finger is down or moving, the parent is told not to intercept, so a vertical
        // scroll of long content is not taken by the pager as a swipe.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
            || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Intercepting is allowed again when the finger lifts, so the next gesture can page
        // normally.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    };

    /**
     * Only in phone landscape, and only when hosted by SettingActivity, is the position pushed to
     * the activity; it is called when scrolling goes idle.
     */
    public final void notifySettingActivity() {
        if (ScreenUtil.isPhoneLandscape(getActivity()) && getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).setIntroductionPosition(currentPosition);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void populatePageViews(final int layoutId) {
        int[] introductionImages = loadPictureIds();
        for (int imgRes : introductionImages) {
            // Inflated with no parent because the adapter adds each view to the pager later.
            View linearLayout = getLayoutInflater().inflate(layoutId, null);
            ImageView imageView = linearLayout.findViewById(R.id.item_picture);
            applyImageScale(imageView);
            imageView.setImageResource(introConfig.getImageRes(imgRes));

            // In phone landscape no title or content text is filled in, and the null checks cover
            // layouts without those views.
            if (!ScreenUtil.isPhoneLandscape(getActivity())) {
                HwTextView titleView = linearLayout.findViewById(R.id.item_introduction_title);
                TextView contentView = linearLayout.findViewById(R.id.item_introduction_content);
                if (titleView != null && contentView != null) {
                    contentView.setText(introConfig.getContentRes(imgRes));
                    titleView.setText(introConfig.getTitleRes(imgRes));
                    // The int is applied as an sp size, and only in start-guide mode on a
                    // landscape pad, as applyTextSize shows.
                    applyTextSize(contentView, 14);
                    applyTextSize(titleView, 14);
                    if (isRtlLanguage()) {
                        centerTextLater(titleView);
                    }
                    applyColumnLayout(titleView);
                    contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentView.setOnTouchListener(touchListener);
                }
            }
            // The tag is what getCurrentPageTag returns for agreement reports.
            linearLayout.setTag(introConfig.getPageTag(imgRes));
            pageViews.add(linearLayout);
        }
    }

    /**
     * Detaching the adapter and then dropping the reference makes later listener callbacks see
     * null and skip their pager work.
     */
    public final void releaseViewPager() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        viewPager = null;
    }

    /**
     * The scale model is initialised for the start guide or for settings, with the column count
     * from getColumnCount and the current orientation, and then sets the image size and scale
     * type.
     */
    public final void applyImageScale(ImageView imageView) {
        ImageScaleModel imageViewScaleModel = new ImageScaleModel();
        if (isStartGuide()) {
            imageViewScaleModel.initStartGuide(getColumnCount(), ScreenUtil.isLandscape(getActivity()));
        } else {
            imageViewScaleModel.initSettings(getColumnCount(), ScreenUtil.isLandscape(getActivity()));
        }
        imageViewScaleModel.applyTo(imageView, context);
        imageView.setScaleType(imageViewScaleModel.getScaleType());
    }

    /**
     * A no-op outside the start guide, and inside it a no-op unless on a landscape pad and the
     * view is an HwTextView.
     */
    public final void applyTextSize(View textView, int textCharCount) {
        if (!isStartGuide()) {
            return;
        }
        if (ScreenUtil.isPad() && ScreenUtil.isLandscape(getActivity()) && textView instanceof HwTextView) {
            ((HwTextView) textView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textCharCount);
        }
    }

    /**
     * Posting runs the centring later on the view's message queue, after the current layout work.
     */
    public final void centerTextLater(HwTextView textView) {
        textView.post(new TextCenterRunnable(textView));
    }

    /**
     * Make window transparent
     *
     * @param window : input window
     */
    public final void makeWindowTransparent(Window window) {
        if (Logger.isNull(TAG, window)) {
            return;
        }
        // Alpha 0 hides the window contents as the activity closes, and the keep-screen-on flag is
        // added to the same params before they are written back.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.alpha = 0.0F;
        window.setAttributes(layoutParams);
    }

    public final void startIndicatorAutoPlay() {
        if (dotsIndicator != null) {
            dotsIndicator.startAutoPlay();
        }
    }

    public final void stopIndicatorAutoPlay() {
        if (dotsIndicator != null) {
            dotsIndicator.stopAutoPlay();
        }
    }

    public final void applyColumnLayout(View view) {
        SettingsColumnManager columnManager = new SettingsColumnManager(getActivity(), true);
        columnManager.updateColumnView(0, view);
    }

    /**
     * Needs rootView to be inflated already; onCreateView assigns it before initViews calls this.
     */
    public final void setupPrivacyNotice() {
        HwTextView startNoticeView = rootView.findViewById(R.id.privacy_notice_text_view_start);
        BaseAppUtil.setAgeLargeFontText(startNoticeView, 10);
        privacyReporter.setupStartNotice(startNoticeView);

        HwTextView endNoticeView = rootView.findViewById(R.id.privacy_notice_text_view_end);
        BaseAppUtil.setAgeLargeFontText(endNoticeView, 10);
        privacyReporter.setupEndNotice(endNoticeView);
    }

    /**
     * The step comes from currentPosition, so callers must update currentPosition first; for
     * example currentPosition 2 gives lastStep 3, and maxStep becomes 3 if it was lower.
     */
    public final void updateStep(final int position) {
        int step = currentPosition + 1;
        lastStep = step;
        if (step > maxStep) {
            maxStep = step;
        }
    }

    public final void finishActivity() {
        Logger.debug(TAG, "finishActivity");
        // The root view is hidden and the window made transparent before finishing, so the closing
        // screen shows no content.
        if (!Logger.isNull(TAG, rootView) && getActivity() != null) {
            rootView.setVisibility(View.GONE);
            makeWindowTransparent(getActivity().getWindow());
        }

        if (getActivity() != null) {
            // A fade duration of zero removes the background fade of the window transition when
            // the activity finishes.
            getActivity().getWindow().setTransitionBackgroundFadeDuration(0);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");
        context = getActivity();
        privacyReporter = IntroductionFragmentFetcher.fetch(getActivity());
        final int layoutId;
        // The start-guide and settings variants differ only in layout and log text; layoutId
        // itself is not used again here.
        if (isStartGuide()) {
            layoutId = getStartLayoutRes();
            rootView = inflater.inflate(layoutId, container, false);
            Logger.debug(TAG, "is StartGuideActivity");
        } else {
            layoutId = getSettingLayoutRes();
            rootView = inflater.inflate(layoutId, container, false);
            Logger.debug(TAG, "is not StartGuideActivity");
        }

        // Order matters: initViews sets viewPager and dotsIndicator, which initPager then uses
        // without null checks.
        initViews(rootView);
        initPager();

        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        releaseViewPager();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopIndicatorAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        startIndicatorAutoPlay();
        // When the assets say to skip the introduction, the start guide reports acceptance as if
        // start were tapped and closes at once; resuming in settings is not affected.
        if (AssetUtils.shouldSkipIntroduction() && isStartGuide()) {
            privacyReporter.onStartClick();
            reportManager.reportAgreement(createReportInfo(1));
            finishActivity();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns an empty string when the current page view or its tag is null, so reports always get
     * a non-null tag.
     */
    public final String getCurrentPageTag() {
        if (pageViews.get(currentPosition) != null && pageViews.get(currentPosition).getTag() != null) {
            return pageViews.get(currentPosition).getTag().toString();
        }
        return "";
    }

    /**
     * Pads give 3 columns, other wide screens 1, and everything else 2; the pad check comes first,
     * so a wide pad still gets 3.
     */
    public final int getColumnCount() {
        int columnCount;
        if (ScreenUtil.isPad()) {
            columnCount = 3;
        } else if (ScreenUtil.isWideScreen(getActivity())) {
            columnCount = 1;
        } else {
            columnCount = 2;
        }
        return columnCount;
    }

    public final int[] loadPictureIds() {
        // The tag picks which picture set to show; in the start guide the tag of the first picture
        // is also reported as the first page seen.
        String agreementTag = privacyReporter.getAgreementTag(isStartGuide());
        if (isStartGuide()) {
            int[] ids = introConfig.getPictureIds(agreementTag);
            String pageTag = introConfig.getPageTag(ids[0]);
            reportManager.reportFirstPage(agreementTag, pageTag);
            return ids;
        }
        return introConfig.getPictureIds(agreementTag);
    }

    /**
     * The pad layout is used for wide-screen landscape as well as for any pad.
     */
    public final int getSettingLayoutRes() {
        int layoutId = R.layout.fragment_introduction_setting_layout;
        if (ScreenUtil.isWideScreenLandscape(getActivity()) || ScreenUtil.isPad()) {
            Logger.debug(TAG, "is dxd or pad");
            layoutId = R.layout.pad_fragment_introduction_setting_layout;
        }
        return layoutId;
    }

    @NonNull
    public final HwViewPager.OnPageChangeListener createPageChangeListener() {
        return new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 0: idle, 1: dragging, 2: settling
                switch (state) {
                    // Idle: auto-play resumes and the settled position is sent to SettingActivity.
                    case 0:
                        startIndicatorAutoPlay();
                        notifySettingActivity();
                        break;
                    // Dragging: auto-play stops so the indicator does not move the pager under the
                    // user's finger.
                    case 1:
                        stopIndicatorAutoPlay();
                        break;
                    // Settling: the target page is read from the pager before updateStep, because
                    // updateStep works from currentPosition.
                    case 2:
                        if (viewPager != null) {
                            currentPosition = viewPager.getCurrentItem();
                        }
                        updateStep(currentPosition);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug(TAG, "onPageScrolled————>" + "    " + "position：" + position);
                // The current item, not the position argument, is stored, because the argument
                // during a scroll can be the page to the left of the one the pager is on.
                if (viewPager != null) {
                    currentPosition = viewPager.getCurrentItem();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager == null) {
                    return;
                }
                // The pager's content description is set to the selected page's title followed by
                // its content, so accessibility services announce the new page.
                View selectedView = pageViews.get(position);
                HwTextView title = selectedView.findViewById(R.id.item_introduction_title);
                HwTextView content = selectedView.findViewById(R.id.item_introduction_content);
                if (title != null && content != null) {
                    viewPager.setContentDescription(title.getText().toString() + content.getText());
                }
            }
        };
    }

    /**
     * position is 1 for start and 0 for cancel in the callers; the report also carries the elapsed
     * milliseconds, the step counters, the agreement tag and the current page tag.
     */
    public final ReportPrivacyAgreementInfo createReportInfo(final int position) {
        Long duration = System.currentTimeMillis() - startTime;
        return new ReportPrivacyAgreementInfo(duration, position, lastStep, maxStep,
            privacyReporter.getAgreementTag(isStartGuide()), getCurrentPageTag(), 0);
    }

    public final int getStartLayoutRes() {
        int layoutId = R.layout.fragment_introduction_layout;
        if (ScreenUtil.isWideScreenLandscape(getActivity()) || ScreenUtil.isPad()) {
            layoutId = R.layout.pad_fragment_introduction_layout;
        }
        return layoutId;
    }

    public final void initViews(View view) {
        // The language code is kept for isRtlLanguage, which populatePageViews checks when
        // choosing whether to centre titles.
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        language = locale.getLanguage();
        Logger.debug(TAG, "locale:" + locale);
        Logger.debug(TAG, "mLanguage:" + language);

        if (isStartGuide()) {
            final HwButton cancel = view.findViewById(R.id.cancel);
            LinearLayout linearTop = view.findViewById(R.id.linear_top);
            LinearLayout linearBottom = view.findViewById(R.id.linear_bottom);
            // In large-font mode the top and bottom areas get zero height with weights 0.616 and
            // 0.384, which sum to 1, so the top takes 61.6% of the shared space.
            if (BaseAppUtil.isAgeLargeFontMode()) {
                if (linearTop != null && linearBottom != null) {
                    LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 0.616F);
                    LinearLayout.LayoutParams paramsBottom =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 0.384F);
                    linearTop.setLayoutParams(params);
                    linearBottom.setLayoutParams(paramsBottom);
                }
            }
            // The cancel colour is resolved from a theme attribute name into a colour id at run
            // time.
            final int colorId = HwSdkResourceUtil.getHwColor(getActivity(), "androidhwext:attr/textColorPrimaryActivated");
            cancel.setTextColor(getResources().getColor(colorId));
            view.findViewById(R.id.start).setOnClickListener(nextClickListener);
            cancel.setOnClickListener(skipClickListener);
            setupPrivacyNotice();
        }
        viewPager = view.findViewById(R.id.image_view_pager);
        dotsIndicator = view.findViewById(R.id.navigate_indicator);
        // Timing starts when the views are set up, not when the pager is filled.
        startTime = System.currentTimeMillis();
    }

    public final void initPager() {
        // introConfig has to be initialised here, before populatePageViews and loadPictureIds read
        // pictures and tags from it.
        introConfig = KoinJavaComponent.get(IntroductionConfig.class);
        introConfig.init(getContext());
        viewPager.setOffscreenPageLimit(introConfig.getOffscreenPageLimit());
        final int settingsItemLayout = isStartGuide()
            ? R.layout.picture_page_adapter_item_start : R.layout.picture_page_adapter_item_settings;
        // Phone landscape always uses the plain item layout; otherwise the start guide or settings
        // item layout is chosen.
        final int layoutId = ScreenUtil.isPhoneLandscape(getActivity())
            ? R.layout.picture_page_adapter_item : settingsItemLayout;
        populatePageViews(layoutId);
        viewPager.setAdapter(new IntroductionPagerAdapter(pageViews));
        dotsIndicator.setViewPager(viewPager);
        HwViewPager.OnPageChangeListener pagerListener = createPageChangeListener();
        viewPager.addOnPageChangeListener(pagerListener);
        // Pager state saving is off, so a recreated fragment starts from the first page with
        // freshly built views.
        viewPager.setSaveEnabled(false);
        // Sets lastStep and maxStep to 1 for the first page.
        updateStep(0);
    }

    /**
     * Hebrew is matched as both "he" and "iw" because Java's Locale can report either code.
     */
    public boolean isRtlLanguage() {
        return TextUtils.equals(language, "ar") || TextUtils.equals(language, "ur")
            || TextUtils.equals(language, "he") || TextUtils.equals(language, "iw")
            || TextUtils.equals(language, "fa");
    }

    /**
     * With no arguments, or no "isStartGuide" key, the fragment behaves as the settings version.
     */
    public final boolean isStartGuide() {
        final Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        return args.getBoolean("isStartGuide", false);
    }

    /**
     * Views are built once up front and reused; the adapter only adds and removes them from the
     * container.
     */
    public static class IntroductionPagerAdapter extends HwPagerAdapter {
        public List<View> pageViews;

        public IntroductionPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object arg) {
            if (container == null) {
                return;
            }
            container.removeView((View) arg);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // An out-of-range position returns a plain Object, which isViewFromObject never
            // matches because it compares by identity.
            if (position < 0 || position >= pageViews.size()) {
                return new Object();
            }
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The view is kept only when non-null; run logs instead of centring when it is missing.
     */
    public static class TextCenterRunnable implements Runnable {
        public HwTextView textView;

        public TextCenterRunnable(final HwTextView textView) {
            if (textView == null) {
                Logger.info(TAG, "textView is null");
            } else {
                this.textView = textView;
            }
        }

        @Override
        public void run() {
            if (textView != null) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                Logger.info(TAG, "textView is null");
            }
        }
    }
}
