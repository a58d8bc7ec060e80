/*
 * Builds the settings list from a shared row layout. label() sets a row's text and hides its
 * switch and red point, and item() also makes the row open a given activity. The rows for account,
 * default browser, notifications, user agreement and log out have their own click handlers. The
 * about row's red point is recomputed on every resume and on each emission of the update flow, and
 * the log-out row's visibility is read from MMKV on every resume. Logging out goes through a
 * confirm dialog and the login view model, then clears the stored login state and closes the page.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melvadex.syrotro.databinding.ActivityTranslationBinding
import com.melvadex.syrotro.databinding.ItemTrsmdlsyionBinding
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.activity.login.AppSession
import com.melvadex.syrotro.activity.login.LoginHelper
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.LoginViewModel
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.VersionUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import unnamed.OutLoginDialog

/**
 * The settings hub (opened from the 我的 tab and the browser "more" sheet): one row per settings
 * screen, each opening the screen of that name, and the log-out row while logged in.
 */
class TranslationActivity : BaseActivity<ActivityTranslationBinding>() {

    private lateinit var loginViewModel: LoginViewModel

    override fun initBinding(): ActivityTranslationBinding = ActivityTranslationBinding.inflate(layoutInflater)

    override fun initData() {
        // The view model is initialised with this activity before confirmLogout uses it.
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        loginViewModel.init(this)
        binding.finish.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                finish()
            }
        })

        label(binding.itemPhone, "账号与安全")
        // Account and security is for a logged-in user; while logged out the row goes through the login.
        binding.itemPhone.root.setOnClickListener {
            // This row checks AppSession.isLoggedIn(), while the log-out row's visibility comes
            // from the MMKV flag in onResume.
            if (AppSession.isLoggedIn()) startActivity(Intent(this, AccountActivity::class.java)) else LoginHelper.showLogin(this)
        }
        // Each of these rows opens the named activity with a plain intent and no extras.
        item(binding.itemNightMode, "夜间模式", NightModeActivity::class.java)
        item(binding.itemFontSetting, "字体大小", FontSizeSettingActivity::class.java)
        item(binding.itemWebsettings, "网页设置", WebSettingsActivity::class.java)
        item(binding.itemLook, "网络安全", WebSafeActivity::class.java)
        item(binding.itemDownloadsettings, "下载设置", DownloadSettingsActivity::class.java)
        item(binding.itemClear, "清除浏览数据", ClearBrowseActivity::class.java)
        item(binding.itemMeaningsetting, "个性化设置", MeaningSettingActivity::class.java)
        item(binding.itemPrivacy, "隐私政策", PrivacyPermissionActivity::class.java)
        item(binding.itemApplication, "应用权限", ApplicationPermissionActivity::class.java)
        item(binding.itemThirdparty, "第三方信息共享清单", ThirdPartyActivity::class.java)
        // The SDK list row opens the same ThirdPartyActivity as the row above, with the same plain
        // intent.
        item(binding.itemThirdpartysdk, "第三方SDK列表", ThirdPartyActivity::class.java)
        item(binding.itemAbout, "关于", AboutActivity::class.java)

        // The system screens for the default browser and for this app's notifications.
        label(binding.itemDefault, "设为默认浏览器")
        binding.itemDefault.root.setOnClickListener {
            startActivity(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS))
        }
        label(binding.itemPushNotification, "推送通知")
        binding.itemPushNotification.root.setOnClickListener {
            // EXTRA_APP_PACKAGE tells the system notification screen which app to show, here this
            // one.
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            )
        }
        label(binding.itemUser, "用户服务协议")
        binding.itemUser.root.setOnClickListener {
            // The user agreement opens as a web page rather than a local screen.
            WebViewActivity.openUrl(this, "https://h5.docs.example/UserAgreement.html")
        }

        binding.itemOut.setOnClickListener { confirmLogout() }

        // The collection lives as long as the activity's lifecycleScope; the emitted value is
        // ignored and only the red point is recomputed.
        lifecycleScope.launch {
            VersionUtils.readOnlyUpdateFlow.collect { updateRedPoint() }
        }
    }

    override fun onResume() {
        super.onResume()
        updateRedPoint()
        // Read on every resume, so the row appears or disappears after returning from a login or
        // log-out elsewhere.
        binding.itemOut.visibility =
            if (MMKV.defaultMMKV().getBoolean(PrefKeys.isLoggedInKey(), false)) View.VISIBLE else View.GONE
    }

    /**
     * Rows here are plain links, so the switch and red point from the shared layout are hidden;
     * the about row's red point is turned back on by updateRedPoint.
     */
    private fun label(item: ItemTrsmdlsyionBinding, text: String) {
        item.tvText.text = text
        item.switchFollowSystem.visibility = View.GONE
        item.redPoint.visibility = View.GONE
    }

    private fun item(item: ItemTrsmdlsyionBinding, text: String, target: Class<*>) {
        label(item, text)
        item.root.setOnClickListener { startActivity(Intent(this, target)) }
    }

    // The about row carries the update red point, as the about screen's version row does.
    private fun updateRedPoint() {
        binding.itemAbout.redPoint.visibility =
            if (VersionUtils.isUpdateAvailable()) View.VISIBLE else View.GONE
    }

    /**
     * Each confirm tap starts a new collection of outLogin. On success the MMKV login flag is set
     * false and the token emptied before the page closes; on error handleError reports it and the
     * page stays open.
     */
    private fun confirmLogout() {
        val dialog = OutLoginDialog(this)
        dialog.setOnConfirm {
            lifecycleScope.launch {
                loginViewModel.outLogin().collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            MMKV.defaultMMKV().encode(PrefKeys.isLoggedInKey(), false)
                            MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), "")
                            finish()
                        }
                        is NetworkResult.Error -> handleError(result.exception)
                        else -> {}
                    }
                }
            }
        }
        dialog.show()
    }
}
