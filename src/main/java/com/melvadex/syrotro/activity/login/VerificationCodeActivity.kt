/*
 * Drives a six-box SMS code screen where each box holds one character, focus moves forward as
 * boxes fill, and a delayed runnable submits the code once all six are filled. The intent extra id
 * picks the backend: ids 0 and 1 use the SMS login calls, while id 2 uses the out-phone calls and
 * sends a fresh code on start. Each request is collected in lifecycleScope by a collector class
 * that calls back into showLoading, handleError, clearCodeFields, setInputEnabled, onVerifyError
 * and onVerificationSuccess. mIsFilling silences the watchers during programmatic fills, and
 * mFilledCodes stops the same clipboard code being pasted twice.
 */
package com.melvadex.syrotro.activity.login

import android.content.ClipboardManager
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityVerificationCodeBinding
import com.melvadex.syrotro.viewmodel.LoginViewModel

import app.analytics.ToastHelper

import com.melvadex.syrotro.activity.login.AppSession

import kotlinx.coroutines.launch

class VerificationCodeActivity : BaseActivity<ActivityVerificationCodeBinding>() {
    /**
     * Taken from the intent extra phone. When it is missing, the value is empty, so the hint shows
     * only the masked default and the requests get an empty number.
     */
    private var mPhone: String = ""

    // 用于存储所有验证码输入框
    private lateinit var codeEditTexts: List<EditText>

    // 标记是否正在填充验证码
    private var mIsFilling = false

    // 用于存储已经填充过的验证码
    private val mFilledCodes = mutableSetOf<String>()

    /**
     * Only one countdown runs at a time: startCountdown cancels the previous one before replacing
     * it, and onDestroy cancels the last.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Set in initData and also used by the submitWebLogin extension; reading it before initData
     * runs throws.
     */
    lateinit var loginViewModel: LoginViewModel

    /**
     * Runs 300 ms after the last edit that left six characters. It rechecks the length because a
     * box may have been cleared during the delay, in which case nothing is submitted.
     */
    private val mAutoSubmitRunnable = Runnable {
        val code = getCode()
        if (code.length == 6) {
            submitCode(code)
        }
    }

    // 供外部结果处理类访问视图绑定
    val codeBinding: ActivityVerificationCodeBinding
        get() = binding

    override fun initData() {
        // The view model is created and initialised before anything that can start a request, such
        // as resendCode below.
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        loginViewModel.init(this)
        AppSession.attach(this)
        AppSession.attach(this)
        // 从Intent获取手机号（统一使用小写 phone）
        mPhone = intent.getStringExtra("phone") ?: ""
        Log.d("VerificationCode", "=== VerificationCodeActivity Started ===")
        Log.d("VerificationCode", "fromPage: ${AppSession.getFromPage()}")
        Log.d("VerificationCode", "Intent extras: ${intent.extras?.keySet()?.joinToString()}")
        // 设置关闭按钮点击事件
        binding.finish.setOnClickListener {
            finish()
        }

        // 初始化验证码输入框
        initCodeViews()

        // 设置监听器
        setupListeners()

        // id 2 sends a new code at once, and resendCode also starts the countdown. Other ids only
        // start the countdown.
        if (intent.getIntExtra("id",0)==2){
            resendCode()
        }else{
            startCountdown()
        }

    }

    /**
     * 初始化验证码输入框
     */
    private fun initCodeViews() {
        // 设置提示文本（+86 后面显示前三后四）
        var hintText = "+86 ****"
        // Only an 11-character number is partly shown, keeping indexes 0-2 and 7-10, so
        // 12345678901 gives +86 123****8901; any other length shows +86 **** only.
        if (mPhone.length == 11) {
            val prefix = mPhone.substring(0, 3)
            val suffix = mPhone.substring(7)
            hintText = "+86 $prefix****$suffix"
        }
        binding.tvCodeSentHint.text = "验证码已发送至 $hintText"

        // 收集所有验证码输入框
        codeEditTexts = listOf(
            binding.etCode1,
            binding.etCode2,
            binding.etCode3,
            binding.etCode4,
            binding.etCode5,
            binding.etCode6
        )

        // 设置输入长度限制（每个框只能输入1位）
        for (editText in codeEditTexts) {
            // The one-character LengthFilter is why afterTextChanged sees length 1 after a key,
            // and it keeps every box to a single digit.
            editText.filters = arrayOf(
                android.text.InputFilter.LengthFilter(1)
            )
        }

        // 初始更新字段状态（设置可聚焦状态）
        updateFieldStates()
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // 重新发送验证码点击事件
        binding.tvResendCode.setOnClickListener {
            // The label equals 重新发送 only after the countdown's onFinish. During the countdown it
            // also holds the seconds, so taps then do nothing.
            if (binding.tvResendCode.text.toString() == "重新发送") {
                resendCode()
            }
        }

        // 为每个EditText添加TextWatcher，实现自动跳转逻辑
        codeEditTexts.forEachIndexed { index, editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // fillCode sets this flag while writing all six boxes, so none of those
                    // setText calls moves focus or schedules a submit; fillCode does both once at
                    // the end.
                    if (mIsFilling) return // 防止重复触发

                    if (s?.length == 1) {
                        // 输入了一个字符，跳转到下一个输入框
                        updateFieldStates()
                        scheduleFocusNext(index)
                    } else {
                        // 输入框被清空，更新字段状态
                        updateFieldStates()
                    }

                    // 尝试自动提交
                    scheduleAutoSubmit()
                }
            })

            // 设置删除键监听
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    // Only the key-down of delete is handled, so one press runs handleBackspace
                    // once. Returning false lets the EditText process the key as well.
                    handleBackspace(index, editText)
                }
                false
            }

            // 添加点击事件监听，当前面有空的输入框时，跳转到第一个空的输入框
            editText.setOnClickListener {
                if (!isPreviousFilled(index)) {
                    focusFirstEmpty()
                }
            }

            // 添加焦点监听，当获取到焦点时验证并尝试自动粘贴
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Focus can arrive without a click, for example from requestFocus. The same
                    // guard sends it back to the first empty box, and only a box with all earlier
                    // boxes filled tries the clipboard.
                    if (!isPreviousFilled(index)) {
                        focusFirstEmpty()
                    } else {
                        // 只有在获取到焦点时才尝试自动粘贴
                        pasteFromClipboard()
                    }
                }
            }
        }

        // 自动获取焦点到第一个输入框
        binding.etCode1.requestFocus()
    }

    /**
     * 检查前面的字段是否已填写
     */
    private fun isPreviousFilled(currentIndex: Int): Boolean {
        if (currentIndex == 0) {
            return true // 第一个字段总是可用
        }

        // 检查所有前面的字段是否都已填写
        for (i in 0 until currentIndex) {
            if (codeEditTexts[i].text.toString().isEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * 安排焦点跳转到下一个输入框（使用 post 确保在 UI 更新后执行）
     */
    private fun scheduleFocusNext(currentIndex: Int) {
        // 仅当不是最后一个输入框时才跳转
        if (currentIndex < codeEditTexts.size - 1) {
            // Posting defers the focus change until the current text change has finished; the last
            // box, index 5, has no next box.
            binding.root.post {
                codeEditTexts[currentIndex + 1].requestFocus()
            }
        }
    }

    /**
     * 安排自动提交（如果验证码已填满6位）
     */
    private fun scheduleAutoSubmit() {
        val code = getCode()
        if (code.length == 6) {
            // Removing before posting restarts the 300 ms wait, so several edits that each leave
            // six characters lead to a single submit.
            binding.root.removeCallbacks(mAutoSubmitRunnable)
            binding.root.postDelayed(mAutoSubmitRunnable, 300)
        }
    }

    /**
     * 更新字段状态（constraint）
     */
    private fun updateFieldStates() {
        // A box is active only when every box before it holds a character. For example, with boxes
        // 0 and 1 filled, boxes 0-2 are focusable and boxes 3-5 are dimmed to half alpha. Filled
        // boxes after an empty one keep their text but lose focus.
        for (i in codeEditTexts.indices) {
            val editText = codeEditTexts[i]
            val isEnabled = isPreviousFilled(i)
            editText.isFocusable = isEnabled
            editText.isFocusableInTouchMode = isEnabled
            editText.alpha = if (isEnabled) 1.0f else 0.5f // 视觉反馈
        }
    }

    /**
     * 从剪贴板读取验证码并自动填充
     */
    private fun pasteFromClipboard() {
        // Only the first clip item is read, and only text of exactly six digits is used.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboard.primaryClip
        if (clipData != null && clipData.itemCount > 0) {
            val clipboardText = clipData.getItemAt(0).text?.toString()
            // mFilledCodes is never cleared in this class, so a code filled once is not pasted
            // again, even after the boxes are cleared by a wrong-code error.
            if (clipboardText != null && isSixDigits(clipboardText)) {
                // 只有在验证码有效且未被填充过时才填充
                if (!mFilledCodes.contains(clipboardText)) {
                    fillCode(clipboardText)
                }
            }
        }
    }

    /**
     * 判断字符串是否为6位数字
     */
    private fun isSixDigits(text: String): Boolean {
        // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
        if (text.length != 6) return false
        for (c in text) {
            if (!Character.isDigit(c)) return false
        }
        return true
    }

    /**
     * 自动填充验证码
     */
    private fun fillCode(code: String) {
        if (code.length != 6) return

        // The flag must be set before the first setText and cleared after the last, because each
        // setText runs afterTextChanged synchronously.
        mIsFilling = true

        // 清空所有输入框
        codeEditTexts.forEach { it.setText("") }

        // 填充验证码
        code.forEachIndexed { index, char ->
            if (index < codeEditTexts.size) {
                codeEditTexts[index].setText(char.toString())
            }
        }

        // 更新字段状态
        updateFieldStates()

        // 获取焦点到最后一个字段
        codeEditTexts.last().requestFocus()

        // 尝试自动提交
        scheduleAutoSubmit()

        // 添加到已填充集合中
        mFilledCodes.add(code)

        mIsFilling = false
    }

    /**
     * 跳转到第一个空的输入框
     */
    private fun focusFirstEmpty() {
        // Returns at the first empty box; when all six are filled, focus goes to the last box.
        for (i in codeEditTexts.indices) {
            if (codeEditTexts[i].text.toString().isEmpty()) {
                codeEditTexts[i].requestFocus()
                return
            }
        }
        // 如果全部都填满了，跳转到最后一个框
        codeEditTexts.last().requestFocus()
    }

    /**
     * 重新发送验证码
     */
    private fun resendCode() {
        // ids 0 and 1 request a code through sendSms, and id 2 through sendSmsOutCode. Any other
        // id sends nothing but still clears the boxes and restarts the countdown.
        if (intent.getIntExtra("id",0)==1||intent.getIntExtra("id",0)==0){
            sendSmsCode(mPhone)
        }else if (intent.getIntExtra("id",0)==2){
            outPhoneCodeDataWithFlow(mPhone)
        }

        // 清空输入框
        clearCodeFields()

        // 自动聚焦到第一个输入框
        binding.etCode1.requestFocus()

        // 重新开始倒计时
        startCountdown()
    }

    /**
     * 清空所有验证码输入框
     */
    fun clearCodeFields() {
        // Each setText("") runs that box's watcher, which only refreshes states because the code
        // is no longer six long. The final call leaves only box 0 focusable.
        codeEditTexts.forEach { it.setText("") }
        updateFieldStates()
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // The resend label stays disabled for the 60 s countdown and is re-enabled only in
        // onFinish.
        binding.tvResendCode.isEnabled = false

        // 取消之前的倒计时
        mCountDownTimer?.cancel()

        // 创建新的倒计时（60秒）
        mCountDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 59999 ms remaining shows 59; ticks arrive about once
                // per second.
                val seconds = millisUntilFinished / 1000

                val text = "重新发送 $seconds 秒"
                val spannableString = android.text.SpannableString(text)
                
                // 设置秒数颜色
                val start = text.indexOf(seconds.toString())
                val end = start + seconds.toString().length
                spannableString.setSpan(
                    android.text.style.ForegroundColorSpan(
                        ContextCompat.getColor(this@VerificationCodeActivity, R.color.app_color)
                    ),
                    start,
                    end,
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                binding.tvResendCode.text = spannableString
            }

            override fun onFinish() {
                binding.tvResendCode.text = "重新发送"
                // 设置颜色为主题色
                binding.tvResendCode.setTextColor(ContextCompat.getColor(this@VerificationCodeActivity, R.color.app_color))
                binding.tvResendCode.isEnabled = true
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * 获取输入的验证码
     */
    private fun getCode(): String {
        // Empty boxes add nothing, so the length equals the number of filled boxes, and 6 means
        // all are filled.
        return codeEditTexts.joinToString("") { it.text.toString() }
    }

    /**
     * 处理删除键（退格）
     */
    private fun handleBackspace(currentIndex: Int, editText: EditText) {
        // On an empty box, delete clears the previous box and moves focus there. On a filled box
        // it clears only that box. On an empty first box only the states are refreshed.
        if (editText.text.isEmpty() && currentIndex > 0) {
            // 当前框为空，跳转到上一个框并清空
            codeEditTexts[currentIndex - 1].setText("")
            codeEditTexts[currentIndex - 1].requestFocus()
        } else if (editText.text.isNotEmpty()) {
            // 清空当前框
            editText.setText("")
        }
        updateFieldStates()
    }

    /**
     * 提交验证码
     */
    private fun submitCode(code: String) {
        // The boxes stay disabled while the request runs; only the error paths of the result
        // collectors turn them back on.
        setInputEnabled(false)
        // id 为 2 时调用不同的接口
        if (intent.getIntExtra("id",0)==2){
            outphoneDataWithFlow(code)
        }else{
            loadLoginUserDataWithFlow(mPhone, code)
        }
    }

    /**
     * The coroutine lives in lifecycleScope, so collection is cancelled when the activity is
     * destroyed; the two methods below work the same way.
     */
    private fun loadLoginUserDataWithFlow(phone: String, code: String) {
        lifecycleScope.launch {
            loginViewModel.loginBySms(phone, code).collect(SmsLoginResultCollector(phone, this@VerificationCodeActivity))
        }
    }
    private fun outPhoneCodeDataWithFlow(phone: String) {
        lifecycleScope.launch {
            loginViewModel.sendSmsOutCode(phone).collect(OutPhoneCodeResultCollector(this@VerificationCodeActivity))
        }
    }

    private fun outphoneDataWithFlow(code: String) {
        lifecycleScope.launch {
            loginViewModel.outPhone(code).collect(OutPhoneResultCollector(this@VerificationCodeActivity))
        }
    }

    /**
     * 验证码校验失败
     */
    fun onVerifyError() {
        // Called for every login error, so this toast appears before handleError reports the
        // exception.
        ToastHelper.show("验证码错误，请重新输入")
        clearCodeFields()
        setInputEnabled(true)
        binding.etCode1.requestFocus()
    }

    /**
     * 验证码校验成功
     */
    fun onVerificationSuccess(isNewUser: Boolean) {
        Log.d("VerificationCode", "onVerificationSuccess: isNewUser=$isNewUser, id=${intent.getIntExtra("id", 0)}")
        // With id 1, an existing user closes the screen, while a new user stays here and nothing
        // else happens. Every other id hands both cases to AppSession.onLoginSuccess.
        if (intent.getIntExtra("id", 0) == 1) {
            Log.d("VerificationCode", "Web login flow - keeping original behavior")
            if (!isNewUser) {
                finish()
            }
            return
        }
        Log.d("VerificationCode", "Normal login flow - using AuthManager, isNewUser=$isNewUser")
        AppSession.onLoginSuccess(isNewUser)
    }

    private fun sendSmsCode(phone: String) {
        lifecycleScope.launch {
            loginViewModel.sendSms(phone).collect(SendCodeResultCollector(this@VerificationCodeActivity))
        }
    }


    /**
     * Re-enabling the resend label needs both the enabled flag and a finished countdown; disabling
     * always turns it off.
     */
    fun setInputEnabled(enabled: Boolean) {
        for (editText in codeEditTexts) {
            editText.isEnabled = enabled
        }
        // 同时禁用重新发送按钮
        binding.tvResendCode.isEnabled = enabled && binding.tvResendCode.text.toString() == "重新发送"
        // 根据启用状态更新字段显示
        if (enabled) {
            // Focus states are recomputed only on enable; disabling leaves the focusable flags as
            // they were.
            updateFieldStates()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer keeps running on its own, and its callbacks use binding, so it is cancelled
        // here with the screen.
        mCountDownTimer?.cancel()
        AppSession.clear()
    }

    override fun shouldCheckNewUserPopup(): Boolean {
        return false
    }

    override fun initBinding(): ActivityVerificationCodeBinding {
        return ActivityVerificationCodeBinding.inflate(layoutInflater)
    }
}
