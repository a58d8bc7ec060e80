/*
 * Gives typed access to the inflated activity_clear_browse layout: its LinearLayoutCompat root and
 * one TitleBar. The inflate overloads create the view tree and pass it to bind. bind looks up the
 * title bar by id and throws a NullPointerException naming that id if it is absent.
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
 * Clear-browsing page: the title bar.
 */
public final class ActivityClearBrowseBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Holds the TitleBar found under id finish.
   */
  @NonNull
  public final TitleBar finish;

  private ActivityClearBrowseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TitleBar finish) {
    this.rootView = rootView;
    this.finish = finish;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClearBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClearBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true, the root is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_clear_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClearBrowseBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's root element must be a
      // LinearLayoutCompat; otherwise this throws ClassCastException.
      return new ActivityClearBrowseBinding((LinearLayoutCompat) rootView, finish);
    }
    // Only reached after the break above, when id still holds R.id.finish; the message carries its
    // resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
