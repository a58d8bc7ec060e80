package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

/**
 * About page: the title bar and four setting rows (each an included item_trsmdlsyion row).
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar finish;

  @NonNull
  public final ItemTrsmdlsyionBinding itemClearCache;

  @NonNull
  public final ItemTrsmdlsyionBinding itemInfo;

  @NonNull
  public final ItemTrsmdlsyionBinding itemLicense;

  @NonNull
  public final ItemTrsmdlsyionBinding itemVersion;

  private ActivityAboutBinding(@NonNull LinearLayoutCompat rootView, @NonNull TitleBar finish,
      @NonNull ItemTrsmdlsyionBinding itemClearCache, @NonNull ItemTrsmdlsyionBinding itemInfo,
      @NonNull ItemTrsmdlsyionBinding itemLicense, @NonNull ItemTrsmdlsyionBinding itemVersion) {
    this.rootView = rootView;
    this.finish = finish;
    this.itemClearCache = itemClearCache;
    this.itemInfo = itemInfo;
    this.itemLicense = itemLicense;
    this.itemVersion = itemVersion;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.item_clear;
      View itemClearCacheView = ViewBindings.findChildViewById(rootView, id);
      if (itemClearCacheView == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding itemClearCache = ItemTrsmdlsyionBinding.bind(itemClearCacheView);

      id = R.id.item_icp;
      View itemInfoView = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoView == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding itemInfo = ItemTrsmdlsyionBinding.bind(itemInfoView);

      id = R.id.item_licenses;
      View itemLicenseView = ViewBindings.findChildViewById(rootView, id);
      if (itemLicenseView == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding itemLicense = ItemTrsmdlsyionBinding.bind(itemLicenseView);

      id = R.id.item_version;
      View itemVersionView = ViewBindings.findChildViewById(rootView, id);
      if (itemVersionView == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding itemVersion = ItemTrsmdlsyionBinding.bind(itemVersionView);

      return new ActivityAboutBinding((LinearLayoutCompat) rootView, finish, itemClearCache,
          itemInfo, itemLicense, itemVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
