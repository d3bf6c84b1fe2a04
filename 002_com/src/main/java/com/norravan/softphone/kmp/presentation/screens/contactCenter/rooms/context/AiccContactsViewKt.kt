package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccContactRelation
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsPage
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar

@Composable
private fun AiccContactsList(
    page: AiccContactsPage,
    contacts: AiccContactsState,
    actions: AiccContactsActions,
    listState: LazyListState,
    onWrite: (String) -> Unit,
) {
    // Rows are rebuilt only when the page or the search text changes.
    val rows = remember(page, contacts.search) {
        aiccContactsRows(page, contacts.search)
    }
    // The Box stacks its children so the scrollbar can sit over the list. Sharing listState keeps
    // the scrollbar in step with the list's scroll position.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The list's own scope is passed in explicitly so the shared builder adds its items
            // into this LazyColumn. It gets the remembered rows, so recompositions that change
            // neither the page nor the search text reuse them.
            aiccContactsListContent(rows, page, contacts, actions, onWrite, this)
        }
        // Scrollbar overlaid on the right edge of the list.
        BackofficeVerticalScrollbar(
            state = listState,
            modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
        )
    }
}

@Composable
internal fun AiccRelationsCard(relations: List<AiccContactRelation>) = AiccCard {
    aiccRelationsCardContent(relations)
}
