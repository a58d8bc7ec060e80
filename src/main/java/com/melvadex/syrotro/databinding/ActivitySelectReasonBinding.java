/*
 * Binds the activity_select_reason layout: a LinearLayout root, a back ImageView and a
 * LinearLayout for the reasons. The inflate overloads build the tree and defer to bind. bind
 * resolves both children in order and returns a binding only when both are present; otherwise it
 * throws, naming the first id it could not find.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * Report-reason page: back button and the list the reason rows are added to.
 */
public final class ActivitySelectReasonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llReasons;

  private ActivitySelectReasonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llReasons) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llReasons = llReasons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, even when parent is given. Attaching happens only through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectReasonBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      // iv_back is checked first, so if both views are missing the exception names iv_back, not
      // ll_reasons.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_reasons;
      // The view under ll_reasons must be a LinearLayout; another class throws ClassCastException
      // at this assignment.
      LinearLayout llReasons = ViewBindings.findChildViewById(rootView, id);
      if (llReasons == null) {
        break missingId;
      }

      // Both lookups succeeded here. The root cast requires the layout's top element to be a
      // LinearLayout.
      return new ActivitySelectReasonBinding((LinearLayout) rootView, ivBack, llReasons);
    }
    // id holds the lookup that came back null, e.g. R.id.ll_reasons when only the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
