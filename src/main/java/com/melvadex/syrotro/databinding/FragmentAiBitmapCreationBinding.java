/*
 * Binds R.layout.fragment_ai_bitmap_creation. inflate builds the tree, and bind finds four
 * required children: the AIBitmapInputView, the content ConstraintLayout, the chat RecyclerView
 * and the AITitleBar. It returns them in one holder with final fields. The FrameLayout root fills
 * both rootLayout and frameContainer, so these two fields refer to the same object. A missing
 * child makes bind throw with that child's resource name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputView;
import com.melvadex.syrotro.biz.ai.component.AITitleBar;

public final class FragmentAiBitmapCreationBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final RecyclerView rvChatMessages;
    @NonNull public final AIBitmapInputView bitmapInputView;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final AITitleBar titleBar;

    /**
     * Parameter order differs from field declaration order: the root comes first and the frame
     * container fourth. bind passes the same FrameLayout in both places.
     */
    private FragmentAiBitmapCreationBinding(
        @NonNull FrameLayout rootLayout,
        @NonNull AIBitmapInputView bitmapInputView,
        @NonNull ConstraintLayout contentLayout,
        @NonNull FrameLayout frameContainer,
        @NonNull RecyclerView rvChatMessages,
        @NonNull AITitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.frameContainer = frameContainer;
        this.rvChatMessages = rvChatMessages;
        this.bitmapInputView = bitmapInputView;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAiBitmapCreationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching, so parent only supplies layout params. It is
        // added by hand when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_ai_bitmap_creation, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAiBitmapCreationBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and each null breaks to the throw with id holding the id
        // just tried. If contentLayout and titleBar are both missing, only contentLayout is
        // reported.
        missingId: {
            id = R.id.bitmapInputView;
            // findChildViewById returns a generic type, so this assignment casts the found view. A
            // view of another type under this id throws ClassCastException rather than taking the
            // missing-id path.
            AIBitmapInputView bitmapInputView = ViewBindings.findChildViewById(rootView, id);
            if (bitmapInputView == null) break missingId;
            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            // The root view itself serves as the frame container.
            FrameLayout frameContainer = (FrameLayout) rootView;
            id = R.id.rvChatMessages;
            RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
            if (rvChatMessages == null) break missingId;
            id = R.id.titleBar;
            AITitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missingId;
            // frameContainer is passed twice, as root and as frame container. The cast above
            // throws ClassCastException when the root is not a FrameLayout, and it runs only after
            // the first two lookups have succeeded.
            return new FragmentAiBitmapCreationBinding(frameContainer,
                bitmapInputView, contentLayout, frameContainer, rvChatMessages, titleBar);
        }
        // The numeric id is turned into its resource name so the message identifies which required
        // child was absent.
        String missingResourceId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }
}
