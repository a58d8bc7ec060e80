/*
 * Shows a transparent bottom sheet with a user header, a translate button and a five-column grid
 * of actions for either a web page or a news item. The companion factories store the mode and
 * content fields in the fragment arguments, and `onViewCreated` reads them back. It then builds
 * the adapter, fills the header, wires clicks and finally queries the favorite state in a
 * coroutine before it submits the grid items. Grid clicks are routed by the numeric item id in
 * `handleItemClick`: favorites are toggled here through `FavoriteManager`, and the other actions
 * dismiss the sheet and start an activity or call the host `WebActivity` or the listener. When the
 * dialog is shown, its backgrounds are cleared, the sheet is expanded to its content height and
 * the navigation-bar inset becomes the root's bottom padding.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.FavoriteActivity
import com.melvadex.syrotro.activity.HeadActivity
import com.melvadex.syrotro.activity.TranslationActivity
import com.melvadex.syrotro.activity.history.HistoryActivity
import com.melvadex.syrotro.activity.history.WebAdapter
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.biz.download.DownloadManageActivity
import com.melvadex.syrotro.data.MineListData
import com.melvadex.syrotro.databinding.BottomSheetLayoutBinding
import com.melvadex.syrotro.room.FavoriteManager
import com.melvadex.syrotro.sync.FavoriteSyncManager
import app.analytics.ToastHelper
import com.melvadex.syrotro.activity.login.LoginHelper
import kotlinx.coroutines.launch

class MoreBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set in `onCreateView`. `onResume` and the inset listener also use it, and both run only
     * after the view exists.
     */
    private lateinit var binding: BottomSheetLayoutBinding
    /**
     * Created in `setupAdapter`, which must run before `loadFavoriteStatusAndUpdateList` or
     * `toggleFavorite` call `submitList`.
     */
    private lateinit var adapter: WebAdapter

    /** 登录状态 */
    private var isLoggedIn = false

    /** MMKV 实例（延迟初始化） */
    private val mmkv by lazy { MMKV.defaultMMKV() }

    /** 收藏状态 */
    private var isFavorited = false
    /**
     * Blocks a second toggle while one is still running. The `finally` in `toggleFavorite` clears
     * it on every exit path, including the early returns and exceptions.
     */
    private var isFavoriteBusy = false

    // 收藏管理器
    private val favoriteManager by lazy { FavoriteManager() }
    
    // 收藏同步管理器
    private val syncManager by lazy { FavoriteSyncManager.getInstance(requireContext()) }

    // ===== 模式与数据 =====
    companion object {
        private const val ARG_MODE = "mode"
        /**
         * When the arguments have no mode key, `onViewCreated` falls back to `MODE_WEB`.
         */
        private const val MODE_WEB = 1
        private const val MODE_NEWS = 2

        // Web 模式参数
        private const val ARG_WEB_URL = "web_url"
        private const val ARG_WEB_TITLE = "web_title"
        private const val ARG_WEB_FAVICON_URL = "web_favicon_url"

        // News 模式参数
        private const val ARG_NEWS_ID = "news_id"
        private const val ARG_NEWS_TITLE = "news_title"
        private const val ARG_NEWS_IMAGE_URL = "news_image_url"
        private const val ARG_NEWS_URL = "news_url"
        private const val ARG_NEWS_AUTHOR_NAME = "news_author_name"
        /**
         * The comment count and author id are written only when non-null, so `onViewCreated` can
         * use `containsKey` to tell a missing value from 0.
         */
        private const val ARG_NEWS_COMMENT_COUNT = "news_comment_count"
        private const val ARG_NEWS_AUTHOR_ID = "news_author_id"

        /**
         * 创建 Web 模式的BottomSheet
         */
        fun createWebFragment(
            webUrl: String?,
            webTitle: String?,
            webFaviconUrl: String? = null
        ): MoreBottomSheetFragment {
            // Values go into the arguments Bundle rather than fields, so the fragment manager
            // keeps them when the fragment is recreated.
            return MoreBottomSheetFragment().apply {
                val args = Bundle()
                args.putInt(ARG_MODE, MODE_WEB)
                args.putString(ARG_WEB_URL, webUrl)
                args.putString(ARG_WEB_TITLE, webTitle)
                args.putString(ARG_WEB_FAVICON_URL, webFaviconUrl)
                arguments = args
            }
        }

        /**
         * 创建 News 模式的BottomSheet
         */
        fun createNewsFragment(
            newsId: String?,
            newsTitle: String?,
            newsImageUrl: String?,
            newsUrl: String?,
            authorName: String? = null,
            commentCount: Int? = null,
            authorId: Long? = null
        ): MoreBottomSheetFragment {
            return MoreBottomSheetFragment().apply {
                val args = Bundle()
                args.putInt(ARG_MODE, MODE_NEWS)
                args.putString(ARG_NEWS_ID, newsId)
                args.putString(ARG_NEWS_TITLE, newsTitle)
                args.putString(ARG_NEWS_IMAGE_URL, newsImageUrl)
                args.putString(ARG_NEWS_URL, newsUrl)
                args.putString(ARG_NEWS_AUTHOR_NAME, authorName)
                // A null count leaves the key absent; it is not stored as 0.
                if (commentCount != null) args.putInt(ARG_NEWS_COMMENT_COUNT, commentCount)
                if (authorId != null) args.putLong(ARG_NEWS_AUTHOR_ID, authorId)
                arguments = args
            }
        }

        /**
         * 显示 Web 模式的BottomSheet
         */
        fun showWebSheet(
            activity: FragmentActivity,
            webUrl: String? = null,
            webTitle: String? = null,
            webFaviconUrl: String? = null,
            listener: OnActionListener? = null
        ) {
            val fragment = createWebFragment(webUrl, webTitle, webFaviconUrl)
            // The listener is kept only in a field of this instance and is not part of the
            // arguments.
            listener?.let { fragment.setOnActionListener(it) }
            // Both modes use the same fragment tag.
            fragment.show(activity.supportFragmentManager, "MoreBottomSheet")
        }

        /**
         * 显示 News 模式的BottomSheet
         */
        fun showNewsSheet(
            activity: FragmentActivity,
            newsId: String?,
            newsTitle: String?,
            newsImageUrl: String?,
            newsUrl: String?,
            authorName: String? = null,
            commentCount: Int? = null,
            authorId: Long? = null,
            listener: OnActionListener? = null
        ) {
            val fragment = createNewsFragment(newsId, newsTitle, newsImageUrl, newsUrl, authorName, commentCount, authorId)
            listener?.let { fragment.setOnActionListener(it) }
            fragment.show(activity.supportFragmentManager, "MoreBottomSheet")
        }
    }

    /**
     * Replaced from the arguments in `onViewCreated`. Every mode branch in the click handling
     * reads it.
     */
    private var mode: Int = MODE_WEB

    private var webUrl: String? = null
    private var webTitle: String? = null
    private var webFaviconUrl: String? = null

    // 从参数传入
    private var newsId: String? = null
    private var newsTitle: String? = null
    private var newsImageUrl: String? = null
    private var newsUrl: String? = null
    private var newsAuthorName: String? = null
    private var newsCommentCount: Int? = null
    private var newsAuthorId: Long? = null

    // ===== 回调接口 =====
    interface OnActionListener {
        /**
         * `onHistory`, `onDownload` and `onTranslate` have empty defaults. The other four must be
         * implemented.
         */
        fun onHistory() {}
        fun onDownload() {}
        /**
         * Called only in news mode, after the new theme has been applied and the sheet dismissed.
         */
        fun onThemeToggle()  // 主题切换后的回调
        fun onReload()
        fun onShare()
        /**
         * Receives the state returned by the toggle, so `true` means the item is now favorited.
         */
        fun onFavoriteChanged(isFavorited: Boolean)
        fun onTranslate() {}
    }

    private var actionListener: OnActionListener? = null
    fun setOnActionListener(listener: OnActionListener) {
        this.actionListener = listener
    }

    override fun getTheme(): Int {
        // Supplies the transparent dialog theme; the window and sheet backgrounds are also cleared
        // in `onCreateDialog`.
        return R.style.TransparentBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // `BottomSheetDialogFragment` builds a `BottomSheetDialog`, so this cast holds.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // 在对话框显示后设置window
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bottomSheet?.let {
                // 移除所有背景
                it.background = null
                // The behavior must come from the sheet view itself, because it is attached
                // through that view's layout params.
                val behavior = BottomSheetBehavior.from(it)

                // 设置高度为自适应内容
                setupFullHeight(it)

                // 确保bottom sheet展开到最终状态
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // The sheet's parent keeps its own background, so it is cleared too for the sheet
                // to look transparent.
                val parent = it.parent as? ViewGroup
                parent?.background = null
            }

            // 设置导航栏适配
            setupWindowInsetsForNavigationBar(bottomSheetDialog)
        }

        // 直接设置软键盘模式和窗口透明度
        dialog.window?.apply {
            // The sheet neither resizes nor pans when a soft keyboard appears.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            // 设置window背景透明
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container; the dialog supplies the parent.
        binding = BottomSheetLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // 每次进入界面都重新查询登录状态并更新 UI
        isLoggedIn = mmkv.getBoolean(PrefKeys.isLoggedInKey(), false)
        setupUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化参数
        arguments?.let { args ->
            mode = args.getInt(ARG_MODE, MODE_WEB)
            // Web 参数
            webUrl = args.getString(ARG_WEB_URL)
            webTitle = args.getString(ARG_WEB_TITLE)
            webFaviconUrl = args.getString(ARG_WEB_FAVICON_URL)
            // News 参数
            newsId = args.getString(ARG_NEWS_ID)
            newsTitle = args.getString(ARG_NEWS_TITLE)
            newsImageUrl = args.getString(ARG_NEWS_IMAGE_URL)
            newsUrl = args.getString(ARG_NEWS_URL)
            newsAuthorName = args.getString(ARG_NEWS_AUTHOR_NAME)
            // `getInt` would return 0 for a missing key, so `containsKey` keeps the value null
            // instead.
            newsCommentCount = if (args.containsKey(ARG_NEWS_COMMENT_COUNT)) args.getInt(ARG_NEWS_COMMENT_COUNT) else null
            newsAuthorId = if (args.containsKey(ARG_NEWS_AUTHOR_ID)) args.getLong(ARG_NEWS_AUTHOR_ID) else null
        }

        // The adapter is built first because `loadFavoriteStatusAndUpdateList` submits items to
        // it.
        setupAdapter()
        setupUserInfo()
        setupClickListeners()
        loadFavoriteStatusAndUpdateList()
    }

    private fun setupAdapter() {
        // 处理item点击
        adapter = WebAdapter({ item ->
            handleItemClick(item.id)
        }, requireActivity())

        binding.rvList.apply {
            // Five columns: the eight items from `getDataList` fill one row of 5 and a second row
            // of 3.
            layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
            adapter = this@MoreBottomSheetFragment.adapter
        }

    }

    /**
     * Reads the login flag from MMKV itself, so it is correct even when called before `onResume`.
     */
    private fun setupUserInfo() {
        isLoggedIn = mmkv.getBoolean(PrefKeys.isLoggedInKey(), false)

        if (isLoggedIn) {
            val userId = mmkv.decodeLong(PrefKeys.userIdKey(), 1234567890L).toString()
            // With no stored name, the numeric user id's text is shown after the prefix.
            val nickname = mmkv.getString("user_name", userId)
            val customAvatar = mmkv.getString("avatar_path", "")

            binding.tvName.text = "用户$nickname"

            // A stored avatar path is loaded if present, otherwise a bundled drawable; both are
            // circle-cropped. The logged-out placeholder is not cropped.
            val avatarSource: Any = if (!customAvatar.isNullOrEmpty()) customAvatar else R.drawable.mine_select
            Glide.with(this)
                .load(avatarSource)
                .circleCrop()
                .into(binding.icon)
        } else {
            binding.tvName.text = "点击登录/注册"

            Glide.with(this)
                .load(R.mipmap.avatar)
                .into(binding.icon)
        }
    }

    /**
     * 加载收藏状态并刷新列表
     */
    private fun loadFavoriteStatusAndUpdateList() {
        // Runs in `lifecycleScope`, so it is cancelled with the fragment. The grid stays empty
        // until this query returns and the list is submitted.
        lifecycleScope.launch {
            isFavorited = when (mode) {
                MODE_WEB -> {
                    // With no URL in the arguments, it uses the host `WebActivity`'s current URL.
                    // A null or blank URL counts as not favorited and skips the lookup.
                    val urlToCheck = webUrl ?: (activity as? WebActivity)?.currentUrl
                    if (urlToCheck.isNullOrBlank()) false else favoriteManager.isWebFavorited(requireContext(), urlToCheck)
                }
                MODE_NEWS -> {
                    val id = newsId
                    if (id.isNullOrBlank()) false else favoriteManager.isNewsFavorited(requireContext(), id)
                }
                else -> false
            }
            // The whole list is rebuilt so item 6 shows the label and icon that match
            // `isFavorited`.
            adapter.submitList(getDataList())
        }
    }

    // 构建列表
    private fun getDataList(): List<MineListData> {
        val items = mutableListOf<MineListData>()
        items.add(MineListData(1, "历史", R.drawable.mine_history))
        items.add(MineListData(8, "书签", R.drawable.mine_mark))
        items.add(MineListData(2, "下载", R.drawable.mine_download))
        items.add(MineListData(3, "夜间模式", if(ThemeManager.isNightModeActive()) R.drawable.mine_night2 else R.drawable.mine_night))
        items.add(MineListData(4, "刷新", R.drawable.mine_refresh))
        items.add(MineListData(6, if (isFavorited) "已收藏" else "收藏", if (isFavorited) R.drawable.my_drama_select else R.drawable.my_drama))
        items.add(MineListData(7, "网络安全", R.drawable.mine_safety))
        items.add(MineListData(5, "分享", R.drawable.mine_share))
        return items
    }

    private fun setupClickListeners() {
        // 头部点击（已登录 → HeadActivity）
        binding.head.setOnClickListener {
            // Checks MMKV directly instead of `isLoggedIn`, so a login state that changed while
            // the sheet is open is seen.
            if (!mmkv.getBoolean(PrefKeys.isLoggedInKey(), false)) {
                dismiss()
                // When logged out, the sheet closes and the login screen opens instead of
                // HeadActivity.
                LoginHelper.startLogin(requireContext(), "CurrentPage")
                return@setOnClickListener
            }
            // A logged-in user opens the profile screen without closing the sheet.
            startActivity(Intent(requireContext(), HeadActivity::class.java))
        }

        // 翻译
        binding.ivTranslation.setOnClickListener {
            // The sheet closes, the translation screen opens, and then the listener is told.
            dismiss()
            startActivity(Intent(requireContext(), TranslationActivity::class.java))
            actionListener?.onTranslate()
        }
    }

    private fun handleItemClick(id: Int) {
        when (id) {
            // Favorite does not dismiss here; `toggleFavorite` closes the sheet after the result
            // (or an error toast) is shown.
            6 -> toggleFavorite()  // 收藏：统一在Fragment内处理
            5 -> {  // 分享：根据模式处理分享
                dismiss()
                when (mode) {
                    // Web mode shares through the host `WebActivity`; if the host is some other
                    // activity, the safe cast makes this do nothing.
                    MODE_WEB -> (requireActivity() as? WebActivity)?.share()
                    MODE_NEWS -> actionListener?.onShare()
                }
            }
            else -> {
                when (id) {
                    1 -> { // 历史：统一处理
                        dismiss()
                        startActivity(Intent(requireActivity(), HistoryActivity::class.java))
                        actionListener?.onHistory()
                    }
                    2 -> { // 下载：统一处理
                        dismiss()
                        startActivity(Intent(requireActivity(), DownloadManageActivity::class.java))
                        actionListener?.onDownload()
                    }
                    3 -> { // 夜间模式：分模式处理
                        // Web mode hands the toggle to `WebActivity`. In this branch the sheet is
                        // not dismissed and `onThemeToggle` is not called.
                        if (mode == MODE_WEB) {
                            (requireActivity() as? WebActivity)?.toggleThemeMode()
                        } else if (mode == MODE_NEWS) {
                            // 新闻模式只需要主题切换，不需要页面刷新
                            val currentTheme = ThemeManager.loadThemeMode()
                            // The `when` covers all three `ThemeMode` values. `FOLLOW_SYSTEM`
                            // becomes the opposite of what is showing now: while the system is
                            // dark it switches to LIGHT.
                            val newTheme = when (currentTheme) {
                                ThemeManager.ThemeMode.LIGHT -> ThemeManager.ThemeMode.DARK
                                ThemeManager.ThemeMode.DARK -> ThemeManager.ThemeMode.LIGHT
                                ThemeManager.ThemeMode.FOLLOW_SYSTEM -> {
                                    if (ThemeManager.isDarkTheme(requireContext())) {
                                        ThemeManager.ThemeMode.LIGHT
                                    } else {
                                        ThemeManager.ThemeMode.DARK
                                    }
                                }
                            }
                            // The theme is applied before the dismiss and the callback, so the
                            // listener sees the new mode already active.
                            ThemeManager.applyTheme(newTheme)
                            dismiss()
                            actionListener?.onThemeToggle()
                        }
                    }
                    4 -> { // 刷新：分模式处理
                        dismiss()
                        if (mode == MODE_WEB) {
                            (requireActivity() as? WebActivity)?.reload()
                        } else if (mode == MODE_NEWS) {
                            // News mode has no hosting web view to reload, so the listener does
                            // the refresh.
                            actionListener?.onReload()
                        }
                    }
                    7 -> { // 网络安全：统一处理
                        // The safety dialog opens on top of the sheet, which stays open.
                        WebSafeDialog(requireActivity()).show()
                    }
                    8 -> { // 书签：统一处理
                        dismiss()
                        startActivity(Intent(context, FavoriteActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * 收藏切换
     * 根据模式分别调用对应的收藏API，统一处理UI更新和回调
     */
    private fun toggleFavorite() {
        // A tap while a toggle is in flight is ignored, so one tap makes one toggle.
        if (isFavoriteBusy) return
        isFavoriteBusy = true

        lifecycleScope.launch {
            try {
                when (mode) {
                    MODE_WEB -> {
                        // Web模式：处理网页收藏
                        val url = webUrl ?: (activity as? WebActivity)?.currentUrl
                        // The title comes from the argument, then the `WebActivity` page title,
                        // then the "无标题" placeholder.
                        val title = webTitle ?: (activity as? WebActivity)?.webTitle ?: "无标题"
                        // With no usable URL, it shows a toast and closes. The early return still
                        // runs the `finally`, so the busy flag is reset.
                        if (url.isNullOrBlank()) {
                            ToastHelper.show("无法收藏此页面")
                            dismiss()
                            return@launch
                        }

                        // The toggle returns the new state, which replaces `isFavorited` and
                        // drives the list, the toast and the callback below.
                        isFavorited = favoriteManager.toggleWebFavorite(
                            requireContext(),
                            title,
                            url,
                            webFaviconUrl
                        )
                    }
                    MODE_NEWS -> {
                        // News模式：处理资讯收藏
                        val id = newsId
                        val title = newsTitle ?: "无标题"
                        if (id.isNullOrBlank()) {
                            ToastHelper.show("无法收藏此资讯")
                            dismiss()
                            return@launch
                        }

                        // A missing image or author name is passed as an empty string; the comment
                        // count and author id stay nullable.
                        isFavorited = favoriteManager.toggleNewsFavorite(
                            requireContext(),
                            id,
                            title,
                            newsImageUrl ?: "",
                            newsAuthorName ?: "",
                            newsCommentCount,
                            newsAuthorId
                        )
                    }
                }


                // 统一处理：更新列表UI
                adapter.submitList(getDataList())

                // 统一处理：显示Toast
                if (isFavorited) {
                    ToastHelper.show("收藏成功")
                } else {
                    ToastHelper.show("已取消收藏")
                }
                
                // 收藏变化后触发同步
                if (isLoggedIn) {
                    syncManager.triggerDailySync()
                }

                // 统一处理：触发回调
                actionListener?.onFavoriteChanged(isFavorited)

                // 收藏后关闭BottomSheet
                dismiss()

            } finally {
                // Runs on success, on early returns and on exceptions, so later taps are accepted
                // again.
                isFavoriteBusy = false
            }
        }
    }


    /**
     * Despite its name, this sets the sheet height to `WRAP_CONTENT` so it takes only as much
     * height as its content.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun setupWindowInsetsForNavigationBar(dialog: BottomSheetDialog) {
        // Draws the dialog window edge to edge, so the navigation-bar inset is applied through the
        // listener below.
        dialog.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        // 获取bottom sheet和其父容器
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // The expected hierarchy is sheet → its parent → that parent's parent. The listener is
        // installed only when that outer view exists.
        val coordinatorLayout = bottomSheet?.parent
        val touchOutside = coordinatorLayout?.parent

        if (touchOutside is View) {
            // 清除父容器的内边距
            (coordinatorLayout as? View)?.apply {
                setPadding(0, 0, 0, 0)
            }

            touchOutside.setPadding(0, 0, 0, 0)

            // 只处理导航栏insets，状态栏不需要管
            ViewCompat.setOnApplyWindowInsetsListener(touchOutside) { view, windowInsets ->
                val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navigationBarHeight = navigationBars.bottom

                // 重置BottomSheet的padding为0
                bottomSheet?.post {
                    bottomSheet.setPadding(0, 0, 0, 0)
                }

                // 重置外层容器的padding为0
                view.post {
                    view.setPadding(0, 0, 0, 0)
                }

                // 只给根布局设置底部内边距用于导航栏适配
                binding.root.setPadding(
                    binding.root.paddingLeft,
                    binding.root.paddingTop,
                    binding.root.paddingRight,
                    navigationBarHeight
                )

                // 返回原始insets，不消费
                windowInsets
            }
        }
    }
}
