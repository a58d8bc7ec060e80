/*
 * Shows a profile screen by putting one fragment into a container, chosen by intent extras, and
 * lays the window out edge to edge under a transparent status bar. initData sets the window flags
 * first. Only when the container is still empty does it read "user_id" and "profile_mode" and
 * commit either the self or the KOL fragment. initImmersionBar sets up ImmersionBar on its own,
 * picking the status-bar font colour from ThemeManager's night-mode flag.
 */
package com.melvadex.syrotro.biz.video.profile

import android.graphics.Color
import android.view.View
import androidx.core.view.WindowCompat

import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.video.profile.fragment.KolProfileFragment
import com.melvadex.syrotro.biz.video.profile.fragment.UserSelfProfileFragment
import com.melvadex.syrotro.databinding.ActivityUserProfileBinding

class UserProfileActivity : BaseActivity<ActivityUserProfileBinding>() {

    override fun initBinding() = ActivityUserProfileBinding.inflate(layoutInflater)

    override fun initData() {
        setupWindow()
        // After recreation the FragmentManager has already restored the earlier fragment, so this
        // null check keeps a second one from being added on top.
        if (supportFragmentManager.findFragmentById(R.id.profileFragmentContainer) == null) {
            val userId = intent.getStringExtra("user_id")
            // A missing "profile_mode" falls back to "kol", and every value except "self" also
            // yields the KOL fragment; a null userId is passed on unchanged.
            val fragment = when (intent.getStringExtra("profile_mode") ?: "kol") {
                "self" -> UserSelfProfileFragment.newInstance(userId)
                else -> KolProfileFragment.newInstance(userId)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.profileFragmentContainer, fragment)
                .commit()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            transparentBar()
            // Dark status-bar icons are used only outside night mode.
            statusBarDarkFont(!ThemeManager.isNightModeActive())
            fitsSystemWindows(false)
            keyboardEnable(true)
        }.init()
    }

    fun setupWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )
    }

}
