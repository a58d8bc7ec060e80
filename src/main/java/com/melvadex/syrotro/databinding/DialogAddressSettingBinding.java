/*
 * Gives typed access to the views of the dialog_address_setting layout: three edit fields, three
 * image views, four plain View lines, a ConstraintLayout and eight text views. Either inflate
 * overload builds the view tree and hands its root to bind. bind resolves every child id in a
 * fixed order and builds the instance only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find. The private constructor sets every
 * reference once, so an instance stays tied to one inflated tree.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * Instances come only from bind, because the constructor is private. rootView and rootLayout end
 * up holding the same ConstraintLayout object.
 */
public final class DialogAddressSettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind casts it, so the layout's root
   * element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etDetailAddress;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatEditText etUser;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivNormal;

  @NonNull
  public final AppCompatImageView ivSelectAddress;

  /**
   * line1 to line4 are typed as plain View, so bind accepts any view class under those ids.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final AppCompatTextView pushAddress;

  /**
   * Same object as rootView. bind fills it by casting the root itself rather than by an id lookup,
   * so it adds no lookup and is never named in the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvDetailAddress;

  @NonNull
  public final AppCompatTextView tvNormal;

  @NonNull
  public final AppCompatTextView tvPhoneTips;

  @NonNull
  public final AppCompatTextView tvSelectAddress;

  @NonNull
  public final AppCompatTextView tvUser;

  @NonNull
  public final AppCompatTextView tvUserPhone;

  /**
   * Does no checks of its own. The non-null state of every field rests on bind having found each
   * view before calling here.
   */
  private DialogAddressSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etDetailAddress, @NonNull AppCompatEditText etPhone,
      @NonNull AppCompatEditText etUser, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivNormal, @NonNull AppCompatImageView ivSelectAddress,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull AppCompatTextView pushAddress, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView tvAddress, @NonNull AppCompatTextView tvDetailAddress,
      @NonNull AppCompatTextView tvNormal, @NonNull AppCompatTextView tvPhoneTips,
      @NonNull AppCompatTextView tvSelectAddress, @NonNull AppCompatTextView tvUser,
      @NonNull AppCompatTextView tvUserPhone) {
    this.rootView = rootView;
    this.etDetailAddress = etDetailAddress;
    this.etPhone = etPhone;
    this.etUser = etUser;
    this.ivClose = ivClose;
    this.ivNormal = ivNormal;
    this.ivSelectAddress = ivSelectAddress;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.pushAddress = pushAddress;
    this.rootLayout = rootLayout;
    this.tvAddress = tvAddress;
    this.tvDetailAddress = tvDetailAddress;
    this.tvNormal = tvNormal;
    this.tvPhoneTips = tvPhoneTips;
    this.tvSelectAddress = tvSelectAddress;
    this.tvUser = tvUser;
    this.tvUserPhone = tvUserPhone;
  }

  /**
   * Satisfies ViewBinding, so a caller can hand the root to a dialog or activity as its content
   * without knowing this class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent. The root therefore gets no LayoutParams from a parent, and
   * whoever places it must supply sizing.
   */
  @NonNull
  public static DialogAddressSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the method calls parent.addView on it.
   */
  @NonNull
  public static DialogAddressSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, so bind
    // receives the right view. A non-null parent still lets the inflater build the root's
    // LayoutParams. Attaching happens afterwards by hand.
    View root = inflater.inflate(R.layout.dialog_address_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order, and the first null stops the scan. If several views are
   * absent, only the earliest one in this order is reported.
   */
  @NonNull
  public static DialogAddressSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.et_detail_address;
      // ViewBindings.findChildViewById searches below the root rather than the root itself. That
      // is why the root is cast directly further down instead of being looked up.
      AppCompatEditText etDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDetailAddress == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_user;
      AppCompatEditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_normal;
      AppCompatImageView ivNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivNormal == null) {
        break missingId;
      }

      id = R.id.iv_select_address;
      AppCompatImageView ivSelectAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAddress == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.push_address;
      AppCompatTextView pushAddress = ViewBindings.findChildViewById(rootView, id);
      if (pushAddress == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here. A missing view among the eleven
      // earlier lookups is reported first, though.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_address;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_detail_address;
      AppCompatTextView tvDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAddress == null) {
        break missingId;
      }

      id = R.id.tv_normal;
      AppCompatTextView tvNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvNormal == null) {
        break missingId;
      }

      id = R.id.tv_phone_tips;
      AppCompatTextView tvPhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTips == null) {
        break missingId;
      }

      id = R.id.tv_select_address;
      AppCompatTextView tvSelectAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAddress == null) {
        break missingId;
      }

      id = R.id.tv_user;
      AppCompatTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tv_user_phone;
      AppCompatTextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view.
      return new DialogAddressSettingBinding((ConstraintLayout) rootView, etDetailAddress, etPhone,
          etUser, ivClose, ivNormal, ivSelectAddress, line1, line2, line3, line4, pushAddress,
          rootLayout, tvAddress, tvDetailAddress, tvNormal, tvPhoneTips, tvSelectAddress, tvUser,
          tvUserPhone);
    }
    // id still holds the value assigned just before the failing lookup. For example, if et_phone
    // is absent, id equals R.id.et_phone here, and getResourceName returns its full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
