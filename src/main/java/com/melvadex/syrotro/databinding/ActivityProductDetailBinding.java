/*
 * Gives typed access to the twelve child views of the activity_product_detail layout: a bottom
 * ConstraintLayout, four image views, a RecyclerView, five text views and one plain View. Callers
 * inflate the layout through either inflate overload, which ends in bind, or bind a root they
 * already hold. bind looks each child up by id in field order and builds an immutable holder; the
 * first id that finds no view stops the walk, and its resource name goes into the thrown
 * exception. The root is bound as a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityProductDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout under id cl_bottom, separate from rootView although both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCustomer;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final AppCompatImageView ivToTop;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final AppCompatTextView tvBuy;

  @NonNull
  public final AppCompatTextView tvCustomer;

  @NonNull
  public final AppCompatTextView tvToTop;

  @NonNull
  public final AppCompatTextView tvTotal;

  @NonNull
  public final AppCompatTextView tvTotalPrice;

  /**
   * Typed as plain View, so only View methods are reachable through it; any view type under id
   * view_go_top satisfies the lookup.
   */
  @NonNull
  public final View viewGoTop;

  /**
   * Only bind calls this, after every one of the twelve lookups has returned a view, so no field
   * is null.
   */
  private ActivityProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCustomer, @NonNull AppCompatImageView ivShare,
      @NonNull AppCompatImageView ivToTop, @NonNull RecyclerView recycle,
      @NonNull AppCompatTextView tvBuy, @NonNull AppCompatTextView tvCustomer,
      @NonNull AppCompatTextView tvToTop, @NonNull AppCompatTextView tvTotal,
      @NonNull AppCompatTextView tvTotalPrice, @NonNull View viewGoTop) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.ivBack = ivBack;
    this.ivCustomer = ivCustomer;
    this.ivShare = ivShare;
    this.ivToTop = ivToTop;
    this.recycle = recycle;
    this.tvBuy = tvBuy;
    this.tvCustomer = tvCustomer;
    this.tvToTop = tvToTop;
    this.tvTotal = tvTotal;
    this.tvTotalPrice = tvTotalPrice;
    this.viewGoTop = viewGoTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root has no parent-derived layout params and stays detached until
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only to build layout params and always passes false for attaching; the manual
    // addView below then attaches when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labelled block holds every lookup; a null result breaks to the throw below, while
    // reaching the end means all views were found.
    missingId: {
      // Lookups run in field order, so if tv_buy and tv_total are both missing, id is R.id.tv_buy
      // when the loop stops and only tv_buy is reported.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_customer;
      AppCompatImageView ivCustomer = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomer == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_to_top;
      AppCompatImageView ivToTop = ViewBindings.findChildViewById(rootView, id);
      if (ivToTop == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      AppCompatTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      AppCompatTextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_to_top;
      AppCompatTextView tvToTop = ViewBindings.findChildViewById(rootView, id);
      if (tvToTop == null) {
        break missingId;
      }

      id = R.id.tv_total;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      AppCompatTextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.view_go_top;
      // This lookup is untyped, so any view under this id passes; it is the last check before the
      // holder is built.
      View viewGoTop = ViewBindings.findChildViewById(rootView, id);
      if (viewGoTop == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityProductDetailBinding((ConstraintLayout) rootView, clBottom, ivBack,
          ivCustomer, ivShare, ivToTop, recycle, tvBuy, tvCustomer, tvToTop, tvTotal, tvTotalPrice,
          viewGoTop);
    }
    // The message ends with a name of the form package:id/iv_share when iv_share is the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
