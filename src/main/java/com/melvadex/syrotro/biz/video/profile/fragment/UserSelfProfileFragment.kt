/*
 * Shows a user's profile screen with a collapsing header, a two-tab pager and a toolbar that fades
 * from transparent to white as the header scrolls away. onViewCreated sets up the status bar,
 * insets, toolbar, app bar listener and pager in that order, and every onResume reloads the
 * profile and fills in the avatar, nickname and IP text. The binding is usable only between
 * onCreateView and onDestroyView, so delayed and async callbacks check it or run in the view's
 * lifecycle. scrimProgress and toolbarScrollRange are shared by the offset listener and the scrim
 * code, and savedScrollFlags lets setAppBarScrollEnabled restore the header's original scroll
 * behaviour.
 */
package com.melvadex.syrotro.biz.video.profile.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.user.UserInfo
import com.melvadex.syrotro.databinding.FragmentSelfProfileBinding
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import app.analytics.showSafely
import kotlin.math.abs
import kotlinx.coroutines.launch

class UserSelfProfileFragment : Fragment() {

    private var binding: FragmentSelfProfileBinding? = null
    private val requireBinding get() = checkNotNull(binding)

    /**
     * Zero means not measured yet; the offset listener fills it in on its first call and clamps it
     * to at least 1 so the progress division never divides by zero.
     */
    private var toolbarScrollRange: Int = 0
    /**
     * Starts at -1 so the first applyToolbarScrim(0f) call is never skipped by the equality check.
     */
    private var scrimProgress: Float = -1f

    private var repository: NetworkRepository? = null
    /**
     * Holds the collapsing toolbar's scroll flags from the first toggle, so enabling scroll again
     * restores them instead of a fixed set.
     */
    private var savedScrollFlags: Int? = null
    private var appBarScrollEnabled = true

    companion object {
        private const val ARG_USER_ID = "arg_user_id"

        /**
         * The user id goes into the arguments bundle; setupPager reads it back and uses an empty
         * string when it is missing.
         */
        fun newInstance(userId: String): UserSelfProfileFragment {
            return UserSelfProfileFragment().apply {
                arguments = Bundle().apply { putString(ARG_USER_ID, userId) }
            }
        }
    }

    fun setAppBarScrollEnabled(enabled: Boolean) {
        // Does nothing when the fragment is not attached or the state is unchanged, so repeated
        // calls do not overwrite the saved flags.
        if (!isAdded || appBarScrollEnabled == enabled) return
        val params = requireBinding.collapsingToolbar.layoutParams as? AppBarLayout.LayoutParams ?: return
        if (savedScrollFlags == null) {
            savedScrollFlags = params.scrollFlags
        }
        params.scrollFlags = if (enabled) {
            savedScrollFlags ?: (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        } else {
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
        // The layout params are assigned back so the new scroll flags are applied to the layout.
        requireBinding.collapsingToolbar.layoutParams = params
        if (!enabled) {
            // Freezing the header also expands it with animation, so it is not left stuck half
            // collapsed.
            requireBinding.appBarLayout.setExpanded(true, true)
        }
        appBarScrollEnabled = enabled
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelfProfileBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone after this point; the pager's delayed callback checks for this null
        // before touching views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The profile is loaded again on every resume, so the screen shows fresh data after
        // returning to it.
        loadProfile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be set here, because loadProfile reads it in onResume, which runs after
        // onViewCreated.
        repository = NetworkRepository.getInstance(requireContext())
        setupStatusBar()
        setupInsets()
        setupToolbar()
        setupAppBarLayout()
        setupPager()
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun setupStatusBar() {
        val activity = requireActivity()
        // Content is drawn edge to edge behind the status bar, which is why setupInsets moves the
        // header and the toolbar down by hand.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT

        // Draw behind a transparent status bar with dark status bar icons
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.collapsingToolbar) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // The toolbar is taken as 50dp: at density 3 that is 150px, so a 72px status bar gives
            // the info container a top margin of 222px.
            val toolbarHeight = (50 * resources.displayMetrics.density).toInt()

            val lp = requireBinding.userInfoContainer.layoutParams as? ViewGroup.MarginLayoutParams
            if (lp != null) {
                lp.topMargin = statusBarHeight + toolbarHeight
                requireBinding.userInfoContainer.layoutParams = lp
            }
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.toolbar) { v, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Only the top padding changes, so the toolbar background reaches behind the status
            // bar while its icon stays below it.
            v.setPadding(v.paddingLeft, statusBarHeight, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    private fun setupToolbar() {
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(requireBinding.toolbar)
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        requireBinding.toolbar.title = ""
        requireBinding.toolbar.navigationContentDescription = ""
        // At progress 0 the icon is tinted white to match the transparent bar over the header.
        updateNavigationIcon(0f)
        requireBinding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        requireBinding.toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        removeNavigationRipple()
    }

    private fun removeNavigationRipple() {
        // Posted so it runs once the toolbar has laid out its navigation button; if the first
        // child is not an ImageButton, nothing is changed.
        requireBinding.toolbar.post {
            val navigationButton =
                (requireBinding.toolbar.getChildAt(0) as? ImageButton) ?: return@post
            navigationButton.background = null
        }
    }

    private fun setupAppBarLayout() {
        requireBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (toolbarScrollRange == 0) {
                toolbarScrollRange = maxOf(
                    requireBinding.topBackground.height - requireBinding.toolbar.height,
                    1
                )
            }
            // With a 600px header and a 200px toolbar the range is 400, so an offset of -100 gives
            // 0.25, and -500 is capped at 1.
            val progress = kotlin.math.min(1f, abs(verticalOffset).toFloat() / toolbarScrollRange)
            applyToolbarScrim(progress)
        })
        applyToolbarScrim(0f)
    }

    private fun applyToolbarScrim(progress: Float) {
        if (progress == scrimProgress) return
        scrimProgress = progress

        // The alpha grows with progress, so 0.25 gives 63 out of 255 and 1 gives an opaque white
        // bar.
        val whiteAlpha = (255 * progress).toInt()
        val whiteColor = resources.getColor(R.color.white)
        val color = ColorUtils.setAlphaComponent(whiteColor, whiteAlpha)
        requireBinding.toolbar.setBackgroundColor(color)

        updateNavigationIcon(progress)
    }

    private fun updateNavigationIcon(progress: Float) {
        val textColorRes =
            if (progress > 0.6f) R.color.text_black else android.R.color.white
        // The icon already on the toolbar is reused and tinted; the chevron resource is loaded
        // only when none is set.
        val icon = requireBinding.toolbar.navigationIcon
            ?: ContextCompat.getDrawable(requireContext(), R.drawable.outline_chevron_left_24)
        icon?.setColorFilter(
            ContextCompat.getColor(requireContext(), textColorRes),
            PorterDuff.Mode.SRC_ATOP
        )
        requireBinding.toolbar.navigationIcon = icon
    }

    private fun setupPager() {
        val titles = listOf("喜欢", "关注")
        val userId = arguments?.getString(ARG_USER_ID) ?: ""
        // The adapter is tied to this fragment, so its pages are child fragments, which
        // updateCurrentPageContentLimitedState looks up. Position 0 gets the favorites grid for
        // userId, and every other position gets a follow list.
        requireBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> FavoriteGridFragment.newInstance(userId)
                else -> FollowListFragment()
            }
        }

        TabLayoutMediator(
            requireBinding.tabLayout,
            requireBinding.viewPager
        ) { tab, position ->
            tab.text = titles[position]
        }.attach()
        for (i in 0 until requireBinding.tabLayout.tabCount) {
            // Returning true consumes long presses on each tab view, so the default long-click
            // handling does not run.
            requireBinding.tabLayout.getTabAt(i)?.view?.setOnLongClickListener { true }
        }

        requireBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The 100ms delay gives the selected page's fragment time to be added; the binding
                // check skips the call if the view was destroyed in the meantime.
                view?.postDelayed({ if (binding != null) updateCurrentPageContentLimitedState() }, 100)
            }
        })
    }

    private fun updateCurrentPageContentLimitedState() {
        // The fragment is picked by the current page index in the child fragment list; getOrNull
        // gives null when there are fewer fragments, and other fragment types are ignored.
        val fragment = childFragmentManager.fragments.getOrNull(
            requireBinding.viewPager.currentItem
        )
        when (fragment) {
            is FavoriteGridFragment -> fragment.updateContentLimitedState()
            is FollowListFragment -> fragment.updateContentLimitedState()
        }
    }

    private fun loadProfile() {
        // Running in the view lifecycle scope cancels the request when the view is destroyed, so
        // displayProfile does not run on a null binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // A null repository gives a null result and nothing happens; result types other than
            // Success and Error are also ignored.
            when (val result = repository?.getUserInfo()) {
                is NetworkResult.Success -> displayProfile(result.data)
                is NetworkResult.Error -> {
                    // The exception message is passed to showSafely as part of the failure text.
                    showSafely("获取用户信息失败: ${result.exception.message}")
                }
                null -> Unit
                else -> {}
            }
        }
    }

    private fun displayProfile(profile: UserInfo) {
        // Both the placeholder and the error image are the default user icon, so a missing or
        // failed avatar looks the same.
        Glide.with(this)
            .load(profile.avatarUrl)
            .placeholder(R.drawable.icon_user_def)
            .error(R.drawable.icon_user_def)
            .into(requireBinding.ivAvatar)

        requireBinding.tvNickname.text = profile.nickname
        requireBinding.tvIp.text = profile.ipAddr.let {
            // An empty ipAddr clears the text; otherwise the address is formatted with the
            // profile_ip_format string.
            if (it.isNotEmpty()) getString(R.string.profile_ip_format, it) else ""
        }
    }
}
