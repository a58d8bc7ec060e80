/*
 * Wraps repository calls as cold Flows of NetworkResult for the tab screens. A request runs only
 * when a collector collects the flow, and every new collection repeats it. Most methods emit
 * Loading first and then the single result the repository returns. The tab list can also emit the
 * cached tabs between those two values. savedTabPosition is plain state on the view model and is
 * not used by any of these flows.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.data.MiddlePageConfigData
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.data.VersionDate
import com.melvadex.syrotro.data.WebsiteManagerListData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TabViewModel : BaseViewModel() {

    /**
     * 记录上次选中的 Tab 位置
     */
    var savedTabPosition: Int = 0

    /**
     * A collector sees up to three values in this order: Loading, the cached tabs if there are
     * any, then the network result.
     */
    fun tablist(): Flow<NetworkResult<List<MiddlePageConfigData>>> = flow {
        emit(NetworkResult.Loading)
        // 先发送本地缓存，再发送网络请求结果
        if (!repository.getCacheHomeTabs().isNullOrEmpty()) {
            emit(NetworkResult.Success(repository.getCacheHomeTabs()!!))
        }
        // This is always the last emission, even when it is a failure that comes after cached
        // tabs.
        emit(repository.tablist())
    }

    /**
     * No Loading is emitted here, so the collector receives exactly one value, the repository
     * result.
     */
    fun getWebsiteManagementList(websiteType: String): Flow<NetworkResult<List<WebsiteManagerListData>>> = flow {
        emit(repository.getWebsiteManagementList(websiteType))
    }

    fun configActivity(path: String): Flow<NetworkResult<ActivityInfoData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.configActivity(path))
    }

    fun versionUpdate(): Flow<NetworkResult<VersionDate>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getVersionDate())
    }

    /**
     * Like the website list, this emits only the repository result, with no Loading.
     */
    fun getFilterScript(): Flow<NetworkResult<String>> = flow {
        emit(repository.getFilterScript())
    }

    fun getAddressList(): Flow<NetworkResult<List<ServiceAddressList>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getServiceAddressList())
    }

    fun submitCode(code: String): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.submitCode(code))
    }

    fun isNeedReport(): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.isNeedReport())
    }

    fun getDurationConfig(): Flow<NetworkResult<List<CoinRewardDuration>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getDurationConfig())
    }

    fun getTodayDuration(): Flow<NetworkResult<CoinRewardDuration>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getTodayDuration())
    }

    fun isNeedRewardReport(): Flow<NetworkResult<IsNeedReport>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.isNeedRewardReport())
    }


    /**
     * The duration is passed as a String and is handed to the repository unchanged.
     */
    fun reportDuration(duration: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.reportDuration(duration))
    }

    fun amountReport(vid: String): Flow<NetworkResult<CoinAmountData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.amountReport(vid))
    }

    fun getAmountDetail(vid: String): Flow<NetworkResult<CoinAmountData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getAmountDetail(vid))
    }

    fun isWininviteActivity(): Flow<NetworkResult<ActivityInfoData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.isWininviteActivity())
    }
}
