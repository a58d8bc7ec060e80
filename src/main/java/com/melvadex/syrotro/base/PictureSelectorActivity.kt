package com.melvadex.syrotro.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.PictureSelectorFragment
import f7.c_2
import f7.h_2
import g7.f_2
import g7.g
import k7.a_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m7.b_2
import t7.r_2

class PictureSelectorActivity : AppCompatActivity() {

    // 配置选择对象
    var selectorConfig: f_2? = null

    /**
     * 设置状态栏背景色与图片选择的样式一致
     */
    private fun setStatusBarColor() {
        // Requires initSelectorConfig to have run, which onCreate ensures. The grey resource is
        // used wherever r_2.c rejects a configured color.
        val style = selectorConfig!!.O0.c()
        val statusBarColor = style.T()
        val navigationBarColor = style.A()
        val isDarkStatusBarBlack = style.W()
        a_2.a(
            this,
            if (r_2.c(statusBarColor)) statusBarColor else ContextCompat.getColor(
                this,
                com.luck.picture.lib.R.color.ps_color_grey
            ),
            if (r_2.c(navigationBarColor)) navigationBarColor else ContextCompat.getColor(
                this,
                com.luck.picture.lib.R.color.ps_color_grey
            ),
            isDarkStatusBarBlack
        )
    }

    /**
     * 初始化选择配置信息
     */
    private fun initSelectorConfig() {
        selectorConfig = g.c().d()
        // b finishes the activity after a 2 ms delay. The delay is cancelled with lifecycleScope
        // if the activity is destroyed first.
        selectorConfig?.Y0 = (object : c_2 {
            override fun a(fragment: Fragment, view: View, savedInstanceState: Bundle?) {
            }
            override fun b(fragment: Fragment) {
                lifecycleScope.launch {
                    delay(2L)
                    finish()
                }
            }
        })
    }

    /**
     * 添加Fragment
     */
    private fun addSelectorFragment() {
        val tag = PictureSelectorFragment.D
        // The fragment is added only when t7.a_2.b returns true. commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        if (t7.a_2.b(this, tag)) {
            supportFragmentManager.beginTransaction()
                .add(com.luck.picture.lib.R.id.fragment_container, PictureSelectorFragment.newInstance(), tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // This runs before onCreate, so selectorConfig is not set yet and the config is read
        // directly. With no config, the base context is used unchanged.
        val config = g.c().d()
        if (config != null) {
            super.attachBaseContext(h_2.a(newBase, config.B, config.C))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun finish() {
        // The exit animation is set right after finish() so it applies to this close. The entering
        // side uses no animation (0).
        super.finish()
        val config = selectorConfig
        if (config != null) {
            // 设置退出动画
            overridePendingTransition(0, config.O0.e().b)
        }
    }

    /**
     * 设置语言
     */
    fun initAppLanguage() {
        if (selectorConfig != null) {
            // The language is applied only when B is not -2 and b is false.
            if (selectorConfig!!.B != -2) {
                if (!selectorConfig!!.b) {
                    b_2.d(this, selectorConfig!!.B,
                        selectorConfig!!.C)
                }
            }
        }
    }

    /**
     * 当系统配置发生改变时，重新设置语言
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAppLanguage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSelectorConfig()
        // 设置状态栏背景色与图片选择的样式一致
        setStatusBarColor()
        // The layout must be set before the findViewById calls and before the fragment is added to
        // fragment_container.
        setContentView(com.melvadex.syrotro.R.layout._ps_activity_container)
        // 处理系统窗口插图，以便不遮挡或覆盖内容
        val contentView = findViewById<View>(com.melvadex.syrotro.R.id.support_container)
        val bottomNarBar = findViewById<View>(com.melvadex.syrotro.R.id.bottom_nar_bar)
        val navigationBarColor = selectorConfig!!.O0.c().A()
        bottomNarBar.setBackgroundColor(if (r_2.c(navigationBarColor)) navigationBarColor else ContextCompat.getColor(this, com.luck.picture.lib.R.color.ps_color_grey))
        // Insets arriving at contentView are applied only as bottom padding of bottomNarBar. They
        // are returned unconsumed, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v: View, insets: WindowInsetsCompat ->
            applyBottomInset(
                bottomNarBar,
                v,
                insets
            )
        }
        addSelectorFragment()
    }

    /**
     * 处理系统窗口插图，以便不遮挡或覆盖内容
     */
    private fun applyBottomInset(
        listenedView: View,
        insetsView: View?,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val listenedInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Apply the insets paddings to the view.
        listenedView.setPadding(
            listenedView.paddingLeft,
            listenedView.paddingTop,
            listenedView.paddingRight,
            listenedInsets.bottom
        )
        // Return CONSUMED if you don't want the window insets to keep being
        // passed down to descendant views.
        return insets
    }
}
