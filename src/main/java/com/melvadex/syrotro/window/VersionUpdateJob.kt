/*
 * Streams the fragment's version-update results into a VersionUpdateCollector and suspends until
 * the flow ends.
 */
package com.melvadex.syrotro.window

internal class VersionUpdateJob(private val fragment: RootFragment) {
    suspend fun run() {
        fragment.tabViewModel.versionUpdate()
            .collect(VersionUpdateCollector(fragment))
    }
}
