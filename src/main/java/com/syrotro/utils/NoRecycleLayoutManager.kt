/*
 * A default vertical LinearLayoutManager that does not recycle its children when the RecyclerView
 * detaches from the window.
 */
package com.syrotro.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NoRecycleLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun getRecycleChildrenOnDetach(): Boolean = false
}
