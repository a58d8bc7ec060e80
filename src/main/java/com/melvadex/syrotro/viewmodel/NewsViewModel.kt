/*
 * Exposes three news requests as cold flows, each emitting Loading and then the repository's
 * result, and each sending its request again on every collection. Nothing is cached in the
 * ViewModel, so the caller decides when, and how often, each request runs.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.ArticleContentUrl
import com.melvadex.syrotro.data.NewsItem
import com.melvadex.syrotro.data.TopNewsItem
import com.melvadex.syrotro.network.NetworkResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NewsViewModel : BaseViewModel() {
    fun getNewsList(page: Int, pageSize: Int): Flow<NetworkResult<List<NewsItem>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getNews())
    }

    fun getTopNewsList(): Flow<NetworkResult<List<TopNewsItem>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getTopNews())
    }

    fun getArticleContentUrl(): Flow<NetworkResult<ArticleContentUrl>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getArticleContentUrl())
    }
}
