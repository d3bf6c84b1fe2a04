/*
 * Renders one row of a contacts list, chosen by its index in a precomputed list of rows. A row is
 * a note, a relations card or a contact card. Notes turn their kind into a localized string, and
 * some of these strings are filled with counts from the page. Contact cards receive the shared
 * state, actions and write callback given to the constructor.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsPage

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_candidate
import torbeto.composeapp.generated.resources.aicc_context_contacts_none
import torbeto.composeapp.generated.resources.aicc_context_contacts_none_open
import torbeto.composeapp.generated.resources.aicc_context_contacts_search_none
import torbeto.composeapp.generated.resources.aicc_context_contacts_shown

import org.jetbrains.compose.resources.stringResource

/**
 * Отрисовка одной строки списка контактов: заметка, карточка связей или карточка контакта.
 */
internal class AiccContactsItemContent(
    private val items: List<AiccContactsRow>,
    private val page: AiccContactsPage,
    private val contacts: AiccContactsState,
    private val actions: AiccContactsActions,
    private val onWrite: (String) -> Unit
) {
    /**
     * Called from a lazy list item builder with an index that must lie within items, since any
     * other index throws. The scope parameter is not used here.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (val row = items[index]) {
            is AiccContactsRow.Note -> {
                // Because this when is used as an expression, it must cover every note kind, so a
                // new kind needs its own string here.
                val text = when (row.kind) {
                    NoteKind.NONE_OPEN -> stringResource(Res.string.aicc_context_contacts_none_open)
                    NoteKind.SEARCH_NONE -> stringResource(Res.string.aicc_context_contacts_search_none)
                    NoteKind.NONE -> stringResource(Res.string.aicc_context_contacts_none)
                    // A null numbers count is shown as 0.
                    NoteKind.CANDIDATE -> stringResource(
                        Res.string.aicc_context_contacts_candidate,
                        page.numbers ?: 0
                    )
                    // Shows how many contacts the page's groups hold against page.total, for
                    // example 20 shown out of 57.
                    NoteKind.SHOWN -> stringResource(
                        Res.string.aicc_context_contacts_shown,
                        AiccClientContacts.contactsCount(page.groups),
                        page.total
                    )
                }
                AiccMutedText(text)
            }
            is AiccContactsRow.Relations -> AiccRelationsCard(row.relations)
            is AiccContactsRow.Contact -> AiccContactCard(
                row.contact,
                row.group,
                contacts,
                actions,
                onWrite
            )
        }
    }
}
