/*
 * Holds the state an asynchronous list differ for a BaseQuickAdapter works with: a
 * BrvahListUpdateCallback bound to that adapter, executors taken from the DifferConfig, and a
 * current list. The nested executor hands each task to a Handler on the main Looper, so the task
 * runs later on the UI thread rather than inline in the caller.
 */
package app.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class BrvahAsyncDiffer<T>(
  private val adapter: BaseQuickAdapter<*, *>,
  private val config: DifferConfig<T>
) : ListDiffer<T> {

  private val listUpdateCallback: ListUpdateCallback = BrvahListUpdateCallback(adapter)

  private val mainThreadExecutor: Executor = MainThreadExecutor()
  // 配置中未提供执行器时，使用主线程执行器
  private var backgroundThreadExecutor: Executor = config.mainThreadExecutor ?: mainThreadExecutor
  /**
   * A copy-on-write list lets readers iterate a stable snapshot while another thread changes it,
   * at the cost of copying the array on every write.
   */
  private val currentList: MutableList<T> = CopyOnWriteArrayList()

  private class MainThreadExecutor: Executor {
    private val handler = Handler(Looper.getMainLooper())
    override fun execute(command: Runnable) {
      handler.post(command)
    }
  }
}
