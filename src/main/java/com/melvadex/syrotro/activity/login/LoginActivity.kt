/*
 * Drives one-tap phone login with a fallback to a phone-number fragment. initData creates the view
 * model, sdkInit builds the token listener and helper, and oneKeyLogin configures the auth page
 * and requests a token behind a spinner. The listener's callbacks choose the next step: a token
 * goes to getResultWithToken, which collects mobileLogin into LoginResultCollector. A user cancel
 * finishes the activity, and other failures or a repeated "600024" swap fragment_container to
 * PhoneLoginFragment. The collectors read loginViewModel and mPhoneNumberAuthHelper and call back
 * into this activity, so initData must run before any of them.
 */
package com.melvadex.syrotro.activity.login

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.nirvana.tools.core.ExecutorManager
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.BaseAuthConfig
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityDialogLoginBinding
import com.melvadex.syrotro.viewmodel.LoginViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity<ActivityDialogLoginBinding>() {

    /**
     * Only navigateToPhoneLogin sets this flag. The token callbacks call showPhoneLogin directly
     * and leave it unchanged, so the flag guards only the switch made by the collectors.
     */
    var phoneLoginShown = false  // 是否已切换到手机号登录页

    /**
     * The first "600024" callback flips this to false and is otherwise ignored. Every later one
     * shows the phone login page.
     */
    private var firstAttempt = true  // 是否首次收到 600024 回调

    fun verifyLogin(
        mode: Int,
        phone: String
    ) {
        showVerificationCode(mode, phone)
    }

    /**
     * Assigned in initData. LoginResultCollector and WelcomeSubmitCollector reach it through the
     * activity, so it must be set before any flow is collected.
     */
    lateinit var loginViewModel: LoginViewModel

    /**
     * Skips a second switch, and also skips an activity that is finishing or destroyed. Repeated
     * login errors therefore replace the container at most once.
     */
    fun navigateToPhoneLogin() {
        if (!phoneLoginShown && !isFinishing && !isDestroyed) {
            phoneLoginShown = true
            showPhoneLogin()
        }
    }

    /**
     * Uses replace, so the container holds only this new instance and the previous fragment is
     * removed.
     */
    fun showPhoneLogin() {
        val fragment = PhoneLoginFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * When the fragment has an arguments bundle, mode and phone are written again under "arg_mode"
     * and "arg_phone". If arguments is null, the safe calls skip both puts.
     */
    fun showVerificationCode(mode: Int, phone: String) {
        val fragment = VerificationCodeFragment.newInstance(phone, mode)
        fragment.arguments?.putInt("arg_mode", mode)
        fragment.arguments?.putString("arg_phone", phone)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun initData() {
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel.init(this)
        var secretInfo = "YOUR_AUTH_SDK_SECRET_INFO"
        sdkInit(secretInfo)
        // Must follow sdkInit, because mPhoneNumberAuthHelper is lateinit and reading it earlier
        // throws.
        oneKeyHelper = BaseAuthConfig.create(6, this, mPhoneNumberAuthHelper, "")
        oneKeyLogin()
    }

    /**
     * 一键登录
     */
    fun oneKeyLogin() {
        Log.e("TAG", "oneKeyLogin：checkEnvAvailable")
        //通过当前的上下文和TokenResultListener获取到唯一对象
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener)
        //校验终端的网络环境
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
        Log.e("TAG", "oneKeyLogin：after checkEnvAvailable")
        // Runs after the helper is fetched again. It is skipped if oneKeyHelper is null.
        oneKeyHelper?.configure()

        mPhoneNumberAuthHelper.userControlAuthPageCancel()
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(true)
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true)
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar()
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true)
        // Passes 5000 as the timeout. The outcome arrives only through mTokenResultListener.
        getLoginToken(5000)
    }

    /**
     * Both fields are first set in sdkInit. Touching them before initData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
    lateinit var mTokenResultListener: TokenResultListener

    fun sdkInit(secretInfo: String) {
        mTokenResultListener = object : TokenResultListener {

            // Hides both loading indicators, then parses the reply. A user cancel finishes the
            // activity, and any other code shows phone login. If parsing throws, the stack trace
            // is printed and neither branch runs. The auth page is then quit and the listener
            // cleared in every case.
            override fun onTokenFailed(s: String) {
                Log.e("TAG", "获取token失败：$s")
                hideLoadingDialog()
                mPhoneNumberAuthHelper.hideLoginLoading()

                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if (tokenRet.code == ResultCode.CODE_ERROR_USER_CANCEL) {
                        finish()
                    } else {
                        showPhoneLogin()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mPhoneNumberAuthHelper.quitLoginPage()

                //恢复资源
                mPhoneNumberAuthHelper.setAuthListener(null)
            }

            // This callback also receives non-token statuses such as the auth-page-started code.
            // Only CODE_SUCCESS carries a token that is used, and codes not listed here are
            // ignored.
            override fun onTokenSuccess(s: String) {
                hideLoadingDialog()
                Log.e("TAG", "获取token成功")
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    when (tokenRet.code) {
                        ResultCode.CODE_START_AUTHPAGE_SUCCESS -> {
                            Log.i("TAG", "唤起授权页成功：$s")
                        }

                        ResultCode.CODE_SUCCESS -> {
                            Log.e("TAG", "获取token成功")
                            // getResultWithToken already clears the auth listener, so the next
                            // line clears it a second time.
                            getResultWithToken(tokenRet.token)
                            mPhoneNumberAuthHelper.setAuthListener(null)
                        }

                        "600024" -> {
                            // 首次回调忽略，之后切换到手机号登录
                            if (!firstAttempt) {
                                // Launched in lifecycleScope, so the fragment commit runs on the
                                // main dispatcher and is cancelled once the activity is destroyed.
                                lifecycleScope.launch {
                                    showPhoneLogin()
                                }
                            } else {
                                firstAttempt = false
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Uses the listener built above, enables the SDK reporter's logging, and passes the secret
        // to setAuthSDKInfo.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener)
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true)
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo)
    }

    var oneKeyHelper: BaseAuthConfig? = null


    /**
     * The token request starts before the spinner is shown. Both listener callbacks dismiss the
     * spinner through hideLoadingDialog.
     */
    fun getLoginToken(timeOut: Int) {

        Log.e("TAG", "getLoginToken")
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut)
        showLoadingDialog("正在唤起授权页")
    }

    private var loadingDialog: ProgressDialog? = null

    /**
     * Creates the dialog once and reuses it on later calls, updating only the message. It is
     * cancelable, so the user can back out of the wait.
     */
    fun showLoadingDialog(hint: String?) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(this).apply {
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
            }
        }
        loadingDialog?.setMessage(hint)
        loadingDialog?.setCancelable(true)
        loadingDialog?.show()
    }

    /**
     * Does nothing when the dialog was never created.
     */
    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }
    
    /**
     * Stops further auth callbacks, then collects the mobileLogin flow in lifecycleScope.
     * LoginResultCollector receives each Loading, Success or Error state until the flow completes
     * or the activity is destroyed.
     */
    fun getResultWithToken(token: String) {
        //隐藏授权页Loading
        mPhoneNumberAuthHelper.hideLoginLoading()
        //关闭监听器
        mPhoneNumberAuthHelper.setAuthListener(null)
        ExecutorManager.getInstance().let {
            lifecycleScope.launch {
                loginViewModel.mobileLogin(token).collect(LoginResultCollector(this@LoginActivity))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun initBinding(): ActivityDialogLoginBinding {
        return ActivityDialogLoginBinding.inflate(layoutInflater)
    }
}
