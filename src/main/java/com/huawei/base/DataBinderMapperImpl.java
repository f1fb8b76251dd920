/*
 * Maps layout resource ids and tag strings to data-binding classes for the single layout in the
 * table, page_index. The layoutIds table turns a resource id into a local constant. getDataBinder
 * switches on that constant, checks the root view's tag and builds a PageIndexBindingImpl.
 * getLayoutId goes the other way, from a tag to a resource id through LayoutIds, and
 * convertBrIdToString names binding variable ids through BrIds. collectDependencies gives the
 * framework the base adapters mapper as a further mapper.
 */
package com.huawei.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.base.databinding.PageIndexBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static final int LAYOUT_PAGE_INDEX = 1;
    public static final SparseIntArray      layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.page_index, LAYOUT_PAGE_INDEX);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id it does not hold, so any layout not in the table
        // falls through to null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            case LAYOUT_PAGE_INDEX: {
                // The tag must match exactly; a tag such as "layout-land/page_index_0" throws
                // instead of returning null.
                if ("layout/page_index_0".equals(tag)) {
                    return new PageIndexBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for page_index is invalid. Received: " + tag);
            }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the presence of the first view's tag is checked; after that check every path
            // returns null.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag maps to 0, the same not-found value the layoutIds lookup gives.
        Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIds.brIdNames.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class BrIds {
        public static final SparseArray<String> brIdNames = new SparseArray<String>(2);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "viewModel");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(1);

        static {
            layoutIdMap.put("layout/page_index_0", R.layout.page_index);
        }
    }
}
