/*
 * Shows the download list from the view model's LiveData and routes each row action (open, delete,
 * pause or resume) to the view model or the download manager according to the item's status.
 * initData calls setupViews before observeDownloads. The observer uses downloadViewModel and
 * adapter, and both are lateinit fields assigned only in setupViews. The title bar's click closes
 * the screen.
 */
package com.melvadex.syrotro.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.R
import com.melvadex.syrotro.adapter.DownloadAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityDownloadBinding
import com.melvadex.syrotro.room.DownloadItem
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.common.download.DownloadStatus
import com.melvadex.syrotro.room.DownloadViewModel
import com.melvadex.syrotro.room.ViewModelFactory
import com.melvadex.syrotro.utils.TitleBarHelper
import app.analytics.ToastHelper

class DownloadActivity : BaseActivity<ActivityDownloadBinding>() {
    private lateinit var downloadViewModel : DownloadViewModel
    private lateinit var adapter: DownloadAdapter
    private lateinit var downloadManager: DownloadManager

    override fun initBinding(): ActivityDownloadBinding {

        return ActivityDownloadBinding.inflate(layoutInflater)
    }

    /**
     * Keep this order: if observeDownloads ran first it would read the uninitialized
     * downloadViewModel and throw UninitializedPropertyAccessException.
     */
    override fun initData() {
        setupViews()
        observeDownloads()
        TitleBarHelper.setOnClick(binding.titleBar){finishActivity()}
    }
    private fun finishActivity(){
        finish()
    }

    private fun observeDownloads() {
        // The observer is tied to this activity's lifecycle, so LiveData delivers lists only while
        // the screen is started and drops the observer on destroy.
        downloadViewModel.allDownloads.observe(this) { items ->
            onDownloadsChanged(items)
        }
    }

    private fun onDownloadsChanged(items: List<DownloadItem>) {
        adapter.submitList(items)
        // Empty-state hint is shown only when there are no downloads
        if (items.isEmpty()) {
            findViewById<TextView>(R.id.text)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.text)?.visibility = View.GONE
        }
    }

    private fun setupViews() {

        val factory = ViewModelFactory(this)
        downloadViewModel = ViewModelProvider(this, factory)[DownloadViewModel::class.java]
        downloadManager = DownloadManager.getInstance(this)

        binding.downloadRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@DownloadActivity)
            // With no item animator, row updates are applied directly without change animations.
            itemAnimator = null
            setHasFixedSize(false)
            // Keeps up to 20 off-screen row views ready for reuse without rebinding them.
            setItemViewCacheSize(20)

            // This check always passes because layoutManager was just set above; the cast is
            // needed because the property is typed as the base LayoutManager.
            if (layoutManager is LinearLayoutManager) {
                (layoutManager as LinearLayoutManager).initialPrefetchItemCount = 10
            }

            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }


        // Each callback receives the DownloadItem of the row that was tapped.
        adapter = DownloadAdapter(
            onItemClick = { handleItemClick(it) },
            onItemDelete = { showDeleteConfirm(it) },
            onPauseResume = { toggleDownload(it) }
        )
        binding.downloadRecyclerView.adapter = adapter
    }

    private fun handleItemClick(item: DownloadItem) {
        // Only COMPLETED items are opened; any other status shows a toast instead, and an
        // exception thrown by openFile also ends in a toast.
        when (item.status) {
            DownloadStatus.COMPLETED -> {
                try {
                    downloadViewModel.openFile(this,item)
                } catch (e: Exception) {
                    ToastHelper.show("无法打开文件")
                }
            }

            else -> {
                ToastHelper.show("文件未下载完成")
            }
        }
    }

    private fun showDeleteConfirm(item: DownloadItem) {
        AlertDialog.Builder(this).setTitle("删除确认")
            .setMessage("确定要删除 ${item.fileName} 吗？")
            .setPositiveButton("删除") { _, _ ->
                downloadViewModel.deleteDownload(item)
                // The item's status is the one captured when the dialog was built, not re-read at
                // confirm time. Only DOWNLOADING items also get cancelDownload; other statuses are
                // only deleted through the view model.
                if (item.status == DownloadStatus.DOWNLOADING) {
                    downloadManager.cancelDownload(item.id)
                }
            }.setNegativeButton("取消", null).show()
    }

    private fun toggleDownload(item: DownloadItem) {
        // DOWNLOADING pauses and PAUSED resumes; completed or any other status is ignored.
        when (item.status) {
            DownloadStatus.DOWNLOADING -> {
                downloadManager.pauseDownload(item.id)
                ToastHelper.show("已暂停")
            }

            DownloadStatus.PAUSED -> {
                downloadManager.resumeDownload(item.id)
                ToastHelper.show("继续下载")
            }

            else -> {

            }
        }
    }
}
