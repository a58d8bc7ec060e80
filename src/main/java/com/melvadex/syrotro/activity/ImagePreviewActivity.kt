/*
 * Full-screen, swipeable image viewer built from a list of PreviewItem entries passed in the
 * launch intent. The companion start methods parcel the list and a start index; onCreate reads
 * them back, copies them into previewItems and gives that list to ImagePreviewAdapter, which loads
 * each page according to its PreviewType. A page-change callback keeps the title, built from the
 * 1-based position and the item count, in step with the pager. The bottom bar downloads the
 * current image only when it is a URL item with an http(s) address. BITMAP entries are looked up
 * by key in BitmapCache, so only the key travels through the intent.
 */
package com.melvadex.syrotro.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.luck.picture.lib.photoview.PhotoView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.common.download.DownloadCallback
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.room.DownloadItem
import app.analytics.ToastHelper
import kotlinx.coroutines.launch
import java.io.File

/**
 * 图片预览页面（支持网络 URL、本地文件路径与缓存位图）
 *
 * 使用方式：
 * 图片集: ImagePreviewActivity.start(context, arrayListOf(PreviewItem(PreviewType.URL, "http://..."), PreviewItem(PreviewType.FILE, "/path/img1.jpg")), 0)
 * 单个URL: ImagePreviewActivity.startWithUrl(context, "http://...")
 * 单个本地文件: ImagePreviewActivity.startWithFile(context, "/path/img1.jpg")
 */
class ImagePreviewActivity : AppCompatActivity() {

    // 按键缓存的待预览位图
    object BitmapCache {
        /**
         * A missing key and a stored null both read back as null, which the adapter shows as an
         * empty page.
         */
        private val bitmapCache = mutableMapOf<String, Bitmap?>()
        fun getBitmap(key: String) = bitmapCache[key]
    }

    companion object {
        private const val EXTRA_ITEMS = "extra_items" // ArrayList<PreviewItem>
        private const val EXTRA_INDEX = "extra_index"
        /**
         * startIndex is not checked here; onCreate clamps it into the list's range.
         */
        fun start(context: Context, items: ArrayList<PreviewItem>, startIndex: Int = 0) {
            val intent = Intent(context, ImagePreviewActivity::class.java).apply {
                putParcelableArrayListExtra(EXTRA_ITEMS, items)
                putExtra(EXTRA_INDEX, startIndex)
            }
            context.startActivity(intent)
        }

        // 便捷方法
        fun startWithUrl(context: Context, url: String) = start(context, arrayListOf(PreviewItem(PreviewType.URL, url)), 0)
        fun startWithFile(context: Context, filePath: String) = start(context, arrayListOf(PreviewItem(PreviewType.FILE, filePath)), 0)
    }

    enum class PreviewType { URL, FILE, BITMAP }

    /**
     * Parcelable by hand: the parcel constructor must read fields in the same order writeToParcel
     * writes them, type name first and value second.
     */
    data class PreviewItem(val type: PreviewType, val value: String) : Parcelable {
        /**
         * readString()!! throws on a null entry, and valueOf throws if the stored name is not URL,
         * FILE or BITMAP.
         */
        constructor(parcel: Parcel) : this(
            PreviewType.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // 枚举按名称写入
            parcel.writeString(type.name)
            parcel.writeString(value)
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so Android's Parcelable lookup finds it as the static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<PreviewItem> {
            override fun createFromParcel(parcel: Parcel): PreviewItem = PreviewItem(parcel)

            override fun newArray(size: Int): Array<PreviewItem?> = arrayOfNulls(size)
        }
    }

    /**
     * Shared by the adapter and the title count; it is filled once in onCreate and not changed
     * afterwards.
     */
    private val previewItems = mutableListOf<PreviewItem>()

    /**
     * Paints both system bars black and asks the window to draw their backgrounds.
     */
    private fun setupImmersiveWindow() {
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.BLACK
            navigationBarColor = Color.BLACK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                insetsController?.setSystemBarsAppearance(0, 0)
            } else {
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var tvTitle: TextView
    private lateinit var bottomBar: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_image_preview)
        setupImmersiveWindow()

        tvTitle = findViewById(R.id.tvTitle)
        viewPager = findViewById(R.id.viewPager)
        bottomBar = findViewById(R.id.bottomBar)
        findViewById<View>(R.id.btnClose).setOnClickListener { finish() }

        // 获取传入数据
        val items: ArrayList<PreviewItem>? = intent.getParcelableArrayListExtra(EXTRA_ITEMS)
        // Negative indexes become 0 here; the upper bound is applied later, once the list size is
        // known.
        val startIndex = intent.getIntExtra(EXTRA_INDEX, 0).coerceAtLeast(0)

        // With nothing to show, the activity closes at once and no views are wired.
        if (items.isNullOrEmpty()) {
            finish()
            return
        }

        // 复制到成员集合
        previewItems.addAll(items)

        // The adapter keeps a reference to the same list, so the pages and the title count always
        // agree.
        val adapter = ImagePreviewAdapter(previewItems)
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTitle(position)
            }
        })

        // Clicks on FILE or BITMAP items, or on a URL not starting with "http", do nothing.
        bottomBar.setOnClickListener {
            val item = previewItems.getOrNull(viewPager.currentItem)
            // A local path comes in as a URL too (a picked frame before its upload), so the scheme decides.
            if (item != null && item.type == PreviewType.URL && item.value.startsWith("http", ignoreCase = true)) {
                // The coroutine runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch {
                    val downloadItem = item.value.split("/")
                    val downloadManager = DownloadManager.getInstance(this@ImagePreviewActivity)
                    downloadManager.startDownload(item.value, downloadItem.last(),"",object:
                        DownloadCallback {
                        override fun onStart(item: DownloadItem) {
                        }

                        override fun onProgress(
                            item: DownloadItem,
                            downloaded: Long,
                            total: Long,
                            speed: Long
                        ) {

                        }

                        // A pause is reported to the user as a failure, just like onError.
                        override fun onPause(item: DownloadItem) {
                            ToastHelper.show("下载失败")
                            bottomBar.isEnabled = true
                        }

                        override fun onError(item: DownloadItem, error: Throwable) {
                            ToastHelper.show("下载失败")
                            bottomBar.isEnabled = true
                        }

                        override fun onComplete(item: DownloadItem) {
                            ToastHelper.show("下载完成,在我的下载中查看")
                            bottomBar.isEnabled = true
                        }

                        override fun onCancel(item: DownloadItem) {
                        }

                    })
                }

            }
        }

        // Example: three items with a start index of 5 open on index 2, and the title shows
        // position 3 of 3.
        val finalIndex = startIndex.coerceAtMost(previewItems.lastIndex)
        // Passing false skips the scroll animation, so the pager opens directly on the chosen
        // page.
        viewPager.setCurrentItem(finalIndex, false)
        updateTitle(finalIndex)
    }

    private fun updateTitle(position: Int) {
        // position is 0-based, so 1 is added for display.
        tvTitle.text = getString(R.string.image_preview_title_format, position + 1, previewItems.size)
    }

    private class ImagePreviewAdapter(
        private val items: List<PreviewItem>
    ) : RecyclerView.Adapter<ImagePreviewAdapter.ImageVH>() {

        class ImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val photoView: PhotoView = itemView.findViewById(R.id.photoView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageVH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_preview_image, parent, false)
            return ImageVH(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ImageVH, position: Int) {
            bindImage(holder, position)
        }
        /**
         * URL strings and Files go through Glide, scaled to fit inside the PhotoView; BITMAP items
         * bypass Glide and read the shared cache directly.
         */
        private fun bindImage(holder: ImageVH, position: Int) {
            val item = items[position]
            when (item.type) {
                PreviewType.URL -> {
                    Glide.with(holder.photoView.context)
                        .load(item.value)
                        .fitCenter()
                        .into(holder.photoView)
                }
                PreviewType.FILE -> {
                    Glide.with(holder.photoView.context)
                        .load(File(item.value))
                        .fitCenter()
                        .into(holder.photoView)
                }
                PreviewType.BITMAP -> {
                    val bitmap = BitmapCache.getBitmap(item.value)
                    if (bitmap != null) {
                        holder.photoView.setImageBitmap(bitmap)
                    } else {
                        // Clearing matters because view holders are reused: without it, a recycled
                        // page would keep showing the previous item's image.
                        holder.photoView.setImageDrawable(null)
                    }
                }

            }
        }
    }
}
