/*
 * Exposes browsing history from HistoryRepository to the UI and records, deletes and searches
 * visits through it. The full list and search results are LiveData, while the five and twelve most
 * recent items are StateFlows kept current by collectors started in init and cancelled with
 * viewModelScope. Each write runs in its own viewModelScope coroutine, and addHistory's runs on
 * the IO dispatcher.
 */
package com.melvadex.syrotro.room

import androidx.lifecycle.LiveData
import com.melvadex.syrotro.activity.history.HistoryRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HistoryViewModel(
    private val repository: HistoryRepository
) : ViewModel() {

    val allHistory = repository.getAll().asLiveData()
    /**
     * Holds an empty list until the repository's first emission reaches the collector in init.
     */
    private val mutableRecent5 = MutableStateFlow<List<HistoryItem>>(emptyList())
    val recent5History: StateFlow<List<HistoryItem>> = mutableRecent5
    private val mutableRecent12 = MutableStateFlow<List<HistoryItem>>(emptyList())
    val recent12History: StateFlow<List<HistoryItem>> = mutableRecent12

    // 关键词搜索
    private val searchQuery = MutableLiveData("")
    /**
     * Each new query swaps the observed source, so results from an earlier query stop arriving; an
     * empty or null query shows allHistory.
     */
    val searchResults: LiveData<List<HistoryItem>> = searchQuery.switchMap { query ->
        if (query.isNullOrEmpty()) {
            allHistory
        } else {
            repository.searchHistory(query).asLiveData()
        }
    }

    init {
        viewModelScope.launch {
            repository.getRecent(5).collect { recent5History ->
                mutableRecent5.value = recent5History
            }
        }
        viewModelScope.launch {
            repository.getRecent(12).collect { recent12History ->
                mutableRecent12.value = recent12History
            }
        }
    }

    /**
     * A visit to a URL that is already stored only adds one to visitCount and sets visitTime to
     * now, so the stored title and faviconUrl stay as they were.
     */
    fun addHistory(title: String, url: String, faviconUrl: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            // 检查是否已存在相同URL的记录
            val existingItem = repository.getByUrl(url)
            if (existingItem != null) {
                // 更新访问次数和时间
                repository.update(
                    existingItem.copy(
                        visitCount = existingItem.visitCount + 1,
                        visitTime = Date()
                    )
                )
            } else {
                // 添加新记录
                repository.insert(
                    HistoryItem(
                        title = title,
                        url = url,
                        visitTime = Date(),
                        faviconUrl = faviconUrl
                    )
                )
            }
        }
    }

    fun deleteHistory(item: HistoryItem) {
        viewModelScope.launch {
            repository.delete(item)
        }
    }

    fun clearAllHistory() {
        viewModelScope.launch {
            repository.clearAll()
        }
    }

    fun clearOldHistory(days: Int) {
        viewModelScope.launch {
            // For days = 7 the cutoff is 7 × 86,400,000 = 604,800,000 ms before now.
            val cutoff = System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000L)
            repository.deleteOlderThan(cutoff)
        }
    }

    fun search(query: String) {
        // postValue may be called from any thread, and calls made close together can collapse into
        // a single update carrying the latest query.
        searchQuery.postValue(query)
    }
}
