/*
 * Shows a full-screen, swipeable gallery of comment images given as URL strings, with a title
 * built from the page's position and the total count, and a bottom bar that saves the visible
 * image. start packs the URL list and the starting index into the Intent. onCreate reads them back
 * and closes at once if the list is missing or empty; otherwise it feeds imageUrls to
 * ImagePreviewAdapter inside a ViewPager2. Both the page-change callback and the initial jump go
 * through updateTitle. The download path reads the pager's current item against the same imageUrls
 * list.
 */
package com.melvadex.syrotro.biz.video.preview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.syrotro.utils.BackgroundUtils
import com.luck.picture.lib.photoview.PhotoView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.common.download.DownloadCallback
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.common.permission.PermissionUtils
import com.melvadex.syrotro.room.DownloadItem
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

class CommentImagePreviewActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_IMAGES = "extra_images"
        private const val EXTRA_INDEX = "extra_index"

        /**
         * index is the page shown first. onCreate clamps it into the list's range, so out-of-range
         * values are tolerated.
         */
        fun start(context: Context, images: ArrayList<String>, index: Int) {
            val intent = Intent(context, CommentImagePreviewActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_IMAGES, images)
                putExtra(EXTRA_INDEX, index)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var tvTitle: TextView
    private lateinit var viewPager: ViewPager2
    /**
     * Filled once in onCreate and shared by the adapter, the title and the download, all of which
     * index it by pager position.
     */
    private val imageUrls = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_image_preview)
        setupFullscreen()

        tvTitle = findViewById(R.id.tvTitle)
        viewPager = findViewById(R.id.viewPager)

        findViewById<View>(R.id.btnClose).setOnClickListener { finish() }
        // The download starts only from the success callback of the permission request; null is
        // passed as the second callback.
        findViewById<View>(R.id.bottomBar).setOnClickListener {
            PermissionUtils.requestFilePermissions(this, {
                downloadCurrentImage()
            }, null)
        }

        val urls = intent.getStringArrayListExtra(EXTRA_IMAGES)
        // Negative indices become 0 here. Values past the end are clamped later, once the list
        // size is known.
        val startIndex = intent.getIntExtra(EXTRA_INDEX, 0).coerceAtLeast(0)
        if (urls.isNullOrEmpty()) {
            finish()
            return
        }
        imageUrls.addAll(urls)

        viewPager.adapter = ImagePreviewAdapter(imageUrls)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTitle(position)
            }
        })
        // For example, 5 images and an index of 9 give 4, the last page. The page opens without
        // animation, and updateTitle is also called directly, so the title does not depend on the
        // callback for the opening page.
        val safeIndex = startIndex.coerceAtMost(imageUrls.lastIndex)
        viewPager.setCurrentItem(safeIndex, false)
        updateTitle(safeIndex)

        BackgroundUtils.applyBackground(
            findViewById(R.id.bottomBar),
            BackgroundUtils.radius(12).withColor(BackgroundUtils.solidColor("#1AFFFFFF"))
        )
    }

    /**
     * Paints both system bars black. On API 30+ it calls setSystemBarsAppearance with a zero mask;
     * on older versions it replaces the system UI visibility flags with only LAYOUT_STABLE.
     */
    private fun setupFullscreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = 0xFF000000.toInt()
        window.navigationBarColor = 0xFF000000.toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(0, 0)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    private fun updateTitle(position: Int) {
        // Position is zero-based, so the first page is shown as 1 of the total.
        tvTitle.text = getString(R.string.image_preview_title_format, position + 1, imageUrls.size)
    }

    /**
     * Returns without doing anything if the pager position does not index into imageUrls.
     */
    fun downloadCurrentImage() {
        val position = viewPager.currentItem
        if (position < 0 || position >= imageUrls.size) {
            return
        }
        val url = imageUrls[position]
        // The coroutine that starts the download is bound to the activity's lifecycle scope.
        lifecycleScope.launch {
            // Only the URL is given; the two null arguments are left to DownloadManager's
            // handling. Only error and completion show a toast, while start, progress, pause and
            // cancel do nothing.
            DownloadManager.Companion.getInstance(this@CommentImagePreviewActivity)
                .startDownload(
                    url,
                    null,
                    null,
                    object : DownloadCallback {
                        override fun onStart(downloadItem: DownloadItem) {
                        }

                        override fun onProgress(
                            downloadItem: DownloadItem,
                            downloaded: Long,
                            total: Long,
                            speed: Long
                        ) {
                        }

                        override fun onPause(downloadItem: DownloadItem) {
                        }

                        override fun onError(downloadItem: DownloadItem, error: Throwable) {
                            ToastHelper.show("下载失败")
                        }

                        override fun onComplete(downloadItem: DownloadItem) {
                            ToastHelper.show("下载成功")
                        }

                        override fun onCancel(downloadItem: DownloadItem) {
                        }
                    },
                )
        }
    }

    /**
     * Each page inflates item_preview_image, which holds a PhotoView. Binding loads the URL at
     * that position with Glide, scaled with fitCenter so the whole image fits the page.
     */
    class ImagePreviewAdapter(
        private val items: List<String>,
    ) : RecyclerView.Adapter<ImagePreviewAdapter.ImageVH>() {

        class ImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val photoView: PhotoView = itemView.findViewById(R.id.photoView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_preview_image, parent, false)
            return ImageVH(view)
        }

        override fun onBindViewHolder(holder: ImageVH, position: Int) {
            val url = items[position]
            Glide.with(holder.photoView.context)
                .load(url)
                .fitCenter()
                .into(holder.photoView)
        }

        override fun getItemCount(): Int = items.size
    }
}
