/*
 * Lists one level of a three-level location choice taken from cityData, picked by style: the
 * top-level names, the city names under economize, or the area names under market. getDate appends
 * entries to selectCities, which the adapter displays, and the setNew methods replace that list,
 * rebuild it and hand it to the adapter. A tap reports style, the tapped name and the current
 * economize through block.
 */
package com.melvadex.syrotro.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.adapter.EconomizeAdapter
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.CityData
import com.melvadex.syrotro.data.ECONOMIZE
import com.melvadex.syrotro.data.MARKET
import com.melvadex.syrotro.data.SelectCityData
import com.melvadex.syrotro.databinding.FragmentAddressBinding

class AddressFragment(
    var style: Int,
    val cityData: List<CityData>,
    var block: (Int, String, String) -> Unit,
    var economize: String,
    var market: String
) : BaseFragment<FragmentAddressBinding>() {

    lateinit var adapter: EconomizeAdapter
    var selectCities = mutableListOf<SelectCityData>()

    // Fills the list for the current level; the first entry starts out selected
    fun getDate() {
        // getDate only appends, so callers start it with a fresh selectCities to avoid duplicates.
        if (style == ECONOMIZE) {
            cityData.forEachIndexed { index , cd ->

                selectCities.add(SelectCityData(cd.name, index == 0))
            }
        }else if (style == MARKET) {
            val eco = cityData.find {
                it.name == economize
            }
            // If no top-level entry has the name economize, nothing is added and the list stays
            // empty.
            val lstMarkets = eco?.city ?: return
            lstMarkets.forEachIndexed { index , cd ->
                selectCities.add(SelectCityData(cd.name, index == 0))
            }
        } else {
            val eco = cityData.find {
                it.name == economize
            }
            val eco_market = eco?.city ?: return
            val area = eco_market.find {
                // Matches market against the first component of each city entry; with no match the
                // list stays empty.
                it.component1() == market
            }
            if(area != null){
                area.area.forEachIndexed { index , cd ->
                    selectCities.add(SelectCityData(cd, index == 0))
                }
            }
        }

    }


    override fun initData() {
        getDate()

        binding.recycler.layoutManager = LinearLayoutManager(requireActivity())
        adapter = EconomizeAdapter()
        binding.recycler.adapter = adapter
        adapter.setNewInstance(selectCities)

        adapter.setOnItemClickListener { quickAdapter, view, position ->
            val data = quickAdapter.getItem(position)
            if(data is SelectCityData){
                // Reports the level, the tapped name and the economize this fragment currently
                // filters by.
                block.invoke(style, data.city, economize)
            }
        }

    }

    fun setNewEconomize(economize: String) {
        this.economize = economize
        selectCities = mutableListOf<SelectCityData>()
        getDate()
        adapter.setNewInstance(selectCities)
    }

    /**
     * Both names are needed at this level because the area lookup goes through economize first,
     * then market.
     */
    fun setNewMarket(economize: String, market: String) {
        this.economize = economize
        this.market = market

        selectCities = mutableListOf<SelectCityData>()
        getDate()
        adapter.setList(selectCities)
    }

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAddressBinding {
        return FragmentAddressBinding.inflate(inflater, container, false)
    }
}
