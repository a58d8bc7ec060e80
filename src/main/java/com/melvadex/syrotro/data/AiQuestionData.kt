/*
 * Immutable value holder pairing string fields with an ImageData; generated equality compares
 * every field.
 */
package com.melvadex.syrotro.data

data class AiQuestionData(
    val content: String,
    val done: String,
    val event: String,
    val index: String,
    val messageId: String,
    val imageData: ImageData,
    val taskType: String
)
