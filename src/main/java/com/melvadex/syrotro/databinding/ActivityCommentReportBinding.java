/*
 * Binds the layout R.layout.activity_comment_report: a report form with reason choices, a
 * free-text field and its character counter, a submit button and an included result panel. inflate
 * passes the new root to bind, which finds each required view in turn; the included panel is
 * wrapped in its own LayoutReportResultBinding. Any missing id ends the process with a
 * NullPointerException naming that id, and no partial binding is returned.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityCommentReportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etOtherReason;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llOtherInput;

  @NonNull
  public final LinearLayout llReportForm;

  /**
   * Nested binding for the included result panel; its view is found under id
   * R.id.ll_report_result, not under a name matching this field.
   */
  @NonNull
  public final LayoutReportResultBinding reportResultLayout;

  /**
   * The reason choices; the selected option is read from this group, not from separate fields.
   */
  @NonNull
  public final RadioGroup rgReportReasons;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvTitle;

  private ActivityCommentReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSubmit, @NonNull EditText etOtherReason, @NonNull ImageView ivBack,
      @NonNull LinearLayout llOtherInput, @NonNull LinearLayout llReportForm,
      @NonNull LayoutReportResultBinding reportResultLayout, @NonNull RadioGroup rgReportReasons,
      @NonNull TextView tvCharCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etOtherReason = etOtherReason;
    this.ivBack = ivBack;
    this.llOtherInput = llOtherInput;
    this.llReportForm = llReportForm;
    this.reportResultLayout = reportResultLayout;
    this.rgReportReasons = rgReportReasons;
    this.tvCharCount = tvCharCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is returned; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_comment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_other_reason;
      EditText etOtherReason = ViewBindings.findChildViewById(rootView, id);
      if (etOtherReason == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_other_input;
      LinearLayout llOtherInput = ViewBindings.findChildViewById(rootView, id);
      if (llOtherInput == null) {
        break missingId;
      }

      id = R.id.ll_report_form;
      LinearLayout llReportForm = ViewBindings.findChildViewById(rootView, id);
      if (llReportForm == null) {
        break missingId;
      }

      id = R.id.ll_report_result;
      // Fetched as a plain View because only the included panel's root is needed before it is
      // wrapped.
      View llReportResult = ViewBindings.findChildViewById(rootView, id);
      if (llReportResult == null) {
        break missingId;
      }
      // Called only after the null check, so the panel's own view lookups run only when its root
      // exists.
      LayoutReportResultBinding bindllReportResult = LayoutReportResultBinding.bind(llReportResult);

      id = R.id.rg_report_reasons;
      RadioGroup rgReportReasons = ViewBindings.findChildViewById(rootView, id);
      if (rgReportReasons == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than the
      // missing-view error.
      return new ActivityCommentReportBinding((LinearLayout) rootView, btnSubmit, etOtherReason,
          ivBack, llOtherInput, llReportForm, bindllReportResult, rgReportReasons, tvCharCount,
          tvTitle);
    }
    // Example: if tv_char_count were missing, every earlier view would be found, id would hold
    // R.id.tv_char_count, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
