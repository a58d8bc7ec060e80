/*
 * Binds a ConstraintLayout item holding seven text views and one plain View. bind looks up each
 * child by id in a fixed order, returning a binding only when all eight are present and otherwise
 * throwing a NullPointerException that names the first absent id; getRoot returns the same root
 * passed to bind.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemProductDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvBuyNumber;

  @NonNull
  public final AppCompatTextView tvGetCoin;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvSymbol;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final View viewTop;

  /**
   * Private, so bind is the only path to an instance, and each field is non-null once built.
   */
  private ItemProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvBuyNumber, @NonNull AppCompatTextView tvGetCoin,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvSymbol, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTips, @NonNull View viewTop) {
    this.rootView = rootView;
    this.tvBuyNumber = tvBuyNumber;
    this.tvGetCoin = tvGetCoin;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the ids below and the first null ends the search; if tv_name and
    // tv_tips were both missing, only tv_name is reported, because id is reassigned before each
    // lookup and not after the break.
    missingId: {
      id = R.id.tv_buy_number;
      AppCompatTextView tvBuyNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyNumber == null) {
        break missingId;
      }

      id = R.id.tv_get_coin;
      AppCompatTextView tvGetCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCoin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      AppCompatTextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_top;
      // findChildViewById is generic, so the result takes the type of the variable it is assigned
      // to; a view_top of any View subclass is accepted.
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a root of another type fails with
      // ClassCastException only once all eight children are found.
      return new ItemProductDetailBinding((ConstraintLayout) rootView, tvBuyNumber, tvGetCoin,
          tvName, tvPrice, tvSymbol, tvTime, tvTips, viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
