/*
 * Gives typed access to the views of the activity_web layout, including a WebView, its progress
 * bar, a bottom bar and three error layouts. inflate builds the layout and passes its root to
 * bind. bind looks up each required child by id in a fixed order and then calls the private
 * constructor. error_layout2 and error_layout3 are each bound through their own
 * ItemWebErrorBinding, while error_layout1 is kept as a plain RelativeLayout. A returned binding
 * has every field set; otherwise bind throws, naming the first missing id.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityWebBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a cast, so the layout root must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ConstraintLayout clAd;

  @NonNull
  public final RelativeLayout errorLayout1;

  /**
   * errorLayout2 and errorLayout3 are separate instances of the same binding type, so each keeps
   * its own child references, reached through its fields.
   */
  @NonNull
  public final ItemWebErrorBinding errorLayout2;

  @NonNull
  public final ItemWebErrorBinding errorLayout3;

  @NonNull
  public final TextView errorUrl;

  @NonNull
  public final ImageView finishButton;

  @NonNull
  public final AppCompatImageView iconAd;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvIntercept;

  @NonNull
  public final TextView urlEditText;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView windowCount;

  /**
   * Private; reached only from bind, which has already rejected every null.
   */
  private ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout bottomBar,
      @NonNull ConstraintLayout clAd, @NonNull RelativeLayout errorLayout1,
      @NonNull ItemWebErrorBinding errorLayout2, @NonNull ItemWebErrorBinding errorLayout3,
      @NonNull TextView errorUrl, @NonNull ImageView finishButton, @NonNull AppCompatImageView iconAd,
      @NonNull ImageView ivLeftIcon, @NonNull ImageView ivRightIcon, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvIntercept, @NonNull TextView urlEditText, @NonNull WebView webView,
      @NonNull TextView windowCount) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.clAd = clAd;
    this.errorLayout1 = errorLayout1;
    this.errorLayout2 = errorLayout2;
    this.errorLayout3 = errorLayout3;
    this.errorUrl = errorUrl;
    this.finishButton = finishButton;
    this.iconAd = iconAd;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.progressBar = progressBar;
    this.tvIntercept = tvIntercept;
    this.urlEditText = urlEditText;
    this.webView = webView;
    this.windowCount = windowCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false, so parent only resolves the root's layout params. When
   * attachToParent is true the root is added with addView, so parent cannot be null then.
   */
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id in check order: with bottomBar and webView both absent, the
   * exception names bottomBar only.
   */
  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cl_ad;
      ConstraintLayout clAd = ViewBindings.findChildViewById(rootView, id);
      if (clAd == null) {
        break missingId;
      }

      id = R.id.error_layout1;
      RelativeLayout errorLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout1 == null) {
        break missingId;
      }

      id = R.id.error_layout2;
      // Found as a plain View and bound at once; an exception from ItemWebErrorBinding.bind
      // propagates from here before error_layout3 is checked.
      View errorLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout2 == null) {
        break missingId;
      }
      ItemWebErrorBinding binding_errorLayout2 = ItemWebErrorBinding.bind(errorLayout2);

      id = R.id.error_layout3;
      View errorLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout3 == null) {
        break missingId;
      }
      ItemWebErrorBinding binding_errorLayout3 = ItemWebErrorBinding.bind(errorLayout3);

      id = R.id.error_url;
      TextView errorUrl = ViewBindings.findChildViewById(rootView, id);
      if (errorUrl == null) {
        break missingId;
      }

      id = R.id.finishButton;
      ImageView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.icon_ad;
      // The assignment to AppCompatImageView casts the found view, so a view under icon_ad of some
      // other class throws ClassCastException here instead of breaking out.
      AppCompatImageView iconAd = ViewBindings.findChildViewById(rootView, id);
      if (iconAd == null) {
        break missingId;
      }

      id = R.id.iv_left_icon;
      ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.iv_right_icon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_intercept;
      AppCompatTextView tvIntercept = ViewBindings.findChildViewById(rootView, id);
      if (tvIntercept == null) {
        break missingId;
      }

      id = R.id.urlEditText;
      TextView urlEditText = ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.windowCount;
      TextView windowCount = ViewBindings.findChildViewById(rootView, id);
      if (windowCount == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed.
      return new ActivityWebBinding((RelativeLayout) rootView, bottomBar, clAd, errorLayout1,
          binding_errorLayout2, binding_errorLayout3, errorUrl, finishButton, iconAd, ivLeftIcon,
          ivRightIcon, progressBar, tvIntercept, urlEditText, webView, windowCount);
    }
    // The name comes from the resources of rootView's context, giving package:type/entry instead
    // of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
