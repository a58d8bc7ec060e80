/*
 * Shows the windows tracked by MultiWindowManager in a two-column grid and sends new, show, close
 * and clear actions back to it. allWindowItems holds the latest snapshot, and windowItems holds
 * the subset the adapter displays: every window, or only incognito ones. reloadWindows refreshes
 * both on resume and 300 ms after each close or clear. The activity's local night mode is forced
 * to night in incognito and restored to the mode captured in initData.
 */
package com.melvadex.syrotro.window

import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityWindowManagerBinding
import com.melvadex.syrotro.dialog.ConfirmDialog

class WindowManagerActivity: BaseActivity<ActivityWindowManagerBinding>() {
    /**
     * Changed only by the switchAdFilter listener; while true the grid lists incognito windows
     * only and the screen is forced into night mode.
     */
    var incognito = false

    val windowItems = mutableListOf<WindowItem>()
    val allWindowItems = mutableListOf<WindowItem>()
    private lateinit var adapter: MultiWindowAdapter
    /**
     * -1 means no window has been picked; set on item click and reset when all windows are
     * cleared.
     */
    private var selectedPosition = -1

    /**
     * Records whether night mode was active on entry, as an explicit YES or NO, so later theme
     * changes can be undone.
     */
    private var originalNightMode = AppCompatDelegate.MODE_NIGHT_UNSPECIFIED
    override fun initBinding(): ActivityWindowManagerBinding {
        return ActivityWindowManagerBinding.inflate(layoutInflater)
    }

    override fun initData() {
        originalNightMode = if (ThemeManager.isNightModeActive()) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }
        setupWindowInsets()
        initView()
    }

    override fun initImmersionBar() {
        val isNightMode = ThemeManager.isNightModeActive()

        ImmersionBar.with(this@WindowManagerActivity)
            .statusBarDarkFont(!isNightMode)
            .addTag("WindowManager")
            .init()

        if (ImmersionBar.with(this@WindowManagerActivity).getTag("WindowManager") != null) {
            WindowLogger.log("WindowManagerActivity - ImmersionBar applied successfully")
        }
    }

    override fun onDestroy() {
        // Puts the delegate back on the entry mode, undoing the MODE_NIGHT_YES that
        // updateIncognitoTheme sets while incognito.
        super.onDestroy()
        // 恢复原始的主题模式
        delegate.setLocalNightMode(originalNightMode)
    }

    /**
     * Wires the buttons and switch, then builds the adapter before reloadWindows, because
     * updateWindowList touches the lateinit adapter and would throw if it ran first.
     */
    private fun initView() {
        binding.btnDelete.setOnClickListener {
            showClearAllDialog()
        }

        binding.btnNew.setOnClickListener {
            MultiWindowManager.requireCreateWindow(this)
        }

        binding.btnBack.setOnClickListener {
            finish()
        }

        // 不显示
        binding.switchAdFilter.visibility = View.GONE
        // Filter, theme and empty-state visibility all follow the switch; the placeholder replaces
        // the grid only when incognito is on and no incognito window exists.
        binding.switchAdFilter.setOnCheckedChangeListener { _, isIncognito ->
            incognito = isIncognito
            updateWindowList()
            updateIncognitoTheme(incognito)
            val showEmptyUi = incognito&&windowItems.isEmpty()
            binding.apply {
                llIncognitoEmpty.visibility = if (showEmptyUi) View.VISIBLE else View.GONE
                recyclerView.visibility = if (showEmptyUi) View.GONE else View.VISIBLE
            }
        }

        // 设置RecyclerView
        setupRecyclerView()

        // 初始化数据
        reloadWindows()
    }


    /**
     * Each resume re-reads the snapshot and reapplies the incognito theme, so the grid reflects
     * windows changed while this screen was not in front.
     */
    override fun onResume() {
        super.onResume()
        reloadWindows()
        updateIncognitoTheme(incognito)
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.layoutManager = gridLayoutManager

        // 添加间距装饰
        binding.recyclerView.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    if (position != RecyclerView.NO_POSITION) {
                        // Each item gets half of each spacing on every side, so neighbours end up
                        // a full spacing apart: at density 2.0, 21dp is 42px, giving 21px per
                        // side, and 6dp is 12px, giving 6px top and bottom.
                        val horizontalSpacingPx = (21 * this@apply.resources.displayMetrics.density).toInt()
                        val verticalSpacingPx = (6 * this@apply.resources.displayMetrics.density).toInt()
                        val spanIndex = (view.layoutParams as? GridLayoutManager.LayoutParams)?.spanIndex

                        // 水平间距
                        outRect.left = horizontalSpacingPx / 2
                        outRect.right = horizontalSpacingPx / 2

                        // 垂直间距
                        outRect.top = verticalSpacingPx / 2
                        outRect.bottom = verticalSpacingPx / 2
                    }
                }
            })
        }

        // The adapter is built with windowItems, and updateWindowList refills that same list
        // object in place before notifying instead of assigning a new list.
        adapter = MultiWindowAdapter(
            imageList = windowItems,
            onItemClick = { position ->
                selectedPosition = position
                switchToWindow(position)
            },
            onCloseClick = { position ->
                val windowItem = windowItems[position]
                removeWindow(windowItem)
            }
        )

        binding.recyclerView.adapter = adapter
    }

    fun showClearAllDialog() {
        val dialog = ConfirmDialog(
            context = this,
            title = "清空窗口",
            content = "确定要清空所有窗口吗？",
            confirmText = "确认",
            cancelText = "取消"
        )
        dialog.setOnConfirm {
            selectedPosition = -1
            clearAllWindows()
        }
        dialog.setOnCancel {

        }
        dialog.show()
    }

    fun clearAllWindows() {
        // The list is re-read from windowsSnapshot 300 ms after the request instead of
        // immediately; removeWindow follows the same pattern.
        MultiWindowManager.requireClearWindow(this)
        binding.recyclerView.postDelayed({
            reloadWindows()
        }, 300)
    }

    fun removeWindow(windowItem: WindowItem) {
        MultiWindowManager.requireCloseWindow(this, windowItem.id)
        binding.recyclerView.postDelayed({
            reloadWindows()
        }, 300)
    }

    fun updateWindowList(){
        // Rebuilds the displayed list from allWindowItems; with incognito off it holds every
        // window, with it on only those whose isIncognito is true.
        windowItems.clear()
        if (incognito){
            windowItems.addAll(allWindowItems.filter { it.isIncognito })
        }else {
            windowItems.addAll(allWindowItems)
        }
        adapter.notifyDataSetChanged()
    }

    fun reloadWindows() {
        allWindowItems.clear()
        allWindowItems.addAll(MultiWindowManager.windowsSnapshot())
        updateWindowList()
    }

    private fun setupWindowInsets() {
        // The root gets the status-bar height as top padding and the bottom action bar gets the
        // navigation-bar height as bottom padding, keeping their other paddings.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            // 顶部padding添加
            binding.rootLayout.setPadding(
                v.paddingLeft, statusBarsInsets.top, v.paddingRight, v.paddingBottom
            )
            // bottomActionBar 底部规避 navigation bar
            binding.bottomActionBar.setPadding(
                binding.bottomActionBar.paddingLeft,
                binding.bottomActionBar.paddingTop,
                binding.bottomActionBar.paddingRight,
                navigationBarsInsets.bottom
            )
            insets
        }
    }

    /**
     * Uses the same "WindowManager" tag as initImmersionBar; light status-bar icons in incognito,
     * otherwise icons matching the mode captured on entry.
     */
    fun updateIncognitoTheme(isIncognito: Boolean) {

        Log.e("WindowManagerActivity"," - updateIncognitoTheme: [${isIncognito}], originalLocalNightMode:[${originalNightMode}, ${delegate.localNightMode}]")
        // Incognito forces MODE_NIGHT_YES; otherwise the entry mode is restored, so leaving
        // incognito returns the screen to how it opened.
        if (isIncognito) {
            delegate.localNightMode =
                AppCompatDelegate.MODE_NIGHT_YES
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .addTag("WindowManager")
                .init()
        } else {
            // 恢复为进入本页时的模式
            delegate.localNightMode = originalNightMode
            ImmersionBar.with(this)
                .statusBarDarkFont(originalNightMode != AppCompatDelegate.MODE_NIGHT_YES)   // 浅色背景用深色图标
                .addTag("WindowManager")
                .init()
        }
    }

    fun switchToWindow(position: Int) {
        // 切换到对应的窗口
        val windowItem = getWindowItem(position)
        MultiWindowManager.requireShowWindow(this, windowItem!!.id)
    }

    fun getWindowItem(position: Int): WindowItem? {
        if (position >= 0 && windowItems.isNotEmpty() && position < windowItems.size) {
            return windowItems[position]
        }
        return null
    }

}
