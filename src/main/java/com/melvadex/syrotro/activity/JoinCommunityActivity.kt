/*
 * Shows a community-join screen built from a JoinCommunity passed in the Intent: it fills in the
 * title and description and turns the qrcode string into a QR bitmap in the background. initData
 * must run first because it sets joinCommunity, which every later step reads. The QR code is
 * encoded with ZXing on the IO dispatcher and then shown on the main thread. Saving renders the
 * whole content layout, not just the QR image, onto a white bitmap and writes it out through
 * ImageSaver on IO. The result is then reported with a toast.
 */
package com.melvadex.syrotro.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.data.JoinCommunity
import com.melvadex.syrotro.databinding.ActivityJoinCommunityBinding
import com.melvadex.syrotro.window.ImageSaver
import app.analytics.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.syrotro.utils.LogUtils

/**
 * 加群activity，生成二维码，用户可将内容保存为图片到相册
 */
class JoinCommunityActivity: BaseActivity<ActivityJoinCommunityBinding>() {
    /**
     * Assigned only in initData. Any read before that, or after the early return when the extra is
     * missing, throws UninitializedPropertyAccessException.
     */
    lateinit var joinCommunity: JoinCommunity

    /**
     * 初始化数据
     */
    override fun initData() {
        // 从Intent获取数据
        joinCommunity = intent.getParcelableExtra<JoinCommunity>("join_community") ?: run{
            // A missing or null extra ends the activity here, and the return skips populateViews
            // and loadQRCodeImage, so neither runs without data.
            ToastHelper.show("配置数据异常")
            finish()
            return
        }
        // 设置基本信息
        populateViews()
        // 加载二维码图片
        loadQRCodeImage()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()

        // fitsSystemWindows(false) lets content draw under the transparent status bar. The
        // listener installed right after adds the status-bar height back to the title bar only.
        ImmersionBar.with(this, false)
            .transparentBar()
            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .fitsSystemWindows(false)      // 不让系统自动处理 insets
            .init()
        setupInsetsListener()
    }

    fun setupInsetsListener() {
        // The original padding is captured once so repeated inset dispatches don't stack. For
        // example, with an original top of 8 px and a 24 px status bar, every pass sets 32 px
        // rather than 32, 56, and so on.
        val originPaddingTop = binding.titleBar.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(binding.titleBar) { v, insets ->
            val status = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.updatePadding(top = originPaddingTop + status)
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
    }

    /**
     * 填充View
     */
    fun populateViews() {
        // 设置标题
        binding.titleText.text = joinCommunity.title

        // 设置描述
        binding.hintText.text = joinCommunity.desc

        // 设置点击事件
        binding.titleBar.setNavigationOnClickListener { view ->
            // 关闭当前Activity
            finish()
        }

        binding.saveButton.setOnClickListener { view ->
            // 保存二维码逻辑
            saveQRCode()
        }
    }

    /**
     * 加载二维码图片
     */
    fun loadQRCodeImage() {
        val qrcodeUrl = joinCommunity.qrcode

        // An empty qrcode string closes the screen instead of encoding an empty QR code.
        if (qrcodeUrl.isEmpty()) {
           ToastHelper.show("二维码内容为空")
            finish()
            return
        }

        // 使用协程在IO线程中生成二维码
        lifecycleScope.launch(Dispatchers.IO) {
            // Encoding and the per-pixel loop run off the main thread. Only setImageBitmap and the
            // toasts go back to Main.
            val qrcodeBitmap = createQRCode(qrcodeUrl, 226)

            withContext(Dispatchers.Main) {
                if (qrcodeBitmap != null) {
                    binding.qrCodeImage.setImageBitmap(qrcodeBitmap)
                } else {
                    ToastHelper.show("二维码生成失败")
                }
            }
        }
    }

    /**
     * 保存二维码到相册
     */
    fun saveQRCode() {
        // 将整个contentLayout转换为Bitmap并保存到相册
        binding.contentLayout.post {
            // Running inside post queues this behind pending layout work on the main thread, so
            // the view usually has its real size by then.
            val bitmap = viewToBitmap(binding.contentLayout)
            if (bitmap != null) {
                saveBitmapToGallery(bitmap)
            } else {
                ToastHelper.show("生成图片失败")
            }
        }
    }

    /**
     * 将View转换为Bitmap
     */
    fun viewToBitmap(view: View): Bitmap? {
        try {
            // 确保View已经完成测量和布局
            if (view.width <= 0 || view.height <= 0) {
                // 如果View尺寸为0，需要强制测量和布局
                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    resources.displayMetrics.widthPixels - 64,
                    View.MeasureSpec.AT_MOST
                )
                // Width is capped at the screen width minus 64 px (1080 gives at most 1016), and
                // height is unconstrained so the content can take its natural height.
                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
                view.measure(widthSpec, heightSpec)
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }

            // Uses the laid-out size when present, or else the size from the forced measure above.
            // Zero in both cases gives null.
            val width = if (view.width > 0) view.width else view.measuredWidth
            val height = if (view.height > 0) view.height else view.measuredHeight

            if (width <= 0 || height <= 0) return null

            // The bitmap is filled white before drawing, so transparent areas of the layout become
            // white in the saved image.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // 设置背景色为白色
            bitmap.eraseColor(Color.WHITE)

            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 将Bitmap保存到相册
     */
    fun saveBitmapToGallery(bitmap: Bitmap) {
        // 在IO线程中进行文件操作
        lifecycleScope.launch(Dispatchers.IO) {
            // saveAsPng returns a Boolean, and false leads to the permission toast below.
            val success = ImageSaver.saveAsPng(this@JoinCommunityActivity,bitmap)
            withContext(Dispatchers.Main) {
                if (success) {
                    // The success toast is shown 100 ms later through the root view's handler.
                    LogUtils.log(binding.root.postDelayed({
                        ToastHelper.show("图片已保存")
                    }, 100))
                }  else {
                    ToastHelper.show("保存失败，请检查权限")
                }
            }
        }
    }


    /**
     * 根据内容生成二维码Bitmap
     * @param content 二维码内容
     * @param size 二维码尺寸（宽高相同）
     * @return 生成的二维码Bitmap，生成失败返回null
     */
    fun createQRCode(content: String, size: Int): Bitmap? {
        try {
            // 设置二维码生成的提示信息
            val hints = HashMap<EncodeHintType, Any>().apply {
                put(EncodeHintType.CHARACTER_SET, "UTF-8") // 设置字符编码
                put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H) // 设置纠错等级
                // A margin of 0 means the result has no quiet zone around the modules.
                put(EncodeHintType.MARGIN, 0)  // 设置边距为0
            }

            // 创建QRCodeWriter实例
            val qrCodeWriter = QRCodeWriter()

            // 生成二维码编码矩阵
            val bitMatrix: BitMatrix = qrCodeWriter.encode(
                content,
                BarcodeFormat.QR_CODE,
                size,
                size,
                hints
            )

            // 将编码矩阵转换为Bitmap
            val width = bitMatrix.width
            // The matrix size is used instead of size because ZXing can return a matrix larger
            // than requested when the code needs more modules. It is never smaller.
            val height = bitMatrix.height
            // RGB_565 has no alpha channel, which is enough for a two-color image.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            // 遍历矩阵，设置每个像素的颜色
            for (x in 0 until width) {
                // Set modules take the c_text_1 color and unset ones take c_bg_1. Both come from
                // resources, so the QR colors follow the app's color resources rather than fixed
                // black and white.
                for (y in 0 until height) {
                    // 根据编码矩阵设置像素颜色
                    bitmap.setPixel(
                        x,
                        y,
                        if (bitMatrix.get(x, y)) ResourcesCompat.getColor(resources, R.color.c_text_1, null) else ResourcesCompat.getColor(resources, R.color.c_bg_1, null)
                    )
                }
            }

            return bitmap

        } catch (e: Exception) {
            // 处理二维码生成异常
            e.printStackTrace()
            return null
        }
    }

    override fun initBinding(): ActivityJoinCommunityBinding = ActivityJoinCommunityBinding.inflate(layoutInflater)

    companion object
}
