/*
 * Runs a one-tap phone-number login inside a dimmed, centred, dialog-sized activity, and falls
 * back to phone-login fragments. initData creates the view model, registers a TokenResultListener
 * with PhoneNumberAuthHelper, configures the auth page and requests a token while a spinner shows.
 * The listener routes each result: a success token goes to the view model's mobileLogin flow, a
 * user cancel finishes the activity, and other failures put PhoneLoginFragment into the container.
 * verifyLogin and showWelcomeDialog drive later steps, and WelcomeResultCollector handles the
 * invite-code result.
 */
package com.melvadex.syrotro.activity.login

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import androidx.core.os.bundleOf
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
import com.melvadex.syrotro.viewmodel.LoginViewModel
import com.melvadex.syrotro.databinding.ActivityDialogLoginBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.InviteCodeDialog

class DialogLoginActivity : BaseActivity<ActivityDialogLoginBinding>() {

  lateinit var loginViewModel: LoginViewModel
  /**
   * Assigned in sdkInit and again in initData; reading it before sdkInit runs throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
  /**
   * Built in sdkInit and passed to both getInstance calls, so every token result reaches the same
   * callbacks.
   */
  lateinit var mTokenResultListener: TokenResultListener
  /**
   * Created on the first showLoadingDialog call and reused after that; hideLoadingDialog only
   * dismisses it.
   */
  var progressDialog: ProgressDialog? = null
  var oneKeyLoginHelper: BaseAuthConfig? = null

  companion object {
    /**
     * Sent as "arg_mode" to PhoneLoginFragment by showPhoneLogin.
     */
    const val MODE_PHONE_LOGIN = 0
  }
  override fun initBinding(): ActivityDialogLoginBinding {
    return ActivityDialogLoginBinding.inflate(layoutInflater)
  }

  override fun initData() {
    loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    loginViewModel.init(this)
    val secretInfo =
      "AUTH_SDK_SECRET_PLACEHOLDER"
    // Must run before BaseAuthConfig.create, which reads mPhoneNumberAuthHelper, and sdkInit is
    // what assigns that field.
    sdkInit(secretInfo)
    oneKeyLoginHelper = BaseAuthConfig.create(
          2,
          this,
          mPhoneNumberAuthHelper,
          ""
        )
    Log.e("TAG", "oneKeyLogin：checkEnvAvailable")
    val authHelper=  PhoneNumberAuthHelper.getInstance(this, mTokenResultListener)
    this.mPhoneNumberAuthHelper=authHelper
    authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
    Log.e("TAG", "oneKeyLogin：after checkEnvAvailable")
    oneKeyLoginHelper?.configure()
    authHelper.userControlAuthPageCancel()
    authHelper.setAuthPageUseDayLight(true)
    authHelper.keepAuthPageLandscapeFullSreen(true)
    authHelper.keepAllPageHideNavigationBar()
    authHelper.expandAuthPageCheckedScope(true)
    // The token is requested last, after the auth-page settings above are applied; 5000 is the
    // timeout handed to the SDK.
    getLoginToken(5000)
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    window?.let { window ->
      val params = WindowManager.LayoutParams().apply {
        // On a 1080x2400 screen the window is 864 wide and 1560-50=1510 tall.
        width = (resources.displayMetrics.widthPixels * 0.8).toInt() // 设置为80%屏幕宽度
        height = (resources.displayMetrics.heightPixels * 0.65f).toInt()-50 // 设置为65%屏幕高度减50
        gravity = Gravity.CENTER
        flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        dimAmount = 0.9f // 背景灰度
      }
      window.attributes = params

      // 设置内容视图大小
      val layoutParams = binding.fragmentContainer.layoutParams
      // The fragment container gets the same size as the window, so its content fills the dialog.
      layoutParams.width = (resources.displayMetrics.widthPixels * 0.8).toInt()
      layoutParams.height = (resources.displayMetrics.heightPixels * 0.65f).toInt()-50
      // 设置背景为透明
      window.setBackgroundDrawableResource(android.R.color.transparent)
    }
    // 设置点击外部不关闭
    setFinishOnTouchOutside(false)
  }

  override fun onBackPressed() {
    super.onBackPressed()
    finish()
  }
  /**
   * Read and cleared only by the "600024" branch of onTokenSuccess.
   */
  var firstTokenAttempt = true
  fun sdkInit(secretInfo: String) {
    mTokenResultListener = object : TokenResultListener {
      override fun onTokenSuccess(s: String) {
        hideLoadingDialog()
        Log.e("TAG", "获取token成功")
        try {
          val retJson = TokenRet.fromJson(s)
          when (retJson.code) {
            "600024"->{
              // The first "600024" result is dropped and only sets the flag; later ones replace
              // the content with PhoneLoginFragment.
              if (!firstTokenAttempt) {
                lifecycleScope.launch {
                  showPhoneLogin()
                }
              } else {
                // 首次收到该回调时忽略
                firstTokenAttempt = false
              }
            }

            ResultCode.CODE_START_AUTHPAGE_SUCCESS -> {
              Log.i("TAG", "唤起授权页成功：$s")
            }

            ResultCode.CODE_SUCCESS -> {
              Log.e("TAG", "获取token成功")
              // The server login starts from the token, and the auth listener is then detached so
              // no further SDK callbacks arrive.
              getResultWithToken(retJson.token)
              mPhoneNumberAuthHelper.setAuthListener(null)
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      override fun onTokenFailed(s: String) {
        Log.e("TAG", "获取token失败：$s")

        // Both loaders are hidden first, and the auth page is quit after routing; the catch only
        // prints, so a parse failure still reaches those last two calls.
        hideLoadingDialog()
        mPhoneNumberAuthHelper.hideLoginLoading()
        try {
          val retJson = TokenRet.fromJson(s)
          // A user cancel closes the activity, and any other failure code shows phone login
          // instead.
          if (retJson.code == ResultCode.CODE_ERROR_USER_CANCEL) {
            finish()
          } else {
            showPhoneLogin()
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
        mPhoneNumberAuthHelper.quitLoginPage()
        mPhoneNumberAuthHelper.setAuthListener(null)
      }
    }
    mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener)
    mPhoneNumberAuthHelper.reporter.setLoggerEnable(true)
    mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo)
  }

  private fun getResultWithToken(token: String) {
    // SDK loading is hidden and the listener detached before the server login flow is collected.
    mPhoneNumberAuthHelper.hideLoginLoading()
    mPhoneNumberAuthHelper.setAuthListener(null)

    ExecutorManager.getInstance()
    lifecycleScope.launch {
      // Collected on the main dispatcher, because DialogLoginResultCollector touches views and calls
      // finish().
      loginViewModel.mobileLogin(token).collect(DialogLoginResultCollector(this@DialogLoginActivity))
    }
  }

  fun showLoadingDialog(hint: String?) {
    // The dialog is built once; later calls only change the message and show it again.
    if (progressDialog == null) {
      progressDialog = ProgressDialog(this).apply {
        setProgressStyle(ProgressDialog.STYLE_SPINNER)
      }
    }
    progressDialog?.setMessage(hint)
    progressDialog?.setCancelable(true)

    progressDialog?.show()
  }
  fun showPhoneLogin() {
    // replace leaves only one login fragment in the container at a time.
    val fragment = PhoneLoginFragment().apply {
      arguments = bundleOf("arg_mode" to MODE_PHONE_LOGIN)
    }
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container,fragment)
      .commit()
  }
  fun hideLoadingDialog() {
    progressDialog?.dismiss()
  }
  fun verifyLogin(mode:Int,phone: String) {
    // Swaps the container to VerificationCodeFragment, which receives the phone under "arg_phone"
    // and the mode under "arg_mode".
    val fragment = VerificationCodeFragment().apply {
      arguments = bundleOf("arg_phone" to phone,"arg_mode" to mode)
    }
    fragment.arguments?.putInt("arg_mode",mode)
    fragment.arguments?.putString("arg_phone",phone)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container,fragment)
      .commit()
  }


  fun getLoginToken(timeout: Int) {
    Log.e("TAG", "getLoginToken")
    mPhoneNumberAuthHelper.getLoginToken(this, timeout)
    // The spinner shows after the request is made, and both token callbacks dismiss it.
    showLoadingDialog("正在唤起授权页")
  }

  fun showWelcomeDialog(phoneNumber: String) {
    val dialog = InviteCodeDialog(this,phoneNumber, true)
    // Cancelling the invite-code dialog closes the whole login activity.
    dialog.setOnCancel {
      dialog.dismiss()
      finish()
    }
    dialog.setOnSubmit { code ->
      lifecycleScope.launch {
        // Each submit starts a new collection; the dialog stays open until a Success result
        // dismisses it.
        loginViewModel.submitCode(code).collect(WelcomeResultCollector(dialog, this@DialogLoginActivity))
      }
    }
    dialog.show()
  }
}
