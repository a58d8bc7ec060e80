/*
 * Streams the fragment's filter-script results into a FilterScriptCollector and suspends until the
 * flow ends.
 */
package com.melvadex.syrotro.window

internal class FilterScriptJob(private val fragment: RootFragment) {
    suspend fun run() {
        fragment.tabViewModel.getFilterScript().collect(FilterScriptCollector(fragment))
    }
}
