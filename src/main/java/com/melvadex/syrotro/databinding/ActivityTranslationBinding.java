/*
 * Binds the activity_translation layout, whose root is a ScrollView, to typed fields: a TitleBar,
 * a bare LinearLayout and sixteen included rows, each wrapped in an ItemTrsmdlsyionBinding.
 * Callers either inflate, which builds the view tree without attaching it and hands its root to
 * bind, or call bind on a tree they already hold. bind looks up every required ID in a fixed order
 * and stops at the first one that is absent, naming it in a NullPointerException. The private
 * constructor sets every reference once and all are final, so no field changes after bind returns.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityTranslationBinding implements ViewBinding {
  /**
   * The layout root; bind sets it by casting the very view it was given, and getRoot returns it
   * unchanged.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TitleBar finish;

  /**
   * Each ItemTrsmdlsyionBinding field keeps the wrapper that ItemTrsmdlsyionBinding.bind returns
   * for one item_* row; the row view itself is not stored in a separate field here.
   */
  @NonNull
  public final ItemTrsmdlsyionBinding itemAbout;

  @NonNull
  public final ItemTrsmdlsyionBinding itemApplication;

  @NonNull
  public final ItemTrsmdlsyionBinding itemClear;

  @NonNull
  public final ItemTrsmdlsyionBinding itemDefault;

  @NonNull
  public final ItemTrsmdlsyionBinding itemDownloadsettings;

  @NonNull
  public final ItemTrsmdlsyionBinding itemFontSetting;

  @NonNull
  public final ItemTrsmdlsyionBinding itemLook;

  @NonNull
  public final ItemTrsmdlsyionBinding itemMeaningsetting;

  @NonNull
  public final ItemTrsmdlsyionBinding itemNightMode;

  /**
   * Unlike its item_* neighbours, item_out is held as the bare LinearLayout with no wrapping
   * binding.
   */
  @NonNull
  public final LinearLayout itemOut;

  @NonNull
  public final ItemTrsmdlsyionBinding itemPhone;

  @NonNull
  public final ItemTrsmdlsyionBinding itemPrivacy;

  @NonNull
  public final ItemTrsmdlsyionBinding itemPushNotification;

  @NonNull
  public final ItemTrsmdlsyionBinding itemThirdparty;

  @NonNull
  public final ItemTrsmdlsyionBinding itemThirdpartysdk;

  @NonNull
  public final ItemTrsmdlsyionBinding itemUser;

  @NonNull
  public final ItemTrsmdlsyionBinding itemWebsettings;

  /**
   * Private, so instances come only from bind, and only after all eighteen child lookups have
   * succeeded.
   */
  private ActivityTranslationBinding(@NonNull ScrollView rootView, @NonNull TitleBar finish,
      @NonNull ItemTrsmdlsyionBinding itemAbout, @NonNull ItemTrsmdlsyionBinding itemApplication,
      @NonNull ItemTrsmdlsyionBinding itemClear, @NonNull ItemTrsmdlsyionBinding itemDefault,
      @NonNull ItemTrsmdlsyionBinding itemDownloadsettings,
      @NonNull ItemTrsmdlsyionBinding itemFontSetting, @NonNull ItemTrsmdlsyionBinding itemLook,
      @NonNull ItemTrsmdlsyionBinding itemMeaningsetting,
      @NonNull ItemTrsmdlsyionBinding itemNightMode, @NonNull LinearLayout itemOut,
      @NonNull ItemTrsmdlsyionBinding itemPhone, @NonNull ItemTrsmdlsyionBinding itemPrivacy,
      @NonNull ItemTrsmdlsyionBinding itemPushNotification,
      @NonNull ItemTrsmdlsyionBinding itemThirdparty,
      @NonNull ItemTrsmdlsyionBinding itemThirdpartysdk, @NonNull ItemTrsmdlsyionBinding itemUser,
      @NonNull ItemTrsmdlsyionBinding itemWebsettings) {
    this.rootView = rootView;
    this.finish = finish;
    this.itemAbout = itemAbout;
    this.itemApplication = itemApplication;
    this.itemClear = itemClear;
    this.itemDefault = itemDefault;
    this.itemDownloadsettings = itemDownloadsettings;
    this.itemFontSetting = itemFontSetting;
    this.itemLook = itemLook;
    this.itemMeaningsetting = itemMeaningsetting;
    this.itemNightMode = itemNightMode;
    this.itemOut = itemOut;
    this.itemPhone = itemPhone;
    this.itemPrivacy = itemPrivacy;
    this.itemPushNotification = itemPushNotification;
    this.itemThirdparty = itemThirdparty;
    this.itemThirdpartysdk = itemThirdpartysdk;
    this.itemUser = itemUser;
    this.itemWebsettings = itemWebsettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned View is the ScrollView root itself; with true,
    // LayoutInflater would return parent instead and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_translation, parent, false);
    // Attaching is done by hand after inflation, keeping the layout params derived from parent;
    // this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslationBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when the block is left early it still holds the ID of
    // the view that was not found.
    int id;
    // A break out of this labeled block skips the constructor and falls to the error path below;
    // only a full set of found views reaches the return.
    missingId: {
      id = R.id.finish;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when
      // the ID is absent; since the result is typed by this assignment, a view of another class
      // under this ID throws ClassCastException instead.
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.item_about;
      View itemAbout = ViewBindings.findChildViewById(rootView, id);
      if (itemAbout == null) {
        break missingId;
      }
      // The row is checked for null first and only then wrapped, so ItemTrsmdlsyionBinding.bind
      // never gets null from this method.
      ItemTrsmdlsyionBinding binding_itemAbout = ItemTrsmdlsyionBinding.bind(itemAbout);

      id = R.id.item_application;
      View itemApplication = ViewBindings.findChildViewById(rootView, id);
      if (itemApplication == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemApplication = ItemTrsmdlsyionBinding.bind(itemApplication);

      id = R.id.item_clear;
      View itemClear = ViewBindings.findChildViewById(rootView, id);
      if (itemClear == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemClear = ItemTrsmdlsyionBinding.bind(itemClear);

      id = R.id.item_default;
      View itemDefault = ViewBindings.findChildViewById(rootView, id);
      if (itemDefault == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemDefault = ItemTrsmdlsyionBinding.bind(itemDefault);

      id = R.id.item_downloadsettings;
      View itemDownloadsettings = ViewBindings.findChildViewById(rootView, id);
      if (itemDownloadsettings == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemDownloadsettings = ItemTrsmdlsyionBinding.bind(itemDownloadsettings);

      id = R.id.item_font_setting;
      View itemFontSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemFontSetting == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemFontSetting = ItemTrsmdlsyionBinding.bind(itemFontSetting);

      id = R.id.item_look;
      View itemLook = ViewBindings.findChildViewById(rootView, id);
      if (itemLook == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemLook = ItemTrsmdlsyionBinding.bind(itemLook);

      id = R.id.item_meaningsetting;
      View itemMeaningsetting = ViewBindings.findChildViewById(rootView, id);
      if (itemMeaningsetting == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemMeaningsetting = ItemTrsmdlsyionBinding.bind(itemMeaningsetting);

      // IDs keep the layout's spelling while fields are camel-cased: item_nightMode becomes
      // itemNightMode, so search the layout by ID, not by field name.
      id = R.id.item_nightMode;
      View itemNightMode = ViewBindings.findChildViewById(rootView, id);
      if (itemNightMode == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemNightMode = ItemTrsmdlsyionBinding.bind(itemNightMode);

      id = R.id.item_out;
      // Found and stored directly; this is the only item_* lookup not followed by an
      // ItemTrsmdlsyionBinding.bind call.
      LinearLayout itemOut = ViewBindings.findChildViewById(rootView, id);
      if (itemOut == null) {
        break missingId;
      }

      id = R.id.item_phone;
      View itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemPhone = ItemTrsmdlsyionBinding.bind(itemPhone);

      id = R.id.item_privacy;
      View itemPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacy == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemPrivacy = ItemTrsmdlsyionBinding.bind(itemPrivacy);

      id = R.id.item_pushNotification;
      View itemPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemPushNotification == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemPushNotification = ItemTrsmdlsyionBinding.bind(itemPushNotification);

      id = R.id.item_thirdparty;
      View itemThirdparty = ViewBindings.findChildViewById(rootView, id);
      if (itemThirdparty == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemThirdparty = ItemTrsmdlsyionBinding.bind(itemThirdparty);

      // Likewise item_thirdpartySDK maps to itemThirdpartysdk, with the capitals dropped.
      id = R.id.item_thirdpartySDK;
      View itemThirdpartysdk = ViewBindings.findChildViewById(rootView, id);
      if (itemThirdpartysdk == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemThirdpartysdk = ItemTrsmdlsyionBinding.bind(itemThirdpartysdk);

      id = R.id.item_user;
      View itemUser = ViewBindings.findChildViewById(rootView, id);
      if (itemUser == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemUser = ItemTrsmdlsyionBinding.bind(itemUser);

      id = R.id.item_websettings;
      View itemWebsettings = ViewBindings.findChildViewById(rootView, id);
      if (itemWebsettings == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemWebsettings = ItemTrsmdlsyionBinding.bind(itemWebsettings);

      // The root cast assumes the top element is a ScrollView; a tree holding all these IDs under
      // another root type passes every lookup and then throws ClassCastException here.
      return new ActivityTranslationBinding((ScrollView) rootView, finish, binding_itemAbout,
          binding_itemApplication, binding_itemClear, binding_itemDefault,
          binding_itemDownloadsettings, binding_itemFontSetting, binding_itemLook,
          binding_itemMeaningsetting, binding_itemNightMode, itemOut, binding_itemPhone,
          binding_itemPrivacy, binding_itemPushNotification, binding_itemThirdparty,
          binding_itemThirdpartysdk, binding_itemUser, binding_itemWebsettings);
    }
    // Reached only through a break; getResourceName gives the package:type/name form, so a layout
    // missing both item_clear and item_user reports item_clear, the earlier lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException even though the cause is a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
