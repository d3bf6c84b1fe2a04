/*
 * Serves as a key callback: on a copy key-down with a notice present, it snapshots the clipboard
 * text, checks it again 60 ms later, and shows the notice only if new, non-empty text arrived.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.ClipboardManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MatrixSelectableTextKeyHandler(
    private val notice: MatrixCopyNotice?,
    private val scope: CoroutineScope,
    private val clipboard: ClipboardManager,
) : ((KeyEvent) -> Boolean) {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && isCopyChord(event) && notice != null) {
            val previousText = runCatching { clipboard.getText()?.text }.getOrNull()
            scope.launch {
                // This gives the text field's own copy handling time to write the clipboard first.
                delay(60)
                val currentText = runCatching { clipboard.getText()?.text }.getOrNull()
                if (!currentText.isNullOrEmpty() && currentText != previousText) {
                    notice.show()
                }
            }
        }
        // Returning false leaves the event unconsumed, so normal copying still runs.
        return false
    }
}
