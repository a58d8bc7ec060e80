/*
 * Binds the activity_meaningsetting layout: a LinearLayoutCompat root, a TitleBar, and three
 * included sections, each wrapped in its own nested binding. bind looks the views up in order: the
 * title bar, then the collection, ad and personality sections. It passes each section's view to
 * ItemTrsmdlsyionBinding.bind or ItemPermissionBinding.bind. The first id not found aborts with a
 * NullPointerException naming it. Exceptions thrown by the nested bind calls are not caught and
 * reach the caller.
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

public final class ActivityMeaningsettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Filled from the view with id R.id.finish.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * collectionSettings and adSettings share a binding type but are bound from two different views,
   * item_collectionsettings and item_guanggao, so they are separate instances.
   */
  @NonNull
  public final ItemTrsmdlsyionBinding collectionSettings;

  @NonNull
  public final ItemTrsmdlsyionBinding adSettings;

  @NonNull
  public final ItemPermissionBinding personality;

  private ActivityMeaningsettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBar titleBar, @NonNull ItemTrsmdlsyionBinding collectionSettings,
      @NonNull ItemTrsmdlsyionBinding adSettings, @NonNull ItemPermissionBinding personality) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.collectionSettings = collectionSettings;
    this.adSettings = adSettings;
    this.personality = personality;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeaningsettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeaningsettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attach is false. parent must be non-null
    // if attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_meaningsetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeaningsettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.item_collectionsettings;
      // Found as a plain View because only the nested binding built from it is stored; the raw
      // view is not kept in a field.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding collectionSettings = ItemTrsmdlsyionBinding.bind(view1);

      id = R.id.item_guanggao;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }
      // Same pattern as the previous section: the found view is handed to the nested bind only
      // after the null check, so that bind never receives null.
      ItemTrsmdlsyionBinding adSettings = ItemTrsmdlsyionBinding.bind(view2);

      id = R.id.item_personality;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }
      ItemPermissionBinding personality = ItemPermissionBinding.bind(view3);

      return new ActivityMeaningsettingBinding((LinearLayoutCompat) rootView, titleBar,
          collectionSettings, adSettings, personality);
    }
    // getResourceName turns the int id back into its resource name for the message. id still holds
    // the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
