package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.model.matrix.MatrixSearchHit
import com.norravan.softphone.core.model.matrix.MatrixSearchOrder

/**
 * Hoisted state for the backoffice message search: the user's filters
 * (query, scope, order, sender, files, period) plus the server results,
 * their highlights and the page token for loading further results.
 */
@Stable
class BackofficeMessageSearchState {
    var query by mutableStateOf("")

    /** The search starts on the active room; true searches all rooms. */
    var allRooms by mutableStateOf(false)
    var order by mutableStateOf(MatrixSearchOrder.RANK)
    var senderId by mutableStateOf<String?>(null)
    var withFiles by mutableStateOf(false)
    var period by mutableStateOf(BackofficeSearchPeriod.ANY)

    /**
     * Null, as set by reset, stays distinct from an empty result list. Code outside this module
     * cannot write it.
     */
    var serverHits by mutableStateOf<List<MatrixSearchHit>?>(null)
        internal set
    var highlights by mutableStateOf<Set<String>>(emptySet())
        internal set
    var nextBatch by mutableStateOf<String?>(null)
        internal set
    var loading by mutableStateOf(false)
        internal set
    var loadingMore by mutableStateOf(false)
        internal set

    /** The last query failed. */
    var failed by mutableStateOf(false)
        internal set

    /**
     * -1 means no hit is selected, and reset returns to it.
     */
    var selected by mutableStateOf(-1)

    /**
     * Clears only the results, the page token and the progress flags. The user's filters are kept,
     * so a new search runs with them unchanged.
     */
    internal fun reset() {
        serverHits = null
        highlights = emptySet()
        nextBatch = null
        loading = false
        loadingMore = false
        failed = false
        selected = -1
    }
}
