/*
 * Binds the download rename dialog: a ConstraintLayout root with a title, an input FrameLayout
 * holding the file name EditText and a clear ImageView, and cancel and confirm texts. inflate
 * inflates dialog_download_rename and passes the root to bind. bind requires all six children,
 * checking them in a fixed order and throwing via missingId on the first absent one. The fields
 * then let callers read and clear the entered name and react to the buttons.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 下载文件重命名对话框对应的布局绑定。
 * <p>根布局 ConstraintLayout，内含 TextView#tv_title、FrameLayout#fl_input_container、
 * EditText#et_file_name、ImageView#iv_clear、TextView#btn_cancel、
 * TextView#btn_confirm。</p>
 */
public final class DialogDownloadRenameBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /** 标题 */
    @NonNull
    public final TextView titleText;

    /** 文件名输入框 */
    @NonNull
    public final EditText fileNameInput;

    /** 输入框容器 */
    @NonNull
    public final FrameLayout inputContainer;

    /** 清空输入框按钮 */
    @NonNull
    public final ImageView clearButton;

    /** 取消按钮 */
    @NonNull
    public final TextView cancelButton;

    /** 确认按钮 */
    @NonNull
    public final TextView confirmButton;

    /**
     * Parameters follow bind's lookup order (cancel, confirm, input, container, clear, title), not
     * the field order. Cancel, confirm and title share the TextView type, so those positions must
     * be kept in step with bind by hand.
     */
    private DialogDownloadRenameBinding(@NonNull ConstraintLayout rootLayout,
                                        @NonNull TextView cancelButton,
                                        @NonNull TextView confirmButton,
                                        @NonNull EditText fileNameInput,
                                        @NonNull FrameLayout inputContainer,
                                        @NonNull ImageView clearButton,
                                        @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.fileNameInput = fileNameInput;
        this.inputContainer = inputContainer;
        this.clearButton = clearButton;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogDownloadRenameBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent layout params and left
        // unattached.
        return DialogDownloadRenameBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadRenameBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent supplies layout params only. Attaching manually afterwards keeps the root,
        // not the parent, as the value bind receives.
        View root = inflater.inflate(R.layout.dialog_download_rename, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadRenameBinding bind(@NonNull View rootView) {
        int id;
        // Buttons are checked first, then input, container, clear and title. With several ids
        // missing, the exception names only the earliest in this sequence.
        id = R.id.btn_cancel;
        TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) throw missingId(rootView, id);

        id = R.id.btn_confirm;
        TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) throw missingId(rootView, id);

        id = R.id.et_file_name;
        // Typed as EditText, so a plain TextView under et_file_name would fail the unchecked
        // assignment with ClassCastException.
        EditText fileNameInput = ViewBindings.findChildViewById(rootView, id);
        if (fileNameInput == null) throw missingId(rootView, id);

        id = R.id.fl_input_container;
        FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
        if (inputContainer == null) throw missingId(rootView, id);

        // The clear control is an ImageView lookup separate from its FrameLayout container, so
        // both ids must exist.
        id = R.id.iv_clear;
        ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
        if (clearButton == null) throw missingId(rootView, id);

        id = R.id.tv_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missingId(rootView, id);

        // The three TextViews must land in the constructor's first, second and last positions. The
        // root cast assumes a ConstraintLayout.
        return new DialogDownloadRenameBinding((ConstraintLayout) rootView,
                cancelButton, confirmButton,
                fileNameInput, inputContainer, clearButton, titleText);
    }

    /**
     * Returning rather than throwing lets call sites write throw missingId(...) so the compiler
     * sees each branch end.
     */
    private static NullPointerException missingId(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
