/*
 * Resolves data-binding classes for seven activity layouts in both directions. getDataBinder turns
 * a layout resource id into a local constant from 1 to 7 through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then requires the root view's tag to equal "layout/<layout name>_0" before it constructs the
 * matching binding. getLayoutId maps such a tag back to the resource id through
 * InnerLayoutIdLookup, so adding a layout needs an entry in both tables plus a switch case.
 * convertBrIdToString names binding variable ids, and collectDependencies returns the
 * base-adapters library mapper as the only dependency.
 */
package com.ixsato.lite;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsato.lite.databinding.ActivityMonitoringEnrollmentBindingImpl;
import com.ixsato.lite.databinding.ActivityMonitoringEnrollmentPurchaseBindingImpl;
import com.ixsato.lite.databinding.ActivitySelectCountryBindingImpl;
import com.ixsato.lite.databinding.ActivitySettingsEditUserBindingImpl;
import com.ixsato.lite.databinding.ActivitySetupChooseOptionBindingImpl;
import com.ixsato.lite.databinding.ActivitySetupChoosePendantBindingImpl;
import com.ixsato.lite.databinding.ActivitySetupPhoneEntryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, and 0 is used
   * below to mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYMONITORINGENROLLMENT = 1;

  private static final int LAYOUT_ACTIVITYMONITORINGENROLLMENTPURCHASE = 2;

  private static final int LAYOUT_ACTIVITYSELECTCOUNTRY = 3;

  private static final int LAYOUT_ACTIVITYSETTINGSEDITUSER = 4;

  private static final int LAYOUT_ACTIVITYSETUPCHOOSEOPTION = 5;

  private static final int LAYOUT_ACTIVITYSETUPCHOOSEPENDANT = 6;

  private static final int LAYOUT_ACTIVITYSETUPPHONEENTRY = 7;

  /**
   * Keys are R.layout resource ids and values are the local constants above; the capacity of 7
   * matches the seven entries filled in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_monitoring_enrollment, LAYOUT_ACTIVITYMONITORINGENROLLMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_monitoring_enrollment_purchase, LAYOUT_ACTIVITYMONITORINGENROLLMENTPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_country, LAYOUT_ACTIVITYSELECTCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings_edit_user, LAYOUT_ACTIVITYSETTINGSEDITUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup_choose_option, LAYOUT_ACTIVITYSETUPCHOOSEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup_choose_pendant, LAYOUT_ACTIVITYSETUPCHOOSEPENDANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup_phone_entry, LAYOUT_ACTIVITYSETUPPHONEENTRY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_select_country yields 3, so the tag must be
    // "layout/activity_select_country_0" to get an ActivitySelectCountryBindingImpl. Any other tag
    // throws IllegalArgumentException, and an unlisted layout id yields 0 and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout listed here, a missing tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMONITORINGENROLLMENT: {
          if ("layout/activity_monitoring_enrollment_0".equals(tag)) {
            return new ActivityMonitoringEnrollmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_monitoring_enrollment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMONITORINGENROLLMENTPURCHASE: {
          if ("layout/activity_monitoring_enrollment_purchase_0".equals(tag)) {
            return new ActivityMonitoringEnrollmentPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_monitoring_enrollment_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCOUNTRY: {
          if ("layout/activity_select_country_0".equals(tag)) {
            return new ActivitySelectCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_country is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGSEDITUSER: {
          if ("layout/activity_settings_edit_user_0".equals(tag)) {
            return new ActivitySettingsEditUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings_edit_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUPCHOOSEOPTION: {
          if ("layout/activity_setup_choose_option_0".equals(tag)) {
            return new ActivitySetupChooseOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_choose_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUPCHOOSEPENDANT: {
          if ("layout/activity_setup_choose_pendant_0".equals(tag)) {
            return new ActivitySetupChoosePendantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_choose_pendant is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUPPHONEENTRY: {
          if ("layout/activity_setup_phone_entry_0".equals(tag)) {
            return new ActivitySetupPhoneEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_phone_entry is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, because every listed id
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so indexing views[0] below cannot go out
    // of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a listed layout with a tagged first view this overload
      // still returns null; only the null-tag check can throw.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag, so callers cannot tell the
    // two apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored resource id; a tag that is not one of the seven keys gets null from the
    // map and so returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so this returns "_all" for 0 and null for any other id, because
    // SparseArray.get yields null for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holding the table in a nested class means it is built only when that class is first used, on
     * the first convertBrIdToString call.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the root-view tag strings checked in getDataBinder, and values are R.layout ids, so
     * this table is the inverse of INTERNAL_LAYOUT_ID_LOOKUP combined with the switch.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_monitoring_enrollment_0", com.ixsato.lite.R.layout.activity_monitoring_enrollment);
      sKeys.put("layout/activity_monitoring_enrollment_purchase_0", com.ixsato.lite.R.layout.activity_monitoring_enrollment_purchase);
      sKeys.put("layout/activity_select_country_0", com.ixsato.lite.R.layout.activity_select_country);
      sKeys.put("layout/activity_settings_edit_user_0", com.ixsato.lite.R.layout.activity_settings_edit_user);
      sKeys.put("layout/activity_setup_choose_option_0", com.ixsato.lite.R.layout.activity_setup_choose_option);
      sKeys.put("layout/activity_setup_choose_pendant_0", com.ixsato.lite.R.layout.activity_setup_choose_pendant);
      sKeys.put("layout/activity_setup_phone_entry_0", com.ixsato.lite.R.layout.activity_setup_phone_entry);
    }
  }
}
