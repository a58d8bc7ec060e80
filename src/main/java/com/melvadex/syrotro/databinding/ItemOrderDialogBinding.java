/*
 * Maps an order entry layout onto typed fields: product image, name, description, price, quantity,
 * total, coin text, order ID, shipping status, delivery info and two copy icons. inflate builds
 * the view tree under an optional parent and hands the root to bind. bind resolves twelve children
 * by ID in a fixed order and casts the root to ConstraintLayout only after all of them are found.
 * A missing child stops binding with an exception naming that ID, so a built instance never holds
 * a null field.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.RoundImageView;

/**
 * 订单弹窗条目ViewBinding封装，负责把 item_order_dialog 布局映射到代码。
 */
public final class ItemOrderDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to the view with ID coin.
   */
  @NonNull
  public final TextView coinText;

  /**
   * Bound to the view with ID copy, while copyIcon2 is bound to copy2. The two icons are told
   * apart only by these IDs.
   */
  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final ImageView copyIcon2;

  @NonNull
  public final TextView deliveryInfo;

  /**
   * Bound to the view with ID ivProduct, which must be a RoundImageView.
   */
  @NonNull
  public final RoundImageView productImage;

  @NonNull
  public final TextView orderIdText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView productDescText;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView shipStatusText;

  @NonNull
  public final TextView totalPriceText;

  /**
   * Private constructor. Instances come only from bind, which passes the views in the same order
   * as the fields.
   */
  private ItemOrderDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coinText,
      @NonNull ImageView copyIcon, @NonNull ImageView copyIcon2, @NonNull TextView deliveryInfo,
      @NonNull RoundImageView productImage, @NonNull TextView orderIdText,
      @NonNull TextView priceText, @NonNull TextView productDescText,
      @NonNull TextView productNameText, @NonNull TextView quantityText,
      @NonNull TextView shipStatusText, @NonNull TextView totalPriceText) {
    this.rootView = rootView;
    this.coinText = coinText;
    this.copyIcon = copyIcon;
    this.copyIcon2 = copyIcon2;
    this.deliveryInfo = deliveryInfo;
    this.productImage = productImage;
    this.orderIdText = orderIdText;
    this.priceText = priceText;
    this.productDescText = productDescText;
    this.productNameText = productNameText;
    this.quantityText = quantityText;
    this.shipStatusText = shipStatusText;
    this.totalPriceText = totalPriceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout params and the root is returned
    // unattached. With true, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_order_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so a break leaves it naming the view that was not found. The
      // search covers the root's descendants only, not the root itself.
      id = R.id.coin;
      TextView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.copy2;
      ImageView copy2 = ViewBindings.findChildViewById(rootView, id);
      if (copy2 == null) {
        break missingId;
      }

      id = R.id.deliveryinfo;
      TextView deliveryinfo = ViewBindings.findChildViewById(rootView, id);
      if (deliveryinfo == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      // findChildViewById is generic, so the result is cast to RoundImageView at this assignment.
      // A view of another class under ivProduct throws ClassCastException instead of the
      // missing-view error.
      RoundImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvProductDesc;
      TextView tvProductDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDesc == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvShipStatus;
      TextView tvShipStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShipStatus == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups succeed, so a missing child is reported
      // even when the root type is also wrong.
      return new ItemOrderDialogBinding((ConstraintLayout) rootView, coin, copy, copy2, deliveryinfo,
          ivProduct, tvOrderId, tvPrice, tvProductDesc, tvProductName, tvQuantity, tvShipStatus,
          tvTotalPrice);
    }
    // For example, if tvPrice is absent, the six earlier lookups succeed and id holds the tvPrice
    // ID. The NullPointerException message then ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
