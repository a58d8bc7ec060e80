/*
 * Gives typed access to the views of the activity_account layout. inflate builds the view tree and
 * passes its root to bind. bind looks up each required id under that root and wraps the results in
 * one immutable instance. The two phone rows are included layouts, so each is wrapped in its own
 * ItemTrsmdlsyionBinding and reached as a nested binding. Callers either inflate a new tree or
 * bind one that already exists, then use getRoot as the content view.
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
 * Account page: the title bar, the bound phone row and the sign-off row.
 */
public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar finish;

  @NonNull
  public final ItemTrsmdlsyionBinding itemOutPhone;

  @NonNull
  public final ItemTrsmdlsyionBinding itemPhone;

  /**
   * Private, so every instance comes from bind, which has null-checked each view first.
   */
  private ActivityAccountBinding(@NonNull LinearLayoutCompat rootView, @NonNull TitleBar finish,
      @NonNull ItemTrsmdlsyionBinding itemOutPhone, @NonNull ItemTrsmdlsyionBinding itemPhone) {
    this.rootView = rootView;
    this.finish = finish;
    this.itemOutPhone = itemOutPhone;
    this.itemPhone = itemPhone;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with false, so it returns the layout's own root rather than parent, while
    // the root's layout params still come from parent. When attachToParent is true, parent must
    // not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.item_out;
      View itemOutPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (itemOutPhoneView == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding itemOutPhone = ItemTrsmdlsyionBinding.bind(itemOutPhoneView);

      id = R.id.item_phone;
      View itemPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (itemPhoneView == null) {
        break missingId;
      }
      ItemTrsmdlsyionBinding itemPhone = ItemTrsmdlsyionBinding.bind(itemPhoneView);

      return new ActivityAccountBinding((LinearLayoutCompat) rootView, finish, itemOutPhone,
          itemPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
