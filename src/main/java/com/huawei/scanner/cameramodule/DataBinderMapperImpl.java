/*
 * Connects this module's two data-binding layouts to their generated binding classes.
 * INTERNAL_LAYOUT_ID_LOOKUP first turns a layout resource id into a local constant, then the root
 * view's tag is checked before the matching binding is built. The inner tables map variable ids to
 * names and layout tags back to resource ids, and collectDependencies adds the mappers of the
 * modules this one relies on.
 */
package com.huawei.scanner.cameramodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.scanner.cameramodule.databinding.FragmentCameraPreviewBindingImpl;
import com.huawei.scanner.cameramodule.databinding.FragmentFlashLightBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTCAMERAPREVIEW = 1;
    private static final int LAYOUT_FRAGMENTFLASHLIGHT = 2;
    /**
     * Missing keys read back as 0, which is why the local constants start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_preview, LAYOUT_FRAGMENTCAMERAPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_flash_light, LAYOUT_FRAGMENTFLASHLIGHT);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.base.DataBinderMapperImpl());
        result.add(new com.huawei.scanner.common.DataBinderMapperImpl());
        result.add(new com.huawei.scanner.hivisioncommon.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // An id outside 0 to 4 is not in the table and yields null.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Layouts belonging to other modules map to 0 and fall through to return null below.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (localizedLayoutId == LAYOUT_FRAGMENTCAMERAPREVIEW) {
                // Only the exact tag string is accepted; any other non-null tag, even one naming
                // the same layout with another suffix, throws.
                if ("layout/fragment_camera_preview_0".equals(tag)) {
                    return new FragmentCameraPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_preview is invalid. Received: " + tag);
            } else if (localizedLayoutId == LAYOUT_FRAGMENTFLASHLIGHT) {
                if ("layout/fragment_flash_light_0".equals(tag)) {
                    return new FragmentFlashLightBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_flash_light is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer layoutId;
        // A null or unknown tag returns 0, the same value the layout lookup uses for missing
        // entries.
        if (tag == null || (layoutId = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // For a known layout this multi-view variant builds no binding: a tagged first view yields
        // null and an untagged one throws.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    public static class InnerBrLookup {
        /**
         * Index order matches the constants in BR, so convertBrIdToString(4) returns "viewModel".
         */
        public static final SparseArray<String> sKeys = new SparseArray<>(5);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "isShowLine");
            sKeys.put(2, "item");
            sKeys.put(3, "text");
            sKeys.put(4, "viewModel");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Reverse of the tag checks in getDataBinder: each tag string maps to the resource id that
         * INTERNAL_LAYOUT_ID_LOOKUP accepts.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<>(2);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/fragment_camera_preview_0", R.layout.fragment_camera_preview);
            sKeys.put("layout/fragment_flash_light_0", R.layout.fragment_flash_light);
        }
    }
}
