/*
 * Builds a list of app and device facts as InfoItem rows: the stored token, package version data,
 * OS release and SDK level, build properties, ABIs, and screen density and size. Each row carries
 * a callback that copies its value through ClipboardHelper. The fragment owns a mutable items
 * list, hands it to InfoListAdapter once, then refills it in place and signals a full refresh.
 * setupRecyclerView must run before loadSystemInfo, because loadSystemInfo uses the lateinit
 * adapter.
 */
package com.melvadex.syrotro.biz.gm

import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.databinding.FragmentGmInfoBinding
import com.syrotro.utils.PrefKeys
import app.analytics.ClipboardHelper
import app.debug.InfoItem

class InfoFragment : BaseFragment<FragmentGmInfoBinding>() {

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGmInfoBinding {
        return FragmentGmInfoBinding.inflate(inflater, container, false)
    }

    /**
     * Assigned in setupRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InfoListAdapter

    /**
     * The adapter receives this same list instance, so the list is changed in place rather than
     * replaced.
     */
    private val items = mutableListOf<InfoItem>()

    override fun initData() {
        setupRecyclerView()
        loadSystemInfo()

    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = InfoListAdapter(requireContext(), items)
        binding.recyclerView.adapter = adapter
    }

    private fun loadSystemInfo() {
        // Clearing first stops a repeated call from adding the rows twice.
        items.clear()

        try {
            val context = requireContext()
            // Throws NameNotFoundException before any row is added, so on that failure the list
            // holds only the single error row.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // The copy callback reads MMKV again at tap time instead of using the shown string. A
            // null stored value turns into the text null through toString.
            items.add(InfoItem("token", MMKV.defaultMMKV().getString(PrefKeys.tokenKey(),"").toString()) {
                ClipboardHelper.copyText(MMKV.defaultMMKV().getString(PrefKeys.tokenKey(),"").toString())
            })
            items.add(InfoItem("", packageInfo.versionName?:"") {
                ClipboardHelper.copyText(packageInfo.versionName?:"")
            })
            items.add(InfoItem("", packageInfo.versionCode.toString()) {
                ClipboardHelper.copyText("${packageInfo.versionCode}")
            })
            items.add(InfoItem("", context.packageName) {
                ClipboardHelper.copyText(context.packageName)
            })
            items.add(InfoItem("", Build.VERSION.RELEASE) {
                ClipboardHelper.copyText(Build.VERSION.RELEASE)
            })
            items.add(InfoItem("", Build.VERSION.SDK_INT.toString()) {
                ClipboardHelper.copyText("${Build.VERSION.SDK_INT}")
            })
            items.add(InfoItem("", Build.MODEL) {
                ClipboardHelper.copyText(Build.MODEL)
            })
            items.add(InfoItem("", Build.MANUFACTURER) {
                ClipboardHelper.copyText(Build.MANUFACTURER)
            })
            items.add(InfoItem("", Build.BRAND) {
                ClipboardHelper.copyText(Build.BRAND)
            })
            items.add(InfoItem("", Build.DEVICE) {
                ClipboardHelper.copyText(Build.DEVICE)
            })
            items.add(InfoItem("BOARD", Build.BOARD) {
                ClipboardHelper.copyText(Build.BOARD)
            })
            items.add(InfoItem("PRODUCT", Build.PRODUCT) {
                ClipboardHelper.copyText(Build.PRODUCT)
            })
            // Joins the ABIs with a comma and a space, so arm64-v8a and armeabi-v7a give
            // arm64-v8a, armeabi-v7a. A null array gives an empty string.
            items.add(InfoItem("", Build.SUPPORTED_ABIS?.joinToString(", ")?:"") {
                ClipboardHelper.copyText(Build.SUPPORTED_ABIS?.joinToString(", ")?:"")
            })
            items.add(InfoItem("", "${context.resources.displayMetrics.densityDpi}") {
                ClipboardHelper.copyText("${context.resources.displayMetrics.densityDpi}")
            })
            // Width and height are joined with no separator, so a 1080 by 2400 screen shows
            // 10802400.
            items.add(InfoItem("", "${context.resources.displayMetrics.widthPixels}${context.resources.displayMetrics.heightPixels}") {
                ClipboardHelper.copyText("${context.resources.displayMetrics.widthPixels}${context.resources.displayMetrics.heightPixels}")
            })
        } catch (e: PackageManager.NameNotFoundException) {
            items.add(InfoItem("", "无法获取应用信息") {})
        } catch (e: Exception) {
            // Any other failure keeps the rows added so far and appends one row with the exception
            // message, which reads null when the exception has no message.
            items.add(InfoItem("", "${e.message}") {})
        }

        // A full refresh is used because the whole list was rebuilt in place.
        adapter.notifyDataSetChanged()
    }


    companion object {

        /**
         * Factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment InfoFragment.
         */
        fun create(): InfoFragment {
            return InfoFragment()
        }
    }
}
