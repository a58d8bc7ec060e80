/*
 * Gives typed access to the views of the activity_video_report layout. Either inflate overload
 * builds the layout and passes its root to bind. bind looks up every required child by id, wraps
 * the ll_report_result child in a LayoutReportResultBinding, and hands everything to the private
 * constructor. bind either returns a binding with every field set or throws before any instance
 * exists, so callers never see a partly filled object. The binding only holds references; the
 * views stay owned by the hierarchy under rootView.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ActivityVideoReportBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout there, so a layout whose root is another class
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etReportDesc;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llDetailHeader;

  @NonNull
  public final LinearLayout llDetailInput;

  @NonNull
  public final LinearLayout llOptionsContainer;

  @NonNull
  public final LinearLayout llReportForm;

  /**
   * A nested binding rather than a View: the result panel's children are reached through its
   * fields, and its root through its getRoot.
   */
  @NonNull
  public final LayoutReportResultBinding llReportResult;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final RelativeLayout rlReasonTrigger;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvDescCharCount;

  @NonNull
  public final TextView tvDetailDesc;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvPhotoNumber;

  @NonNull
  public final TextView tvReasonLabel;

  @NonNull
  public final TextView tvSelectedReason;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vAddImage;

  /**
   * Private, so instances come only from bind; it stores each reference as given and checks
   * nothing, relying on bind's null checks.
   */
  private ActivityVideoReportBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull EditText etReportDesc, @NonNull ImageView ivBack,
      @NonNull LinearLayout llDetailHeader, @NonNull LinearLayout llDetailInput,
      @NonNull LinearLayout llOptionsContainer, @NonNull LinearLayout llReportForm,
      @NonNull LayoutReportResultBinding llReportResult, @NonNull RadioGroup rgOptions,
      @NonNull RelativeLayout rlReasonTrigger, @NonNull RecyclerView rvImages,
      @NonNull TextView tvDescCharCount, @NonNull TextView tvDetailDesc,
      @NonNull TextView tvDetailTitle, @NonNull TextView tvImageCount,
      @NonNull TextView tvPhotoNumber, @NonNull TextView tvReasonLabel,
      @NonNull TextView tvSelectedReason, @NonNull TextView tvTitle, @NonNull LinearLayout vAddImage) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etReportDesc = etReportDesc;
    this.ivBack = ivBack;
    this.llDetailHeader = llDetailHeader;
    this.llDetailInput = llDetailInput;
    this.llOptionsContainer = llOptionsContainer;
    this.llReportForm = llReportForm;
    this.llReportResult = llReportResult;
    this.rgOptions = rgOptions;
    this.rlReasonTrigger = rlReasonTrigger;
    this.rvImages = rvImages;
    this.tvDescCharCount = tvDescCharCount;
    this.tvDetailDesc = tvDetailDesc;
    this.tvDetailTitle = tvDetailTitle;
    this.tvImageCount = tvImageCount;
    this.tvPhotoNumber = tvPhotoNumber;
    this.tvReasonLabel = tvReasonLabel;
    this.tvSelectedReason = tvSelectedReason;
    this.tvTitle = tvTitle;
    this.vAddImage = vAddImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not resolved against any container, and the
   * caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityVideoReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and adds the root by hand when attachToParent is true, so
   * parent must be non-null in that case. bind then runs after addView, so a missing view throws
   * with the root already in parent.
   */
  @NonNull
  public static ActivityVideoReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and reports only the first one missing: if both et_report_desc and
   * rv_images are absent, the message names et_report_desc.
   */
  @NonNull
  public static ActivityVideoReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so after a break, id still holds the id that
      // was not found.
      id = R.id.btn_submit;
      // findChildViewById returns a generic type, so a view with this id but of an unrelated class
      // throws ClassCastException at this assignment rather than giving null.
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_report_desc;
      EditText etReportDesc = ViewBindings.findChildViewById(rootView, id);
      if (etReportDesc == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_detail_header;
      LinearLayout llDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (llDetailHeader == null) {
        break missingId;
      }

      id = R.id.ll_detail_input;
      LinearLayout llDetailInput = ViewBindings.findChildViewById(rootView, id);
      if (llDetailInput == null) {
        break missingId;
      }

      id = R.id.ll_options_container;
      LinearLayout llOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOptionsContainer == null) {
        break missingId;
      }

      id = R.id.ll_report_form;
      LinearLayout llReportForm = ViewBindings.findChildViewById(rootView, id);
      if (llReportForm == null) {
        break missingId;
      }

      id = R.id.ll_report_result;
      // Kept as a plain View and null-checked before LayoutReportResultBinding.bind, so a missing
      // include is reported under its own id.
      View llReportResult = ViewBindings.findChildViewById(rootView, id);
      if (llReportResult == null) {
        break missingId;
      }
      // Any exception from binding the include propagates from here, before rg_options and the
      // later ids are checked.
      LayoutReportResultBinding binding_llReportResult = LayoutReportResultBinding.bind(llReportResult);

      id = R.id.rg_options;
      RadioGroup rgOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgOptions == null) {
        break missingId;
      }

      id = R.id.rl_reason_trigger;
      RelativeLayout rlReasonTrigger = ViewBindings.findChildViewById(rootView, id);
      if (rlReasonTrigger == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_desc_char_count;
      TextView tvDescCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDescCharCount == null) {
        break missingId;
      }

      id = R.id.tv_detail_desc;
      TextView tvDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDesc == null) {
        break missingId;
      }

      id = R.id.tv_detail_title;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike its neighbours, so the layout's id must be exactly
      // tvPhotoNumber for the lookup to succeed.
      id = R.id.tvPhotoNumber;
      TextView tvPhotoNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNumber == null) {
        break missingId;
      }

      id = R.id.tv_reason_label;
      TextView tvReasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonLabel == null) {
        break missingId;
      }

      id = R.id.tv_selected_reason;
      TextView tvSelectedReason = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedReason == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_add_image;
      LinearLayout vAddImage = ViewBindings.findChildViewById(rootView, id);
      if (vAddImage == null) {
        break missingId;
      }

      return new ActivityVideoReportBinding((LinearLayout) rootView, btnSubmit, etReportDesc, ivBack,
          llDetailHeader, llDetailInput, llOptionsContainer, llReportForm, binding_llReportResult,
          rgOptions, rlReasonTrigger, rvImages, tvDescCharCount, tvDetailDesc, tvDetailTitle,
          tvImageCount, tvPhotoNumber, tvReasonLabel, tvSelectedReason, tvTitle, vAddImage);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message names the
    // view as it appears in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
