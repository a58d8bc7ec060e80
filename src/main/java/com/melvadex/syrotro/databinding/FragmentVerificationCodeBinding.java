/*
 * Binds the fragment_verification_code layout, exposing six EditText code fields, a LinearLayout,
 * a finish ImageView, a ProgressBar and four TextViews as typed fields. inflate creates the view
 * tree and hands its root to bind. bind resolves every child by ID in a fixed order and builds the
 * binding only if all thirteen are present. The first child not found ends the search with a
 * NullPointerException that names it, so a constructed binding never has null fields.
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

public final class FragmentVerificationCodeBinding implements ViewBinding {
  /**
   * Root typed as LinearLayoutCompat; bind casts the passed view to it, so the layout's outermost
   * element must be that class or a subclass.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * etCode1 through etCode6 are separate fields, not an array, so code that walks the six inputs
   * in sequence must name each one.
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
   * Private; reached only from bind, once all thirteen children are non-null.
   */
  private FragmentVerificationCodeBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and then passed to addView, so bind gets the
    // inflated root; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationCodeBinding bind(@NonNull View rootView) {
    // Records the lookup in progress so the throw below can name it.
    int id;
    // Any break jumps past the return, and order decides what is reported. For example, if every
    // view up to tvCodeSentHint is found but tvError is not, the break happens with id equal to
    // R.id.tvError, and tvResendCode and tvTitle are never searched.
    missingId: {
      id = R.id.etCode1;
      // A null result means no descendant carries the ID; a view of another class under this ID
      // fails the cast to EditText instead.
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

      // Reached only when all thirteen lookups returned views; the root must be a
      // LinearLayoutCompat for the cast.
      return new FragmentVerificationCodeBinding((LinearLayoutCompat) rootView, etCode1, etCode2,
          etCode3, etCode4, etCode5, etCode6, finish, llCodeInput, progressBar, tvCodeSentHint,
          tvError, tvResendCode, tvTitle);
    }
    // The message carries the resource name of the missing ID, for example
    // com.melvadex.syrotro:id/etCode3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
