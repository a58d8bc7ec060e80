/*
 * Holds the inflated activtiy_notification_message layout: a ConstraintLayout root with reply and
 * system message sections, their icons, count, time, title and content texts, four divider views
 * and a top view. Callers inflate through either overload or pass an existing view to bind. bind
 * resolves all twenty-two child views by ID in declaration order and builds the binding only if
 * every one is present. Otherwise it throws a NullPointerException naming the first missing ID.
 * Fields are final and set only in the private constructor.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivtiyNotificationMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The reply and system groups are each bound as two ConstraintLayouts, an outer cl_ container
   * and an inner cl_*_message one, so each group can be reached at either level.
   */
  @NonNull
  public final ConstraintLayout clReply;

  @NonNull
  public final ConstraintLayout clReplyMessage;

  @NonNull
  public final ConstraintLayout clSystem;

  @NonNull
  public final ConstraintLayout clSystemMessage;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivReplyMessage;

  @NonNull
  public final AppCompatImageView ivSystemMessage;

  /**
   * The four divider views are typed as plain View, so any widget class in the layout matches and
   * callers get only View methods.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvReplyContent;

  @NonNull
  public final AppCompatTextView tvReplyCount;

  @NonNull
  public final AppCompatTextView tvReplyTime;

  @NonNull
  public final AppCompatTextView tvReplyTitle;

  @NonNull
  public final AppCompatTextView tvSystemCount;

  @NonNull
  public final AppCompatTextView tvSystemTime;

  @NonNull
  public final AppCompatTextView tvSystemTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewMessageTop;

  /**
   * Private, so instances are created only by bind after it has checked every view is present.
   */
  private ActivtiyNotificationMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clReply, @NonNull ConstraintLayout clReplyMessage,
      @NonNull ConstraintLayout clSystem, @NonNull ConstraintLayout clSystemMessage,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatImageView ivReplyMessage, @NonNull AppCompatImageView ivSystemMessage,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvReplyContent,
      @NonNull AppCompatTextView tvReplyCount, @NonNull AppCompatTextView tvReplyTime,
      @NonNull AppCompatTextView tvReplyTitle, @NonNull AppCompatTextView tvSystemCount,
      @NonNull AppCompatTextView tvSystemTime, @NonNull AppCompatTextView tvSystemTitle,
      @NonNull AppCompatTextView tvTitle, @NonNull View viewMessageTop) {
    this.rootView = rootView;
    this.clReply = clReply;
    this.clReplyMessage = clReplyMessage;
    this.clSystem = clSystem;
    this.clSystemMessage = clSystemMessage;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivReplyMessage = ivReplyMessage;
    this.ivSystemMessage = ivSystemMessage;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.tvContent = tvContent;
    this.tvReplyContent = tvReplyContent;
    this.tvReplyCount = tvReplyCount;
    this.tvReplyTime = tvReplyTime;
    this.tvReplyTitle = tvReplyTitle;
    this.tvSystemCount = tvSystemCount;
    this.tvSystemTime = tvSystemTime;
    this.tvSystemTitle = tvSystemTitle;
    this.tvTitle = tvTitle;
    this.viewMessageTop = viewMessageTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivtiyNotificationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivtiyNotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only shapes the layout params. Attaching happens
    // through the addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activtiy_notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivtiyNotificationMessageBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block serves as the common failure path. Each lookup assigns id first, so a break
    // leaves id pointing at the absent view. Only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.cl_reply;
      // The generic lookup result is cast to ConstraintLayout on assignment, so a view with this
      // ID but another class throws ClassCastException rather than taking the missing-view path.
      ConstraintLayout clReply = ViewBindings.findChildViewById(rootView, id);
      if (clReply == null) {
        break missingId;
      }

      id = R.id.cl_reply_message;
      ConstraintLayout clReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (clReplyMessage == null) {
        break missingId;
      }

      id = R.id.cl_system;
      ConstraintLayout clSystem = ViewBindings.findChildViewById(rootView, id);
      if (clSystem == null) {
        break missingId;
      }

      id = R.id.cl_system_message;
      ConstraintLayout clSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (clSystemMessage == null) {
        break missingId;
      }

      // R.id.iv_back is the same integer the withdrawal binding uses for its backIcon. The lookup
      // is scoped to this rootView, so each layout resolves its own view with that ID.
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_reply_message;
      AppCompatImageView ivReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyMessage == null) {
        break missingId;
      }

      id = R.id.iv_system_message;
      AppCompatImageView ivSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivSystemMessage == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_reply_content;
      AppCompatTextView tvReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyContent == null) {
        break missingId;
      }

      id = R.id.tv_reply_count;
      AppCompatTextView tvReplyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyCount == null) {
        break missingId;
      }

      id = R.id.tv_reply_time;
      AppCompatTextView tvReplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyTime == null) {
        break missingId;
      }

      id = R.id.tv_reply_title;
      AppCompatTextView tvReplyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyTitle == null) {
        break missingId;
      }

      id = R.id.tv_system_count;
      AppCompatTextView tvSystemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemCount == null) {
        break missingId;
      }

      id = R.id.tv_system_time;
      AppCompatTextView tvSystemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemTime == null) {
        break missingId;
      }

      id = R.id.tv_system_title;
      AppCompatTextView tvSystemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemTitle == null) {
        break missingId;
      }

      // R.id.tv_title is likewise shared with the withdrawal layout's titleText. Only views under
      // this root are searched.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_message_top;
      View viewMessageTop = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageTop == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several runs share a type,
      // such as four ConstraintLayouts, four Views and nine AppCompatTextViews, so a swap would
      // compile yet bind the wrong views. The root is cast here without a check and throws
      // ClassCastException if it is not a ConstraintLayout.
      return new ActivtiyNotificationMessageBinding((ConstraintLayout) rootView, clReply,
          clReplyMessage, clSystem, clSystemMessage, ivBack, ivDelete, ivReplyMessage,
          ivSystemMessage, line1, line2, line3, line4, tvContent, tvReplyContent, tvReplyCount,
          tvReplyTime, tvReplyTitle, tvSystemCount, tvSystemTime, tvSystemTitle, tvTitle,
          viewMessageTop);
    }
    // getResourceName converts the numeric ID into its package:type/entry name, for example an
    // entry of id/line3, so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
