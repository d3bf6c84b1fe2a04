/*
 * Forwards a request for more search results to the search state's loadMoreSearch extension,
 * passing the messages feature and the room ids the search covers.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessageSearchState
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.loadMoreSearch

private suspend fun loadMoreSearchResults(
    messageSearch: BackofficeMessageSearchState,
    messagesFeature: BackofficeMessagesFeature,
    searchRoomIds: List<String>,
) {
    messageSearch.loadMoreSearch(messagesFeature, searchRoomIds)
}
