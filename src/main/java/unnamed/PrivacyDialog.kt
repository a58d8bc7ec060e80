/*
 * Shows a consent dialog with numbered privacy terms and asks the user to agree or refuse. The two
 * bracketed document titles in the text become tappable links through LinkSpan, and each one opens
 * UserActivity with a page address and a title. Agree and refuse taps run the callbacks set
 * through the setters and then dismiss the dialog, which cannot be closed any other way. onCreate
 * creates the binding first, because setupViews and setupAgreementText write into it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.melvadex.syrotro.a.UserActivity
import com.melvadex.syrotro.databinding.DialogWelcomeBinding

class PrivacyDialog(
    context: Context
) : Dialog(context) {

    private lateinit var binding: DialogWelcomeBinding

    /**
     * Draws link text in a fixed blue with no underline. Calling super first keeps the paint's
     * other link defaults before the colour is overridden.
     */
    class LinkSpan(private val action: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) = action()
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#4A90E2")
            ds.isUnderlineText = false
        }
    }

    private var onAgree: (() -> Unit)? = null
    private var onRefuse: (() -> Unit)? = null

    fun setOnAgree(callback: () -> Unit) {
        onAgree = callback
    }

    fun setOnRefuse(callback: () -> Unit) {
        onRefuse = callback
    }

    private fun addClickableSpan(
        spannableString: SpannableString,
        start: Int,
        end: Int,
        action: () -> Unit
    ) {
        // Exclusive on both ends, so text inserted at either boundary does not become part of the
        // link.
        spannableString.setSpan(
            LinkSpan(action),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Only the first occurrence of each title is linked, and a title missing from the text is
     * skipped. If 《隐私政策》 starts at index 100, its span covers 100 up to 106, which is its six
     * characters.
     */
    private fun buildClickableText(text: String): SpannableString {
        val spannable = SpannableString(text)
        
        // 处理用户协议链接
        text.indexOf("《用户服务协议》").takeIf { it != -1 }?.let { start ->
            addClickableSpan(spannable, start, start + "《用户服务协议》".length) {
                openUserAgreement()
            }
        }
        
        // 处理隐私政策链接
        text.indexOf("《隐私政策》").takeIf { it != -1 }?.let { start ->
            addClickableSpan(spannable, start, start + "《隐私政策》".length) {
                openPrivacyPolicy()
            }
        }
        
        return spannable
    }

    private fun openUserAgreement() {
        UserActivity.launcher.start(context, "https://h5.docs.example/UserAgreement.html", "用户服务协议")
    }

    private fun openPrivacyPolicy() {
        UserActivity.launcher.start(context, "https://h5.docs.example/PrivacyPolicy.html", "隐私政策")
    }


    private fun setupViews() {

        setupAgreementText()

        binding.btnAgree.setOnClickListener { view ->
            handleAgreeClick(view)
        }

        binding.tvRefuse.setOnClickListener { view ->
            handleRefuseClick(view)
        }

    }

    private fun setupAgreementText() {
        // Both bracketed titles must appear exactly as buildClickableText searches for them, or
        // that link does not appear.
        val fullText = "1、为切实保护光年用户的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供你的信息。\n\n" +
                "2、为了更好地为你提供服务并保障账号设备安全，我们会根据你使用功能的场景收集必要信息(如账号、设备信息等)。\n\n" +
                "3、摄像头、电话、位置等敏感权限均不会默认开启，你有权拒绝或取消这类授权。\n\n" +
                "4、请读《用户服务协议》和《隐私政策》了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。"

        binding.tvContent4.text = buildClickableText(fullText)
        // Without LinkMovementMethod the spans are still drawn, but taps on them do nothing.
        binding.tvContent4.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun handleAgreeClick(view: View) {
        onAgree?.invoke()
        dismiss()
    }

    private fun handleRefuseClick(view: View) {
        onRefuse?.invoke()
        dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogWelcomeBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.40f)
            setLayout(
                (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // Back press and outside taps are ignored, so the user must agree or refuse.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }
}
