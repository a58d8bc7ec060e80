/*
 * Runs carrier one-click login through PhoneNumberAuthHelper. initData builds the view model,
 * registers with AppSession and sets up the SDK listener. It then configures the auth page and
 * requests a token with a 5000 ms timeout while a spinner shows. The listener routes each result:
 * a success token goes to getResultWithToken, which collects LoginViewModel.mobileLogin on
 * loginScope through OneClickLoginResultCollector; a user cancel finishes the activity; other
 * failures, and a repeated 600024 result, fall back to PhoneLoginActivity. navigatedToPhoneLogin
 * makes that fallback run at most once, and onDestroy detaches AppSession and cancels loginScope,
 * which stops any running collection.
 */
package com.melvadex.syrotro.activity.login

import android.app.ProgressDialog
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.nirvana.tools.core.ExecutorManager
import com.melvadex.syrotro.activity2.BaseAuthConfig
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityOneClickLoginBinding
import com.melvadex.syrotro.viewmodel.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import com.melvadex.syrotro.activity.login.AppSession

class OneClickLoginActivity : BaseActivity<ActivityOneClickLoginBinding>() {

    /**
     * Stays null until initData creates it, so the safe calls in oneKeyLogin and onResume do
     * nothing before then.
     */
    private var loginPageHelper:BaseAuthConfig? = null

    /**
     * Public because OneClickLoginResultCollector calls quitLoginPage on it after a successful
     * server login. It is assigned in sdkInit and assigned again in oneKeyLogin.
     */
    lateinit var phoneNumberAuthHelper: PhoneNumberAuthHelper
    private lateinit var tokenResultListener: TokenResultListener
    private var loadingDialog: ProgressDialog? = null
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Every server login collection runs in this scope, and onDestroy cancels it, so no emission
     * reaches the collector after the activity is gone.
     */
    private val loginScope = MainScope()

    /**
     * Set to true the moment the fallback navigation starts, so later failure callbacks cannot
     * start PhoneLoginActivity a second time.
     */
    var navigatedToPhoneLogin = false
    /**
     * Only the first 600024 result is ignored. After it, this flag is false, and the next 600024
     * quits the auth page and falls back to phone login.
     */
    private var firstAttempt = true

    private fun getResultWithToken(token: String) {
        Log.e("TAG", "getResultWithToken")
        // Hides the SDK loading state and clears its auth listener before the token is handed to
        // the server login.
        phoneNumberAuthHelper.hideLoginLoading()
        phoneNumberAuthHelper.setAuthListener(null)
        ExecutorManager.getInstance()
        // Each emission of the flow goes to the collector, which calls back into this activity to
        // show loading, quit the auth page or fall back to phone login.
        loginScope.launch(Dispatchers.Main) {
            loginViewModel.mobileLogin(token)
                .collect(OneClickLoginResultCollector(this@OneClickLoginActivity))
        }
    }

    fun navigateToPhoneLogin() {
        // Prevent duplicate navigation
        if (navigatedToPhoneLogin || isFinishing || isDestroyed) {
            return
        }
        // Set before startActivity, so a callback that comes back into this method during the
        // launch returns early.
        navigatedToPhoneLogin = true

        // Navigate to phone login page
        AppSession.markPhoneLogin()
        val intent = Intent(this, PhoneLoginActivity::class.java)
        // If PhoneLoginActivity is already in the task, it is reused and the activities above it
        // are cleared, instead of a new copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        overridePendingTransition(0, 0)

        // Finishing here keeps Back from returning to this one-click screen.
        finish()
    }

    private fun oneKeyLogin() {
        Log.e("TAG", "oneKeyLogin")
        // Needs tokenResultListener, so sdkInit must have run first. The application context is
        // passed instead of the activity.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this.applicationContext, tokenResultListener)
        phoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
        loginPageHelper?.configure()
        phoneNumberAuthHelper.userControlAuthPageCancel()
        phoneNumberAuthHelper.setAuthPageUseDayLight(true)
        phoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true)
        phoneNumberAuthHelper.keepAllPageHideNavigationBar()
        phoneNumberAuthHelper.expandAuthPageCheckedScope(true)
        getLoginToken(5000)
    }

    /**
     * Get login token with specified timeout in milliseconds
     */
    fun getLoginToken(timeout: Int) {
        Log.e("TAG", "getLoginToken")
        // The result arrives later through tokenResultListener, so the spinner is shown right
        // after the request and hidden in either callback.
        phoneNumberAuthHelper.getLoginToken(this, timeout)
        showLoadingDialog("正在唤起授权页")
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun initBinding(): ActivityOneClickLoginBinding {
        return ActivityOneClickLoginBinding.inflate(layoutInflater)
    }

    override fun initData() {
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel.init(this)
        AppSession.attach(this)

        // sdkInit must run first: it assigns tokenResultListener and phoneNumberAuthHelper, which
        // create and oneKeyLogin read. Reading a lateinit property before it is assigned throws.
        sdkInit("YOUR_AUTH_SDK_SECRET")

        loginPageHelper = BaseAuthConfig.create(6, this, phoneNumberAuthHelper, "")

        // Log activity launch
        Log.d("OneClickLogin", "=== OneClickLoginActivity Started ===")
        Log.d("OneClickLogin", "fromPage: ${AppSession.getFromPage()}")
        Log.d("OneClickLogin", "Intent extras: ${intent.extras?.keySet()?.joinToString()}")

        // Runs last, so loginPageHelper already exists when oneKeyLogin calls configure on it.
        oneKeyLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppSession.detach()
        loginScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        loginPageHelper?.onUiModeChanged()
    }

    /**
     * 初始化认证SDK。
     */
    fun sdkInit(secretInfo: String) {
        tokenResultListener = object : TokenResultListener {
            /**
             * 获取token失败回调
             */
            override fun onTokenFailed(s: String) {
                Log.e("TAG", "获取token失败：$s")
                hideLoadingDialog()
                // The auth page is closed and the listener cleared before the error code is read,
                // so every failure leaves no auth page behind.
                phoneNumberAuthHelper.hideLoginLoading()
                phoneNumberAuthHelper.quitLoginPage()
                phoneNumberAuthHelper.setAuthListener(null)
                try {
                    // If parsing throws, the catch below only logs it, so the activity neither
                    // finishes nor falls back.
                    val tokenRet = TokenRet.fromJson(s)
                    if (tokenRet.code == ResultCode.CODE_ERROR_USER_CANCEL) {
                        // User cancelled - return to previous page and finish
                        this@OneClickLoginActivity.finish()
                    } else {
                        // Other errors - conditionally navigate to phone login
                        navigateToPhoneLogin()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * 获取token成功回调
             */
            override fun onTokenSuccess(s: String) {
                // Called on every success callback, including intermediate codes such as the auth
                // page start.
                hideLoadingDialog()
                Log.e("TAG", "获取token成功")
                try {
                    val tokenRet: TokenRet = TokenRet.fromJson(s)
                    Log.i("TAG", "on success：${tokenRet.code}")
                    // The codes are compared as strings, and codes not listed fall through to the
                    // empty else branch.
                    when (tokenRet.code) {
                        "600024" -> {
                                if (!firstAttempt) {
                                phoneNumberAuthHelper.quitLoginPage()
                                    phoneNumberAuthHelper.setAuthListener(null)
                                navigateToPhoneLogin()
                            } else {
                                // The first 600024 result is ignored
                                        firstAttempt = false
                            }
                        }

                        ResultCode.CODE_SUCCESS -> {
                            Log.e("TAG", "获取token成功")
                            // getResultWithToken already clears the auth listener, so the call on
                            // the next line sets it to null again.
                            getResultWithToken(tokenRet.token)
                                    phoneNumberAuthHelper.setAuthListener(null)
                        }

                        ResultCode.CODE_START_AUTHPAGE_SUCCESS -> {
                            Log.i("TAG", "唤起授权页成功：$s")
                        }

                        else -> {
                            // 可以根据需要添加其他case分支或者留空
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 初始化AuthHelper。
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, tokenResultListener)
        // 日志打印。
        phoneNumberAuthHelper.reporter.setLoggerEnable(true)
        phoneNumberAuthHelper.setAuthSDKInfo(secretInfo)
    }

    override fun shouldCheckNewUserPopup(): Boolean {
        // One-click login activity should NOT trigger new user popup
        return false
    }

    /**
     * 显示加载对话框
     */
    fun showLoadingDialog(hint: String?) {
        // The dialog is created once and then reused: later calls only change its message and show
        // it again.
        if (loadingDialog == null) {
            loadingDialog =
                ProgressDialog(this).apply { setProgressStyle(ProgressDialog.STYLE_SPINNER) }
        }
        loadingDialog?.setMessage(hint)
        loadingDialog?.setCancelable(true)
        loadingDialog?.show()
    }
}
