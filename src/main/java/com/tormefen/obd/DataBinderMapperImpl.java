/*
 * Turns a layout resource id and an inflated root view into the binding class for one of five
 * activity layouts. getDataBinder first maps the resource id to a private index from 1 to 5. It
 * then checks the root's tag against the single tag string that layout accepts before building the
 * binding. getLayoutId maps a tag string back to a resource id, and convertBrIdToString maps BR
 * ids back to names. collectDependencies returns the library's base adapters mapper so that its
 * bindings are searched as well.
 */
package com.tormefen.obd;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.tormefen.obd.databinding.ActivityHomeBindingImpl;
import com.tormefen.obd.databinding.ActivityLanguageDownloadBindingImpl;
import com.tormefen.obd.databinding.ActivityLoginBindingImpl;
import com.tormefen.obd.databinding.ActivitySeatSelectBindingImpl;
import com.tormefen.obd.databinding.ActivityThankYouBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout isn't handled here.
   */
  private static final int LAYOUT_ACTIVITYHOME = 1;

  private static final int LAYOUT_ACTIVITYLANGUAGEDOWNLOAD = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYSEATSELECT = 4;

  private static final int LAYOUT_ACTIVITYTHANKYOU = 5;

  /**
   * Maps each R.layout id to its index above; sized for its five entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormefen.obd.R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormefen.obd.R.layout.activity_language_download, LAYOUT_ACTIVITYLANGUAGEDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormefen.obd.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormefen.obd.R.layout.activity_seat_select, LAYOUT_ACTIVITYSEATSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tormefen.obd.R.layout.activity_thank_you, LAYOUT_ACTIVITYTHANKYOU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not in the table this is 0, the check fails and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Only the tag tells which layout variant was inflated, so a known layout whose root has no
      // tag can't be matched and fails here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOME: {
          // Only the _0 tag is accepted: for example, an activity_home root tagged
          // "layout/activity_home_1" throws rather than getting a binding built for the wrong
          // views.
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGEDOWNLOAD: {
          if ("layout/activity_language_download_0".equals(tag)) {
            return new ActivityLanguageDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_download is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEATSELECT: {
          if ("layout/activity_seat_select_0".equals(tag)) {
            return new ActivitySeatSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_seat_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHANKYOU: {
          if ("layout/activity_thank_you_0".equals(tag)) {
            return new ActivityThankYouBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_thank_you is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // None of the five layouts has several root views, so there are no cases, and a known layout
      // with a tagged first view still returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers can't tell the two apart.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_login_0" gives R.layout.activity_login; the null check is
    // needed because HashMap.get returns null for an unknown key, which can't be unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only 0 and 1 are present; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's mapper for base adapters, so its bindings are looked up as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so the table is built only when convertBrIdToString first touches it, by
   * Java's lazy class initialisation.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "loginviewmodel");
    }
  }

  /**
   * Built lazily in the same way, on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_home_0", com.tormefen.obd.R.layout.activity_home);
      sKeys.put("layout/activity_language_download_0", com.tormefen.obd.R.layout.activity_language_download);
      sKeys.put("layout/activity_login_0", com.tormefen.obd.R.layout.activity_login);
      sKeys.put("layout/activity_seat_select_0", com.tormefen.obd.R.layout.activity_seat_select);
      sKeys.put("layout/activity_thank_you_0", com.tormefen.obd.R.layout.activity_thank_you);
    }
  }
}
