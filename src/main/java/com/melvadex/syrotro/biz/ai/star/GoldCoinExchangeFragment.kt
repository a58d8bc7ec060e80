/*
 * Shows a banner and a grid of five star-point options. Tapping an option checks the gold balance
 * held by the activity-scoped StarViewModel, then opens a confirm dialog. Confirming checks the
 * balance again and collects the view model's exchange flow through ExchangeResultCollector. When
 * gold is short, a clickable toast offers either recharge, by clicking a view in the host
 * activity, or an earn-gold web page whose link is fetched asynchronously during initData. That
 * link stays null until the fetch succeeds, so tapping the earn option before then shows a failure
 * toast instead.
 */
package com.melvadex.syrotro.biz.ai.star

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.databinding.FragmentGoldCoinExchangeBinding
import com.melvadex.syrotro.databinding.ItemExchangeOptionBinding
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import app.analytics.ClickableToastParams
import app.analytics.showSafely
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

/**
 * 金币兑换fragment
 * 1. 获取所属Activity的StarViewModel数据
 * 2. 展示兑换选项，点击之后校验金币，不足，选择跳转会员充值或者赚金币(从资源接口获取)
 */
class GoldCoinExchangeFragment : BaseFragment<FragmentGoldCoinExchangeBinding>() {
    
    /**
     * Assigned in setupStarViewModel and scoped to the host activity, so the balance read here is
     * the one the activity's other screens share.
     */
    private lateinit var starViewModel: StarViewModel
    
    // 存储赚金币链接，在初始化时设置
    private var earnGoldLink: String? = null
    
    /**
     * 兑换选项数据类
     */
    data class ExchangeOption(val starPoints: Int, val goldCoins: Int = starPoints * 9900)
    
    override fun initData() {
        // 初始化ViewModel
        setupStarViewModel()
        
        // 初始化兑换选项
        setupExchangeOptions()
        
        // 设置点击事件
        setupClickListeners()
        
        // 加载赚金币链接
        loadEarnGoldLink()
    }
    
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGoldCoinExchangeBinding {
        return FragmentGoldCoinExchangeBinding.inflate(inflater, container, false)
    }
    
    override fun initImmersionBar() {
    }
    
    /**
     * 设置StarViewModel
     */
    private fun setupStarViewModel() {
        // Reading starInfo tests whether the shared view model is already set up. init runs only
        // when that access throws UninitializedPropertyAccessException, so a view model the
        // activity already prepared is not initialised twice.
        starViewModel = ViewModelProvider(requireActivity()).get(StarViewModel::class.java)
        try {
            starViewModel.starInfo
        } catch (e: UninitializedPropertyAccessException) {
            starViewModel.init(requireContext())
        }
    }
    
    /**
     * 设置兑换选项（Banner + Grid）
     */
    private fun setupExchangeOptions() {
        binding.ivBanner.apply {
            // Converts 16dp to pixels for the banner's rounded corners, applied after the center
            // crop.
            val radius = BackgroundUtils.dpToPx(16).toInt()
            Glide.with(context)
                .load(R.drawable.ic_gold_coin_exchange_banner)
                .transform(CenterCrop(), RoundedCorners(radius))
                .into(this)
        }
        
        val exchangeAdapter = ExchangeOptionAdapter()
        
        // Uses a 6-span grid. Positions 0–5 take 2 spans (three per row), and later positions take
        // 3 (two per row). With the five options below, positions 0–2 fill the first row and
        // positions 3–4 share the second row.
        val layoutManager = GridLayoutManager(binding.rvExchangeOptions.context, 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position > 5) 3 else 2
                }
            }
        }
        binding.rvExchangeOptions.apply {
            this.layoutManager = layoutManager
            adapter = exchangeAdapter
        }
        
        // goldCoins defaults to starPoints × 9900, so these cost 19,800, 39,600, 99,000, 198,000
        // and 396,000 gold.
        val exchangeOptions = listOf(
            ExchangeOption(starPoints = 2),
            ExchangeOption(starPoints = 4),
            ExchangeOption(starPoints = 10),
            ExchangeOption(starPoints = 20),
            ExchangeOption(starPoints = 40)
        )
        
        exchangeAdapter.submitOptions(exchangeOptions)
    }
    
    /**
     * 兑换选项适配器
     */
    inner class ExchangeOptionAdapter : RecyclerView.Adapter<ExchangeOptionAdapter.ViewHolder>() {
        
        /**
         * Replaced wholesale by submitOptions.
         */
        private val options = mutableListOf<ExchangeOption>()
        
        inner class ViewHolder(private val binding: ItemExchangeOptionBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(option: ExchangeOption) {
                binding.starPointsText.text = option.starPoints.toString()
                binding.goldCoinsText.text = "${option.goldCoins}金币"
                // The listener is reset on every bind, so a recycled holder always exchanges the
                // option it currently shows.
                binding.exchangeButton.setOnClickListener {
                    exchangeStarPoints(option)
                }
            }
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemExchangeOptionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(binding)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(options[position])
        }
        
        override fun getItemCount(): Int = options.size
        
        fun submitOptions(newOptions: List<ExchangeOption>) {
            options.clear()
            options.addAll(newOptions)
            // Refreshes every row, since the list is replaced wholesale.
            notifyDataSetChanged()
        }
    }
    
    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
    }
    
    /**
     * 检查当前金币是否足够兑换该选项
     */
    private fun checkStarCoinsEnough(option: ExchangeOption, showToast: Boolean = true): Boolean {
        // A missing starInfo counts as not enough. For example, a totalGold of 20,000 covers the
        // 2-point option (19,800) but not the 4-point one (39,600).
        val currentStarInfo = starViewModel.starInfo.value
        val enough = currentStarInfo != null && currentStarInfo.totalGold >= option.goldCoins
        
        if (!enough && showToast) {
            // Recharge is reached by clicking the activity's recharge view. If the fragment is
            // detached or that view is absent, nothing happens.
            val openRecharge: () -> Unit = {
                (activity?.findViewById<View>(R.id.tvMembershipRecharge))?.performClick()
            }
            // Uses the link from loadEarnGoldLink if it has arrived; otherwise it shows a toast
            // saying the link failed to load.
            val openEarnGold: () -> Unit = {
                earnGoldLink?.let { link ->
                    WebViewActivity.openCoinPage(requireContext(), link)
                } ?: this.showSafely("活动链接加载失败，请稍后重试")
            }
            
            // Shows the shortage message with two tappable phrases that run openRecharge and
            // openEarnGold.
            ToastHelper.showClickableText(
                requireActivity(),
                "当前金币余额不足，请选择会员充值或去赚金币",
                3500,
                ClickableToastParams(
                    clickableText = "会员充值",
                    clickableTextColor = ContextCompat.getColor(requireContext(), R.color.c_base_blue),
                    clickableTextSize = 14f,
                    textSizeDip = true,
                    clickableTextClickListener = openRecharge
                ),
                ClickableToastParams(
                    clickableText = "去赚金币",
                    clickableTextColor = ContextCompat.getColor(requireContext(), R.color.c_base_blue),
                    clickableTextSize = 14f,
                    textSizeDip = true,
                    clickableTextClickListener = openEarnGold
                )
            )
        }
        
        return enough
    }
    
    /**
     * 兑换星球点数
     */
    private fun exchangeStarPoints(option: ExchangeOption) {
        // Checks before showing the dialog, so the user is not asked to confirm an exchange the
        // balance cannot cover.
        if (!checkStarCoinsEnough(option)) return

        val dialog = ExchangeConfirmDialog(
            context = requireContext(),
            coinAmount = option.goldCoins,
            starAmount = option.starPoints,
            onConfirm = { performExchange(option) },
            onCancel = { }
        )
        dialog.show()
    }
    
    /**
     * 加载赚金币链接
     */
    private fun loadEarnGoldLink() {
        // Tied to the view lifecycle, so the request is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = NetworkManager.getInstance(requireContext()).repository.getResourceConfig("my-earn")
            when (result) {
                is NetworkResult.Success<*> -> {
                    // A successful result's data is cast to ActivityInfoData. Errors and loading
                    // leave earnGoldLink unchanged.
                    earnGoldLink = (result.data as ActivityInfoData?)?.link
                }
                is NetworkResult.Error -> { }
                is NetworkResult.Loading -> { }
            }
        }
    }
    
    /**
     * 执行兑换
     */
    private fun performExchange(option: ExchangeOption) {
        // The balance is checked again because it may have changed while the dialog was open.
        if (!checkStarCoinsEnough(option)) return

        // Runs in the fragment's own lifecycleScope, not the view's, so collection continues until
        // the fragment itself is destroyed.
        lifecycleScope.launch {
            val flow = starViewModel.goldExchangeStar(option.starPoints)
            // Each emission is handed to ExchangeResultCollector, which shows the success or error
            // toast.
            flow.collect(ExchangeResultCollector(this@GoldCoinExchangeFragment))
        }
    }
}
