/*
 * Wraps a bottom action bar for the drama detail page, built from an inflated layout with a left
 * icon-and-text container, a clear-screen label and a speed label. XML attributes are read once at
 * construction and passed through the same setters that callers use. Clicks on the left container
 * and the clear-screen label go to lambda properties that are read at click time. A speed click
 * opens a selection dialog. The chosen speed and the label text stay in step because setSpeedText
 * parses its text back into currentSpeed.
 */
package com.melvadex.syrotro.biz.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity

/**
 * 剧集详情页底部操作区域视图
 *
 * 该类是一个自定义 LinearLayout，用于封装剧集详情页底部的三个交互模块：
 * 1. 左侧容器：按钮图标 + 文案（作为按钮使用）
 * 2. 清屏：文字按钮
 * 3. 倍速：文字按钮
 *
 * 功能特性：
 * - 支持通过 XML 属性自定义左侧文案和图标
 * - 支持单独设置三个区域的点击事件监听器
 * - 支持动态更新文字和图标
 * - 支持获取左侧容器高度用于布局计算
 *
 * 使用示例：
 * ```xml
 * <DramaDetailBottomActionView
 *     android:id="@+id/bottomActionView"
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content"
 *     app:leftText="按钮文案"
 *     app:leftIcon="@drawable/icon"
 *     app:clearScreenText="清屏"
 *     app:speedText="1.0X" />
 * ```
 */
class DramaDetailBottomActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val leftContainer: View
    val leftImageView: ImageView
    val leftTextView: TextView
    val clearScreenTextView: TextView
    val speedTextView: TextView

    /** 倍速变化监听器 */
    var speedListener: ((Float) -> Unit)? = null

    /** 当前倍速值 */
    var currentSpeed = 1.0f

    /**
     * The view references are assigned here from the inflated layout, so the inflate call must
     * come first. The setters below rely on those references.
     */
    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_drama_detail_bottom_action, this, true)

        // 初始化视图引用
        leftContainer = findViewById(R.id.left_container)
        leftImageView = findViewById(R.id.iv_left_icon)
        leftTextView = findViewById(R.id.tv_left_text)
        clearScreenTextView = findViewById(R.id.tv_clear_screen)
        speedTextView = findViewById(R.id.tv_speed)

        // 设置清屏按钮点击监听
        clearScreenTextView.setOnClickListener {
            // The listener is read when the click happens, not when it is wired, so assigning
            // clearScreenListener after construction still takes effect.
            clearScreenListener?.invoke()
        }

        // 设置倍速按钮点击监听
        speedTextView.setOnClickListener {
            showSpeedDialog()
        }

        // 设置左侧容器点击监听
        leftContainer.setOnClickListener {
            leftContainerListener?.invoke()
        }

        // 读取自定义属性
        if (attrs != null) {
            // Attributes are read only when the view is inflated from XML. With no attributes, the
            // layout's own defaults stay in place.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DramaDetailBottomActionView)

            // 设置左侧文案
            val leftText = typedArray.getString(R.styleable.DramaDetailBottomActionView_leftText)
            if (leftText != null) {
                setLeftText(leftText)
            }

            // 设置左侧图标
            val leftIcon = typedArray.getResourceId(R.styleable.DramaDetailBottomActionView_leftIcon, 0)
            // A resource id of 0 means the attribute is absent, so the layout's default icon is
            // kept.
            if (leftIcon != 0) {
                setLeftIcon(leftIcon)
            }

            // 设置清屏文案
            val clearScreenText = typedArray.getString(R.styleable.DramaDetailBottomActionView_clearScreenText)
            if (clearScreenText != null) {
                setClearScreenText(clearScreenText)
            }

            // 设置倍速文案
            val speedText = typedArray.getString(R.styleable.DramaDetailBottomActionView_speedText)
            if (speedText != null) {
                // This also sets currentSpeed from the attribute text, so the dialog opens on the
                // speed shown in XML.
                setSpeedText(speedText)
            }

            typedArray.recycle()
        }
    }

    /**
     * 显示倍速选择弹框
     */
    private fun showSpeedDialog() {
        // The dialog is seeded with currentSpeed so it can show the current choice.
        val dialog = SpeedSelectionDialog.newInstance(currentSpeed)
        dialog.setOnSpeedSelectedListener { speed ->
            currentSpeed = speed
            // speedListener is notified before the label changes. setSpeedText then assigns
            // currentSpeed again by parsing the text. For example, 1.5f becomes "1.5X", which
            // parses back to 1.5.
            speedListener?.invoke(speed)
            setSpeedText("${speed}X")
        }
        // The host context must be a BaseActivity, or this cast throws.
        dialog.show((context as BaseActivity<*>).supportFragmentManager, "speed_dialog")
    }

    /** 清屏监听器 */
    var clearScreenListener: (() -> Unit)? = null

    /** 左侧容器监听器 */
    var leftContainerListener: (() -> Unit)? = null

    /**
     * 设置左侧文案
     *
     * @param text 左侧文案内容
     */
    fun setLeftText(text: String) {
        leftTextView.text = text
    }

    /**
     * 设置左侧图标
     *
     * @param resId 图标资源ID
     */
    fun setLeftIcon(resId: Int) {
        leftImageView.setImageResource(resId)
    }

    /**
     * 设置清屏文案
     *
     * @param text 清屏文案
     */
    fun setClearScreenText(text: String) {
        clearScreenTextView.text = text
    }

    /**
     * 设置倍速文案
     *
     * @param text 倍速文案（如 "1.0X"）
     */
    fun setSpeedText(text: String) {
        speedTextView.text = text
        // 从文案中解析倍速值
        currentSpeed = text.replace("X", "").toFloat()
    }

    /**
     * 设置左侧容器点击监听器
     *
     * @param listener 点击事件监听器
     */
    fun setOnLeftContainerClickListener(listener: OnClickListener) {
        // This replaces the listener set in init, so leftContainerListener no longer fires.
        leftContainer.setOnClickListener(listener)
    }

    /**
     * 设置清屏区域点击监听器
     *
     * @param listener 点击事件监听器
     */
    fun setOnClearScreenClickListener(listener: OnClickListener) {
        clearScreenTextView.setOnClickListener(listener)
    }

    /**
     * 设置倍速区域点击监听器
     *
     * @param listener 点击事件监听器
     */
    fun setOnSpeedClickListener(listener: OnClickListener) {
        // This replaces the listener that opens the speed dialog, so the dialog and speedListener
        // are no longer triggered by clicks.
        speedTextView.setOnClickListener(listener)
    }

    /**
     * 获取左侧容器的高度
     *
     * @return 左侧容器的高度（像素）
     */
    fun getContainerHeight(): Int {
        // The height is 0 until the container has been laid out.
        return leftContainer.height
    }
}
