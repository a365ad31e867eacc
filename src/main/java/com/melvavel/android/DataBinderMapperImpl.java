/*
 * Maps layout resource ids to generated binding classes for two layouts, each with a portrait and
 * a landscape variant. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a local code, and the
 * root view's tag string then picks the variant's binding class. getLayoutId runs the other way,
 * from tag to resource id, and convertBrIdToString turns variable id 0 into "_all".
 * collectDependencies adds the data-binding library's own mapper.
 */
package com.melvavel.android;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.melvavel.android.databinding.MiFragmentSimpleSlideBindingImpl;
import com.melvavel.android.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.melvavel.android.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.melvavel.android.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MIFRAGMENTSIMPLESLIDE = 1;

  private static final int LAYOUT_MIFRAGMENTSIMPLESLIDESCROLLABLE = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local codes start at 1 and the callers
   * test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mi_fragment_simple_slide, LAYOUT_MIFRAGMENTSIMPLESLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mi_fragment_simple_slide_scrollable, LAYOUT_MIFRAGMENTSIMPLESLIDESCROLLABLE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's base mapper is listed so its layouts and variables resolve alongside this
    // module's.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for any id but 0, the only key stored.
    return InnerBrLookup.sKeys.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout not in this module gives 0, and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names folder and layout; for example, "layout-land/mi_fragment_simple_slide_0"
      // selects MiFragmentSimpleSlideBindingLandImpl, while "layout/mi_fragment_simple_slide_0"
      // selects the portrait class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MIFRAGMENTSIMPLESLIDE: {
          if("layout-land/mi_fragment_simple_slide_0".equals(tag)) {
            return new MiFragmentSimpleSlideBindingLandImpl(bindingComponent, view);
          }
          if("layout/mi_fragment_simple_slide_0".equals(tag)) {
            return new MiFragmentSimpleSlideBindingImpl(bindingComponent, view);
          }
          // A known layout whose tag matches neither variant throws instead of returning null.
          throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
        }
        case  LAYOUT_MIFRAGMENTSIMPLESLIDESCROLLABLE: {
          if("layout-land/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
            return new MiFragmentSimpleSlideScrollableBindingLandImpl(bindingComponent, view);
          }
          if("layout/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
            return new MiFragmentSimpleSlideScrollableBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same result as a tag not in the table.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // For multi-root views this mapper binds nothing: it returns null, or throws when a known
    // layout's first view has no tag.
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

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // The only variable registered is _all at id 0.
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // Both variant tags map to one resource id, so getLayoutId gives
      // R.layout.mi_fragment_simple_slide for the land tag and the portrait tag alike.
      sKeys.put("layout-land/mi_fragment_simple_slide_0", com.melvavel.android.R.layout.mi_fragment_simple_slide);
      sKeys.put("layout/mi_fragment_simple_slide_0", com.melvavel.android.R.layout.mi_fragment_simple_slide);
      sKeys.put("layout-land/mi_fragment_simple_slide_scrollable_0", com.melvavel.android.R.layout.mi_fragment_simple_slide_scrollable);
      sKeys.put("layout/mi_fragment_simple_slide_scrollable_0", com.melvavel.android.R.layout.mi_fragment_simple_slide_scrollable);
    }
  }
}
