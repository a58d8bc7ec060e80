/*
 * Gives typed access to the activity_push_notification_setting layout: a title bar and one nested
 * item whose views sit behind their own ItemPermissionBinding. Both inflate overloads end in bind,
 * which finds the title bar, then finds the item's view and binds it in turn, and throws naming
 * the first id that is absent.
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

public final class ActivityPushNotificationSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar finish;

  /**
   * A nested binding built from the view under id item_pushNotification, so the item's own views
   * are reached through this field.
   */
  @NonNull
  public final ItemPermissionBinding itemPushNotification;

  private ActivityPushNotificationSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBar finish, @NonNull ItemPermissionBinding itemPushNotification) {
    this.rootView = rootView;
    this.finish = finish;
    this.itemPushNotification = itemPushNotification;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; a true attachToParent with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.activity_push_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushNotificationSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.item_pushNotification;
      // Looked up as a plain View because it is only handed on to ItemPermissionBinding.bind.
      View itemPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemPushNotification == null) {
        break missingId;
      }
      // Runs only once the item's view is known to exist; anything thrown inside
      // ItemPermissionBinding.bind is not caught here and passes straight to the caller.
      ItemPermissionBinding binding_itemPushNotification = ItemPermissionBinding.bind(itemPushNotification);

      // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
      return new ActivityPushNotificationSettingBinding((LinearLayoutCompat) rootView, finish,
          binding_itemPushNotification);
    }
    // If finish is absent, the item is never looked up and the message ends with a name of the
    // form package:id/finish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
