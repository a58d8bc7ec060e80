/*
 * Turns the TitleBar into an order-page header with a back button, a search field, search and
 * clear buttons, and a customer-service entry. The init block inflates the layout and finds the
 * views, then binds their listeners. Typed text shows the search button. A search hides it, shows
 * the clear button and passes the trimmed keyword to the OnSearchListener. Clearing empties the
 * field and hides both buttons.
 */
package com.melvadex.syrotro.biz.order

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hjq.bar.TitleBar
import com.melvadex.syrotro.R

/**
 * 订单页面的 TitleBar，包含返回、搜索框、搜索/清除按钮和客服入口
 */
class OrderTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TitleBar(context, attrs, defStyleAttr) {

    private lateinit var ivBack: ImageView
    lateinit var etSearch: EditText
    private lateinit var btnSearch: TextView
    private lateinit var btnClear: ImageView
    private lateinit var tvCustomerService: TextView

    private var searchListener: OnSearchListener? = null
    private var onBackClickListener: (() -> Unit)? = null
    private var onCustomerServiceClickListener: (() -> Unit)? = null

    /**
     * onSearch receives the trimmed field text, which can be empty when the IME search action
     * fires on a blank field.
     */
    interface OnSearchListener {
        fun onSearch(keyword: String)
        fun onClear()
    }

    /**
     * The order matters: bindListeners reads the lateinit views that initViews assigns, so
     * swapping these calls would throw UninitializedPropertyAccessException.
     */
    init {
        initViews()
        bindListeners()
    }

    private fun setClearVisibility(visible: Boolean) {
        if (visible) {
            btnClear.visibility = View.VISIBLE
        } else {
            btnClear.visibility = View.GONE
        }
    }

    /**
     * The clear button stays visible afterwards, so the text watcher keeps the search button
     * hidden while the keyword is edited.
     */
    fun performSearch(keyword: String) {
        setClearVisibility(true)
        btnSearch.visibility = View.GONE
        searchListener?.onSearch(keyword)
    }

    /**
     * 为状态栏添加 padding，避免内容被遮挡
     */
    fun applyStatusBarPadding() {
        // getIdentifier returns 0 when no such dimen exists, so padding changes only for a
        // positive id and height. Each call adds the height again: a top padding of 10px with a
        // 63px bar becomes 73px, and 136px after a second call.
        try {
            val resourceId = context.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            if (resourceId > 0) {
                val statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
                if (statusBarHeight > 0) {
                    setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initViews() {
        // Passing attachToRoot true puts the inflated views inside this bar, so the findViewById
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_order_title_bar, this, true)
        ivBack = findViewById(R.id.ivBack)
        etSearch = findViewById(R.id.etSearch)
        btnSearch = findViewById(R.id.searchBtn)
        btnClear = findViewById(R.id.clear)
        tvCustomerService = findViewById(R.id.tvCustomerService)
        applyStatusBarPadding()
    }

    fun bindListeners() {
        // Returning true consumes the search action; other actions return false so the field's
        // default handling still runs.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = etSearch.text.toString().trim()
                performSearch(keyword)
                true
            } else false
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()?.trim() ?: ""
                // Example: typing "a" after a search leaves the search button hidden because the
                // clear button is showing; deleting all the text hides both buttons.
                if (text.isNotEmpty()) {
                    if (btnClear.visibility == View.GONE) {
                        btnSearch.visibility = View.VISIBLE
                    }
                } else {
                    btnSearch.visibility = View.GONE
                    setClearVisibility(false)
                }
            }
        })
        btnClear.setOnClickListener {
            // Clearing fires afterTextChanged with empty text, which hides both buttons before
            // onClear runs.
            etSearch.text.clear()
            searchListener?.onClear()
            btnSearch.visibility = View.GONE
            btnClear.visibility = View.GONE
        }
        btnSearch.setOnClickListener {
            val keyword = etSearch.text.toString().trim()
            performSearch(keyword)
        }
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
        ivBack.setOnClickListener { listener() }
    }

    fun setOnCustomerServiceClickListener(listener: () -> Unit) {
        onCustomerServiceClickListener = listener
        tvCustomerService.setOnClickListener { listener() }
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        this.searchListener = listener
    }

    fun setSearchHint(hint: String) {
        etSearch.hint = hint
    }

    fun getSearchText(): String {
        return etSearch.text.toString().trim()
    }

    /**
     * setText fires the text watcher, so a non-empty value shows the search button unless the
     * clear button is visible.
     */
    fun setSearchText(text: String) {
        etSearch.setText(text)
    }
}
