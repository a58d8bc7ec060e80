/*
 * Lists browsing history records from HistoryViewModel in a RecyclerView. The adapter's delete and
 * star callbacks hand the tapped record back to the view model. Both the full history stream and
 * the search results stream submit to the same adapter, so the list shows whichever emitted most
 * recently. The action bar's home item closes the screen.
 */
package com.melvadex.syrotro.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.adapter.HistoryAdapter
import com.melvadex.syrotro.room.HistoryEntity
import com.melvadex.syrotro.room.HistoryViewModel
import com.melvadex.syrotro.room.HistoryViewModelFactory
import com.melvadex.syrotro.databinding.ActivityHistoryBinding

class HistoryActivity : AppCompatActivity() {

    private lateinit var viewModel: HistoryViewModel

    lateinit var binding: ActivityHistoryBinding

    private lateinit var adapter: HistoryAdapter

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化 ViewModel
        val factory = HistoryViewModelFactory(this)
        // The factory is passed because HistoryViewModel is built with this activity;
        // ViewModelProvider keeps the instance in the activity's ViewModelStore, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this, factory).get(HistoryViewModel::class.java)

        // 设置 RecyclerView
        adapter = HistoryAdapter(
            onDeleteItem = { history -> viewModel.delete(history) },
            onToggleStar = { history -> viewModel.toggleStar(history) }
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // 观察数据变化
        viewModel.allHistory.observe(this) { history ->
            adapter.submitList(history as MutableList<HistoryEntity>)
        }
        viewModel = ViewModelProvider(this, HistoryViewModelFactory(this)).get(HistoryViewModel::class.java)

        // 观察搜索结果
        viewModel.searchResults.observe(this) { history ->
            adapter.submitList(history as MutableList<HistoryEntity>)
        }

        // 设置标题栏监听
        binding.titleBar.setOnTitleBarListener(TitleBarListener(this@HistoryActivity))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (up) item is handled here, and returning true marks it consumed; every
        // other id falls through to the default handling.
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
