/*
 * Renders one lazy-list row by index: it reads the item from the shared list, treats it as an
 * AiccContactsRow and picks a composable by its variant. Note rows become muted text whose string
 * resource is chosen by NoteKind, with counts read from the page. Relation rows show a relations
 * card. Contact rows show a contact card that also receives the list state, the actions and the
 * write callback.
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

private class AiccContactsListItem(
  private val items: List<Any?>,
  private val page: AiccContactsPage,
  private val contacts: AiccContactsState,
  private val actions: AiccContactsActions,
  private val onWrite: (Email) -> Unit,
) : @Composable LazyItemScope.(index: Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    // Every item must be an AiccContactsRow, because any other value makes this cast throw while
    // rendering.
    when (val row = items[index] as AiccContactsRow) {
      is AiccContactsRow.Note -> AiccMutedText(
          text = when (row.kind) {
            // A null numbers value on the page is shown as 0 in the candidate text.
            NoteKind.CANDIDATE -> stringResource(
                Res.string.aicc_context_contacts_candidate,
                page.numbers ?: 0,
            )

            NoteKind.NONE -> stringResource(Res.string.aicc_context_contacts_none)
            NoteKind.NONE_OPEN -> stringResource(Res.string.aicc_context_contacts_none_open)
            NoteKind.SEARCH_NONE -> stringResource(Res.string.aicc_context_contacts_search_none)
            // The first argument counts contacts across the page groups and the second is the page
            // total, so 20 grouped contacts out of 57 passes 20 then 57.
            NoteKind.SHOWN -> stringResource(
                Res.string.aicc_context_contacts_shown,
                AiccClientContacts.contactsCount(page.groups),
                page.total,
            )
          },
      )

      is AiccContactsRow.Relations -> AiccRelationsCard(
          relations = row.relations,
      )

      is AiccContactsRow.Contact -> AiccContactCard(
          contact = row.contact,
          group = row.group,
          contacts = contacts,
          actions = actions,
          onWrite = onWrite,
      )
    }
  }
}
