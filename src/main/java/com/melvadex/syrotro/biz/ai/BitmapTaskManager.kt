/*
 * Keeps one in-memory instance per process that holds bitmap tasks and their creator params, both
 * keyed by task id. Callers get the instance through obtain and then store or read entries by id.
 */
package com.melvadex.syrotro.biz.ai

import android.content.Context
import app.bitmap.BitmapCreatorParam
import app.bitmap.BitmapTask
import com.melvadex.syrotro.biz.ai.data.BitmapTaskState

class BitmapTaskManager {
    private val tasks = mutableMapOf<String, BitmapTask>()
    private val records = mutableMapOf<String,Any>()
    private val params = mutableMapOf<String, BitmapCreatorParam>()

    /**
     * Returns null when no params were stored for this id.
     */
    fun getParams(taskId:String) = params.get(taskId)
    /**
     * Storing again under the same id replaces the earlier params.
     */
    fun putParams(taskId: String, params: BitmapCreatorParam){
        this.params.put(taskId, params)
    }

    private var listener:AIBitmapCreationFragment.ImageSettings?=null

    fun setListener(listener: AIBitmapCreationFragment.ImageSettings?) {
        this.listener = listener
    }

    fun putTask(taskId: String, sessionId: String, state: BitmapTaskState) {
        // A task with the same id is replaced, so calling this again with a new state overwrites
        // the old entry.
        tasks[taskId] = BitmapTask(taskId,sessionId,state)
    }

    companion object{
        @Volatile
        private var instance:BitmapTaskManager?=null

        fun obtain(context: Context):BitmapTaskManager{
            // The first check runs without the lock. The second check inside synchronized makes
            // sure that racing threads create only one instance, and @Volatile makes the assigned
            // instance visible to other threads.
            return instance?:synchronized(this@Companion){
                instance?:BitmapTaskManager().also {
                    instance = it
                }
            }
        }
    }
}
