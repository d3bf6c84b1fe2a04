/*
 * Handles keys for the emoji suggestion list in the same way. Down and Up wrap the index modulo
 * the match count, Enter/Tab pick, and Escape records the query. Handled keys return true and
 * everything else returns false. Unlike the composer handler, the arrows do not clamp first; only
 * picking clamps. The list must be non-empty, since % 0 throws.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmoji
import kotlin.ranges.coerceIn

internal class EmojiSuggestionKeyHandler(
    private val emojiMatches: List<BackofficeEmoji>,
    private val pickEmojiSuggestion: (BackofficeEmoji) -> Unit,
    private val emojiQuery: String?,
    private val emojiSuggestionIndex: MutableState<Int>,
    private val emojiSuggestionsDismissedFor: MutableState<String?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean =
        if (it.type != KeyEventType.KeyDown) {
            false
        } else {
            when (it.key) {
                Key.DirectionDown -> {
                    // A stale index still lands in range: with 3 matches and an index of 5, (5 +
                    // 1) % 3 = 0.
                    emojiSuggestionIndex.value =
                        (emojiSuggestionIndex.value + 1) % emojiMatches.size
                    true
                }

                Key.DirectionUp -> {
                    // Kotlin's % keeps the dividend's sign, so size is added first: with 4 matches
                    // and index 0, (0 - 1 + 4) % 4 = 3.
                    emojiSuggestionIndex.value =
                        (emojiSuggestionIndex.value - 1 + emojiMatches.size) %
                            emojiMatches.size
                    true
                }

                Key.Enter, Key.NumPadEnter, Key.Tab -> {
                    // Clamps to lastIndex, so an index that is too large picks the last emoji.
                    pickEmojiSuggestion(
                        emojiMatches[emojiSuggestionIndex.value
                            .coerceIn(0, emojiMatches.lastIndex)],
                    )
                    true
                }

                Key.Escape -> {
                    emojiSuggestionsDismissedFor.value = emojiQuery
                    true
                }

                else -> {
                    false
                }
            }
        }
}
