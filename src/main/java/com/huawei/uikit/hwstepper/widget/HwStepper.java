package com.huawei.uikit.hwstepper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwcommon.utils.HwWidgetUtils;
import com.huawei.uikit.hwcommon.widget.HwClickEffectEntry;
import com.huawei.uikit.hwresources.utils.AuxiliaryHelper;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;
import com.huawei.uikit.hwstepper.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.hwwidgetsafeinsets.widget.HwWidgetSafeInsets;

/**
 * A HwStepper is a view group which composed of 2 texts indicates two buttons can be click,
 * it often used with HwViewPager to ensure it could be show properly.
 */
public class HwStepper extends LinearLayout implements HwViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Identifies the left button of HwStepper.
     */
    private static final int STEP_LEFT = 0;

    /**
     * Identifies the right button of HwStepper.
     */
    private static final int STEP_RIGHT = 1;

    /**
     * Index of the start drawable in the relative compound drawables.
     */
    private static final int DRAWABLE_START = 0;

    /**
     * Index of the end drawable in the relative compound drawables.
     */
    private static final int DRAWABLE_END = 2;

    private static final String TAG = "HwStepper";

    private static final float LARGE_TEXT_SIZE = 32f;

    private static final float SMALL_TEXT_SIZE = 28f;

    private static final int TYPE_COUNT = 5;

    private static final int TYPE_PHONE = 1;

    private static final int TYPE_TABLET = 2;

    private static final int MIN_TEXT_SIZE_SCALE_FACTOR = 9;

    /**
     * Default type.
     */
    private static final int DEFAULT_TYPE = TYPE_PHONE;

    private static final int UNIT_SP = 1;

    private Context context;

    private OnStepperChangeListener changeListener;

    private OnStepperFinishListener finishListener;

    private int currentPage;

    private CharSequence[] leftGuideTexts;

    private CharSequence[] rightGuideTexts;

    private int pageCount;

    private int leftViewId = 0;

    private HwTextView textViewLeft;

    private HwTextView textViewLeftWithIcon;

    private HwTextView textViewRight;

    private HwTextView textViewRightWithIcon;

    private View clickLayoutLeft;

    private View clickLayoutRight;

    private ViewStub viewStubLeft;

    private ViewStub viewStubRight;

    private HwViewPager viewPager;

    private HwClickEffectEntry clickEffectEntry = null;

    private HwWidgetSafeInsets safeInsets = new HwWidgetSafeInsets(this);

    private View focusedLeftView;

    private View focusedRightView;

    private int focusPathColor;

    private boolean textsValid;

    private boolean spaciousStyle;

    public HwStepper(@NonNull Context context) {
        this(context, null);
    }

    public HwStepper(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HwStepper(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // This color is used when the focused path color attribute is not set.
        int defFocusPathColor = context.getResources().getColor(R.color.emui_control_focused_outline);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwStepper, defStyleAttr, 0);
        focusPathColor = typedArray.getColor(R.styleable.HwStepper_hwFocusedPathColor, defFocusPathColor);

        leftGuideTexts = typedArray.getTextArray(R.styleable.HwStepper_hwStepperTextSelectHandleLeft);
        rightGuideTexts = typedArray.getTextArray(R.styleable.HwStepper_hwStepperTextSelectHandleRight);
        spaciousStyle = typedArray.getBoolean(R.styleable.HwStepper_hwStepperIsSpaciousStyle, false);
        // The TypedArray is recycled only after every attribute has been read from it.
        typedArray.recycle();
        clickEffectEntry = HwWidgetUtils.getClickEffectEntry(this.context, attrs, defStyleAttr);

        initViews();

        if (validateTextArrays(leftGuideTexts, rightGuideTexts)) {
            // The page count is the shorter of the two text arrays, so every page has both a left
            // and a right text; for example, 3 left texts and 4 right texts give 3 pages. If
            // either array is null or empty, pageCount stays 0, which the stepper handles like a
            // single page.
            pageCount = leftGuideTexts.length < rightGuideTexts.length ? leftGuideTexts.length : rightGuideTexts.length;
        }

        // This must run after pageCount is set, because checkTextsValid compares both array
        // lengths against it.
        refreshStepper();
    }

    /**
     * Instantiate the HwStepper according to the device type.
     *
     * @param context The context of the view.
     * @return the instance of the HwStepper.
     */
    @Nullable
    public static HwStepper instantiate(@NonNull Context context) {
        // The class name is chosen by device type, from TYPE_COUNT types with phone as the
        // default.
        String className = HwWidgetInstantiator.getDeviceClassName(context, HwStepper.class,
            HwWidgetInstantiator.getCurrentType(context, TYPE_COUNT, DEFAULT_TYPE));

        Object classInstance = HwWidgetInstantiator.instantiate(context, className, HwStepper.class);
        if (classInstance instanceof HwStepper) {
            return (HwStepper) classInstance;
        }
        // Null is returned when the created object is not a HwStepper.
        return null;
    }

    /**
     * Get the left layout.
     *
     * @return the layout of the left button.
     */
    public View getClickLayoutLeft() {
        return clickLayoutLeft;
    }

    /**
     * Get the right layout.
     *
     * @return layout of the right button.
     */
    public View getClickLayoutRight() {
        return clickLayoutRight;
    }

    /**
     * Gets the focused drawable path color.
     *
     * @return the path color when view is currently focused.
     */
    public int getFocusPathColor() {
        return focusPathColor;
    }

    /**
     * Get the step change listener.
     *
     * @return the listener which listens step changes.
     */
    public OnStepperChangeListener getOnStepperChangeListener() {
        return changeListener;
    }

    /**
     * Get the step finish listener.
     *
     * @return the listener which listens to when step is finished.
     */
    public OnStepperFinishListener getOnStepperFinishListener() {
        return finishListener;
    }

    /**
     * Get the left text view.
     *
     * @return the left text view.
     */
    public HwTextView getTextViewLeft() {
        return textViewLeft;
    }

    /**
     * Get the left text view after it is loaded.
     *
     * @return the left text view with icon.
     */
    public HwTextView getTextViewLeftWithIcon() {
        return textViewLeftWithIcon;
    }

    /**
     * Get the right text view.
     *
     * @return the right text view.
     */
    public HwTextView getTextViewRight() {
        return textViewRight;
    }

    /**
     * Get the right text view after it is loaded.
     *
     * @return the right text view with icon.
     */
    public HwTextView getTextViewRightWithIcon() {
        return textViewRightWithIcon;
    }

    /**
     * Get the left view stub.
     *
     * @return the left view stub.
     */
    public ViewStub getViewStubLeft() {
        return viewStubLeft;
    }

    /**
     * Get the right view stub.
     *
     * @return the right view stub.
     */
    public ViewStub getViewStubRight() {
        return viewStubRight;
    }

    /**
     * Determine whether to use more space style, which uses large size text and the icon
     *
     * @return use more space style if true, otherwise not
     */
    public boolean isSpaciousStyle() {
        return spaciousStyle;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The insets are recorded before they are passed on to the default handling.
        safeInsets.updateWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The padding at attach time is stored as the original padding, so that safe insets are
        // applied on top of it and not added again on each update.
        safeInsets.updateOriginPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Both the plain text views and the text views with icons route clicks here. Any other id
        // is logged and ignored.
        int id = view.getId();
        if (leftViewId == 0) {
            leftViewId = R.id.hwstepper_lefttext_linearlayout;
        }

        boolean isTextViewLeft = (id == R.id.hwstepper_viewstub_left_text) || (id == R.id.hwstepper_textview_left);
        boolean isTextViewRight = (id == R.id.hwstepper_viewstub_right_text) || (id == R.id.hwstepper_textview_right);
        if (isTextViewLeft) {
            clickStepperLeftText();
        } else if (isTextViewRight) {
            clickStepperRightText();
        } else {
            Log.w(TAG, "onClick: invalid click id");
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Display safe insets are applied after each layout pass, once the view position is known.
        safeInsets.applyDisplaySafeInsets(true);
        refreshFocusDrawable(clickLayoutLeft, focusedLeftView);
        refreshFocusDrawable(clickLayoutRight, focusedRightView);
    }

    /**
     * Called when the scroll state changes.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Called when the page is being scrolled.
     *
     * @param position Position of the page being scrolled.
     * @param positionOffset The ratio at which the page slides.
     * @param positionOffsetPixels The offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage follows the pager, and the buttons step from this value.
        this.currentPage = position;
        refreshPageViews(position);
    }

    /**
     * Refresh the focus drawable of the layout.
     *
     * @param leftView The click layout.
     * @param rightView The currently focused text view of the layout.
     */
    public void refreshFocusDrawable(View leftView, View rightView) {
    }

    /**
     * Set focus drawable on the view.
     *
     * @param view The draw layout.
     */
    public void setFocusDrawable(View view) {
    }

    /**
     * Sets the fill color of the focus drawable.
     *
     * @param color The color in focus.
     */
    public void setFocusPathColor(int color) {
        this.focusPathColor = color;
    }

    /**
     * Set the step change listener.
     *
     * @param listener The listener which listens step changes.
     */
    public void setOnStepperChangeListener(OnStepperChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Set the step finish listener.
     *
     * @param listener The listener which listener when step is finished.
     */
    public void setOnStepperFinishListener(OnStepperFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The new padding becomes the base that safe insets are applied to.
        safeInsets.updateOriginPadding(left, top, right, bottom);
    }

    /**
     * Set text to step in two steps.
     *
     * @param left The text which used to skip this page or for previous pages.
     * @param right The text which used to turn on the next page or end the step finishing.
     * @return True if the text is set properly, false otherwise.
     */
    public boolean setStepperText(CharSequence[] left, CharSequence[] right) {
        // New texts are validated against pageCount and shown only by the refreshStepper call in
        // setStepperViewPager, so they have to be set before the pager is attached.
        if (viewPager != null) {
            Log.e(TAG, "setStepperText: setStepperText should be called before setStepperViewPager");
            return false;
        }
        if (!validateTextArrays(left, right)) {
            return false;
        }
        leftGuideTexts = left;
        rightGuideTexts = right;
        return true;
    }

    /**
     * Set the view pager to step.
     *
     * @param viewPager The viewpager which used to step upon clicking the Left and Right button.
     */
    public void setStepperViewPager(HwViewPager viewPager) {
        if (viewPager == null) {
            Log.e(TAG, "setStepperViewPager: viewPager is null");
            return;
        }
        if (viewPager.getAdapter() == null) {
            Log.e(TAG, "setStepperViewPager: adapter of viewPager is null");
            return;
        }
        if (viewPager.getAdapter().getCount() == 0) {
            Log.e(TAG, "setStepperViewPager: count of viewPager's adapter is 0");
            return;
        }
        // The adapter count replaces the count taken from the texts. If either text array is
        // shorter than this count, checkTextsValid fails in the refresh below and no text is set
        // on any page.
        pageCount = viewPager.getAdapter().getCount();
        this.viewPager = viewPager;
        // Registering here lets onPageSelected keep currentPage in step with swipes as well as
        // button clicks.
        viewPager.addOnPageChangeListener(this);
        refreshStepper();
    }

    private void clickStepperLeftText() {
        // With 0 or 1 pages the left views are GONE, so a left click is ignored.
        if (pageCount <= 1) {
            Log.w(TAG, "clickStepperLeftText: "
                + "while the page count is less than two, the left click view is gone and can not to be click");
            return;
        }
        // On the first page the left button acts as skip instead of going back.
        if (currentPage > 0) {
            if (changeListener != null) {
                changeListener.onStepperPrevious(currentPage, currentPage - 1);
            }
            if (viewPager != null) {
                // currentPage is not changed here; it is updated only when the pager reports the
                // new page through onPageSelected.
                viewPager.setCurrentItem(currentPage - 1, true);
            }
        } else if (finishListener != null) {
            finishListener.onStepperSkip();
        }
    }

    private void clickStepperRightText() {
        // The right button finishes on a single page or on the last page, and otherwise moves
        // forward; for example, with pageCount 3 and currentPage 2 it calls onStepperFinish.
        if (pageCount <= 1 || currentPage == (pageCount - 1)) {
            if (finishListener != null) {
                finishListener.onStepperFinish();
            }
        } else {
            if (changeListener != null) {
                changeListener.onStepperNext(currentPage, currentPage + 1);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(currentPage + 1, true);
            }
        }
    }

    private void applyTextSize(HwTextView text) {
        // Only the phone device type changes the text size; other types keep the sizes from the
        // layout.
        if (HwWidgetInstantiator.getCurrentType(context) != TYPE_PHONE) {
            return;
        }

        float fontScale = AuxiliaryHelper.getFontSize(context);

        // A font scale below 1.75 uses auto-sized text with MIN_TEXT_SIZE_SCALE_FACTOR. A scale of
        // 2.0 or more uses 32 sp, and a scale from 1.75 up to but not including 2.0 uses 28 sp;
        // for example, a scale of 1.8 gives 28 sp.
        if (Float.compare(fontScale, 1.75f) < 0) {
            text.setAutoTextInfo(MIN_TEXT_SIZE_SCALE_FACTOR, UNIT_SP, 2);
        } else if (Float.compare(fontScale, 2.0f) >= 0) {
            text.setAutoTextSize(UNIT_SP, LARGE_TEXT_SIZE);
        } else {
            text.setAutoTextSize(UNIT_SP, SMALL_TEXT_SIZE);
        }
    }

    private void inflateViewStubs() {
        View viewStubViewLeft = findViewById(R.id.hwstepper_viewstub_left);
        if (viewStubViewLeft instanceof ViewStub) {
            viewStubLeft = (ViewStub) viewStubViewLeft;
        }
        View viewStubViewRight = findViewById(R.id.hwstepper_viewstub_right);
        if (viewStubViewRight instanceof ViewStub) {
            viewStubRight = (ViewStub) viewStubViewRight;
        }
        // ViewStub.inflate can be called only once, because the stub removes itself from the
        // hierarchy. These references point to the detached stubs afterwards.
        viewStubLeft.inflate();
        viewStubRight.inflate();
        View textLeft = findViewById(R.id.hwstepper_viewstub_left_text);
        View textRight = findViewById(R.id.hwstepper_viewstub_right_text);
        if (textLeft instanceof HwTextView) {
            textViewLeftWithIcon = (HwTextView) textLeft;
            applyTextSize(textViewLeftWithIcon);
            textViewLeftWithIcon.setOnClickListener(this);
            Drawable[] drawables = textViewLeftWithIcon.getCompoundDrawablesRelative();
            // The length check guards the index. Auto-mirroring lets the start drawable flip in
            // right-to-left layouts; the end drawable below is handled the same way.
            if (drawables.length > DRAWABLE_START && drawables[DRAWABLE_START] != null) {
                drawables[DRAWABLE_START].setAutoMirrored(true);
            }
        }
        if (textRight instanceof HwTextView) {
            textViewRightWithIcon = (HwTextView) textRight;
            applyTextSize(textViewRightWithIcon);
            textViewRightWithIcon.setOnClickListener(this);
            Drawable[] drawables = textViewRightWithIcon.getCompoundDrawablesRelative();
            if (drawables.length > DRAWABLE_END && drawables[DRAWABLE_END] != null) {
                drawables[DRAWABLE_END].setAutoMirrored(true);
            }
        }
    }

    private void initViews() {
        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (systemService instanceof LayoutInflater) {
            LayoutInflater inflater = (LayoutInflater) systemService;
            // spaciousStyle is read from the attributes before initViews runs, because it selects
            // the layout that is inflated here.
            int layout = spaciousStyle ? R.layout.hwstepper_spacious_layout : R.layout.hwstepper_layout;
            inflater.inflate(layout, this, true);
        }
        clickLayoutLeft = findViewById(R.id.hwstepper_lefttext_linearlayout);

        // setDefaultFocusHighlightEnabled exists only from API 26 (Android O), so it is guarded by
        // the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clickLayoutLeft.setDefaultFocusHighlightEnabled(false);
        }

        // The id is looked up by name in the application package. When it is found it replaces the
        // layout id on the left click layout; when it is 0 the layout id is kept.
        leftViewId = getContext().getResources()
            .getIdentifier("hwstepper_lefttext_linearlayout", "id", context.getPackageName());
        if (leftViewId != 0) {
            clickLayoutLeft.setId(leftViewId);
        }
        setFocusDrawable(clickLayoutLeft);

        clickLayoutRight = findViewById(R.id.hwstepper_righttext_linearlayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clickLayoutRight.setDefaultFocusHighlightEnabled(false);
        }
        setFocusDrawable(clickLayoutRight);
        // The stubs must be inflated before the text views are looked up; refreshPageViews returns
        // early while any of the four text views is null.
        inflateViewStubs();
        View textLeft = findViewById(R.id.hwstepper_textview_left);
        if (textLeft instanceof HwTextView) {
            textViewLeft = (HwTextView) textLeft;
            applyTextSize(textViewLeft);
            // Only the plain text views are limited to two lines.
            textViewLeft.setMaxLines(2);
            textViewLeft.setOnClickListener(this);
        }
        View textRight = findViewById(R.id.hwstepper_textview_right);
        if (textRight instanceof HwTextView) {
            textViewRight = (HwTextView) textRight;
            applyTextSize(textViewRight);
            textViewRight.setMaxLines(2);
            textViewRight.setOnClickListener(this);
        }
    }

    private boolean checkTextsValid() {
        if (leftGuideTexts == null || rightGuideTexts == null) {
            Log.w(TAG, "invalid texts: mLeftGuideTexts is null or mRightGuideTexts is null");
            return false;
        }

        // Both arrays must be non-empty and hold at least one entry per page. With pageCount 0,
        // any two non-empty arrays pass.
        if (leftGuideTexts.length == 0 || rightGuideTexts.length == 0
            || leftGuideTexts.length < pageCount || rightGuideTexts.length < pageCount) {
            Log.w(TAG, "invalid texts: mLeftGuideTexts.length = " + leftGuideTexts.length
                + ", mRightGuideTexts.length = " + rightGuideTexts.length + ", mPageCount = " + pageCount);
            return false;
        }

        return true;
    }

    private void refreshStepper() {
        textsValid = checkTextsValid();
        // The refresh always draws the views for position 0.
        refreshPageViews(0);
    }

    private void refreshPageViews(int position) {
        // All four text views are needed; if one is missing, visibility and text are left as they
        // are.
        if (textViewRight == null || textViewLeft == null || textViewRightWithIcon == null
            || textViewLeftWithIcon == null) {
            return;
        }

        // First page: plain left text (skip) and right text with icon, or plain right text when
        // there is only one page. Last page: left text with icon and plain right text (finish).
        // Middle pages: both texts with icons.
        if (position == 0) {
            if (pageCount <= 1) {
                textViewRight.setVisibility(View.VISIBLE);
                textViewRightWithIcon.setVisibility(View.GONE);
                textViewLeft.setVisibility(View.GONE);
                textViewLeftWithIcon.setVisibility(View.GONE);
                focusedRightView = textViewRight;
                refreshText(STEP_RIGHT, textViewRight, position);
            } else {
                textViewRightWithIcon.setVisibility(View.VISIBLE);
                textViewLeft.setVisibility(View.VISIBLE);
                textViewLeftWithIcon.setVisibility(View.GONE);
                textViewRight.setVisibility(View.GONE);
                focusedRightView = textViewRightWithIcon;
                refreshText(STEP_RIGHT, textViewRightWithIcon, position);
            }

            focusedLeftView = textViewLeft;
            refreshText(STEP_LEFT, textViewLeft, position);
        } else if (position == pageCount - 1) {
            textViewLeftWithIcon.setVisibility(View.VISIBLE);
            textViewRight.setVisibility(View.VISIBLE);
            textViewRightWithIcon.setVisibility(View.GONE);
            textViewLeft.setVisibility(View.GONE);
            focusedLeftView = textViewLeftWithIcon;
            focusedRightView = textViewRight;
            refreshText(STEP_LEFT, textViewLeftWithIcon, position);
            refreshText(STEP_RIGHT, textViewRight, position);
        } else {
            textViewLeftWithIcon.setVisibility(View.VISIBLE);
            textViewRightWithIcon.setVisibility(View.VISIBLE);
            textViewLeft.setVisibility(View.GONE);
            textViewRight.setVisibility(View.GONE);
            focusedLeftView = textViewLeftWithIcon;
            focusedRightView = textViewRightWithIcon;
            refreshText(STEP_LEFT, textViewLeftWithIcon, position);
            refreshText(STEP_RIGHT, textViewRightWithIcon, position);
        }
    }

    private void refreshText(int step, HwTextView textView, int position) {
        if (textView == null) {
            Log.w(TAG, "refreshText: textView is null");
            return;
        }

        // textsValid is tested first, so the arrays are never read when they are null.
        if (textsValid && position >= 0 && position < leftGuideTexts.length && position < rightGuideTexts.length) {
            CharSequence text = (step == STEP_LEFT) ? leftGuideTexts[position] : rightGuideTexts[position];
            textView.setText(text);
        }
    }

    private boolean validateTextArrays(CharSequence[] left, CharSequence[] right) {
        if (left == null || left.length == 0) {
            Log.w(TAG, "invalid texts: left texts is null or length is 0");
            return false;
        }

        if (right == null || right.length == 0) {
            Log.w(TAG, "invalid texts: right texts is null or length is 0");
            return false;
        }

        return true;
    }

    /**
     * Listener for stepper page changes.
     */
    public interface OnStepperChangeListener {
        /**
         * When the page is turned over, this method is called if the page is not end.
         *
         * @param prevPage The page before flipping.
         * @param nextPage The page to be turned to.
         */
        void onStepperNext(int prevPage, int nextPage);

        /**
         * When there is at least one page before the page turns over, this method is executed.
         *
         * @param prevPage Before the turn of the page.
         * @param nextPage The page to be turned to.
         */
        void onStepperPrevious(int prevPage, int nextPage);
    }

    /**
     * Listener for stepper finish and skip events.
     */
    public interface OnStepperFinishListener {
        /**
         * When the user clicks the button, if it's the last page, calls this method.
         */
        void onStepperFinish();

        /**
         * When the user clicks the button, if it is the first page, calls this method.
         */
        void onStepperSkip();
    }
}
