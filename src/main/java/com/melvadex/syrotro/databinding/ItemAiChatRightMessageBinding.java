/*
 * Binds a message item whose children are three FrameLayouts, three ImageViews, three
 * LinearLayouts and two text views. bind resolves all eleven by id in a fixed order. It either
 * returns a binding over them or throws a NullPointerException with the resource name of the first
 * id that was not found. The root is never looked up; it is cast to ConstraintLayout only when the
 * binding is built.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiChatRightMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout firstFrameLayout;

  @NonNull
  public final FrameLayout lastFrameLayout;

  @NonNull
  public final FrameLayout singleImageLayout;

  @NonNull
  public final ImageView firstFrameImage;

  @NonNull
  public final ImageView lastFrameImage;

  @NonNull
  public final ImageView singleImage;

  @NonNull
  public final LinearLayout doubleImagesLayout;

  @NonNull
  public final LinearLayout imagesLayout;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final TextView singleLabel;

  /**
   * Private; bind passes it the cast root followed by the eleven found children, in the same order
   * as the fields.
   */
  private ItemAiChatRightMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout firstFrameLayout, @NonNull FrameLayout lastFrameLayout,
      @NonNull FrameLayout singleImageLayout, @NonNull ImageView firstFrameImage,
      @NonNull ImageView lastFrameImage, @NonNull ImageView singleImage,
      @NonNull LinearLayout doubleImagesLayout, @NonNull LinearLayout imagesLayout,
      @NonNull LinearLayout messageLayout, @NonNull AppCompatTextView messageText,
      @NonNull TextView singleLabel) {
    this.rootView = rootView;
    this.firstFrameLayout = firstFrameLayout;
    this.lastFrameLayout = lastFrameLayout;
    this.singleImageLayout = singleImageLayout;
    this.firstFrameImage = firstFrameImage;
    this.lastFrameImage = lastFrameImage;
    this.singleImage = singleImage;
    this.doubleImagesLayout = doubleImagesLayout;
    this.imagesLayout = imagesLayout;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.singleLabel = singleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes the inflated item root; the view tree is searched but not modified.
   */
  @NonNull
  public static ItemAiChatRightMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every lookup assigns id before searching, so on break id always names the view that was not
    // found, never an earlier one.
    missingId: {
      id = R.id.fl_first_frame;
      FrameLayout firstFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstFrameLayout == null) {
        break missingId;
      }

      id = R.id.fl_last_frame;
      FrameLayout lastFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastFrameLayout == null) {
        break missingId;
      }

      id = R.id.fl_single_image;
      FrameLayout singleImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleImageLayout == null) {
        break missingId;
      }

      id = R.id.iv_first_frame;
      ImageView firstFrameImage = ViewBindings.findChildViewById(rootView, id);
      if (firstFrameImage == null) {
        break missingId;
      }

      id = R.id.iv_last_frame;
      ImageView lastFrameImage = ViewBindings.findChildViewById(rootView, id);
      if (lastFrameImage == null) {
        break missingId;
      }

      id = R.id.iv_single_image;
      ImageView singleImage = ViewBindings.findChildViewById(rootView, id);
      if (singleImage == null) {
        break missingId;
      }

      id = R.id.ll_double_images;
      LinearLayout doubleImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (doubleImagesLayout == null) {
        break missingId;
      }

      id = R.id.ll_images_container;
      LinearLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.ll_message_container;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      // tvMessage is typed AppCompatTextView here, so a view with this id of an incompatible class
      // makes the assignment throw ClassCastException.
      id = R.id.tvMessage;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_single_label;
      TextView singleLabel = ViewBindings.findChildViewById(rootView, id);
      if (singleLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups are non-null. The root cast happens here, so a root
      // that is not a ConstraintLayout is detected only after its children check out.
      return new ItemAiChatRightMessageBinding((ConstraintLayout) rootView, firstFrameLayout,
          lastFrameLayout, singleImageLayout, firstFrameImage, lastFrameImage, singleImage,
          doubleImagesLayout, imagesLayout, messageLayout, messageText, singleLabel);
    }
    // Example: with every view present except ll_double_images, id equals R.id.ll_double_images.
    // The six lookups before it succeeded, and the remaining four are never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
