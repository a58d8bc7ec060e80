/*
 * Binds R.layout.fragment_ai_lounge to a holder of its ConstraintLayout root and twenty-one
 * required child views, among them two RecyclerViews and an UltraViewPager. inflate builds the
 * tree and delegates to bind. bind searches for each child in a fixed order and returns the
 * populated holder only when all of them are present. The first id that cannot be found stops the
 * search and is named in a thrown NullPointerException, so a caller never receives a partly bound
 * holder.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.ultraviewpager.UltraViewPager;
import com.melvadex.syrotro.R;

public final class FragmentAiLoungeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout aiBanner;
    @NonNull public final FrameLayout bannerContainer;
    @NonNull public final LinearLayout bottomBar;
    @NonNull public final ConstraintLayout bottomSection;
    @NonNull public final AppCompatImageView ivChatAdd;
    @NonNull public final ImageView ivSend;
    @NonNull public final ImageView ivStar;
    @NonNull public final ImageView ivTab;
    @NonNull public final ConstraintLayout llTabs;
    @NonNull public final RecyclerView rvContentItems;
    @NonNull public final RecyclerView rvSmartEntities;
    @NonNull public final LinearLayout titleSection;
    @NonNull public final TextView tvGoToPlaza;
    @NonNull public final AppCompatTextView tvMessageTigger;
    @NonNull public final TextView tvMyFavorites;
    @NonNull public final TextView tvNoData;
    @NonNull public final TextView tvPopularTitle;
    @NonNull public final TextView tvRecentlyUsed;
    @NonNull public final AppCompatTextView tvStartNumber;
    /**
     * Typed as plain View, so bind accepts any kind of view under R.id.vCenter.
     */
    @NonNull public final View vCenter;
    /**
     * The view found under viewPagerBanner must be an UltraViewPager. Any other type fails with
     * ClassCastException when bind assigns the lookup result.
     */
    @NonNull public final UltraViewPager viewPagerBanner;

    /**
     * Parameters follow field declaration order, which matches bind's lookup order. Many share a
     * type: ivSend, ivStar and ivTab are ImageView; aiBanner, bottomSection and llTabs are
     * ConstraintLayout; and five fields are plain TextView. A swapped argument therefore compiles
     * but puts the wrong view in a field.
     */
    private FragmentAiLoungeBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull ConstraintLayout aiBanner,
        @NonNull FrameLayout bannerContainer,
        @NonNull LinearLayout bottomBar,
        @NonNull ConstraintLayout bottomSection,
        @NonNull AppCompatImageView ivChatAdd,
        @NonNull ImageView ivSend,
        @NonNull ImageView ivStar,
        @NonNull ImageView ivTab,
        @NonNull ConstraintLayout llTabs,
        @NonNull RecyclerView rvContentItems,
        @NonNull RecyclerView rvSmartEntities,
        @NonNull LinearLayout titleSection,
        @NonNull TextView tvGoToPlaza,
        @NonNull AppCompatTextView tvMessageTigger,
        @NonNull TextView tvMyFavorites,
        @NonNull TextView tvNoData,
        @NonNull TextView tvPopularTitle,
        @NonNull TextView tvRecentlyUsed,
        @NonNull AppCompatTextView tvStartNumber,
        @NonNull View vCenter,
        @NonNull UltraViewPager viewPagerBanner) {
        this.rootLayout = rootLayout;
        this.aiBanner = aiBanner;
        this.bannerContainer = bannerContainer;
        this.bottomBar = bottomBar;
        this.bottomSection = bottomSection;
        this.ivChatAdd = ivChatAdd;
        this.ivSend = ivSend;
        this.ivStar = ivStar;
        this.ivTab = ivTab;
        this.llTabs = llTabs;
        this.rvContentItems = rvContentItems;
        this.rvSmartEntities = rvSmartEntities;
        this.titleSection = titleSection;
        this.tvGoToPlaza = tvGoToPlaza;
        this.tvMessageTigger = tvMessageTigger;
        this.tvMyFavorites = tvMyFavorites;
        this.tvNoData = tvNoData;
        this.tvPopularTitle = tvPopularTitle;
        this.tvRecentlyUsed = tvRecentlyUsed;
        this.tvStartNumber = tvStartNumber;
        this.vCenter = vCenter;
        this.viewPagerBanner = viewPagerBanner;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same object that bind received as rootView, cast to ConstraintLayout.
        return rootLayout;
    }

    @NonNull
    public static FragmentAiLoungeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach, so parent only provides layout params. The root is added by
        // hand when attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_ai_lounge, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAiLoungeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, and a null result breaks out of this block with
        // that id intact. If both ivStar and tvNoData are absent, the search ends at R.id.ivStar,
        // the message names ivStar, and the later lookups never run.
        missingId: {
            id = R.id.aiBanner;
            // findChildViewById is generic, so every assignment in this block casts the found view
            // to the declared type. A view of another type under a known id throws
            // ClassCastException rather than reaching the missing-id path.
            ConstraintLayout aiBanner = ViewBindings.findChildViewById(rootView, id);
            if (aiBanner == null) break missingId;
            id = R.id.bannerContainer;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) break missingId;
            id = R.id.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) break missingId;
            id = R.id.bottomSection;
            ConstraintLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
            if (bottomSection == null) break missingId;
            id = R.id.ivChatAdd;
            AppCompatImageView ivChatAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivChatAdd == null) break missingId;
            id = R.id.ivSend;
            ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
            if (ivSend == null) break missingId;
            id = R.id.ivStar;
            ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
            if (ivStar == null) break missingId;
            id = R.id.ivTab;
            ImageView ivTab = ViewBindings.findChildViewById(rootView, id);
            if (ivTab == null) break missingId;
            id = R.id.llTabs;
            ConstraintLayout llTabs = ViewBindings.findChildViewById(rootView, id);
            if (llTabs == null) break missingId;
            id = R.id.rvContentItems;
            RecyclerView rvContentItems = ViewBindings.findChildViewById(rootView, id);
            if (rvContentItems == null) break missingId;
            id = R.id.rvSmartEntities;
            RecyclerView rvSmartEntities = ViewBindings.findChildViewById(rootView, id);
            if (rvSmartEntities == null) break missingId;
            id = R.id.titleSection;
            LinearLayout titleSection = ViewBindings.findChildViewById(rootView, id);
            if (titleSection == null) break missingId;
            id = R.id.tvGoToPlaza;
            TextView tvGoToPlaza = ViewBindings.findChildViewById(rootView, id);
            if (tvGoToPlaza == null) break missingId;
            id = R.id.tvMessageTigger;
            AppCompatTextView tvMessageTigger = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTigger == null) break missingId;
            id = R.id.tvMyFavorites;
            TextView tvMyFavorites = ViewBindings.findChildViewById(rootView, id);
            if (tvMyFavorites == null) break missingId;
            id = R.id.tvNoData;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) break missingId;
            id = R.id.tvPopularTitle;
            TextView tvPopularTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPopularTitle == null) break missingId;
            id = R.id.tvRecentlyUsed;
            TextView tvRecentlyUsed = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentlyUsed == null) break missingId;
            id = R.id.tvStartNumber;
            AppCompatTextView tvStartNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvStartNumber == null) break missingId;
            id = R.id.vCenter;
            View vCenter = ViewBindings.findChildViewById(rootView, id);
            if (vCenter == null) break missingId;
            id = R.id.viewPagerBanner;
            UltraViewPager viewPagerBanner = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerBanner == null) break missingId;
            // The root cast runs only after all twenty-one lookups succeed, so a root that is not
            // a ConstraintLayout is detected last, with ClassCastException.
            return new FragmentAiLoungeBinding((ConstraintLayout) rootView,
                aiBanner, bannerContainer, bottomBar, bottomSection, ivChatAdd,
                ivSend, ivStar, ivTab, llTabs, rvContentItems, rvSmartEntities,
                titleSection, tvGoToPlaza, tvMessageTigger, tvMyFavorites,
                tvNoData, tvPopularTitle, tvRecentlyUsed, tvStartNumber,
                vCenter, viewPagerBanner);
        }
        // The resource name of the last id tried becomes part of the message, which identifies the
        // first child in lookup order that was not found.
        String missingResourceId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }
}
