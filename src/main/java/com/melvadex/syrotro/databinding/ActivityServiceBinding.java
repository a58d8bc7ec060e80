/*
 * Holds typed references to the eight children of the activity_service feedback layout, plus its
 * LinearLayout root. The inflate overloads inflate the layout without attaching it, optionally add
 * it to a parent, then call bind. bind looks up each child by id in a fixed order and either
 * builds the binding from all eight or throws at the first one missing. Several field names differ
 * from their ids, so the field-to-id mapping is set only in bind.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

/**
 * Feedback form: title bar, type picker, description with its counter, contact input, privacy note and submit.
 */
public final class ActivityServiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under id btnSubmit and typed as TextView, so the layout may declare any TextView
   * subclass there.
   */
  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final EditText contactInput;

  /**
   * Found under id etFeedback; contactInput is the EditText bound to etContact, so the two must
   * not be swapped when ids change.
   */
  @NonNull
  public final EditText contentInput;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView privacyTip;

  @NonNull
  public final TextView typeText;

  /**
   * The view with id tv_type_layout must be a LinearLayout, or the generic return of
   * findChildViewById fails with ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout typeLayout;

  private ActivityServiceBinding(@NonNull LinearLayout rootView, @NonNull TextView submitButton,
      @NonNull TextView countText, @NonNull EditText contactInput, @NonNull EditText contentInput,
      @NonNull TitleBar titleBar, @NonNull TextView privacyTip, @NonNull TextView typeText,
      @NonNull LinearLayout typeLayout) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.countText = countText;
    this.contactInput = contactInput;
    this.contentInput = contentInput;
    this.titleBar = titleBar;
    this.privacyTip = privacyTip;
    this.typeText = typeText;
    this.typeLayout = typeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The manual addView below requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      // The order of these eight lookups decides which id is reported: with btnSubmit and tv_tip
      // both absent, the message names btnSubmit.
      id = R.id.btnSubmit;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.etContact;
      EditText contactInput = ViewBindings.findChildViewById(rootView, id);
      if (contactInput == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      // titleBar here is the same TitleBar type the other screens bind, looked up by the titleBar
      // id.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView privacyTip = ViewBindings.findChildViewById(rootView, id);
      if (privacyTip == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.tv_type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root is cast to LinearLayout
      // without a check.
      return new ActivityServiceBinding((LinearLayout) rootView, submitButton, countText,
          contactInput, contentInput, titleBar, privacyTip, typeText, typeLayout);
    }
    // Converts the remembered id to its resource name, e.g. one ending in :id/etContact, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
