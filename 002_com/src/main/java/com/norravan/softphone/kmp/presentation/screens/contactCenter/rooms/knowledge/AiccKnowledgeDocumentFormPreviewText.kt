/*
 * Publishes the document body text as preview state after a 200 ms wait. A producer cancelled
 * during the delay never writes, so rapid restarts publish only the latest text.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal suspend fun ProduceStateScope<String>.previewText(contentState: MutableState<TextFieldValue>) {
    delay(200)
    value = documentContent(contentState).text
}
