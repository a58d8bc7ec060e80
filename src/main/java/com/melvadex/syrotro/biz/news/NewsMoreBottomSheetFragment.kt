/*
 * Shows a bottom-sheet menu over a news screen with the user's avatar and name from MMKV,
 * shortcuts to the profile or login, history and download screens, a light/dark theme toggle, and
 * two rows that call back to an optional listener. The companion's show builds the fragment with
 * the news URL in its arguments, attaches the listener and shows it. onCreateDialog makes the
 * sheet transparent, fully expanded and edge-to-edge, with the navigation-bar inset applied as
 * bottom padding. onViewCreated reads the argument, then fills the user info, the theme row and
 * the click handlers. The listener is kept only in a field, so a fragment the system recreates
 * from saved state has none.
 */
package com.melvadex.syrotro.biz.news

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
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.activity.DownloadActivity
import com.melvadex.syrotro.activity.HeadActivity
import com.melvadex.syrotro.activity.history.HistoryActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.databinding.BottomSheetNewsMoreBinding
import com.melvadex.syrotro.utils.StorageKeys

class NewsMoreBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetNewsMoreBinding

    /**
     * Set by setupUserInfo and read by the avatar click handler, which therefore relies on
     * onViewCreated having run first.
     */
    private var isLoggedIn = false

    private var newsUrl: String? = null
    private var listener: ActionListener? = null

    interface ActionListener {
        fun onDislike()
        fun onReport()
        fun onThemeChanged()
    }

    companion object {


        /**
         * Stores the URL under "news_url", the same key onViewCreated reads back; a null URL is
         * stored as null.
         */
        fun newInstance(newsUrl: String?): NewsMoreBottomSheetFragment {
            val fragment = NewsMoreBottomSheetFragment()
            val args = Bundle()
            args.putString("news_url", newsUrl)
            fragment.arguments = args
            return fragment
        }

        /**
         * The listener is optional; without one, the dislike, report and theme callbacks are
         * skipped.
         */
        fun show(
            activity: FragmentActivity,
            newsUrl: String?,
            listener: ActionListener? = null
        ) {
            val fragment = newInstance(newsUrl)
            if (listener != null) {
                fragment.setOnActionListener(listener)
            }
            fragment.show(activity.supportFragmentManager, "NewsMoreBottomSheet")
        }
    }

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The sheet view is only found once the dialog is shown, so the background, state and
        // insets setup happens here and not at creation.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                // 强制设置背景为透明
                bottomSheet.background = null

                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Opens fully expanded so the whole menu is visible without dragging.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // 设置父容器的背景为透明
                val parent = bottomSheet.parent as? ViewGroup
                parent?.background = null
            }

            // 应用 WindowInsets 处理
            setupWindowInsetsForNavigationBar(bottomSheetDialog)
        }

        // 设置 dialog 的 window
        dialog.window?.let { window ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            // Together with the null backgrounds above, only the layout's own background remains
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; binding is used later by the setup methods and by the insets
        // listener.
        binding = BottomSheetNewsMoreBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get news url from arguments
        newsUrl = arguments?.getString("news_url")

        setupUserInfo()

        // 设置夜间模式文本
        setupNightModeText()

        // Set up click listeners
        setupClickListeners()
    }

    private fun setupUserInfo() {
        val mmkv = MMKV.defaultMMKV()
        // The key defaults to false, so a missing entry shows the logged-out state.
        isLoggedIn = mmkv.getBoolean(StorageKeys.is_login(), false)

        if (isLoggedIn) {
            val userName = mmkv.getString("user_name", "")
            val avatarUrl = mmkv.getString("avatar_path", "")
            val userId = mmkv.getString(StorageKeys.userId(), "")

            // Either a drawable resource Int or a URL String; Glide loads both, and the same
            // default icon covers load errors.
            val avatarSource: Any =
                if (avatarUrl.isNullOrEmpty()) R.drawable.icon_user_def else avatarUrl


            Glide.with(this).load(avatarSource).error(R.drawable.icon_user_def)
                .placeholder(R.drawable.icon_user_def).circleCrop().into(binding.avatar)


            // Falls back to the user id, e.g. an empty name with id "42" shows "用户42".
            binding.usernameText.text = if (userName.isNullOrEmpty()) {
                "用户$userId"
            } else {
                userName
            }
        } else {

            Glide.with(this).load(R.drawable.icon_user_def).into(binding.avatar)


            binding.usernameText.text = "点击登录/注册"
        }
    }

    private fun setupNightModeText() {
        // Labels the row with the mode a tap switches to: dark now shows the light-mode text and
        // day icon.
        val isDark = ThemeManager.isDarkTheme(requireContext())
        if (isDark) {
            binding.nightModeText.text = "浅色模式"
            binding.nightModeIcon.setImageResource(R.drawable.icon_mode_day)
        } else {
            binding.nightModeText.text = "深色模式"
            binding.nightModeIcon.setImageResource(R.drawable.icon_mode_night)
        }
    }

    private fun setupClickListeners() {
        // 头像点击
        binding.avatarLayout.setOnClickListener {
            // Logged-out users are sent to login; logged-in users go to the profile screen. Both
            // close the sheet.
            if (!isLoggedIn) {
                goLogin()
            } else {
                startActivity(Intent(requireContext(), HeadActivity::class.java))
                dismiss()
            }
        }

        // 历史记录
        binding.historyLayout.setOnClickListener {
            startActivity(Intent(requireContext(), HistoryActivity::class.java))
            dismiss()
        }

        // 下载
        binding.downloadLayout.setOnClickListener {
            startActivity(Intent(requireContext(), DownloadActivity::class.java))
            dismiss()
        }

        // 夜间模式
        binding.nightModeLayout.setOnClickListener {
            val current = ThemeManager.loadThemeMode()
            // Exhaustive over the three modes. FOLLOW_SYSTEM resolves from the current appearance,
            // e.g. a dark system gives LIGHT, so a tap always leaves follow-system for an explicit
            // mode.
            val next = when (current) {
                ThemeManager.ThemeMode.DARK -> ThemeManager.ThemeMode.LIGHT
                ThemeManager.ThemeMode.LIGHT -> ThemeManager.ThemeMode.DARK
                ThemeManager.ThemeMode.FOLLOW_SYSTEM -> {
                    if (ThemeManager.isDarkTheme(requireContext())) ThemeManager.ThemeMode.LIGHT else ThemeManager.ThemeMode.DARK
                }
            }
            ThemeManager.applyTheme(next)
            // The sheet is dismissed before the listener is told, so the host reacts with the menu
            // already closing.
            dismiss()
            listener?.onThemeChanged()
        }

        // Calls onReport when a listener is set, then closes.
        binding.refreshLayout.setOnClickListener {
            listener?.onReport()
            dismiss()
        }

        // Calls onDislike when a listener is set, then closes.
        binding.shareLayout.setOnClickListener {
            listener?.onDislike()
            dismiss()
        }
    }


    /**
     * Must be called before the sheet is shown to receive the callbacks; show does this when it is
     * given a listener.
     */
    fun setOnActionListener(listener: ActionListener) {
        this.listener = listener
    }

    private fun goLogin() {
        startActivity(Intent(requireContext(), OneClickLoginActivity::class.java))
        dismiss()
    }

    private fun setupWindowInsetsForNavigationBar(dialog: BottomSheetDialog) {
        val window = dialog.window
        if (window != null) {
            // Lets the window draw behind the navigation bar, so the bar's height must be added
            // back by hand below.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {

            // Clears padding on the sheet's parent and grandparent so no other inset padding
            // stacks with the container's.
            val parent = bottomSheet.parent as? View
            parent?.let {
                it.setPadding(0, 0, 0, 0)

                val appParent = it.parent as? View
                appParent?.let { app ->
                    app.setPadding(0, 0, 0, 0)
                    // Runs on each insets dispatch to the grandparent, so the padding follows
                    // navigation-bar changes.
                    ViewCompat.setOnApplyWindowInsetsListener(app) { view, insets ->
                        val bottomInset =
                            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom


                        // Posted, so these resets run on the UI thread after this dispatch
                        // returns.
                        bottomSheet.post {
                            bottomSheet.setPadding(0, 0, 0, 0)
                        }
                        view.post {
                            view.setPadding(0, 0, 0, 0)
                        }


                        // Only the bottom changes, e.g. a 48px navigation bar gives the container
                        // 48px of bottom padding while keeping its left, top and right.
                        binding.container.setPadding(
                            binding.container.paddingLeft,
                            binding.container.paddingTop,
                            binding.container.paddingRight,
                            bottomInset
                        )

                        // Returned unconsumed, so child views still receive the same insets.
                        insets
                    }
                }
            }
        }
    }
}
