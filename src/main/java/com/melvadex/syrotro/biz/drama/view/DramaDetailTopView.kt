package com.melvadex.syrotro.biz.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.djx.model.DJXDrama
import com.melvadex.syrotro.R
import com.melvadex.syrotro.viewmodel.DramaViewModel

/**
 * 剧集详情页顶部视图
 *
 * 该类是一个自定义 FrameLayout，用于封装剧集详情页顶部的标题栏模块：
 * 1. 左侧：返回按钮（可控制显示/隐藏）
 * 2. 中间：剧集标题（支持动态更新）
 * 3. 右侧：更多按钮（可控制显示/隐藏）
 *
 * 功能特性：
 * - 支持底色设置（可自定义透明度）
 * - 支持返回按钮显示/隐藏控制
 * - 支持动态更新剧集标题
 * - 支持更多按钮显示/隐藏控制
 * - 可独立设置返回和更多按钮的点击事件
 *
 * 使用示例：
 * ```kotlin
 * val topView = DramaDetailTopView(context)
 * topView.apply {
 *     setTitle("剧集标题")
 *     setBackButtonVisible(true)
 *     setMoreButtonVisible(true)
 *     setBackgroundAlpha(200) // 设置透明背景
 *     onBackClickListener = {
 *         // 处理返回点击
 *     }
 *     onMoreClickListener = {
 *         // 处理更多点击
 *     }
 * }
 * ```
 *
 * @property titleTextView 标题文本视图
 * @property backButton 返回按钮视图
 * @property moreButton 更多按钮视图
 * @property onBackClickListener 返回按钮点击事件监听器
 * @property onMoreClickListener 更多按钮点击事件监听器
 */
class DramaDetailTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are assigned only in bindViews. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var backButton: ImageView
    private lateinit var moreButton: ImageView

    /** 返回按钮点击事件监听器 */
    var onBackClickListener: (() -> Unit)? = null

    /** 更多按钮点击事件监听器 */
    var onMoreClickListener: (() -> Unit)? = null

    var outDrama: DJXDrama? = null

    var viewModel: DramaViewModel? = null

    /**
     * Order matters. The layout must be inflated before bindViews looks up children, and bindViews
     * must run before bindClickListeners touches the lateinit buttons, or access throws.
     */
    init {
        inflateLayout()
        bindViews()
        bindClickListeners()
    }

    /**
     * 加载布局资源
     */
    fun inflateLayout() {
        // attachToRoot is true, so the inflated children are added directly under this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_drama_detail_top, this, true)
    }

    /**
     * 绑定视图组件
     */
    fun bindViews() {
        backButton = findViewById(R.id.btn_back)
        titleTextView = findViewById(R.id.tv_title)
        moreButton = findViewById(R.id.btn_more)
    }

    /**
     * 绑定点击监听器
     */
    fun bindClickListeners() {
        backButton.setOnClickListener {
            // The listener is read on each click, so assigning it after init takes effect.
            onBackClickListener?.invoke()
        }

        moreButton.setOnClickListener {
            onMoreClickListener?.invoke()
        }
    }

    /**
     * 设置剧集标题
     *
     * @param title 标题文本
     */
    fun setTitle(title: String) {
        titleTextView.text = title
    }

    /**
     * 获取当前标题
     *
     * @return 当前标题文本
     */
    fun getTitle(): String {
        return titleTextView.text.toString()
    }

    /**
     * 设置背景透明度
     *
     * 例如：setBackgroundAlpha(200) - 底色透明度200（0-255）
     *
     * @param alpha 透明度值，范围0-255，255为完全不透明
     */
    fun setBackgroundAlpha(alpha: Int) {
        // The layout must give this view a background, or this dereference fails. Out-of-range
        // values are clamped, for example 300 becomes 255 and -5 becomes 0.
        background.alpha = alpha.coerceIn(0, 255)
    }

    /**
     * 设置返回按钮显示/隐藏
     *
     * @param visible true显示，false隐藏
     */
    fun setBackButtonVisible(visible: Boolean) {
        // GONE removes the button from layout, not just from view.
        backButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置更多按钮显示/隐藏
     *
     * @param visible true显示，false隐藏
     */
    fun setMoreButtonVisible(visible: Boolean) {
        moreButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
