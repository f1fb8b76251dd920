/*
 * Fragment that shows a pager of introduction images with one dot indicator per page, advancing on
 * its own every eight seconds. onCreateView picks the layout from the "isStartGuide" argument,
 * chooses the image set by edition, device type and orientation, and then initViewPager builds the
 * pages, dots, adapter and page listener. For right-to-left languages the pages are added in
 * reverse and the pager opens on its last position, so index counts down and updateIndicator
 * mirrors the position back to a dot. Auto scroll is a delayed message 100 on mHandler, posted on
 * resume and after each showNextPage and removed on pause. The static helpers take the fragment as
 * a parameter and act on its fields.
 */
package com.huawei.hitouch.settings.introduction;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.huawei.hitouch.R;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.ConfigUtils;
import com.huawei.hitouch.utils.DeviceUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.ResourceUtils;
import com.huawei.hitouch.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntroductionFragment extends Fragment implements ViewSwitcher.ViewFactory {
    static final String TAG = IntroductionFragment.class.getSimpleName();
    /**
     * textIds and descriptionIds run in parallel: entry k is the title and description of image k.
     * Each holds four entries, so only the first four images can get text.
     */
    private static final int[] textIds = new int[] {R.string.show_guid_give_a_name, R.string.show_guid_manual, R.string.show_guid_clear_with_a_flip,
            R.string.show_guid_switch_screen_frequently_used_fases};
    private static final int[] descriptionIds = new int[] {R.string.show_guid_give_a_name_description, R.string.show_guid_manual_description,
            R.string.show_guid_clear_with_a_flip_description, R.string.show_guid_switch_screen_frequently_used_fases_description};
    /**
     * Set by showDialog; while it is showing, showNextPage does not advance, and
     * closeWithoutAnimation and onDestroy dismiss it.
     */
    AlertDialog dialog;
    private ImageView[] indicators;
    long mStartTime;
    /**
     * Chosen in onCreateView; its length is the page count used to wrap index and to mirror dot
     * positions for right-to-left languages.
     */
    int[] imageIds;
    ViewPager viewPager;
    View mContentView;
    Context mContext;
    Handler mHandler = new IntroductionHandler(this);
    private String language;
    /**
     * Pager position, not image order: for right-to-left languages it starts at imageIds.length -
     * 1 and decreases as pages advance.
     */
    int index;
    private LinearLayout indicatorContainer;
    /**
     * Filled once by initViewPager; running it a second time would append a duplicate set of pages
     * and dots.
     */
    private List<View> pageViews = new ArrayList();
    private View.OnClickListener clickListener = new ClickHandler(this);

    /**
     * Builds the dialog from raw resource IDs with the inflated view as its content, and stores it
     * in fragment.dialog so the other helpers can check whether it is showing and dismiss it; the
     * positive listener also receives that view.
     */
    static void showDialog(IntroductionFragment fragment) {
        String title = ResourceUtils.getText(2131230802);
        View dialogView = fragment.getActivity().getLayoutInflater().inflate(2130903097, null);
        fragment.dialog = new AlertDialog.Builder(fragment.mContext).setTitle(title)
                .setNegativeButton(2131230757, new DialogNegativeListener(fragment))
                .setPositiveButton(2131230755, new DialogPositiveListener(fragment, dialogView))
                .setView(dialogView).create();
        fragment.dialog.show();
    }

    /**
     * Hides the content and makes the window fully transparent, dismisses any dialog, sets the
     * transition background fade to zero and then finishes the activity, so no visible closing
     * transition plays. A null content view skips the window change, and a null activity skips the
     * finish.
     */
    static void closeWithoutAnimation(IntroductionFragment fragment) {
        if (!LogUtils.isNull(TAG, fragment.mContentView)) {
            fragment.mContentView.setVisibility(View.GONE);
            Window window = fragment.getActivity().getWindow();
            if (!LogUtils.isNull(TAG, window)) {
                // make the window invisible before it is finished
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Plain assignment replaces every flag the window already had with this single
                // value instead of adding it to them.
                attributes.flags = 128;
                attributes.alpha = 0.0F;
                window.setAttributes(attributes);
            }
        }
        if (!LogUtils.isNull(TAG, fragment.dialog)) {
            fragment.dialog.hide();
            fragment.dialog.dismiss();
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().getWindow().setTransitionBackgroundFadeDuration(0L);
            fragment.getActivity().finish();
        }
    }

    static void startMainActivity(IntroductionFragment fragment) {
        ActivityUtils.startMainActivity(fragment.getActivity());
    }

    /**
     * Moves one page in reading direction and wraps around. With six images, left-to-right index 5
     * becomes 6 and wraps to 0, while right-to-left index 0 becomes -1 and wraps to 5. Nothing
     * happens while the dialog is showing or once viewPager has been nulled in onDestroy.
     */
    static void showNextPage(IntroductionFragment fragment) {
        if (!LogUtils.isNull(TAG, fragment.viewPager) && (fragment.dialog == null || !fragment.dialog.isShowing())) {
            if (fragment.isRtlLanguage()) {
                fragment.index--;
            } else {
                fragment.index++;
            }
            if (fragment.index < 0) {
                fragment.index = fragment.imageIds.length - 1;
            }
            if (fragment.index > fragment.imageIds.length - 1) {
                fragment.index = 0;
            }
            fragment.viewPager.setCurrentItem(fragment.index, true);
            fragment.updateIndicator(fragment.index);
            // Removing before sending keeps a single pending auto-scroll message, so the next
            // automatic move comes eight seconds after this one instead of stacking timers.
            fragment.mHandler.removeMessages(100);
            fragment.mHandler.sendEmptyMessageDelayed(100, 8000L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing bundle or key leaves the flag false, which selects the default layout rather
        // than the horizontal one.
        boolean isStartGuideActivity = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isStartGuideActivity = bundle.getBoolean("isStartGuide", false);
        }
        if (isStartGuideActivity) {
            mContentView = inflater.inflate(R.layout.fragment_show_guid_introduction_horizontal, container, false);
            LogUtils.d(TAG, "is StartGuideActivity");
        } else {
            mContentView = inflater.inflate(R.layout.fragment_show_guid_introduction, container, false);
            LogUtils.d(TAG, "is not StartGuideActivity");
        }
        // mContext must be set before initViewPager, which creates the dot ImageViews with it.
        mContext = getActivity();
        View view = mContentView;
        Locale locale = getResources().getConfiguration().locale;
        this.language = locale.getLanguage();
        LogUtils.d(TAG, "locale:" + locale);
        LogUtils.d(TAG, "language:" + this.language);
        View confirmText = view.findViewById(R.id.start_setting_confirm_text);
        confirmText.setOnClickListener(this.clickListener);
        this.viewPager = (ViewPager) view.findViewById(R.id.intro_view_pager);
        this.indicatorContainer = (LinearLayout) view.findViewById(R.id.indicator_container);
        String className = getActivity().getLocalClassName();
        // The confirm text and start_setting_layout are shown only when the host activity's local
        // class name ends with IxbeToStartActivity.
        if (StringUtils.isEmpty(className) || !className.endsWith("IxbeToStartActivity")) {
            confirmText.setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.start_setting_layout)).setVisibility(View.GONE);
        } else {
            confirmText.setVisibility(View.VISIBLE);
        }
        this.mStartTime = System.currentTimeMillis();
        Context mContext = this.mContext;
        // Orientation is checked only for the special edition, which has four images in each
        // orientation. Otherwise tablets get the six land_tablet images and all other devices the
        // six portrait images, whatever the current orientation.
        boolean isLandMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int[] specialDefaultDrawables = new int[] {R.drawable.default1, R.drawable.default2, R.drawable.default3, R.drawable.default4};
        int[] specialLandDrawables = new int[] {R.drawable.land_default1, R.drawable.land_default2, R.drawable.land_default3, R.drawable.land_default4};
        int[] portraitDrawables = new int[] {R.drawable.portrait_hor_3134_virtual, R.drawable.portrait_hor_3134_float, R.drawable.introduction5,
                R.drawable.introduction6, R.drawable.introduction7, R.drawable.introduction8};
        int[] landTabletDrawables = new int[] {R.drawable.land_tablet_hor_3134_virtual, R.drawable.land_tablet_hor_3134_float,
                R.drawable.land_tablet_introduction5, R.drawable.land_tablet_introduction6, R.drawable.land_tablet_introduction7, R.drawable.land_tablet_introduction8};
        int[] commonDrawables = portraitDrawables;
        if (ConfigUtils.isSpecialEdition) {
            commonDrawables = isLandMode ? specialLandDrawables : specialDefaultDrawables;
        } else if (DeviceUtils.isTabletDevice()) {
            commonDrawables = landTabletDrawables;
        }
        this.imageIds = commonDrawables;
        // initViewPager relies on imageIds, viewPager, indicatorContainer and mContext, all of
        // which are assigned above.
        initViewPager();
        EventReporter.report(502, "{null}");
        return mContentView;
    }

    /**
     * Uses the language code captured in onCreateView, so it returns false before then because
     * language is still null. Both "he" and "iw" are listed because Java's Locale can report
     * Hebrew under either code.
     */
    final boolean isRtlLanguage() {
        return TextUtils.equals(language, "ar") || TextUtils.equals(language, "ur") || TextUtils.equals(language, "he") || TextUtils.equals(language, "iw") || TextUtils.equals(language, "fa");
    }

    private void initViewPager() {
        int i;
        View view;
        TextView descriptionTextView;
        ImageView imageView;
        LinearLayout.LayoutParams params;
        // Runs from the last image to the first, so image k lands at pager position length - 1 -
        // k. Titles are indexed by i - 1, the image index, so each text stays with its own image.
        if (isRtlLanguage()) {
            for (i = this.imageIds.length; i > 0; i--) {
                view = getLayoutInflater().inflate(R.layout.intro_view_content, null);
                ((ImageView) view.findViewById(R.id.introduction_imageview)).setImageResource(this.imageIds[i - 1]);
                TextView titleTextView = (TextView) view.findViewById(R.id.title);
                descriptionTextView = (TextView) view.findViewById(R.id.description);
                // The i - 1 < 4 guard keeps the index inside the four-entry text arrays; images
                // without an entry keep the layout's default text.
                if (ConfigUtils.isSpecialEdition && i - 1 < 4) {
                    descriptionTextView.setText(descriptionIds[i - 1]);
                    titleTextView.setText(textIds[i - 1]);
                }
                this.pageViews.add(view);
            }
        } else {
            for (i = 0; i < this.imageIds.length; i++) {
                view = getLayoutInflater().inflate(R.layout.intro_view_content, null);
                ((ImageView) view.findViewById(R.id.introduction_imageview)).setImageResource(this.imageIds[i]);
                TextView title = (TextView) view.findViewById(R.id.title);
                descriptionTextView = (TextView) view.findViewById(R.id.description);
                if (ConfigUtils.isSpecialEdition && i < 4) {
                    descriptionTextView.setText(descriptionIds[i]);
                    title.setText(textIds[i]);
                }
                this.pageViews.add(view);
            }
        }
        // Dot 0 starts selected. Every dot after the first gets a start margin equal to its 6 dp
        // size, so gaps match the dots, and a start margin mirrors itself in right-to-left
        // layouts.
        this.indicators = new ImageView[this.pageViews.size()];
        for (i = 0; i < this.indicators.length; i++) {
            imageView = new ImageView(this.mContext);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_outer_point);
            } else {
                imageView.setImageResource(R.drawable.ic_inner_point);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            int pointSize = DeviceUtils.dp2px(6.0f);
            params.height = pointSize;
            params.width = pointSize;
            if (i > 0) {
                params.setMarginStart(pointSize);
            }
            imageView.setLayoutParams(params);
            this.indicators[i] = imageView;
            this.indicatorContainer.addView(imageView);
        }
        this.viewPager.setAdapter(new PageAdapter(this.pageViews));
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // In right-to-left mode the last pager position holds the first image, so the pager opens
        // there and index is synced for showNextPage to count down from it. updateIndicator(length
        // - 1) maps back to dot 0.
        if (isRtlLanguage()) {
            updateIndicator(this.imageIds.length - 1);
            this.viewPager.setCurrentItem(this.imageIds.length - 1);
            this.index = this.imageIds.length - 1;
            return;
        }
        updateIndicator(0);
    }

    /**
     * Converts a pager position into a dot. For right-to-left with six images, position 5 becomes
     * dot 0 and position 0 becomes dot 5. Out-of-range positions leave the dots unchanged, and a
     * null or empty indicator array does nothing.
     */
    final void updateIndicator(int currentPage) {
        if (this.indicators != null && this.indicators.length != 0) {
            int selectedPage = currentPage;
            if (isRtlLanguage()) {
                selectedPage = (this.imageIds.length - currentPage) - 1;
            }
            if (selectedPage >= 0 && selectedPage < this.indicators.length) {
                for (int i = 0; i < this.indicators.length; i++) {
                    if (i == selectedPage) {
                        this.indicators[i].setImageResource(R.drawable.ic_outer_point);
                    } else {
                        this.indicators[i].setImageResource(R.drawable.ic_inner_point);
                    }
                }
            }
        }
    }

    /**
     * ViewSwitcher.ViewFactory callback that returns a centred image for the current index; it
     * needs imageIds to be set and index to be within its bounds.
     */
    public View makeView() {
        ImageView imageView = new ImageView(this.mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(this.imageIds[this.index]);
        return imageView;
    }

    public void onResume() {
        super.onResume();
        // Each resume restarts the eight-second countdown, and onPause clears every handler
        // message, so no page changes while the fragment is not resumed.
        scheduleAutoScroll();
    }

    public void onPause() {
        super.onPause();
        stopAnimation();
    }

    public void onDestroy() {
        int i;
        // The adapter is detached and the indicator drawables are cleared before the dialog is
        // dismissed.
        this.viewPager.setAdapter(null);
        // Nulling viewPager makes showNextPage's null check stop any later scroll. Only dots
        // holding a BitmapDrawable with an unrecycled bitmap are cleared from their views, but
        // every array slot is released.
        this.viewPager = null;
        for (i = 0; i < this.indicators.length; i++) {
            Bitmap bitmap;
            Drawable drawable = this.indicators[i].getDrawable();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    this.indicators[i].setImageDrawable(null);
                }
            }
            this.indicators[i] = null;
        }
        this.indicators = null;
        if (!LogUtils.isNull(TAG, this.dialog)) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    final void scheduleAutoScroll() {
        // Removing first keeps at most one pending auto-scroll message. The 8000 ms delay matches
        // the one in showNextPage, so automatic and triggered advances follow the same rhythm.
        this.mHandler.removeMessages(100);
        this.mHandler.sendEmptyMessageDelayed(100, 8000);
    }

    final void stopAnimation() {
        // A null token removes every callback and message on this handler, not only message 100.
        this.mHandler.removeCallbacksAndMessages(null);
    }
}
