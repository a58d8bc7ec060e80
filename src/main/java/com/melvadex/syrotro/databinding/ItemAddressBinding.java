/*
 * Binds an already inflated address item view. bind looks up nine child views by id, stores them
 * with the root in final fields, and throws a NullPointerException naming the first id it could
 * not find. The root is kept twice, as rootView and as container, and both fields point to the
 * same ConstraintLayout. bind works only on a view the caller has already inflated.
 */
package com.melvadex.syrotro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAddressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Group editGroup;

  @NonNull
  public final AppCompatImageView editIcon;

  @NonNull
  public final AppCompatImageView normalIcon;

  @NonNull
  public final AppCompatImageView selectIcon;

  @NonNull
  public final AppCompatTextView addressText;

  @NonNull
  public final AppCompatTextView cityText;

  @NonNull
  public final AppCompatTextView editNormalText;

  @NonNull
  public final AppCompatTextView normalText;

  @NonNull
  public final AppCompatTextView userText;

  /**
   * Private, so instances come only from bind, which passes a non-null reference for every
   * argument.
   */
  private ItemAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Group editGroup,
      @NonNull AppCompatImageView editIcon, @NonNull AppCompatImageView normalIcon,
      @NonNull AppCompatImageView selectIcon, @NonNull AppCompatTextView addressText,
      @NonNull AppCompatTextView cityText, @NonNull AppCompatTextView editNormalText,
      @NonNull AppCompatTextView normalText, @NonNull AppCompatTextView userText) {
    this.rootView = rootView;
    this.container = container;
    this.editGroup = editGroup;
    this.editIcon = editIcon;
    this.normalIcon = normalIcon;
    this.selectIcon = selectIcon;
    this.addressText = addressText;
    this.cityText = cityText;
    this.editNormalText = editNormalText;
    this.normalText = normalText;
    this.userText = userText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in a fixed order, group_edit first and tv_user last. When several are
   * missing, the error names the earliest one in that order.
   */
  @NonNull
  public static ItemAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is left by break on the first null lookup. Control then reaches the code
    // after the block with id still holding the id that failed. Only a complete set of views
    // reaches the return inside the block.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than a missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.group_edit;
      // findChildViewById returns null when no child has this id. Its generic result is cast to
      // Group at this assignment, so a view of another class with the same id throws
      // ClassCastException.
      Group editGroup = ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.iv_normal;
      AppCompatImageView normalIcon = ViewBindings.findChildViewById(rootView, id);
      if (normalIcon == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.tv_address;
      AppCompatTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_city;
      AppCompatTextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.tv_edit_normal;
      AppCompatTextView editNormalText = ViewBindings.findChildViewById(rootView, id);
      if (editNormalText == null) {
        break missingId;
      }

      id = R.id.tv_normal;
      AppCompatTextView normalText = ViewBindings.findChildViewById(rootView, id);
      if (normalText == null) {
        break missingId;
      }

      id = R.id.tv_user;
      AppCompatTextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      return new ItemAddressBinding((ConstraintLayout) rootView, container, editGroup, editIcon,
          normalIcon, selectIcon, addressText, cityText, editNormalText, normalText, userText);
    }
    // Example: if iv_edit is absent, group_edit was already found, id equals R.id.iv_edit, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
