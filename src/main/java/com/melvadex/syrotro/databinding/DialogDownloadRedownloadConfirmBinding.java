/*
 * Binds the redownload confirmation dialog: a ConstraintLayout root with title and hint texts and
 * cancel and confirm texts. inflate inflates dialog_download_redownload_confirm and passes the
 * root to bind. bind requires all four children and throws via missingId on the first absent one.
 * Because every child is a TextView, correctness depends on matching ids to constructor positions
 * rather than on types.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 重新下载确认对话框对应的布局绑定。
 * <p>根布局 ConstraintLayout，内含 TextView#tv_title、TextView#tv_hint、
 * TextView#btn_cancel、TextView#btn_confirm。</p>
 */
public final class DialogDownloadRedownloadConfirmBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /** 标题 */
    @NonNull
    public final TextView titleText;

    /** 提示文本 */
    @NonNull
    public final TextView hintText;

    /** 取消按钮 */
    @NonNull
    public final TextView cancelButton;

    /** 确认按钮 */
    @NonNull
    public final TextView confirmButton;

    /**
     * All four child parameters are TextViews in the order cancel, confirm, hint, title. A
     * misordered call compiles but puts, for example, the title view into hintText.
     */
    private DialogDownloadRedownloadConfirmBinding(@NonNull ConstraintLayout rootLayout,
                                                    @NonNull TextView cancelButton,
                                                    @NonNull TextView confirmButton,
                                                    @NonNull TextView hintText,
                                                    @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.hintText = hintText;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogDownloadRedownloadConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no parent layout params apply and nothing is attached.
        return DialogDownloadRedownloadConfirmBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadRedownloadConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        // The parent is passed only so layout attributes resolve against it. Attach stays false so
        // the root itself is bound.
        View root = inflater.inflate(R.layout.dialog_download_redownload_confirm, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadRedownloadConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run cancel, confirm, hint, title. The first missing id stops bind and is named
        // in the exception.
        id = R.id.btn_cancel;
        TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) throw missingId(rootView, id);

        id = R.id.btn_confirm;
        TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) throw missingId(rootView, id);

        id = R.id.tv_hint;
        // Every lookup here yields a TextView, so the declared type cannot catch an id wired to
        // the wrong text view.
        TextView hintText = ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) throw missingId(rootView, id);

        id = R.id.tv_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missingId(rootView, id);

        // Argument order must mirror the constructor exactly, since type checking cannot tell the
        // four TextViews apart. The cast assumes a ConstraintLayout root.
        return new DialogDownloadRedownloadConfirmBinding((ConstraintLayout) rootView,
                cancelButton, confirmButton, hintText, titleText);
    }

    /**
     * Returns the exception so throw missingId(...) at each call site ends the branch for the
     * compiler.
     */
    private static NullPointerException missingId(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
