/*
 * Shows the stored downloads in two lists, in-progress and completed, narrowed to one file
 * category chosen at creation, and lets the user delete, rename or restart an entry through
 * dialogs. Each list emitted by the download manager is filtered by category and split by
 * COMPLETED status, and each emission refreshes both adapters and the section and empty-state
 * visibility. Alongside this, a loop that runs once a second attaches progress callbacks to
 * entries in DOWNLOADING state. Their speeds land in shared maps that the downloading adapter
 * reads through getDownloadSpeed, and scheduleSpeedUpdate batches the row refreshes. onDestroyView
 * stops the loop and detaches every callback.
 */
package com.melvadex.syrotro.biz.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvadex.syrotro.R
import com.melvadex.syrotro.common.download.DownloadCallback
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.common.download.DownloadStatus
import com.melvadex.syrotro.room.DownloadItem
import com.syrotro.utils.applyBackground
import com.syrotro.utils.cornerRadius
import com.syrotro.utils.radius

import app.analytics.ToastHelper

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class DownloadListFragment : Fragment() {

    /**
     * Section views are assigned by initViews in onViewCreated, so nothing may touch them before
     * that point.
     */
    private lateinit var downloadingRecyclerView: RecyclerView
    private lateinit var completedRecyclerView: RecyclerView
    private lateinit var downloadingTitle: TextView
    private lateinit var completedTitle: TextView
    private lateinit var emptyView: TextView

    /**
     * Adapters are created in setupRecyclerView, and both the flow collector and the speed loop
     * read them, so they must exist before either starts.
     */
    private lateinit var downloadingAdapter: DownloadingListAdapter
    private lateinit var completedAdapter: CompletedListAdapter
    private lateinit var downloadManager: DownloadManager
    /**
     * The category filter stays ALL when the fragment has no arguments, which makes
     * filterDownloadsByType return the list unchanged.
     */
    private var fileType = DownloadFileType.ALL

    /**
     * Holds the latest speed in bytes per second for each download id, and getDownloadSpeed reads
     * it. An id with no entry shows as 0 B/s.
     */
    private val speeds = mutableMapOf<Long, Long>()
    /**
     * Maps each download id to the progress callback this fragment registered with the manager.
     * The key doubles as the check against registering twice, and cleanupDownloadListener removes
     * both the entry and the registration.
     */
    private val listeners = mutableMapOf<Long, DownloadCallback>()
    private var speedJob: Job? = null

    /**
     * Holds speeds received since the last batched refresh. scheduleSpeedUpdate copies them into
     * speeds and then clears them.
     */
    private val pendingSpeeds = mutableMapOf<Long, Long>()
    /**
     * Stays true while a delayed refresh is queued, so a burst of progress callbacks produces a
     * single list refresh.
     */
    private var speedUpdateScheduled = false

    companion object {
        /**
         * Stores the category by its enum name under file_type, and onCreate parses it back.
         */
        fun newInstance(fileType: DownloadFileType): DownloadListFragment {
            val fragment = DownloadListFragment()
            val args = Bundle()
            args.putString("file_type", fileType.name)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val fileTypeName = it.getString("file_type")
            // A missing name is replaced by ALL. A name that is not a DownloadFileType constant
            // makes valueOf throw, so an unknown string also falls back to ALL instead of
            // crashing.
            fileType = try {
                DownloadFileType.valueOf(fileTypeName ?: DownloadFileType.ALL.name)
            } catch (e: Exception) {
                DownloadFileType.ALL
            }
        }
        // Fetches the shared manager instance with the application context rather than the hosting
        // activity.
        downloadManager = DownloadManager.getInstance(requireContext().applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_download_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. Views are bound before adapters are attached to them, and the
        // adapters exist before the flow collector and the speed loop read them.
        initViews(view)
        setupRecyclerView()
        observeDownloads()
        startSpeedUpdate()
    }

    private fun initViews(view: View) {
        downloadingRecyclerView = view.findViewById(R.id.downloadingRecyclerView)
        completedRecyclerView = view.findViewById(R.id.completedRecyclerView)
        downloadingTitle = view.findViewById(R.id.downloadingTitle)
        completedTitle = view.findViewById(R.id.completedTitle)
        emptyView = view.findViewById(R.id.emptyView)
    }

    private fun observeDownloads() {
        viewLifecycleOwner.lifecycleScope.launch {
            // conflate drops intermediate lists when the collector falls behind, and
            // distinctUntilChanged skips a list equal to the previous one, so the UI work below
            // runs only for a new state.
            downloadManager.getAllDownloads()
                .flowOn(Dispatchers.IO)
                .conflate()
                .distinctUntilChanged()
                .collect { downloads ->
                    val filteredDownloads = filterDownloadsByType(downloads)
                    // Every entry that is not COMPLETED goes to the downloading section, whatever
                    // its other status.
                    val downloading = filteredDownloads.filter { 
                        it.status != DownloadStatus.COMPLETED 
                    }
                    val completed = filteredDownloads.filter { 
                        it.status == DownloadStatus.COMPLETED 
                    }
                    
                    // UI updates run on the main thread as a child of the view-scoped collector,
                    // so they end together with the view.
                    launch(Dispatchers.Main) {
                        downloadingAdapter.submitList(downloading)
                        completedAdapter.submitList(completed)
                        
                        if (downloading.isNotEmpty()) {
                            downloadingTitle.visibility = View.VISIBLE
                            downloadingRecyclerView.visibility = View.VISIBLE
                        } else {
                            downloadingTitle.visibility = View.GONE
                            downloadingRecyclerView.visibility = View.GONE
                        }
                        
                        if (completed.isNotEmpty()) {
                            completedTitle.visibility = View.VISIBLE
                            completedRecyclerView.visibility = View.VISIBLE
                        } else {
                            completedTitle.visibility = View.GONE
                            completedRecyclerView.visibility = View.GONE
                        }
                        
                        // The empty view appears only when both sections are hidden, for example
                        // when the category filter matches none of the records.
                        if (downloading.isEmpty() && completed.isEmpty()) {
                            emptyView.visibility = View.VISIBLE
                        } else {
                            emptyView.visibility = View.GONE
                        }
                    }
                }
        }
    }

    /**
     * An item matches if either its file-name extension or its MIME type fits the category. A null
     * MIME type becomes an empty string, so only the extension counts. A .txt file matches both
     * DOCUMENT and BOOK and therefore appears under either category.
     */
    private fun filterDownloadsByType(downloads: List<DownloadItem>): List<DownloadItem> {
        if (fileType == DownloadFileType.ALL) {
            return downloads
        }
        
        return downloads.filter { download ->
            val fileName = download.fileName.lowercase()
            val mimeType = download.mimeType?.lowercase() ?: ""
            
            // ALL has already returned above, and any constant not listed here passes every item
            // through the else branch.
            when (fileType) {
                DownloadFileType.VIDEO -> {
                    fileName.endsWith(".mp4", true) ||
                    fileName.endsWith(".avi", true) ||
                    fileName.endsWith(".mkv", true) ||
                    fileName.endsWith(".mov", true) ||
                    fileName.endsWith(".flv", true) ||
                    fileName.endsWith(".wmv", true) ||
                    mimeType.startsWith("video/")
                }
                DownloadFileType.APK -> {
                    fileName.endsWith(".apk", true) ||
                    mimeType == "application/vnd.android.package-archive"
                }
                DownloadFileType.DOCUMENT -> {
                    fileName.endsWith(".pdf", true) ||
                    fileName.endsWith(".doc", true) ||
                    fileName.endsWith(".docx", true) ||
                    fileName.endsWith(".xls", true) ||
                    fileName.endsWith(".xlsx", true) ||
                    fileName.endsWith(".ppt", true) ||
                    fileName.endsWith(".pptx", true) ||
                    fileName.endsWith(".txt", true) ||
                    mimeType.startsWith("application/pdf") ||
                    mimeType.startsWith("application/msword") ||
                    mimeType.startsWith("application/vnd.ms-excel") ||
                    mimeType.startsWith("application/vnd.ms-powerpoint") ||
                    mimeType == "text/plain"
                }
                DownloadFileType.IMAGE -> {
                    fileName.endsWith(".jpg", true) ||
                    fileName.endsWith(".jpeg", true) ||
                    fileName.endsWith(".png", true) ||
                    fileName.endsWith(".gif", true) ||
                    fileName.endsWith(".bmp", true) ||
                    fileName.endsWith(".webp", true) ||
                    mimeType.startsWith("image/")
                }
                // Archives use exact MIME equality, so a .tar or .gz file is recognised only by
                // its extension.
                DownloadFileType.ARCHIVE -> {
                    fileName.endsWith(".zip", true) ||
                    fileName.endsWith(".rar", true) ||
                    fileName.endsWith(".7z", true) ||
                    fileName.endsWith(".tar", true) ||
                    fileName.endsWith(".gz", true) ||
                    mimeType == "application/zip" ||
                    mimeType == "application/x-rar-compressed" ||
                    mimeType == "application/x-7z-compressed"
                }
                DownloadFileType.BOOK -> {
                    fileName.endsWith(".epub", true) ||
                    fileName.endsWith(".mobi", true) ||
                    fileName.endsWith(".azw", true) ||
                    fileName.endsWith(".txt", true) ||
                    mimeType == "application/epub+zip" ||
                    mimeType == "application/x-mobipocket-ebook"
                }
                else -> true
            }
        }
    }

    private fun isImageFile(downloadItem: DownloadItem): Boolean {
        val fileName = downloadItem.fileName.lowercase()
        val mimeType = downloadItem.mimeType?.lowercase() ?: ""
        return mimeType.startsWith("image/") ||
            fileName.endsWith(".jpg") ||
            fileName.endsWith(".jpeg") ||
            fileName.endsWith(".png") ||
            fileName.endsWith(".gif") ||
            fileName.endsWith(".bmp") ||
            fileName.endsWith(".webp")
    }

    /**
     * Only the downloading adapter is given getDownloadSpeed, so only it can show values from the
     * speeds map. Both lists get the same background, built with the value 12 and the c_bg_2
     * color.
     */
    private fun setupRecyclerView() {
        downloadingAdapter = DownloadingListAdapter(
            onItemLongClick = { item -> showActionDialog(item) },
            getDownloadSpeed = { getDownloadSpeed(it) }
        )
        downloadingRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        downloadingRecyclerView.adapter = downloadingAdapter
        downloadingRecyclerView.applyBackground(
            radius(12).chainTo(cornerRadius(ContextCompat.getColor(requireContext(), R.color.c_bg_2)))
        )

        completedAdapter = CompletedListAdapter(
            onItemLongClick = { item -> showActionDialog(item) }
        )
        completedRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        completedRecyclerView.adapter = completedAdapter
        completedRecyclerView.applyBackground(
            radius(12).chainTo(cornerRadius(ContextCompat.getColor(requireContext(), R.color.c_bg_2)))
        )
    }

    /**
     * Each action opens a second dialog, and the file or record changes only after the user
     * confirms there.
     */
    private fun showActionDialog(downloadItem: DownloadItem) {
        val dialog = DownloadActionDialog(
            context = requireContext(),
            item = downloadItem,
            onDeleteClick = { item -> showDeleteConfirmDialog(item) },
            onRenameClick = { item -> showRenameDialog(item) },
            onRedownloadClick = { item -> showRedownloadConfirmDialog(item) },
            onCopyLinkClick = { }
        )
        dialog.show()
    }

    private fun showDeleteConfirmDialog(downloadItem: DownloadItem) {
        val dialog = DeleteConfirmDialog(
            context = requireContext(),
            downloadItem = downloadItem,
            onConfirm = { item, deleteFile ->
                deleteDownload(item, deleteFile)
            }
        )
        dialog.show()
    }

    private fun showRenameDialog(downloadItem: DownloadItem) {
        val dialog = RenameDialog(
            context = requireContext(),
            downloadItem = downloadItem,
            onConfirm = { item, newFileName ->
                renameDownload(item, newFileName)
            }
        )
        dialog.show()
    }

    private fun showRedownloadConfirmDialog(downloadItem: DownloadItem) {
        val dialog = RedownloadConfirmDialog(
            context = requireContext(),
            downloadItem = downloadItem,
            onConfirm = { item ->
                redownload(item)
            }
        )
        dialog.show()
    }

    /**
     * When deleteFile is set and the file exists but cannot be deleted, the record is kept and a
     * failure toast is shown. A missing file does not block removing the record. Any exception
     * ends in a failure toast that includes its message.
     */
    private fun deleteDownload(downloadItem: DownloadItem, deleteFile: Boolean) {
        lifecycleScope.launch {
            try {
                if (deleteFile) {
                    val file = File(downloadItem.filePath)
                    if (file.exists()) {
                        if (!file.delete()) {
                            ToastHelper.show("删除失败")
                            return@launch
                        }
                    }
                }
                downloadManager.deleteDownload(downloadItem.id)
                ToastHelper.show("删除成功")
            } catch (e: Exception) {
                ToastHelper.show("删除失败: ${e.message}")
            }
        }
    }

    /**
     * Renames the file within its own directory. It stops when the source file is missing or a
     * file with the new name already exists. The stored name and absolute path are updated only
     * after renameTo reports success, so the record keeps its old path whenever the move fails.
     */
    private fun renameDownload(downloadItem: DownloadItem, newFileName: String) {
        lifecycleScope.launch {
            try {
                val file = File(downloadItem.filePath)
                if (!file.exists()) {
                    ToastHelper.show("文件不存在")
                    return@launch
                }

                val parentDir = file.parentFile
                val newFile = File(parentDir, newFileName)

                if (newFile.exists()) {
                    ToastHelper.show("文件名已存在")
                    return@launch
                }

                val success = file.renameTo(newFile)
                if (success) {
                    downloadManager.renameDownload(
                        downloadItem.id,
                        newFileName,
                        newFile.absolutePath
                    )
                    ToastHelper.show("重命名成功")
                } else {
                    ToastHelper.show("重命名失败")
                }
            } catch (e: Exception) {
                ToastHelper.show("重命名失败: ${e.message}")
            }
        }
    }

    private fun redownload(downloadItem: DownloadItem) {
        lifecycleScope.launch {
            downloadManager.redownload(downloadItem.id)
            ToastHelper.show("重新下载已开始")
        }
    }

    /**
     * Stops the polling loop and unregisters every callback. The ids are copied first because
     * cleanupDownloadListener removes entries from listeners while the loop runs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopSpeedUpdate()
        val downloadIds = listeners.keys.toList()
        downloadIds.forEach { downloadId ->
            cleanupDownloadListener(downloadId)
        }
    }

    /**
     * An id with no registered callback only loses its speed entry.
     */
    private fun cleanupDownloadListener(downloadId: Long) {
        listeners.remove(downloadId)?.let { listener ->
            downloadManager.removeListener(downloadId, listener)
        }
        speeds.remove(downloadId)
    }

    /**
     * Polls every 1000 ms. The first pass runs one second after the view is created, so callbacks
     * for downloads already running are attached only from then on.
     */
    private fun startSpeedUpdate() {
        speedJob = lifecycleScope.launch {
            while (true) {
                delay(1000)
                updateDownloadSpeeds()
            }
        }
    }

    /**
     * Cancelling ends the loop at its next delay.
     */
    private fun stopSpeedUpdate() {
        speedJob?.cancel()
        speedJob = null
    }

    /**
     * Reconciles callbacks with the current downloading list. A DOWNLOADING entry without a
     * callback gets one registered, and every other entry in the list has its callback and speed
     * removed.
     */
    private fun updateDownloadSpeeds() {
        lifecycleScope.launch {
            val currentDownloads = downloadingAdapter.currentList
            
            currentDownloads.forEach { download ->
                if (download.status == DownloadStatus.DOWNLOADING) {
                    if (!listeners.containsKey(download.id)) {
                        val listener = object : DownloadCallback {
                            override fun onStart(downloadItem: com.melvadex.syrotro.room.DownloadItem) {}
                            // Callbacks switch to the main thread before touching the maps, which
                            // are plain mutable maps shared with row binding and the refresh
                            // batch.
                            override fun onProgress(downloadItem: com.melvadex.syrotro.room.DownloadItem, currentOffset: Long, totalLength: Long, speed: Long) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    speeds[downloadItem.id] = speed
                                    pendingSpeeds[downloadItem.id] = speed
                                    scheduleSpeedUpdate()
                                }
                            }
                            // Completion and pause drop the callback and the speed. If the
                            // download later shows DOWNLOADING again, the next poll registers a
                            // fresh callback.
                            override fun onComplete(downloadItem: com.melvadex.syrotro.room.DownloadItem) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    cleanupDownloadListener(downloadItem.id)
                                }
                            }
                            // Error and cancel leave the callback registered until a poll sees
                            // that entry in a status other than DOWNLOADING.
                            override fun onError(downloadItem: com.melvadex.syrotro.room.DownloadItem, error: Throwable) {}
                            override fun onPause(downloadItem: com.melvadex.syrotro.room.DownloadItem) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    cleanupDownloadListener(downloadItem.id)
                                }
                            }
                            override fun onCancel(downloadItem: com.melvadex.syrotro.room.DownloadItem) {}
                        }
                        listeners[download.id] = listener
                        downloadManager.addListener(download.id, listener)
                    }
                } else {
                    cleanupDownloadListener(download.id)
                }
            }
        }
    }

    // Batches incoming speed values and refreshes the downloading list at most once per 300 ms
    private fun scheduleSpeedUpdate() {
        // A callback that arrives within the 300 ms window only adds to pendingSpeeds, and the
        // queued refresh picks it up.
        if (speedUpdateScheduled) return
        speedUpdateScheduled = true
        
        lifecycleScope.launch(Dispatchers.Main) {
            delay(300)
            // The flag is cleared before the batch is applied, so a callback arriving after this
            // point schedules the next refresh.
            speedUpdateScheduled = false
            
            pendingSpeeds.forEach { (id, speed) ->
                speeds[id] = speed
            }
            pendingSpeeds.clear()
            
            val currentList = downloadingAdapter.currentList
            if (currentList.isNotEmpty()) {
                // Rebinds every row, not only those whose speed changed, so each visible row
                // fetches its speed again. For example, a list of 5 rows gets a single range
                // change from 0 covering 5 items.
                downloadingAdapter.notifyItemRangeChanged(0, currentList.size)
            }
        }
    }

    /**
     * Passed to the downloading adapter. An id with no recorded speed yields 0 B/s.
     */
    private fun getDownloadSpeed(downloadId: Long): String {
        val speed = speeds[downloadId] ?: 0L
        return formatSpeed(speed)
    }

    /**
     * Converts in steps of 1024: 512 gives 512 B/s, 1536 gives 1.50 KB/s and 3145728 gives 3.00
     * MB/s. Zero or negative input gives 0 B/s. Decimals follow the default locale, so some
     * locales show a comma.
     */
    private fun formatSpeed(bytesPerSecond: Long): String {
        if (bytesPerSecond <= 0) return "0 B/s"

        if (bytesPerSecond < 1024) {
            return "${bytesPerSecond} B/s"
        }

        val kb = bytesPerSecond / 1024.0
        if (kb < 1024) {
            return String.format(Locale.getDefault(), "%.2f KB/s", kb)
        }

        val mb = kb / 1024.0
        return String.format(Locale.getDefault(), "%.2f MB/s", mb)
    }
}
