/*
 * A horizontal search bar that shows either an editable text field or a TextSwitcher that rotates
 * through hot words, and forwards clicks and input to optional callback lambdas set by the host.
 * The setters for input mode and icon types change visibility and images and record the chosen
 * type, which the click handlers later pass to the callbacks. Hot-word rotation runs on a
 * main-thread Handler. Starting it needs at least two words and the autoScrolling flag off, the
 * runnable re-posts itself every scrollIntervalMillis, and attach and detach start and stop it.
 * setVideoModeStyle swaps backgrounds and text colors between two palettes.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.syrotro.utils.hide
import com.syrotro.utils.show
import kotlin.jvm.JvmOverloads

/**
 * 通用搜索栏组件
 */
class CustomSearchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * These are initial values only: init calls none of setLeftIconType, setRightIconType or
     * setInputMode, so the starting visibility of the icons, edit text and switcher comes from the
     * inflated layout until a setter runs.
     */
    private var leftIconType = LeftIconType.SCAN
    private var rightIconType = RightIconType.NONE
    private var inputMode = InputMode.HOT_WORD

    /**
     * Backing list for the rotation; setHotWords replaces its contents and resets hotWordIndex to
     * 0, and the runnable indexes it modulo its size.
     */
    private val hotWords = mutableListOf<String>()
    private var hotWordIndex = 0
    private val scrollIntervalMillis = 3000L

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Flag shared by start and stop and checked inside the runnable, so a post that fires after
     * stopAutoScroll returns without re-posting.
     */
    private var autoScrolling = false

    private val scrollRunnable = object : Runnable {
        override fun run() {
            if (!autoScrolling || hotWords.isEmpty()) return
            // Advances with wrap-around: with 3 words at index 2, (2 + 1) % 3 = 0, so the first
            // word shows again.
            hotWordIndex = (hotWordIndex + 1) % hotWords.size
            textSwitcher.setText(hotWords[hotWordIndex])
            // Re-posts itself, forming a repeating chain that ends only when the flag is off or
            // the list is empty at run time.
            handler.postDelayed(this, scrollIntervalMillis)
        }
    }


    /** 输入模式：可输入 EditText / 热词轮播 TextSwitcher */
    enum class InputMode { EDITABLE, HOT_WORD }


    /** 左侧按钮类型 */
    enum class LeftIconType {
        NONE, BACK, ACTIVITY, SCAN
    }

    /** 右侧按钮类型 */
    enum class RightIconType {
        NONE, AI, BING, SCAN
    }

    /** 左侧 ImageView */
    private val leftIconView: ImageView
    /** 右侧 ImageView */
    private val rightIconView: ImageView
    /** 居中按钮的容器 */
    private val searchContainer: RelativeLayout
    private val scanIconView: ImageView
    private val textSwitcher: TextSwitcher
    private val editText: EditText
    private val searchButton: TextView
    private val multiWindowView: View

    /**
     * 左侧图标点击回调
     */
    private var onLeftIconClickListener: ((LeftIconType) -> Unit)? = null
    /**
     * 右侧图标点击回调
     */
    private var onRightIconClickListener: ((RightIconType) -> Unit)? = null
    /**
     * 搜索栏容器点击回调
     */
    private var onSearchContainerClickListener: (() -> Unit)? = null
    /**
     * 多窗口点击回调
     */
    private var onMultiWindowClickListener: (() -> Unit)? = null
    /**
     * 搜索按钮点击回调
     */
    private var onSearchClickListener: ((String) -> Unit)? = null
    /**
     * 编辑框文字变化
     */
    private var onTextChangedListener: ((String) -> Unit)? = null


    init {
        orientation = HORIZONTAL
        // attachToRoot true puts the inflated children directly into this LinearLayout, and that
        // must happen before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_search_bar, this, true)

        leftIconView = findViewById(R.id.left_icon)
        rightIconView = findViewById(R.id.right_icon)
        searchContainer = findViewById(R.id.search_container)
        scanIconView = findViewById(R.id.scan_icon)
        textSwitcher = findViewById(R.id.text_switcher)
        editText = findViewById(R.id.edit_text)
        searchButton = findViewById(R.id.search)
        multiWindowView = findViewById(R.id.multiWindowLayout)

        // 初始化 TextSwitcher
        textSwitcher.setFactory {
            // The TextSwitcher builds the views it alternates between with this factory; each view
            // is single-line, ellipsized at the end and gray_999 at 14sp until
            // setTextSwitcherColor recolors it.
            val tv = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                maxLines = 1
                setTextColor(ContextCompat.getColor(context, R.color.gray_999))
                ellipsize = TextUtils.TruncateAt.END
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }
            tv
        }
        // Placeholder shown until setHotWords runs; getCurrentHotWord treats it as no word because
        // hotWords is still empty.
        textSwitcher.setCurrentText("搜索或输入网址")

        // Must run after every view field is assigned, since the handlers read those fields.
        bindListeners()
    }


    private fun startAutoScroll() {
        // A single word needs no rotation, so the timer starts only with two or more words; the
        // autoScrolling check keeps a second chain from being posted.
        if (hotWords.size <= 1) return
        if (autoScrolling) return
        autoScrolling = true
        // The first switch comes after one full interval, because setHotWords already shows word
        // 0.
        handler.postDelayed(scrollRunnable, scrollIntervalMillis)
    }

    private fun stopAutoScroll() {
        autoScrolling = false
        // Drops any pending post, so a later start begins a fresh interval.
        handler.removeCallbacks(scrollRunnable)
    }


    fun getCurrentHotWord(): String {
        // Reads the displayed view. Before any hot words are set it shows the placeholder text from
        // init, which is no hot word, so "" is returned; "" too if the view is not a TextView.
        if (hotWords.isEmpty()) return ""
        val view = textSwitcher.currentView
        return if (view is TextView) {
            view.text.toString()
        } else {
            ""
        }
    }

    fun getEditText(): String {
        return editText.text.toString()
    }

    fun getSearchButton(): TextView {
        return searchButton
    }

    fun getSearchContainer(): RelativeLayout {
        return searchContainer
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only hot-word mode rotates; in EDITABLE mode no timer is posted on attach.
        if (inputMode == InputMode.HOT_WORD) {
            startAutoScroll()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending runnable from the main-looper handler, so no posting goes on after
        // the view leaves the window.
        stopAutoScroll()
    }

    fun focusEditText() {
        editText.requestFocus()
    }

    private fun restartAutoScroll() {
        // Stopping first clears autoScrolling, which startAutoScroll would otherwise take as
        // already running, and drops the pending post, so two chains never run together.
        stopAutoScroll()
        startAutoScroll()
    }

    private fun bindListeners() {
        leftIconView.setOnClickListener {
            // Passes the type stored by setLeftIconType, so one listener can tell a back click
            // from an activity click.
            onLeftIconClickListener?.invoke(leftIconType)
        }

        rightIconView.setOnClickListener {
            onRightIconClickListener?.invoke(rightIconType)
        }

        searchContainer.setOnClickListener {
            // Container taps count only in hot-word mode; setInputMode also makes the container
            // non-clickable in EDITABLE mode.
            if (inputMode == InputMode.HOT_WORD) {
                onSearchContainerClickListener?.invoke()
            }
        }

        scanIconView.setOnClickListener {
            // The separate scan icon reports through the left-icon callback with SCAN, whatever
            // leftIconType is.
            onLeftIconClickListener?.invoke(LeftIconType.SCAN)
        }

        searchButton.setOnClickListener {
            val text = if (inputMode == InputMode.EDITABLE) {
                editText.text.toString()
            } else {
                getCurrentHotWord()
            }
            // In EDITABLE mode the text is sent even when blank; in hot-word mode nothing is sent
            // when getCurrentHotWord gives "" or whitespace.
            if (inputMode == InputMode.EDITABLE || text.isNotBlank()) {
                onSearchClickListener?.invoke(text)
            }
        }

        multiWindowView.setOnClickListener {
            onMultiWindowClickListener?.invoke()
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every edit, including setText from setEditText, and passes "" when the
                // sequence is null.
                onTextChangedListener?.invoke(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Only the IME search action is handled and consumed (returns true), even when blank text
        // is not sent; other actions return false, so their default handling goes on.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = editText.text.toString()
                if (text.isNotBlank()) {
                    onSearchClickListener?.invoke(text)
                }
                true
            } else false
        }

    }

    /**
     * 设置空白提示词
     */
    fun setEditHitText(text: String) {
        editText.hint = text
    }

    /**
     * 设置输入框文字
     */
    fun setEditText(text: String) {
        editText.setText(text)
        // Places the cursor at the end of the new text.
        editText.setSelection(text.length)
    }


    fun setHotWords(words: List<String>) {
        // When words is empty, the switcher keeps showing its last text, getCurrentHotWord returns
        // "", and the runnable returns at its next run without re-posting.
        hotWords.clear()
        hotWords.addAll(words)
        if (hotWords.isNotEmpty()) {
            hotWordIndex = 0
            textSwitcher.setText(hotWords[0])
            // Restarts the timer whatever inputMode is, but only while the view is attached.
            if (isAttachedToWindow) restartAutoScroll()
        }
    }

    /**
     * 控制外部显示模式
     */
    fun setInputMode(mode: InputMode) {
        inputMode = mode
        when (mode) {
            InputMode.HOT_WORD -> {
                editText.hide()
                textSwitcher.show()
                searchContainer.isClickable = true
                // Restarting makes the rotation interval begin afresh; startAutoScroll still
                // requires two or more words.
                restartAutoScroll()
            }

            InputMode.EDITABLE -> {
                // Stops rotation before the switcher is hidden, so no timer keeps switching an
                // invisible view.
                stopAutoScroll()
                textSwitcher.hide()
                editText.show()
                searchContainer.isClickable = false
            }
        }
    }

    /**
     * 控制外部左侧按钮集合
     */
    fun setLeftIconType(type: LeftIconType) {
        leftIconType = type
        when (type) {
            LeftIconType.NONE -> {
                leftIconView.hide()
            }

            LeftIconType.BACK -> {
                leftIconView.show()
                leftIconView.setImageResource(R.mipmap.finish)
            }

            LeftIconType.ACTIVITY -> {
                leftIconView.show()
                // Glide loads the drawable into the view asynchronously, unlike the
                // setImageResource branches.
                Glide.with(context)
                    .load(R.mipmap.avatar)
                    .into(leftIconView)
            }

            LeftIconType.SCAN -> {
                // SCAN hides the left view just as NONE does; the scan action is reached through
                // scanIconView and setScanIconVisible instead.
                leftIconView.hide()
            }
        }
    }

    /**
     * 控制右侧按钮集合
     */
    fun setRightIconType(type: RightIconType) {
        rightIconType = type
        when (type) {
            RightIconType.NONE -> {
                rightIconView.hide()
            }

            RightIconType.AI -> {
                rightIconView.show()
                rightIconView.setImageResource(R.mipmap.search_icon_ai)
            }

            RightIconType.BING -> {
                rightIconView.show()
                Glide.with(context)
                    .load(R.mipmap.search_icon_search)
                    .into(rightIconView)
            }

            RightIconType.SCAN -> {
                rightIconView.show()
                rightIconView.setImageResource(R.mipmap.search_icon_scan)
            }
        }
    }


    fun setMultiWindowVisible(visible: Boolean) {
        if (visible) {
            multiWindowView.show()
        } else {
            multiWindowView.hide()
        }
    }

    fun setScanIconVisible(visible: Boolean) {
        if (visible) {
            scanIconView.show()
        } else {
            scanIconView.hide()
        }
    }

    fun setMultiWindowCount(count: Int) {
        val multiWindowView = multiWindowView
        // Acts only when the multi-window view from the layout is a LayeredSquareView; otherwise
        // the count is dropped. The count goes in as its decimal string, e.g. 12 becomes "12".
        if (multiWindowView is LayeredSquareView) {
            multiWindowView.setNumber(count.toString())
        }
    }

    fun setVideoModeStyle(isVideoMode: Boolean) {
        if (isVideoMode) {
            // 视频模式：透明样式
            searchContainer.setBackgroundResource(R.drawable.search_transparent_box_background)
            searchButton.setTextColor(ContextCompat.getColor(context, R.color.white_90))
            // 更新textSwitcher中的所有TextView颜色
            setTextSwitcherColor(ContextCompat.getColor(context, R.color.white_60))
            // 更新editText颜色
            editText.setTextColor(ContextCompat.getColor(context, R.color.white_90))
            editText.setHintTextColor(ContextCompat.getColor(context, R.color.white_60))
        } else {
            // 普通模式：实心样式
            searchContainer.setBackgroundResource(R.drawable.home_search_box_background)
            searchButton.setTextColor(ContextCompat.getColor(context, R.color.home_search_text_bg))
            // 更新textSwitcher中的所有TextView颜色
            setTextSwitcherColor(ContextCompat.getColor(context, R.color.gray_999))
            // 更新editText颜色
            editText.setTextColor(ContextCompat.getColor(context, R.color.black))
            editText.setHintTextColor(ContextCompat.getColor(context, R.color.gray_999))
        }
    }

    /**
     * 更新textSwitcher中所有TextView的颜色
     */
    private fun setTextSwitcherColor(color: Int) {
        // Recolors every child the switcher holds, so the view switched in next also keeps the
        // current palette.
        for (i in 0 until textSwitcher.childCount) {
            val child = textSwitcher.getChildAt(i)
            if (child is TextView) {
                child.setTextColor(color)
            }
        }
    }


    /**
     * Each listener setter replaces any earlier one, so only one callback per event is kept, and
     * nothing is called until one is set.
     */
    fun setOnLeftIconClickListener(listener: (LeftIconType) -> Unit) {
        onLeftIconClickListener = listener
    }

    fun setOnMultiWindowClickListener(listener: () -> Unit) {
        onMultiWindowClickListener = listener
    }

    fun setOnRightIconClickListener(listener: (RightIconType) -> Unit) {
        onRightIconClickListener = listener
    }

    fun setOnSearchClickListener(listener: (String) -> Unit) {
        onSearchClickListener = listener
    }

    fun setOnSearchContainerClickListener(listener: () -> Unit) {
        onSearchContainerClickListener = listener
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        onTextChangedListener = listener
    }

}
