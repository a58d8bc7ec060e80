/*
 * Shows a user's profile page: a collapsing header with avatar, counts and a follow button, above
 * a ViewPager2 whose pages are built by UserVideoListFragment. onViewCreated sets up the status
 * bar, insets, toolbar, pager and app bar, subscribes to FollowStateEvent, then loads the profile
 * from NetworkRepository into the header. Scrolling the AppBarLayout turns its offset into a 0–1
 * progress that fades the header and fills the toolbar with white. A follow tap updates the UI at
 * once, then keeps or rolls back the change by the network result. Either way it posts the
 * resulting state through EventBus and VideoPlayerRepository, so other subscribers and this screen
 * agree.
 */
package com.melvadex.syrotro.biz.video.profile.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.biz.video.VideoPlayerRepository
import com.melvadex.syrotro.data.user.KolUserInfo
import com.melvadex.syrotro.databinding.FragmentKolProfileBinding
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import app.analytics.showSafely
import app.video.events.FollowStateEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class KolProfileFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws
     * IllegalStateException outside that window, so every helper below must run while the view
     * exists.
     */
    private var binding: FragmentKolProfileBinding? = null
    private val requireBinding get() = checkNotNull(binding)
    /**
     * Resolved on first use because requireContext() needs the fragment attached, which is not yet
     * true when fields are initialised.
     */
    private val videoPlayerRepositoryLazy = lazy {
        VideoPlayerRepository.getInstance(requireContext())
    }
    private val videoPlayerRepository: VideoPlayerRepository
        get() = videoPlayerRepositoryLazy.value
    
    /**
     * Assigned in loadUserProfile, and only once a non-blank user id is present.
     */
    private var repository: NetworkRepository? = null
    
    private var userId: String? = null
    /**
     * Follow state shown by the button; toggleFollow flips it before the request, rolls it back on
     * error, and onFollowStateChangedEvent syncs it from other screens.
     */
    private var following: Boolean = false
    private var followerCount: Int = 0
    /**
     * Pixel distance over which the header fades; 0 means not yet measured, so it is computed on
     * the first offset callback.
     */
    private var scrollRange: Int = 0
    private var appBarScrollEnabled: Boolean = true
    /**
     * Scroll flags captured the first time setAppBarScrollEnabled runs, restored when scrolling is
     * enabled again.
     */
    private var savedScrollFlags: Int? = null
    /**
     * Last applied scrim progress; it starts at -1, which real progress (0 to 1) never equals, so
     * the first applyToolbarScrim call always applies.
     */
    private var scrimProgress: Float = -1f
    /**
     * Guards EventBus registration.
     */
    private var followReceiverRegistered = false
    /**
     * Start of the current visible period; reset in onResume and reported with the leave event in
     * onPause.
     */
    private var pageStartTime: Long = System.currentTimeMillis()

    /**
     * One entry per pager page: its size is the adapter item count, and entry 0 is the title that
     * updateTabView(total) extends.
     */
    private val tabTitles = arrayOf("作品")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentKolProfileBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterFollowBroadcast()
        // Cleared after unregistering so the binding is released with the view.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.trackVideoHomekolPageLeave(requireContext(), pageStartTime)
    }

    override fun onResume() {
        super.onResume()
        pageStartTime = System.currentTimeMillis()
        AnalyticsTracker.trackVideoHomekolPageShow(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLogger.debug("onViewCreated")
        
        userId = arguments?.getString(ARG_USER_ID)
        
        setupStatusBar()
        setupInsets()
        setupToolbar()
        setupViewPager()
        setupAppBarLayout()
        // Subscribes before loadUserProfile, so events posted while the profile loads still reach
        // this fragment.
        registerFollowBroadcast()
        loadUserProfile()
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun setupStatusBar() {
        val window = requireActivity().window
        // Lets content draw under a transparent status bar; the light-status-bar flag requests
        // dark status icons on API 23 and above.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
    }

    private fun setupInsets() {
        // Returning the insets without applying them replaces the collapsing toolbar's own inset
        // handling, so it adds no status-bar padding; the toolbar takes that padding instead.
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.collapsingToolbar) { view, insets -> insets }
        // Pads the toolbar's top by the status bar height so its icon sits below the status bar
        // while its background extends under it.
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.toolbar) { view, insets ->
            val top = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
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
        requireBinding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        requireBinding.toolbar.navigationContentDescription = ""
        // Starts in the expanded state, which gives a white icon.
        updateNavigationIcon(0f)
        requireBinding.toolbar.setNavigationOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupViewPager() {
        val targetUserId = arguments?.getString(ARG_USER_ID)
        
        requireBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size
            override fun createFragment(position: Int): Fragment {
                DebugLogger.debug("createFragment position: $position")
                return UserVideoListFragment.newInstance(position, targetUserId)
            }
        }

        TabLayoutMediator(requireBinding.tabLayout, requireBinding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
            tab.contentDescription = ""
        }.attach()

        customizeTabs()

        requireBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Runs 100 ms after selection, then asks the page at the current index to refresh
                // its content-limited state.
                view?.postDelayed({
                    updateCurrentPageContentLimitedState()
                }, 100)
            }
        })
    }

    private fun updateCurrentPageContentLimitedState() {
        // Indexes the child fragment list by the pager's current item; anything that is not a
        // UserVideoListFragment is ignored.
        val fragments = childFragmentManager.fragments
        val currentFragment = fragments.getOrNull(requireBinding.viewPager.currentItem)
        if (currentFragment is UserVideoListFragment) {
            currentFragment.updateContentLimitedState()
        }
    }

    private fun setupAppBarLayout() {
        requireBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (scrollRange == 0) {
                scrollRange = max(
                    requireBinding.topBackground.height -
                            requireBinding.toolbar.height -
                            DisplayUtils.dpToPx(requireContext(), 15f),
                    1
                )
            }
            // Offsets are zero or negative, so abs gives the collapsed distance; with range 405,
            // offset -202 gives about 0.5, and anything past 405 is capped at 1.
            val progress = min(1f, abs(verticalOffset).toFloat() / scrollRange)
            applyToolbarScrim(progress)
        })
        // Applies the expanded look before any scroll happens.
        applyToolbarScrim(0f)
    }

    private fun customizeTabs() {
        val tabLayout = requireBinding.tabLayout
        val layoutInflater = LayoutInflater.from(requireContext())
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            // Inflated without attaching; the view is attached through tab.customView.
            val customView = layoutInflater.inflate(R.layout.item_kol_tab, tabLayout, false)
            
            val titleTextView = customView.findViewById<TextView>(R.id.tvTabTitle)
            
            titleTextView.text = tabTitles[i]
            tab.customView = customView
            // Consumes long clicks so no default long-press action runs on the tab.
            tab.view.setOnLongClickListener { true }
            // Colours the tab that is already selected, since the listener below only reacts to
            // later changes.
            updateTabView(tab, tab.isSelected)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabView(tab, true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabView(tab, false)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun updateTabView(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView
        val title = customView?.findViewById<TextView>(R.id.tvTabTitle)
        val icon = customView?.findViewById<ImageView>(R.id.ivTabIcon)
        // Selected tabs use text_color, unselected ones text2_color, for both title and icon.
        val color = ContextCompat.getColor(requireContext(), if (isSelected) R.color.text_color else R.color.text2_color)
        title?.setTextColor(color)
        icon?.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
    }

    private fun updateNavigationIcon(progress: Float) {
        // The icon stays white over the header until the scrim is more than 60% opaque, then
        // switches to text_color.
        val tintColor = if (progress > 0.6f) R.color.text_color else android.R.color.white
        // Reuses the toolbar's current drawable and loads the chevron only when none is set yet.
        var icon = requireBinding.toolbar.navigationIcon
        if (icon == null) {
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.outline_chevron_left_24)
        }
        icon?.let {
            it.setColorFilter(ContextCompat.getColor(requireContext(), tintColor), android.graphics.PorterDuff.Mode.SRC_ATOP)
        }
        requireBinding.toolbar.navigationIcon = icon
    }

    private fun applyToolbarScrim(progress: Float) {
        if (progress == scrimProgress) return
        scrimProgress = progress
        
        val baseColor = ContextCompat.getColor(requireContext(), R.color.white)
        // Example: progress 0.5 gives 127, a half-transparent white toolbar; 0 leaves it fully
        // clear.
        val alpha = (255 * progress).toInt()
        val scrimColor = ColorUtils.setAlphaComponent(baseColor, alpha)
        
        requireBinding.toolbar.setBackgroundColor(scrimColor)
        updateNavigationIcon(progress)
        requireBinding.toolbar.title = ""
        // Avatar and header background fade out exactly as the scrim fades in.
        requireBinding.ivAvatar.alpha = 1f - progress
        requireBinding.topBackground.alpha = 1f - progress
    }

    private fun loadUserProfile() {
        // Stays disabled if the id is blank or the request fails; only displayUserProfile enables
        // it.
        requireBinding.btnFollow.isEnabled = false
        if (userId.isNullOrBlank()) {
            showSafely("用户ID不能为空")
            return
        }
        repository = NetworkRepository.getInstance(requireContext())
        // Launched in the view lifecycle scope, which is cancelled when the view is destroyed, so
        // the handling below runs while the binding exists.
        viewLifecycleOwner.lifecycleScope.launch {
            // The !! holds because blank ids returned early above.
            when (val result = repository?.getKolUserInfo(userId!!)) {
                is NetworkResult.Success -> {
                    displayUserProfile(result.data)
                }

                is NetworkResult.Error -> {
                    showSafely("获取用户信息失败: ${result.exception.message}")
                }
                else -> {}
            }
        }
    }

    private fun displayUserProfile(profile: KolUserInfo) {
        // Shows the default user icon while loading and when the avatar fails to load.
        Glide.with(this).load(profile.avatarUrl).placeholder(R.drawable.icon_user_def).error(R.drawable.icon_user_def).into(requireBinding.ivAvatar)
        requireBinding.tvNickname.text = profile.nickname ?: ""
        
        followerCount = profile.followerCount
        updateFansCount()
        
        // 更新其他统计项
        requireBinding.tvFollowingCount.text = formatCount(profile.followingCount)
        requireBinding.tvLikeCount.text = formatCount(profile.totalLikeCount)
        
        requireBinding.btnFollow.isEnabled = true
        
        // An empty or null introduction falls back to the placeholder string; an empty or null IP
        // leaves the field blank.
        requireBinding.tvDesc.text = profile.introduction?.takeIf { it.isNotEmpty() } ?: getString(R.string.profile_self_desc_placeholder)
        requireBinding.tvIp.text = profile.ipAddr?.takeIf { it.isNotEmpty() }?.let { getString(R.string.profile_ip_format, it) } ?: ""
        
        // 以接口返回的关注状态为准
        following = profile.isFollow
        updateFollowButton()
        // Attached only here, so taps are possible only after a profile is shown.
        requireBinding.btnFollow.setOnClickListener { toggleFollow() }
    }

    @SuppressLint("DefaultLocale")
    private fun formatCount(count: Int): String {
        // Example: 12345 gives "1.2万", 10000 gives "1.0万", 9999 stays "9999"; String.format uses
        // the default locale.
        return if (count >= 10000) String.format("%.1f万", count / 10000.0) else count.toString()
    }

    private fun toggleFollow() {
        // Not logged in opens the login screen and changes no state.
        if (!MMKV.defaultMMKV().getBoolean(PrefKeys.loginStateKey(), false)) {
            startActivity(Intent(requireContext(), OneClickLoginActivity::class.java)); return
        }
        // A non-numeric id returns silently after the login check.
        val targetFollowId = userId?.toLongOrNull() ?: return
        
        val wasFollowing = following
        val previousFollowerCount = followerCount
        
        // 1. 乐观更新 UI
        following = !wasFollowing
        val isNowFollowing = following
        updateFollowButton()
        
        // 埋点：关注按钮点击
        AnalyticsTracker.trackVideoHomekolFollowButtonClick(requireContext(), targetFollowId.toString(), isNowFollowing)
        
        // 2. 发起异步请求
        viewLifecycleOwner.lifecycleScope.launch {
            val op = if (isNowFollowing) repository?.followUser(targetFollowId) else repository?.unfollowUser(targetFollowId)
            if (op is NetworkResult.Success) {
                // 成功：更新粉丝数并同步
                followerCount = if (isNowFollowing) previousFollowerCount + 1 else max(previousFollowerCount - 1, 0)
                updateFansCount()
                // This fragment also receives the event, but following already equals
                // isNowFollowing, so onFollowStateChangedEvent skips it and the count changes only
                // once.
                sendFollowStateBroadcast(isNowFollowing)
                videoPlayerRepository.updateFollowState(
                    authorId = targetFollowId,
                    alreadyFollow = isNowFollowing
                )
                showSafely(if (isNowFollowing) "关注成功" else "已取消关注")
            } else if (op is NetworkResult.Error) {
                // 失败：回滚 UI 状态
                following = wasFollowing
                followerCount = previousFollowerCount
                updateFollowButton()
                updateFansCount()
                sendFollowStateBroadcast(following)
                videoPlayerRepository.updateFollowState(
                    authorId = targetFollowId,
                    alreadyFollow = following
                )
                showSafely("操作失败: ${op.exception.message}")
            }
        }
    }

    private fun updateFollowButton() {
        requireBinding.tvFollow.text = if (following) "已关注" else "+ 关注"
        requireBinding.btnFollow.isSelected = following
        val icon = when {
            following -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_follow_checked)
            else -> null
        }
        requireBinding.tvFollow.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
        // A 3dp gap between text and check icon, converted with the screen density.
        requireBinding.tvFollow.compoundDrawablePadding = (3 * resources.displayMetrics.density).toInt()
    }

    private fun updateFansCount() {
        requireBinding.tvFansCount.text = formatCount(followerCount)
    }

    private fun sendFollowStateBroadcast(followState: Boolean) {
        // Posts nothing when the id is not numeric.
        val targetUserId = userId?.toLongOrNull() ?: return
        
        EventBus.getDefault().post(FollowStateEvent(targetUserId, followState))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChangedEvent(event: FollowStateEvent) {
        val targetUserId = userId?.toLongOrNull() ?: return
        if (event.userId == targetUserId) {
            if (following != event.followed) {
                following = event.followed
                followerCount = if (event.followed) {
                    followerCount + 1
                } else {
                    max(followerCount - 1, 0)
                }
                updateFollowButton()
                updateFansCount()
                videoPlayerRepository.updateFollowState(
                    authorId = targetUserId,
                    alreadyFollow = event.followed
                )
            }
        }
    }

    private fun registerFollowBroadcast() {
        // EventBus rejects registering the same subscriber twice, so repeated calls return here.
        if (followReceiverRegistered) return
        EventBus.getDefault().register(this)
        followReceiverRegistered = true
    }

    private fun unregisterFollowBroadcast() {
        if (!followReceiverRegistered) return
        EventBus.getDefault().unregister(this)
        followReceiverRegistered = false
    }

    @SuppressLint("SetTextI18n")
    fun setAppBarScrollEnabled(enabled: Boolean) {
        // Does nothing before attach or when the requested state is already in effect; state
        // starts as enabled.
        if (!isAdded) return
        if (appBarScrollEnabled == enabled) return
        
        val params = requireBinding.collapsingToolbar.layoutParams
        if (params is AppBarLayout.LayoutParams) {
            // Captured only once, so later calls restore the layout's first flags, not the
            // no-scroll value set here.
            if (savedScrollFlags == null) {
                savedScrollFlags = params.scrollFlags
            }
            
            val flags = if (enabled) {
                // Falls back to scroll plus exit-until-collapsed when nothing was captured.
                savedScrollFlags ?: (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or 
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
            } else {
                // No scroll flags pin the app bar. It is then expanded so it is not left collapsed.
                AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            }
            
            params.scrollFlags = flags
            // Reassigning the params makes the layout pick up the new flags.
            requireBinding.collapsingToolbar.layoutParams = params
            
            if (!enabled) {
                requireBinding.appBarLayout.setExpanded(true, true)
            }
            // Updated only inside this branch, so with other params types the call changes nothing
            // and a later call tries again.
            appBarScrollEnabled = enabled
        }
    }

    /**
     * Appends the count to the first tab's title, e.g. total 12 gives the title plus " 12"; zero
     * or negative shows the bare title. It searches the tab's view, which holds the custom view
     * from customizeTabs.
     */
    fun updateTabView(total: Int) {
        val tabLayout = requireBinding.tabLayout
        val worksTab = tabLayout.getTabAt(0) ?: return
        val customView = worksTab.view
        val titleTextView = customView.findViewById<TextView>(R.id.tvTabTitle)
        titleTextView.text = if (total > 0) {
            tabTitles[0] + " $total"
        } else {
            tabTitles[0]
        }
    }

    companion object {
        private const val ARG_USER_ID = "arg_user_id"

        /**
         * The id goes into the arguments bundle, so it is restored with the fragment after
         * recreation; both onViewCreated and setupViewPager read it from there.
         */
        fun newInstance(userId: String?): KolProfileFragment {
            val fragment = KolProfileFragment()
            val args = Bundle()
            args.putString(ARG_USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }
}
