/*
 * Gives typed access to the views of the activity_phone_login layout: a confirm button, a phone
 * input, a title bar, a check box with its container, and a text view. Both inflate overloads end
 * in bind, which looks up each child by id in field order and builds the holder, or throws naming
 * the first id not found. Snake-case ids such as et_phone map to camel-case fields such as
 * etPhone.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TitleBar finish;

  @NonNull
  public final CheckBox radio;

  /**
   * A LinearLayoutCompat of its own under id radioLayout, distinct from rootView, which has the
   * same type.
   */
  @NonNull
  public final LinearLayoutCompat radioLayout;

  @NonNull
  public final TextView text;

  /**
   * Only bind calls this, after all six lookups succeed, so every field is non-null.
   */
  private ActivityPhoneLoginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnConfirm, @NonNull EditText etPhone, @NonNull TitleBar finish,
      @NonNull CheckBox radio, @NonNull LinearLayoutCompat radioLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etPhone = etPhone;
    this.finish = finish;
    this.radio = radio;
    this.radioLayout = radioLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to build layout params; a true attachToParent with a null
    // parent throws from addView.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any failed lookup leaves the block early for the throw below; the return is reached only
    // when all six views exist.
    missingId: {
      // The field btnConfirm comes from the snake-case id btn_confirm; the message for a missing
      // view uses the id's own spelling.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.finish;
      TitleBar finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.radio;
      CheckBox radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.radioLayout;
      LinearLayoutCompat radioLayout = ViewBindings.findChildViewById(rootView, id);
      if (radioLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
      return new ActivityPhoneLoginBinding((LinearLayoutCompat) rootView, btnConfirm, etPhone,
          finish, radio, radioLayout, text);
    }
    // With et_phone missing, the message ends with a name of the form package:id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
