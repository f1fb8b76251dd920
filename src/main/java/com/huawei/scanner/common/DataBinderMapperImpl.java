/*
 * Resolves Android data-binding requests for the one layout bound in this module, the bottom tools
 * bar item. A layout resource ID is first translated to a local code, and the view's tag is
 * checked before any binding is created. The two nested tables map tag strings and variable IDs in
 * the other direction. collectDependencies lists the base-adapter mapper and the base package's
 * mapper.
 */
package com.huawei.scanner.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.scanner.common.databinding.ItemBottomToolsBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户端们自定义公共资源映射类
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This local code must be positive, because getDataBinder treats 0, the SparseIntArray default
   * for a missing key, as a layout it does not handle.
   */
  private static final int LAYOUT_ITEMBOTTOMTOOLSBAR = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_tools_bar, LAYOUT_ITEMBOTTOMTOOLSBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown layout IDs map to 0 and fall through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout handled here must carry its tag; a missing tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMBOTTOMTOOLSBAR: {
          // The tag must match exactly, so a tag of "layout/other_0" throws
          // IllegalArgumentException and nothing falls back.
          if("layout/item_bottom_tools_bar_0".equals(tag)) {
            return new ItemBottomToolsBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_tools_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag check: a known tag gives the layout resource ID, and an
    // unknown tag gives 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An ID missing from the table gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null. No binding is built on this path, and only an untagged
    // first view of a known layout throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.huawei.base.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * The table is keyed by the BR constants, so a new BR field needs a matching put here before
     * convertBrIdToString can name it.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.isShowLine, "isShowLine");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.text, "text");
      sKeys.put(BR.viewModel, "viewModel");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * The key must equal the tag string that getDataBinder checks.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/item_bottom_tools_bar_0", R.layout.item_bottom_tools_bar);
    }

    private InnerLayoutIdLookup() {}
  }
}
