/*
 * Binds the activity_feedbacklistitem layout: a RelativeLayout root holding a TitleBar and two
 * ConstraintLayout groups. One group holds the detail views: several TextViews and the
 * RecyclerView detailImgs. The other holds the reply views: three TextViews. inflate builds the
 * tree and hands it to bind. bind finds the eleven children by id in order and constructs the
 * binding only when all are present. Otherwise it throws with the first missing id's name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityFeedbacklistitemBinding implements ViewBinding {
  /**
   * The top view of the layout; bind casts the root it is given to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView detailContent;

  @NonNull
  public final RecyclerView detailImgs;

  @NonNull
  public final TextView detailOrderNo;

  @NonNull
  public final TextView detailTime;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ConstraintLayout layoutDetail;

  @NonNull
  public final ConstraintLayout layoutReply;

  @NonNull
  public final TextView replyContent;

  @NonNull
  public final TextView replyTime;

  @NonNull
  public final TextView replyTitle;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup succeeds.
   */
  private ActivityFeedbacklistitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detailContent, @NonNull RecyclerView detailImgs,
      @NonNull TextView detailOrderNo, @NonNull TextView detailTime,
      @NonNull TextView detailTitle, @NonNull TitleBar titleBar,
      @NonNull ConstraintLayout layoutDetail, @NonNull ConstraintLayout layoutReply,
      @NonNull TextView replyContent, @NonNull TextView replyTime, @NonNull TextView replyTitle) {
    this.rootView = rootView;
    this.detailContent = detailContent;
    this.detailImgs = detailImgs;
    this.detailOrderNo = detailOrderNo;
    this.detailTime = detailTime;
    this.detailTitle = detailTitle;
    this.titleBar = titleBar;
    this.layoutDetail = layoutDetail;
    this.layoutReply = layoutReply;
    this.replyContent = replyContent;
    this.replyTime = replyTime;
    this.replyTitle = replyTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbacklistitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbacklistitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params. Attachment happens by hand below
    // so that bind receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_feedbacklistitem, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbacklistitemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the fixed order detail views, title bar, the two groups, then reply views.
    // The first null ends the block with id left at that view.
    missingId: {
      id = com.melvadex.syrotro.R.id.detail_content;
      TextView detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.detail_imgs;
      RecyclerView detailImgs = ViewBindings.findChildViewById(rootView, id);
      if (detailImgs == null) {
        break missingId;
      }

      // Ids are not always the field names: detailOrderNo comes from detail_orderNo, and the
      // snake_case ids map to camelCase fields.
      id = com.melvadex.syrotro.R.id.detail_orderNo;
      TextView detailOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (detailOrderNo == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.detail_time;
      TextView detailTime = ViewBindings.findChildViewById(rootView, id);
      if (detailTime == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      // titleBar is read from R.id.finish, not from an id named titleBar.
      id = com.melvadex.syrotro.R.id.finish;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.layout_detail;
      // The cast to ConstraintLayout happens on assignment. A view with this id but another class
      // throws ClassCastException instead of a missing-view error.
      ConstraintLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.layout_reply;
      ConstraintLayout layoutReply = ViewBindings.findChildViewById(rootView, id);
      if (layoutReply == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.reply_content;
      TextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.reply_time;
      TextView replyTime = ViewBindings.findChildViewById(rootView, id);
      if (replyTime == null) {
        break missingId;
      }

      id = com.melvadex.syrotro.R.id.reply_title;
      TextView replyTitle = ViewBindings.findChildViewById(rootView, id);
      if (replyTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all eleven
      // lookups have succeeded.
      return new ActivityFeedbacklistitemBinding((RelativeLayout) rootView, detailContent,
          detailImgs, detailOrderNo, detailTime, detailTitle, titleBar, layoutDetail,
          layoutReply, replyContent, replyTime, replyTitle);
    }
    // getResourceName yields the package:type/entry form of the failing id. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
