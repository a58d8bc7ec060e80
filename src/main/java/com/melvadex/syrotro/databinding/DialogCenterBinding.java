/*
 * Binds the centered dialog layout: a ConstraintLayout root with title and content text, a
 * divider, a button container, cancel, confirm and single buttons, and a close image. inflate
 * inflates dialog_center and passes the root to bind. bind requires all eight children, checks
 * them in a fixed order and throws through missingId on the first one absent. The resulting fields
 * expose each view, and getRoot returns the root that was bound.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 中央对话框布局对应的 ViewBinding。
 *
 * 布局名：{@code dialog_center.xml}
 * 根布局：{@code androidx.constraintlayout.widget.ConstraintLayout}
 */
public final class DialogCenterBinding implements ViewBinding {

    /** 根布局：ConstraintLayout */
    public final ConstraintLayout rootLayout;

    /** 取消按钮 */
    public final AppCompatTextView cancelButton;

    /** 关闭按钮 */
    public final AppCompatImageView closeButton;

    /** 确认按钮（双按钮模式） */
    public final AppCompatTextView confirmButton;

    /** 单按钮模式的按钮 */
    public final AppCompatTextView singleButton;

    /** 按钮容器 */
    public final ConstraintLayout buttonContainer;

    /** 分割线 */
    public final View divider;

    /** 内容文本 */
    public final TextView contentText;

    /** 标题文本 */
    public final TextView titleText;

    /**
     * Only bind calls this, and bind throws before reaching it if any lookup failed, so every
     * argument arrives non-null.
     */
    private DialogCenterBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView cancelButton,
            @NonNull AppCompatImageView closeButton,
            @NonNull AppCompatTextView confirmButton,
            @NonNull AppCompatTextView singleButton,
            @NonNull ConstraintLayout buttonContainer,
            @NonNull View divider,
            @NonNull TextView contentText,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.singleButton = singleButton;
        this.buttonContainer = buttonContainer;
        this.divider = divider;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    /**
     * 绑定已存在的根视图。
     *
     * @param rootView 根布局视图
     * @return DialogCenterBinding 实例
     */
    @NonNull
    public static DialogCenterBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so missingId can name it in the message.
        int id;

        id = R.id.btn_cancel;
        AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        // Stops at the first missing view. For example, with btn_cancel present but btn_close
        // absent, the exception names btn_close and the remaining six lookups never run.
        if (cancelButton == null) throw missingId(rootView, id);

        id = R.id.btn_close;
        AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) throw missingId(rootView, id);

        id = R.id.btn_confirm;
        AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) throw missingId(rootView, id);

        id = R.id.btn_single;
        // singleButton is required alongside confirmButton and cancelButton, so a layout that
        // holds only the two-button set or only the single button fails here or earlier.
        AppCompatTextView singleButton = ViewBindings.findChildViewById(rootView, id);
        if (singleButton == null) throw missingId(rootView, id);

        id = R.id.button_container;
        ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
        if (buttonContainer == null) throw missingId(rootView, id);

        id = R.id.divider;
        // The divider is typed as a plain View, so any view class under this id is accepted.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) throw missingId(rootView, id);

        id = R.id.tv_content;
        TextView contentText = ViewBindings.findChildViewById(rootView, id);
        if (contentText == null) throw missingId(rootView, id);

        id = R.id.tv_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missingId(rootView, id);

        // The cast assumes the layout root is a ConstraintLayout. Another root type throws
        // ClassCastException after all children were found.
        return new DialogCenterBinding((ConstraintLayout) rootView,
                cancelButton, closeButton, confirmButton, singleButton,
                buttonContainer, divider, contentText, titleText);
    }

    /**
     * Returns rather than throws the exception, so each call site can write throw missingId(...).
     * This lets the compiler see that the branch ends there.
     */
    private static NullPointerException missingId(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    /**
     * 填充布局文件并绑定。
     *
     * @param inflater LayoutInflater 实例
     * @return DialogCenterBinding 实例
     */
    @NonNull
    public static DialogCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent, so nothing is attached and no parent layout params
        // apply.
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局文件并绑定。
     *
     * @param inflater LayoutInflater 实例
     * @param parent 父容器视图，可为 null
     * @param attachToParent 是否将填充的视图附加到父容器
     * @return DialogCenterBinding 实例
     */
    @NonNull
    public static DialogCenterBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent is given only so layout params resolve against it. Inflating with attach set
        // to true would return the parent instead of this root, which bind needs.
        View view = inflater.inflate(R.layout.dialog_center, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the exact view that was handed to bind.
        return rootLayout;
    }
}
