/*
 * Gives typed access to the dialog_app_download layout: a content ConstraintLayout, a
 * DownloadButton, a RoundImageView and four text views. inflate builds the tree and passes the
 * root to bind. bind finds each required child in order, casts the root into rootLayout partway
 * through, and throws naming the first missing id. All references are final and set once by the
 * private constructor.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.DownloadButton;
import com.melvadex.syrotro.common.component.RoundImageView;

public final class DialogAppDownloadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by id, distinct from rootLayout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final RoundImageView fileIcon;

  /**
   * The same object as rootView, filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView tvFileName;

  /**
   * Declared types must match the layout's view classes. findChildViewById returns whatever view
   * carries the id, and assigning it to a field of another class throws ClassCastException.
   */
  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private DialogAppDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull DownloadButton downloadButton,
      @NonNull RoundImageView fileIcon, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.downloadButton = downloadButton;
    this.fileIcon = fileIcon;
    this.rootLayout = rootLayout;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static DialogAppDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. Attaching is done separately so bind always
    // receives that root.
    View root = inflater.inflate(R.layout.dialog_app_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // The first null lookup ends the block. For example, with iv_file_icon absent, the scan stops
    // after download_button and id still holds R.id.iv_file_icon.
    missingId: {
      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.download_button;
      DownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.iv_file_icon;
      RoundImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, but only after the first three
      // lookups succeed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_file_name;
      AppCompatTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new DialogAppDownloadBinding((ConstraintLayout) rootView, contentContainer,
          downloadButton, fileIcon, rootLayout, tvFileName, tvFileSize, tvTip, tvTitle);
    }
    // getResourceName converts the leftover id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
