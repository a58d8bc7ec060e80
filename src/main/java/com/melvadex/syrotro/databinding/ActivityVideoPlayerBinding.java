/*
 * Binds the activity_video_player layout, a lone FrameLayout root exposed both as rootView and as
 * playerContainer. inflate builds the tree and passes its root to bind, which performs no ID
 * lookups and so fails only on a null or non-FrameLayout view.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvadex.syrotro.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout playerContainer;

  private ActivityVideoPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout playerContainer) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Rejects null up front with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // playerContainer and rootView refer to one view, so anything added to playerContainer is
    // added directly under the root that getRoot returns.
    FrameLayout playerContainer = (FrameLayout) rootView;

    return new ActivityVideoPlayerBinding((FrameLayout) rootView, playerContainer);
  }
}
