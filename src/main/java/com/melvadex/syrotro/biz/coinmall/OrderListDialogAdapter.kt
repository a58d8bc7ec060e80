/*
 * Renders mall orders as cards in a RecyclerView, and ListAdapter diffs each submitted list
 * through DiffCallback. onCreateViewHolder inflates a card and stores the parent's context in the
 * shared context field. ViewHolder.bind later uses that context for colors, Glide and starting
 * WebActivity. bind fills every view from one OrderDetail and derives the status label and the
 * tracking row's visibility from orderStatus. It also replaces all click listeners so they act on
 * the item now bound.
 */
package com.melvadex.syrotro.biz.coinmall

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.databinding.ItemOrderBinding
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.cornerRadius
import com.syrotro.utils.radius
import app.analytics.ClipboardHelper
import app.analytics.ToastHelper

class OrderListDialogAdapter(
    private val onItemClick: (orderNumber: String) -> Unit
) : ListAdapter<OrderDetail, OrderListDialogAdapter.ViewHolder>(DiffCallback) {

    /**
     * Overwritten by every onCreateViewHolder call with the parent's context, and shared by all
     * holders.
     */
    lateinit var context: Context

    inner class ViewHolder(private val binding: ItemOrderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: OrderDetail) {
            BackgroundUtils.applyBackground(binding.root, radius(12).chainTo(cornerRadius(ContextCompat.getColor(context, R.color.white))))

            binding.orderId.text = "订单号 ${item.orderNo ?: ""}"
            // Replaced on every bind, so a recycled card copies the order number of the item it
            // now shows. A null orderNo becomes empty and only shows the empty-number toast.
            binding.copy.setOnClickListener {
                val orderId = item.orderNo ?: ""
                if(orderId.isNotEmpty()){
                    ClipboardHelper.copyText(orderId)
                    ToastHelper.show("订单号已复制到剪贴板")
                }else{
                    ToastHelper.show("订单号为空")
                }
            }

            //android多张图片用逗号拼接
            val images = item.productImages
            // productImages takes priority when it has entries, and only its first element is
            // displayed.
            if(!images.isNullOrEmpty()){
                Glide.with(context).load(images[0]).into(binding.productImage)
            }else{
                // Fallback for a comma-joined string: "a.jpg,b.jpg" splits into two parts and only
                // "a.jpg" is loaded. split never returns an empty list, so the else branch below
                // runs only when productImage is null.
                val imageArr = item.productImage?.split(",")
                if(!imageArr.isNullOrEmpty()){
                    Glide.with(context).load(imageArr[0]).into(binding.productImage)
                }else{
                    // Clearing matters for recycled holders, which would otherwise keep the
                    // previous order's picture or finish a pending load into this view.
                    Glide.with(context).clear(binding.productImage)
                    binding.productImage.setImageDrawable(null)
                }
            }

            binding.productName.text = item.productName ?: ""
            binding.productDesc.text = item.productDescription ?: ""
            binding.quantity.text = "x${item.quantity}"
            binding.price.text = "￥${item.productPrice}"
            binding.totalPrice.text = "实付￥ ${item.totalPrice}"

            // Statuses 0 and 4 both read as cancelled. Only 2 and 3 can show the tracking text,
            // the copy button and the search button, and the other listed statuses hide all three.
            when (item.orderStatus) {
                0 -> {
                    binding.shipStatus.text = "已取消"
                    binding.deliveryInfo.visibility = View.GONE
                    binding.copy2.visibility = View.GONE
                    binding.deliveryInfoSearch.visibility = View.GONE
                }

                1 -> {
                    binding.shipStatus.text = "待发货"
                    binding.deliveryInfo.visibility = View.GONE
                    binding.copy2.visibility = View.GONE
                    binding.deliveryInfoSearch.visibility = View.GONE
                }

                2 -> {
                    //logisticsNo,否则视为待发货
                    if(!TextUtils.isEmpty(item.logisticsNo)){
                        //deliverStatus 1 - 已发货 2 - 已收货
                        if(item.deliverStatus != 2){
                            binding.shipStatus.text = "已发货"
                        }
                        if(item.deliverStatus == 2){
                            binding.shipStatus.text = "已收货"
                        }

                        binding.deliveryInfo.visibility = View.VISIBLE
                        binding.deliveryInfo.text = item.logisticsCompany + " " + item.logisticsNo
                        binding.copy2.visibility = View.VISIBLE
                        binding.deliveryInfoSearch.visibility = View.VISIBLE
                    }else{
                        binding.shipStatus.text = "待发货"
                        binding.deliveryInfo.visibility = View.GONE
                        binding.copy2.visibility = View.GONE
                        binding.deliveryInfoSearch.visibility = View.GONE
                    }
                }

                // Status 3 shows received and the tracking row without checking logisticsNo,
                // unlike status 2.
                3 -> {
                    binding.shipStatus.text = "已收货"
                    binding.deliveryInfo.visibility = View.VISIBLE
                    binding.deliveryInfo.text = item.logisticsCompany + " " + item.logisticsNo
                    binding.copy2.visibility = View.VISIBLE
                    binding.deliveryInfoSearch.visibility = View.VISIBLE
                }

                4 -> {
                    binding.shipStatus.text = "已取消"
                    binding.deliveryInfo.visibility = View.GONE
                    binding.copy2.visibility = View.GONE
                    binding.deliveryInfoSearch.visibility = View.GONE
                }

                5 -> {
                    binding.shipStatus.text = "已退款"
                    binding.deliveryInfo.visibility = View.GONE
                    binding.copy2.visibility = View.GONE
                    binding.deliveryInfoSearch.visibility = View.GONE
                }
            }

            // Both views stay hidden for every order, whatever its status.
            binding.coin.visibility = View.GONE
            binding.confirmRecv.visibility = View.GONE

            // logisticsNo is checked again at click time, so an empty number shows a not-found
            // toast instead of copying.
            binding.copy2.setOnClickListener {
                if(!TextUtils.isEmpty(item.logisticsNo)){
                    ClipboardHelper.copyText(item.logisticsNo.toString())
                    ToastHelper.show("快递单号已复制到剪贴板")
                }else{
                    ToastHelper.show("未找到快递单号")
                }

            }

            // Opens an in-app web page that searches for the tracking number, which is appended
            // as-is to the query URL.
            binding.deliveryInfoSearch.setOnClickListener {
                //打开浏览器，跳转百度查询快递
                WebActivity.startWithUrl(context, "https://m.baidu.com/s?wd=" + item.logisticsNo)
            }

            binding.root.setOnClickListener {
                // A null order number reaches the callback as an empty string.
                onItemClick(item.orderNo ?: "")
            }
        }
    }

    /**
     * Two rows are the same order when orderNo matches. Contents are compared with equals, so any
     * difference that equals detects rebinds the row.
     */
    object DiffCallback : DiffUtil.ItemCallback<OrderDetail>() {
        override fun areItemsTheSame(oldItem: OrderDetail, newItem: OrderDetail): Boolean {
            return oldItem.orderNo == newItem.orderNo
        }
        override fun areContentsTheSame(oldItem: OrderDetail, newItem: OrderDetail): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Set before the holder is returned, so the context is ready by the time any bind runs.
        this.context = parent.context
        val binding = ItemOrderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
