/*
 * Binds the item_order layout: a ConstraintLayout root with fourteen children. They are eleven
 * TextViews for values such as coin, price, quantity, ship status and total price, two ImageViews
 * named copy and copy2, and a RoundImageView for the product picture. inflate builds the view and
 * passes the root to bind. bind finds each child by ID in a fixed order and throws on the first
 * absence. On success the private constructor stores all fourteen as final non-null references.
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

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under ID coin; IDs in this layout mix styles (coin, confirm_recv, tvOrderId), so check
   * the lookup in bind before renaming a field.
   */
  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView confirmRecv;

  /**
   * copy and copy2 are separate ImageViews under IDs copy and copy2; nothing here ties either one
   * to a particular text field.
   */
  @NonNull
  public final ImageView copy;

  @NonNull
  public final ImageView copy2;

  /**
   * Found under deliveryinfo, all lower case; deliveryInfoSearch comes from deliveryinfo_search.
   */
  @NonNull
  public final TextView deliveryInfo;

  @NonNull
  public final TextView deliveryInfoSearch;

  /**
   * Found under ivProduct and typed as RoundImageView, so the view at that ID must be that class.
   */
  @NonNull
  public final RoundImageView productImage;

  /**
   * Found under tvOrderId; the remaining text fields use the same tv-prefixed camelCase IDs, such
   * as price from tvPrice.
   */
  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView shipStatus;

  @NonNull
  public final TextView totalPrice;

  private ItemOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coin,
      @NonNull TextView confirmRecv, @NonNull ImageView copy, @NonNull ImageView copy2,
      @NonNull TextView deliveryInfo, @NonNull TextView deliveryInfoSearch,
      @NonNull RoundImageView productImage, @NonNull TextView orderId, @NonNull TextView price,
      @NonNull TextView productDesc, @NonNull TextView productName, @NonNull TextView quantity,
      @NonNull TextView shipStatus, @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.coin = coin;
    this.confirmRecv = confirmRecv;
    this.copy = copy;
    this.copy2 = copy2;
    this.deliveryInfo = deliveryInfo;
    this.deliveryInfoSearch = deliveryInfoSearch;
    this.productImage = productImage;
    this.orderId = orderId;
    this.price = price;
    this.productDesc = productDesc;
    this.productName = productName;
    this.quantity = quantity;
    this.shipStatus = shipStatus;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView is called on
   * it.
   */
  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout root rather than parent, which bind casts to
    // ConstraintLayout; parent still provides layout params.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The fourteen lookups run in declaration order. For example, if both copy2 and tvPrice are
   * absent, coin, confirm_recv and copy succeed, the fourth lookup fails and the message names
   * copy2, and tvPrice is never searched. The cast to ConstraintLayout happens only after all
   * fourteen lookups succeed.
   */
  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out to report the missing ID.
    int id;
    missingId: {
      id = R.id.coin;
      TextView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.confirm_recv;
      TextView confirmRecv = ViewBindings.findChildViewById(rootView, id);
      if (confirmRecv == null) {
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
      TextView deliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfo == null) {
        break missingId;
      }

      id = R.id.deliveryinfo_search;
      TextView deliveryInfoSearch = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoSearch == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      RoundImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tvProductDesc;
      TextView productDesc = ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.tvShipStatus;
      TextView shipStatus = ViewBindings.findChildViewById(rootView, id);
      if (shipStatus == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      return new ItemOrderBinding((ConstraintLayout) rootView, coin, confirmRecv, copy, copy2,
          deliveryInfo, deliveryInfoSearch, productImage, orderId, price, productDesc, productName,
          quantity, shipStatus, totalPrice);
    }
    // id still holds the ID of the failed lookup, turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
