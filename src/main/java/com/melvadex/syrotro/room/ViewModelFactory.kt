/*
 * Creates the history and download view models, each over a repository wrapping a DAO from the
 * shared database; the history model also gets init(context) before it is returned.
 */
package com.melvadex.syrotro.room

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melvadex.syrotro.activity.history.HistoryRepository
import com.melvadex.syrotro.viewmodel.HistoryViewModel

class ViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val db = BrowserDatabase.getDatabase(context)
        // isAssignableFrom also matches when a supertype of HistoryViewModel is requested.
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HistoryViewModel(HistoryRepository(db.historyDao())).apply {
                init(context)
            } as T
        }
        if (modelClass.isAssignableFrom(DownloadViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DownloadViewModel(DownloadRepository(db.downloadDao())) as T
        }
        // Any other class requested from this factory fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
