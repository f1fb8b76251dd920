/*
 * Maps layout resource ids and view tags to data-binding classes for two full-screen translation
 * layouts, and names the binding variables they use. getDataBinder first turns the resource id
 * into a local constant through layoutIdMap, then checks the root view's tag before building the
 * matching binding. The tag lookup, the variable-name table and the dependency list answer the
 * data-binding library's other lookups.
 */
package com.huawei.ixbeto.translatemodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import com.huawei.ixbeto.translatemodule.databinding.FragmentFullScreenLanguageSelectorBindingImpl;
import com.huawei.ixbeto.translatemodule.databinding.FragmentFullScreenTranslateShortcutBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for unknown keys, which
     * getDataBinder treats as a layout it does not handle.
     */
    private static final int LAYOUT_FRAGMENTFULLSCREENLANGUAGESELECTOR = 1;

    private static final int LAYOUT_FRAGMENTFULLSCREENTRANSLATESHORTCUTBAR = 2;

    public static final SparseIntArray layoutIdMap = new SparseIntArray(2);

    static {
        layoutIdMap.put(R.layout.fragment_full_screen_language_selector, LAYOUT_FRAGMENTFULLSCREENLANGUAGESELECTOR);
        layoutIdMap.put(R.layout.fragment_full_screen_translate_shortcut_bar, LAYOUT_FRAGMENTFULLSCREENTRANSLATESHORTCUTBAR);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // Unknown layout ids give 0 here and lead to the null at the end.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTFULLSCREENLANGUAGESELECTOR: {
                    // The tag must name the layout and carry the "_0" suffix; a matching layout id
                    // with any other tag fails instead of returning a binding of the wrong type.
                    if ("layout/fragment_full_screen_language_selector_0".equals(tag)) {
                        return new FragmentFullScreenLanguageSelectorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_full_screen_language_selector is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFULLSCREENTRANSLATESHORTCUTBAR: {
                    if ("layout/fragment_full_screen_translate_shortcut_bar_0".equals(tag)) {
                        return new FragmentFullScreenTranslateShortcutBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_full_screen_translate_shortcut_bar is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // Neither layout is bound from several root views, so after checking the first view's tag
        // this overload returns null in every case.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for a null or unknown tag; "layout/fragment_full_screen_language_selector_0"
        // maps back to its R.layout id.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutIdByTag.get(tag);
        return tmpVal != null ? tmpVal : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id outside 0 to 3.
        String tmpVal = BrIdNames.namesById.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Four mappers from other packages are returned, matching the initial capacity.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.base.DataBinderMapperImpl());
        result.add(new com.huawei.ixbeto.sheetuikit.DataBinderMapperImpl());
        result.add(new com.huawei.scanner.common.DataBinderMapperImpl());
        return result;
    }

    public static class BrIdNames {
        public static final SparseArray<String> namesById = new SparseArray<String>(4);

        static {
            // Ids run in sorted name order, starting with "_all" at 0.
            namesById.put(0, "_all");
            namesById.put(1, "item");
            namesById.put(2, "languageSelectorViewModel");
            namesById.put(3, "shortcutBarViewModel");
        }
    }

    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(2);

        static {
            // Each tag here is the one getDataBinder accepts for that layout, so the two lookups
            // stay consistent.
            layoutIdByTag.put("layout/fragment_full_screen_language_selector_0", R.layout.fragment_full_screen_language_selector);
            layoutIdByTag.put("layout/fragment_full_screen_translate_shortcut_bar_0", R.layout.fragment_full_screen_translate_shortcut_bar);
        }
    }
}
