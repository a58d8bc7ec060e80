/*
 * Implements a vertical input bar for requesting image generation: a prompt field, a five-column
 * grid of up to 9 reference images, a parameter summary that opens a selection dialog, and a send
 * button whose color shows whether a request may be sent. The host must call setActivityOrFragment
 * before any tap that needs the activity; that call also starts the star-balance collection that
 * feeds starBalance. Picked images join selectedImages at once and are uploaded on Dispatchers.IO,
 * while uploadImageUrls holds the URLs that are actually sent. Sending runs checkCanSubmit and
 * then hands URLs, text and params to onSendClickListener; in DISABLED state taps go to
 * onRootClick instead.
 */
package com.melvadex.syrotro.biz.ai.component

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.login.LoginHelper
import com.melvadex.syrotro.base.launch
import com.melvadex.syrotro.biz.ai.AIBitmapCreationFragment
import com.melvadex.syrotro.biz.ai.adapter.BitmapImageAdapter
import com.melvadex.syrotro.biz.ai.data.BitmapParams
import com.melvadex.syrotro.biz.ai.star.StarViewModel
import com.melvadex.syrotro.databinding.ViewAiBitmapInputBinding
import com.melvadex.syrotro.network.NetworkManager
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.parseColor
import com.syrotro.utils.roundRect
import com.syrotro.utils.setShapeBackground
import app.analytics.ToastHelper
import app.media.GlideImageLoader
import app.media.ImageCompressor
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.melvadex.syrotro.base.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class AIBitmapInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 使用 ViewBinding
    private var binding: ViewAiBitmapInputBinding? = null

    /**
     * Obtained from the activity's ViewModelProvider, so every view attached to the same activity
     * shares one instance.
     */
    lateinit var starViewModel: StarViewModel
    /**
     * Lateinit: the picker, the parameter dialog, the login prompt and the star observer all read
     * it, so any of these before setActivityOrFragment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity

    // 添加 setter 方法
    fun setActivityOrFragment(act: FragmentActivity) {
        activity = act
        starViewModel = ViewModelProvider(activity).get(StarViewModel::class.java)
        starViewModel.init(activity)
        observeStarInfo()
    }

    // 参数数据
    private var bitmapParams = BitmapParams("3:4", "2K", 1)
    /**
     * Stays 0 until starInfo emits a non-null value, so until then any positive counter fails the
     * balance check.
     */
    private var starBalance = 0

    // 图片相关
    private val selectedImages = mutableListOf<String>()

    /**
     * Kept index-aligned with selectedImages where possible; delete removes the same position from
     * both, but only if that index exists here.
     */
    val uploadImageUrls = mutableListOf<String>()

    private lateinit var imageAdapter: BitmapImageAdapter

    // 回调
    var onSendClickListener: ((List<String>, String, BitmapParams) -> Unit)? = null

    var onRootClick: (() -> Unit)? = null

    // 输入状态
    enum class InputState {
        DISABLED,   // 禁用状态
        ENABLED     // 可编辑状态
    }

    /**
     * The setter re-wires click handling through applyInputState; the initial value does not
     * trigger the setter, which is why initView applies it explicitly.
     */
    var state: InputState = InputState.ENABLED
        set(value) {
            field = value
            applyInputState(value)
        }

    private fun initView() {
        // 使用 ViewBinding 加载布局
        binding = ViewAiBitmapInputBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        setupImageRecyclerView()
        setupInputField()
        setupOptions()
        setupSendButton()
        applyBackgrounds()

        // Applies the initial ENABLED state once binding exists; applyInputState returns early
        // while binding is null.
        applyInputState(state)

        // At construction initImgUrls is still empty, so this adds nothing; real URLs arrive later
        // through the initImgUrls setter.
        addInitialImages()
    }

    fun getEditText(): EditText? {
        return binding?.etInput
    }

    // 添加公共方法
    fun setCounterIcon(resId: Int) {
        binding?.ivCounterIcon?.setImageResource(resId)
    }

    fun setCounterValue(value: Int) {
        binding?.tvCounter?.text = value.toString()
    }

    private fun setupImageRecyclerView() {
        // 使用 RecyclerView
        imageAdapter = BitmapImageAdapter(
            onImageClick = {
                if (state == InputState.ENABLED) {
                    // The image grid's click opens the gallery only when editable; otherwise the
                    // host decides what a tap means.
                    pickImages()
                } else {
                    onRootClick?.invoke()
                }
            },
            onDelete = { pos ->
                if (pos in selectedImages.indices) {
                    // Removing by position keeps later items shifting down in both lists, e.g.
                    // deleting index 1 of [a,b,c] leaves [a,c].
                    selectedImages.removeAt(pos)
                    if (pos < uploadImageUrls.size) {
                        uploadImageUrls.removeAt(pos)
                    }
                    submitImages()
                }
            }
        )

        binding?.rvImages?.apply {
            // Five columns, so the 9-image maximum fills one full row and four cells of a second.
            layoutManager = GridLayoutManager(context, 5)
            adapter = imageAdapter
            // The anonymous decoration overrides nothing, so it adds zero item offsets.
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
            submitImages()
        }
    }

    /**
     * 同步选中图片到ViewHolder
     */
    private fun submitImages() {
        // Passes the live selectedImages list, then re-evaluates the send button colour after each
        // change.
        imageAdapter.submitList(selectedImages)
        updateSubmitButton()
    }

    // 添加初始化图片列表的方法
    var initImgUrls: List<String> = emptyList()
        set(value) {
            field = value
            // Appends rather than replaces, so assigning the same URLs again adds them again,
            // still capped at 9 total.
            addInitialImages()
        }

    init {
        this.orientation = VERTICAL
        initView()
    }

    private fun addInitialImages() {
        if (initImgUrls.isNotEmpty()) {
            for (url in initImgUrls) {
                // Empty URLs are skipped and the 9-image cap is checked per URL, so with 7 already
                // selected only the first 2 non-empty URLs are added.
                if (url.isNotEmpty() && selectedImages.size < 9) {
                    selectedImages.add(url)
                    uploadImageUrls.add(url)
                }
            }
            submitImages()
        }
    }

    private fun setupInputField() {
        binding?.etInput?.apply {
            hint = "描述想要生成的画面，例：浩瀚的银河中一艘宇宙飞船驶过"

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Recolours the send button on every edit; checkCanSubmit(false) shows no
                    // toast.
                    updateSubmitButton(false)
                }
            })

            // Handles taps on the field while DISABLED; applyInputState(ENABLED) later clears this
            // listener.
            setOnClickListener {
                if (state == InputState.DISABLED) {
                    onRootClick?.invoke()
                }
            }
        }
    }

    private fun setupOptions() {

    }

    private fun applyBackgrounds() {
        // llLeftOptions 添加点击事件
        binding?.llLeftOptions?.apply {
            setOnClickListener {
                if (state == InputState.ENABLED) {
                    // 收起键盘
                    ContextCompat.getSystemService(
                        activity,
                        InputMethodManager::class.java
                    )?.hideSoftInputFromWindow(binding?.etInput?.windowToken, 0)

                    // Hides the keyboard first so the dialog is not covered, then opens it with
                    // the current params and imageSettings.
                    val dialog = AIBitmapParamSelectionDialog.newInstance(bitmapParams, imageSettings)
                    dialog.setOnParamsSelected { params ->
                        onParamsSelected(params)
                    }
                    dialog.show(activity.supportFragmentManager, "bitmap_param_dialog")
                } else {
                    onRootClick?.invoke()
                }
            }
        }

        binding?.llLeftOptions?.setShapeBackground(roundRect(12).solid(parseColor("#E7EAEC")))

        // 输入区域背景
        binding?.rootLayout?.setShapeBackground(roundRect(12).solid(parseColor("#F3F5F6")))
    }

    private fun observeStarInfo() {
        activity.lifecycleScope.launch {
            // The starInfo collection below only starts after this flow completes.
            starViewModel.fetchStarInfo().collect { }
            // Each emission refreshes starBalance and recolours the send button.
            starViewModel.starInfo.collect { starInfo ->
                // 更新状态
                starInfo?.let {
                    // The balance is totalAmt; a balance of 0 fails the cost check
                    // for any positive counter.
                    starBalance = it.totalAmt
                }
                updateSubmitButton()
            }
        }
    }

    private fun pickImages() {

        // Limits the picker to the free slots, e.g. 6 selected gives a maximum of 3.
        val remaining = 9 - selectedImages.size
        if (remaining <= 0) {
            return ToastHelper.show("最多选择9张图片")
        }

        val pictureSelectionConfig = PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageLoader.getInstance()) ///ImageLoader
            .setMaxSelectNum(remaining)
            .isDisplayCamera(true)
            .isGif(false)
            .setCompressEngine(ImageCompressor.compressor)
            .isMaxSelectEnabledMask(true)
        pictureSelectionConfig.launch(activity, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                result?.forEach {
                    // Prefers a non-empty crop path, then a non-empty compressed path, and
                    // otherwise falls back to availablePath.
                    val path = when {
                        it.isCut && !it.cutPath.isNullOrEmpty() -> it.cutPath
                        it.isCompressed -> if (!it.compressPath.isNullOrEmpty()) it.compressPath else it.availablePath
                        else -> it.availablePath
                    }
                    // The cap is rechecked per item, and each accepted path is shown immediately
                    // and uploaded separately.
                    if (path!!.isNotEmpty() && selectedImages.size < 9) {
                        selectedImages.add(path)
                        submitImages()
                        uploadImage(path)
                    }
                }
            }

            override fun onCancel() {}
        })
    }

    private fun uploadImage(filePath: String) {
        // The try covers only obtaining the repository and launching; the upload itself runs later
        // on Dispatchers.IO in the activity's lifecycle scope.
        try {
            val networkManager = NetworkManager.getInstance(context)
            val repository = networkManager.repository

            activity.lifecycleScope.launch(Dispatchers.IO) {
                uploadImageTask(repository, filePath, this@AIBitmapInputView)
            }
        } catch (e: Exception) {
            ToastHelper.show("无法上传图片：${e.message}")
        }
    }

    private fun setupSendButton() {

        // Re-run by applyInputState(ENABLED), restoring this listener after DISABLED replaced it.
        binding?.llRightCounter?.setOnClickListener {
            if (state == InputState.ENABLED) {
                submit()
            } else {
                onRootClick?.invoke()
            }
        }
    }

    private fun checkCanSubmit(tip: Boolean): Boolean {
        // Checks run in a fixed order and stop at the first failure: login flag, balance, empty
        // prompt, length above 1500.
        val kv = MMKV.defaultMMKV()
        if (!kv.getBoolean(PrefKeys.loginKey(), false)) {
            if (tip) {
                ToastHelper.show("请先登录")
                LoginHelper.showLogin(activity)
            }
            return false
        }
        // Compares the balance with the number shown in tvCounter, e.g. balance 2 and counter "4"
        // fails; the text is parsed with toInt, so it must hold an integer.
        if (starBalance < binding?.tvCounter?.text.toString().toInt()) {
            if (tip) {
                ToastHelper.show("星币不足")
            }
            return false
        }
        if (getInputText().isEmpty()) {
            if (tip) {
                ToastHelper.show("请输入描述")
            }
            return false
        }
        if (getInputText().length > 1500) {
            if (tip) {
                ToastHelper.show("最多只支持1500字")
            }
            return false
        }
        return true
    }

    internal fun updateSubmitButton(tip: Boolean = false) {
        // Always checks silently; full blue means sendable, while the "#80" prefix gives the same
        // blue at half alpha.
        if (checkCanSubmit(false)) {
            binding?.llRightCounter?.setShapeBackground(roundRect(33).solid(parseColor("#1E92FF")))
        } else {
            binding?.llRightCounter?.setShapeBackground(roundRect(33).solid(parseColor("#801E92FF")))
        }
    }

    fun getInputText(): String {
        return binding?.etInput?.text?.toString() ?: ""
    }

    fun setInputText(text: String) {
        binding?.etInput?.setText(text)
    }

    fun getImageUrls(): List<String> {
        // Both getters return copies made by toList, so callers cannot change the view's lists.
        return uploadImageUrls.toList()
    }

    fun getSelectedImages(): List<String> {
        return selectedImages.toList()
    }

    fun getBitmapParams(): BitmapParams {
        return bitmapParams
    }

    var imageSettings: AIBitmapCreationFragment.ImageSettings? = null

    fun applyImageSettings(settings: AIBitmapCreationFragment.ImageSettings?) {
        imageSettings = settings

        // Resets count to 1 and falls back to "2K" and "1:1" when settings or their fields are
        // null; the counter text is not updated here.
        bitmapParams = BitmapParams(
            imageSettings?.defaultResolution ?: "2K",
            imageSettings?.defaultRatio ?: "1:1",
            1
        )

        // The three labels show ratio, clarity and count; setBitmapParams and onParamsSelected
        // update them the same way.
        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option1)?.text = "图片" + bitmapParams.ratio

        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option2)?.text = bitmapParams.clarity.toString()

        // 数量
        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option3)?.text = "${bitmapParams.count}张"
    }

    fun setBitmapParams(bitmapParams: BitmapParams) {
        this.bitmapParams = bitmapParams

        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option1)?.text = "图片" + bitmapParams.ratio

        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option2)?.text = bitmapParams.clarity.toString()

        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option3)?.text = "${bitmapParams.count}张"

        // A null count shows as 1, which is also the cost that checkCanSubmit compares with the
        // balance.
        setCounterValue(bitmapParams.count ?: 1)
    }

    private fun submit() {
        if (checkCanSubmit(true)) {
            // Passes the live uploadImageUrls list itself, not a copy.
            onSendClickListener?.invoke(uploadImageUrls, getInputText(), bitmapParams)
        }
    }

    /**
     * 底部参数弹窗的选择结果回调
     */
    private fun onParamsSelected(params: BitmapParams) {
        // Receives the dialog's choice, updating the params, the labels and the counter.
        bitmapParams = params

        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option1)?.text = "图片" + params.ratio

        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option2)?.text = params.clarity.toString()

        binding?.llLeftOptions?.findViewById<TextView>(R.id.tv_option3)?.text = "${params.count}张"

        setCounterValue(params.count ?: 1)
    }

    private fun applyInputState(state: InputState) {
        // 确保 binding 已初始化
        val binding = binding ?: return
        when (state) {
            InputState.DISABLED -> {
                // 禁用状态 - 所有元素都设置点击触发 onRootClick
                binding.etInput.setOnClickListener { onRootClick?.invoke() }
                // Stops the field taking focus on touch, so a tap reaches the click listener
                // instead of opening the keyboard.
                binding.etInput.setFocusableInTouchMode(false)

                binding.tvOption1.setOnClickListener { onRootClick?.invoke() }
                binding.tvOption2.setOnClickListener { onRootClick?.invoke() }
                binding.tvOption3.setOnClickListener { onRootClick?.invoke() }

                binding.llRightCounter.setOnClickListener { onRootClick?.invoke() }
                binding.rvImages.setOnClickListener { onRootClick?.invoke() }

                binding.rootLayout.setOnClickListener { onRootClick?.invoke() }
            }
            InputState.ENABLED -> {
                // 可编辑状态 - 容器裸奔
                binding.rootLayout.setOnClickListener(null)
                binding.etInput.setOnClickListener(null)
                binding.etInput.setFocusableInTouchMode(true)
                setupSendButton()
            }
        }
    }
}
