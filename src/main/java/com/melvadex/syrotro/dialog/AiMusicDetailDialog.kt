/*
 * Shows a bottom sheet with the details of one AI-generated music item and lets the user save,
 * rename, delete, download or reset it. Save, rename and delete call AiViewModel and collect its
 * NetworkResult flow on a main-thread coroutine scope. Download goes through DownloadManager, and
 * reset goes straight to the caller's callback. The passed-in aiMusicOpusData is shared state: a
 * successful save or rename changes it in place, refreshes the matching view and then reports the
 * new value through saveMusic or changeName. Loading results are ignored, and errors show a toast
 * only on delete.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.core.util.ToastUtil
import com.google.gson.Gson
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.ViewVisibilityUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.AiViewModel
import com.melvadex.syrotro.common.download.DownloadCallback
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.common.permission.PermissionUtils
import com.melvadex.syrotro.data.AiMusicOpusData
import com.melvadex.syrotro.data.Prompt
import com.melvadex.syrotro.databinding.DialogMusicDetailBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.DownloadItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.analytics.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Callbacks run only after the server reports Success, except reset, which runs as soon as its
 * button is tapped.
 */
class AiMusicDetailDialog(
    var aiMusicOpusData: AiMusicOpusData,
    context: Context,
    private var showSaveButton: Boolean,
    var delete: () -> Unit,
    var saveMusic: (save: String) -> Unit,
    var changeName: (title: String) -> Unit,
    private var reset: (data: AiMusicOpusData) -> Unit,
) : Dialog(context, R.style.BottomDialogTheme) {

    // View Binding
    private val binding: DialogMusicDetailBinding =
        DialogMusicDetailBinding.inflate(LayoutInflater.from(context))

    // ViewModel
    private val viewModel by lazy { createViewModel(context) }
    
    // Coroutine Scope
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The binding is already inflated by its field initializer, so it can be set as content here,
     * while the lazy view model is not created until an action first needs it.
     */
    init {
        setContentView(binding.root)
        setupWindow()
        initView()
    }

    /**
     * 创建ViewModel实例
     */
    private fun createViewModel(context: Context): AiViewModel {
        // The dialog must be built with a context that is a ViewModelStoreOwner, or this cast
        // throws ClassCastException on the first save, rename or delete, because viewModel is
        // lazy.
        val activity = context as ViewModelStoreOwner
        // The ViewModel is scoped to the host, so the dialog reuses the instance the host already
        // holds, and init(context) runs once per dialog, on first access.
        return ViewModelProvider(activity)[AiViewModel::class.java].apply {
            init(context)
        }
    }

    /**
     * 设置窗口属性
     */
    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Full width and content height, combined with bottom gravity, make the dialog sit as
            // a sheet along the bottom edge.
            attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        with(binding) {
            // 设置背景
            root.apply {
                // 设置圆角背景
                val background = BackgroundUtils.cornerRadii(12, 12, 0, 0)
                    .fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(this@AiMusicDetailDialog.context, R.color.c_bg_2)))
                // The top corners are rounded by 12 and the bottom corners stay square, matching a
                // sheet anchored to the bottom of the screen.
                BackgroundUtils.applyBackground(this, background)
            }

            // 设置音乐信息
            tvTitle.text = aiMusicOpusData.title
            // The description holds a JSON Prompt and only its idea is shown. Gson returns null
            // for a null or empty description, which leaves tvContent at its layout default.
            val prompt = Gson().fromJson(aiMusicOpusData.description, Prompt::class.java)
            if (prompt != null) {
                tvContent.text = prompt.idea
            }
            // Whether the save control appears depends only on the constructor flag, not on the
            // current save state.
            if (showSaveButton) {
                ViewVisibilityUtils.show(llSave)
            } else {
                ViewVisibilityUtils.hide(llSave)
            }
            // 设置收藏状态
            updateSaveStatus()

            // 设置点击事件
            llReset.setOnClickListener { onRenameClick(it) }
            llDelete.setOnClickListener { onDeleteClick(it) }
            llDownload.setOnClickListener { onDownloadClick(it) }
            // Reset is bound to llRepeat, while llReset above opens the rename prompt.
            llRepeat.setOnClickListener { onResetClick(it) }
            llSave.setOnClickListener { onSaveClick(it) }
        }
    }

    /**
     * 更新收藏状态显示
     */
    private fun updateSaveStatus() {
        binding.apply {
            // Only the exact string "1" counts as saved. Any other value, including null, shows
            // the not-liked icon.
            val iconRes = if (aiMusicOpusData.save == "1") {
                R.drawable.icon_music_like
            } else {
                R.drawable.icon_music_no_like
            }
            ivLike.setImageResource(iconRes)
        }
    }

    /**
     * 保存按钮点击事件
     */
    private fun onSaveClick(view: View) {
        scope.launch {
            // The current flag is sent as it is, and the local flag is flipped only on Success, so
            // a failed request leaves the icon unchanged.
            viewModel.saveToMyMusic(aiMusicOpusData.creationId, aiMusicOpusData.save).collect {
                when (it) {
                    is NetworkResult.Loading -> {

                    }

                    is NetworkResult.Success -> {
                        // Example: if save is "0", Success sets it to "1", shows the liked icon
                        // and calls saveMusic("1"). Any value other than "0" becomes "0" instead.
                        if (aiMusicOpusData.save == "0") {
                            aiMusicOpusData.save = "1"
                            ToastHelper.show("保存成功")
                        } else {
                            ToastHelper.show("取消成功")
                            aiMusicOpusData.save = "0"
                        }
                        updateSaveStatus()
                        saveMusic(aiMusicOpusData.save)
                    }

                    is NetworkResult.Error -> {

                    }
                }
            }

        }
    }

    /**
     * 重命名按钮点击事件
     */
    private fun onRenameClick(view: View) {
        // The edit prompt is prefilled with the current title, and its confirmed text is passed to
        // renameMusic.
        ConfirmEditDialog(
            context,
            "重命名音乐",
            aiMusicOpusData.title,
            "确定",
            "取消"
        ).apply {
            setOnConfirm { content ->
                renameMusic(content)
            }
            show()
        }
    }

    /**
     * 重命名音乐
     */
    private fun renameMusic(content: String) {
        // Only the empty string is rejected here, so a title of spaces still goes to the server.
        if (content.isNotEmpty()) {
            scope.launch {
                viewModel.changeMusicName(aiMusicOpusData.creationId, content).collect {
                    when (it) {
                        is NetworkResult.Loading -> {

                        }

                        is NetworkResult.Error -> {

                        }

                        is NetworkResult.Success -> {
                            ToastHelper.show("修改成功")
                            // The model is updated before the view and the callback, so tvTitle
                            // and changeName both see the new title.
                            aiMusicOpusData.title = content
                            binding.tvTitle.text = aiMusicOpusData.title
                            changeName(content)
                        }
                    }
                }
            }
        } else {
            ToastHelper.show("名字不能为空")
        }
    }

    /**
     * 删除按钮点击事件
     */
    private fun onDeleteClick(view: View) {
        // 显示确认对话框
        ConfirmDialog(
            context,
            "删除",
            "确定要删除选中的歌曲吗？",
            "确定",
            "取消"
        ).apply {
            setOnConfirm {
                deleteMusic()
            }
            setOnCancel {
                // 取消操作，什么都不做
            }
            show()
        }
    }

    /**
     * 删除音乐
     */
    private fun deleteMusic() {
        scope.launch {
            // On Success, the caller's delete callback runs before dismiss, so the host can drop
            // the item while this dialog is still showing.
            viewModel.deleteCreations(aiMusicOpusData.creationId).collect {
                when (it) {
                    is NetworkResult.Loading -> {

                    }

                    is NetworkResult.Error -> {
                        ToastUtil.show(context, "删除失败，请稍后重试")
                    }

                    is NetworkResult.Success -> {
                        ToastUtil.show(context, "删除成功")
                        delete()
                        dismiss()
                    }
                }
            }
        }
    }


    /**
     * 下载按钮点击事件
     */
    private fun onDownloadClick(view: View) {
        // 检查文件权限
        PermissionUtils.requestFilePermissions(
            context,
            {
                // 权限获取成功，执行下载
                downloadMusic()
            },
            null
        )
    }

    /**
     * 重置按钮点击事件
     */
    private fun onResetClick(view: View) {
        // No network call is made here. The caller gets the whole data object and decides what
        // resetting means, and the dialog closes right after.
        reset.invoke(aiMusicOpusData)
        dismiss()
    }

    /**
     * 下载音乐
     */
    private fun downloadMusic() {
        scope.launch {
            // 开始下载
            binding.llDownload.isEnabled = false
            // The button is disabled first so repeated taps cannot start a second download. Only
            // onComplete, onError and onPause enable it again.
            DownloadManager.getInstance(context).startDownload(aiMusicOpusData.url, aiMusicOpusData.title, "", object : DownloadCallback {
                override fun onStart(downloadItem: DownloadItem) {

                }

                override fun onProgress(
                    downloadItem: DownloadItem,
                    currentSize: Long,
                    totalSize: Long,
                    progress: Long
                ) {

                }

                // A pause is reported to the user as a failed download.
                override fun onPause(downloadItem: DownloadItem) {
                    ToastHelper.show("下载失败")
                    binding.llDownload.isEnabled = true
                }

                override fun onError(downloadItem: DownloadItem, error: Throwable) {
                    ToastHelper.show("下载失败")
                    binding.llDownload.isEnabled = true
                }

                override fun onCancel(downloadItem: DownloadItem) {

                }

                override fun onComplete(downloadItem: DownloadItem) {
                    ToastHelper.show("下载完成,在我的下载中查看")
                    binding.llDownload.isEnabled = true
                }

            })
        }
    }

}
