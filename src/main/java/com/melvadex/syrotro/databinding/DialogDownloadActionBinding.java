/*
 * Binds the download action dialog: a ConstraintLayout root holding the rv_actions RecyclerView
 * and the tv_cancel text. inflate inflates dialog_download_action and passes the root to bind.
 * bind requires both children, throws via missingId on the first one absent, and builds the
 * instance whose fields expose the views.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 下载操作对话框对应的布局绑定。
 * <p>根布局 ConstraintLayout，内含 RecyclerView#rv_actions（下载操作列表）与
 * TextView#tv_cancel（取消按钮）。</p>
 */
public final class DialogDownloadActionBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /** 下载操作列表 RecyclerView */
    @NonNull
    public final RecyclerView actionsList;

    /** 取消按钮 */
    @NonNull
    public final TextView cancelText;

    private DialogDownloadActionBinding(@NonNull ConstraintLayout rootLayout,
                                        @NonNull RecyclerView actionsList,
                                        @NonNull TextView cancelText) {
        this.rootLayout = rootLayout;
        this.actionsList = actionsList;
        this.cancelText = cancelText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogDownloadActionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent layout params and stays
        // unattached.
        return DialogDownloadActionBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadActionBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is given only for layout params. Attach stays false so the root, not the
        // parent, reaches bind.
        View root = inflater.inflate(R.layout.dialog_download_action, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadActionBinding bind(@NonNull View rootView) {
        int id;
        // rv_actions is checked before tv_cancel, so if both are missing the message names
        // rv_actions.
        id = R.id.rv_actions;
        RecyclerView actionsList = ViewBindings.findChildViewById(rootView, id);
        if (actionsList == null) throw missingId(rootView, id);

        id = R.id.tv_cancel;
        TextView cancelText = ViewBindings.findChildViewById(rootView, id);
        if (cancelText == null) throw missingId(rootView, id);

        // The cast assumes a ConstraintLayout root. Another root type throws ClassCastException.
        return new DialogDownloadActionBinding((ConstraintLayout) rootView,
                actionsList, cancelText);
    }

    /**
     * Returns the exception instead of throwing it so call sites read throw missingId(...) and the
     * compiler sees each branch end.
     */
    private static NullPointerException missingId(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
