/*
 * Base fragment that owns a view binding for the lifetime of its view and tracks whether the
 * fragment is actually on screen. onCreateView stores the binding, onViewCreated then calls
 * initData, and onDestroyView clears the binding. Resume, pause, hidden changes and visible-hint
 * changes all feed checkReallyShow. That method combines them with the parent's state and passes
 * any change down to child BaseFragments. handleError and showLoading give subclasses shared toast
 * and loading-dialog handling.
 */
package com.melvadex.syrotro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.djx.utils.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.network.NetworkException
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.dialog.LoadingDialog
import app.analytics.ToastHelper

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private var viewBinding: VB? = null
    /**
     * Throws a NullPointerException before onCreateView or after onDestroyView, so check
     * isBindingInitialized when a call can happen outside that window.
     */
    val binding: VB get() = viewBinding!!
    val isBindingInitialized get() = viewBinding != null

    abstract fun initBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    abstract fun initData()

    /**
     * 处理网络请求错误（封装通用错误处理）
     * @param exception 网络错误异常
     * @param showToast 是否弹Toast提示（默认true）
     */
    fun handleError(exception: NetworkException, showToast: Boolean = true) {
        val errorMsg = when (exception) {
            is NetworkException.NetworkError -> "网络连接异常，请检查网络设置"
            is NetworkException.TimeoutError -> "请求超时，请稍后重试"
            is NetworkException.BusinessError -> exception.message.toString()
            is NetworkException.ServerError -> "服务器异常，请稍后重试"
            is NetworkException.UnknownError -> "未知错误：${exception.message}"
        }

        // 弹Toast提示
        if (showToast) {
            // When the network is inactive, the toast shows the connection message whatever the
            // exception type, so a TimeoutError while offline still reads as a connection problem.
            if (NetworkUtils.isActive(requireContext()))
                ToastHelper.show(errorMsg)
            else
                ToastHelper.show("网络连接异常，请检查网络设置")
        }

    }

    var  isReallyShow  = false
        private set
    private var resumed  = false
    private var hidden  = false
    /**
     * 0 means only resumed counts, 1 is set by setUserVisibleHint and 2 by onHiddenChanged, and
     * whichever of those two ran last decides which rule checkReallyShow uses.
     */
    private var visibilityState  = 0

    open fun onReallyShow(isShow:Boolean){

    }
    open fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false, R.color.white)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(R.color.layout_bg)
            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .init()
    }

    fun checkReallyShow() {
        var show = resumed
        // Example: with visibilityState 2, hidden false and resumed true, show is true; hiding the
        // fragment makes it false even while it stays resumed.
        if (visibilityState == 1) {
            show = userVisibleHint
            if (show) {
                show = resumed
            }
        }
        if (visibilityState == 2) {
            show =  !hidden
            if (show) {
                show = resumed
            }
        }
        val parent = parentFragment
        // A BaseFragment parent that is not really showing forces this child to false, so a nested
        // page never reports visible inside a hidden parent.
        if (parent is com.melvadex.syrotro.base.BaseFragment<*> && !parent.isReallyShow) {
            show = false
        }
        // Only a change is propagated, and the new value is stored before children are checked,
        // because each child reads this fragment's isReallyShow in its own check.
        if (show != isReallyShow) {
            isReallyShow = show
            onReallyShow(show)
            for ( fragment  in childFragmentManager.fragments) {
                if (fragment is com.melvadex.syrotro.base.BaseFragment<*>) {
                    fragment.checkReallyShow()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        viewBinding = initBinding(inflater, container)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visibilityState = 2
        this.hidden=hidden
        checkReallyShow()
    }

    @Deprecated("Deprecated in Java")
    override  fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibilityState = 1
        checkReallyShow()
    }

    override fun onResume() {
        // The immersion bar is reapplied on every resume, before super.onResume, so returning to
        // this fragment restores its status bar setup.
        initImmersionBar()
        super.onResume()
        resumed = true
        checkReallyShow()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        checkReallyShow()
    }

    /**
     * 显示/隐藏加载弹窗
     * @param loading true=显示，false=隐藏
     */
    fun showLoading(loading: Boolean) {
        val loadingDialog = LoadingDialog[requireContext()]
        if (loading) {
            // Needs an attached fragment because requireContext throws otherwise; the dialog is
            // shown only while an activity is present, but dismiss is called regardless.
            activity?.let { loadingDialog.show(it) }
        } else {
            loadingDialog.dismiss()
        }
    }

    companion object
}
