/*
 * Wraps the category selector dialog layout: a LinearLayout root holding clear, confirm and close
 * controls and a RecyclerView list. Both inflate overloads end in bind. bind looks up the four
 * children by id in a fixed order, throws on the first one that is absent, and passes the found
 * views to the private constructor. Callers then reach each view through the public final fields
 * and the root through getRoot.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

/**
 * 分类选择器 Dialog 布局 Binding
 *
 * 包含清除 / 确认 / 关闭 按钮和 RecyclerView 分类列表。
 */
public final class DialogCategorySelectorBinding implements ViewBinding {

    /** Dialog 根容器（LinearLayout） */
    public final LinearLayout rootLayout;

    /** 清除按钮 */
    public final TextView clearButton;

    /** 确认按钮 */
    public final TextView confirmButton;

    /** 关闭按钮 */
    public final ImageView closeButton;

    /** 分类列表 RecyclerView */
    public final RecyclerView categoriesList;

    /**
     * Private, so within this class instances come only from bind. The final fields keep exactly
     * the views bind found.
     */
    private DialogCategorySelectorBinding(@NonNull LinearLayout rootLayout,
                                          @NonNull TextView clearButton,
                                          @NonNull TextView confirmButton,
                                          @NonNull ImageView closeButton,
                                          @NonNull RecyclerView categoriesList) {
        this.rootLayout = rootLayout;
        this.clearButton = clearButton;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.categoriesList = categoriesList;
    }

    /**
     * 获取绑定的根视图。
     *
     * @return 根布局 LinearLayout
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the same object that was passed to bind, so attaching this root brings all four
        // bound children with it.
        return rootLayout;
    }

    /**
     * 从已有视图创建绑定实例。
     *
     * @param rootView 布局根视图
     * @return DialogCategorySelectorBinding 实例
     * @throws NullPointerException 如果找不到必需的子视图
     */
    @NonNull
    public static DialogCategorySelectorBinding bind(@NonNull View rootView) {
        // One id variable is reused for every lookup so each failure message can name the id that
        // was just tried.
        int id;
        // 清除按钮
        id = R.id.btn_clear;
        // findChildViewById searches beneath rootView. Its result is assigned to TextView
        // unchecked, so a view of an unrelated class with this id throws ClassCastException here
        // instead of returning null.
        TextView clearButton = ViewBindings.findChildViewById(rootView, id);
        if (clearButton == null) {
            // Lookups run clear, confirm, close, then list, and only the first miss is reported.
            // For example, with btn_clear present and btn_confirm absent, the message carries
            // btn_confirm's resource name and the close and list lookups never run.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // 确认按钮
        id = R.id.btn_confirm;
        TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // 关闭按钮
        id = R.id.close;
        ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // 分类列表
        id = R.id.rv_categories;
        RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
        if (categoriesList == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast assumes the layout root is a LinearLayout. Any other root type throws
        // ClassCastException, even though all four children were found.
        return new DialogCategorySelectorBinding((LinearLayout) rootView, clearButton,
                confirmButton, closeButton, categoriesList);
    }

    /**
     * 填充布局并创建绑定实例。
     *
     * @param inflater LayoutInflater
     * @return DialogCategorySelectorBinding 实例
     */
    @NonNull
    public static DialogCategorySelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局并创建绑定实例。
     *
     * @param inflater LayoutInflater
     * @param parent   父容器
     * @param attachToParent 是否附加到父容器
     * @return DialogCategorySelectorBinding 实例
     */
    @NonNull
    public static DialogCategorySelectorBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The parent is passed so the root's layout attributes are resolved against it. The attach
        // flag is forced to false because inflating with true would return the parent rather than
        // the root that bind needs.
        View root = inflater.inflate(R.layout.dialog_category_selector, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation. A null parent with attachToParent true
            // throws NullPointerException here.
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child throws while the root is already
        // inside parent.
        return bind(root);
    }
}
