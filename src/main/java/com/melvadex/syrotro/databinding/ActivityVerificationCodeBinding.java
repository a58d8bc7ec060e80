/*
 * Binds the activity_verification_code layout, a LinearLayoutCompat root, to typed fields: six
 * EditTexts etCode1 to etCode6, a LinearLayout llCodeInput, a ProgressBar, four TextViews and an
 * ImageView named finish. inflate creates the tree without attaching it, optionally adds it to a
 * parent, and passes the root to bind. bind looks each ID up in a fixed order and throws a
 * NullPointerException naming the first one absent; only when all thirteen are found does it build
 * the object.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityVerificationCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * The six etCode fields are independent views kept in the order 1 to 6 in which bind looks them
   * up; nothing in this class links one to another.
   */
  @NonNull
  public final EditText etCode1;

  @NonNull
  public final EditText etCode2;

  @NonNull
  public final EditText etCode3;

  @NonNull
  public final EditText etCode4;

  @NonNull
  public final EditText etCode5;

  @NonNull
  public final EditText etCode6;

  /**
   * Here finish is an ImageView, while the same R.id.finish is a TitleBar in
   * activity_translation. The field type follows this layout only.
   */
  @NonNull
  public final ImageView finish;

  @NonNull
  public final LinearLayout llCodeInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCodeSentHint;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvResendCode;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all thirteen lookups have succeeded.
   */
  private ActivityVerificationCodeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EditText etCode1, @NonNull EditText etCode2, @NonNull EditText etCode3,
      @NonNull EditText etCode4, @NonNull EditText etCode5, @NonNull EditText etCode6,
      @NonNull ImageView finish, @NonNull LinearLayout llCodeInput, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCodeSentHint, @NonNull TextView tvError, @NonNull TextView tvResendCode,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.finish = finish;
    this.llCodeInput = llCodeInput;
    this.progressBar = progressBar;
    this.tvCodeSentHint = tvCodeSentHint;
    this.tvError = tvError;
    this.tvResendCode = tvResendCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the LinearLayoutCompat root that bind casts;
    // with true, LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: a layout missing both etCode3 and tvTitle
      // reports etCode3, since it is checked first.
      id = R.id.etCode1;
      EditText etCode1 = ViewBindings.findChildViewById(rootView, id);
      if (etCode1 == null) {
        break missingId;
      }

      id = R.id.etCode2;
      EditText etCode2 = ViewBindings.findChildViewById(rootView, id);
      if (etCode2 == null) {
        break missingId;
      }

      id = R.id.etCode3;
      EditText etCode3 = ViewBindings.findChildViewById(rootView, id);
      if (etCode3 == null) {
        break missingId;
      }

      id = R.id.etCode4;
      EditText etCode4 = ViewBindings.findChildViewById(rootView, id);
      if (etCode4 == null) {
        break missingId;
      }

      id = R.id.etCode5;
      EditText etCode5 = ViewBindings.findChildViewById(rootView, id);
      if (etCode5 == null) {
        break missingId;
      }

      id = R.id.etCode6;
      EditText etCode6 = ViewBindings.findChildViewById(rootView, id);
      if (etCode6 == null) {
        break missingId;
      }

      // If this layout's finish view is not an ImageView, the assignment throws ClassCastException
      // rather than the missing-ID error.
      id = R.id.finish;
      ImageView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.llCodeInput;
      LinearLayout llCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (llCodeInput == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCodeSentHint;
      TextView tvCodeSentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeSentHint == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvResendCode;
      TextView tvResendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResendCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayoutCompat; any other root type fails this cast
      // even after every lookup has passed.
      return new ActivityVerificationCodeBinding((LinearLayoutCompat) rootView, etCode1, etCode2,
          etCode3, etCode4, etCode5, etCode6, finish, llCodeInput, progressBar, tvCodeSentHint,
          tvError, tvResendCode, tvTitle);
    }
    // Only reached by a break; the message carries the resource name rather than the raw numeric
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
