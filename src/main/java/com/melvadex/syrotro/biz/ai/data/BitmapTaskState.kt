/*
 * Holds a mutable task state and progress value, compared by value, so two instances with the same
 * state and progress are equal.
 */
package com.melvadex.syrotro.biz.ai.data

class BitmapTaskState(var state: TaskState = TaskState.PENDING, var progress: Int = 0) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        //是否同一个类
        if (other !is BitmapTaskState) {
            return false
        }

        //成员变量进行比对
        if(state != other.state){
            return false;
        }

        if(progress != other.progress){
            return false;
        }
        return true
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so equal instances hash alike; changing either
        // var changes the hash.
        return state.hashCode()*31+progress.hashCode()
    }

    override fun toString(): String {
        return "BitmapTaskState(state=$state, progress=$progress)"
    }

    enum class TaskState {
        PENDING, PROGRESSING, COMPLETE, ERROR, CANCELED
    }

}
