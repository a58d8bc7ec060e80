/*
 * Binds a purchase option item: a FrameLayout root holding a purchase text view, a gift image,
 * price and star text views and a nested FrameLayout. inflate builds the view tree from
 * item_purchase_option, optionally attaches it to the parent, then hands the root to bind. bind
 * finds the seven required children by id and either returns the binding or throws naming the
 * first one absent. Callers that already have an inflated root can call bind directly.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemPurchaseOptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnPurchase;

  @NonNull
  public final AppCompatImageView ivGift;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvStarPoints;

  @NonNull
  public final TextView tvStartNormal;

  @NonNull
  public final TextView tvVipBonusStar;

  @NonNull
  public final FrameLayout vStartVip;

  private ItemPurchaseOptionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnPurchase, @NonNull AppCompatImageView ivGift,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvStarPoints,
      @NonNull TextView tvStartNormal, @NonNull TextView tvVipBonusStar,
      @NonNull FrameLayout vStartVip) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.ivGift = ivGift;
    this.tvPrice = tvPrice;
    this.tvStarPoints = tvStarPoints;
    this.tvStartNormal = tvStartNormal;
    this.tvVipBonusStar = tvVipBonusStar;
    this.vStartVip = vStartVip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent is annotated non-null, so callers must supply one even when attachToParent is false.
   */
  @NonNull
  public static ItemPurchaseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still letting parent supply
    // layout params for the root; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.item_purchase_option, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if a child is missing, the root is already in parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id names the child that was null; with
    // btnPurchase and ivGift present but tvPrice absent, the exception names tvPrice.
    missingId: {
      id = R.id.btnPurchase;
      AppCompatTextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.ivGift;
      AppCompatImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvStarPoints;
      AppCompatTextView tvStarPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvStarPoints == null) {
        break missingId;
      }

      id = R.id.tvStartNormal;
      TextView tvStartNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvStartNormal == null) {
        break missingId;
      }

      id = R.id.tvVipBonusStar;
      TextView tvVipBonusStar = ViewBindings.findChildViewById(rootView, id);
      if (tvVipBonusStar == null) {
        break missingId;
      }

      id = R.id.vStartVip;
      FrameLayout vStartVip = ViewBindings.findChildViewById(rootView, id);
      if (vStartVip == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all seven lookups succeed.
      return new ItemPurchaseOptionBinding((FrameLayout) rootView, btnPurchase, ivGift, tvPrice,
          tvStarPoints, tvStartNormal, tvVipBonusStar, vStartVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
