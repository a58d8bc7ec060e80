/*
 * Holds typed references to a sync dialog's LinearLayout root and eight children: a title, a
 * content text and two text buttons inside a confirm section, and a progress bar with its message
 * inside a progress section. Both sections are held at once and the binding changes neither one's
 * visibility, so switching between the confirm and progress states is left to the caller. inflate
 * builds the tree from R.layout.dialog_favorite_sync and hands the root to bind. bind checks each
 * id in turn and throws on the first one that is absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogFavoriteSyncBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnConfirm;

  @NonNull
  public final LinearLayout layoutConfirm;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgressMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, with references that have already been checked, and each field is final
   * once set.
   */
  private DialogFavoriteSyncBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnConfirm,
      @NonNull LinearLayout layoutConfirm, @NonNull LinearLayout layoutProgress,
      @NonNull ProgressBar progressBar, @NonNull TextView tvContent,
      @NonNull TextView tvProgressMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.layoutConfirm = layoutConfirm;
    this.layoutProgress = layoutProgress;
    this.progressBar = progressBar;
    this.tvContent = tvContent;
    this.tvProgressMessage = tvProgressMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFavoriteSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root has no layout params from a container until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFavoriteSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the result is the layout root itself. addView then
    // attaches it, and that step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_favorite_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFavoriteSyncBinding bind(@NonNull View rootView) {
    int id;
    // The ids are snake_case and map to camelCase fields; btn_cancel becomes btnCancel, for
    // example. id is updated before each lookup, so the exception names the view that failed.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_confirm;
      LinearLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_progress_message;
      TextView tvProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a root that is not a LinearLayout
      // fails with a ClassCastException rather than the missing-view error.
      return new DialogFavoriteSyncBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          layoutConfirm, layoutProgress, progressBar, tvContent, tvProgressMessage, tvTitle);
    }
    // Converts the id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
