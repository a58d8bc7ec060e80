/*
 * Exposes the home screen's remote data as cold flows. Each method wraps one repository call in a
 * flow builder that first emits NetworkResult.Loading and then whatever result the repository
 * returns. Nothing runs until a collector subscribes, so the request is made once per collection
 * and is made again if the same flow is collected twice. The methods share no state besides the
 * repository inherited from BaseViewModel, so they can be called in any order, and the paged
 * methods forward their string arguments unchanged.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.AdConfigData
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.HotWordData
import com.melvadex.syrotro.data.LastLoginData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Declares no fields of its own, so every flow reads the repository at collection time rather than
 * when the method is called.
 */
class HomeViewModel : BaseViewModel() {

    /**
     * Loading goes out before the suspend call so a collector can show progress right away. The
     * second value arrives once the repository call returns, and then the flow completes after
     * exactly two emissions. If the call throws instead, the exception reaches the collector after
     * Loading.
     */
    fun animationfilterlist(): Flow<NetworkResult<List<FilterData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.animationfilterlist())
    }

    fun animationhotlist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.animationhotlist())
    }

    fun animationlist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.animationlist())
    }

    /**
     * All paging and filter values stay strings and are not parsed or checked here. For example,
     * pageNum "2" and pageSize "20" reach the repository exactly as given.
     */
    fun animationpageList(
        pageNum: String,
        pageSize: String,
        area: String,
        type: String,
        year: String
    ): Flow<NetworkResult<MetaPageData>> = flow {
        emit(NetworkResult.Loading)
        // The arguments are positional and all five are String, so swapping area, type or year
        // would still compile but would send the values to the wrong parameters.
        emit(
            repository.animationpageList(
                pageNum,
                pageSize,
                area,
                type,
                year
            )
        )
    }

    fun cartoonfilterlist(): Flow<NetworkResult<List<FilterData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.cartoonfilterlist())
    }

    fun cartoonhotlist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.cartoonhotlist())
    }

    fun cartoonlist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.cartoonlist())
    }

    fun cartoonpageList(
        pageNum: String,
        pageSize: String,
        category: String,
        origin: String
    ): Flow<NetworkResult<MetaPageData>> = flow {
        emit(NetworkResult.Loading)
        emit(
            repository.cartoonpageList(
                pageNum,
                pageSize,
                category,
                origin
            )
        )
    }


    /**
     * Takes paging only, with no area, type or year filters, unlike the other page methods.
     */
    fun feedList(
        pageNum: String,
        pageSize: String,
    ): Flow<NetworkResult<MetaPageData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.feedList(pageNum, pageSize))
    }

    fun getActivityInfo(): Flow<NetworkResult<ActivityInfoData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getActivityInfo())
    }

    /**
     * Emits the same ActivityInfoData type as getActivityInfo, so a collector can handle both
     * results with one branch.
     */
    fun getConfigInfo(): Flow<NetworkResult<ActivityInfoData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getConfigInfo())
    }

    fun getHotWordList(): Flow<NetworkResult<List<HotWordData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getHotWordList())
    }

    fun getadConfig(): Flow<NetworkResult<AdConfigData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getadConfig())
    }

    fun guessfilterlist(): Flow<NetworkResult<List<FilterData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.guessfilterlist())
    }

    fun guesspageList(
        pageNum: String,
        pageSize: String,
        area: String,
        type: String,
        year: String
    ): Flow<NetworkResult<MetaPageData>> = flow {
        emit(NetworkResult.Loading)
        // Named arguments bind by parameter name, so reordering the repository's parameters cannot
        // silently swap area, type and year here, as it could in the positional calls elsewhere.
        emit(
            repository.guesspageList(
                pageNum = pageNum,
                pageSize = pageSize,
                area = area,
                type = type,
                year = year
            )
        )
    }

    fun lastLogin(): Flow<NetworkResult<LastLoginData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.lastLogin())
    }

    fun metadatatypeList(
        type: String,
        path: String
    ): Flow<NetworkResult<List<MediaItemData>>> = flow {
        // Both type and path are forwarded untouched, and the result is a plain list rather than a
        // MetaPageData page.
        emit(NetworkResult.Loading)
        emit(
            repository.metadatatypeList(type, path)
        )
    }

    fun moviehotlist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.moviehotlist())
    }

    fun movielist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.movielist())
    }

    fun teleplayfilterlist(): Flow<NetworkResult<List<FilterData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.teleplayfilterlist())
    }

    fun teleplayhotlist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.teleplayhotlist())
    }


    fun teleplaylist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.teleplaylist())
    }

    fun teleplaypageList(
        pageNum: String,
        pageSize: String,
        area: String,
        type: String,
        year: String
    ): Flow<NetworkResult<MetaPageData>> = flow {
        emit(NetworkResult.Loading)
        // This positional call depends on the repository declaring pageNum, pageSize, area, type
        // and year in this same order.
        emit(repository.teleplaypageList(pageNum, pageSize, area, type, year))
    }


    fun varietyfilterlist(): Flow<NetworkResult<List<FilterData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.varietyfilterlist())
    }

    fun varietyhotlist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.varietyhotlist())
    }

    fun varietylist(): Flow<NetworkResult<List<MediaItemData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.varietylist())
    }

    fun varietypageList(
        pageNum: String,
        pageSize: String,
        area: String,
        type: String,
        year: String
    ): Flow<NetworkResult<MetaPageData>> =
        flow {
            // Follows the same two-step pattern as the other methods: Loading first, then the
            // paged result for the given filters, with no caching between collections.
            emit(NetworkResult.Loading)
            emit(
                repository.varietypageList(
                    pageNum,
                    pageSize,
                    area,
                    type,
                    year
                )
            )
        }
}
