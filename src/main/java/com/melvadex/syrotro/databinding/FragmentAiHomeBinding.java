/*
 * Binds R.layout.fragment_ai_home, whose root is a DrawerLayout. bind looks up fourteen views
 * directly and turns one more, drawerLeft, into a nested LayoutAiHistoryDrawerBinding, so that
 * container's children are reached through historyDrawer rather than through fields here. The root
 * fills both rootLayout and drawerLayout. Every lookup is required: the first id not found, in
 * bind's order, is named in the thrown exception, and no binding is returned.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.view.CircleImageView;

public final class FragmentAiHomeBinding implements ViewBinding {
    @NonNull
    public final DrawerLayout rootLayout;
    /**
     * The same object as rootLayout, since bind passes the cast root for both.
     */
    @NonNull public final DrawerLayout drawerLayout;
    @NonNull public final LinearLayout drawerContent;
    /**
     * This field is a binding object, not a view. It is built by LayoutAiHistoryDrawerBinding.bind
     * from the view whose id is drawerLeft.
     */
    @NonNull public final LayoutAiHistoryDrawerBinding historyDrawer;
    @NonNull public final ConstraintLayout topBar;
    @NonNull public final ImageView tvNewChat;
    @NonNull public final ImageView ivHistory;
    @NonNull public final TextView tvAiHomeTitle;
    @NonNull public final RecyclerView recycler;
    @NonNull public final AppCompatTextView tvToTop;
    @NonNull public final AppCompatImageView ivToTop;
    @NonNull public final View viewGoTop;
    @NonNull public final TextView tvTips;
    @NonNull public final LinearLayout bottomBar;
    @NonNull public final EditText etMessage;
    @NonNull public final CircleImageView ivSend;
    @NonNull public final TextView tvNetworkSearch;

    /**
     * The parameters follow bind's lookup order, not the field declaration order. Several share a
     * type: ivHistory and tvNewChat are both ImageView, and tvAiHomeTitle, tvNetworkSearch and
     * tvTips are all TextView. A swapped argument would therefore still compile but store the
     * wrong view in a field.
     */
    private FragmentAiHomeBinding(
        @NonNull DrawerLayout rootLayout,
        @NonNull LinearLayout bottomBar,
        @NonNull LinearLayout drawerContent,
        @NonNull DrawerLayout drawerLayout,
        @NonNull LayoutAiHistoryDrawerBinding historyDrawer,
        @NonNull EditText etMessage,
        @NonNull ImageView ivHistory,
        @NonNull CircleImageView ivSend,
        @NonNull AppCompatImageView ivToTop,
        @NonNull RecyclerView recycler,
        @NonNull ConstraintLayout topBar,
        @NonNull TextView tvAiHomeTitle,
        @NonNull TextView tvNetworkSearch,
        @NonNull ImageView tvNewChat,
        @NonNull TextView tvTips,
        @NonNull AppCompatTextView tvToTop,
        @NonNull View viewGoTop) {
        this.rootLayout = rootLayout;
        this.bottomBar = bottomBar;
        this.drawerContent = drawerContent;
        this.drawerLayout = drawerLayout;
        this.historyDrawer = historyDrawer;
        this.etMessage = etMessage;
        this.ivHistory = ivHistory;
        this.ivSend = ivSend;
        this.ivToTop = ivToTop;
        this.recycler = recycler;
        this.topBar = topBar;
        this.tvAiHomeTitle = tvAiHomeTitle;
        this.tvNetworkSearch = tvNetworkSearch;
        this.tvNewChat = tvNewChat;
        this.tvTips = tvTips;
        this.tvToTop = tvToTop;
        this.viewGoTop = viewGoTop;
    }

    @NonNull
    @Override
    public DrawerLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAiHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, with parent only lending layout params. It is added on
        // the next line when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_ai_home, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAiHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out here with id still set to the id just tried. If etMessage is
        // absent, the search stops at R.id.etMessage and none of the later views are looked up.
        missingId: {
            id = R.id.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) break missingId;
            id = R.id.drawerContent;
            LinearLayout drawerContent = ViewBindings.findChildViewById(rootView, id);
            if (drawerContent == null) break missingId;
            // The root view itself is the drawer layout.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            id = R.id.drawerLeft;
            // Only the presence of the drawerLeft view is checked here. Its children are bound by
            // the nested bind call, and any exception that call throws passes straight out of this
            // method because nothing here catches it.
            View drawerView = ViewBindings.findChildViewById(rootView, id);
            if (drawerView == null) break missingId;
            LayoutAiHistoryDrawerBinding historyDrawer = LayoutAiHistoryDrawerBinding.bind(drawerView);
            id = R.id.etMessage;
            // findChildViewById is generic, so each assignment casts the found view. A view of the
            // wrong type under a known id throws ClassCastException instead of breaking to the
            // missing-id path.
            EditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) break missingId;
            id = R.id.ivHistory;
            ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivHistory == null) break missingId;
            id = R.id.ivSend;
            CircleImageView ivSend = ViewBindings.findChildViewById(rootView, id);
            if (ivSend == null) break missingId;
            id = R.id.iv_to_top;
            AppCompatImageView ivToTop = ViewBindings.findChildViewById(rootView, id);
            if (ivToTop == null) break missingId;
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) break missingId;
            id = R.id.topBar;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) break missingId;
            id = R.id.tvAiHomeTitle;
            TextView tvAiHomeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAiHomeTitle == null) break missingId;
            id = R.id.tvNetworkSearch;
            TextView tvNetworkSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkSearch == null) break missingId;
            id = R.id.tvNewChat;
            ImageView tvNewChat = ViewBindings.findChildViewById(rootView, id);
            if (tvNewChat == null) break missingId;
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) break missingId;
            id = R.id.tv_to_top;
            AppCompatTextView tvToTop = ViewBindings.findChildViewById(rootView, id);
            if (tvToTop == null) break missingId;
            id = R.id.view_go_top;
            View viewGoTop = ViewBindings.findChildViewById(rootView, id);
            if (viewGoTop == null) break missingId;
            // The arguments follow the constructor's parameter order, with drawerLayout given both
            // as the root and as the drawer field.
            return new FragmentAiHomeBinding(drawerLayout,
                bottomBar, drawerContent, drawerLayout, historyDrawer, etMessage,
                ivHistory, ivSend, ivToTop, recycler, topBar, tvAiHomeTitle,
                tvNetworkSearch, tvNewChat, tvTips, tvToTop, viewGoTop);
        }
        // The id is converted to its resource name so the message names the missing view, or the
        // drawerLeft container when that is what failed.
        String missingResourceId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }
}
