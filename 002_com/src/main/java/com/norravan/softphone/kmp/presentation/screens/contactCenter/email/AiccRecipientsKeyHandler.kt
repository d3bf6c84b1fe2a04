/*
 * Builds a key-event callback for the recipients field from a snapshot of the pending text and the
 * compose state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Enter/NumPadEnter keydown commits the pending recipient; Backspace on an empty field removes the
// last recipient. Handled keys are consumed (true).
internal class AiccRecipientsKeyHandler(
    private val pending: String,
    private val controller: AiccEmailComposeController,
    private val state: AiccEmailComposeUiState,
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean =
        when {
            // Only key-down events are handled, so the matching key-up returns false and passes
            // on.
            it.type != KeyEventType.KeyDown -> false

            (it.key == Key.Enter || it.key == Key.NumPadEnter) && pending.isNotBlank() -> {
                controller.commitTo()
                true
            }

            // Needs pending to be truly empty, so a field holding only spaces neither commits on
            // Enter nor removes a recipient on Backspace.
            it.key == Key.Backspace && pending.isEmpty() && state.compose.to.isNotEmpty() -> {
                controller.removeLastRecipient()
                true
            }

            else -> false
        }
}
