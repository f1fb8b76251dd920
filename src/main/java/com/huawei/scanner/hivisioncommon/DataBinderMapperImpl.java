/*
 * Maps this module's one bound layout, the select alert dialog item, to its binding class and
 * translates binding variable ids and layout tags in both directions. The data binding runtime
 * asks this mapper for a binding by layout resource id, and the mapper checks the root view's tag
 * before building the binding. The nested lookup tables give name-to-id and id-to-name
 * translation. Mappers for other modules are listed as dependencies so that their layouts can also
 * be resolved.
 */
package com.huawei.scanner.hivisioncommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.scanner.hivisioncommon.databinding.ItemLayoutSelectAlertDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the layouts of this module to their data binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local index for the dialog item layout; it must be nonzero, because a missing key in the
     * lookup below reads as 0.
     */
    private static final int LAYOUT_ITEMLAYOUTSELECTALERTDIALOG = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        // Maps the shared resource id to the local index that getDataBinder switches on.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_select_alert_dialog, LAYOUT_ITEMLAYOUTSELECTALERTDIALOG);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns the mappers for the base adapters library and two other modules, so layouts and
        // variables declared there can also be resolved.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.base.DataBinderMapperImpl());
        result.add(new com.huawei.scanner.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Unknown ids give null, because SparseArray.get has no default here.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ITEMLAYOUTSELECTALERTDIALOG: {
                    if ("layout/item_layout_select_alert_dialog_0".equals(tag)) {
                        return new ItemLayoutSelectAlertDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_layout_select_alert_dialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Both a null tag and an unknown tag give 0, the value callers treat as "no layout".
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class InnerBrLookup {
        /**
         * Indexes must match the constants in BR, since convertBrIdToString reads a name by its
         * numeric id.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "isShowLine");
            sKeys.put(2, "item");
            sKeys.put(3, "text");
            sKeys.put(4, "viewModel");
        }

        private InnerBrLookup() {
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Reverse of the tag check in getDataBinder: maps the expected root tag back to the layout
         * resource id.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/item_layout_select_alert_dialog_0", R.layout.item_layout_select_alert_dialog);
        }

        private InnerLayoutIdLookup() {
        }
    }
}
