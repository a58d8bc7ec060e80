/*
 * Builds the repository lazily from the application context on first use, and calls its stopAll
 * when the ViewModel is cleared.
 */
package com.melvadex.syrotro.network.sse

import androidx.lifecycle.ViewModel

import com.melvadex.syrotro.myapp.MyApplication

/**
 * 基础 ViewModel：统一获取 SseRepository
 */
open class AIBaseViewModel : ViewModel() {
    val repository: SseRepository by lazy { SseRepository.getInstance(MyApplication.getInstance().applicationContext) }

    override fun onCleared() {
        super.onCleared()
        repository.stopAll()
    }
}
