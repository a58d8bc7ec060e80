/*
 * Shows a list of sources in a full-height, transparent bottom-sheet dialog. newInstance stores
 * the list in the arguments as a Gson JSON string, and onViewCreated parses it back and submits it
 * to a RecyclerView. Tapping a source that has a URL opens WebActivity. onCreateDialog's show
 * listener expands the sheet, removes its backgrounds and installs a navigation-bar inset
 * listener, while onViewCreated pads the root view for the status bar.
 */
package com.melvadex.syrotro.biz.ai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.biz.ai.adapter.AISourceAdapter
import com.melvadex.syrotro.data.ai.Source
import com.melvadex.syrotro.databinding.FragmentAiSourceBinding

/**
 * 来源列表弹窗
 * 使用 RecyclerView 展示来源列表
 */
class AISourceFragment : BottomSheetDialogFragment() {
    
    /**
     * The binding exists only between onCreateView and onDestroyView; reading `binding` outside
     * that window throws because of the `!!`.
     */
    private var _binding: FragmentAiSourceBinding? = null
    private val binding get() = _binding!!
    
    private lateinit var adapter: AISourceAdapter
    
    companion object {
        /**
         * 创建AI来源 Fragment 实例
         */
        fun newInstance(sourceList: List<Source>): AISourceFragment {
            val fragment = AISourceFragment()
            val args = Bundle()
            // The list goes into the Bundle as one JSON string, not as Parcelables, so Source has
            // to round-trip through Gson for onViewCreated to read it back.
            args.putString("source_list", com.google.gson.Gson().toJson(sourceList))
            fragment.arguments = args
            return fragment
        }
    }
    
    /**
     * 设置 BottomSheet 全屏高度
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // MATCH_PARENT makes the sheet as tall as its parent, so the expanded state fills the
        // screen.
        layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }
    
    /**
     * 设置状态栏边距处理
     */
    private fun setupStatusBarInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(
                view.paddingLeft,
                statusBarInsets.top,  // 只处理顶部（状态栏）
                view.paddingRight,
                view.paddingBottom  // 保留原有底部边距
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
    
    /**
     * 设置导航栏边距处理
     */
    private fun setupWindowInsetsForNavigationBar(dialog: BottomSheetDialog) {
        // 设置 edge-to-edge 模式，让内容可以延伸到系统栏区域
        val window = dialog.window
        if (window != null) {
            // With decor fitting disabled, the window draws under the system bars, and the inset
            // listeners below supply the padding instead.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        
        // 查找 design_bottom_sheet
        val bottomSheet = dialog.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return
        
        // 找到 CoordinatorLayout（design_bottom_sheet 的父容器）
        val coordinatorLayout = bottomSheet.parent as? View ?: return
        
        // 清除 CoordinatorLayout 的 padding
        coordinatorLayout.setPadding(0, 0, 0, 0)
        
        // 找到根容器（CoordinatorLayout 的父容器）
        val containerLayout = coordinatorLayout.parent as? View ?: return
        
        // 清除容器的 padding（让内容可以延伸到底部）
        containerLayout.setPadding(0, 0, 0, 0)
        
        // 使用 ViewCompat 设置 Insets 监听器
        ViewCompat.setOnApplyWindowInsetsListener(containerLayout) { _, insets ->
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            
            // 为 BottomSheet 添加底部边距（关键：留出导航栏空间）
            bottomSheet.post {
                // Posted so the padding changes after the current insets dispatch has returned; a
                // 48px navigation bar gives the sheet 48px of bottom padding.
                bottomSheet.setPadding(
                    0,
                    0,
                    0,
                    navigationBarInsets.bottom
                )
            }
            
            // 不处理容器的 Padding，让内容可以延伸到导航栏区域
            containerLayout.post {
                // 清除之前可能设置的 padding，只保留 BottomSheet 的底部边距
                containerLayout.setPadding(0, 0, 0, 0)
            }
            
            // 不消费 Insets，让它可以再次应用
            insets
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        // BottomSheetDialogFragment's super.onCreateDialog returns a BottomSheetDialog, which this
        // cast relies on.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        
        // The design_bottom_sheet view is looked up only when the dialog is shown, after its
        // layout exists.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            
            // If the sheet is not found, only the inset setup runs, and that returns early too.
            bottomSheet?.let { sheet ->
                // 移除白色背景
                sheet.background = null
                
                // 设置 BottomSheetBehavior
                val behavior = BottomSheetBehavior.from(sheet)
                
                // 设置弹窗高度为全屏
                setupFullHeight(sheet)
                
                // 配置 BottomSheetBehavior（不使用锚点，使用全屏高度）
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                behavior.isHideable = true
                // Together with isHideable, dragging the expanded sheet down hides it instead of
                // stopping at a collapsed height.
                behavior.skipCollapsed = true  // 跳过折叠状态，直接完全展开
                
                // 移除父容器背景
                (sheet.parent as? android.view.ViewGroup)?.background = null
            }
            
            // 处理底部导航栏边距
            setupWindowInsetsForNavigationBar(bottomSheetDialog)
        }
        
        // 设置窗口背景透明
        dialog.window?.apply {
            // ADJUST_RESIZE shrinks the dialog window when the soft keyboard appears.
            setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        
        return dialog
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAiSourceBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 处理状态栏边距
        setupStatusBarInsets()
        
        // 设置关闭按钮
        binding.close.setOnClickListener {
            dismiss()
        }
        
        // 从参数中获取已搜索的来源列表
        val sourceListJson = arguments?.getString("source_list") ?: ""
        // Missing or empty arguments produce an empty list, so the dialog shows no rows.
        val sourceList = if (sourceListJson.isNotEmpty()) {
            try {
                val gson = Gson()
                val type = object : com.google.gson.reflect.TypeToken<List<Source>>() {}.type
                // fromJson returns null for the JSON literal "null", so the elvis falls back to an
                // empty list.
                gson.fromJson<List<Source>>(sourceListJson, type) ?: emptyList()
            } catch (e: Exception) {
                // Any parse failure is swallowed and also shows an empty list.
                emptyList<Source>()
            }
        } else {
            emptyList<Source>()
        }
        
        // 初始化 Adapter
        adapter = AISourceAdapter { source ->
            // 点击来源链接，打开 WebActivity
            source.url?.let { url ->
                // 点击跳转到WebActivity处理
                val uuid = java.util.UUID.randomUUID().toString()
                // Each tap makes a new random UUID; sources with a null url ignore the tap.
                WebActivity.startFromSearch(requireContext(), url, uuid)
            }
        }
        
        // 设置 RecyclerView
        binding.rvSourceList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The label picks the fragment's adapter field, since plain `adapter` here refers to
            // the RecyclerView's own property.
            adapter = this@AISourceFragment.adapter
        }
        
        // 显示来源列表
        adapter.submitList(sourceList)
    }
}
