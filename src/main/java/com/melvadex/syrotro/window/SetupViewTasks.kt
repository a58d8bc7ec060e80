package com.melvadex.syrotro.window

/**
 * The start-up jobs that RootFragment.setupView runs side by side: the version check, the two
 * website white lists and the ad filter script.
 */
internal suspend fun runVersionUpdateJob(fragment: RootFragment) = VersionUpdateJob(fragment).run()

internal suspend fun runWebsiteListJob(fragment: RootFragment) = WebsiteListJob(fragment).run()

internal suspend fun runWebsiteManagementListJob(fragment: RootFragment) = fragment.loadWebsiteManagementList()

internal suspend fun runFilterScriptJob(fragment: RootFragment) = FilterScriptJob(fragment).run()
