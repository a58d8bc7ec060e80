/*
 * Ties the profile tab to local storage and a view model. MMKV supplies the login flag, user id,
 * nickname and avatar path, and ProductListViewModel supplies the coin balance as a flow of
 * NetworkResult values. initData builds the entry list, the click handlers and the update red
 * point once. onResume reads the header again each time the tab comes back. The entry list and the
 * click routing share small integer ids, so getDataList and handleItemClick must be changed
 * together.
 */
package com.melvadex.syrotro.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.AboutActivity
import com.melvadex.syrotro.activity.FavoriteActivity
import com.melvadex.syrotro.activity.HeadActivity
import com.melvadex.syrotro.activity.MyDramaActivity
import com.melvadex.syrotro.activity.TranslationActivity
import com.melvadex.syrotro.activity.history.HistoryActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.adapter.MineAdapter
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.download.DownloadManageActivity
import com.melvadex.syrotro.data.MineListData
import com.melvadex.syrotro.databinding.FragmentMineBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.service.ServiceActivity
import com.melvadex.syrotro.viewmodel.ProductListViewModel
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.VersionUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * The last bottom tab (我的): the user header (login state from MMKV; tap opens the profile when
 * logged in, else the one-click login), the coin balance when logged in, the settings icon with the
 * update red point, and the entry list to history, bookmarks, downloads, dramas, help and about.
 */
class TabMineFragment : BaseFragment<FragmentMineBinding>() {

    /**
     * Lazy, so MMKV is first reached after MyApplication.onCreate has called MMKV.initialize.
     */
    private val mmkv by lazy { MMKV.defaultMMKV() }
    private lateinit var adapter: MineAdapter
    private lateinit var productListViewModel: ProductListViewModel

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding =
        FragmentMineBinding.inflate(inflater, container, false)

    override fun initData() {
        // Scoped to the fragment, so the view model outlives view recreation but not the fragment.
        productListViewModel = ViewModelProvider(this).get(ProductListViewModel::class.java)
        productListViewModel.init(requireContext())

        // The adapter passes back only the tapped item, and the routing by its id happens in
        // handleItemClick.
        adapter = MineAdapter({ item -> handleItemClick(item.id) }, requireContext())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The entries are fixed, so they are submitted once here and never refreshed.
        adapter.submitList(getDataList())

        binding.llUserInfo.setOnClickListener {
            // The login state is read at click time.
            if (isLoggedIn()) {
                startActivity(Intent(requireContext(), HeadActivity::class.java))
            } else {
                startActivity(Intent(requireContext(), OneClickLoginActivity::class.java))
            }
        }
        binding.ivSetting.setOnClickListener {
            startActivity(Intent(requireContext(), TranslationActivity::class.java))
        }

        // Sets the dot from the current state before the flow has emitted anything.
        updateRedPoint()
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        // Each emission is taken only as a signal, and isUpdateAvailable is asked again.
        viewLifecycleOwner.lifecycleScope.launch {
            VersionUtils.readOnlyUpdateFlow.collect { updateRedPoint() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Login, nickname and avatar may change on other screens, so the header is read again.
        setupUserInfo()
    }

    private fun isLoggedIn(): Boolean = mmkv.getBoolean(PrefKeys.isLoggedInKey(), false)

    private fun updateRedPoint() {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        binding.redPoint.visibility = if (VersionUtils.isUpdateAvailable()) View.VISIBLE else View.GONE
    }

    private fun setupUserInfo() {
        if (isLoggedIn()) {
            // If the stored name is missing, the user id is used as the nickname.
            val userId = mmkv.decodeLong(PrefKeys.userIdKey()).toString()
            val nickname = mmkv.getString("user_name", userId)
            val customAvatar = mmkv.getString("avatar_path", "")
            // The prefix is always added. For example, nickname "42" shows as 用户42.
            binding.tvUserName.text = "用户$nickname"
            // Typed Any because Glide's load accepts either a file path String or a resource id
            // Int. A null or empty path falls back to the bundled drawable.
            val avatarSource: Any = if (!customAvatar.isNullOrEmpty()) customAvatar else R.drawable.mine_select
            Glide.with(this).load(avatarSource).circleCrop().into(binding.ivAvatar)
            // Every resume while logged in starts a new coin query.
            loadCoin()
        } else {
            binding.tvUserName.text = "点击登录/注册"
            // Hiding the balance on logout keeps the previous user's coins from staying on screen.
            binding.tvCoin.visibility = View.GONE
            Glide.with(this).load(R.mipmap.avatar).into(binding.ivAvatar)
        }
    }

    private fun loadCoin() {
        // Launched in the view lifecycle scope, so binding is only touched while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            productListViewModel.queryCoin().collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        binding.tvCoin.text = "金币 ${result.data.totalAmt}"
                        binding.tvCoin.visibility = View.VISIBLE
                    }
                    is NetworkResult.Error -> handleError(result.exception, false)
                    else -> {}
                }
            }
        }
    }

    // Insertion order is display order; the first argument is the id handleItemClick switches on.
    private fun getDataList(): List<MineListData> = listOf(
        MineListData(1, "历史", R.drawable.mine_history),
        MineListData(2, "书签", R.drawable.mine_mark),
        MineListData(3, "下载", R.drawable.mine_download),
        MineListData(4, "我的短剧", R.drawable.my_drama),
        MineListData(5, "帮助与客服", R.drawable.mine_service),
        MineListData(6, "设置", R.drawable.icon_settings),
        MineListData(7, "关于", R.drawable.image_about),
    )

    private fun handleItemClick(id: Int) {
        // Ids not listed return without starting anything. Id 6 opens the same screen as the
        // settings icon.
        val target = when (id) {
            1 -> HistoryActivity::class.java
            2 -> FavoriteActivity::class.java
            3 -> DownloadManageActivity::class.java
            4 -> MyDramaActivity::class.java
            5 -> ServiceActivity::class.java
            6 -> TranslationActivity::class.java
            7 -> AboutActivity::class.java
            else -> return
        }
        startActivity(Intent(requireContext(), target))
    }
}
