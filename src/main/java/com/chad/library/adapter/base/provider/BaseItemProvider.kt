/*
 * Supplies one item type for a provider-based multi-type adapter: its view type, its layout, view
 * holder creation, data binding and click callbacks. The adapter is held only through a weak
 * reference passed to setAdapter, and context is a lateinit that must be assigned before any code
 * reads it. Click and long-click view id lists are created lazily on first access and exposed to
 * the adapter through the ensure methods.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import viewutil.getItemView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * 抽象项目提供器
 */
abstract class BaseItemProvider {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access should happen on a single
     * thread, normally the main thread.
     */
    val clickViewIds by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    val longClickViewIds by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    /**
     * A weak reference keeps the provider from holding the adapter alive; it stays uninitialized
     * until setAdapter runs.
     */
    private lateinit var adapter: WeakReference<BaseProviderMultiAdapter>

    /**
     * 返回唯一的 ViewType
     */
    abstract fun getItemViewType(): Int

    /**
     * 返回布局文件 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * Reading clickViewIds forces the lazy list to be created, so the caller always gets a
     * non-null list, even when it is empty.
     */
    internal fun ensureClickViewIds(): ArrayList<Int>{
        return clickViewIds
    }

    internal fun ensureLongClickViewIds(): ArrayList<Int>{
        return longClickViewIds
    }

    /**
     * 设置适配器对象
     */
    internal fun setAdapter(adapter: BaseProviderMultiAdapter) {
        // Each call replaces the previous reference, so only the most recently set adapter is
        // kept.
        this.adapter = WeakReference(adapter)
    }

    /**
     * 在 [BaseViewHolder] 创建后立即调用
     *
     * @param viewHolder [BaseViewHolder]
     * @param viewType 视图类型.
     */
    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    /**
     * 创建 [BaseViewHolder].
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The holder wraps the view that getItemView builds from getLayoutId() inside parent, so
        // subclasses usually only need to supply the layout id.
        return BaseViewHolder(parent.getItemView(getLayoutId()))
    }

    /**
     * 此回调中绑定数据与视图
     */
    abstract fun convert(holder: BaseViewHolder, item: Any?)

    /**
     * 带 payloads 的局部刷新时绑定数据
     */
    open fun convertPayloads(helper: BaseViewHolder, item: Any?, payloads: List<Any>) {}

    /**
     * Item 视图附加到窗口时调用
     *
     * @param holder [BaseViewHolder]
     */
    open fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    /**
     * Item 视图从窗口分离时调用
     *
     * @param holder [BaseViewHolder]
     */
    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    /**
     * Item 被点击时调用
     */
    open fun onClick(helper: BaseViewHolder, view: View, item: Any?, position: Int) {
    }

    /**
     * Item 被长按时调用，返回是否已处理
     */
    open fun onLongClick(helper: BaseViewHolder, view: View, item: Any?, position: Int): Boolean = false

    /**
     * 子视图被点击时调用
     */
    open fun onChildClick(helper: BaseViewHolder, view: View, item: Any?, position: Int) {
    }

    /**
     * 子视图被长按时调用，返回是否已处理
     */
    open fun onChildLongClick(helper: BaseViewHolder, view: View, item: Any?, position: Int): Boolean = false
}
