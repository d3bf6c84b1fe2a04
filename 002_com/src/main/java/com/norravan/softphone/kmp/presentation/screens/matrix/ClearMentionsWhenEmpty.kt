package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

/** Clears tracked mention bindings once the draft is fully empty. */
fun clearMentionsWhenEmpty(
    messageText: MutableState<String>,
    chosenUserMentions: MutableState<Set<String>>
) {
    // Only a fully empty draft clears bindings; whitespace-only text keeps them.
    if (messageText.value.isEmpty()) chosenUserMentions.value = emptySet()
}
