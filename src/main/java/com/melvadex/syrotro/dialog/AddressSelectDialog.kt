/*
 * A bottom-anchored dialog that picks a province, then a city, then an area, one page per level in
 * a ViewPager2 with a matching tab row. Each page is an AddressFragment held in the fragments
 * list, and each tab's title comes from tabTitles at the same index, so the two lists must grow
 * together. Picking a province or a city adds the next page the first time. After that it reloads
 * the page that already exists. Picking an area joins the three names, passes them to select and
 * dismisses the dialog. The city list is parsed before initView runs, because initView hands
 * cityList to the first page.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AREA
import com.melvadex.syrotro.data.CityData
import com.melvadex.syrotro.data.ECONOMIZE
import com.melvadex.syrotro.data.MARKET
import com.melvadex.syrotro.databinding.DialogAddressSelectBinding
import com.melvadex.syrotro.fragment.AddressFragment
import com.syrotro.utils.AssetReader
import com.syrotro.utils.BackgroundUtils

//城市选择对话框
class AddressSelectDialog(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    private val select: (String) -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {
    private val binding = DialogAddressSelectBinding.inflate(LayoutInflater.from(context))
    private val fragments = ArrayList<AddressFragment>()
    private lateinit var pagerAdapter: FragmentStateAdapter
    /**
     * The three selected names are kept here because each page's callback reports only its own
     * level.
     */
    private var selectedProvince = ""
    private var selectedCity = ""
    private var selectedArea = ""
    private val tabTitles = ArrayList<String>()
    private lateinit var cityList: List<CityData>
    init {
        setContentView(binding.root)
        configureWindow()
        // This runs before initView, which reads the lateinit cityList.
        AssetReader.readAssetText(context, "city.json")?.let {
            val gson = Gson()
            val type = object : TypeToken<List<CityData>>() {}.type
            cityList = gson.fromJson(it, type)
        }
        initView()
    }
    /**
     * The first time, the province is set as tab 0's title and a city page plus a placeholder tab
     * are appended. On later calls the existing city page is reloaded with setNewEconomize.
     * notifyDataSetChanged makes the mediator rebuild the tabs, so the new titles appear.
     */
    private fun onProvinceSelected(position: Int, data: String, province: String) {
        tabTitles[0] = data
        selectedProvince = data
        if (fragments.size > 1) {
            binding.viewPager.setCurrentItem(1, false)
            fragments.getOrNull(1)?.setNewEconomize(data)
            pagerAdapter.notifyDataSetChanged()
        } else {
            fragments.add(
                AddressFragment(MARKET, cityList, { index, data, province -> onCitySelected(index, data, province) },
                    data, "")
            )
            // The title is added before the adapter is notified, because configureTab reads
            // tabTitles[pos] for every page.
            tabTitles.add("请选择")
            pagerAdapter.notifyDataSetChanged()
            binding.viewPager.setCurrentItem(1, false)
        }
    }

    /**
     * The city becomes tab 1's title. The province forwarded by the city page is passed on to the
     * area page, either when it is created or through setNewMarket when that page already exists.
     */
    private fun onCitySelected(position: Int, data: String, province: String) {
        tabTitles[1] = data
        selectedCity = data
        if (fragments.size > 2) {
            binding.viewPager.setCurrentItem(2, false)
            fragments.getOrNull(2)?.setNewMarket(province, data)
            pagerAdapter.notifyDataSetChanged()
        } else {
            fragments.add(
                AddressFragment(AREA,cityList,{ index, data, province -> onAreaSelected(index, data, province) },
                    province, data)
            )
            tabTitles.add("请选择")
            binding.viewPager.setCurrentItem(2, false)
            pagerAdapter.notifyDataSetChanged()
        }
    }

    private fun onAreaSelected(position: Int, data: String, province: String) {
        selectedArea = data
        // For example, province A, city B and area C produce "A B C".
        select(selectedProvince + " " + selectedCity + " " + selectedArea)
        dismiss()
    }

    private fun configureTab(
        tab: TabLayout.Tab, tabPos: Int
    ) {
        val customView = layoutInflater.inflate(R.layout.item_tab_custom, null)
        val tvTab = customView.findViewById<TextView>(R.id.tab_text)
        // Tab 0 starts highlighted because the pager opens on the first page. Other tabs keep the
        // color from the item layout.
        if (tabPos == 0) {
            tvTab.setTextColor(ContextCompat.getColor(tvTab.context, R.color.toast_iv_color))
        }
        tvTab.text = tabTitles[tabPos]
        tab.customView = customView
    }
    private fun setupTabLayout() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, pos ->
            configureTab(tab, pos)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // configureTab paints tab 0 in the selected color every time the tabs are rebuilt,
                // so tab 0 is greyed here before the chosen tab is highlighted.
                val tvTab = binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tab_text)
                tvTab?.setTextColor(ContextCompat.getColor(tvTab.context, R.color.nine_five_percent_777777))
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.let {
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.toast_iv_color))
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.let {
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.nine_five_percent_777777))
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun initView() {
        BackgroundUtils.applyBackground(
            binding.root,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.white))
                .withCorners(BackgroundUtils.cornerRadii(8, 8, 0, 0))
        )
        // The first page is added with a placeholder title, so both lists hold one entry before
        // the adapter is attached.
        tabTitles.add("请选择")
        fragments.add(
            AddressFragment(ECONOMIZE, cityList, { index, data, province -> onProvinceSelected(index, data, province) },
                "", "")
        )
        pagerAdapter = object : FragmentStateAdapter(fragmentManager, lifecycle) {
            override fun createFragment(pos: Int): Fragment {
                // This returns the stored fragment instance for each position, so the selection
                // callbacks stay tied to this dialog's methods.
                return fragments[pos]
            }
            override fun getItemCount(): Int { return fragments.size }
        }
        binding.viewPager.adapter = pagerAdapter
        // A limit of 3 covers all three levels, so no page is dropped while the user moves between
        // tabs.
        binding.viewPager.offscreenPageLimit = 3
        setupTabLayout()
    }

    private fun configureWindow() {
        window?.apply {
            // The dialog sits at the bottom of the screen, spans the full width and is as tall as
            // its content.
            setGravity(Gravity.BOTTOM)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
