/*
 * Offers an app update in a centered dialog. Tapping confirm downloads the APK from url, shows the
 * progress as a percentage and then hands the file to the system installer. In forced mode the
 * cancel button is hidden and the dialog cannot be cancelled. A failed download returns the dialog
 * to a retry state whose confirm button calls startDownload again. Detaching the window cancels
 * any running download.
 */
package com.melvadex.syrotro.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogVersionUpdateBinding
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.InputUtils
import com.syrotro.utils.VersionApkDownloadManager
import com.syrotro.utils.ViewVisibilityUtils
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VersionUpdateDialog(
    context: Context,
    var url: String,
    val activity: Activity,
    var forceUpdate: Boolean
) : Dialog(context, R.style.BottomDialogTheme) {

    private val binding = DialogVersionUpdateBinding.inflate(LayoutInflater.from(context))
    private val downloadManager = VersionApkDownloadManager(context, "update.apk.part", "update.apk")

    init {
        setContentView(binding.root)
        setupWindow()
        setCanceledOnTouchOutside(false)
        setupViews()
        // Cancellability is fixed here from the current forceUpdate value. A later change only
        // affects the cancel button shown after a failed download.
        setCancelable(!forceUpdate)
    }

    fun setupViews() {
        BackgroundUtils.applyBackground(binding.clRoot,
            BackgroundUtils.cornerRadius(
                ContextCompat.getColor(context, R.color.dialog_bg)
            ).chainTo(BackgroundUtils.radius(24))
        )

        // Consuming every touch turns the seek bar into a display-only progress bar.
        binding.videoSeekbar.setOnTouchListener { _, _ -> true }

        binding.tvCancel.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        if (forceUpdate) {
            // With cancel gone, the confirm button drops its start margin when it sits in a
            // ConstraintLayout.
            val lp = binding.tvSure.layoutParams
            if (lp is ConstraintLayout.LayoutParams) {
                lp.marginStart = 0
            }
        }

        binding.tvCancel.setOnClickListener { dismiss() }

        BackgroundUtils.applyBackground(
            binding.tvCancel,
            BackgroundUtils.cornerRadius(
                ContextCompat.getColor(context, R.color.cancel_button_bg)
            ).chainTo(BackgroundUtils.radius(12))
        )
        BackgroundUtils.applyBackground(
            binding.tvSure,
            BackgroundUtils.cornerRadius(
                ContextCompat.getColor(context, R.color.sure_button_bg)
            ).chainTo(BackgroundUtils.radius(12))
        )
        BackgroundUtils.builderFor(binding.downloadView)
        BackgroundUtils.applyBackground(binding.downloadView, BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.progressbar_gray)).chainTo(BackgroundUtils.radius(12)))

        binding.tvSure.setOnClickListener { startDownload() }

        InputUtils.setThemeTextColor(binding.tvTitle, R.color.black, R.color.both_white)
    }

    fun setupWindow() {
        window?.apply {
            setGravity(Gravity.CENTER)
            with(attributes) {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun startInstall(file: File) {
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        // The authority is packageName plus ".fileprovider". The content URI, together with the
        // read-grant flag, lets the installer read the app's private file.
        val apkUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 the app needs permission to install unknown apps. Without it, the
            // user is sent to that settings screen with request code 200, and no install starts.
            if (!context.packageManager.canRequestPackageInstalls()) {
                activity.startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse("package:${activity.packageName}")), 200
                )
                return
            }
        }
        activity.startActivity(intent)
    }

    fun startDownload() {
        ViewVisibilityUtils.hide(binding.tvCancel)
        ViewVisibilityUtils.hide(binding.tvSure)
        ViewVisibilityUtils.show(binding.videoSeekbar)
        ViewVisibilityUtils.show(binding.tvProgress)

        CoroutineScope(Dispatchers.Main).launch {
            downloadManager.download(
                url,
                { read, total ->
                    val fraction = "%.2f".format(Locale.US, read.toFloat() / total).toFloat()
                    val progress = (fraction * 100).toInt()
                    binding.tvProgress.text = "${progress}%"
                    binding.videoSeekbar.progress = progress
                },
                { file ->
                    startInstall(file)
                    // The progress text becomes tappable to reopen the installer for the same
                    // file, for example after the permission screen above.
                    binding.tvProgress.text = "安装"
                    binding.tvProgress.setOnClickListener { startInstall(file) }
                },
                {
                    // Restores the confirm button, relabelled for retry, which calls startDownload
                    // again. Cancel stays hidden in forced mode.
                    binding.tvCancel.visibility = if (forceUpdate) View.GONE else View.VISIBLE
                    ViewVisibilityUtils.show(binding.tvSure)
                    binding.tvTitle.text = "提示"
                    binding.tvDes.text = "网络连接错误，请检查网络设置"
                    binding.tvSure.text = "重试"
                    ViewVisibilityUtils.hide(binding.videoSeekbar)
                    ViewVisibilityUtils.hide(binding.tvProgress)
                }
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops an unfinished download when the dialog leaves the window, as on dismiss.
        downloadManager.cancelDownload()
    }
}
