/*
 * Gives typed access to the views of R.layout.activity_edit_text: two EditTexts, a TitleBar, a
 * RelativeLayout, a LinearLayout and two TextViews under a LinearLayoutCompat root. inflate builds
 * the tree and passes its root to bind. bind looks up the children in a fixed order and throws
 * NullPointerException naming the first missing id. contentLayout is not looked up; it is the root
 * itself.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityEditTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final EditText multiLineEdit;

  /**
   * Filled from R.id.finish, so the field name and the layout id differ.
   */
  @NonNull
  public final TitleBar titlebar;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final RelativeLayout nameLayout;

  /**
   * Filled from R.id.signatur; contentEdit and multiLineEdit are filled from R.id.et_content and
   * R.id.et_content_multi.
   */
  @NonNull
  public final LinearLayout signaturLayout;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvCount;

  private ActivityEditTextBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EditText contentEdit, @NonNull EditText multiLineEdit, @NonNull TitleBar titlebar,
      @NonNull LinearLayoutCompat contentLayout, @NonNull RelativeLayout nameLayout,
      @NonNull LinearLayout signaturLayout, @NonNull TextView tvCharCount,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.contentEdit = contentEdit;
    this.multiLineEdit = multiLineEdit;
    this.titlebar = titlebar;
    this.contentLayout = contentLayout;
    this.nameLayout = nameLayout;
    this.signaturLayout = signaturLayout;
    this.tvCharCount = tvCharCount;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind receives the inflated root, which also serves as
    // contentLayout.
    View root = inflater.inflate(R.layout.activity_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditTextBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    // Lookups run in this order: et_content, et_content_multi, finish, name, signatur,
    // tv_char_count, tv_count. The first null among them is the id reported.
    missingId: {
      id = R.id.et_content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.et_content_multi;
      EditText multiLineEdit = ViewBindings.findChildViewById(rootView, id);
      if (multiLineEdit == null) {
        break missingId;
      }

      id = R.id.finish;
      TitleBar titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      // No lookup is made and id is left unchanged. A root that is not a LinearLayoutCompat throws
      // ClassCastException here, before name is checked.
      LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

      id = R.id.name;
      RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.signatur;
      LinearLayout signaturLayout = ViewBindings.findChildViewById(rootView, id);
      if (signaturLayout == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and contentLayout are always the same
      // instance.
      return new ActivityEditTextBinding((LinearLayoutCompat) rootView, contentEdit, multiLineEdit,
          titlebar, contentLayout, nameLayout, signaturLayout, tvCharCount, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
