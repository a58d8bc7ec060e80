/*
 * Gives typed access to the activity_websettings layout: a TitleBar and two rows, item_cookie and
 * item_js, each bound through its own ItemTrsmdlsyionBinding. bind checks the three ids in order
 * and throws, naming the first one missing, so a returned binding has all fields set.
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

public final class ActivityWebsettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Filled from the view whose id is finish, not titleBar, so renaming that id in the layout makes
   * bind throw.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ItemTrsmdlsyionBinding itemCookie;

  @NonNull
  public final ItemTrsmdlsyionBinding itemJs;

  /**
   * Private; only bind creates instances, after every lookup succeeded.
   */
  private ActivityWebsettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBar titleBar, @NonNull ItemTrsmdlsyionBinding itemCookie,
      @NonNull ItemTrsmdlsyionBinding itemJs) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.itemCookie = itemCookie;
    this.itemJs = itemJs;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is then added with addView
   * after inflation with attach false.
   */
  @NonNull
  public static ActivityWebsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_websettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebsettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.item_cookie;
      View itemCookie = ViewBindings.findChildViewById(rootView, id);
      if (itemCookie == null) {
        break missingId;
      }
      // Any exception from binding item_cookie propagates here, before item_js is checked.
      ItemTrsmdlsyionBinding binding_itemCookie = ItemTrsmdlsyionBinding.bind(itemCookie);

      id = R.id.item_js;
      View itemJs = ViewBindings.findChildViewById(rootView, id);
      if (itemJs == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding binding_itemJs = ItemTrsmdlsyionBinding.bind(itemJs);

      // The cast requires the layout root to be a LinearLayoutCompat.
      return new ActivityWebsettingsBinding((LinearLayoutCompat) rootView, titleBar,
          binding_itemCookie, binding_itemJs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
