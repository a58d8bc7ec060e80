/*
 * Hands the fragment's current tabTitles to allTabsAdapter through setTabs.
 */
package com.melvadex.syrotro.fragment

private fun HomeDramaFragment.refreshAllTabs(){
    allTabsAdapter.setTabs(tabTitles)
}
