/*
 * Binds the download delete confirmation dialog: a ConstraintLayout root with a title, a
 * delete-file row LinearLayout and its CheckBox, and cancel and confirm texts. inflate inflates
 * dialog_download_delete_confirm and passes the root to bind. bind requires all five children in a
 * fixed order and throws via missingId on the first absent one. Callers read the CheckBox state
 * and attach click handlers through the public fields.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 下载删除确认对话框对应的布局绑定。
 * <p>根布局 ConstraintLayout，内含 TextView#tv_title、LinearLayout#ll_delete_file、
 * CheckBox#cb_delete_file、TextView#btn_cancel、TextView#btn_confirm。</p>
 */
public final class DialogDownloadDeleteConfirmBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /** 标题 */
    @NonNull
    public final TextView titleText;

    /** 勾选删除本地文件 CheckBox */
    @NonNull
    public final CheckBox deleteFileCheckBox;

    /** 删除文件选项 */
    @NonNull
    public final LinearLayout deleteFileLayout;

    /** 取消按钮 */
    @NonNull
    public final TextView cancelButton;

    /** 确认删除按钮 */
    @NonNull
    public final TextView confirmButton;

    /**
     * Parameters follow bind's lookup order (cancel, confirm, checkbox, row, title), not the field
     * declaration order. Three of them are TextViews, so reordering one side alone would compile
     * yet bind the wrong views.
     */
    private DialogDownloadDeleteConfirmBinding(@NonNull ConstraintLayout rootLayout,
                                               @NonNull TextView cancelButton,
                                               @NonNull TextView confirmButton,
                                               @NonNull CheckBox deleteFileCheckBox,
                                               @NonNull LinearLayout deleteFileLayout,
                                               @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.deleteFileCheckBox = deleteFileCheckBox;
        this.deleteFileLayout = deleteFileLayout;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogDownloadDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no parent layout params and is not attached.
        return DialogDownloadDeleteConfirmBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // The parent is used for layout params only. Attaching manually below keeps the inflated
        // root as the value bind receives.
        View root = inflater.inflate(R.layout.dialog_download_delete_confirm, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadDeleteConfirmBinding bind(@NonNull View rootView) {
        int id;
        // The order of lookups decides which id a failure names. For example, if btn_confirm and
        // tv_title are both missing, only btn_confirm is reported.
        id = R.id.btn_cancel;
        TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) throw missingId(rootView, id);

        id = R.id.btn_confirm;
        TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) throw missingId(rootView, id);

        id = R.id.cb_delete_file;
        // The CheckBox and its surrounding row are separate ids, so the layout must contain both
        // for bind to succeed.
        CheckBox deleteFileCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (deleteFileCheckBox == null) throw missingId(rootView, id);

        id = R.id.ll_delete_file;
        LinearLayout deleteFileLayout = ViewBindings.findChildViewById(rootView, id);
        if (deleteFileLayout == null) throw missingId(rootView, id);

        id = R.id.tv_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missingId(rootView, id);

        // Arguments must stay in the constructor's order, where the first, second and last are all
        // TextViews. The root cast assumes a ConstraintLayout.
        return new DialogDownloadDeleteConfirmBinding((ConstraintLayout) rootView,
                cancelButton, confirmButton,
                deleteFileCheckBox, deleteFileLayout, titleText);
    }

    /**
     * Returning the exception lets each check be written as throw missingId(...), which the
     * compiler treats as the end of that branch.
     */
    private static NullPointerException missingId(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
