/*
 * Binds a PageNumberViewModel's page index and page count LiveData to two text views and to the
 * root layout's content description. Changes are recorded as bits in dirtyFlags: 1 for the index,
 * 2 for the count, 4 for a new view model and 8 for invalidateAll. executeBindings takes and
 * clears the flags under the lock, then refreshes only the views whose bits are set. The
 * constructor maps the views, clears their tags and calls invalidateAll, so the first pass fills
 * everything.
 */
package com.huawei.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.clicks.BR;
import app.binding.BindingAdapters;

import com.huawei.base.PageNumberViewModel;
import com.huawei.base.R;

public class PageIndexBindingImpl extends PageIndexBinding {
    // Included layouts
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes    = null;
    // Views with IDs
    @Nullable
    public static final SparseIntArray               viewsWithIds = new SparseIntArray();
    // Field IDs for binding
    private static final int    FIELD_INDEX_PAGENUMBER     = 0;
    private static final int    FIELD_INDEX_TOTALPAGES     = 1;
    // Number of views to map
    private static final int    NUM_FIELDS                 = 4;
    // Numbers of LiveData fields
    private static final int    NUM_LIVE_FIELDS            = 2;

    static {
        // The slash view is found by id and lands in bindings slot 3.
        viewsWithIds.put(R.id.slash, 3);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    // dirty flag
    public long dirtyFlags = -1L;

    public PageIndexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, NUM_FIELDS, includes, viewsWithIds));
    }

    public void setViewModel(@Nullable PageNumberViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 marks the view model as replaced, which every output mask includes.
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Binding execution
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared together under the lock, so a change arriving
            // mid-pass sets fresh bits for the next pass.
            this.dirtyFlags = 0L;
        }
        PageNumberViewModel viewModel = this.viewModel;
        // Mask 15 covers all four bits, so any change recomputes all three strings.
        long live = dirtyFlags & 15L;

        String pageNumberString = null;
        String totalPagesString = null;
        String contentDescription = null;

        if (live != 0L) {
            LiveData<Integer> data1 = null;
            LiveData<Integer> data = null;
            if (viewModel != null) {
                data1 = viewModel.getPageIndex();
                data = viewModel.getPageCount();
            }
            // Observe live data
            updateLiveDataRegistration(0, data1);
            // Registering again on each pass keeps slots 0 and 1 observing the current view
            // model's LiveData.
            updateLiveDataRegistration(1, data);

            Integer data1Value = null;
            Integer dataValue = null;
            if (data1 != null) {
                data1Value = data1.getValue();
            }
            if (data != null) {
                dataValue = data.getValue();
            }
            // safeUnbox turns null into 0, so with no view model the text reads "1" of "0".
            int safeData1Value = ViewDataBinding.safeUnbox(data1Value);
            totalPagesString = String.valueOf(ViewDataBinding.safeUnbox(dataValue));
            // The index is zero-based: index 2 of 5 shows "3", and the description is "3", then
            // the slash string, then "5".
            pageNumberString = String.valueOf(safeData1Value + 1);
            contentDescription = pageNumberString + rootLayout.getResources().getString(R.string.slash) + totalPagesString;
        }

        // Component status updates
        if ((dirtyFlags & 13L) != 0L) {
            // Mask 13 is bits 1, 4 and 8, so a change in the count alone does not touch the page
            // number text.
            BindingAdapters.setFormattedText(this.pageNumberText, pageNumberString);
        }
        // The content description follows any change; the SDK check passes on every level from 4
        // up.
        if ((live != 0L) && (ViewDataBinding.getBuildSdkInt() >= 4)) {
            this.rootLayout.setContentDescription(contentDescription);
        }
        if ((dirtyFlags & 14L) != 0L) {
            BindingAdapters.setFormattedText(this.totalPagesText, totalPagesString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough because masks 13, 14 and 15 all include it.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case FIELD_INDEX_PAGENUMBER:
            // Field index 0 is the page index LiveData and 1 is the page count, matching the
            // registration slots in executeBindings.
            return onPageNumberChanged((MutableLiveData<Integer>)object, fieldId);
        case FIELD_INDEX_TOTALPAGES:
            return onTotalPagesChanged((MutableLiveData<Integer>)object, fieldId);
        }
        return false;
    }

    public final boolean onPageNumberChanged(MutableLiveData<Integer> PageNumber, int fieldId) {
        // Only BR._all counts as a change; any other field id returns false and leaves the flags
        // unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onTotalPagesChanged(MutableLiveData<Integer> TotalPages, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PageNumberViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public PageIndexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 3 and 2 are passed as page number, slash and total pages; slot 0 is the root
        // layout.
        super(bindingComponent, root, NUM_LIVE_FIELDS
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        // The tags used to find views are cleared after mapping, and setRootTag then marks the
        // root view as bound.
        this.pageNumberText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.totalPagesText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
