/*
 * Binds a chat message item. bind takes the inflated root, keeps it both as rootView and as
 * container, and resolves twelve children by id, from cl_content to tv_tips. Those children
 * include two fields typed only as View, a RecyclerView and two PrinterMarkDownTextView instances.
 * The first lookup that returns null ends the block, and the method throws a NullPointerException
 * with that id's resource name; otherwise all fourteen references go into the private constructor.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallaren.afm.markdown.widget.PrinterMarkDownTextView;
import com.melvadex.syrotro.R;

public final class ItemAiChatMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind stores the cast root in both fields.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final AppCompatImageView copyIcon;

  @NonNull
  public final ImageView goIcon;

  @NonNull
  public final AppCompatImageView resetIcon;

  /**
   * Typed as plain View, so a view of any class with id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View secondLine;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PrinterMarkDownTextView messageText;

  @NonNull
  public final PrinterMarkDownTextView sessionText;

  @NonNull
  public final AppCompatTextView tipsText;

  /**
   * Private; bind calls it only after every lookup has returned non-null.
   */
  private ItemAiChatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout textLayout, @NonNull ImageView avatarImage,
      @NonNull AppCompatImageView copyIcon, @NonNull ImageView goIcon,
      @NonNull AppCompatImageView resetIcon, @NonNull View line, @NonNull View secondLine,
      @NonNull RecyclerView recyclerView, @NonNull PrinterMarkDownTextView messageText,
      @NonNull PrinterMarkDownTextView sessionText, @NonNull AppCompatTextView tipsText) {
    this.rootView = rootView;
    this.container = container;
    this.contentLayout = contentLayout;
    this.textLayout = textLayout;
    this.avatarImage = avatarImage;
    this.copyIcon = copyIcon;
    this.goIcon = goIcon;
    this.resetIcon = resetIcon;
    this.line = line;
    this.secondLine = secondLine;
    this.recyclerView = recyclerView;
    this.messageText = messageText;
    this.sessionText = sessionText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiChatMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any lookup jumps past the return to the throw, with id holding the failed
    // lookup's id. The lookups run in a fixed order, so the earliest missing one in that order is
    // reported.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when children are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cl_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cl_text;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      AppCompatImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView goIcon = ViewBindings.findChildViewById(rootView, id);
      if (goIcon == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      AppCompatImageView resetIcon = ViewBindings.findChildViewById(rootView, id);
      if (resetIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // As with every lookup here, the result is cast to the declared type at assignment. A view
      // of an unrelated class carrying this id therefore throws ClassCastException rather than a
      // missing-view error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      PrinterMarkDownTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvSession;
      PrinterMarkDownTextView sessionText = ViewBindings.findChildViewById(rootView, id);
      if (sessionText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      return new ItemAiChatMessageBinding((ConstraintLayout) rootView, container, contentLayout,
          textLayout, avatarImage, copyIcon, goIcon, resetIcon, line, secondLine, recyclerView,
          messageText, sessionText, tipsText);
    }
    // Example: if iv_go is missing, the four lookups before it succeeded, id is R.id.iv_go, and
    // the message names it. Later ids such as tv_tips are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
