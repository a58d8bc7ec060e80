/*
 * An empty view model subclass; everything it offers comes from BaseViewModel.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel

class ActivityViewModel : BaseViewModel() {

}
