/*
 * A view model that adds no members, so all its behavior is inherited from BaseViewModel.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel

class AiChatViewModel : BaseViewModel() {

}
