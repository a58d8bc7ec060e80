package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import com.melvadex.syrotro.biz.utils.PhoneBrandDetector
import com.melvadex.syrotro.data.AdConfigData
import com.melvadex.syrotro.data.DramaConfigData
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.DramaSelectData
import com.melvadex.syrotro.data.DramaSelectRequest
import com.melvadex.syrotro.data.WebsiteManagerListData
import com.melvadex.syrotro.data.WithDrawalData
import com.melvadex.syrotro.data.WithDrawalUrlData
import com.melvadex.syrotro.data.video.PlayInfo

// Public suspend calls that fetch video, withdrawal, ad and drama data through the API services,
// each wrapped in safeApiCall.
class NetworkRepository private constructor() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
    }

    /**
     * Both services come from the same RetrofitClient instance and are fetched once, when this
     * repository is constructed.
     */
    private val apiService: ApiService = RetrofitClient.instance.apiService
    private val videoService: VideoService = RetrofitClient.instance.videoService

    /**
     * Video info goes through videoService; every other call here uses apiService.
     */
    suspend fun getVideoInfo(vid: String): NetworkResult<PlayInfo> {
        return safeApiCall { videoService.getVideoInfo(vid) }
    }

    suspend fun getWebsiteManagementList(websiteType: String): NetworkResult<List<WebsiteManagerListData>?> {
        return safeApiCall { apiService.getWebsiteManagementList(websiteType) }
    }

    suspend fun getWithDrawal(): NetworkResult<WithDrawalData?> {
        return safeApiCall { apiService.getWithDrawal() }
    }

    suspend fun getWithDrawalUrl(): NetworkResult<WithDrawalUrlData?> {
        return safeApiCall { apiService.getWithDrawalUrl() }
    }

    suspend fun getadConfig(): NetworkResult<AdConfigData?> {
        // The brand string is read inside the block on every call, so each request carries the
        // current value.
        return safeApiCall { apiService.getadConfig(PhoneBrandDetector.instance.getBrandName2()) }
    }

    suspend fun getdramaconfig(): NetworkResult<DramaConfigData?> {
        return safeApiCall { apiService.getdramaconfig() }
    }

    suspend fun getdramadetail(dramaId: Int): NetworkResult<DramaRecord?> {
        return safeApiCall { apiService.getDaramDetail(dramaId) }
    }

    /**
     * pageNum and pageSize are passed through unchecked; their valid range is up to the API.
     */
    suspend fun getdramafollowlist(pageNum: Int, pageSize: Int): NetworkResult<DramaItemData?> {
        return safeApiCall { apiService.getdramafollowlist(pageNum, pageSize) }
    }

    suspend fun getdramahistorylist(pageNum: Int, pageSize: Int): NetworkResult<DramaItemData?> {
        return safeApiCall { apiService.getdramahistorylist(pageNum, pageSize) }
    }

    suspend fun getdramalist(rankingType: String, pageNum: Int, pageSize: Int): NetworkResult<DramaItemData?> {
        return safeApiCall { apiService.getdramalist(rankingType, pageNum, pageSize) }
    }

    suspend fun getdramaselect(shortplayIds: ArrayList<Int>, rankingTypes: ArrayList<String>): NetworkResult<List<DramaSelectData>?> {
        // toList() copies the ids, so later changes to the caller's ArrayList do not reach the
        // request body.
        return safeApiCall { apiService.getdramaselect(DramaSelectRequest(shortplayIds.toList())) }
    }

}
