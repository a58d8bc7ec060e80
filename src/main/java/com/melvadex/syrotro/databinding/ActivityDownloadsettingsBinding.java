/*
 * Gives typed access to R.layout.activity_downloadsettings, whose only bound child is a TitleBar
 * under a LinearLayoutCompat root. inflate builds the tree and passes its root to bind. bind
 * either constructs the binding or throws NullPointerException naming R.id.finish.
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

public final class ActivityDownloadsettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar finish;

  private ActivityDownloadsettingsBinding(@NonNull LinearLayoutCompat rootView,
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
  public static ActivityDownloadsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, and attached by addView only on request, so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_downloadsettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadsettingsBinding bind(@NonNull View rootView) {
    // Reports the resource name of the required child view if it is missing.
    int id;
    // With a single lookup, the labeled block has one exit: a missing R.id.finish.
    missingId: {
      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; any other top element throws ClassCastException
      // here.
      return new ActivityDownloadsettingsBinding((LinearLayoutCompat) rootView, finish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
