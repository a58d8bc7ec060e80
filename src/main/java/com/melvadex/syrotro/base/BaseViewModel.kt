/*
 * Base ViewModel that gives subclasses a lazily created network repository and a coroutine
 * launcher whose uncaught failures are routed to onError.
 */
package com.melvadex.syrotro.base

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

// ViewModel 基类，提供仓库实例与带统一异常处理的协程启动
open class BaseViewModel : ViewModel() {
    // 提供仓库实例（子类可直接使用）
    private lateinit var networkManager: NetworkManager;
     /**
      * init must run before the first access or the lateinit read throws; after that the
      * repository is cached, so a later init does not replace it.
      */
     val repository: NetworkRepository by lazy {
        networkManager.repository
     };

    // 初始化网络管理器
    open fun init(context: android.content.Context){
        networkManager = NetworkManager.getInstance(context)
    }
    fun launchSafe(block: suspend () -> Unit) {
        viewModelScope.launch(errorHandler) {
            block()
        }
    }
    // 统一异常处理
    private val errorHandler = CoroutineExceptionHandler { _, e ->
        onError(e)
    }
    open fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
