/*
 * Binds the activity_news_detail layout. Its views are a ConstraintLayout root, a header with back
 * and more icons and a title, and a DWebView inside a NestedScrollView with a ProgressBar. It also
 * holds a comment section with a list, count and no-comment texts, an input layout and an included
 * trigger wrapped in LayoutCommentTriggerBinding. bind resolves fourteen ids in order and stops at
 * the first one that is missing, throwing a NullPointerException that names it. On success, the
 * constructor fills all sixteen fields; two of them, rootView and container, refer to the same
 * root view.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

import wendu.dsbridge.DWebView;

public final class ActivityNewsDetailBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final LinearLayout commentInputLayout;

  /**
   * From R.id.comment_layout, separate from the input layout above.
   */
  @NonNull
  public final LinearLayout commentLayout;

  /**
   * From R.id.content.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The same object as rootView; it is cast from the root rather than looked up by id.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  /**
   * Holds the nested binding built from the view with id layout_comment_trigger, not that view
   * itself.
   */
  @NonNull
  public final LayoutCommentTriggerBinding commentTriggerLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * From R.id.rv_comments.
   */
  @NonNull
  public final RecyclerView commentList;

  /**
   * A FrameLayout found under R.id.titleBar. The markdown preview screen binds that same id name
   * as a TitleBar, but here it must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final TextView commentCountText;

  @NonNull
  public final TextView noCommentText;

  /**
   * From R.id.tv_title.
   */
  @NonNull
  public final TextView titleText;

  /**
   * The DWebView from R.id.web_view.
   */
  @NonNull
  public final DWebView webView;

  private ActivityNewsDetailBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull LinearLayout commentInputLayout, @NonNull LinearLayout commentLayout,
      @NonNull LinearLayout contentLayout,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @NonNull ImageView ivBack, @NonNull ImageView ivMore,
      @NonNull LayoutCommentTriggerBinding commentTriggerLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView commentList, @NonNull FrameLayout titleContainer,
      @NonNull TextView commentCountText, @NonNull TextView noCommentText,
      @NonNull TextView titleText, @NonNull DWebView webView) {
    this.rootView = rootView;
    this.commentInputLayout = commentInputLayout;
    this.commentLayout = commentLayout;
    this.contentLayout = contentLayout;
    this.container = container;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.commentTriggerLayout = commentTriggerLayout;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.commentList = commentList;
    this.titleContainer = titleContainer;
    this.commentCountText = commentCountText;
    this.noCommentText = noCommentText;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attach is false. parent is passed only for layout params,
    // and it must be non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.activity_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_input_layout;
      LinearLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Cast from rootView with no lookup, so it can never be the reported missing id. A root of
      // another type throws a ClassCastException here, after the first three lookups have
      // succeeded.
      androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_comment_trigger;
      // Found as a plain View and wrapped just after the null check. Exceptions from
      // LayoutCommentTriggerBinding.bind are not caught here.
      View commentTriggerLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentTriggerLayout == null) {
        break missingId;
      }
      LayoutCommentTriggerBinding binding_commentTriggerLayout = LayoutCommentTriggerBinding.bind(commentTriggerLayout);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_comments;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The declared type FrameLayout, not the id's name, decides what this lookup returns.
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = R.id.tv_no_comment;
      TextView noCommentText = ViewBindings.findChildViewById(rootView, id);
      if (noCommentText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return means all fourteen ids resolved.
      id = R.id.web_view;
      DWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container.
      return new ActivityNewsDetailBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, commentInputLayout, commentLayout, contentLayout, container, ivBack, ivMore, binding_commentTriggerLayout, nestedScrollView, progressBar, commentList, titleContainer, commentCountText, noCommentText, titleText, webView);
    }
    // id names the lookup that failed. For example, if only tv_no_comment is absent, the eleven
    // earlier lookups succeed and the message names R.id.tv_no_comment, while tv_title and
    // web_view are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
