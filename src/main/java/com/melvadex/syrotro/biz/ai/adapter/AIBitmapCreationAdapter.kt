/*
 * Drives a multi-type chat list for image creation, routing each AiChatData row by its itemType to
 * one of the four providers registered in init. Click and submit events raised inside the answer
 * and question providers are forwarded through nullable callback fields, which the hosting screen
 * fills in through the setters.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.view.View
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.melvadex.syrotro.biz.ai.provider.AiBitmapHeaderProvider
import com.melvadex.syrotro.biz.ai.provider.AiImageLoadingProvider
import com.melvadex.syrotro.biz.ai.provider.BitmapAnsProvider
import com.melvadex.syrotro.biz.ai.provider.BitmapQueProvider
import com.melvadex.syrotro.data.AiChatData

class AIBitmapCreationAdapter :
    BaseProviderMultiAdapter<AiChatData>() {

  /**
   * Each callback is read when its event fires, not when the providers are built, so a setter can
   * be called at any time after creation. A null callback makes the matching event do nothing.
   */
  private var onTextClick: ((String) -> Unit)? = null
  private var onQuestionSubmit: ((String) -> Unit)? = null
  private var onChatViewClick: ((View, AiChatData) -> Unit)? = null
  private var onChatAction: ((AiChatData) -> Unit)? = null
  private var onChatShare: ((AiChatData) -> Unit)? = null
  private var onChatSave: ((AiChatData) -> Unit)? = null
  private var onImageClick: ((String, AiChatData) -> Unit)? = null

  init {
    setHasStableIds(true)
    val chatAnsProvider = BitmapAnsProvider(1).apply {
      setOnTextClick { onTextClick?.invoke(it) }
      setOnChatViewClick { view, item -> onChatViewClick?.invoke(view, item) }
      setOnChatAction { onChatAction?.invoke(it) }
      setOnChatShare { onChatShare?.invoke(it) }
      setOnChatSave { onChatSave?.invoke(it) }
      setOnImageClick { imageUrl, item -> onImageClick?.invoke(imageUrl, item) }
    }
    val chatQueProvider = BitmapQueProvider(2) { question -> onQuestionSubmit?.invoke(question) }
    addItemProvider(AiBitmapHeaderProvider(0))
    addItemProvider(chatAnsProvider)
    addItemProvider(chatQueProvider)
    addItemProvider(AiImageLoadingProvider(3))
  }

  /**
   * A position with no row falls back to type 1, the number given to BitmapAnsProvider.
   */
  override fun getItemType(
    data: List<AiChatData>,
    position: Int,
  ): Int = data.getOrNull(position)?.itemType ?: 1

  fun setOnTextClick(callback: ((String) -> Unit)?) {
    onTextClick = callback
  }

  fun setOnQuestionSubmit(callback: ((String) -> Unit)?) {
    onQuestionSubmit = callback
  }

  fun setOnChatViewClick(callback: ((View, AiChatData) -> Unit)?) {
    onChatViewClick = callback
  }

  fun setOnChatAction(callback: ((AiChatData) -> Unit)?) {
    onChatAction = callback
  }

  fun setOnChatShare(callback: ((AiChatData) -> Unit)?) {
    onChatShare = callback
  }

  fun setOnChatSave(callback: ((AiChatData) -> Unit)?) {
    onChatSave = callback
  }

  fun setOnImageClick(callback: ((String, AiChatData) -> Unit)?) {
    onImageClick = callback
  }

  /**
   * Ids are derived from the position alone, offset in Long arithmetic so the sum cannot overflow.
   * For example, position 5 gives 2147483652.
   */
  override fun getItemId(position: Int): Long = position.toLong() + Int.MAX_VALUE
}
