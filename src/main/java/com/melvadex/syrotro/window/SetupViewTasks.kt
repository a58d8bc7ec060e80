package com.melvadex.syrotro.window

/**
 * The start-up jobs that RootFragment.setupView runs side by side: the version check, the two
 * website white lists and the ad filter script.
 */
internal suspend fun setupViewTask1(fragment: RootFragment) = VersionUpdateJob(fragment).run()

internal suspend fun setupViewTask2(fragment: RootFragment) = WebsiteListJob(fragment).run()

internal suspend fun setupViewTask3(fragment: RootFragment) = fragment.loadWebsiteManagementList()

internal suspend fun setupViewTask4(fragment: RootFragment) = FilterScriptJob(fragment).run()
