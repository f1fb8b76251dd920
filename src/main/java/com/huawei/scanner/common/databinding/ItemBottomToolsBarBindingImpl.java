/*
 * Keeps the bottom-bar item views in step with the five LiveData of a BottomTabState: icon
 * resource id, tab text resource id, clickable, selected and alpha. They drive the root
 * LinearLayout, an AppCompatImageView and the TextView. Every change only sets a bit in
 * mDirtyFlags. Bits 0x1 to 0x10 come from the LiveData callbacks through onFieldChange, 0x20 comes
 * from setItem and 0x40 from invalidateAll. executeBindings takes and clears those bits, then
 * re-reads, re-registers and applies only the values whose bit, or the item or full-refresh bit,
 * is set. Synchronizing on this guards mDirtyFlags between observer callbacks, setters and the
 * rebind pass.
 */
package com.huawei.scanner.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.base.binding.TextViewBindingAdapters;

import app.ui.tab.BottomTabState;
import app.ui.tab.TabBindingAdapters;

import androidx.databinding.DataBindingComponent;

import com.huawei.scanner.common.BR;

public class ItemBottomToolsBarBindingImpl extends ItemBottomToolsBarBinding {

    /**
     * With no included layouts and no id-only views, mapBindings finds views only through their
     * binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ItemBottomToolsBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the mapped view array: index 0 is the root LinearLayout, 1 the image
        // view and 2 the TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemBottomToolsBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local field slots match ids 0 to 4 used both in onFieldChange and in
        // updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to locate this view; the same is done for
        // the other two views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.textView.setTag(null);
        // Stores this binding on the root view so later lookups on that view return it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes all five values to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, but 0x40 is part of every mask in executeBindings,
            // so every read and every view update still runs.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts, including the initial -1.
            return mDirtyFlags != 0;
        }
        
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.item belongs to this layout; any other id returns false so the caller knows the
        // variable was not applied.
        if (BR.item == variableId) {
            setItem((BottomTabState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable BottomTabState Item) {
        this.mItem = Item;
        synchronized (this) {
            // 0x20 is in every per-field mask, so a new item re-reads and re-registers all five
            // LiveData, including a null item.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.item);
        // Schedules executeBindings rather than updating views immediately, so several setter
        // calls collapse into one pass.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; a true result makes the
        // base class request a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemIconResIdData((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeItemTabTextData((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeItemClickable((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeItemIsSelectedData((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeItemAlpha((MutableLiveData<Float>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemIconResIdData(MutableLiveData<Integer> itemIconResIdData, int fieldId) {
        // LiveData observers report BR._all. Only then is the bit set, and any other fieldId
        // returns false, so no rebind follows. The four handlers below follow the same rule.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTabTextData(MutableLiveData<Integer> itemTabTextData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemClickable(MutableLiveData<Boolean> itemClickable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemIsSelectedData(LiveData<Boolean> itemIsSelectedData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemAlpha(MutableLiveData<Float> itemAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change arriving while views update
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemIconResIdDataGet = 0;
        boolean itemClickableGet = false;
        float itemAlphaGet = 0.0f;
        int itemTabTextDataGet = 0;
        BottomTabState Item = mItem;
        Boolean itemIsSelectedDataGet = null;
        boolean itemIsSelectedDataUnboxed = false;

        // 0x7f covers all seven bits; each block inside tests its own bit together with 0x20 and
        // 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is 0x1 (icon), 0x20 (item) and 0x40 (full refresh). For example, when only the
            // icon LiveData emits, dirtyFlags is 0x1 and only this block and setIconResId run.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read item.iconResIdData
                    LiveData<Integer> itemIconResIdData = null;
                    if (Item != null) {
                        itemIconResIdData = Item.getIconResIdData();
                    }
                    // Re-registering moves the observer slot to the current item's LiveData;
                    // passing null when the item is null detaches slot 0.
                    updateLiveDataRegistration(0, itemIconResIdData);


                    if (itemIconResIdData != null) {
                        // read item.iconResIdData.getValue()
                        itemIconResIdDataGet = ViewDataBinding.safeUnbox(itemIconResIdData.getValue());
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read item.tabTextData
                    LiveData<Integer> itemTabTextData = null;
                    if (Item != null) {
                        itemTabTextData = Item.getTabTextData();
                    }
                    // Slot 1 follows the text LiveData in the same way; a null item or an unset
                    // value leaves the id at 0.
                    updateLiveDataRegistration(1, itemTabTextData);


                    if (itemTabTextData != null) {
                        // read item.tabTextData.getValue()
                        itemTabTextDataGet = ViewDataBinding.safeUnbox(itemTabTextData.getValue());
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    // read item.clickable
                    LiveData<Boolean> itemClickable = null;
                    if (Item != null) {
                        itemClickable = Item.getClickable();
                    }
                    updateLiveDataRegistration(2, itemClickable);


                    if (itemClickable != null) {
                        // read item.clickable.getValue()
                        itemClickableGet = ViewDataBinding.safeUnbox(itemClickable.getValue());
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // read item.isSelectedData
                    LiveData<Boolean> itemIsSelectedData = null;
                    if (Item != null) {
                        itemIsSelectedData = Item.getIsSelectedData();
                    }
                    updateLiveDataRegistration(3, itemIsSelectedData);


                    if (itemIsSelectedData != null) {
                        // read item.isSelectedData.getValue()
                        itemIsSelectedDataGet = itemIsSelectedData.getValue();
                    }
                    itemIsSelectedDataUnboxed = ViewDataBinding.safeUnbox(itemIsSelectedDataGet);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    // read item.alpha
                    LiveData<Float> itemAlpha = null;
                    if (Item != null) {
                        itemAlpha = Item.getAlpha();
                    }
                    updateLiveDataRegistration(4, itemAlpha);


                    if (itemAlpha != null) {
                        // read item.alpha.getValue()
                        itemAlphaGet = ViewDataBinding.safeUnbox(itemAlpha.getValue());
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x64L) != 0) {

                // Applied only when the clickable bit, the item bit or the full-refresh bit is
                // set, mirroring the read mask 0x64 above.
                this.mboundView0.setClickable(itemClickableGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // setAlpha on a view exists from API level 11. An unset alpha gives 0.0f, which makes
            // the root fully transparent.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(itemAlphaGet);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

                TabBindingAdapters.setIconResId(this.mboundView1, itemIconResIdDataGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

                TabBindingAdapters.setIconSelected(this.mboundView1, itemIsSelectedDataGet);
                TabBindingAdapters.setTextSelected(this.textView, itemIsSelectedDataGet);
                // Both the image and the text receive the selected state, so the icon and label
                // always switch together.
                TextViewBindingAdapters.setSelectedState(this.textView, itemIsSelectedDataUnboxed);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The int goes to setText(int), so the value is read as a string resource id, not
            // shown as a number.
            this.textView.setText(itemTabTextDataGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.iconResIdData
        flag 1 (0x2L): item.tabTextData
        flag 2 (0x4L): item.clickable
        flag 3 (0x8L): item.isSelectedData
        flag 4 (0x10L): item.alpha
        flag 5 (0x20L): item
        flag 6 (0x40L): null
    flag mapping end*/
}
