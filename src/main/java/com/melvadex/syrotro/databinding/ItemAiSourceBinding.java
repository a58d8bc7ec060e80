/*
 * Wraps the item_ai_source layout, a ConstraintLayout holding a logo image and three text views
 * for a site name, a title and a summary. inflate turns the layout into views and calls bind. bind
 * resolves the four children by ID and returns them together with the root. If one is missing, it
 * throws a NullPointerException whose message carries the resource name of the first ID not found.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiSourceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private ItemAiSourceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull TextView siteName, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.logo = logo;
    this.siteName = siteName;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout parameters without adding it. The addView below then attaches it only on request, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiSourceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_site_name;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemAiSourceBinding((ConstraintLayout) rootView, logo, siteName, summary, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, the name
    // ends in id/tv_summary when the summary view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
