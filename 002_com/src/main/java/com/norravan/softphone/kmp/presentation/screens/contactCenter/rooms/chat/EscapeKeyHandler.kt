package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

/** Нажатие Escape закрывает просмотр изображения; событие считается обработанным только в этом случае. */
internal fun onCloseKeyFn(onClose: () -> Unit): (KeyEvent) -> Boolean = { evt ->
    (evt.type == KeyEventType.KeyDown && (evt.key == Key.Escape)).also { if (it) onClose() }
}
