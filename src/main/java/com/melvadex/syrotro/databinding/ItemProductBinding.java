/*
 * Binds a product item whose ConstraintLayout root holds a card, an inner ConstraintLayout, a
 * FlashPriceView, two images, a coin tag row and three text views. bind walks the required
 * children in a fixed order, stops at the first missing one and throws with its resource name;
 * otherwise it returns a binding with every field set. containerLayout is not looked up: it is the
 * root itself, so it and rootView always refer to the same object.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.FlashPriceView;

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout clProduct;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final FlashPriceView flashPriceView;

  @NonNull
  public final AppCompatImageView ivCoinSmall;

  @NonNull
  public final AppCompatImageView ivProduct;

  @NonNull
  public final LinearLayout llCoinTag;

  @NonNull
  public final AppCompatTextView tvCanWithdraw;

  @NonNull
  public final AppCompatTextView tvProduct;

  @NonNull
  public final AppCompatTextView tvReturnCoin;

  private ItemProductBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout clProduct, @NonNull ConstraintLayout containerLayout,
      @NonNull FlashPriceView flashPriceView, @NonNull AppCompatImageView ivCoinSmall,
      @NonNull AppCompatImageView ivProduct, @NonNull LinearLayout llCoinTag,
      @NonNull AppCompatTextView tvCanWithdraw, @NonNull AppCompatTextView tvProduct,
      @NonNull AppCompatTextView tvReturnCoin) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.clProduct = clProduct;
    this.containerLayout = containerLayout;
    this.flashPriceView = flashPriceView;
    this.ivCoinSmall = ivCoinSmall;
    this.ivProduct = ivProduct;
    this.llCoinTag = llCoinTag;
    this.tvCanWithdraw = tvCanWithdraw;
    this.tvProduct = tvProduct;
    this.tvReturnCoin = tvReturnCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup so that, on break, it still holds the id that came back
    // null; with cardview present but cl_product absent, the message names cl_product.
    missingId: {
      id = R.id.cardview;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cl_product;
      ConstraintLayout clProduct = ViewBindings.findChildViewById(rootView, id);
      if (clProduct == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before flash_price_view and the later ids are checked, and before any
      // missing-view message.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.flash_price_view;
      FlashPriceView flashPriceView = ViewBindings.findChildViewById(rootView, id);
      if (flashPriceView == null) {
        break missingId;
      }

      id = R.id.iv_coin_small;
      AppCompatImageView ivCoinSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinSmall == null) {
        break missingId;
      }

      id = R.id.iv_product;
      AppCompatImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.ll_coin_tag;
      LinearLayout llCoinTag = ViewBindings.findChildViewById(rootView, id);
      if (llCoinTag == null) {
        break missingId;
      }

      id = R.id.tv_can_withdraw;
      AppCompatTextView tvCanWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvCanWithdraw == null) {
        break missingId;
      }

      // The id entry is spelled tv_prodct; the field tvProduct takes whatever view carries that
      // id.
      id = R.id.tv_prodct;
      AppCompatTextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tv_return_coin;
      AppCompatTextView tvReturnCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnCoin == null) {
        break missingId;
      }

      // rootView and containerLayout go in as two arguments but are the same view.
      return new ItemProductBinding((ConstraintLayout) rootView, cardView, clProduct, containerLayout,
          flashPriceView, ivCoinSmall, ivProduct, llCoinTag, tvCanWithdraw, tvProduct,
          tvReturnCoin);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
