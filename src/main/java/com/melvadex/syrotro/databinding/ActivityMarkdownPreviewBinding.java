/*
 * Binds the activity_markdown_preview layout to a LinearLayoutCompat root, a TextView for the
 * markdown text and a TitleBar. inflate builds the tree and passes it to bind. bind finds the text
 * view first and then the title bar. It returns the binding only when both exist; otherwise it
 * throws a NullPointerException carrying the resource name of the first id that was not found.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityMarkdownPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView markdownTextView;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMarkdownPreviewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView markdownTextView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.markdownTextView = markdownTextView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarkdownPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarkdownPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so this call returns the layout root itself. Adding the root to parent
    // is left to the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_markdown_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarkdownPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. For example, if
    // markdownTextView is found but titleBar is not, id still equals R.id.titleBar when the block
    // breaks, so the message names that id.
    missingId: {
      id = R.id.markdownTextView;
      TextView markdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (markdownTextView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root view is cast to LinearLayoutCompat; a layout whose root is some other type fails
      // here with a ClassCastException.
      return new ActivityMarkdownPreviewBinding((LinearLayoutCompat) rootView, markdownTextView,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
