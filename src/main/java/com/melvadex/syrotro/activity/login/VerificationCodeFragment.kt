/*
 * Runs a six-box SMS code screen: it masks the phone number in a hint, unlocks each box only after
 * the boxes before it are filled, and auto-fills a six-digit code from the clipboard. Once all six
 * boxes hold a character, a 300 ms debounced runnable submits the code through LoginViewModel.
 * Mode 2 uses the out-phone flow and every other mode uses SMS login. Each request is a flow of
 * NetworkResult states that toggle the loading indicator, close the activity or clear the boxes
 * for a retry. A 60-second CountDownTimer keeps resend locked until it finishes.
 */
package com.melvadex.syrotro.activity.login

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.databinding.FragmentVerificationCodeBinding
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.CoinRewardUtils
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.ToggleEventBus
import com.melvadex.syrotro.viewmodel.LoginViewModel
import kotlinx.coroutines.launch
import unnamed.InviteCodeDialog

class VerificationCodeFragment : BaseFragment<FragmentVerificationCodeBinding>() {

    /**
     * Raw number from the arguments; it is empty when none was passed, and then the hint shows
     * only the masked placeholder.
     */
    private var phone: String = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set while pasteVerificationCode fills the boxes, so the per-box TextWatchers skip their
     * focus moves, lock updates and verify scheduling; the paste does each of these once itself.
     */
    private var pasting = false
    /**
     * The six boxes in order. It is assigned in initViews, so any method that touches it must run
     * after that.
     */
    private lateinit var codeEditTexts: List<EditText>

    companion object {
        private const val ARG_PHONE = "arg_phone"
        private const val ARG_MODE = "arg_mode"

        // Stores the phone and the mode in the arguments; getMode reads the mode back on every
        // call instead of caching it.
        fun newInstance(phone: String, mode: Int): VerificationCodeFragment {
            return VerificationCodeFragment().apply {
                arguments = bundleOf(
                    ARG_PHONE to phone,
                    ARG_MODE to mode
                )
            }
        }
    }

    /**
     * Codes already auto-filled by this fragment instance. A clipboard code found here is not
     * pasted again, so after a failed attempt the same clipboard content does not refill the
     * cleared boxes.
     */
    private val pastedCodes = mutableSetOf<String>()
    /**
     * Re-reads the boxes when it runs, so if a box was emptied during the delay the code is no
     * longer six characters and nothing is sent.
     */
    private val verifyRunnable = Runnable {
        val code = getCurrentCode()
        if (code.length == 6) {
            verifyCode(code)
        }
    }

    private lateinit var loginViewModel: LoginViewModel

    @SuppressLint("UseGetLayoutInflater", "InflateParams")
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVerificationCodeBinding {
        return FragmentVerificationCodeBinding.inflate(inflater,container,false)
    }



    /**
     * Order matters: the view model is created and initialized first, and initViews builds
     * codeEditTexts before setupListeners attaches to them. Only then does mode 2 request a fresh
     * code on open, while other modes just start the countdown.
     */
    override fun initData() {
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel.init(requireContext())
        phone = arguments?.getString(ARG_PHONE) ?: ""
        binding.finish.setOnClickListener {
            requireActivity().finish()
        }
        initViews()
        setupListeners()
        if (getMode()==2) {
            resendVerificationCode()
        }else{
            startCountDown()
        }

    }

    // Falls back to the "id" argument when no mode was passed
    private fun getMode(): Int{
        // Example: arguments holding only id=2 give 2 through the fallback default. With neither
        // key the result is 0, and a missing bundle also gives 0. When ARG_MODE is present it wins
        // over id.
        return arguments?.getInt(ARG_MODE, arguments?.getInt("id", 0) ?: 0) ?: 0
    }

    private fun initViews() {
        // Only an 11-character number is masked to its first three and last four characters, so
        // 12345678901 becomes +86 123****8901; any other length shows no digits at all.
        val displayPhone = if (phone.length == 11) {
            val prefix = phone.substring(0, 3)
            val suffix = phone.substring(7)
            "+86 $prefix****$suffix"
        } else {
            "+86 ****"
        }

        binding.tvCodeSentHint.text = "验证码已发送至 $displayPhone"

        codeEditTexts = listOf(
            binding.etCode1,
            binding.etCode2,
            binding.etCode3,
            binding.etCode4,
            binding.etCode5,
            binding.etCode6
        )

        // Each box keeps at most one character, which lets afterTextChanged treat a length of 1 as
        // a completed box.
        codeEditTexts.forEach { editText ->
            editText.filters = arrayOf(InputFilter.LengthFilter(1))
        }

        // Applies the initial lock: with all boxes empty, only the first box is focusable and
        // drawn at full opacity.
        updateInputStates()
    }

    private fun setupListeners() {
        binding.tvResendCode.setOnClickListener {
            // Resend works only after the countdown has finished. While the countdown runs, the
            // label also carries the remaining seconds, so it does not equal the idle text.
            if (binding.tvResendCode.text.toString() == "重新发送") {
                resendVerificationCode()
            }
        }

        codeEditTexts.forEachIndexed { index, editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (pasting) return

                    // A box that just received its character moves focus forward, while a box that
                    // was cleared only refreshes the locks. Both paths then check for a full code.
                    if (s?.length == 1) {
                        updateInputStates()
                        moveToNextInput(index)
                    } else {
                        updateInputStates()
                    }
                    checkAndVerifyCode()
                }
            })

            // Delete clears the current box, or, if that box is already empty, clears and focuses
            // the previous box. Returning false leaves the key event to the normal EditText
            // handling as well.
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    handleDeleteKey(index, editText)
                    false
                } else {
                    false
                }
            }

            // A tap on a locked box, or focus landing on one, is redirected to the first empty
            // box. Focus on an allowed box instead tries the clipboard.
            editText.setOnClickListener {
                if (!canInputAtIndex(index)) {
                    focusToCorrectPosition()
                }
            }

            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (!canInputAtIndex(index)) {
                        focusToCorrectPosition()
                    } else {
                        checkClipboardAndPaste()
                    }
                }
            }
        }

        binding.etCode1.requestFocus()
    }

    /**
     * A box accepts input only when every earlier box holds a character. Example: with indexes 0
     * and 1 filled and index 2 empty, index 2 returns true and index 3 returns false.
     */
    private fun canInputAtIndex(index: Int): Boolean {
        if (index == 0) return true
        return (0 until index).all { codeEditTexts[it].text.toString().isNotEmpty() }
    }

    /**
     * Picks the first empty box; when all six are filled, the last box gets focus.
     */
    private fun focusToCorrectPosition() {
        for (i in codeEditTexts.indices) {
            if (codeEditTexts[i].text.toString().isEmpty()) {
                codeEditTexts[i].requestFocus()
                return
            }
        }
        codeEditTexts.last().requestFocus()
    }

    private fun handleDeleteKey(index: Int, editText: EditText) {
        if (editText.text.isEmpty() && index > 0) {
            codeEditTexts[index - 1].setText("")
            codeEditTexts[index - 1].requestFocus()
        } else if (editText.text.isNotEmpty()) {
            editText.setText("")
        }
        updateInputStates()
    }

    /**
     * Only the first clipboard item is read. It must be exactly six digits and not pasted before,
     * so text such as 123 456 or a seven-digit number is ignored.
     */
    private fun checkClipboardAndPaste() {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboard.primaryClip

        if (clipData != null && clipData.itemCount > 0) {
            val clipText = clipData.getItemAt(0).text?.toString()
            if (clipText != null && isValidVerificationCode(clipText) && !pastedCodes.contains(clipText)) {
                pasteVerificationCode(clipText)
            }
        }
    }

    private fun isValidVerificationCode(text: String): Boolean {
        return text.length == 6 && text.all { it.isDigit() }
    }

    /**
     * All boxes are cleared first, so stale characters cannot mix with the pasted code.
     */
    private fun pasteVerificationCode(code: String) {
        if (code.length != 6) return

        pasting = true

        codeEditTexts.forEach { it.setText("") }

        code.forEachIndexed { index, char ->
            if (index < codeEditTexts.size) {
                codeEditTexts[index].setText(char.toString())
            }
        }

        updateInputStates()
        // The code is recorded before focus moves, so refocusing will not refill the same code
        // from the clipboard.
        pastedCodes.add(code)
        codeEditTexts.last().requestFocus()
        ToastHelper.show("验证码已自动填入")
        checkAndVerifyCode()

        // pasting is reset only after checkAndVerifyCode, so the watchers fired by these six
        // setText calls never scheduled a verification of their own.
        pasting = false
    }

    /**
     * Focus moves inside a posted runnable, so it runs on a later pass of the main thread after
     * the current text change has been handled. The last box has no successor and keeps focus.
     */
    private fun moveToNextInput(currentIndex: Int) {
        if (currentIndex < codeEditTexts.size - 1) {
            binding.root.post {
                codeEditTexts[currentIndex + 1].requestFocus()
            }
        }
    }

    /**
     * Locked boxes become unfocusable in both touch and non-touch modes and are drawn at half
     * opacity.
     */
    private fun updateInputStates() {
        codeEditTexts.forEachIndexed { index, editText ->
            val canInput = canInputAtIndex(index)
            editText.isFocusable = canInput
            editText.isFocusableInTouchMode = canInput
            editText.alpha = if (canInput) 1.0f else 0.5f
        }
    }

    private fun getCurrentCode(): String {
        return codeEditTexts.joinToString("") { it.text.toString() }
    }

    /**
     * Removing the pending runnable before posting debounces verification: several changes within
     * 300 ms that each leave six characters send only one request, 300 ms after the last change.
     */
    private fun checkAndVerifyCode() {
        val code = getCurrentCode()
        if (code.length == 6) {
            binding.root.removeCallbacks(verifyRunnable)
            binding.root.postDelayed(verifyRunnable, 300)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun verifyCode(code: String) {
        // The boxes are disabled while a request is in flight; only the error paths turn them back
        // on.
        setInputEnabled(false)

        when(getMode()){
            2->{
                outphoneDataWithFlow(code)
            }
            else->{
                loadLoginUserDataWithFlow(phone,code)
            }
        }

    }
    private fun outphoneDataWithFlow(code: String) {
        // On Success, true is emitted on ToggleEventBus before the activity finishes. On Error,
        // the boxes are cleared and re-enabled with focus back on the first box.
        viewLifecycleOwner.lifecycleScope.launch {
            val loadingFlow = loginViewModel.outPhone(code)
            loadingFlow.collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        showLoading(false)
                        viewLifecycleOwner.lifecycleScope.launch {
                            ToggleEventBus.emit(true)
                            requireActivity().finish()
                        }
                    }
                    is NetworkResult.Error -> {
                        clearAllInputs()
                        setInputEnabled(true)
                        binding.etCode1.requestFocus()
                        showLoading(false)
                        handleError(result.exception)
                    }
                    is NetworkResult.Loading -> {
                        showLoading(true)
                    }
                }
            }
        }
    }


    /**
     * Mode 1 only closes the activity; every other mode opens TabActivity first and then closes
     * this one.
     */
    internal fun onVerificationSuccess(newUser: Boolean) {
        if (getMode()==1) {
            requireActivity().finish()
        }else {
            startActivity(Intent(requireContext(), TabActivity::class.java))
            requireActivity().finish()
        }
    }

    /**
     * On Success, the logged-in flag, token and phone are written to the default MMKV store, and
     * the coin reward and new-user state are reset before navigating. Then a device report with
     * identifiers and build details is sent through DataReport.
     */
    private fun loadLoginUserDataWithFlow(phone:String,code: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.loginBySms(phone,code).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        MMKV.defaultMMKV().encode(PrefKeys.loggedInKey(), true)
                        MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), result.data.token)
                        MMKV.defaultMMKV().encode(PrefKeys.phoneKey(), phone)
                        CoinRewardUtils.reset()
                        NewUserManager.getInstance(requireActivity()).resetData()
                        NewUserManager.getInstance(requireActivity()).refreshConfig(requireActivity())
                        
                        onVerificationSuccess(result.data.newUser)
                        showLoading(false)

                        val reportEvent = ReportEvent("device")
                        reportEvent.params()["deviceId"] =
                            DeviceInfoUtils.getDeviceId(requireContext())
                        reportEvent.params()["androidId"] =
                            MMKV.defaultMMKV().getString("AndroidId", "")
                        reportEvent.params()["imei"] = DeviceInfoUtils.getImei()

                        reportEvent.params()["macAddress"] = DeviceInfoUtils.getMacAddress()
                        reportEvent.params()["phoneOs"] = "Android"
                        reportEvent.params()["phoneOsVersion"] = Build.VERSION.RELEASE
                        reportEvent.params()["phoneBrand"] = Build.BRAND
                        reportEvent.params()["phoneModelVersion"] = Build.DEVICE
                        DataReport.reportEvent(reportEvent)

                    }
                    is NetworkResult.Error -> {
                        onVerificationFailed()
                        showLoading(false)
                        handleError(result.exception)
                    }
                    is NetworkResult.Loading -> {
                        showLoading(true)
                    }
                }
            }
        }
    }

    /**
     * Shows an error toast, then empties and re-enables the boxes so input restarts from the first
     * box.
     */
    internal fun onVerificationFailed() {
        ToastHelper.show("验证码错误，请重新输入")
        clearAllInputs()
        setInputEnabled(true)
        binding.etCode1.requestFocus()
    }

    private fun resendVerificationCode() {
        // Mode 2 requests an out-phone code; every other mode requests an SMS login code. The
        // boxes are then cleared and the countdown restarts.
        if (getMode() != 2) {
            sendSmsCode(phone)
        } else if (getMode() == 2) {
            outPhoneCodeDataWithFlow(phone)
        }
        // Clearing happens right after the request is launched, not after it answers, so the boxes
        // are emptied even when sending fails.
        clearAllInputs()
        binding.etCode1.requestFocus()
        startCountDown()
    }

    /**
     * A success shows only a toast. A failure hides the loading indicator and passes the exception
     * to handleError, and the countdown that resendVerificationCode started keeps running.
     */
    private fun sendSmsCode(phone: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.sendSms(phone).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        showLoading(false)
                        ToastHelper.show("发送成功")
                    }

                    is NetworkResult.Error -> {
                        showLoading(false)
                        handleError(result.exception)
                    }

                    is NetworkResult.Loading -> {
                        showLoading(true)
                    }
                }
            }
        }
    }

    /**
     * Same handling as sendSmsCode, but the code is requested through sendSmsOutCode.
     */
    private fun outPhoneCodeDataWithFlow(phone: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.sendSmsOutCode(phone).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        showLoading(false)
                        ToastHelper.show("发送成功")
                    }

                    is NetworkResult.Error -> {
                        showLoading(false)
                        handleError(result.exception)
                    }

                    is NetworkResult.Loading -> {
                        showLoading(true)
                    }
                }
            }
        }
    }

    /**
     * Each setText also fires that box's TextWatcher. The final updateInputStates leaves only the
     * first box unlocked.
     */
    internal fun clearAllInputs() {
        codeEditTexts.forEach { it.setText("") }
        updateInputStates()
    }

    /**
     * The previous timer is cancelled first, so a resend restarts a single 60 s count instead of
     * running two timers that both write the label.
     */
    private fun startCountDown() {
        binding.tvResendCode.isEnabled = false
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Milliseconds are truncated to whole seconds, so 59800 ms shows 59. indexOf then
                // finds 59 at position 5 of the label, and only positions 5 and 6 are colored.
                val seconds = millisUntilFinished / 1000
                val countDownText = "重新发送 $seconds 秒"
                val spannableString = SpannableString(countDownText)
                val startIndex = countDownText.indexOf(seconds.toString())
                val endIndex = startIndex + seconds.toString().length
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.app_color)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvResendCode.text = spannableString
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                // The idle label set here is the exact text that the resend click handler and
                // setInputEnabled compare against.
                binding.tvResendCode.text = "重新发送"
                binding.tvResendCode.setTextColor(ContextCompat.getColor(requireContext(),R.color.app_color))
                binding.tvResendCode.isEnabled = true
            }
        }.start()
    }

    /**
     * Resend is enabled only when input is being enabled and the countdown is over. Re-enabling
     * also restores the sequential locks, which setting isEnabled alone would not do.
     */
    internal fun setInputEnabled(enabled: Boolean) {
        codeEditTexts.forEach { it.isEnabled = enabled }
        binding.tvResendCode.isEnabled = enabled && binding.tvResendCode.text.toString() == "重新发送"
        if (enabled) {
            updateInputStates()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the timer keeps onTick and onFinish from writing to binding after the view is
        // gone.
        countDownTimer?.cancel()
    }

    @SuppressLint("InflateParams")
    private fun showWelcomeDialog(phone:String,isLogin:Boolean) {
        val dialog = InviteCodeDialog(requireContext(), phone,true)
        dialog.setOnCancel {
            dialog.dismiss()
            if (isLogin) {
                requireActivity().finish()
            }else {
                startActivity(Intent(requireContext(), TabActivity::class.java))
                requireActivity().finish()
            }

        }
        dialog.setOnSubmit {code->
            lifecycleScope.launch {
                loginViewModel.submitCode(code).collect { result->
                    when(result){
                        is NetworkResult.Success ->{
                            ToastHelper.show("助力成功")
                            dialog.dismiss()
                            if (isLogin) {
                                requireActivity().finish()
                            }else {
                                startActivity(Intent(requireContext(), TabActivity::class.java))
                                requireActivity().finish()
                            }
                        }
                        is NetworkResult.Error ->{
                            handleError(result.exception)
                        }
                        is NetworkResult.Loading ->{

                        }
                    }
                }
            }
        }
        dialog.show()
    }
}
