/*
 * Shows the feature introduction, with a title, text, a start button and an image carousel in an
 * ImageSwitcher. onCreateView picks one of three layouts from orientation, pad state and host
 * activity, sets context, wires the views and then the switcher. makeView, the switcher's factory,
 * reads imageResIds[imageIndex], so the ids are loaded before setFactory. onResume starts a
 * Handler loop that advances the image every ANIM_TIME_MS, onPause removes the handler's
 * callbacks, and onDestroy releases the switcher. Tapping start reports how long the screen was
 * shown, then shows the privacy notice.
 */
package com.huawei.ixbeto.hitouchsupport.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava;
import com.huawei.scanner.basicmodule.util.device.IntroductionImageCalculation;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import app.log.Logger;
import app.setup.settings.OobeImageUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class IntroductionFragment extends Fragment implements ViewSwitcher.ViewFactory {
    private static final String TAG = "IntroductionFragment";

    /**
     * Used both as the delay before the first image change and as the interval between later
     * changes.
     */
    private static final int ANIM_TIME_MS = 1000;
    public ImageSwitcher imageSwitcher;
    /**
     * Index into imageResIds of the image currently shown; it wraps to 0 after the last id.
     */
    public int imageIndex;
    public int[] imageResIds;
    /**
     * Recorded at the end of initTitleAndContent; the start click subtracts it from the current
     * time to get the residence time.
     */
    public long startTime;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and the carousel
     * runnables run on that thread.
     */
    public Handler handler = new Handler();
    public View rootView;
    public boolean isLandscapeLayout = false;

    /**
     * Reports the milliseconds since startTime, as a string under "residencetime", with event 21.
     * A JSON failure is only logged, and the privacy notice is shown either way.
     */
    public View.OnClickListener startClickListener = view -> {
        long residenceTime = System.currentTimeMillis() - startTime;
        JSONObject residenceTimeJson = new JSONObject();
        try {
            residenceTimeJson.put("residencetime", Long.toString(residenceTime));
            BasicReporterUtil.report(this.context, 21, residenceTimeJson);
        } catch (JSONException jE) {
            Logger.logInfo(TAG, "mStartUseClickListener JSONException");
        }
        showNewPrivacyPolicy();
    };

    /**
     * Assigned from getActivity() in onCreateView before the views and the switcher are
     * initialised. makeView and initImageSwitcher both depend on it.
     */
    public Context context;

    @Override
    public View makeView() {
        // Called by the ImageSwitcher when setFactory runs, so each created view starts on the
        // current imageIndex image. The maximum width is capped at the window width only when the
        // context is an Activity. FIT_CENTER together with adjustViewBounds keeps the image's
        // aspect ratio.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (context instanceof Activity) {
            int imageViewMaxWidth = ScreenUtil.getWindowWidth((Activity) context);
            imageView.setMaxWidth(imageViewMaxWidth);
        }
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(imageResIds[imageIndex]);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Phone landscape uses the phone settings layout, with isLandscapeLayout set to true. A
        // pad in portrait uses the pad layout. Everything else, such as a phone in portrait or a
        // pad hosting IxbeToStartActivity, uses the scrollable portrait layout.
        if (ScreenUtil.isPhoneLandscape(getActivity())) {
            Logger.logInfo(TAG, "onCreateView other");
            rootView = inflater.inflate(R.layout.settings_activity_layout_phone, container, false);
            isLandscapeLayout = true;
        } else {
            // On a pad, the pad layout is used unless the host is IxbeToStartActivity, which
            // falls through to the phone portrait layout.
            if (ScreenUtil.isPad() && !(getActivity() instanceof IxbeToStartActivity)) {
                rootView = inflater.inflate(R.layout.pad_fragment_introduction_layout_portrait, container, false);
                isLandscapeLayout = false;
            } else {
                Logger.logInfo(TAG, "onCreateView isInMultiWindowMode, isPortrait, isWideScreen，or not from IxbeToService on pad");
                rootView = inflater.inflate(R.layout.fragment_introduction_layout_portrait, container, false);
                ScrollView scrollView = rootView.findViewById(R.id.introduction);
                HwScrollbarView scrollBarView = rootView.findViewById(R.id.introduce_slbar);
                // Only the phone portrait layout binds its custom scrollbar view to the
                // ScrollView.
                HwScrollbarHelper.bindScrollView(scrollView, scrollBarView);
                isLandscapeLayout = false;
            }
        }

        // Must follow inflation, because it looks up introduction_content in rootView.
        updateColumnView2();
        // context has to be set before the init methods and initImageSwitcher, which build views
        // and load animations with it.
        context = getActivity();
        if (isLandscapeLayout) {
            Logger.logInfo(TAG, "onCreateView isPhoneLand");
            initPhoneLandscapeView(rootView);
        } else {
            Logger.logInfo(TAG, "onCreateView initPortraitView");
            initPortraitView(rootView);
        }
        // Runs last because it needs the imageSwitcher field that the init method above assigned.
        initImageSwitcher();
        return rootView;
    }

    public final void initPhoneLandscapeView(View rootView) {
        HwButton startButton = rootView.findViewById(R.id.start);
        startButton.setOnClickListener(startClickListener);
        LinearLayout startLayout = rootView.findViewById(R.id.start_layout);
        // In landscape the whole start_layout container is hidden.
        startLayout.setVisibility(View.GONE);
        imageSwitcher = rootView.findViewById(R.id.introduction_flash);
        updateImageSize();
        initTitleAndContent(rootView, startButton);
    }

    /**
     * Sets width and height to the same computed size, so the switcher is square. It does nothing
     * when the switcher is null.
     */
    public final void updateImageSize() {
        if (imageSwitcher == null) {
            return;
        }
        int imageSize = new IntroductionImageCalculation().getImageCalcSize(getActivity());
        imageSwitcher.getLayoutParams().height = imageSize;
        imageSwitcher.getLayoutParams().width = imageSize;
    }

    public final void initPortraitView(View rootView) {
        HwButton startButton = rootView.findViewById(R.id.start);
        startButton.setOnClickListener(startClickListener);
        imageSwitcher = rootView.findViewById(R.id.introduction_flash);
        RelativeLayout screenRl = rootView.findViewById(R.id.rl_flash);

        // Image sizing and title/content setup happen only when rl_flash sits in a LinearLayout.
        // Otherwise the image keeps its layout size, and startTime is not set here.
        ViewGroup.LayoutParams flashRLLayoutParams = screenRl.getLayoutParams();
        if (flashRLLayoutParams instanceof LinearLayout.LayoutParams) {
            updateImageSize();
            initTitleAndContent(rootView, startButton);
        }
    }

    public final void initTitleAndContent(View rootView, HwButton startButton) {
        // Returns early when either view is missing, so no report is sent and startTime is not
        // set.
        if (rootView == null || startButton == null) {
            return;
        }

        TextView titleView = rootView.findViewById(R.id.introduction_title);
        // Example: a host whose local class name is "setting.IxbeToStartActivity" shows the title
        // and the button and reports source "ixbeto".
        String localClassName = getActivity().getLocalClassName();
        JSONObject source = new JSONObject();
        try {
            // The title and start button show only when the host's class name ends with
            // IxbeToStartActivity. Every other host hides both and reports "setting".
            if (!StringUtil.isEmptyString(localClassName) && localClassName.endsWith("IxbeToStartActivity")) {
                titleView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                source.put("source", "ixbeto");
            } else {
                titleView.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                source.put("source", "setting");
            }
        } catch (JSONException e) {
            Logger.logInfo(TAG, "initTitleAndContent JSONException");
        }
        // Event 502 is sent even if the put above failed; in that case source is an empty JSON
        // object.
        BasicReporterUtil.report(context, 502, source);

        TextView contentView = rootView.findViewById(R.id.introduction_content);
        setupContentText(contentView);
        startTime = System.currentTimeMillis();
    }

    public final void setupContentText(TextView contentView) {
        IntroductionFragmentHelper.setTextForRegion(contentView);
        // The gravity change is posted to the view's queue, so it runs after the current pass,
        // once the regional text is set.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        });
    }

    public final void initImageSwitcher() {
        // The ids are loaded before setFactory because the factory's makeView indexes into
        // imageResIds immediately.
        imageResIds = OobeImageUtil.getImageResIds(context);
        imageSwitcher.setFactory(this);
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_out));
    }

    /**
     * Nulling the field also makes any pending carousel tick stop at its null check instead of
     * rescheduling.
     */
    public final void releaseImageSwitcher() {
        if (imageSwitcher != null) {
            imageSwitcher.clearAnimation();
            imageSwitcher.setBackground(null);
            imageSwitcher = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseImageSwitcher();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while paused; onResume schedules it again and continues from the
        // current imageIndex.
        stopImageCarousel();
    }

    @Override
    public void onResume() {
        super.onResume();
        startImageCarousel();
    }

    public final void startImageCarousel() {
        // set the time interval of imageSwitcher
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When logIfNull reports the switcher missing, the loop ends without posting
                // again.
                if (Logger.logIfNull(TAG, imageSwitcher)) {
                    return;
                }
                // With three ids, the index goes 0 → 1 → 2 → 0 → 1.
                if (imageIndex == imageResIds.length - 1) {
                    imageIndex = 0;
                } else {
                    imageIndex++;
                }
                imageSwitcher.setImageResource(imageResIds[imageIndex]);
                handler.postDelayed(this, ANIM_TIME_MS);
            }
        }, ANIM_TIME_MS);
    }

    public final void stopImageCarousel() {
        // Passing null removes every pending callback and message on this handler, including the
        // self-reposting carousel runnable.
        handler.removeCallbacksAndMessages(null);
    }

    public final void showNewPrivacyPolicy() {
        Logger.logInfo(TAG, "showNewPrivacyPolicy: ");
        PrivacyCheckerAdapterForJava privacyCheckerAdapter =
                KoinJavaComponent.get(PrivacyCheckerAdapterForJava.class);
        privacyCheckerAdapter.showPrivacyNotice(context);
    }

    public final void updateColumnView2() {
        // Applies column setup 0 to introduction_content in the current rootView, so rootView must
        // already be inflated.
        new SettingsColumnManager(getActivity(), true)
                .updateColumnView(0, rootView.findViewById(R.id.introduction_content));
    }
}
