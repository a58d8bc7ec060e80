/*
 * Holds typed references to a screen that shows an image with title and hint text and a save
 * label, under a ConstraintLayout root. inflate builds the layout and hands its root to bind. bind
 * finds six children by ID in a fixed order and returns an instance only when every one is
 * present; otherwise it throws, naming the first missing ID.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityJoinCommunityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the ID btnSave. It is a TextView, not a Button, so its typed API is that of
   * TextView.
   */
  @NonNull
  public final TextView saveButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Found under the ID ivQRCode.
   */
  @NonNull
  public final ImageView qrCodeImage;

  /**
   * An androidx appcompat Toolbar found under the ID titleBar, unlike the other screens' titleBar
   * fields, which are TitleBar views.
   */
  @NonNull
  public final Toolbar titleBar;

  /**
   * Found under the IDs tvHint and tvTitle for this field and the next.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; bind calls it only after all six lookups succeed.
   */
  private ActivityJoinCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView saveButton, @NonNull LinearLayout contentLayout,
      @NonNull ImageView qrCodeImage, @NonNull Toolbar titleBar, @NonNull TextView hintText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.contentLayout = contentLayout;
    this.qrCodeImage = qrCodeImage;
    this.titleBar = titleBar;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root instead of the parent;
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_join_community, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinCommunityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.btnSave;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.titleBar;
      Toolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout or the cast throws ClassCastException.
      return new ActivityJoinCommunityBinding((ConstraintLayout) rootView, saveButton, contentLayout,
          qrCodeImage, titleBar, hintText, titleText);
    }
    // For example, if btnSave and contentLayout are found but ivQRCode is not, id still holds
    // ivQRCode and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
