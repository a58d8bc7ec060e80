/*
 * Shows a bottom sheet for one video, with a user header and actions to open the profile, report,
 * mark "not interested", copy the link, share and open settings. The companion's newInstance/show
 * put the VideoFeed into the arguments bundle, and onViewCreated reads it back. onViewCreated then
 * loads login state from MMKV, which the click handlers read. Report and share go to the optional
 * ActionListener when one is set, and otherwise open the report screen or the default share.
 * Profile, report and dislike send a logged-out user to the login screen instead. Most actions
 * close the sheet afterwards.
 */
package com.melvadex.syrotro.biz.video.share

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.analytics.showSafely
import com.melvadex.syrotro.biz.video.profile.UserProfileNavigator
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.biz.report.VideoReportActivity
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.databinding.BottomSheetShareReportBinding
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys

/**
 * 底部弹窗分享和举报功能
 */
class ShareReportBottomSheetFragment : BottomSheetDialogFragment() {
    
    /**
     * Assigned in onCreateView. Any use before that throws.
     */
    private lateinit var binding: BottomSheetShareReportBinding
    private var videoFeed: VideoFeed? = null
    /**
     * Written only by setupUserInfo. It must run before setupClickListeners so the click gates see
     * the real state.
     */
    private var loggedIn = false
    /**
     * Kept only in this field, not in the arguments bundle, so a system-recreated instance starts
     * with it null.
     */
    private var actionListener: ActionListener? = null

    /**
     * 举报和分享功能的回调接口
     */
    interface ActionListener {
        /**
         * With no listener, report falls back to VideoReportActivity. onDislike has no fallback.
         */
        fun onReport()
        fun onShare()
        /** 不感兴趣 */
        fun onDislike()
    }
    
    companion object {
        private const val ARG_VIDEO_FEED = "video_feed"
        
        /**
         * putSerializable requires VideoFeed to be Serializable. The feed is read back in
         * onViewCreated.
         */
        fun newInstance(videoFeed: VideoFeed): ShareReportBottomSheetFragment {
            return ShareReportBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_VIDEO_FEED, videoFeed)
                }
            }
        }
        
        /**
         * 便捷方法：显示举报和分享功能底部弹窗
         */
        fun show(
            activity: FragmentActivity,
            videoFeed: VideoFeed,
            listener: ActionListener? = null
        ) {
            // A null listener leaves the field unset, which selects the built-in report and share
            // behaviour.
            val fragment = newInstance(videoFeed).apply {
                listener?.let { this.actionListener = it }
            }
            fragment.show(activity.supportFragmentManager, "ShareReportBottomSheet")
        }
    }
    
    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogTheme
    }

    /**
     * The sheet and its parent lose their backgrounds, and the sheet opens fully expanded instead
     * of peeking. Together with the transparent window, only the layout's own drawing shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // 去掉底部面板及其父布局的背景，并直接展开
        dialog.setOnShowListener {
            val bs = (it as BottomSheetDialog).findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bs?.let { sheet ->
                sheet.background = null
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                (sheet.parent as? ViewGroup)?.background = null
            }
        }
        // 对话框窗口背景也置透明
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetShareReportBinding.inflate(inflater)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Null when the argument is missing or is not a VideoFeed. Copy and share then report
        // failure, and report shows the "视频信息获取失败" message.
        videoFeed = arguments?.getSerializable(ARG_VIDEO_FEED) as? VideoFeed

        setupUserInfo()
        setupClickListeners()
    }
    
    private fun setupUserInfo() {
        val kv = MMKV.defaultMMKV()
        // A missing key reads as logged out.
        loggedIn = kv.getBoolean(PrefKeys.loggedInKey(), false)
        if (loggedIn) {
            // user_name wins when it is non-empty. Otherwise the label is "用户" plus the nickname,
            // which is just "用户" when the nickname is empty too.
            val userName = kv.getString("user_name", "")
            val avatarPath = kv.getString("avatar_path", "")
            val nickname = kv.getString(PrefKeys.nicknameKey(), "")
            
            // 加载头像
            Glide.with(this)
                .load(avatarPath.takeIf { !it.isNullOrEmpty() } ?: R.drawable.icon_user_def)
                .error(R.drawable.icon_user_def)
                .placeholder(R.drawable.icon_user_def)
                .circleCrop()
                .into(binding.ivAvatar)
            
            // 设置昵称
            binding.tvUsername.text = if (!userName.isNullOrEmpty()) {
                userName
            } else {
                "用户$nickname"
            }
            
        } else {
            Glide.with(this)
                .load(R.drawable.icon_user_def)
                .into(binding.ivAvatar)
            binding.tvUsername.text = "未登录(点击登录/注册)"
        }
    }
    
    private fun setupClickListeners() {
        // 头像点击
        binding.avatarContainer.setOnClickListener {
            if (!loggedIn) {
                goLogin(); return@setOnClickListener
            }
            // A missing user id is read as 0 and passed as "0".
            UserProfileNavigator.openUserProfile(requireContext(), MMKV.defaultMMKV().getLong(PrefKeys.userIdKey(), 0).toString())
            dismiss()
        }
        
        // 举报功能
        binding.llReport.setOnClickListener {
            if (!loggedIn) {
                goLogin(); return@setOnClickListener
            }
            handleReportClick()
            dismiss()
        }
        
        // 不感兴趣
        binding.llNoInterest.setOnClickListener {
            if (!loggedIn) {
                goLogin(); return@setOnClickListener
            }
            handleDislikeClick()
            dismiss()
        }
        
        // 复制链接
        binding.llCopy.setOnClickListener {
            handleCopyClick()
            dismiss()
        }
        
        // 分享功能
        binding.llShare.setOnClickListener {
            handleShareClick()
            dismiss()
        }

        // 设置
        binding.ivSettings.setOnClickListener {
            // Only shows a message and leaves the sheet open.
            showSafely("设置")
        }
    }
    
    private fun handleReportClick() {
        val listener = actionListener
        if (listener != null) {
            // 有监听器就调用监听器
            listener.onReport()
        } else {
            // 没有监听器就直接打开举报页面
            val vid = videoFeed?.vid
            // A null or empty vid shows the failure message instead of opening the report screen.
            if (!vid.isNullOrEmpty()) {
                VideoReportActivity.start(requireContext(), vid)
            } else {
                showSafely("视频信息获取失败")
            }
        }
    }
    
    private fun handleShareClick() {
        val listener = actionListener
        if (listener != null) {
            // 有监听器就调用监听器
            listener.onShare()
        } else {
            // 没有监听器就直接使用默认分享
            videoFeed?.let { feed ->
                DeviceInfoUtils.shareVideo(requireContext(), feed)
            } ?: showSafely("分享失败")
        }
    }

    /**
     * With no listener this does nothing, though the click handler still dismisses the sheet.
     */
    private fun handleDislikeClick() {
        actionListener?.onDislike()
    }

    private fun handleCopyClick() {
        val feed = videoFeed
        if (feed != null) {
            // Copies the feed's mainPlayUrl as plain text under the "视频信息" label.
            val url = feed.mainPlayUrl
            val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("视频信息", url))
            showSafely("已复制")
        } else {
            showSafely("复制失败")
        }
    }

    private fun goLogin() {
        startActivity(Intent(requireContext(), OneClickLoginActivity::class.java))
        // The sheet closes here, and the calling handlers return right after, so their own dismiss
        // is skipped.
        dismiss()
    }
}
