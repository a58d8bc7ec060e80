/*
 * Wraps the item_issue_type layout, whose root is a MaterialCardView, together with its one text
 * view, tvIssue. inflate creates the view tree, attaches it to parent only when asked, and
 * delegates to bind. bind requires the tvIssue child and throws a NullPointerException naming its
 * ID when the child is absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melvadex.syrotro.R;

public final class ItemIssueTypeBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView tvIssue;

  private ItemIssueTypeBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvIssue) {
    this.rootView = rootView;
    this.tvIssue = tvIssue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIssueTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for layout params and never attaches the view itself,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_issue_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIssueTypeBinding bind(@NonNull View rootView) {
    int id = R.id.tvIssue;
    TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
    if (tvIssue == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemIssueTypeBinding((MaterialCardView) rootView, tvIssue);
  }
}
