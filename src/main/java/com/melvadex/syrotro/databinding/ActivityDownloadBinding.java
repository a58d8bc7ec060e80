/*
 * Maps the download screen layout onto typed view fields. inflate turns the layout into a view
 * tree and hands its root to bind, which looks up each required child by ID in a fixed order and
 * then builds the holder. The first lookup that returns null stops binding with an exception
 * naming that ID, so a built instance never holds a null field. The root must be a
 * LinearLayoutCompat, because bind casts it after all lookups succeed.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

/**
 * 下载页ViewBinding封装，负责把 activity_download 布局映射到 Activity。
 */
public final class ActivityDownloadBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView downloadRecyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView textView;

  private ActivityDownloadBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView downloadRecyclerView, @NonNull TitleBar titleBar,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.downloadRecyclerView = downloadRecyclerView;
    this.titleBar = titleBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent only supplies layout params, and the
    // root is added by hand below. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.downloadRecyclerView;
      RecyclerView downloadRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downloadRecyclerView == null) {
        break missingId;
      }

      // The title bar is found under the ID finish, not under a title ID. Renaming either the
      // field or the layout ID without the other breaks binding at runtime.
      id = R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityDownloadBinding((LinearLayoutCompat) rootView, downloadRecyclerView,
          titleBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
