package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccQueueSearchField
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_failed
import torbeto.composeapp.generated.resources.aicc_context_contacts_no_counterparty
import torbeto.composeapp.generated.resources.aicc_context_contacts_not_collected
import torbeto.composeapp.generated.resources.aicc_context_contacts_search
import torbeto.composeapp.generated.resources.aicc_context_contacts_unavailable
import org.jetbrains.compose.resources.stringResource

// Body of the contacts pane: the bar and search field for a found page, then the load state
// or the contact list below it.
@Composable
private fun AiccContactsBody(
    state: AiccContextState,
    actions: AiccContactsActions,
    listState: LazyListState,
    onWrite: (String) -> Unit,
) {
    val contacts = state.contacts
    // page is non-null only when the lookup came back Found, so the bar and search field stay
    // hidden during loading, failure and every other result.
    val page = (contacts.load.valueOrNull() as? AiccContactsLookup.Found)?.page
    // Remembered so the search field keeps the same focus requester across recompositions.
    val searchFocus = remember { FocusRequester() }
    Column(Modifier.fillMaxSize()) {
        if (page != null) {
            Column(
                Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                AiccContactsBar(page.total, contacts.all, contacts.fetching, onAll = actions.onAll)
                // With a total of zero there is nothing to search, so only the bar is shown.
                if (page.total > 0) {
                    AiccQueueSearchField(
                        value = contacts.search,
                        placeholder = stringResource(Res.string.aicc_context_contacts_search),
                        onValueChange = actions.onSearch,
                        focusRequester = searchFocus,
                        modifier = Modifier.fillMaxWidth(),
                        // The clear button only shows while there is a query.
                        onClear = if (contacts.search.isNotEmpty()) remember(actions) {
                            { actions.onSearch("") }
                        } else null,
                    )
                }
            }
        }
        // weight(1f) gives this box the height left under the bar, so the list or state note fills
        // the remaining space.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            val inner = Modifier.padding(16.dp)
            when (val load = contacts.load) {
                // Idle and Loading both show placeholder rows, so the pane is never blank before
                // the first result.
                AiccCtxLoad.Idle, AiccCtxLoad.Loading -> AiccContactGhosts(inner)
                is AiccCtxLoad.Failed -> AiccStateNote(
                    stringResource(Res.string.aicc_context_contacts_failed, aiccFailureLine(aiccFailureText(load.failure))),
                    inner,
                    isError = true,
                    onRetry = actions.onRetry,
                )
                is AiccCtxLoad.Ready -> when (val result = load.value) {
                    // None and NotCollected are shown as muted text with no retry.
                    AiccContactsLookup.None -> AiccMutedText(
                        stringResource(Res.string.aicc_context_contacts_no_counterparty),
                        inner,
                    )
                    AiccContactsLookup.NotCollected -> AiccMutedText(
                        stringResource(Res.string.aicc_context_contacts_not_collected),
                        inner,
                    )
                    // Unlike None and NotCollected, this result offers a retry but is not styled
                    // as an error.
                    AiccContactsLookup.Unavailable -> AiccStateNote(
                        stringResource(Res.string.aicc_context_contacts_unavailable),
                        inner,
                        onRetry = actions.onRetry,
                    )
                    is AiccContactsLookup.Found -> AiccContactsList(
                        page = result.page,
                        contacts = contacts,
                        actions = actions,
                        listState = listState,
                        onWrite = onWrite,
                    )
                }
            }
        }
    }
}
