/*
 * Binds the dialog_withdrawal_confirm layout: a LinearLayout root holding a Button, an ImageView
 * and four TextViews, exposed as typed fields. The only inflate takes a parent and an attach flag,
 * builds the tree unattached and passes it to bind. bind looks up the six children in order and
 * throws with the resource name of the first one not found. Otherwise it builds the binding
 * through the private constructor.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.R;

public final class DialogWithdrawalConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button btnWithdraw;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountUnit;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private DialogWithdrawalConfirmBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button btnWithdraw, @NonNull ImageView ivClose, @NonNull TextView tvAmount,
      @NonNull TextView tvAmountUnit, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnWithdraw = btnWithdraw;
    this.ivClose = ivClose;
    this.tvAmount = tvAmount;
    this.tvAmountUnit = tvAmountUnit;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Offers no single-argument overload, so callers wanting a detached root pass null and false. A
   * true attachToParent with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static DialogWithdrawalConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root, which bind needs; a non-null parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.dialog_withdrawal_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawalConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labelled block: a failed lookup breaks out with id set to the absent view's id, and success
    // returns from inside.
    missingId: {
      id = R.id.btnWithdraw;
      // findChildViewById searches the views under rootView and gives null when none carries the
      // id.
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountUnit;
      TextView tvAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountUnit == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a non-LinearLayout root fails with ClassCastException after
      // all lookups have passed.
      return new DialogWithdrawalConfirmBinding((LinearLayout) rootView, btnWithdraw, ivClose,
          tvAmount, tvAmountUnit, tvTip, tvTitle);
    }
    // Turns the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
