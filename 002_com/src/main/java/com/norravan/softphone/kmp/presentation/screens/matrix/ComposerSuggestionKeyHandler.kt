/*
 * Handles keys for the composer suggestion list, whose highlighted row lives in shared state. On
 * key-down it moves the highlight, picks the highlighted suggestion or stores the current query as
 * dismissed, and returns true so those keys are consumed. Every other key and every non-key-down
 * event returns false. The list must be non-empty, because coerceIn with an upper bound of size -
 * 1 = -1 throws.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlin.ranges.coerceIn

internal class ComposerSuggestionKeyHandler(
    private val composerSuggestions: List<ComposerSuggestion>,
    private val pickSuggestion: (ComposerSuggestion) -> Unit,
    private val composerQuery: ComposerQuery?,
    private val mentionHighlight: MutableState<Int>,
    private val mentionSuggestionsDismissedFor: MutableState<ComposerQuery?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        val size = composerSuggestions.size
        return if (it.type != KeyEventType.KeyDown) {
            false
        } else {
            when (it.key) {
                // Arrows navigate, Enter/Tab pick, Esc dismisses;
                // these keys are consumed.
                Key.DirectionDown -> {
                    // The stale highlight is clamped first and then wraps: with size 3, highlight
                    // 2 or a leftover 7 both become 2, and (2 + 1) % 3 = 0 is the top row.
                    mentionHighlight.value =
                        (mentionHighlight.value.coerceIn(0, size - 1) + 1) % size
                    true
                }

                Key.DirectionUp -> {
                    // Adding size keeps the dividend non-negative: with size 3 and highlight 0, (0
                    // - 1 + 3) % 3 = 2 wraps to the bottom row.
                    mentionHighlight.value =
                        (mentionHighlight.value.coerceIn(0, size - 1) - 1 + size) % size
                    true
                }

                Key.Enter, Key.NumPadEnter, Key.Tab -> {
                    // The index is clamped again here, so a highlight left over from a longer list
                    // still picks an existing row.
                    pickSuggestion(
                        composerSuggestions[mentionHighlight.value
                            .coerceIn(0, size - 1)],
                    )
                    true
                }

                Key.Escape -> {
                    // Stores the query, which may be null, that was active when Escape was
                    // pressed.
                    mentionSuggestionsDismissedFor.value = composerQuery
                    true
                }

                else -> false
            }
        }
    }
}
