package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.model.matrix.MatrixTimelinePage

@Stable
class BackofficeFocusedTimeline(
    val anchorEventId: String,
    page: MatrixTimelinePage,
) {
    var messages by mutableStateOf(page.messages)
        private set
    var backwardToken by mutableStateOf(page.backwardToken)
        private set
    var forwardToken by mutableStateOf(page.forwardToken)
        private set
    var loadingOlder by mutableStateOf(false)
        private set
    var loadingNewer by mutableStateOf(false)
        private set

    /**
     * Prepends older events and returns how many were new. Returns 0 with no change when no
     * backward token remains, a load is already running, or the request fails.
     */
    suspend fun loadOlder(feature: BackofficeMessagesFeature, roomId: String): Int {
        val token = backwardToken ?: return 0
        // Stops overlapping requests in the same direction. The finally block resets the flag even
        // when the request fails.
        if (loadingOlder) return 0
        loadingOlder = true
        return try {
            // A failed request leaves the token unchanged, so a later call retries the same page.
            val page = feature.timelinePage(roomId, token, true).getOrNull() ?: return 0
            // Skip events that are already in the timeline
            val known = messages.mapTo(HashSet()) { it.id }
            // For example, 3 returned events with 1 already shown give a result of 2.
            val added = page.messages.filter { it.id !in known }
            messages = added + messages
            backwardToken = page.backwardToken
            added.size
        } finally {
            loadingOlder = false
        }
    }

    /**
     * Same rules as loadOlder, but appends after the last event and advances the forward token.
     */
    suspend fun loadNewer(feature: BackofficeMessagesFeature, roomId: String): Int {
        val token = forwardToken ?: return 0
        if (loadingNewer) return 0
        loadingNewer = true
        return try {
            val page = feature.timelinePage(roomId, token, false).getOrNull() ?: return 0
            // Skip events that are already in the timeline
            val known = messages.mapTo(HashSet()) { it.id }
            val added = page.messages.filter { it.id !in known }
            messages = messages + added
            forwardToken = page.forwardToken
            added.size
        } finally {
            loadingNewer = false
        }
    }
}
