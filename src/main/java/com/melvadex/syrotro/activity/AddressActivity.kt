/*
 * Shows the user's service addresses in a list. A row tap either returns the chosen address to the
 * caller or, in manager mode, marks it for batch deletion; addresses can be added or edited
 * through a dialog, and any one can be made the default. addressDates is the list the adapter
 * displays, so each handler changes it and then notifies addressAdapter. Server calls come from
 * AddressViewModel as NetworkResult flows, where Loading shows the progress indicator and Success
 * or Error hides it. When the default changes, it is saved as JSON under ADDRESS_NORMAL_SP in the
 * "ADDRESS" SPUtils store and ToggleSignalBus.emit(true) is sent.
 */
package com.melvadex.syrotro.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.dp.utils.SPUtils
import com.google.gson.Gson
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.DeviceInfoUtils
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.InputUtils
import com.syrotro.utils.ToggleSignalBus
import com.syrotro.utils.ViewVisibilityUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.adapter.AddressAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.databinding.ActivityAddressBinding
import com.melvadex.syrotro.dialog.AddressSettingDialog
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.AddressViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

//地址列表类
class AddressActivity : BaseActivity<ActivityAddressBinding>() {
    /**
     * Built on first access, which also calls init with this activity; ViewModelProvider may hand
     * back an instance kept from an earlier activity, so init can run on it again.
     */
    val viewModel : AddressViewModel by lazy {
        ViewModelProvider(this).get(AddressViewModel::class.java).apply {
            init(this@AddressActivity)
        }
    }
     /**
      * The list the adapter displays. selectDelete marks rows for batch deletion and isDefault
      * marks the default; refreshAddress swaps in a new list object, so it must call
      * setNewInstance again.
      */
     var addressDates: MutableList<ServiceAddressList> = mutableListOf()
     /**
      * Assigned only in initData; refreshAdapter or refreshAddress's collector would throw if they
      * reached it earlier.
      */
     lateinit var addressAdapter: AddressAdapter

    override fun initBinding(): ActivityAddressBinding {
        return ActivityAddressBinding.inflate(layoutInflater)
    }
    /**
     * refreshAddress is started at the line after the adapter is created, so its collector always
     * finds addressAdapter assigned.
     */
    override fun initData() = with(binding){
           //置顶
           val insets = DisplayUtils.getStatusBarHeight(this@AddressActivity)
           //动态设置neilayout的布局参数
           val lp = viewAddressTop.layoutParams
           // The status bar height goes into the top margin only when the view sits in a
           // ConstraintLayout; otherwise the params are set back unchanged.
           if (lp is ConstraintLayout.LayoutParams) {

               lp.topMargin = insets

           }
           // Setting the params again triggers a new layout pass, so the changed margin takes
           // effect.
           viewAddressTop.setLayoutParams(lp)
           recycler.layoutManager = LinearLayoutManager(this@AddressActivity)
           addressAdapter = AddressAdapter(false)

           val emptyView = LayoutInflater.from(this@AddressActivity).inflate(R.layout.empty_view, null, false)
           addressAdapter.setEmptyView(emptyView)
           // Taps on these child views are routed to the setOnItemChildClickListener handler
           // below, which switches on the view id.
           addressAdapter.addChildClickViewIds(
               R.id.iv_select,
               R.id.iv_normal,
               R.id.iv_edit,
               R.id.cl_root
           )

        refreshAddress()

           //返回
           ivBack.setOnClickListener {
               finish()
           }
           //根据主题设置背景
           BackgroundUtils.applyBackground(viewBg,BackgroundUtils.cornerRadius(
              ContextCompat.getColor(viewBg.context,if(!ThemeManager.isDarkTheme(viewBg.context)) R.color.layout_bg else R.color.white)))
           //返回按钮背景
           ivBack.setBackgroundResource(if (!ThemeManager.isDarkTheme(ivBack.context)) R.drawable.right_back else R.drawable.right_back_dark)
           //添加地址
           tvAddAddress.setOnClickListener {
               // A null first argument opens the dialog for a new address; its callback hands the
               // saved address and a style code to refreshAdapter.
               AddressSettingDialog(
                   null,
                   this@AddressActivity,
                   supportFragmentManager,
                   lifecycle,
                   addressViewModel = viewModel
               )  { list,i ->
                   refreshAdapter(list,i)
               }.show()
           }
           //全选
           tvSelectAll.setOnClickListener {

               // Every item is selected, unless all are already selected, in which case all are
               // unselected.
               val selectAll = addressDates.any { !it.selectDelete }
               // Example: with three items and one unmarked, any is true and all three become
               // marked; when all three are marked, all are cleared; on an empty list nothing
               // changes.
               addressDates.forEach { item ->
                   item.selectDelete = selectAll
               }

               addressAdapter.notifyDataSetChanged()
           }
           //按主题设置文字颜色
           InputUtils.setThemeTextColor(tvSelectAll, R.color.black, R.color.drama_fillter_text_no_bg)
           //删除掉
           tvDelete.setOnClickListener {
               lifecycleScope.launch {
                   // Marked ids are converted to Int; if nothing is marked, an empty list is still
                   // sent.
                   val ids = mutableListOf<Int>()
                   addressDates.forEach {
                       if (it.selectDelete)
                           ids.add(it.id.toInt())
                   }
                   viewModel.batchDelectAddress(ids).collect {
                       when (it) {
                           is NetworkResult.Loading -> showLoading(true)
                           is NetworkResult.Success -> {
                               showLoading(false)
                               // After a successful delete the whole list is reloaded from the
                               // server rather than trimmed locally, so every selection mark is
                               // reset.
                               refreshAddress()
                           }
                           is NetworkResult.Error -> {
                               showLoading(false)
                           }
                       }
                   }
               }
           }
           addressAdapter.setOnItemChildClickListener { adapter, view, position ->
               when(view.id){
                   R.id.iv_select -> {
                       // getOrNull ignores a position that no longer exists in the list.
                       val item = addressDates.getOrNull(position) ?: return@setOnItemChildClickListener
                       item.selectDelete = !item.selectDelete
                       addressAdapter.notifyItemChanged(position)
                   }

                   R.id.iv_normal -> {
                       //设置默认的
                       val normal = addressDates.indexOfFirst {
                           it.isDefault
                       }
                       if (normal == position) {
                           return@setOnItemChildClickListener
                       }
                       val newModel = addressDates.getOrNull(position)
                       val oldModel = addressDates.getOrNull(normal)
                       if (newModel != null) {
                           showLoading(true)
                           lifecycleScope.launch {
                               // The old default is turned off first, then the new one is turned
                               // on; each call waits for its first result that is not Loading.
                               try {
                                   // 1) 取消首选
                                   if(normal!=-1 && oldModel!=null) {
                                       val oldRes = viewModel.changeServiceAddressList(
                                           name = oldModel.name,
                                           phoneNumber = oldModel.phoneNumber,
                                           area = oldModel.area,
                                           address = oldModel.address,
                                           isDefault = false,
                                           id = oldModel.id
                                       ).first { it !is NetworkResult.Loading }

                                       if (oldRes is NetworkResult.Success<*>) {
                                          oldModel.isDefault = false
                                           addressAdapter.notifyItemChanged(normal)
                                       } else if (oldRes is NetworkResult.Error) {
                                           // If turning off the old default fails, the new one is
                                           // never touched, so the old default stays.
                                           showLoading(false)
                                           return@launch
                                       }
                                   }
                                   val newRes = viewModel.changeServiceAddressList(
                                       name = newModel.name,
                                       phoneNumber = newModel.phoneNumber,
                                       area = newModel.area,
                                       address = newModel.address,
                                       isDefault = true,
                                       id = newModel.id
                                   ).first { it !is NetworkResult.Loading }
                                   if (newRes is NetworkResult.Success<*>) {
                                       showLoading(false)
                                       // The server's returned object replaces the local entry; if
                                       // the data is not a ServiceAddressList, the coroutine ends
                                       // without updating the list or the stored default.
                                       val serviceAddressList = newRes.data as? ServiceAddressList ?: return@launch
                                       addressDates[position] = serviceAddressList
                                       addressAdapter.notifyItemChanged(position)
                                       SPUtils.getInstance("ADDRESS").put("ADDRESS_NORMAL_SP", Gson().toJson(serviceAddressList))
                                       ToggleSignalBus.emit(true)
                                   } else if (newRes is NetworkResult.Error) {
                                       // oldModel.isDefault is false here only if the first step
                                       // succeeded, so the old address is set back to default only
                                       // after it was really turned off.
                                       if (normal != -1 && oldModel != null && !oldModel.isDefault) {
                                           val restoreRes = viewModel.changeServiceAddressList(
                                               name = oldModel.name,
                                               phoneNumber = oldModel.phoneNumber,
                                               area = oldModel.area,
                                               address = oldModel.address,
                                               isDefault = true,
                                               id = oldModel.id
                                           ).first { it !is NetworkResult.Loading }
                                           if (restoreRes is NetworkResult.Success<*>) {
                                               oldModel.isDefault = true
                                               addressAdapter.notifyItemChanged(normal)
                                           } else {
                                               // If the restore also fails, the whole "ADDRESS"
                                               // store is cleared, so no saved default is left
                                               // pointing at an address the server no longer marks.
                                               SPUtils.getInstance("ADDRESS").clear()
                                           }
                                       }
                                       showLoading(false)
                                       return@launch
                                   }
                               } catch (e: Exception) {
                                   showLoading(false)
                                   e.printStackTrace()
                               }
                           }
                       }
                   }
                   R.id.iv_edit -> {
                       // The item is taken from the adapter, and passing it makes the dialog edit
                       // that address instead of creating one.
                       val item = adapter.getItem(position) as? ServiceAddressList ?: return@setOnItemChildClickListener
                       AddressSettingDialog(
                           item,
                           this@AddressActivity,
                           supportFragmentManager,
                           lifecycle,
                           addressViewModel = viewModel
                       ) { list, i ->
                           refreshAdapter(list, i)
                       }.show()
                   }
                   R.id.cl_root -> {
                       // Outside manager mode, a row tap returns the address as JSON in
                       // "result_data" with RESULT_OK and closes the screen.
                       if(!isManager){
                           val address = addressDates.getOrNull(position)?:return@setOnItemChildClickListener
                           val intent = Intent().apply {
                               putExtra("result_data", Gson().toJson(address))
                           }
                           setResult(Activity.RESULT_OK, intent)
                           finish()
                       }else{
                           // Only the tapped row's mark is flipped, but the whole list is redrawn.
                           addressDates.forEachIndexed { index, item ->
                               if(index==position)
                                   item.selectDelete = !item.selectDelete
                           }
                           addressAdapter.notifyDataSetChanged()
                       }

                   }
               }
           }
           recycler.adapter = addressAdapter
           // The adapter is given the same list object, so in-place changes to addressDates appear
           // after a notify call.
           addressAdapter.setNewInstance(addressDates)

           tvManager.setOnClickListener {
               // editMode gets the new mode value before isManager is flipped, so both end up
               // equal.
               addressAdapter.editMode = !isManager
               isManager = !isManager
               if(isManager){
                   ViewVisibilityUtils.hide(tvAddAddress)
                   tvManager.setText("退出管理")
                   ViewVisibilityUtils.show(viewManager)
                   // Entering manager mode clears all marks; leaving it keeps them, but they are
                   // hidden.
                   addressDates.forEach { item->
                       item.selectDelete = false
                   }
               }else{
                   ViewVisibilityUtils.show(tvAddAddress)
                   tvManager.setText("管理")
                   ViewVisibilityUtils.hide(viewManager)
               }
               addressAdapter.notifyDataSetChanged()
           }
       }


    /**
     * True while the screen is in manager mode; it decides whether a row tap returns a result or
     * toggles a mark.
     */
    var isManager = false
    /**
     * Style 1 means an existing address was edited; any other value is handled as a newly added
     * address.
     */
    fun refreshAdapter(serviceAddressList:ServiceAddressList, style:Int) {
        //编辑已有地址
        if(style == 1){
            // The edited address is matched by id; if it is not in the list, nothing changes.
            val index = addressDates.indexOfFirst { it.id == serviceAddressList.id }
            if(index>=0){
                if(serviceAddressList.isDefault){
                    // Example: if item 0 was the default and item 2 is saved as default, item 0 is
                    // set to false and redrawn before item 2 is replaced.
                    val old =addressDates.indexOfFirst {
                        it.isDefault
                    }
                    addressDates.getOrNull(old)?.isDefault = false
                    addressAdapter.notifyItemChanged(old)
                    val address = serviceAddressList
                    SPUtils.getInstance("ADDRESS").put("ADDRESS_NORMAL_SP", Gson().toJson(address))
                    lifecycleScope.launch {
                        ToggleSignalBus.emit(true)
                    }
                }
                // The replacement happens after the old default is cleared, so if the edited item
                // was already the default it still ends up as the default.
                addressDates[index] = serviceAddressList
                addressAdapter.notifyItemChanged(index)
                val newNormal = addressDates.firstOrNull {
                    it.isDefault
                }
                // If no address is the default after the edit, the saved default is removed by
                // clearing the store.
                if(newNormal==null) {
                    SPUtils.getInstance("ADDRESS").clear()
                }
            }
            return
        }
        //新增地址
        addressDates.add(serviceAddressList)
        if(serviceAddressList.isDefault){
            if(addressDates.size>1) {
                // The identity check skips the just-added item, so only the earlier default is
                // turned off.
                val old = addressDates.indexOfFirst {
                    it.isDefault && it !== serviceAddressList
                }
                addressDates.getOrNull(old)?.isDefault = false

            }
            val address = serviceAddressList
            SPUtils.getInstance("ADDRESS").put("ADDRESS_NORMAL_SP", Gson().toJson(address))
            lifecycleScope.launch {
                ToggleSignalBus.emit(true)
            }
        }
        // A full redraw covers both the new row and any row whose default flag changed.
        addressAdapter.notifyDataSetChanged()
    }

    fun refreshAddress(){
        lifecycleScope.launch {
            // Each emission is handled in order: Loading shows the indicator, and Success or Error
            // hides it.
            viewModel.getAddressList().collect {
                when(it){
                    is NetworkResult.Success<*> ->{
                        showLoading(false)
                        // The server's list replaces addressDates entirely, so earlier local marks
                        // are lost.
                        addressDates= it.data as MutableList<ServiceAddressList>
                        // The store is cleared and then written once for each default item, so if
                        // several are marked default, the last one written stays.
                        SPUtils.getInstance("ADDRESS").clear()
                        var findNormal=false
                        addressDates.forEach { item->
                            if(item.isDefault){
                                findNormal = true
                                item.isSelect = true
                                val address = item
                                SPUtils.getInstance("ADDRESS").put("ADDRESS_NORMAL_SP", Gson().toJson(address))
                            }
                        }
                        // The signal is sent after every successful load, even when no default was
                        // found.
                        lifecycleScope.launch {
                            ToggleSignalBus.emit(true)
                        }
                        // With no default, the first address is marked selected; an empty list
                        // leaves nothing selected.
                        if(!findNormal){
                            val item = addressDates.getOrNull(0)
                            item?.isSelect = true
                        }
                        addressAdapter.setNewInstance(addressDates)
                    }
                    is NetworkResult.Error ->{
                        showLoading(false)
                    }
                    is NetworkResult.Loading ->{
                        showLoading(true)
                    }
                }
            }
        }
    }
}
