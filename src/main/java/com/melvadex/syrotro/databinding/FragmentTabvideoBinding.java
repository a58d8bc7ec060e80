/*
 * Wraps the fragment_tabvideo layout, whose FrameLayout root is exposed both as rootView and as
 * content; bind looks up no children, so it only checks for null and casts.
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

public final class FragmentTabvideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private FragmentTabvideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tabvideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabvideoBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message rootView; the annotation
    // alone does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content is the root itself, not a child, so both fields point at the same FrameLayout; a
    // root of any other type throws ClassCastException here.
    FrameLayout content = (FrameLayout) rootView;

    return new FragmentTabvideoBinding((FrameLayout) rootView, content);
  }
}
