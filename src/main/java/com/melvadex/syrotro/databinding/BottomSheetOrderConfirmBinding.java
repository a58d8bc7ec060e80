/*
 * Inflates bottom_sheet_order_confirm and exposes its LinearLayout root plus twelve child views,
 * each found by an id spelled like its field. inflate takes a parent and an attach flag and then
 * delegates to bind. bind checks the twelve ids in declaration order and throws a
 * NullPointerException naming the first one absent. Every field is final and non-null, so the
 * binding does not change after construction.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.common.component.RoundImageView;

public final class BottomSheetOrderConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout btnClose;

  /**
   * Typed as AppCompatButton, so the view with this id must be that class or a subclass, or bind
   * throws ClassCastException on assignment.
   */
  @NonNull
  public final AppCompatButton btnConfirmPayment;

  /**
   * Declared as a plain TextView, so any TextView or subclass carrying this id satisfies the
   * lookup.
   */
  @NonNull
  public final TextView btnEditAddress;

  /**
   * Uses the project's RoundImageView class, so the layout must declare that type, or a subclass,
   * under this id.
   */
  @NonNull
  public final RoundImageView ivProductImage;

  /**
   * A LinearLayout container.
   */
  @NonNull
  public final LinearLayout layoutPaymentMethod;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContactInfo;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvSpecification;

  /**
   * Reached only from bind once all twelve lookups succeeded, which is why every parameter can be
   * marked non-null.
   */
  private BottomSheetOrderConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull AppCompatButton btnConfirmPayment,
      @NonNull TextView btnEditAddress, @NonNull RoundImageView ivProductImage,
      @NonNull LinearLayout layoutPaymentMethod, @NonNull TextView tvAddress,
      @NonNull TextView tvContactInfo, @NonNull TextView tvPaymentMethod,
      @NonNull TextView tvProductName, @NonNull TextView tvQuantity, @NonNull TextView tvRealPrice,
      @NonNull TextView tvSpecification) {
    this.root = rootView;
    this.btnClose = btnClose;
    this.btnConfirmPayment = btnConfirmPayment;
    this.btnEditAddress = btnEditAddress;
    this.ivProductImage = ivProductImage;
    this.layoutPaymentMethod = layoutPaymentMethod;
    this.tvAddress = tvAddress;
    this.tvContactInfo = tvContactInfo;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
    this.tvRealPrice = tvRealPrice;
    this.tvSpecification = tvSpecification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The inflate factory that needs a parent argument; pass null with false for a detached view, or
   * a parent with false to get matching layout params without attaching.
   */
  @NonNull
  public static BottomSheetOrderConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the new root itself; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.bottom_sheet_order_confirm, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOrderConfirmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the current view, which is what the
      // error message reports after a break.
      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirmPayment;
      AppCompatButton btnConfirmPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPayment == null) {
        break missingId;
      }

      id = R.id.btnEditAddress;
      TextView btnEditAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnEditAddress == null) {
        break missingId;
      }

      id = R.id.ivProductImage;
      RoundImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.layoutPaymentMethod;
      LinearLayout layoutPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvContactInfo;
      TextView tvContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvContactInfo == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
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

      id = R.id.tvRealPrice;
      TextView tvRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPrice == null) {
        break missingId;
      }

      id = R.id.tvSpecification;
      TextView tvSpecification = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecification == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a layout whose top-level view is another type fails
      // with ClassCastException before the binding exists.
      return new BottomSheetOrderConfirmBinding((LinearLayout) rootView, btnClose,
          btnConfirmPayment, btnEditAddress, ivProductImage, layoutPaymentMethod, tvAddress,
          tvContactInfo, tvPaymentMethod, tvProductName, tvQuantity, tvRealPrice, tvSpecification);
    }
    // Converts the failing numeric id into its resource name, for example the full name of
    // tvRealPrice if that view were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
