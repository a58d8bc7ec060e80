/*
 * Holds the views of the fragment_phone_login layout under a LinearLayoutCompat root: a confirm
 * button, a phone field, a TitleBar under id finish, a CheckBox, its row and a TextView. inflate
 * creates the tree and hands it to bind. bind checks six ids in order and calls the private
 * constructor only when all are found; a missing one ends in a NullPointerException that names it.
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

/**
 * Phone login step: title bar, phone input, agreement check row and the confirm button.
 */
public final class FragmentPhoneLoginBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayoutCompat radioLayout;

  @NonNull
  public final TextView text;

  private FragmentPhoneLoginBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view below lets the caller's flag decide
    // attachment, while parent still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
    // Requires a non-null parent when true; addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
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
      // The TitleBar is stored in a field named finish, matching its id R.id.finish.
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
      // If text is the only absent view, the five lookups before it succeed and the exception
      // message ends with the resource name of R.id.text.
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast requires a
      // LinearLayoutCompat and throws ClassCastException otherwise.
      return new FragmentPhoneLoginBinding((LinearLayoutCompat) rootView, btnConfirm, etPhone,
          finish, radio, radioLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
