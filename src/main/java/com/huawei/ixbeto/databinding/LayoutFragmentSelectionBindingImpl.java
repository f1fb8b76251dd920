/*
 * Concrete binding for the selection layout. The constructor has mapBindings collect the inflated
 * views into a 21-slot array using viewIdsMap, casts each slot into the base constructor, and
 * calls invalidateAll so a first binding pass is queued. setViewModel and invalidateAll set bits
 * in dirtyFlags and request a rebind; executeBindings later takes and clears the flags and, when
 * either of the two low bits is set, pushes the view model's background bitmap onto gestureImage
 * through ImmersiveBindingAdapter. Every method that reads or writes dirtyFlags does so under
 * synchronized(this).
 */
package com.huawei.ixbeto.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.ixbeto.R;
import app.immersive.binding.ImmersiveBindingAdapter;
import com.huawei.ixbeto.immersive.view.ImmersiveGestureImageView;
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel;
import com.huawei.scanner.basicmodule.activity.crop.customview.CropImageView;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class LayoutFragmentSelectionBindingImpl extends LayoutFragmentSelectionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills, each the slot that the
     * constructor hands to the field of that name. Every index must stay below the array size of
     * 21 passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray viewIdsMap = new SparseIntArray();
    // Maps view ids of the layout to their index in the bindings array
    static {
        viewIdsMap.put(R.id.gesture_image, 1);
        viewIdsMap.put(R.id.second_relative_layout, 7);
        viewIdsMap.put(R.id.first_frame, 4);
        viewIdsMap.put(R.id.second_frame, 5);
        viewIdsMap.put(R.id.third_frame, 9);
        viewIdsMap.put(R.id.third_relative_layout, 3);
        viewIdsMap.put(R.id.fourth_image, 11);
        viewIdsMap.put(R.id.fourth_frame, 6);
        viewIdsMap.put(R.id.third_image, 12);
        viewIdsMap.put(R.id.crop_image, 15);
        viewIdsMap.put(R.id.first_image, 10);
        viewIdsMap.put(R.id.first_relative_layout, 20);
        viewIdsMap.put(R.id.second_image, 13);
        viewIdsMap.put(R.id.fourth_relative_layout, 16);
        viewIdsMap.put(R.id.linear_container, 2);
        viewIdsMap.put(R.id.bubble_layout, 17);
        // The fouth_image id fills slot 8, which the constructor passes as fifthImage.
        viewIdsMap.put(R.id.fouth_image, 8);
        viewIdsMap.put(R.id.fifth_relative_layout, 14);
        viewIdsMap.put(R.id.full_screen_screenshot, 19);
    }

    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Bit 0 is set by setViewModel and bit 1 by invalidateAll; executeBindings acts on either
     * through the 0x3 mask. The constructor's invalidateAll replaces this initial all-ones value
     * with 2.
     */
    public long dirtyFlags = -1L;

    public LayoutFragmentSelectionBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // mapBindings must be given at least 21 slots because viewIdsMap uses indices up to 20.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 21, includes, viewIdsMap));
    }

    public LayoutFragmentSelectionBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Each cast must match the widget type in the layout, or construction fails with
        // ClassCastException.
        super(bindingComponent, view, 0, (FrameLayout) array[4], (FrameLayout) array[5], (FrameLayout) array[9], (RelativeLayout) array[20], (FrameLayout) array[6], (ImageView) array[10], (ImmersiveGestureImageView) array[1], (ImageView) array[13], (CropImageView) array[15], (RelativeLayout) array[7], (RelativeLayout) array[3], (ImageView) array[12], (RelativeLayout) array[16], (LinearLayout) array[2], (HwBubbleLayout) array[17], (HwButton) array[19], (HwTextView) array[18], (ImageView) array[11], (RelativeLayout) array[14], (ImageView) array[8]);
        this.gestureImage.setTag((Object) null);
        this.rootLayout = (RelativeLayout) array[0];
        this.rootLayout.setTag((Object) null);
        // Stores this binding on the root view so DataBindingUtil can find it from the view.
        this.setRootTag(view);
        // Queues the first pass; with no view model yet, that pass binds a null bitmap.
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable final SelectionFragmentViewModel selectionFragmentViewModel) {
        this.viewModel = selectionFragmentViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Uses variable id 4, the same id setVariable routes to this method.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear in one locked step, so a setter that runs during binding sets its
            // bit afresh and leads to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SelectionFragmentViewModel viewModel = this.viewModel;
        Bitmap backgroundBitmap = null;
        // Example: right after construction dirtyFlags is 2, so dirty is 2 and the adapter runs;
        // after setViewModel it is 1, giving the same result.
        final long dirty = dirtyFlags & 0x3L;
        // With a null view model the bitmap stays null and is still passed to the adapter below.
        if (dirty != 0L && viewModel != null) {
            backgroundBitmap = viewModel.getBackgroundBitmap();
        }
        if (dirty != 0L) {
            ImmersiveBindingAdapter.setBackgroundBitmap(this.gestureImage, backgroundBitmap);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bit 0 is replaced by bit 1; both lead to the
            // same work in executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so no change ever needs a
        // rebind from here.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object viewModel) {
        final boolean bound = true;
        boolean result;
        // Only variable id 4 is accepted; any other id returns false. A value of the wrong type
        // throws ClassCastException in the cast.
        if (4 == variableId) {
            this.setViewModel((SelectionFragmentViewModel) viewModel);
            result = bound;
        } else {
            result = false;
        }
        return result;
    }
}
