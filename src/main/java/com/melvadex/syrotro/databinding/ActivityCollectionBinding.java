/*
 * Binds the layout R.layout.activity_collection: a title bar plus five included rows, each wrapped
 * in its own ItemPermissionBinding. bind looks up the title bar, then for each row finds the
 * included root by id and binds it before moving to the next. The first lookup that returns null
 * stops the sequence, and a NullPointerException names that id. Rows bound before the failure are
 * dropped with it.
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

public final class ActivityCollectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Filled from the view with id R.id.finish, so the field name and the id differ.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Each row field is a nested binding, so a row's inner views are reached through it, for example
   * cameraItem's own fields.
   */
  @NonNull
  public final ItemPermissionBinding cameraItem;

  @NonNull
  public final ItemPermissionBinding clipboardItem;

  @NonNull
  public final ItemPermissionBinding locationItem;

  @NonNull
  public final ItemPermissionBinding microphoneItem;

  @NonNull
  public final ItemPermissionBinding storageItem;

  private ActivityCollectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBar titleBar,
      @NonNull ItemPermissionBinding cameraItem, @NonNull ItemPermissionBinding clipboardItem,
      @NonNull ItemPermissionBinding locationItem, @NonNull ItemPermissionBinding microphoneItem,
      @NonNull ItemPermissionBinding storageItem) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.cameraItem = cameraItem;
    this.clipboardItem = clipboardItem;
    this.locationItem = locationItem;
    this.microphoneItem = microphoneItem;
    this.storageItem = storageItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.item_camera;
      // Looked up as a plain View, because only the included row's root is needed here; its inner
      // views are resolved by ItemPermissionBinding.bind.
      View itemCamera = ViewBindings.findChildViewById(rootView, id);
      if (itemCamera == null) {
        break missingId;
      }
      // Runs only after the null check above, so ItemPermissionBinding.bind never receives null
      // from this method.
      ItemPermissionBinding binditemCamera = ItemPermissionBinding.bind(itemCamera);

      id = R.id.item_clipboard;
      View itemClipboard = ViewBindings.findChildViewById(rootView, id);
      if (itemClipboard == null) {
        break missingId;
      }
      ItemPermissionBinding binditemClipboard = ItemPermissionBinding.bind(itemClipboard);

      id = R.id.item_location;
      View itemLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemLocation == null) {
        break missingId;
      }
      ItemPermissionBinding binditemLocation = ItemPermissionBinding.bind(itemLocation);

      id = R.id.item_microphone;
      View itemMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (itemMicrophone == null) {
        break missingId;
      }
      ItemPermissionBinding binditemMicrophone = ItemPermissionBinding.bind(itemMicrophone);

      id = R.id.item_storage;
      View itemStorage = ViewBindings.findChildViewById(rootView, id);
      if (itemStorage == null) {
        break missingId;
      }
      ItemPermissionBinding binditemStorage = ItemPermissionBinding.bind(itemStorage);

      // The order of arguments follows the constructor: title bar first, then camera, clipboard,
      // location, microphone, storage.
      return new ActivityCollectionBinding((LinearLayoutCompat) rootView, finish, binditemCamera,
          binditemClipboard, binditemLocation, binditemMicrophone, binditemStorage);
    }
    // Example: if item_location were absent, the title bar, camera and clipboard rows would be
    // found, id would hold R.id.item_location, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
