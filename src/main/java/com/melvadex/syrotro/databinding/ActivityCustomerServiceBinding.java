/*
 * Gives typed access to the eleven child views of R.layout.activity_customer_service, so callers
 * do not have to look each one up by id. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up every required child in a fixed order and hands them all to the
 * private constructor. A binding is created only when every lookup succeeds; otherwise bind throws
 * NullPointerException naming the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.melvadex.syrotro.R;

public final class ActivityCustomerServiceBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns. bind fills it by casting whatever view
   * it receives.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView orderLayout;

  /**
   * Filled from R.id.rvIssueTypes, and uploadedImages is filled from R.id.rvUploadedImages.
   */
  @NonNull
  public final RecyclerView issueTypes;

  @NonNull
  public final RecyclerView uploadedImages;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleBar titlebar;

  @NonNull
  public final TextView tvIssueTitle;

  @NonNull
  public final TextView tvReminder;

  /**
   * Private, so an instance can only come from bind, after every argument has passed its null
   * check.
   */
  private ActivityCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout attachmentContainer, @NonNull TextView btnSubmit,
      @NonNull LinearLayout contentLayout, @NonNull EditText inputField,
      @NonNull TextView orderLayout, @NonNull RecyclerView issueTypes,
      @NonNull RecyclerView uploadedImages, @NonNull NestedScrollView scrollView,
      @NonNull TitleBar titlebar, @NonNull TextView tvIssueTitle, @NonNull TextView tvReminder) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.btnSubmit = btnSubmit;
    this.contentLayout = contentLayout;
    this.inputField = inputField;
    this.orderLayout = orderLayout;
    this.issueTypes = issueTypes;
    this.uploadedImages = uploadedImages;
    this.scrollView = scrollView;
    this.titlebar = titlebar;
    this.tvIssueTitle = tvIssueTitle;
    this.tvReminder = tvReminder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller asked to attach, because inflating with true returns
    // the parent rather than the layout root, and bind needs the root. The parent is still given
    // so the inflater can build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerServiceBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the return to the throw below. At that
    // point id still holds the id whose lookup came back null.
    missingId: {
      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      // The lookup order decides which id is reported. If both btnSubmit and tvReminder are
      // absent, this check breaks first and the message names btnSubmit only.
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      TextView orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.rvIssueTypes;
      RecyclerView issueTypes = ViewBindings.findChildViewById(rootView, id);
      if (issueTypes == null) {
        break missingId;
      }

      id = R.id.rvUploadedImages;
      RecyclerView uploadedImages = ViewBindings.findChildViewById(rootView, id);
      if (uploadedImages == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titlebar;
      TitleBar titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.tvIssueTitle;
      TextView tvIssueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueTitle == null) {
        break missingId;
      }

      id = R.id.tvReminder;
      TextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type fails
      // here with ClassCastException even when every child was found.
      return new ActivityCustomerServiceBinding((ConstraintLayout) rootView, attachmentContainer,
          btnSubmit, contentLayout, inputField, orderLayout, issueTypes, uploadedImages, scrollView,
          titlebar, tvIssueTitle, tvReminder);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
