/*
 * Shows a bottom-sheet dialog listing one drama's episodes in groups of thirty. Each group is a
 * tab, and the selected group's episodes fill a six-column grid. The host should call setDramaData
 * and may do so before or after the view exists, since values stored early are applied in
 * onViewCreated. Play and unlock positions live on the dialog, and each adapter bind reads a copy
 * of them, so updatePlayingAndUnlock and showEpisodeGroup both copy them into the adapter before
 * refreshing. Episode taps and follow taps go back to the host only through the registered
 * lambdas.
 */
package com.melvadex.syrotro.biz.drama.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.syrotro.utils.BackgroundUtils
import app.analytics.setColorFromHex
import com.melvadex.syrotro.R

class DramaGalleryDialog : BottomSheetDialogFragment() {
    /**
     * Held here so that data set before onCreateView can be applied once the views exist.
     */
    private var drama: DJXDrama? = null
    private var followed = false
    /**
     * Episode numbers in this set show no lock icon in the grid, whatever minDuration0 says; null
     * means no exceptions.
     */
    var unlockSet: Set<Int>? = null

    // UI组件
    private lateinit var rootView: View
    private lateinit var tvDramaName: TextView
    private lateinit var tvPlayInfo: TextView
    private lateinit var tvFollowDrama: TextView
    private lateinit var contentContainer: ViewGroup // 内容容器
    private lateinit var episodeView: View // 分集导航视图
    private lateinit var episodeTabLayout: TabLayout // 分集Tab列表
    private lateinit var rvEpisodes: RecyclerView // 分集网格

    // 回调
    private var onEpisodeClickListener: ((Int) -> Unit)? = null
    private var onFollowClickListener: (() -> Unit)? = null
    var onCancelListener: (() -> Unit)? = null

    /**
     * Episodes numbered below this are styled as already watched and this one as current; see
     * ViewHolder.bind.
     */
    var playingIndex: Int = 1  // 当前播放到的集数
    /**
     * Only buildEpisodeGroups reads it, so it takes effect when tabs are rebuilt; episodes
     * numbered at or above it get state 0.
     */
    var unlockIndex: Int = 1   // 最大解锁集数
    /**
     * Lock threshold passed to the adapter as minDuration: episodes numbered at or above it show a
     * lock unless listed in unlockSet.
     */
    var minDuration0: Int = 1

    companion object {
        fun newInstance(): DramaGalleryDialog {
            return DramaGalleryDialog()
        }

    }

    data class Episode(
        val name: String,
        val episode: Int,
        val state: Int // 0：锁定，1：解锁
    )

    data class EpisodeGroup(
        val name: String,
        val episodes: List<Episode>
    )

    /**
     * Splits 1..total into consecutive runs of at most thirty episodes; for example, total 65
     * gives groups "1-30", "31-60" and "61-65", and total 0 or less gives an empty list.
     */
    private fun buildEpisodeGroups(data: DJXDrama): List<EpisodeGroup> {
        val result = mutableListOf<EpisodeGroup>()
        val total = data.total
        var episodeNum = 1
        while (episodeNum <= total) {
            // Caps the last group at total, so the final tab may hold fewer than thirty episodes.
            val groupEnd = minOf(episodeNum + 29, total)
            val episodes = if (episodeNum > groupEnd) {
                emptyList()
            } else {
                (episodeNum..groupEnd).map { epNum ->
                    Episode(
                        name = "第${epNum}集",
                        episode = epNum,
                        state = if (epNum >= unlockIndex) 0 else 1
                    )
                }
            }
            result.add(
                EpisodeGroup(
                    name = "${episodeNum}-${groupEnd}",
                    episodes = episodes
                )
            )
            // Moves to the first episode after this group, which also ends the loop once groupEnd
            // reaches total.
            episodeNum = groupEnd + 1
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_drama_gallery, container, false)
    }

    // Dialog消失时通知取消回调
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onCancelListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // The sheet is fixed at 58% of the screen height; for example, a 2000 px screen gives 1160
        // px.
        val screenHeight = resources.displayMetrics.heightPixels
        val targetHeight = (screenHeight * 0.58f).toInt()

        // 设置全局Dialog窗口高度
        dialog?.window?.let { window ->
            val attributes = window.attributes
            // 设置Dialog整体为底部对齐
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = targetHeight
            attributes.x = 0
            attributes.y = 0
            window.attributes = attributes
            // Sets the window layout explicitly as well as through the attributes, so the window
            // height matches targetHeight.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, targetHeight
            )
            window.decorView.setPadding(0, 0, 0, 0)
        }

        // 设置BottomSheetBehavior
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Peek height equals the full target height, so the collapsed state already shows the
            // whole sheet.
            behavior.peekHeight = targetHeight
            behavior.isDraggable = true
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior.skipCollapsed = true
            // 禁止自动调整高度
            behavior.isFitToContents = false

            // Clears any vertical margins the sheet container has, so it sits flush at the bottom
            // of the window.
            bottomSheet.layoutParams?.let { lp ->
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.bottomMargin = 0
                    lp.topMargin = 0
                    bottomSheet.layoutParams = lp
                }
            }

            // 固定内容高度
            rootView.layoutParams = rootView.layoutParams.apply { height = targetHeight }

            // 顶部圆角 + 白色背景
            BackgroundUtils.applyBackground(
                rootView,
                BackgroundUtils.cornerRadii(12, 12, 0, 0)
                    .combine(BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(), android.R.color.white)))
            )
        }
    }

    /**
     * initViews must run first because setupListeners and updateUI use the lateinit views; drama
     * is non-null here only if setDramaData was called before the view was created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
        drama?.let {
            updateUI()
            setFavoriteState(followed)
        }
    }

    /**
     * Binds the lateinit views and adds the inflated episode tab layout into contentContainer;
     * rootView is set here because onStart later resizes it and gives it a background.
     */
    private fun initViews() {
        view?.run {
            this@DramaGalleryDialog.rootView = this
            tvDramaName = findViewById(R.id.tv_drama_name)
            tvPlayInfo = findViewById(R.id.tv_play_info)
            tvFollowDrama = findViewById(R.id.tv_follow_drama)
            contentContainer = findViewById(R.id.content_container)

            val layoutInflater = LayoutInflater.from(requireContext())

            episodeView = layoutInflater.inflate(R.layout.dialog_drama_episode_tab, contentContainer, false)
            episodeTabLayout = episodeView.findViewById(R.id.episode_tab_layout)
            rvEpisodes = episodeView.findViewById(R.id.rv_episodes)
            // Six columns, so a full thirty-episode group fills five rows.
            rvEpisodes.layoutManager = GridLayoutManager(requireContext(), 6)

            contentContainer.addView(episodeView)
        } ?: return
    }

    private fun setupListeners() {
        tvFollowDrama.setOnClickListener {
            onFollowClickListener?.invoke()
        }
    }

    /**
     * Fills in the title and status line, then rebuilds the episode tabs; status 0 picks the first
     * label, and any other value shows the total instead.
     */
    private fun updateUI() {
        drama?.let { data ->
            tvDramaName.text = data.title
            val status = if (data.status == 0) "已完结" else "更新至${data.total}"
            tvPlayInfo.text = "$status 共${data.total}集"
            setupEpisodeTabs(data)
        }
    }

    private fun setupEpisodeTabs(data: DJXDrama) {
        // 添加分集Tab
        episodeTabLayout.clearOnTabSelectedListeners()
        episodeTabLayout.removeAllTabs()
        episodeTabLayout.tabGravity = TabLayout.GRAVITY_START
        episodeTabLayout.setPadding(0, 0, 0, 0)
        // 处理分组
        val groups = buildEpisodeGroups(data)

        // Tab position i matches groups[i], which EpisodeTabListener depends on.
        groups.forEach { group ->
            val tab = episodeTabLayout.newTab().setText(group.name)
            episodeTabLayout.addTab(tab)
        }

        // Posted so the styling runs after the tabs have been laid out and their views exist.
        episodeTabLayout.post {
            for (i in 0 until episodeTabLayout.tabCount) {
                val tab = episodeTabLayout.getTabAt(i)
                tab?.view?.apply {
                    setBackgroundResource(android.R.color.transparent)
                    foreground = null  // 取消前景效果（Material Design波纹）
                    isClickable = true
                    isFocusable = true
                }
            }
        }

        // Added after the tabs, so the automatic selection of the first added tab does not reach
        // it; that is why group 0 is shown explicitly below.
        episodeTabLayout.addOnTabSelectedListener(
            EpisodeTabListener(groups, this)
        )

        if (groups.isNotEmpty()) {
            showEpisodeGroup(groups[0])
        }
    }

    /**
     * Reuses an existing EpisodeAdapter by swapping its list and state and posting a full refresh;
     * otherwise it creates one whose click callback passes the episode number to
     * onEpisodeClickListener.
     */
    fun showEpisodeGroup(group: EpisodeGroup) {
        val adapter = rvEpisodes.adapter
        if (adapter is EpisodeAdapter) {
            // 仅更新数据和刷新，保持滚动位置/复用机制
            adapter.setEpisodes(group.episodes)
            adapter.setPlayState(playingIndex, unlockIndex, minDuration0, unlockSet)
            rvEpisodes.post {
                adapter.notifyDataSetChanged()
            }
        } else {
            // 首次创建Adapter
            val newAdapter = EpisodeAdapter(group.episodes) { episode ->
                onEpisodeClickListener?.invoke(episode.episode)
            }
            // Copies the dialog's current play state into the new adapter, because the adapter's
            // own defaults are all 1 and an empty set.
            newAdapter.setPlayState(playingIndex, unlockIndex, minDuration0, unlockSet)
            rvEpisodes.adapter = newAdapter
        }
    }

    /**
     * If the views already exist, the UI is refreshed at once; otherwise onViewCreated applies the
     * stored values.
     */
    fun setDramaData(data: DJXDrama, follow: Boolean) {
        drama = data
        followed = follow
        // 如果已经初始化了UI，就立即更新
        if (::tvDramaName.isInitialized) {
            updateUI()
            setFavoriteState(follow)
        }
    }

    /**
     * Does nothing until the view exists; onViewCreated and setDramaData call it again with the
     * stored value, so the state is not lost.
     */
    fun setFavoriteState(follow: Boolean) {
        if (::tvFollowDrama.isInitialized) {
            if (follow) {
                tvFollowDrama.text = "已追剧"
                BackgroundUtils.applyBackground(
                    tvFollowDrama,
                    BackgroundUtils.radius(4).combine(BackgroundUtils.solidColor("#F3F5F6"))
                )
                tvFollowDrama.setColorFromHex("#808080")
            } else {
                tvFollowDrama.text = "追剧"
                BackgroundUtils.applyBackground(
                    tvFollowDrama,
                    BackgroundUtils.radius(4).combine(BackgroundUtils.solidColor("#2CBCFF"))
                )
                tvFollowDrama.setColorFromHex("#FFFFFF")
            }
        }
    }

    fun setOnEpisodeClickListener(listener: (Int) -> Unit) {
        onEpisodeClickListener = listener
    }

    fun setOnFollowClickListener(listener: () -> Unit) {
        onFollowClickListener = listener
    }

    /**
     * Stores the new positions so later group switches use them, then refreshes the visible
     * adapter if there is one; unlockIndex changes do not affect existing groups until the tabs
     * are rebuilt.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updatePlayingAndUnlock(playing: Int, unlock: Int, minDuration0: Int = 0, unlockSet: Set<Int>?) {
        playingIndex = playing
        unlockIndex = unlock
        this.minDuration0 = minDuration0
        this.unlockSet = unlockSet
        // 只刷新当前Adapter
        if (::rvEpisodes.isInitialized) {
            // showEpisodeGroup attaches an EpisodeAdapter only once drama data has reached
            // setupEpisodeTabs, so there may be no adapter yet.
            val adapter = rvEpisodes.adapter as? EpisodeAdapter
            // Here minDuration0 is the parameter, which has just been copied into the field, so
            // both hold the same value.
            adapter?.setPlayState(playingIndex, unlockIndex, minDuration0, unlockSet)
            rvEpisodes.adapter?.notifyDataSetChanged()
        }
    }

    // Episode Tab选中监听
    class EpisodeTabListener(
        private val episodeGroups: List<EpisodeGroup>,
        private val dialog: DramaGalleryDialog, // 持有Dialog引用
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                val index = it.position // 直接用tab的位置
                if (index < episodeGroups.size) {
                    dialog.showEpisodeGroup(episodeGroups[index]) // 使用持有的dialog引用
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    // 分集网格适配器 - 使用外部状态管理
    class EpisodeAdapter(
        private var episodes: List<Episode>,
        private val onItemClick: (Episode) -> Unit
    ) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

        // 由外部设置的播放状态
        var unlockIndex = 1
        var playingIndex = 1
        var minDuration = 1
        var unlockSet: Set<Int>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_drama_episode, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val episode = episodes[position]
            holder.bind(episode, onItemClick, this.unlockIndex, this.playingIndex, this.minDuration, unlockSet)
        }

        override fun getItemCount(): Int = episodes.size

        fun setEpisodes(newEpisodes: List<Episode>) {
            episodes = newEpisodes
        }

        /**
         * Argument order is playing then unlock, the reverse of the field order above.
         */
        fun setPlayState(playing: Int, unlock: Int, minDuration: Int, unlockSet: Set<Int>?) {
            playingIndex = playing
            unlockIndex = unlock
            this.unlockSet = unlockSet
            this.minDuration = minDuration
        }


        class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val tvEpisode: TextView = itemView.findViewById(R.id.tv_episode)
            private val iconLock: ImageView = itemView.findViewById(R.id.icon_lock)

            /**
             * Sets the label, click target, lock icon and colors for one cell from the episode
             * number and the state passed in.
             */
            fun bind(
                episode: Episode,
                onItemClick: (Episode) -> Unit,
                unlockIndex: Int,
                playingIndex: Int,
                minDuration: Int,
                unlockSet: Set<Int>?
            ) {

                tvEpisode.text = episode.episode.toString()
                itemView.setOnClickListener { onItemClick(episode) }

                // 锁定状态
                if (episode.state == 1) {
                    iconLock.visibility = View.GONE
                } else {
                    iconLock.visibility = View.VISIBLE
                }

                // This result is the lock visibility that stays on screen; for example, with
                // minDuration 10 and unlockSet {12}, episode 9 and episode 12 show no lock and
                // episode 10 does, and a null set locks every episode from 10 upward.
                if (episode.episode >= minDuration && unlockSet?.contains(episode.episode) != true) {
                    iconLock.visibility = View.VISIBLE
                } else {
                    iconLock.visibility = View.GONE
                }

                // 背景/字体颜色状态
                if (episode.episode < playingIndex) {
                    BackgroundUtils.applyBackground(
                        itemView,
                        BackgroundUtils.radius(6)
                            .combine(BackgroundUtils.solidColor("#F3F5F6"))
                    )
                    tvEpisode.setColorFromHex("#ABABAB")
                } else if (episode.episode == playingIndex) {
                    BackgroundUtils.applyBackground(
                        itemView,
                        BackgroundUtils.radius(6)
                            .combine(BackgroundUtils.solidColor("#1A1E92FF"))
                    )
                    tvEpisode.setColorFromHex("#1E92FF")
                } else {
                    BackgroundUtils.applyBackground(
                        itemView,
                        BackgroundUtils.radius(6)
                            .combine(BackgroundUtils.solidColor("#F3F5F6"))
                    )
                    tvEpisode.setColorFromHex("#000000")
                }
            }
        }
    }


}
