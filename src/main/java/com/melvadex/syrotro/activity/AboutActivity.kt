/*
 * Builds the about screen: a version row, a license row that opens LicenseActivity, and a
 * cache-clearing row. The version row shows one of two things. When VersionUtils reports a pending
 * update, it shows the version stored in MMKV with a red dot. Otherwise it shows the installed
 * version name. A collector on VersionUtils.readOnlyUpdateFlow keeps the dot in step afterwards.
 * After confirmation, cache clearing runs three steps in a fixed order: CacheManager, then the
 * Room database, then SafeCacheClearManager. Their combined result decides the toast and whether
 * AppExitHelper.exitApp is called.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityAboutBinding
import com.melvadex.syrotro.room.BrowserDatabase
import com.syrotro.utils.VersionUtils
import com.syrotro.utils.background
import com.syrotro.utils.hide
import com.syrotro.utils.radius
import com.syrotro.utils.setTitleBarClickListener
import com.syrotro.utils.show
import com.syrotro.utils.cornerRadius
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.ToastHelper
import unnamed.AppExitHelper
import unnamed.CacheManager
import unnamed.SafeCacheClearManager

class AboutActivity : BaseActivity<ActivityAboutBinding>() {
    override fun initBinding(): ActivityAboutBinding = ActivityAboutBinding.inflate(layoutInflater)
    override fun initData() {

        binding.itemLicense.tvText.text = ""
        binding.itemClearCache.tvText.text = ""
        binding.itemVersion.tvText.text = ""
        // The update check at start decides both which version text appears and whether the row
        // gets a click handler. The handler is set only in this branch, so the row opens the
        // update dialog only if an update was pending when initData ran.
        if (VersionUtils.isUpdateAvailable()) {

            binding.itemVersion.redPoint.show()
            val version = MMKV.defaultMMKV().getString("last_version", "")
            binding.itemVersion.version.text = version

            binding.itemVersion.redPoint.background(
                radius(3)
                    .backgroundColor(
                        cornerRadius(
                            ContextCompat.getColor(
                                this,
                                R.color.red_color
                            )
                        )
                    )
            )

            binding.itemVersion.root.setOnClickListener {
                VersionUtils.showPendingUpdateDialog(this, this)
            }
        } else {
            // Flags 0 request no extra package data; versionName may be null, in which case the
            // fixed fallback string is shown.
            val version = packageManager.getPackageInfo(packageName, 0).versionName
            binding.itemVersion.version.text = version ?: "1.0.1"
        }

        lifecycleScope.launch {
            // Each emission triggers a fresh isUpdateAvailable call rather than using the emitted
            // value; collection lasts until the activity's lifecycle scope is cancelled.
            VersionUtils.readOnlyUpdateFlow.collect {
                if (VersionUtils.isUpdateAvailable()) {
                    binding.itemVersion.redPoint.show()
                } else {
                    binding.itemVersion.redPoint.hide()
                }
            }
        }

        binding.itemInfo.root.setOnClickListener {
        }
        binding.itemLicense.root.setOnClickListener {
            startActivity(Intent(this, LicenseActivity::class.java))
        }

        binding.finish.setTitleBarClickListener { finish() }

        binding.itemClearCache.root.setOnClickListener {
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("")
                .setPositiveButton("") { dialog, which ->
                    lifecycleScope.launch {
                        // A false result from CacheManager shows a toast and returns early, so the
                        // database and SafeCacheClearManager steps are skipped.
                        val cachesCleared = withContext(Dispatchers.IO) {
                            CacheManager.clearAllCaches(this@AboutActivity)
                        }

                        if (!cachesCleared) {
                            ToastHelper.show("")
                            return@launch
                        }

                        // Room does not allow clearAllTables on the main thread, hence the IO
                        // dispatcher; any exception is logged and turned into false instead of
                        // aborting the coroutine.
                        val databaseCleared = withContext(Dispatchers.IO) {
                            try {
                                BrowserDatabase.getDatabase(this@AboutActivity).clearAllTables()
                                true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                        }

                        val safeCacheCleared = SafeCacheClearManager.safeClearCache(this@AboutActivity)

                        // Only safeCacheCleared decides whether the app exits. With it true, a
                        // failed database clear changes only the toast; with it false, nothing
                        // exits even if the tables were cleared.
                        when {
                            safeCacheCleared && databaseCleared -> {
                                ToastHelper.show("缓存清理成功，应用即将退出")
                                AppExitHelper.exitApp(this@AboutActivity)
                            }
                            safeCacheCleared -> {
                                ToastHelper.show("")
                                AppExitHelper.exitApp(this@AboutActivity)
                            }
                            else -> {
                                ToastHelper.show("")
                            }
                        }
                    }
                }
                .setNegativeButton("", null)
                .show()

        }
        binding.finish.setTitleBarClickListener { finish() }
    }
}
