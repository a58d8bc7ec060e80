/*
 * Inflates and binds the video comments panel: a LinearLayout with a comment count, close and
 * fullscreen icons, a comment list, an empty-state block, a go-comment text and an embedded
 * comment trigger. inflate builds the view tree from R.layout.layout_video_comments and hands it
 * to bind. bind resolves seven children in a fixed order and stops at the first one absent. The
 * trigger child is passed on to LayoutCommentTriggerBinding.bind, so that nested layout's own
 * views must also exist for binding to succeed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class LayoutVideoCommentsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnGoComment;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFullscreenToggle;

  /**
   * This is a nested binding rather than a plain view; its getRoot returns the view found under
   * R.id.layout_comment_trigger.
   */
  @NonNull
  public final LayoutCommentTriggerBinding commentTrigger;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final TextView tvCommentCount;

  private LayoutVideoCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGoComment, @NonNull ImageView ivClose,
      @NonNull ImageView ivFullscreenToggle, @NonNull LayoutCommentTriggerBinding commentTrigger,
      @NonNull LinearLayout llEmptyState, @NonNull RecyclerView rvComments,
      @NonNull TextView tvCommentCount) {
    this.rootView = rootView;
    this.btnGoComment = btnGoComment;
    this.ivClose = ivClose;
    this.ivFullscreenToggle = ivFullscreenToggle;
    this.commentTrigger = commentTrigger;
    this.llEmptyState = llEmptyState;
    this.rvComments = rvComments;
    this.tvCommentCount = tvCommentCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only supplies layout params; attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.layout_video_comments, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true; this class has no
      // one-argument overload that supplies defaults.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoCommentsBinding bind(@NonNull View rootView) {
    // id records each lookup before it runs, and after a break it is the id the exception reports.
    // Lookups go btn_go_comment, iv_close, iv_fullscreen_toggle, layout_comment_trigger,
    // ll_empty_state, rv_comments, tv_comment_count, so if both iv_close and rv_comments were
    // absent, only iv_close would be named.
    int id;
    missingId: {
      id = R.id.btn_go_comment;
      TextView btnGoComment = ViewBindings.findChildViewById(rootView, id);
      if (btnGoComment == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_toggle;
      ImageView ivFullscreenToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenToggle == null) {
        break missingId;
      }

      id = R.id.layout_comment_trigger;
      View commentTrigger = ViewBindings.findChildViewById(rootView, id);
      if (commentTrigger == null) {
        break missingId;
      }
      // The trigger is bound before the remaining lookups. If the trigger view lacks its thumbnail
      // or text, or is not a LinearLayout, the exception comes from LayoutCommentTriggerBinding,
      // and ll_empty_state onward is never checked.
      LayoutCommentTriggerBinding binding_commentTrigger = LayoutCommentTriggerBinding.bind(commentTrigger);

      id = R.id.ll_empty_state;
      LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      id = R.id.rv_comments;
      RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast only after all seven lookups have
      // passed.
      return new LayoutVideoCommentsBinding((LinearLayout) rootView, btnGoComment, ivClose,
          ivFullscreenToggle, binding_commentTrigger, llEmptyState, rvComments, tvCommentCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
