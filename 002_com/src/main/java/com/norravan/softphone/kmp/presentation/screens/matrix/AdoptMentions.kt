/*
 * Copies the text of live mention matches into the chosen mentions, but only while the draft still
 * equals the text recorded in adoptMentionsFor.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

import com.norravan.softphone.core.model.matrix.MatrixMentionMatch

/** Adopts tracked mentions only if they still match the current message text. */
fun adoptMentions(
    liveMentionMatches: List<MatrixMentionMatch>,
    adoptMentionsFor: MutableState<String?>,
    messageText: MutableState<String>,
    chosenUserMentions: MutableState<Set<String>>
) {
    val insertedText = adoptMentionsFor.value ?: return
    if (insertedText != messageText.value) {
        // Any edit since insertion drops the marker, so later calls return early.
        adoptMentionsFor.value = null
    } else {
        // Set union skips duplicates; for "hi @ann", a match from 3 to 7 adds "@ann".
        chosenUserMentions.value += liveMentionMatches.map { match ->
            messageText.value.substring(match.start, match.end)
        }
    }
}
