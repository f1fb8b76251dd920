package com.huawei.ixbeto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.ixbeto.databinding.FragmentShortcurBarBindingImpl;
import com.huawei.ixbeto.databinding.LayoutFragmentSelectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app package's data binding mapper, as the data binding compiler makes it: its bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    static final int LAYOUT_LAYOUTFRAGMENTSELECTION = 1;
    static final int LAYOUT_FRAGMENTSHORTCURBAR = 2;

    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.layout_fragment_selection, LAYOUT_LAYOUTFRAGMENTSELECTION);
        layoutIds.put(R.layout.fragment_shortcur_bar, LAYOUT_FRAGMENTSHORTCURBAR);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            case LAYOUT_LAYOUTFRAGMENTSELECTION: {
                if ("layout/layout_fragment_selection_0".equals(tag)) {
                    return new LayoutFragmentSelectionBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_fragment_selection is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTSHORTCURBAR: {
                if ("layout/fragment_shortcur_bar_0".equals(tag)) {
                    return new FragmentShortcurBarBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_shortcur_bar is invalid. Received: " + tag);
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
            // The binding's setVariable takes the view model under id 4.
            brIdNames.put(0, "_all");
            brIdNames.put(4, "viewModel");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(2);

        static {
            layoutIdMap.put("layout/layout_fragment_selection_0", R.layout.layout_fragment_selection);
            layoutIdMap.put("layout/fragment_shortcur_bar_0", R.layout.fragment_shortcur_bar);
        }
    }
}
