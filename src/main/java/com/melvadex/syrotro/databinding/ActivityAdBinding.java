/*
 * Gives typed access to the activity_ad layout. inflate builds the tree and calls bind, which
 * finds the title bar and the included row by id and returns them together. The row is wrapped in
 * an ItemPermissionBinding, so its inner views are reached through settingItem.
 */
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
 * Personalised-ad page: the title bar and one switch row (an included item_permission row).
 */
public final class ActivityAdBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar finish;

  @NonNull
  public final ItemPermissionBinding settingItem;

  private ActivityAdBinding(@NonNull LinearLayoutCompat rootView, @NonNull TitleBar finish,
      @NonNull ItemPermissionBinding settingItem) {
    this.rootView = rootView;
    this.finish = finish;
    this.settingItem = settingItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // The included row is found under the id item_ad, not under a name matching settingItem, so
      // searching the layout for the field's name finds nothing.
      id = R.id.item_ad;
      View settingItemView = ViewBindings.findChildViewById(rootView, id);
      if (settingItemView == null) {
        break missingId;
      }
      // The included row's root, null-checked just above, is handed to ItemPermissionBinding.bind
      // to get the nested binding.
      ItemPermissionBinding settingItem = ItemPermissionBinding.bind(settingItemView);

      // The cast requires the layout root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here.
      return new ActivityAdBinding((LinearLayoutCompat) rootView, finish, settingItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
