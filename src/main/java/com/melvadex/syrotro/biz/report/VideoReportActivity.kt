/*
 * Drives a multi-step video report screen whose current step is held in reportStep. Only the show*
 * methods set it, and proceed, goBack and updateNextButton branch on it. In step 1, report types
 * loaded through the view model are listed as radio buttons. A type with sub-options leads to step
 * 3, a form with a reason picked in another activity, a typed description and up to four images. A
 * type without sub-options is submitted at once. A successful submit switches to step 4, whose
 * button closes the page; no branch handles step 2.
 */
package com.melvadex.syrotro.biz.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.base.launch
import com.melvadex.syrotro.biz.video.adapter.CommentSelectedImageAdapter
import com.melvadex.syrotro.data.video.ReportType
import com.melvadex.syrotro.databinding.ActivityVideoReportBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.VideoReportViewModel
import app.analytics.ToastHelper
import app.media.GlideImageLoader
import app.media.ImageCompressor
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.melvadex.syrotro.base.launch
import kotlinx.coroutines.launch
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class VideoReportActivity : BaseActivity<ActivityVideoReportBinding>() {
    override fun initBinding(): ActivityVideoReportBinding =
        ActivityVideoReportBinding.inflate(layoutInflater)

    companion object {
        // The id travels as the video_id extra, and initData closes the screen when that extra is
        // missing or empty.
        fun start(context: Context, videoId: String) {
            val intent = Intent(context, VideoReportActivity::class.java)
            intent.putExtra("video_id", videoId)
            context.startActivity(intent)
        }
    }

    //视频id
    var videoId: String = ""
    /**
     * Reason id returned by the reason picker; 0 means none is chosen, which blocks the step-3
     * submit and is sent as a null problemId.
     */
    var reasonCode: Long = 0
    lateinit var imageAdapter: CommentSelectedImageAdapter

    //当前所在步骤 1.选大类 3.填写举报详情 4.展示提交结果
    var reportStep = 1

    private val viewModel: VideoReportViewModel by lazy { createViewModel() }
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. On RESULT_OK with data, it stores the reason id and label, shows the
     * label in normal text color and re-checks the button; a cancelled result leaves the previous
     * choice as it was.
     */
    private val reasonLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                reasonCode = data.getLongExtra(
                    "reason_code",
                    0
                )
                reasonText =
                    data.getStringExtra("reason_text")
                        ?: ""
                binding.tvSelectedReason.text = reasonText
                binding.tvSelectedReason.setTextColor(getColor(R.color.text_color))
                updateNextButton()
            }
        }
    }
    var reasonText: String = ""
    val selectedImages: MutableList<String> = ArrayList()
    val maxImageCount: Int = 4
    /**
     * Id of the type checked in step 1, 0 when none; it is matched against ReportType.id and
     * passed to the reason picker.
     */
    var typeId: Long = 0

    /**
     * Filled by ReportTypesCollector before it calls showReportTypes; the radio group is rebuilt
     * from this list.
     */
    var reportTypes: MutableList<ReportType> = ArrayList()

    /**
     * The adapter and listeners are set up before loadReportTypes, whose result redraws the
     * options or finishes the activity on failure.
     */
    override fun initData() {
        videoId = intent.getStringExtra("video_id") ?: ""

        if (videoId.isEmpty()) {
            ToastHelper.show("参数错误")
            finish()
            return
        }

        initImageList()
        setupListeners()

        loadReportTypes()

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent)
            .navigationBarColor(R.color.layout_bg).statusBarDarkFont(!ThemeManager.isNightModeActive())
            .fitsSystemWindows(false).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init()
    }

    private fun initImageList() {
        binding.tvTitle.text = "视频举报"
        // The remove callback hands back the item position so onImageRemoved can drop the matching
        // path.
        imageAdapter = CommentSelectedImageAdapter(72) { index -> onImageRemoved(index) }
        binding.rvImages.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvImages.adapter = imageAdapter

    }

    private fun setupListeners() {
        binding.ivBack.setOnClickListener { onBackClick() }
        binding.rgOptions.setOnCheckedChangeListener { _, checkedId -> onReportTypeChecked(checkedId) }
        binding.etReportDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current length over 200, e.g. 37 typed characters shows
                // 37/200; each change also re-checks whether step 3 may be submitted.
                binding.tvDescCharCount.text = "${s?.length ?: 0}/200"
                updateNextButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.rlReasonTrigger.setOnClickListener { onReasonClick() }

        binding.vAddImage.setOnClickListener { onAddImageClick() }

        binding.btnSubmit.setOnClickListener { onNextClick() }
    }

    /**
     * 返回：详情表单回到类型列表，其余步骤关闭页面
     */
    private fun goBack() {
        // Step 3 returns to the type list after clearing the reason code, description and images;
        // steps 1 and 4 close the screen, and any other value does nothing.
        when (reportStep) {
            1 -> finish()
            3 -> {
                reasonCode = 0
                binding.etReportDesc.text.clear()
                selectedImages.clear()
                showReportTypes()
            }

            4 -> finish()
        }
    }

    /**
     * step1:校验所选类型，有子选项则进入详情表单，否则直接提交
     * step3:校验举报原因和描述后提交
     * step4:关闭页面
     */
    private fun proceed() {
        when (reportStep) {
            1 -> {
                // typeId 0 matches no loaded type, so having nothing checked leads to the prompt
                // toast.
                val options = reportTypes.find { it.id == typeId }
                if (options == null) {
                    ToastHelper.show("请选择举报类型")
                    return
                } else if (options.hasSubOptions) {
                    showReasonForm()
                } else {
                    // Types without sub-options skip the form; submitReport then sends whatever
                    // description and images exist, each as null when empty.
                    submitReport()
                }
            }

            3 -> {
                // Mirrors the step-3 condition in updateNextButton, with a toast naming the
                // missing field.
                if (reasonCode == 0L) {
                    ToastHelper.show("请选择举报原因")
                    return
                }
                val desc = binding.etReportDesc.text.toString().trim()
                if (desc.isEmpty()) {
                    ToastHelper.show("请填写举报描述")
                    return
                }
                submitReport()
            }

            //步骤4直接返回
            4 -> {
                finish()
            }
        }
    }

    private fun onBackClick() {
        goBack()
    }

    private fun onReportTypeChecked(checkedId: Int) {
        //仅在选择类型步骤记录所选类型
        if (reportStep == 1) {
            // Radio buttons carry the type id as a string tag, so the checked view's tag is
            // compared to each id's string form; no match or no view leaves typeId at 0, which
            // keeps the button disabled.
            typeId = (reportTypes.find {
                it.id.toString() == binding.root.findViewById<RadioButton>(checkedId)?.tag
            })?.id ?: 0
        }
        updateNextButton()
    }

    private fun onImageRemoved(index: Int) {
        // Out-of-range positions are ignored, e.g. index 4 with 4 images does nothing.
        if (index >= 0 && index < selectedImages.size) {
            selectedImages.removeAt(index)
            refreshImages()
        }
    }

    private fun onReasonClick() {
        // The reason picker needs a type id, so it is not opened until one is set.
        if (typeId == 0L) {
            ToastHelper.show("请先选择举报类型")
            return
        }
        val intent = Intent(this, SelectReasonActivity::class.java).apply {
            putExtra("type_id", typeId)
        }
        reasonLauncher.launch(intent)
    }

    private fun onAddImageClick() {
        // Only the free slots are offered, e.g. 1 chosen image gives remaining 3 and a picker cap
        // of 3.
        val remaining = maxImageCount - selectedImages.size
        if (remaining <= 0) {
            ToastHelper.show("最多选择${maxImageCount}张图片")
            return
        }
        openImagePicker(remaining)
    }

    private fun onNextClick() {
        proceed()
    }

    //展示举报结果
    fun showReportResult() {
        // Step 4 keeps the button enabled with a done label, so the next tap goes through proceed
        // and closes the page.
        reportStep = 4
        binding.llReportForm.visibility = View.GONE
        binding.llReportResult.reportResultLayout.visibility = View.VISIBLE
        binding.btnSubmit.text = "完成"
        binding.btnSubmit.isEnabled = true
    }

    //请求接口
    private fun submitReport() {
        // The button stays disabled while the request runs, so a second tap cannot start another
        // report; only an Error re-enables it, and a Success moves to step 4.
        binding.btnSubmit.isEnabled = false
        val reportTypeId = typeId
        // Empty inputs become null: reasonCode 0, a blank description or no images are all sent as
        // absent fields.
        val problemId = if (reasonCode > 0) reasonCode else null
        val reportDesc = binding.etReportDesc.text.toString().trim().takeIf { it.isNotEmpty() }
        // toList passes a snapshot, so later edits to selectedImages do not change what this
        // request sends.
        val images = if (selectedImages.isNotEmpty()) selectedImages.toList() else null
        lifecycleScope.launch {
            viewModel.reportVideo(
                videoId = videoId,
                typeId = reportTypeId,
                problemId = problemId,
                reportDesc = reportDesc,
                images = images
            ).collect { result ->
                when (result) {
                    is NetworkResult.Success<*> -> showReportResult()
                    is NetworkResult.Error -> {
                        binding.btnSubmit.isEnabled = true
                        ToastHelper.show(result.exception.message ?: "提交失败")
                    }
                    else -> {}
                }
            }

        }
    }


    private fun createViewModel(): VideoReportViewModel {
        // The provider returns the same instance across configuration changes, while init(this)
        // runs each time a new activity instance first reads the lazy property.
        val vm = ViewModelProvider(this)[VideoReportViewModel::class.java]
        vm.init(this)
        return vm
    }

    private fun loadReportTypes() {
        lifecycleScope.launch {
            // Each emission goes to ReportTypesCollector, which fills reportTypes and shows the
            // options, or shows a toast and finishes on error.
            viewModel.getReportTypeList().collect(ReportTypesCollector(this@VideoReportActivity))
        }
    }

    fun openImagePicker(maxSelectNum: Int) {
        // The gallery offers images only, with a camera entry and no GIFs; the cap is the
        // remaining slot count, and other items are masked once it is reached.
        val picker = PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageLoader.getInstance()).setMaxSelectNum(maxSelectNum).isDisplayCamera(true).isGif(false)
            .setCompressEngine(ImageCompressor.compressor)
            .isMaxSelectEnabledMask(true)
        picker.launch(this, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                result?.let { medias ->
                    for (media in medias) {
                        // Path priority is the cropped file, then the compressed file, then a
                        // cache copy of the source.
                        val path: String? = when {
                            media.isCut && !media.cutPath.isNullOrEmpty() -> media.cutPath
                            media.isCompressed && !media.compressPath.isNullOrEmpty() -> media.compressPath
                            else -> {
                                // If neither path above is usable, the source URI is copied into a
                                // cache file; if copying throws, the raw availablePath is kept instead.
                                val srcUri = media.availablePath
                                try {
                                    ImageCompressor.copyToCacheFile(
                                        Uri.parse(srcUri),
                                        applicationContext
                                    ).absolutePath
                                } catch (e: Exception) {
                                    null
                                } ?: media.availablePath
                            }
                        }

                        // Paths are appended after any already chosen ones, and the list is
                        // redrawn once after the whole batch.
                        selectedImages.add(path!!)
                    }
                }
                refreshImages()
            }

            override fun onCancel() {
                ToastHelper.show("取消选择")
            }
        })
    }

    //刷新图片显示
    fun refreshImages() {
        // The list view is hidden when empty; otherwise the adapter receives a copy of the current
        // paths.
        if (selectedImages.isEmpty()) {
            binding.rvImages.visibility = View.GONE
        } else {
            binding.rvImages.visibility = View.VISIBLE
            imageAdapter.submitList(selectedImages.toList())

        }
        // Both counters show count over cap, e.g. 4 images gives 4/4 and hides the add tile.
        binding.tvImageCount.text = "${selectedImages.size}/$maxImageCount"
        // 根据数量显示/隐藏加号
        binding.vAddImage.visibility =
            if (selectedImages.size < maxImageCount) View.VISIBLE else View.GONE

        //更新照片数量
        binding.tvPhotoNumber.text = "${selectedImages.size}/$maxImageCount"
    }

    /**
     * 构建举报表单界面
     */
    fun showReasonForm() {
        // Entering step 3 always starts from an empty form, and the button stays disabled until a
        // reason and non-blank text are present.
        reportStep = 3
        binding.llReportForm.visibility = View.VISIBLE
        binding.llReportResult.reportResultLayout.visibility = View.GONE
        val selected = reportTypes.find { it.id == typeId }

        binding.llDetailHeader.visibility = View.VISIBLE
        // The header shows the checked type's name and description, or empty text if that type is
        // not found.
        binding.tvDetailTitle.text = selected?.typeName ?: ""
        binding.tvDetailDesc.text = selected?.typeDesc ?: ""
        binding.llOptionsContainer.visibility = View.GONE
        binding.llDetailInput.visibility = View.VISIBLE

        /**
         * 重置数据
         */
        reasonCode = 0
        reasonText = ""
        binding.tvSelectedReason.text = "必填"
        binding.tvSelectedReason.setTextColor(getColor(R.color.text2_color))

        binding.etReportDesc.text.clear()

        selectedImages.clear()
        refreshImages()

        binding.btnSubmit.text = "下一步"
        binding.btnSubmit.isEnabled = false
    }

    //展示举报的主要选项
    fun showReportTypes() {
        // Rebuilds the radio group from reportTypes, so it serves both after loading and when
        // returning from step 3.
        reportStep = 1
        binding.tvTitle.text = "视频举报"
        binding.llReportForm.visibility = View.VISIBLE
        binding.llReportResult.reportResultLayout.visibility = View.GONE

        binding.llDetailHeader.visibility = View.GONE
        binding.llOptionsContainer.visibility = View.VISIBLE
        binding.llDetailInput.visibility = View.GONE
        binding.btnSubmit.text = "下一步"
        binding.btnSubmit.isEnabled = false
        // Old option views are removed first so repeated calls do not duplicate them.
        binding.rgOptions.removeAllViews()
        // The divider is 0.3dp rounded down but at least 1px, e.g. density 2.0 gives 0.6,
        // truncated to 0, then raised to 1.
        val divider = maxOf(1, dpToPx(.3f))
        reportTypes.forEachIndexed { index, opt ->
            val rb = RadioButton(this).apply {
                id = View.generateViewId()
                text = opt.typeName
                tag = opt.id.toString()
                textSize = 14f

                setTextColor(getColor(R.color.text_black))
                // Bottom padding is dropped when a description follows, since that TextView
                // carries its own bottom padding.
                setPadding(
                    dpToPxInt(16),
                    dpToPxInt(12),
                    dpToPxInt(16),
                    if (opt.typeDesc.isNullOrEmpty()) dpToPxInt(12) else 0
                )
                // The default radio circle is removed, and the selector drawable is placed at the
                // end of the text instead.
                setButtonDrawable(null)
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.radio_button_selector),
                    null
                )
                compoundDrawablePadding = dpToPxInt(12)
                background = null
            }
            val rbLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding.rgOptions.addView(rb, rbLp)

            //如果有typeDesc 则展示
            if (!opt.typeDesc.isNullOrEmpty()) {
                val descTv = TextView(this).apply {
                    text = opt.typeDesc
                    textSize = 12f
                    setTextColor(getColor(R.color.text2_color))
                    setPadding(dpToPxInt(16), 0, dpToPxInt(16), dpToPxInt(14))
                    setLineSpacing(dpToPxInt(2).toFloat(), 1f)
                }
                val tvLp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                binding.rgOptions.addView(descTv, tvLp)
            }

            // Dividers go only between entries, e.g. 3 types give 2 lines and none after the last.
            if (index < reportTypes.size - 1) {
                val line = View(this).apply { setBackgroundColor(getColor(R.color.color_line)) }
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    divider
                )
                binding.rgOptions.addView(line, lp)
            }
        }
    }

    /**
     * 根据当前步骤更新提交按钮是否可用
     */
    fun updateNextButton() {
        // Step 1 needs a matched type, and step 3 needs a reason and a non-blank description; step
        // 4 and any other value enable the button.
        binding.btnSubmit.isEnabled = when (reportStep) {
            //没选择主选项
            1 -> typeId > 0
            3 -> reasonCode > 0 && binding.etReportDesc.text.toString().trim().isNotEmpty()
            else -> {
                true
            }
        }
    }

    private fun dpToPx(dp: Float): Int {
        val density = resources.displayMetrics.density
        // The conversion truncates toward zero, so small values can become 0px.
        return (dp * density).toInt()
    }

    private fun dpToPxInt(dp: Int): Int {
        val density = resources.displayMetrics.density
        // This does the same conversion for whole dp values, e.g. 12dp at density 2.75 is 33px.
        return (dp * density).toInt()
    }
}
