/*
 * Binds the fragment_tab_news layout to typed fields for its search bar, RecyclerView and
 * SmartRefreshLayout. inflate creates the view tree and delegates to bind, which looks up the
 * three children by ID in declaration order. A complete set goes to the private constructor; the
 * first child not found ends in a NullPointerException that carries its resource name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.CustomSearchBar;

public final class FragmentTabNewsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomSearchBar customSearchBar;

  @NonNull
  public final RecyclerView rvNews;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Private: instances come only from bind, so every field is non-null once constructed.
   */
  private FragmentTabNewsBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSearchBar customSearchBar, @NonNull RecyclerView rvNews,
      @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.customSearchBar = customSearchBar;
    this.rvNews = rvNews;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done through addView rather than by the inflater, so the view passed to bind is
    // always the layout root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabNewsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to its own ID. For example, a layout without
    // rv_news breaks with id equal to R.id.rv_news, and smart_refresh is never looked up.
    missingId: {
      id = R.id.customSearchBar;
      CustomSearchBar customSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (customSearchBar == null) {
        break missingId;
      }

      id = R.id.rv_news;
      RecyclerView rvNews = ViewBindings.findChildViewById(rootView, id);
      if (rvNews == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // The outermost element of the layout must be a RelativeLayout for this cast to succeed.
      return new FragmentTabNewsBinding((RelativeLayout) rootView, customSearchBar, rvNews,
          smartRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
