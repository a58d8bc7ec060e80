/*
 * Runs a customer-service ticket form. The user picks an issue type from a horizontal list, picks
 * an order from a dialog, writes a description, attaches up to 9 images and submits through
 * ServiceViewModel.csfeedback. Picked images are mapped to a compressed, cropped or original path,
 * resolved to an absolute file path and uploaded one by one. Each returned URL is appended to
 * uploadedUrls, which drives the thumbnail grid, the remaining pick count and the comma-joined
 * screenshot field sent on submit. onResume and onPause bracket each visible period so analytics
 * can report how long the page was shown.
 */
package com.melvadex.syrotro.biz.coinmall

import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.galtelix.eventbus.ext.runOnMainThread
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.base.launch
import com.melvadex.syrotro.common.permission.PermissionUtils
import com.melvadex.syrotro.data.video.UploadData
import com.melvadex.syrotro.databinding.ActivityCustomerServiceBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.ServiceViewModel
import app.analytics.AnalyticsTracker
import app.analytics.ToastHelper
import app.media.GlideImageLoader
import app.media.ImageCompressor
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.hjq.bar.OnTitleBarListener as TitleBarListener

class CustomerServiceActivity : BaseActivity<ActivityCustomerServiceBinding>() {

    private lateinit var viewModel: ServiceViewModel
    private lateinit var uploadedImageAdapter: UploadedImageAdapter
    /**
     * Fixed issue labels. The first is preselected, and the second is the only one whose
     * submission skips the order check in setupSubmit.
     */
    private val issueTypes = listOf("退货退款", "商品咨询", "开发票")

    /**
     * Starts on the first issue type, so the blank-issue check passes unless the adapter callback
     * writes something else.
     */
    private var selectedIssue: String? = issueTypes.first()
    /**
     * Scratch list of local paths, cleared and refilled on each picker result before those files
     * are uploaded.
     */
    private val selectedFilePaths = arrayListOf<String>()
    /**
     * Remote URLs from successful uploads, kept in completion order. Its indices must match the
     * adapter's items because onDelete removes the same index from both.
     */
    private val uploadedUrls = arrayListOf<String>()
    private var uploadedUrlsText = ""

    private lateinit var issueAdapter: IssueTypeAdapter

    /**
     * Reset in onResume and passed to analytics in onPause as the start of the visible period.
     */
    private var resumeTimeMillis: Long = System.currentTimeMillis()

    override fun initBinding(): ActivityCustomerServiceBinding {
        return ActivityCustomerServiceBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar()
        initIssueTypes()
        initOrderLayout()
        initImageList()
        setupSubmit()

        // Created after the init helpers run, but their listeners only reach viewModel on user
        // clicks, which come after initData returns.
        viewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
        viewModel.init(this)
    }

    private fun initTitleBar() {
        binding.titlebar.setOnTitleBarListener(object :TitleBarListener{
            override fun onLeftClick(bar: TitleBar) {
                finish()
            }
        })
    }

    private fun initOrderLayout() {
        binding.orderLayout.setOnClickListener {
            showOrderDialog()
        }
        // The placeholder text also marks "no order chosen", and the submit check compares against
        // it.
        binding.orderLayout.text = getString(R.string.select_your_order)
    }

    private fun setupSubmit() {
        binding.attachmentContainer.setOnClickListener {
            requestImagePermission()
        }

        // Rounded backgrounds: radius 8 for the form blocks and 22 for the submit button.
        BackgroundUtils.applyBackground(binding.orderLayout,BackgroundUtils.radius(8).fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(this,R.color.layout_bg))))
        BackgroundUtils.applyBackground(binding.contentLayout,BackgroundUtils.radius(8).fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(this,R.color.white))))
        BackgroundUtils.applyBackground(binding.inputField,BackgroundUtils.radius(8).fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(this,R.color.layout_bg))))
        BackgroundUtils.applyBackground(binding.btnSubmit,BackgroundUtils.radius(22).fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(this,R.color.btn_commit_bg))))

        binding.btnSubmit.setOnClickListener {
            // Copied into a local val so the smart cast from the null-or-blank check holds inside
            // the coroutine below.
            val issue = selectedIssue
            val description = binding.inputField.text?.toString().orEmpty()
            val order = binding.orderLayout.text?.toString().orEmpty()

            if (issue.isNullOrBlank()) {
                ToastHelper.show("请选择问题类型")
                return@setOnClickListener
            }

            // An order is required for every issue type except the second, and both empty text and
            // the placeholder count as missing. For example, the first type with the placeholder
            // still shown gives a toast and returns.
            if (issue != "商品咨询" && (order.isEmpty() || order == getString(R.string.select_your_order))) {
                ToastHelper.show("请完善订单信息后提交")
                return@setOnClickListener
            }

            if (description.isBlank()) {
                ToastHelper.show("请描述您的问题")
                return@setOnClickListener
            }

            lifecycleScope.launch {
                // Screenshot URLs are sent as one string, so uploads "a" and "b" become "a,b".
                // With no uploads the string is empty.
                val screens = uploadedUrls.joinToString(",")
                viewModel.csfeedback(issue, description, order, screens)
                    .collect { result ->
                        when (result) {
                            is NetworkResult.Success -> {
                                AnalyticsTracker.trackShopProductCsSubmit(this@CustomerServiceActivity)
                                ToastHelper.show("工单已提交，我们会尽快联系您")
                                finish()
                            }

                            is NetworkResult.Error -> {
                                // Uses a generic retry message when the exception carries none.
                                ToastHelper.show(result.exception.message ?: "提交失败，请重试")
                            }

                            is NetworkResult.Loading -> Unit
                        }
                    }
            }
        }
    }

    private fun initImageList() {
        // maxCount 9 matches the limit enforced in pickImages.
        uploadedImageAdapter = UploadedImageAdapter(
            maxCount = 9,
            onDelete = { index ->
                uploadedUrls.removeAt(index)
                uploadedImageAdapter.removeItem(index)
                refreshImageVisibility()

                uploadedUrlsText = uploadedUrls.joinToString(",") // 可实时更新字段
            },
            onAddClick = {
                requestImagePermission()
            }

        )

        // Five thumbnails per row.
        binding.uploadedImages.layoutManager = GridLayoutManager(this, 5)
        binding.uploadedImages.adapter = uploadedImageAdapter
        // No URLs exist yet, so this first call hides the grid and shows the attachment container.
        refreshImageVisibility()
    }

    private fun showOrderDialog() {
        val dialog = OrderListDialog.create()
        // The chosen order id replaces the placeholder, which lets the order check on submit pass.
        dialog.setOnOrderSelectedListener { orderId ->
            setOrderId(orderId)
        }
        dialog.show(supportFragmentManager, "order_list_dialog")
    }

    private fun requestImagePermission() {
        PermissionUtils.requestPermissionPair(
            this,
            onGranted = { pickImages() },
            onDenied = null
        )
    }

    private fun refreshImageVisibility() {
        // The grid and the attachment container toggle opposite each other. Once any image exists,
        // further picks come through the adapter's onAddClick.
        binding.uploadedImages.visibility = if (uploadedUrls.isNotEmpty()) View.VISIBLE else View.GONE
        binding.attachmentContainer.visibility =
            if (uploadedUrls.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun uploadFile(file: String) {
        // Each file gets its own coroutine on IO, so uploads may overlap and finish in any order.
        // Every UI change inside collect is wrapped in runOnMainThread.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.uploadFile(file).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        runOnMainThread {
                            val data = result.data
                            val path = data.fileUrl
                            // An empty fileUrl adds nothing to the list, but the loader is still
                            // hidden and the success toast still shows.
                            if (path.isNotEmpty()) {
                                uploadedUrls.add(path)
                                uploadedImageAdapter.addImage(path)
                                refreshImageVisibility()
                                uploadedUrlsText = uploadedUrls.joinToString(",")
                            }
                            showLoading(false)
                            ToastHelper.show("上传成功")
                        }
                    }

                    is NetworkResult.Error -> {
                        runOnMainThread {
                            showLoading(false)
                            handleError(result.exception)
                        }
                    }

                    is NetworkResult.Loading -> {
                        runOnMainThread {
                            showLoading(true)
                            ToastHelper.show("上传中")
                        }
                    }
                }

            }
        }
    }




    override fun initImmersionBar() {
        // 根据当前主题动态设置状态栏图标颜色

        val isDarkTheme = ThemeManager.isNightModeActive()

        // The keyboard starts hidden and pans the window instead of resizing it, matching
        // keyboardMode below.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        ImmersionBar.with(this)
            .statusBarColor(R.color.title_bg)
            .navigationBarColor(R.color.layout_bg)
            .statusBarDarkFont(!isDarkTheme)
            .fitsSystemWindows(false)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()
    }

    override fun onPause() {
        super.onPause()
        // Reports the time elapsed since the latest onResume.
        AnalyticsTracker.trackShopProductCsPageLeave(this, resumeTimeMillis)
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        AnalyticsTracker.trackShopProductCsPageShow(this)
    }

    /**
     * Turns picker paths into absolute file paths. Any exception returns the input unchanged.
     */
    private fun resolveFilePath(filePath: String): String {

        return try {
            when {
                filePath.startsWith("/") -> {
                    // 已经是绝对路径
                    filePath
                }
                filePath.startsWith("file://") -> {
                    // 处理file:// URI
                    Uri.parse(filePath).path ?: filePath
                }
                filePath.startsWith("content://") -> {
                    // 处理content:// URI
                    getPathFromContentUri(filePath) ?: filePath
                }
                else -> {
                    // 可能是相对路径，尝试解析
                    val storageDir = Environment.getExternalStorageDirectory()
                    // A relative path is joined onto the external storage root, so
                    // "Pictures/a.jpg" becomes "<root>/Pictures/a.jpg".
                    if (storageDir != null) File(storageDir, filePath).absolutePath else filePath
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            filePath
        }
    }

    private fun getPathFromContentUri(uriString: String): String? {
        return try {
            val uri = Uri.parse(uriString)
            // Queries only the DATA column and reads only the first row. A null cursor makes the
            // whole call return null.
            val cursor: Cursor? = contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                null
            )
            // use closes the cursor whether a row is found or not.
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex =
                        it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    it.getString(columnIndex)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }




    /**
     * Public entry that the order dialog callback uses to show the selected id.
     */
    fun setOrderId(orderId: String) {
        binding.orderLayout.text = orderId
    }

    private fun pickImages() {
        // Remaining slots come from completed uploads, so 7 URLs leave 2 selectable. Zero or fewer
        // stops before the picker opens.
        val remain = 9 - uploadedUrls.size
        if (remain <= 0) {
            ToastHelper.show("已达到最大图片数量")
            return
        }

        val selectionConfig = PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageLoader.getInstance())
            .setMaxSelectNum(remain)
            .isDisplayCamera(true)
            .isGif(false)
            .isPageStrategy(true)
            .setCompressEngine(ImageCompressor.compressor)
            .setSelectedData(arrayListOf())
        selectionConfig.launch(this, object :  OnResultCallbackListener<LocalMedia> {
            override fun onResult(list: ArrayList<LocalMedia>?) {
                if (!list.isNullOrEmpty()) {
                    // 清空之前的选择
                    selectedFilePaths.clear()

                    // 添加新选择的图片路径
                    list.forEach { media ->
                        val filePath = when {
                            // Precedence is the compressed path, then the cropped path, then the
                            // original path. Each is used only when its flag is set and its path
                            // is non-empty.
                            media.isCompressed &&       // 是否开启了压缩
                                    !media.compressPath.isNullOrEmpty() -> {
                                media.compressPath        // 使用压缩后的路径
                            }

                            media.isCut &&           // 是否裁剪了
                                    !media.cutPath.isNullOrEmpty() -> {
                                media.cutPath           // 使用裁剪后的路径
                            }

                            else -> {
                                // 使用原始路径
                                media.path
                            }
                        }
                        // A null path is skipped, so the count shown next can be smaller than the
                        // picker's list.
                        filePath?.let { selectedFilePaths.add(it) }
                    }

                    ToastHelper.show("已选择${selectedFilePaths.size}个文件")

                    // Each path is resolved and then uploaded in its own call.
                    selectedFilePaths.forEach { file ->
                        uploadFile(resolveFilePath(file))
                    }
                }
            }

            override fun onCancel() {
                ToastHelper.show("已取消选择")
            }
        })
    }

    private fun initIssueTypes() {
        // The adapter callback is the only writer of selectedIssue after initialization.
        issueAdapter = IssueTypeAdapter(issueTypes) { selected ->
            selectedIssue = selected
        }

        binding.issueTypes.apply {
            layoutManager = LinearLayoutManager(this@CustomerServiceActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = issueAdapter
        }

        // Highlights the preselected type so the list matches selectedIssue from the start.
        issueAdapter.selectItem(selectedIssue ?: issueTypes.first())
    }

}
