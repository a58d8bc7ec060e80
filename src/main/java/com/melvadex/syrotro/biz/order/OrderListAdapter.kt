/*
 * Renders a submitted list of OrderDetail as order cards. Each card shows the order number, the
 * product image and text, prices, a status label and, when present, logistics info. A context is
 * captured in onCreateViewHolder and then shared by bind, the dialogs and copyToClipboard. Each
 * bind maps orderStatus and deliverStatus to a label and to which logistics and confirm views are
 * visible. It also attaches handlers for copying, for the logistics search and for a
 * confirm-receipt dialog whose confirm action calls listener. DiffCallback lets ListAdapter update
 * only the cards that changed.
 */
package com.melvadex.syrotro.biz.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ToastHelper
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.common.component.CenterDialog
import com.melvadex.syrotro.databinding.ItemOrderBinding
import com.syrotro.utils.BackgroundUtils

class OrderListAdapter :
    ListAdapter<OrderDetail, OrderListAdapter.OrderViewHolder>(DiffCallback) {
    // 事件监听
    var listener: ((OrderDetail) -> Unit)? = null //确认收货

    /**
     * Set from the parent view's context in onCreateViewHolder, so bind and copyToClipboard work
     * only after at least one holder has been created.
     */
    private lateinit var context: Context

    inner class OrderViewHolder(
        val binding: ItemOrderBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(order: OrderDetail) {
            with(binding) {
                // 背景
                BackgroundUtils.applyBackground(
                    root,
                    BackgroundUtils.radius(12) +
                        BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.white)),
                )
                // 订单id
                orderId.text = "订单号 ${order.orderNo ?: ""}"
                // Click handlers are reattached on every bind, so they capture the current order
                // rather than the order a recycled holder last showed.
                binding.copy.setOnClickListener {
                    val orderNo = order.orderNo ?: ""
                    if (orderNo.isNotEmpty()) {
                        copyToClipboard(orderNo)
                        ToastHelper.show("订单号已复制到剪贴板")
                    } else {
                        ToastHelper.show("订单号为空")
                    }
                }
                // 商品图片
                val images = order.productImages
                // productImages takes priority and only its first entry is loaded. Otherwise
                // productImage is treated as comma-separated, so "a.jpg,b.jpg" loads a.jpg.
                if (images != null && images.isNotEmpty()) {
                    Glide.with(context).load(images[0]).into(productImage)
                } else {
                    val images = order.productImage?.split(",")

                    // split always returns at least one element, so the clearing branch runs only
                    // when productImage is null.
                    if (images != null && images.isNotEmpty()) {
                        Glide.with(context).load(images[0]).into(productImage)
                    } else {
                        // Clearing the Glide request and the drawable keeps a recycled card from
                        // showing the previous order's picture.
                        Glide.with(context).clear(productImage)
                        productImage.setImageDrawable(null)
                    }
                }
                // 商品标题
                productName.text = order.productName ?: ""
                // 商品描述
                productDesc.text = order.productDescription ?: ""
                // 商品数量
                quantity.text = "x${order.quantity}"
                // 商品单价
                price.text = "￥${order.productPrice}"
                // 商品总价
                totalPrice.text = "实付￥ ${order.totalPrice}"
                // 订单状态
                when (order.orderStatus) {
                    // Status codes: 0 and 4 both show cancelled, 1 shows awaiting shipment, 3
                    // shows received with the logistics views, and 5 shows refunded. Any other
                    // value leaves the label and visibilities as the holder last had them.
                    0 -> {
                        shipStatus.text = "已取消"
                        deliveryInfo.visibility = View.GONE
                        copy2.visibility = View.GONE
                        deliveryInfoSearch.visibility = View.GONE
                    }
                    1 -> {
                        shipStatus.text = "待发货"
                        deliveryInfo.visibility = View.GONE
                        copy2.visibility = View.GONE
                        deliveryInfoSearch.visibility = View.GONE
                    }
                    2 -> {
                        // Status 2 shows logistics only when a logistics number exists. In that
                        // case deliverStatus 2 reads received and any other value reads shipped.
                        // Without a number, the card falls back to awaiting shipment.
                        if (!TextUtils.isEmpty(order.logisticsNo)) {
                            // 物流单号
                            if (order.deliverStatus != 2) {
                                shipStatus.text = "已发货"
                            }
                            if (order.deliverStatus == 2) {
                                shipStatus.text = "已收货"
                            }
                            deliveryInfo.visibility = View.VISIBLE
                            deliveryInfo.text =
                                "${order.logisticsCompany} ${order.logisticsNo}"
                            copy2.visibility = View.VISIBLE
                            deliveryInfoSearch.visibility = View.VISIBLE
                        } else {
                            shipStatus.text = "待发货"
                            deliveryInfo.visibility = View.GONE
                            copy2.visibility = View.GONE
                            deliveryInfoSearch.visibility = View.GONE
                        }
                    }
                    3 -> {
                        shipStatus.text = "已收货"
                        deliveryInfo.visibility = View.VISIBLE
                        deliveryInfo.text =
                            "${order.logisticsCompany} ${order.logisticsNo}"
                        copy2.visibility = View.VISIBLE
                        deliveryInfoSearch.visibility = View.VISIBLE
                    }
                    4 -> {
                        shipStatus.text = "已取消"
                        deliveryInfo.visibility = View.GONE
                        copy2.visibility = View.GONE
                        deliveryInfoSearch.visibility = View.GONE
                    }
                    5 -> {
                        shipStatus.text = "已退款"
                        deliveryInfo.visibility = View.GONE
                        copy2.visibility = View.GONE
                        deliveryInfoSearch.visibility = View.GONE
                    }
                }

                // The coin badge and the confirm button appear only when deliverStatus is 1 and
                // orderStatus is not 5. For example, status 2 with deliverStatus 1 shows them,
                // while status 5 with deliverStatus 1 hides them.
                if (order.deliverStatus == 1 && order.orderStatus != 5) {
                    // 可以领取贝壳
                    coin.visibility = View.VISIBLE
                    // 可以点击
                    BackgroundUtils.applyBackground(
                        confirmRecv,
                        BackgroundUtils.radius(8) +
                            BackgroundUtils.cornerRadius(
                                ContextCompat.getColor(
                                    context,
                                    R.color.c_base_blue,
                                ),
                            ),
                    )
                    confirmRecv.visibility = View.VISIBLE
                } else {
                    // 不能领取贝壳
                    coin.visibility = View.GONE
                    confirmRecv.visibility = View.GONE
                }
                // 确认收货
                confirmRecv.setOnClickListener {
                    // A new two-button dialog is built on each tap, and listener runs only from
                    // its confirm action.
                    CenterDialog(context)
                        .setDialogTitle("确认收到货了吗？")
                        .emphasizeTitle()
                        .setDialogContent(
                            "为保障你的售后权益，\n请确认无误后再确认收货。",
                        )
                        .withButtonMode(CenterDialog.ButtonMode.TWO_BUTTON)
                        .setCloseButtonVisible(false)
                        .withConfirmAction {
                            listener?.invoke(order)
                        }
                        .show()
                }
                // 拷贝物流单号
                copy2.setOnClickListener {
                    val logisticsNo = order.logisticsNo
                    if (!logisticsNo.isNullOrEmpty()) {
                        copyToClipboard(logisticsNo)
                        ToastHelper.show("快递单号已复制到剪贴板")
                    } else {
                        ToastHelper.show("未找到快递单号")
                    }
                }
                // 跳转物流查询
                deliveryInfoSearch.setOnClickListener {
                    // Opens WebActivity on a search page, with the logistics number placed
                    // straight into the query string.
                    WebActivity.startWithUrl(context, "https://m.baidu.com/s?wd=${order.logisticsNo}")
                }
            }
        }
    }

    /**
     * Items are matched by orderNo, so two orders with equal orderNo, including both null, count
     * as the same item. Whether a matched item needs rebinding is decided by equals.
     */
    object DiffCallback : DiffUtil.ItemCallback<OrderDetail>() {
        override fun areItemsTheSame(
            oldItem: OrderDetail,
            newItem: OrderDetail,
        ): Boolean {
            return oldItem.orderNo == newItem.orderNo
        }

        override fun areContentsTheSame(
            oldItem: OrderDetail,
            newItem: OrderDetail,
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Errors never propagate. A missing ClipboardManager or any thrown exception ends in a failure
     * toast, and the exception's message is added to the toast when one is caught.
     */
    private fun copyToClipboard(text: String) {
        try {
            val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
            if (clipboard != null) {
                val clip = ClipData.newPlainText("copied_text", text)
                clipboard.setPrimaryClip(clip)
            } else {
                ToastHelper.show("复制失败：无法访问剪贴板服务")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.show("复制失败：" + e.message)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OrderViewHolder {
        // The adapter has no constructor context, so it is captured here, before any bind uses it.
        context = parent.context
        return OrderViewHolder(ItemOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(
        holder: OrderViewHolder,
        position: Int,
    ) {
        // getItem reads from the list most recently given to submitList.
        holder.bind(getItem(position))
    }
}
